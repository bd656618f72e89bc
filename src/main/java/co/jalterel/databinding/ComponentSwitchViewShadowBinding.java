/*
 * Attaches the component_switch_view_shadow layout to a caller's parent and exposes its single
 * ImageView. inflate binds the very parent it received, making it the root. bind checks only that
 * the shadow image can be found by ID beneath whatever root it is given.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

public final class ComponentSwitchViewShadowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView componentSwitchViewShadow;

  private ComponentSwitchViewShadowBinding(@NonNull View rootView,
      @NonNull ImageView componentSwitchViewShadow) {
    this.rootView = rootView;
    this.componentSwitchViewShadow = componentSwitchViewShadow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSwitchViewShadowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent supplied, the inflated views are attached under it, so the return value is not
    // needed.
    inflater.inflate(R.layout.component_switch_view_shadow, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentSwitchViewShadowBinding bind(@NonNull View rootView) {
    String missingId;
    ImageView componentSwitchViewShadow = ViewBindings.findChildViewById(rootView, R.id.component_switch_view_shadow);
    // An absent image is turned into an exception naming its resource ID, so the field is never
    // null once construction succeeds.
    if (componentSwitchViewShadow == null) {
      missingId = rootView.getResources().getResourceName(R.id.component_switch_view_shadow);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ComponentSwitchViewShadowBinding(rootView, componentSwitchViewShadow);
  }
}
