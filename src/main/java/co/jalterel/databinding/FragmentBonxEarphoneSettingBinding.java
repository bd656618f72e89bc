/*
 * Declares the data-binding holder for the earphone-setting layout: its view fields, an included
 * toolbar binding, and a handler variable that click bindings call into. The concrete subclass
 * supplies setHandler and the binding logic. The static inflate and bind methods obtain an
 * instance through ViewDataBinding, which either inflates the layout or maps an existing view, and
 * return the subclass cast to this type. Overloads that take no component argument use
 * DataBindingUtil.getDefaultComponent(), and the ones that take a component explicitly are marked
 * deprecated.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;
import co.jalterel.view.fragment.BonxEarphoneSettingDialogFragment;

public abstract class FragmentBonxEarphoneSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView bonxEarphoneSettingBluetooth;

  @NonNull
  public final TextView bonxEarphoneSettingDevice;

  @NonNull
  public final TextView bonxEarphoneSettingDeviceFirm;

  @NonNull
  public final TextView bonxEarphoneSettingOk;

  @NonNull
  public final RelativeLayout bonxEarphoneSettingRoot;

  /**
   * Binding for the included toolbar layout rather than a single view; the toolbar's own views are
   * reached through it.
   */
  @NonNull
  public final ToolbarBinding bonxEarphoneSettingToolbar;

  @NonNull
  public final Guideline fragmentBonxEarphoneSettingGuidelineLeft;

  @NonNull
  public final Guideline fragmentBonxEarphoneSettingGuidelineRight;

  @NonNull
  public final TextView talkSettingCell;

  @NonNull
  public final View talkSettingCellDivider;

  @NonNull
  public final TextView volumeSettingCell;

  /**
   * Read by the subclass whenever a cell is clicked; it is null until setHandler is called, and
   * getHandler returns it as stored.
   */
  @Bindable
  protected BonxEarphoneSettingDialogFragment mHandler;

  /**
   * _localFieldCount is the number of observed fields the superclass tracks for change callbacks;
   * the subclass passes 1, for the toolbar.
   */
  protected FragmentBonxEarphoneSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bonxEarphoneSettingBluetooth, TextView bonxEarphoneSettingDevice,
      TextView bonxEarphoneSettingDeviceFirm, TextView bonxEarphoneSettingOk,
      RelativeLayout bonxEarphoneSettingRoot, ToolbarBinding bonxEarphoneSettingToolbar,
      Guideline fragmentBonxEarphoneSettingGuidelineLeft,
      Guideline fragmentBonxEarphoneSettingGuidelineRight, TextView talkSettingCell,
      View talkSettingCellDivider, TextView volumeSettingCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bonxEarphoneSettingBluetooth = bonxEarphoneSettingBluetooth;
    this.bonxEarphoneSettingDevice = bonxEarphoneSettingDevice;
    this.bonxEarphoneSettingDeviceFirm = bonxEarphoneSettingDeviceFirm;
    this.bonxEarphoneSettingOk = bonxEarphoneSettingOk;
    this.bonxEarphoneSettingRoot = bonxEarphoneSettingRoot;
    this.bonxEarphoneSettingToolbar = bonxEarphoneSettingToolbar;
    this.fragmentBonxEarphoneSettingGuidelineLeft = fragmentBonxEarphoneSettingGuidelineLeft;
    this.fragmentBonxEarphoneSettingGuidelineRight = fragmentBonxEarphoneSettingGuidelineRight;
    this.talkSettingCell = talkSettingCell;
    this.talkSettingCellDivider = talkSettingCellDivider;
    this.volumeSettingCell = volumeSettingCell;
  }

  /**
   * Implemented by the subclass, which also marks the binding dirty and notifies property
   * listeners.
   */
  public abstract void setHandler(@Nullable BonxEarphoneSettingDialogFragment handler);

  @Nullable
  public BonxEarphoneSettingDialogFragment getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentBonxEarphoneSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBonxEarphoneSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching only if attachToRoot is true, and
    // binds it with component; the cast is needed because it returns the general binding type.
    return (FragmentBonxEarphoneSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bonx_earphone_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBonxEarphoneSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBonxEarphoneSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller places the root in a view tree.
    return (FragmentBonxEarphoneSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bonx_earphone_setting, null, false, component);
  }

  @NonNull
  public static FragmentBonxEarphoneSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBonxEarphoneSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout id; view must be the root of
    // this layout for the result to cast to this type.
    return (FragmentBonxEarphoneSettingBinding)bind(component, view, R.layout.fragment_bonx_earphone_setting);
  }
}
