/*
 * Binds the join_start layout: a RelativeLayout root holding an ImageView, two TextViews and a
 * RoomNumberInputLayout. inflate creates the tree and delegates to bind. bind resolves the four
 * children in a fixed order and stops at the first one not found. The returned object exposes the
 * children as public final fields and the root through getRoot.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;
import co.jalterel.view.component.RoomNumberInputLayout;

public final class JoinStartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView joinHelpTrigger;

  @NonNull
  public final TextView joinStartButton;

  @NonNull
  public final RoomNumberInputLayout joinStartRoomkey;

  @NonNull
  public final TextView joinStartText;

  private JoinStartBinding(@NonNull RelativeLayout rootView, @NonNull ImageView joinHelpTrigger,
      @NonNull TextView joinStartButton, @NonNull RoomNumberInputLayout joinStartRoomkey,
      @NonNull TextView joinStartText) {
    this.rootView = rootView;
    this.joinHelpTrigger = joinHelpTrigger;
    this.joinStartButton = joinStartButton;
    this.joinStartRoomkey = joinStartRoomkey;
    this.joinStartText = joinStartText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is the RelativeLayout and not the parent; attaching is
    // done separately just below.
    View root = inflater.inflate(R.layout.join_start, parent, false);
    // A null parent with attachToParent true throws here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinStartBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the first child that was
      // not found. For example, if join_start_button and join_start_text are both absent, the
      // message names only join_start_button.
      id = R.id.join_help_trigger;
      ImageView joinHelpTrigger = ViewBindings.findChildViewById(rootView, id);
      if (joinHelpTrigger == null) {
        break missingId;
      }

      id = R.id.join_start_button;
      TextView joinStartButton = ViewBindings.findChildViewById(rootView, id);
      if (joinStartButton == null) {
        break missingId;
      }

      id = R.id.join_start_roomkey;
      // RoomNumberInputLayout is looked up like any stock widget; findChildViewById returns
      // whatever type the assignment expects.
      RoomNumberInputLayout joinStartRoomkey = ViewBindings.findChildViewById(rootView, id);
      if (joinStartRoomkey == null) {
        break missingId;
      }

      id = R.id.join_start_text;
      TextView joinStartText = ViewBindings.findChildViewById(rootView, id);
      if (joinStartText == null) {
        break missingId;
      }

      // The constructor is reached only once all four lookups have returned non-null views.
      return new JoinStartBinding((RelativeLayout) rootView, joinHelpTrigger, joinStartButton,
          joinStartRoomkey, joinStartText);
    }
    // Reached only through a break, so id is always the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
