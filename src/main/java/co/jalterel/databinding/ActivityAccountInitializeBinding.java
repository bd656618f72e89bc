/*
 * Holds direct references to the two FrameLayouts of the account-initialize layout, whose root is
 * also a FrameLayout. The inflate methods inflate the layout and hand the root to bind, which
 * looks up each child by ID and throws if one is missing.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

/**
 * A view binding class for the layout
 * res/layout/activity_account_initialize.xml.
 */
public final class ActivityAccountInitializeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout acitvityAccountInitializeContent;

  @NonNull
  public final FrameLayout acitvityAccountInitializeSubContent;

  private ActivityAccountInitializeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout acitvityAccountInitializeContent,
      @NonNull FrameLayout acitvityAccountInitializeSubContent) {
    this.rootView = rootView;
    this.acitvityAccountInitializeContent = acitvityAccountInitializeContent;
    this.acitvityAccountInitializeSubContent = acitvityAccountInitializeSubContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountInitializeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountInitializeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards; when attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_account_initialize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountInitializeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so breaking out of this labelled block leaves the ID
    // of the first missing view for the error message below.
    missingId: {
      id = R.id.acitvity_account_initialize_content;
      FrameLayout acitvityAccountInitializeContent = ViewBindings.findChildViewById(rootView, id);
      if (acitvityAccountInitializeContent == null) {
        break missingId;
      }

      id = R.id.acitvity_account_initialize_sub_content;
      FrameLayout acitvityAccountInitializeSubContent = ViewBindings.findChildViewById(rootView, id);
      if (acitvityAccountInitializeSubContent == null) {
        break missingId;
      }

      // The root itself is cast, so a root view that is not a FrameLayout raises
      // ClassCastException.
      return new ActivityAccountInitializeBinding((FrameLayout) rootView,
          acitvityAccountInitializeContent, acitvityAccountInitializeSubContent);
    }
    // Reached only through a break; for example, if the sub-content view is absent, id holds its
    // ID and that ID's resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
