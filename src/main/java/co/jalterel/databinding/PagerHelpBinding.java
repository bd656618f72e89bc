/*
 * Binds the pager_help layout: a FrameLayout root with a Button and an ImageView. inflate creates
 * the tree, attaches it when asked, and passes it to bind. bind resolves the button first and then
 * the image, and throws NullPointerException naming the first id not found. Callers reach the
 * children through the public final fields.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

public final class PagerHelpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button pagerHelpBtn;

  @NonNull
  public final ImageView pagerHelpImage;

  private PagerHelpBinding(@NonNull FrameLayout rootView, @NonNull Button pagerHelpBtn,
      @NonNull ImageView pagerHelpImage) {
    this.rootView = rootView;
    this.pagerHelpBtn = pagerHelpBtn;
    this.pagerHelpImage = pagerHelpImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the FrameLayout from this layout, not parent.
    View root = inflater.inflate(R.layout.pager_help, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerHelpBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The lookup order sets which id is reported: if both children are missing, the error names
      // pager_help_btn, because the image is never searched for.
      id = R.id.pager_help_btn;
      Button pagerHelpBtn = ViewBindings.findChildViewById(rootView, id);
      if (pagerHelpBtn == null) {
        break missingId;
      }

      id = R.id.pager_help_image;
      ImageView pagerHelpImage = ViewBindings.findChildViewById(rootView, id);
      if (pagerHelpImage == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null views; a root that is not a FrameLayout
      // throws ClassCastException here.
      return new PagerHelpBinding((FrameLayout) rootView, pagerHelpBtn, pagerHelpImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
