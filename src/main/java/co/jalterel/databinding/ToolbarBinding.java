package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

/**
 * Base binding for toolbar, the title bar included by many screens: the toolbar itself, its
 * centred title, an optional text menu item at its end and the divider under it. The root has
 * no id of its own, since an include gives it the include's id.
 */
public abstract class ToolbarBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  /**
   * A plain View, so any view type may serve as the divider.
   */
  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final TextView toolbarTextOptionMenu;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * The four views come in already found; the subclass reads them from its bindings array.
   */
  protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, View toolbarDivider, TextView toolbarTextOptionMenu, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.toolbarDivider = toolbarDivider;
    this.toolbarTextOptionMenu = toolbarTextOptionMenu;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Uses the app-wide default component that DataBindingUtil holds.
   */
  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
   * @return The ToolbarBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only for the layout params of the inflated toolbar.
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the toolbar has no layout params until it is added.
   */
  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The ToolbarBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated toolbar detached.
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, null, false, component);
  }

  /**
   * Binds a toolbar view that is already inflated instead of inflating a new one.
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param view The view for the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The ToolbarBinding for the view
   */
  @Deprecated
  @NonNull
  public static ToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a toolbar layout: the layout id picks the binding class.
    return (ToolbarBinding)bind(component, view, R.layout.toolbar);
  }
}
