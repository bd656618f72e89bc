/*
 * Holds typed references to the views of the password-editing layout and two bindable values: a
 * single password string and a PasswordEditFragment handler. The layout has three password edit
 * texts, current, new and retype, each with its own frame area. It also has a back ImageButton,
 * exposed here as the public field backNavButton, and a change button. The setters are abstract
 * and the getters return the protected fields. The static inflate and bind overloads resolve
 * through R.layout.fragment_edit_password, and those without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;
import co.jalterel.view.component.ClearableRightDrawableEditText;
import co.jalterel.view.component.DetectableSoftKeyLayout;
import co.jalterel.view.fragment.PasswordEditFragment;

import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentEditPasswordBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  /**
   * A public field, so callers can reach the back button directly without going through the
   * handler.
   */
  @NonNull
  public final ImageButton backNavButton;

  @NonNull
  public final Button changeButton;

  @NonNull
  public final DetectableSoftKeyLayout content;

  /**
   * One of three separate edit texts. The bindable state has only the one mPassword string, so
   * their contents are read from these views.
   */
  @NonNull
  public final ClearableRightDrawableEditText currentPasswordEdittext;

  @NonNull
  public final FrameLayout inputCurrentPasswordArea;

  @NonNull
  public final FrameLayout inputNewPasswordArea;

  @NonNull
  public final FrameLayout inputRetypePasswordArea;

  @NonNull
  public final ClearableRightDrawableEditText newPasswordEdittext;

  @NonNull
  public final ClearableRightDrawableEditText retypePasswordEdittext;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A single value shared by a layout with three password fields. getPassword returns only what
   * setPassword last stored.
   */
  @Bindable
  protected String mPassword;

  /**
   * The fragment that handles this layout's actions. It is stored here and returned by getHandler.
   */
  @Bindable
  protected PasswordEditFragment mHandler;

  /**
   * Receives the views in field order from a subclass, together with its local field count.
   */
  protected FragmentEditPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, ImageButton backNavButton, Button changeButton,
      DetectableSoftKeyLayout content, ClearableRightDrawableEditText currentPasswordEdittext,
      FrameLayout inputCurrentPasswordArea, FrameLayout inputNewPasswordArea,
      FrameLayout inputRetypePasswordArea, ClearableRightDrawableEditText newPasswordEdittext,
      ClearableRightDrawableEditText retypePasswordEdittext, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.backNavButton = backNavButton;
    this.changeButton = changeButton;
    this.content = content;
    this.currentPasswordEdittext = currentPasswordEdittext;
    this.inputCurrentPasswordArea = inputCurrentPasswordArea;
    this.inputNewPasswordArea = inputNewPasswordArea;
    this.inputRetypePasswordArea = inputRetypePasswordArea;
    this.newPasswordEdittext = newPasswordEdittext;
    this.retypePasswordEdittext = retypePasswordEdittext;
    this.toolbar = toolbar;
  }

  /**
   * Abstract, so whether a new password refreshes any view is up to the subclass.
   */
  public abstract void setPassword(@Nullable String password);

  @Nullable
  public String getPassword() {
    return mPassword;
  }

  /**
   * Abstract, so how a new handler is applied is up to the subclass.
   */
  public abstract void setHandler(@Nullable PasswordEditFragment handler);

  @Nullable
  public PasswordEditFragment getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the view is returned
    // unattached.
    return ViewDataBinding.<FragmentEditPasswordBinding>inflateInternal(inflater, R.layout.fragment_edit_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so no parent layout parameters are applied.
    return ViewDataBinding.<FragmentEditPasswordBinding>inflateInternal(inflater, R.layout.fragment_edit_password, null, false, component);
  }

  @NonNull
  public static FragmentEditPasswordBinding bind(@NonNull View view) {
    // Uses the default component with the existing view hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEditPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a fragment_edit_password layout.
    return (FragmentEditPasswordBinding)bind(component, view, R.layout.fragment_edit_password);
  }
}
