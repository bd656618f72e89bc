package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Data-binding base for select_member_cell, a list row for picking a member: the member's icon,
 * name and a check mark.
 */
public abstract class SelectMemberCellBinding extends ViewDataBinding {
  @NonNull
  public final ImageView selectMemberCellCheck;

  @NonNull
  public final RoundedImageView selectMemberCellIcon;

  @NonNull
  public final TextView selectMemberCellName;

  /**
   * The three views come in already found; the subclass reads them from its bindings array.
   */
  protected SelectMemberCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView selectMemberCellCheck, RoundedImageView selectMemberCellIcon, TextView selectMemberCellName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectMemberCellCheck = selectMemberCellCheck;
    this.selectMemberCellIcon = selectMemberCellIcon;
    this.selectMemberCellName = selectMemberCellName;
  }

  /**
   * Uses the app-wide default component that DataBindingUtil holds.
   */
  @NonNull
  public static SelectMemberCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
   * @return The SelectMemberCellBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static SelectMemberCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // In a list, pass the parent with attachToRoot false so the row keeps its layout params
    // without being added.
    return ViewDataBinding.<SelectMemberCellBinding>inflateInternal(inflater, R.layout.select_member_cell, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the row has no layout params until it is added.
   */
  @NonNull
  public static SelectMemberCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The SelectMemberCellBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static SelectMemberCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated row detached.
    return ViewDataBinding.<SelectMemberCellBinding>inflateInternal(inflater, R.layout.select_member_cell, null, false, component);
  }

  /**
   * Binds an already inflated row, for example a recycled one, instead of inflating a new one.
   */
  @NonNull
  public static SelectMemberCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param view The view for the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The SelectMemberCellBinding for the view
   */
  @Deprecated
  @NonNull
  public static SelectMemberCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a select_member_cell layout: the layout id picks the binding class.
    return (SelectMemberCellBinding)bind(component, view, R.layout.select_member_cell);
  }
}
