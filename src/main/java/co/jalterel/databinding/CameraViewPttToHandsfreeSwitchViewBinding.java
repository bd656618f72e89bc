/*
 * Merges the camera_view_ptt_to_handsfree_switch_view layout into a parent view and wraps the one
 * CheckableImageView it contains. Both factory paths end in bind, which takes the root as given
 * and only checks that the target ID can be found beneath it. The binding is therefore no more
 * than a root plus one non-null child reference.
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

public final class CameraViewPttToHandsfreeSwitchViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckableImageView cameraViewPttToHandsfreeSwitchViewTarget;

  private CameraViewPttToHandsfreeSwitchViewBinding(@NonNull View rootView,
      @NonNull CheckableImageView cameraViewPttToHandsfreeSwitchViewTarget) {
    this.rootView = rootView;
    this.cameraViewPttToHandsfreeSwitchViewTarget = cameraViewPttToHandsfreeSwitchViewTarget;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraViewPttToHandsfreeSwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the parent doubles as the binding's root; null would leave
    // nothing to attach to or search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // inflate with a parent attaches the new views there, and bind(parent) below then finds the
    // target among them.
    inflater.inflate(R.layout.camera_view_ptt_to_handsfree_switch_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CameraViewPttToHandsfreeSwitchViewBinding bind(@NonNull View rootView) {
    String missingId;
    CheckableImageView cameraViewPttToHandsfreeSwitchViewTarget = ViewBindings.findChildViewById(rootView, R.id.camera_view_ptt_to_handsfree_switch_view_target);
    // If the ID is absent under rootView the lookup yields null, and the exception message carries
    // the ID's resource name so the layout at fault is easy to find.
    if (cameraViewPttToHandsfreeSwitchViewTarget == null) {
      missingId = rootView.getResources().getResourceName(R.id.camera_view_ptt_to_handsfree_switch_view_target);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new CameraViewPttToHandsfreeSwitchViewBinding(rootView, cameraViewPttToHandsfreeSwitchViewTarget);
  }
}
