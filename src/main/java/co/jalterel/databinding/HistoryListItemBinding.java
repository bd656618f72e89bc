/*
 * Binds the history_list_item layout, a LinearLayout root with six required children, among them a
 * RecyclerView and a RoundedImageView. Both inflate overloads build the tree and pass its root to
 * bind, which looks up each child id in a fixed order. Only when all six are found does bind call
 * the private constructor. The first missing id ends the lookups and is named in a
 * NullPointerException, so an instance always holds every view.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class HistoryListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout historyListItemMore;

  /**
   * Typed with the library's RoundedImageView class, so the layout must use that class, or a
   * subclass, for this id, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView historyListItemTeamIcon;

  /**
   * Only the view is held here; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView historyListItemTeamMemberList;

  @NonNull
  public final FrameLayout historyListItemTeamMemberListCover;

  @NonNull
  public final TextView historyListItemTeamName;

  @NonNull
  public final TextView historyListItemTime;

  /**
   * Private, so bind is its only caller, and bind passes views only after all six lookups succeed.
   */
  private HistoryListItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout historyListItemMore,
      @NonNull RoundedImageView historyListItemTeamIcon,
      @NonNull RecyclerView historyListItemTeamMemberList,
      @NonNull FrameLayout historyListItemTeamMemberListCover,
      @NonNull TextView historyListItemTeamName, @NonNull TextView historyListItemTime) {
    this.rootView = rootView;
    this.historyListItemMore = historyListItemMore;
    this.historyListItemTeamIcon = historyListItemTeamIcon;
    this.historyListItemTeamMemberList = historyListItemTeamMemberList;
    this.historyListItemTeamMemberListCover = historyListItemTeamMemberListCover;
    this.historyListItemTeamName = historyListItemTeamName;
    this.historyListItemTime = historyListItemTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a list as parent and attachToParent false, the root gets layout params from that parent
   * without being added to it; true adds the root at once and requires a non-null parent.
   */
  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree with a LinearLayout root, such as a recycled item view, and rebinds by fresh
   * lookups instead of reusing an earlier instance.
   */
  @NonNull
  public static HistoryListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error below.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing, the one reported is the
      // earliest of them in this sequence.
      id = R.id.history_list_item_more;
      FrameLayout historyListItemMore = ViewBindings.findChildViewById(rootView, id);
      if (historyListItemMore == null) {
        break missingId;
      }

      id = R.id.history_list_item_team_icon;
      RoundedImageView historyListItemTeamIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyListItemTeamIcon == null) {
        break missingId;
      }

      id = R.id.history_list_item_team_member_list;
      RecyclerView historyListItemTeamMemberList = ViewBindings.findChildViewById(rootView, id);
      if (historyListItemTeamMemberList == null) {
        break missingId;
      }

      id = R.id.history_list_item_team_member_list_cover;
      FrameLayout historyListItemTeamMemberListCover = ViewBindings.findChildViewById(rootView, id);
      if (historyListItemTeamMemberListCover == null) {
        break missingId;
      }

      id = R.id.history_list_item_team_name;
      TextView historyListItemTeamName = ViewBindings.findChildViewById(rootView, id);
      if (historyListItemTeamName == null) {
        break missingId;
      }

      id = R.id.history_list_item_time;
      TextView historyListItemTime = ViewBindings.findChildViewById(rootView, id);
      if (historyListItemTime == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a wrong root type surfaces here
      // as ClassCastException.
      return new HistoryListItemBinding((LinearLayout) rootView, historyListItemMore,
          historyListItemTeamIcon, historyListItemTeamMemberList,
          historyListItemTeamMemberListCover, historyListItemTeamName, historyListItemTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the failed id into its full resource name, so the message says which
    // view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
