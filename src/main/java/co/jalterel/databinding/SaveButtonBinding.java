package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

/**
 * Base binding for save_button, the cancel / save bar included at the bottom of edit screens.
 * Its root keeps the id save_button_area, so the including screen can hide the whole bar.
 */
public abstract class SaveButtonBinding extends ViewDataBinding {
  /**
   * The root view itself, found by its own id save_button_area.
   */
  @NonNull
  public final LinearLayout saveButtonArea;

  @NonNull
  public final Button saveButtonCancel;

  @NonNull
  public final Button saveButtonOk;

  /**
   * saveButtonArea is the root view, so hiding it hides both buttons.
   */
  protected SaveButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout saveButtonArea, Button saveButtonCancel, Button saveButtonOk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButtonArea = saveButtonArea;
    this.saveButtonCancel = saveButtonCancel;
    this.saveButtonOk = saveButtonOk;
  }

  /**
   * Uses the app-wide default component that DataBindingUtil holds.
   */
  @NonNull
  public static SaveButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
   * @return The SaveButtonBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static SaveButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only for the layout params of the inflated bar.
    return ViewDataBinding.<SaveButtonBinding>inflateInternal(inflater, R.layout.save_button, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent; the bar has no layout params until it is added.
   */
  @NonNull
  public static SaveButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The SaveButtonBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static SaveButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated bar detached.
    return ViewDataBinding.<SaveButtonBinding>inflateInternal(inflater, R.layout.save_button, null, false, component);
  }

  /**
   * Binds an already inflated bar instead of inflating a new one.
   */
  @NonNull
  public static SaveButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param view The view for the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The SaveButtonBinding for the view
   */
  @Deprecated
  @NonNull
  public static SaveButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a save_button layout: the layout id picks the binding class.
    return (SaveButtonBinding)bind(component, view, R.layout.save_button);
  }
}
