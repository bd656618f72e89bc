/*
 * Data binding class for the account settings layout: it exposes each view of that layout as a
 * final field and carries two bindable variables, a BonxUser and an AccountSettingsActivity
 * handler. The static inflate and bind methods go through the data binding library with a binding
 * component, DataBindingUtil.getDefaultComponent() unless one is given, and return an instance of
 * this type. The setters for both variables are abstract, so how a new value reaches the views is
 * left to a concrete subclass.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;
import co.jalterel.data.model.BonxUser;
import co.jalterel.view.activity.AccountSettingsActivity;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ActivityAccountSettingsBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout contentMain;

  @NonNull
  public final LinearLayout fragemtnAccountSettingChangePassowrd;

  @NonNull
  public final ImageView fragmentAccountSettingCameraIcon;

  @NonNull
  public final TextView fragmentAccountSettingEmail;

  @NonNull
  public final LinearLayout fragmentAccountSettingEmailArea;

  @NonNull
  public final TextView fragmentAccountSettingFirstName;

  @NonNull
  public final RoundedImageView fragmentAccountSettingIcon;

  @NonNull
  public final RelativeLayout fragmentAccountSettingIconArea;

  @NonNull
  public final TextView fragmentAccountSettingLanguage;

  @NonNull
  public final LinearLayout fragmentAccountSettingLanguageArea;

  @NonNull
  public final TextView fragmentAccountSettingLastName;

  @NonNull
  public final TextView fragmentAccountSettingLogout;

  @NonNull
  public final RelativeLayout fragmentAccountSettingMailArea;

  @NonNull
  public final SwitchCompat fragmentAccountSettingMailSwitch;

  @NonNull
  public final RelativeLayout fragmentAccountSettingNameArea;

  @NonNull
  public final ImageView fragmentAccountSettingNameArrow;

  /**
   * Held as a plain View, so only generic View operations are available on the divider without a
   * cast.
   */
  @NonNull
  public final View fragmentAccountSettingNameDivider;

  @NonNull
  public final TextView fragmentAccountSettingNameTitle;

  @NonNull
  public final TextView fragmentAccountSettingNickname;

  @NonNull
  public final LinearLayout fragmentAccountSettingNicknameArea;

  @NonNull
  public final TextView fragmentAccountSettingsDelete;

  @NonNull
  public final TextView fragmentAccountType;

  @NonNull
  public final Button openLogin;

  @NonNull
  public final Button openRegistration;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Current value of the user variable; nothing in this class assigns it, so getUser returns null
   * until a subclass's setUser stores one.
   */
  @Bindable
  protected BonxUser mUser;

  /**
   * Current handler; like mUser it is assigned only outside this class, so getHandler returns null
   * before a subclass's setHandler runs.
   */
  @Bindable
  protected AccountSettingsActivity mHandler;

  /**
   * Receives every view already located by the caller and stores each unchanged; the three leading
   * arguments go straight to ViewDataBinding, with _localFieldCount giving how many observable
   * local fields the binding tracks.
   */
  protected ActivityAccountSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout contentMain, LinearLayout fragemtnAccountSettingChangePassowrd,
      ImageView fragmentAccountSettingCameraIcon, TextView fragmentAccountSettingEmail,
      LinearLayout fragmentAccountSettingEmailArea, TextView fragmentAccountSettingFirstName,
      RoundedImageView fragmentAccountSettingIcon, RelativeLayout fragmentAccountSettingIconArea,
      TextView fragmentAccountSettingLanguage, LinearLayout fragmentAccountSettingLanguageArea,
      TextView fragmentAccountSettingLastName, TextView fragmentAccountSettingLogout,
      RelativeLayout fragmentAccountSettingMailArea, SwitchCompat fragmentAccountSettingMailSwitch,
      RelativeLayout fragmentAccountSettingNameArea, ImageView fragmentAccountSettingNameArrow,
      View fragmentAccountSettingNameDivider, TextView fragmentAccountSettingNameTitle,
      TextView fragmentAccountSettingNickname, LinearLayout fragmentAccountSettingNicknameArea,
      TextView fragmentAccountSettingsDelete, TextView fragmentAccountType, Button openLogin,
      Button openRegistration, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentMain = contentMain;
    this.fragemtnAccountSettingChangePassowrd = fragemtnAccountSettingChangePassowrd;
    this.fragmentAccountSettingCameraIcon = fragmentAccountSettingCameraIcon;
    this.fragmentAccountSettingEmail = fragmentAccountSettingEmail;
    this.fragmentAccountSettingEmailArea = fragmentAccountSettingEmailArea;
    this.fragmentAccountSettingFirstName = fragmentAccountSettingFirstName;
    this.fragmentAccountSettingIcon = fragmentAccountSettingIcon;
    this.fragmentAccountSettingIconArea = fragmentAccountSettingIconArea;
    this.fragmentAccountSettingLanguage = fragmentAccountSettingLanguage;
    this.fragmentAccountSettingLanguageArea = fragmentAccountSettingLanguageArea;
    this.fragmentAccountSettingLastName = fragmentAccountSettingLastName;
    this.fragmentAccountSettingLogout = fragmentAccountSettingLogout;
    this.fragmentAccountSettingMailArea = fragmentAccountSettingMailArea;
    this.fragmentAccountSettingMailSwitch = fragmentAccountSettingMailSwitch;
    this.fragmentAccountSettingNameArea = fragmentAccountSettingNameArea;
    this.fragmentAccountSettingNameArrow = fragmentAccountSettingNameArrow;
    this.fragmentAccountSettingNameDivider = fragmentAccountSettingNameDivider;
    this.fragmentAccountSettingNameTitle = fragmentAccountSettingNameTitle;
    this.fragmentAccountSettingNickname = fragmentAccountSettingNickname;
    this.fragmentAccountSettingNicknameArea = fragmentAccountSettingNicknameArea;
    this.fragmentAccountSettingsDelete = fragmentAccountSettingsDelete;
    this.fragmentAccountType = fragmentAccountType;
    this.openLogin = openLogin;
    this.openRegistration = openRegistration;
    this.toolbar = toolbar;
  }

  /**
   * Abstract: a subclass decides how the new user is stored in mUser and applied to the views;
   * null is accepted.
   */
  public abstract void setUser(@Nullable BonxUser user);

  @Nullable
  public BonxUser getUser() {
    return mUser;
  }

  public abstract void setHandler(@Nullable AccountSettingsActivity handler);

  @Nullable
  public AccountSettingsActivity getHandler() {
    return mHandler;
  }

  /**
   * Inflates with the default binding component; with attachToRoot true the inflated layout is
   * added to root.
   */
  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes this layout's ID to ViewDataBinding.inflateInternal, which inflates it and creates the
   * binding with the given component; the explicit type argument gives the result this type
   * without a cast.
   */
  @NonNull
  @Deprecated
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAccountSettingsBinding>inflateInternal(inflater, R.layout.activity_account_settings, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, using the default component; the caller must place
   * getRoot() into a view hierarchy itself.
   */
  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAccountSettingsBinding>inflateInternal(inflater, R.layout.activity_account_settings, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static ActivityAccountSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for view against this layout ID and the result is
    // cast to this type, so view should come from activity_account_settings.
    return (ActivityAccountSettingsBinding)bind(component, view, R.layout.activity_account_settings);
  }
}
