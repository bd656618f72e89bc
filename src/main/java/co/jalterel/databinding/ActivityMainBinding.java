package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import co.jalterel.R;
import co.jalterel.data.model.BonxUser;
import co.jalterel.view.activity.MainActivity;
import co.jalterel.view.component.TransparentView;

import com.google.android.material.navigation.NavigationView;

/**
 * Base binding for activity_main. It holds the drawer, navigation view, content frames, an
 * included drawer menu binding and the bindable user and handler.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout accountContent;

  @NonNull
  public final TransparentView cover;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * This is the binding of an included layout, not a view. It is exposed so the drawer menu's own
   * variables can be set through it.
   */
  @NonNull
  public final DrawerMenuBinding drawerMenu;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout slideContent;

  @NonNull
  public final FrameLayout subContent;

  @Bindable
  protected BonxUser mUser;

  @Bindable
  protected MainActivity mHandler;

  /**
   * The views arrive already cast from a subclass and are stored as final fields. Their order must
   * match the order the subclass passes them in.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout accountContent, TransparentView cover, DrawerLayout drawerLayout,
      DrawerMenuBinding drawerMenu, FrameLayout mainContent, NavigationView navView,
      FrameLayout rootLayout, FrameLayout slideContent, FrameLayout subContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountContent = accountContent;
    this.cover = cover;
    this.drawerLayout = drawerLayout;
    this.drawerMenu = drawerMenu;
    this.mainContent = mainContent;
    this.navView = navView;
    this.rootLayout = rootLayout;
    this.slideContent = slideContent;
    this.subContent = subContent;
  }

  /**
   * Setting the user is abstract here. Which views it updates is decided by the subclass.
   */
  public abstract void setUser(@Nullable BonxUser user);

  @Nullable
  public BonxUser getUser() {
    return mUser;
  }

  public abstract void setHandler(@Nullable MainActivity handler);

  @Nullable
  public MainActivity getHandler() {
    return mHandler;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
   * @return The ActivityMainBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast relies on R.layout.activity_main producing this binding type.
    return (ActivityMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param inflater The LayoutInflater used to inflate the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The ActivityMainBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root.
    return (ActivityMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @param view The view for the binding layout.
   * @param component The DataBindingComponent to be used in this layout
   * @return The ActivityMainBinding for the view
   */
  @Deprecated
  @NonNull
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_main, because the binding is chosen from that layout id.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
