/*
 * Holds typed references to the views of the fragment_dialog_invite layout so callers can reach
 * them without repeated ID lookups. An instance comes either from inflate, which inflates the
 * layout and then hands its root to bind, or from bind called on a view that is already inflated.
 * bind resolves each required child by ID in a fixed order and stops at the first one it cannot
 * find, so an instance exists only when every child reference is present. The toolbar child is
 * wrapped in its own ToolbarBinding, and getRoot returns the top-level ConstraintLayout.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.jalterel.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.triggertrap.seekarc.SeekArc;

/**
 * The constructor is private and every field is final, so bind is the only way to get an instance,
 * either called directly or reached through inflate, and its references never change afterwards.
 */
public final class FragmentDialogInviteBinding implements ViewBinding {
    /**
     * The layout's top view, kept private and exposed only through getRoot so that the ViewBinding
     * contract returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so bind only requires that some view carries this ID, whatever its
     * widget class.
     */
    @NonNull
    public final View buttonDivider;

    @NonNull
    public final RelativeLayout fragmentDialogInviteArea;

    @NonNull
    public final LinearLayout fragmentDialogInviteButtonArea;

    @NonNull
    public final TextView fragmentDialogInviteByRoomkeyTitle;

    @NonNull
    public final TextView fragmentDialogInviteByUrlTitle;

    @NonNull
    public final Button fragmentDialogInviteCancel;

    @NonNull
    public final View fragmentDialogInviteDividerFromList;

    @NonNull
    public final View fragmentDialogInviteDividerRoomKey;

    @NonNull
    public final View fragmentDialogInviteDividerShare;

    @NonNull
    public final View fragmentDialogInviteDividerTop;

    @NonNull
    public final TextView fragmentDialogInviteExpire;

    /**
     * One of the two guidelines, left and right; bind requires both even though guidelines draw
     * nothing, and a missing one aborts binding like any other view.
     */
    @NonNull
    public final Guideline fragmentDialogInviteLeft;

    @NonNull
    public final Button fragmentDialogInviteOk;

    @NonNull
    public final Guideline fragmentDialogInviteRight;

    /**
     * RoundedImageView comes from the com.makeramen library; the view found under this ID must be
     * of that class or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RoundedImageView fragmentDialogInviteRoomIcon;

    @NonNull
    public final RelativeLayout fragmentDialogInviteRoomKeyArea;

    @NonNull
    public final TextView fragmentDialogInviteRoomName;

    @NonNull
    public final TextView fragmentDialogInviteRoomSetting;

    @NonNull
    public final RelativeLayout fragmentDialogInviteRoomTop;

    @NonNull
    public final TextView fragmentDialogInviteRoomkey;

    /**
     * SeekArc comes from the com.triggertrap library; as with the other typed fields, the layout
     * must declare that widget class under this ID.
     */
    @NonNull
    public final SeekArc fragmentDialogInviteSeek;

    @NonNull
    public final TextView fragmentDialogInviteSeekText;

    @NonNull
    public final RelativeLayout fragmentDialogInviteSettingRoomArea;

    @NonNull
    public final RelativeLayout fragmentDialogInviteShareUrlArea;

    /**
     * A nested binding rather than a view: bind builds it by passing the view found under the
     * toolbar ID to ToolbarBinding.bind.
     */
    @NonNull
    public final ToolbarBinding fragmentDialogInviteToolbar;

    @NonNull
    public final TextView fragmentDialogInviteUrl;

    @NonNull
    public final ImageView fragmentDialogInviteUrlMark;

    @NonNull
    public final TextView fragmentDialogRestTitle;

    @NonNull
    public final RelativeLayout fragmentDialogRestTitleArea;

