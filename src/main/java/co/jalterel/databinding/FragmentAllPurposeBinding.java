/*
 * Binds the all-purpose fragment layout, rooted at a RelativeLayout, to six view fields. inflate
 * inflates the layout and passes the root to bind. bind looks up each child by id in turn and
 * either builds the binding or throws a NullPointerException naming the first id it could not
 * find, so a returned binding never holds a null view.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

public final class FragmentAllPurposeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button fragmentAllPurposeClose;

  @NonNull
  public final TextView fragmentAllPurposeMessage;

  @NonNull
  public final TextView fragmentAllPurposeNotice;

  @NonNull
  public final Button fragmentAllPurposeRegister;

  @NonNull
  public final ScrollView fragmentAllPurposeScroll;

  @NonNull
  public final TextView fragmentAllPurposeTitle;

  /**
   * Called only from bind once all six lookups have succeeded; stores the references unchanged.
   */
  private FragmentAllPurposeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button fragmentAllPurposeClose, @NonNull TextView fragmentAllPurposeMessage,
      @NonNull TextView fragmentAllPurposeNotice, @NonNull Button fragmentAllPurposeRegister,
      @NonNull ScrollView fragmentAllPurposeScroll, @NonNull TextView fragmentAllPurposeTitle) {
    this.rootView = rootView;
    this.fragmentAllPurposeClose = fragmentAllPurposeClose;
    this.fragmentAllPurposeMessage = fragmentAllPurposeMessage;
    this.fragmentAllPurposeNotice = fragmentAllPurposeNotice;
    this.fragmentAllPurposeRegister = fragmentAllPurposeRegister;
    this.fragmentAllPurposeScroll = fragmentAllPurposeScroll;
    this.fragmentAllPurposeTitle = fragmentAllPurposeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Typed as RelativeLayout, so callers get the root's layout type without casting.
    return rootView;
  }

  @NonNull
  public static FragmentAllPurposeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must add getRoot to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllPurposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false and attaching is done separately below, so parent may be null
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_all_purpose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllPurposeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the exception below can name it.
    int id;
    // If close and message exist but notice does not, id holds the notice id at the break, and
    // register, scroll and title are never searched.
    missingId: {
      id = R.id.fragment_all_purpose_close;
      Button fragmentAllPurposeClose = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAllPurposeClose == null) {
        break missingId;
      }

      id = R.id.fragment_all_purpose_message;
      TextView fragmentAllPurposeMessage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAllPurposeMessage == null) {
        break missingId;
      }

      id = R.id.fragment_all_purpose_notice;
      TextView fragmentAllPurposeNotice = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAllPurposeNotice == null) {
        break missingId;
      }

      id = R.id.fragment_all_purpose_register;
      Button fragmentAllPurposeRegister = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAllPurposeRegister == null) {
        break missingId;
      }

      id = R.id.fragment_all_purpose_scroll;
      ScrollView fragmentAllPurposeScroll = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAllPurposeScroll == null) {
        break missingId;
      }

      id = R.id.fragment_all_purpose_title;
      TextView fragmentAllPurposeTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAllPurposeTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, so a root of another type fails with a
      // ClassCastException after all six lookups pass.
      return new FragmentAllPurposeBinding((RelativeLayout) rootView, fragmentAllPurposeClose,
          fragmentAllPurposeMessage, fragmentAllPurposeNotice, fragmentAllPurposeRegister,
          fragmentAllPurposeScroll, fragmentAllPurposeTitle);
    }
    // getResourceName turns the numeric id back into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
