/*
 * Binds the camera_component_ptt_button layout and exposes its one CheckableImageView. inflate
 * puts the layout's views into the caller's parent and binds that parent, so getRoot returns the
 * same parent object; bind looks up the image by ID and fails fast if it is absent.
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

public final class CameraComponentPttButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckableImageView componentPttButtonImage;

  private CameraComponentPttButtonBinding(@NonNull View rootView,
      @NonNull CheckableImageView componentPttButtonImage) {
    this.rootView = rootView;
    this.componentPttButtonImage = componentPttButtonImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraComponentPttButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent the inflated views are attached to it, which is why the parent, not
    // the inflate result, is handed to bind.
    inflater.inflate(R.layout.camera_component_ptt_button, parent);
    return bind(parent);
  }

  @NonNull
  public static CameraComponentPttButtonBinding bind(@NonNull View rootView) {
    String missingId;
    CheckableImageView componentPttButtonImage = ViewBindings.findChildViewById(rootView, R.id.component_ptt_button_image);
    // Failing here with the ID's resource name points at the layout that lacks the image, instead
    // of letting a null field surface later.
    if (componentPttButtonImage == null) {
      missingId = rootView.getResources().getResourceName(R.id.component_ptt_button_image);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new CameraComponentPttButtonBinding(rootView, componentPttButtonImage);
  }
}