    /**
     * Only stores references that bind has already checked for null; it validates nothing itself,
     * which is why it stays private.
     */
    private FragmentDialogInviteBinding(@NonNull ConstraintLayout rootView, @NonNull View buttonDivider,
            @NonNull RelativeLayout fragmentDialogInviteArea,
            @NonNull LinearLayout fragmentDialogInviteButtonArea,
            @NonNull TextView fragmentDialogInviteByRoomkeyTitle,
            @NonNull TextView fragmentDialogInviteByUrlTitle, @NonNull Button fragmentDialogInviteCancel,
            @NonNull View fragmentDialogInviteDividerFromList,
            @NonNull View fragmentDialogInviteDividerRoomKey,
            @NonNull View fragmentDialogInviteDividerShare, @NonNull View fragmentDialogInviteDividerTop,
            @NonNull TextView fragmentDialogInviteExpire, @NonNull Guideline fragmentDialogInviteLeft,
            @NonNull Button fragmentDialogInviteOk, @NonNull Guideline fragmentDialogInviteRight,
            @NonNull RoundedImageView fragmentDialogInviteRoomIcon,
            @NonNull RelativeLayout fragmentDialogInviteRoomKeyArea,
            @NonNull TextView fragmentDialogInviteRoomName,
            @NonNull TextView fragmentDialogInviteRoomSetting,
            @NonNull RelativeLayout fragmentDialogInviteRoomTop,
            @NonNull TextView fragmentDialogInviteRoomkey, @NonNull SeekArc fragmentDialogInviteSeek,
            @NonNull TextView fragmentDialogInviteSeekText,
            @NonNull RelativeLayout fragmentDialogInviteSettingRoomArea,
            @NonNull RelativeLayout fragmentDialogInviteShareUrlArea,
            @NonNull ToolbarBinding fragmentDialogInviteToolbar, @NonNull TextView fragmentDialogInviteUrl,
            @NonNull ImageView fragmentDialogInviteUrlMark, @NonNull TextView fragmentDialogRestTitle,
            @NonNull RelativeLayout fragmentDialogRestTitleArea) {
        this.rootView = rootView;
        this.buttonDivider = buttonDivider;
        this.fragmentDialogInviteArea = fragmentDialogInviteArea;
        this.fragmentDialogInviteButtonArea = fragmentDialogInviteButtonArea;
        this.fragmentDialogInviteByRoomkeyTitle = fragmentDialogInviteByRoomkeyTitle;
        this.fragmentDialogInviteByUrlTitle = fragmentDialogInviteByUrlTitle;
        this.fragmentDialogInviteCancel = fragmentDialogInviteCancel;
        this.fragmentDialogInviteDividerFromList = fragmentDialogInviteDividerFromList;
        this.fragmentDialogInviteDividerRoomKey = fragmentDialogInviteDividerRoomKey;
        this.fragmentDialogInviteDividerShare = fragmentDialogInviteDividerShare;
        this.fragmentDialogInviteDividerTop = fragmentDialogInviteDividerTop;
        this.fragmentDialogInviteExpire = fragmentDialogInviteExpire;
        this.fragmentDialogInviteLeft = fragmentDialogInviteLeft;
        this.fragmentDialogInviteOk = fragmentDialogInviteOk;
        this.fragmentDialogInviteRight = fragmentDialogInviteRight;
        this.fragmentDialogInviteRoomIcon = fragmentDialogInviteRoomIcon;
        this.fragmentDialogInviteRoomKeyArea = fragmentDialogInviteRoomKeyArea;
        this.fragmentDialogInviteRoomName = fragmentDialogInviteRoomName;
        this.fragmentDialogInviteRoomSetting = fragmentDialogInviteRoomSetting;
        this.fragmentDialogInviteRoomTop = fragmentDialogInviteRoomTop;
        this.fragmentDialogInviteRoomkey = fragmentDialogInviteRoomkey;
        this.fragmentDialogInviteSeek = fragmentDialogInviteSeek;
        this.fragmentDialogInviteSeekText = fragmentDialogInviteSeekText;
        this.fragmentDialogInviteSettingRoomArea = fragmentDialogInviteSettingRoomArea;
        this.fragmentDialogInviteShareUrlArea = fragmentDialogInviteShareUrlArea;
        this.fragmentDialogInviteToolbar = fragmentDialogInviteToolbar;
        this.fragmentDialogInviteUrl = fragmentDialogInviteUrl;
        this.fragmentDialogInviteUrlMark = fragmentDialogInviteUrlMark;
        this.fragmentDialogRestTitle = fragmentDialogRestTitle;
        this.fragmentDialogRestTitleArea = fragmentDialogRestTitleArea;
    }

