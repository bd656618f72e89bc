/*
 * Wraps the history_list_item_member_icon_list_item layout and its single RoundedImageView. Both
 * inflate overloads build the view tree and then hand it to bind. bind looks up the child and
 * returns an object holding the RelativeLayout root and that child. Because every entry point ends
 * in bind, a layout without the child fails the same way whichever one is used.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class HistoryListItemMemberIconListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView historyListItemMemberIcon;

  private HistoryListItemMemberIconListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView historyListItemMemberIcon) {
    this.rootView = rootView;
    this.historyListItemMemberIcon = historyListItemMemberIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryListItemMemberIconListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryListItemMemberIconListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToRoot false, so the return value is the layout's
    // own root rather than parent. The parent is still used to resolve the root's layout params,
    // and attaching is left to the next step.
    View root = inflater.inflate(R.layout.history_list_item_member_icon_list_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryListItemMemberIconListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.history_list_item_member_icon;
      RoundedImageView historyListItemMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyListItemMemberIcon == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; binding a view of any other type
      // throws ClassCastException.
      return new HistoryListItemMemberIconListItemBinding((RelativeLayout) rootView,
          historyListItemMemberIcon);
    }
    // getResourceName turns the id that failed back into its resource name, so the error names the
    // missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
