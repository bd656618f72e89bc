/*
 * Attaches a layout holding one CheckableImageView to a caller's parent and keeps a typed
 * reference to it. inflate adds the layout's views straight into the given parent and then calls
 * bind on that same parent, so the parent becomes the binding's root. bind can also be used on its
 * own, on a view that already holds the layout.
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

public final class B4bComponentPttToHandsfreeSwitchViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckableImageView b4bComponentPttToHandsfreeSwitchViewTarget;

  private B4bComponentPttToHandsfreeSwitchViewBinding(@NonNull View rootView,
      @NonNull CheckableImageView b4bComponentPttToHandsfreeSwitchViewTarget) {
    this.rootView = rootView;
    this.b4bComponentPttToHandsfreeSwitchViewTarget = b4bComponentPttToHandsfreeSwitchViewTarget;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static B4bComponentPttToHandsfreeSwitchViewBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // parent is required because the inflated views are placed inside it and bind searches it; a
    // null parent stops here before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is ignored because, with a non-null parent, the new views end up under
    // parent, which bind then searches.
    inflater.inflate(R.layout.b4b_component_ptt_to_handsfree_switch_view, parent);
    return bind(parent);
  }

  @NonNull
  public static B4bComponentPttToHandsfreeSwitchViewBinding bind(@NonNull View rootView) {
    String missingId;
    CheckableImageView b4bComponentPttToHandsfreeSwitchViewTarget = ViewBindings.findChildViewById(rootView, R.id.b4b_component_ptt_to_handsfree_switch_view_target);
    // A missing target is reported by its resource name rather than returned as null, so every
    // binding that gets built holds a non-null target.
    if (b4bComponentPttToHandsfreeSwitchViewTarget == null) {
      missingId = rootView.getResources().getResourceName(R.id.b4b_component_ptt_to_handsfree_switch_view_target);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new B4bComponentPttToHandsfreeSwitchViewBinding(rootView, b4bComponentPttToHandsfreeSwitchViewTarget);
  }
}
