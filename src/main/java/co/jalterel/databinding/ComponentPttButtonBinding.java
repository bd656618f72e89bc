/*
 * Binds the component_ptt_button layout, which supplies a CheckableImageView and a
 * CheckableTextView, into a caller's parent. inflate attaches the views to the parent and binds
 * the parent as root. bind looks up both children in order and either builds the binding with both
 * or throws, naming the first ID that could not be found.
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
import co.jalterel.view.component.CheckableTextView;

public final class ComponentPttButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckableImageView componentPttButtonImage;

  @NonNull
  public final CheckableTextView componentPttButtonText;

  private ComponentPttButtonBinding(@NonNull View rootView,
      @NonNull CheckableImageView componentPttButtonImage,
      @NonNull CheckableTextView componentPttButtonText) {
    this.rootView = rootView;
    this.componentPttButtonImage = componentPttButtonImage;
    this.componentPttButtonText = componentPttButtonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPttButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent serves as the binding's root, so it cannot be null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_ptt_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentPttButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its ID and breaks out of this labeled block, skipping the return
    // below and reaching the one shared throw. For example, if the image is found but the text is
    // not, id holds component_ptt_button_text and that name goes into the message.
    missingId: {
      CheckableImageView componentPttButtonImage = ViewBindings.findChildViewById(rootView, R.id.component_ptt_button_image);
      if (componentPttButtonImage == null) {
        id = R.id.component_ptt_button_image;
        break missingId;
      }

      CheckableTextView componentPttButtonText = ViewBindings.findChildViewById(rootView, R.id.component_ptt_button_text);
      if (componentPttButtonText == null) {
        id = R.id.component_ptt_button_text;
        break missingId;
      }

      return new ComponentPttButtonBinding(rootView, componentPttButtonImage,
          componentPttButtonText);
    }
    // Reached only through a break, so id is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
