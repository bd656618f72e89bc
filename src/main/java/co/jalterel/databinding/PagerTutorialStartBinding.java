/*
 * Binds the pager_tutorial_start layout, a RelativeLayout root with one required TextView. Both
 * inflate overloads end in bind, which finds the TextView by id or throws NullPointerException
 * with that id's resource name. The returned object gives the root through getRoot and the
 * TextView through a public final field.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

public final class PagerTutorialStartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activityTutorialMessage;

  private PagerTutorialStartBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activityTutorialMessage) {
    this.rootView = rootView;
    this.activityTutorialMessage = activityTutorialMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerTutorialStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerTutorialStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's own RelativeLayout, which is then
    // attached below if requested.
    View root = inflater.inflate(R.layout.pager_tutorial_start, parent, false);
    // Calls addView on parent, so true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerTutorialStartBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.activity_tutorial_message;
      // A null result means the id is absent below rootView, and control leaves the block with id
      // still set to it.
      TextView activityTutorialMessage = ViewBindings.findChildViewById(rootView, id);
      if (activityTutorialMessage == null) {
        break missingId;
      }

      // The cast to RelativeLayout matches this layout's root; any other root type throws
      // ClassCastException.
      return new PagerTutorialStartBinding((RelativeLayout) rootView, activityTutorialMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
