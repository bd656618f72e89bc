/*
 * Holds typed references to the views of the nickname layout and two bindable values: a nickname
 * string and a NicknameEditFragment handler. The setters are abstract and the getters only return
 * the protected fields. The static inflate and bind overloads follow the same routes as the other
 * layout bindings, with R.layout.fragment_edit_nickname. The overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;
import co.jalterel.view.component.ClearableRightDrawableEditText;
import co.jalterel.view.component.DetectableSoftKeyLayout;
import co.jalterel.view.fragment.NicknameEditFragment;

import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentEditNicknameBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button changeButton;

  @NonNull
  public final FrameLayout inputNameArea;

  @NonNull
  public final DetectableSoftKeyLayout nicknameContent;

  /**
   * A public field, so callers read and change the nickname through this view directly. The
   * binding itself puts no text into it.
   */
  @NonNull
  public final ClearableRightDrawableEditText nicknameEdittext;

  @NonNull
  public final TextView nicknameWordCount;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds whatever setNickname last stored. getNickname returns it unchanged.
   */
  @Bindable
  protected String mNickname;

  @Bindable
  protected NicknameEditFragment mHandler;

  /**
   * Filled by the subclass from its mapped views, with a local field count of 0.
   */
  protected FragmentEditNicknameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, Button changeButton, FrameLayout inputNameArea,
      DetectableSoftKeyLayout nicknameContent, ClearableRightDrawableEditText nicknameEdittext,
      TextView nicknameWordCount, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.changeButton = changeButton;
    this.inputNameArea = inputNameArea;
    this.nicknameContent = nicknameContent;
    this.nicknameEdittext = nicknameEdittext;
    this.nicknameWordCount = nicknameWordCount;
    this.toolbar = toolbar;
  }

  /**
   * Abstract, so how much a new nickname triggers depends entirely on the subclass.
   */
  public abstract void setNickname(@Nullable String nickname);

  @Nullable
  public String getNickname() {
    return mNickname;
  }

  /**
   * The handler receives the back and change button clicks. Null makes those clicks no-ops.
   */
  public abstract void setHandler(@Nullable NicknameEditFragment handler);

  @Nullable
  public NicknameEditFragment getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentEditNicknameBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentEditNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout parameters.
    return ViewDataBinding.<FragmentEditNicknameBinding>inflateInternal(inflater, R.layout.fragment_edit_nickname, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEditNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and left unattached.
    return ViewDataBinding.<FragmentEditNicknameBinding>inflateInternal(inflater, R.layout.fragment_edit_nickname, null, false, component);
  }

  @NonNull
  public static FragmentEditNicknameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEditNicknameBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result, so view should be the root of a fragment_edit_nickname layout.
    return (FragmentEditNicknameBinding)bind(component, view, R.layout.fragment_edit_nickname);
  }
}
