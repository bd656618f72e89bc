/*
 * Attaches the component_switch_view layout to a caller's parent and keeps a reference to its
 * CheckableImageView target. inflate binds the parent it was given, so getRoot returns that
 * parent. bind can also be called on any view that already contains the target.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;
import co.jalterel.view.component.CheckableImageView;

public final class ComponentSwitchViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckableImageView componentSwitchViewTarget;

  private ComponentSwitchViewBinding(@NonNull View rootView,
      @NonNull CheckableImageView componentSwitchViewTarget) {
    this.rootView = rootView;
    this.componentSwitchViewTarget = componentSwitchViewTarget;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent doubles as the root, so it must not be null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_switch_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentSwitchViewBinding bind(@NonNull View rootView) {
    String missingId;
    CheckableImageView componentSwitchViewTarget = ViewBindings.findChildViewById(rootView, R.id.component_switch_view_target);
    // A null lookup means the target ID is not under rootView; the thrown message includes the
    // ID's resource name.
    if (componentSwitchViewTarget == null) {
      missingId = rootView.getResources().getResourceName(R.id.component_switch_view_target);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ComponentSwitchViewBinding(rootView, componentSwitchViewTarget);
  }
}
