/*
 * Wraps the component_popup_menu layout, whose root must be a LinearLayout and which has no
 * ID-bound children. Both inflate overloads inflate detached, optionally add the root to a parent,
 * then call bind, which only null-checks and casts the root.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.jalterel.R;

public final class ComponentPopupMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ComponentPopupMenuBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false here, so parent only supplies layout params and attachment
    // stays under this method's control.
    View root = inflater.inflate(R.layout.component_popup_menu, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPopupMenuBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root view is not a LinearLayout.
    return new ComponentPopupMenuBinding((LinearLayout) rootView);
  }
}