    /**
     * Returns the same view that bind received and cast to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Form with no parent: the root is attached nowhere, and with no parent the inflater does not
     * turn the root's layout_ attributes into layout params.
     */
    @NonNull
    public static FragmentDialogInviteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot always false and attaches by hand afterwards, because inflating
     * with true would return the parent instead of the layout root that bind needs. Passing parent
     * still lets the inflater build layout params that suit it. When attachToParent is true,
     * parent must be non-null, otherwise addView throws a NullPointerException.
     */
    @NonNull
    public static FragmentDialogInviteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dialog_invite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects a view already inflated from this layout: each required ID must resolve under
     * rootView, and rootView itself must be a ConstraintLayout. Otherwise a NullPointerException
     * naming the missing ID is thrown, or the cast throws ClassCastException.
     */
    @NonNull
    public static FragmentDialogInviteBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it still holds the ID that failed.
        int id;
        // Labeled block: every failed lookup breaks out of it, skipping the constructor call and
        // landing on the error path below. Reaching the return at its end means that all lookups
        // succeeded.
        missingId: {
            id = R.id.button_divider;
            // Lookups run in the order written, so only the first missing ID is reported; for
            // example, if both button_divider and the OK button are absent, the message names
            // button_divider.
            View buttonDivider = ViewBindings.findChildViewById(rootView, id);
            if (buttonDivider == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_area;
            RelativeLayout fragmentDialogInviteArea = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteArea == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_button_area;
            LinearLayout fragmentDialogInviteButtonArea = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteButtonArea == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_by_roomkey_title;
            TextView fragmentDialogInviteByRoomkeyTitle = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteByRoomkeyTitle == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_by_url_title;
            TextView fragmentDialogInviteByUrlTitle = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteByUrlTitle == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_cancel;
            Button fragmentDialogInviteCancel = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteCancel == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_divider_from_list;
            View fragmentDialogInviteDividerFromList = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteDividerFromList == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_divider_room_key;
            View fragmentDialogInviteDividerRoomKey = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteDividerRoomKey == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_divider_share;
            View fragmentDialogInviteDividerShare = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteDividerShare == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_divider_top;
            View fragmentDialogInviteDividerTop = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteDividerTop == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_expire;
            TextView fragmentDialogInviteExpire = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteExpire == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_left;
            // findChildViewById is generic, so the assignment casts to Guideline here; a view of
            // another class under this ID throws ClassCastException rather than taking the
            // missingId break.
            Guideline fragmentDialogInviteLeft = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteLeft == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_ok;
            Button fragmentDialogInviteOk = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteOk == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_right;
            Guideline fragmentDialogInviteRight = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteRight == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_room_icon;
            RoundedImageView fragmentDialogInviteRoomIcon = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteRoomIcon == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_room_key_area;
            RelativeLayout fragmentDialogInviteRoomKeyArea = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteRoomKeyArea == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_room_name;
            TextView fragmentDialogInviteRoomName = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteRoomName == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_room_setting;
            TextView fragmentDialogInviteRoomSetting = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteRoomSetting == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_room_top;
            RelativeLayout fragmentDialogInviteRoomTop = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteRoomTop == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_roomkey;
            TextView fragmentDialogInviteRoomkey = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteRoomkey == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_seek;
            SeekArc fragmentDialogInviteSeek = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteSeek == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_seek_text;
            TextView fragmentDialogInviteSeekText = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteSeekText == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_setting_room_area;
            RelativeLayout fragmentDialogInviteSettingRoomArea = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteSettingRoomArea == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_share_url_area;
            RelativeLayout fragmentDialogInviteShareUrlArea = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteShareUrlArea == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_toolbar;
            // Kept as a plain View until the null check passes, so the nested binding is built
            // only for a view that exists.
            View fragmentDialogInviteToolbar = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteToolbar == null) {
                break missingId;
            }
            // Any exception ToolbarBinding.bind throws propagates straight out of this method
            // rather than through the missingId path.
            ToolbarBinding binding_fragmentDialogInviteToolbar = ToolbarBinding.bind(fragmentDialogInviteToolbar);

            id = R.id.fragment_dialog_invite_url;
            TextView fragmentDialogInviteUrl = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteUrl == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_invite_url_mark;
            ImageView fragmentDialogInviteUrlMark = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogInviteUrlMark == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_rest_title;
            TextView fragmentDialogRestTitle = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogRestTitle == null) {
                break missingId;
            }

            id = R.id.fragment_dialog_rest_title_area;
            RelativeLayout fragmentDialogRestTitleArea = ViewBindings.findChildViewById(rootView, id);
            if (fragmentDialogRestTitleArea == null) {
                break missingId;
            }

            // The root cast is checked only now, so a root that is not a ConstraintLayout fails
            // after every child has already been found.
            return new FragmentDialogInviteBinding((ConstraintLayout) rootView, buttonDivider,
                    fragmentDialogInviteArea, fragmentDialogInviteButtonArea,
                    fragmentDialogInviteByRoomkeyTitle, fragmentDialogInviteByUrlTitle,
                    fragmentDialogInviteCancel, fragmentDialogInviteDividerFromList,
                    fragmentDialogInviteDividerRoomKey, fragmentDialogInviteDividerShare,
                    fragmentDialogInviteDividerTop, fragmentDialogInviteExpire, fragmentDialogInviteLeft,
                    fragmentDialogInviteOk, fragmentDialogInviteRight, fragmentDialogInviteRoomIcon,
                    fragmentDialogInviteRoomKeyArea, fragmentDialogInviteRoomName,
                    fragmentDialogInviteRoomSetting, fragmentDialogInviteRoomTop,
                    fragmentDialogInviteRoomkey, fragmentDialogInviteSeek, fragmentDialogInviteSeekText,
                    fragmentDialogInviteSettingRoomArea, fragmentDialogInviteShareUrlArea,
                    binding_fragmentDialogInviteToolbar, fragmentDialogInviteUrl,
                    fragmentDialogInviteUrlMark, fragmentDialogRestTitle, fragmentDialogRestTitleArea);
        }
        // Turns the numeric ID into its resource name so the message is readable; getResourceName
        // itself throws Resources.NotFoundException if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException because the required reference would otherwise be null;
        // the fix on the caller's side is to bind a view from the matching layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
