/*
 * Holds typed references to the views of the name-editing layout and the three values it binds: a
 * first name, a last name and a NameEditFragment handler. Setting a value is left abstract, so a
 * subclass decides how a new value reaches the views. The getters only return the protected fields
 * that those setters write. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_edit_name. The runtime then
 * builds the concrete instance for that layout id.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;
import co.jalterel.view.component.ClearableRightDrawableEditText;
import co.jalterel.view.component.DetectableSoftKeyLayout;
import co.jalterel.view.fragment.NameEditFragment;

import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentEditNameBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button changeButton;

  @NonNull
  public final ClearableRightDrawableEditText firstnameEdittext;

  @NonNull
  public final FrameLayout inputFirstnameArea;

  @NonNull
  public final FrameLayout inputLastnameArea;

  @NonNull
  public final ClearableRightDrawableEditText lastnameEdittext;

  @NonNull
  public final DetectableSoftKeyLayout nameContent;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written only by the subclass's setFirstname. Text the user types into firstnameEdittext is
   * never copied back here, so getFirstname returns the last value set, not the field's current
   * contents.
   */
  @Bindable
  protected String mFirstname;

  @Bindable
  protected String mLastname;

  @Bindable
  protected NameEditFragment mHandler;

  /**
   * The subclass locates the views and passes them in. Its _localFieldCount is the number of
   * observable fields it watches, and it passes 0.
   */
  protected FragmentEditNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, Button changeButton, ClearableRightDrawableEditText firstnameEdittext,
      FrameLayout inputFirstnameArea, FrameLayout inputLastnameArea,
      ClearableRightDrawableEditText lastnameEdittext, DetectableSoftKeyLayout nameContent,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.changeButton = changeButton;
    this.firstnameEdittext = firstnameEdittext;
    this.inputFirstnameArea = inputFirstnameArea;
    this.inputLastnameArea = inputLastnameArea;
    this.lastnameEdittext = lastnameEdittext;
    this.nameContent = nameContent;
    this.toolbar = toolbar;
  }

  /**
   * Abstract because setting the value must also mark it dirty and schedule a rebind. Assigning
   * mFirstname directly would leave the edit text unchanged.
   */
  public abstract void setFirstname(@Nullable String firstname);

  @Nullable
  public String getFirstname() {
    return mFirstname;
  }

  /**
   * The same contract as setFirstname, applied to the last name field.
   */
  public abstract void setLastname(@Nullable String lastname);

  @Nullable
  public String getLastname() {
    return mLastname;
  }

  /**
   * The handler receives the back and change button clicks. Storing null makes those clicks do
   * nothing.
   */
  public abstract void setHandler(@Nullable NameEditFragment handler);

  @Nullable
  public NameEditFragment getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default DataBindingComponent, which is null unless one has been set on
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated view is
    // returned without being added to it.
    return ViewDataBinding.<FragmentEditNameBinding>inflateInternal(inflater, R.layout.fragment_edit_name, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no parent layout parameters are applied to the root view.
    return ViewDataBinding.<FragmentEditNameBinding>inflateInternal(inflater, R.layout.fragment_edit_name, null, false, component);
  }

  @NonNull
  public static FragmentEditNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEditNameBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so view is expected to be the root of a fragment_edit_name
    // layout.
    return (FragmentEditNameBinding)bind(component, view, R.layout.fragment_edit_name);
  }
}
