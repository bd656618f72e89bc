/*
 * Binds the component_switch_view_arrow layout into a caller's parent, holding a FrameLayout and
 * two ImageViews, left and right. inflate attaches the views to the parent and binds the parent as
 * root. bind looks up the frame, then the left image, then the right image, and builds the binding
 * only if all three are present.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

public final class ComponentSwitchViewArrowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The frame is checked first, so a layout lacking it reports this ID even if the images are
   * missing too.
   */
  @NonNull
  public final FrameLayout componentSwitchViewArrow;

  @NonNull
  public final ImageView componentSwitchViewArrowLeft;

  @NonNull
  public final ImageView componentSwitchViewArrowRight;

  private ComponentSwitchViewArrowBinding(@NonNull View rootView,
      @NonNull FrameLayout componentSwitchViewArrow,
      @NonNull ImageView componentSwitchViewArrowLeft,
      @NonNull ImageView componentSwitchViewArrowRight) {
    this.rootView = rootView;
    this.componentSwitchViewArrow = componentSwitchViewArrow;
    this.componentSwitchViewArrowLeft = componentSwitchViewArrowLeft;
    this.componentSwitchViewArrowRight = componentSwitchViewArrowRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSwitchViewArrowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is refused because the parent becomes the root that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_switch_view_arrow, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentSwitchViewArrowBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup stores its ID and breaks to the shared throw after the block. For example, a
    // missing left image puts component_switch_view_arrow_left in the message, and the right image
    // is never looked up.
    missingId: {
      FrameLayout componentSwitchViewArrow = ViewBindings.findChildViewById(rootView, R.id.component_switch_view_arrow);
      if (componentSwitchViewArrow == null) {
        id = R.id.component_switch_view_arrow;
        break missingId;
      }

      ImageView componentSwitchViewArrowLeft = ViewBindings.findChildViewById(rootView, R.id.component_switch_view_arrow_left);
      if (componentSwitchViewArrowLeft == null) {
        id = R.id.component_switch_view_arrow_left;
        break missingId;
      }

      ImageView componentSwitchViewArrowRight = ViewBindings.findChildViewById(rootView, R.id.component_switch_view_arrow_right);
      if (componentSwitchViewArrowRight == null) {
        id = R.id.component_switch_view_arrow_right;
        break missingId;
      }

      return new ComponentSwitchViewArrowBinding(rootView, componentSwitchViewArrow,
          componentSwitchViewArrowLeft, componentSwitchViewArrowRight);
    }
    // id is always set here, because this point is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
