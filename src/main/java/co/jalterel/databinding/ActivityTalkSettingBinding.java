package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

/**
 * Base binding for activity_talk_setting: the root CoordinatorLayout that TalkSettingActivity
 * adds the talk setting fragment into. The layout declares no variables.
 */
public abstract class ActivityTalkSettingBinding extends ViewDataBinding {
  /**
   * This is the root view of the layout, held in slot 0 of the binding array.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * _localFieldCount is how many observable fields the subclass tracks. The Impl passes 0.
   */
  protected ActivityTalkSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  /**
   * Uses the default component from DataBindingUtil, which is null unless one was set.
   */
  @NonNull
  public static ActivityTalkSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param root The parent view for the binding layout to be attached to.
   * @param attachToRoot Whether to attach the inflated layout to the root view.
   * @param component The DataBindingComponent to be used in this layout
   * @return The ActivityTalkSettingBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static ActivityTalkSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root. With false, root only supplies layout
    // params.
    return ViewDataBinding.<ActivityTalkSettingBinding>inflateInternal(inflater, R.layout.activity_talk_setting, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the view is not attached and gets no parent layout params.
   */
  @NonNull
  public static ActivityTalkSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The ActivityTalkSettingBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static ActivityTalkSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTalkSettingBinding>inflateInternal(inflater, R.layout.activity_talk_setting, null, false, component);
  }

  /**
   * Binds a view that is already inflated, such as one set as content view, instead of inflating a
   * new one.
   */
  @NonNull
  public static ActivityTalkSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param view The view for the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The ActivityTalkSettingBinding for the view
   */
  @Deprecated
  @NonNull
  public static ActivityTalkSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a activity_talk_setting layout: the layout id picks the binding class.
    return (ActivityTalkSettingBinding)bind(component, view, R.layout.activity_talk_setting);
  }
}
