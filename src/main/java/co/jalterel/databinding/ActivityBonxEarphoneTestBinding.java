package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;
import co.jalterel.view.activity.BonxEarphoneTestActivity;

/**
 * Base binding for activity_bonx_earphone_test. It exposes the root CoordinatorLayout and a
 * bindable handler.
 */
public abstract class ActivityBonxEarphoneTestBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout rootLayout;

  @Bindable
  protected BonxEarphoneTestActivity mHandler;

  protected ActivityBonxEarphoneTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  /**
   * The implementation only stores the handler. The layout uses it in no binding, so setting it
   * starts no rebind.
   */
  public abstract void setHandler(@Nullable BonxEarphoneTestActivity handler);

  @Nullable
  public BonxEarphoneTestActivity getHandler() {
    return mHandler;
  }

  @NonNull
  public static ActivityBonxEarphoneTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default DataBindingComponent. The layout is attached to root only when attachToRoot
    // is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param root The parent view for the binding layout to be attached to.
   * @param attachToRoot Whether to attach the inflated layout to the root view.
   * @param component The DataBindingComponent to be used in this layout
   * @return The ActivityBonxEarphoneTestBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static ActivityBonxEarphoneTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only when R.layout.activity_bonx_earphone_test maps to this binding type.
    return (ActivityBonxEarphoneTestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_bonx_earphone_test, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBonxEarphoneTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The ActivityBonxEarphoneTestBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static ActivityBonxEarphoneTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false for attaching mean the caller must add the returned root view
    // itself.
    return (ActivityBonxEarphoneTestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_bonx_earphone_test, null, false, component);
  }

  @NonNull
  public static ActivityBonxEarphoneTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param view The view for the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The ActivityBonxEarphoneTestBinding for the view
   */
  @Deprecated
  @NonNull
  public static ActivityBonxEarphoneTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from this same layout, because the binding is looked up by the layout id.
    return (ActivityBonxEarphoneTestBinding)bind(component, view, R.layout.activity_bonx_earphone_test);
  }
}
