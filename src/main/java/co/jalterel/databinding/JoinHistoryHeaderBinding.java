/*
 * Binds the join_history_header layout, a LinearLayout root with one required TextView. inflate
 * creates the tree, optionally adds it to a parent, and passes it to bind. bind finds the TextView
 * by id and throws NullPointerException naming that id when it is absent.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

public final class JoinHistoryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fragmentJoinHistoryButtonShowall;

  private JoinHistoryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fragmentJoinHistoryButtonShowall) {
    this.rootView = rootView;
    this.fragmentJoinHistoryButtonShowall = fragmentJoinHistoryButtonShowall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so root is always the inflated
    // LinearLayout itself; the addView below does the attaching.
    View root = inflater.inflate(R.layout.join_history_header, parent, false);
    // This branch dereferences parent, so callers passing true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinHistoryHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.fragment_join_history_button_showall;
      // findChildViewById searches below rootView for the id and returns null when nothing
      // matches; the null leads to the labelled break.
      TextView fragmentJoinHistoryButtonShowall = ViewBindings.findChildViewById(rootView, id);
      if (fragmentJoinHistoryButtonShowall == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind only works on views inflated from this layout or
      // on another LinearLayout that holds the same child id.
      return new JoinHistoryHeaderBinding((LinearLayout) rootView,
          fragmentJoinHistoryButtonShowall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
