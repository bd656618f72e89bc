/*
 * Holds typed references to the views of the talk room layout, plus two bindable variables: a
 * TalkRoomViewModel and a TalkRoomFragment.UserActionListener. Callers get an instance in one of
 * two ways. The static inflate overloads build the view tree from R.layout.fragment_talk_room, and
 * the bind overloads attach to a view tree that already exists. Both pass the data binding
 * component down to ViewDataBinding. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(). Once the binding exists, the caller supplies the view
 * model and listener through the abstract setters, and the getters read them back from the
 * protected fields.
 */
package co.jalterel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import co.jalterel.view.component.HandsFreeButton;
import co.jalterel.view.component.PttButton;
import co.jalterel.view.component.PttToHandsFreeSwitchView;
import co.jalterel.view.component.SwitchView;
import co.jalterel.view.fragment.TalkRoomFragment;
import co.jalterel.view.layout.RoomMembersLayout;
import co.jalterel.view.viewmodel.TalkRoomViewModel;

/**
 * Abstract because setViewModel and setListener have no body here. A concrete subclass must
 * implement them and store the values in mViewModel and mListener.
 */
public abstract class FragmentTalkRoomBinding extends ViewDataBinding {

    @NonNull
    public final ImageView batteryIcon;

    @NonNull
    public final TextView childToolbarTitle;

    @NonNull
    public final RelativeLayout content;

    public final DrawerDebugTalkBinding debugger;

    @NonNull
    public final ImageView deviceIcon;

    @NonNull
    public final RelativeLayout deviceIconView;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ImageView favoriteIcon;

    @NonNull
    public final RelativeLayout favoriteIconView;

    @NonNull
    public final TextView fragmentTalkRoomBadConnectionText;

    @NonNull
    public final TextView fragmentTalkRoomEndSwitchHintText;

    @NonNull
    public final ImageView fragmentTalkRoomIcon;

    @NonNull
    public final RelativeLayout fragmentTalkRoomIconArea;

    @NonNull
    public final RoomMembersLayout fragmentTalkRoomMembersLayout;

    @NonNull
    public final HandsFreeButton fragmentTalkRoomMuteButton;

    @NonNull
    public final PttButton fragmentTalkRoomPttButton;

    @NonNull
    public final FrameLayout fragmentTalkRoomPttOrHandsfreeButtonArea;

    @NonNull
    public final TextView fragmentTalkRoomReconnectStatusText;

    @NonNull
    public final ImageView fragmentTalkRoomShare;

    @NonNull
    public final TextView fragmentTalkRoomStatusText;

    @NonNull
    public final SwitchView fragmentTalkRoomSwitch;

    @NonNull
    public final FrameLayout mainContent;

    @NonNull
    public final TextView pptHandsfreeSwitchTitleHandsfree;

    @NonNull
    public final TextView pptHandsfreeSwitchTitlePush;

    @NonNull
    public final LinearLayout pttHandsfreeSwitchArea;

    @NonNull
    public final PttToHandsFreeSwitchView pttHandsfreeSwitchButton;

    @NonNull
    public final RelativeLayout pttOrHandsfreeArea;

    @NonNull
    public final Button recordButton;

    @NonNull
    public final TextView recordButtonTitle;

    @NonNull
    public final LinearLayout recordButtonView;

    @NonNull
    public final RelativeLayout recordingArea;

    @NonNull
    public final ImageView recordingIcon;

    @NonNull
    public final TextView recordingTitle;

    @NonNull
    public final TextView roomName;

    @NonNull
    public final ImageButton talkRoomBanner;

    @NonNull
    public final ImageView talkRoomBg;

    @NonNull
    public final View talkRoomOfflineMask;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Backs getViewModel. Nothing in this class assigns it, so it reads as null until a
     * setViewModel implementation stores a value.
     */
    @Bindable
    protected TalkRoomViewModel mViewModel;

    /**
     * Backs getListener and starts as null in the same way as mViewModel.
     */
    @Bindable
    protected TalkRoomFragment.UserActionListener mListener;

    /**
     * Receives each view already located in the inflated tree and keeps it in a final field, so
     * the references stay fixed for the binding's lifetime.
     */
    protected FragmentTalkRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView batteryIcon, TextView childToolbarTitle, RelativeLayout content,
        DrawerDebugTalkBinding debugger, ImageView deviceIcon, RelativeLayout deviceIconView,
        DrawerLayout drawerLayout, ImageView favoriteIcon, RelativeLayout favoriteIconView,
        TextView fragmentTalkRoomBadConnectionText, TextView fragmentTalkRoomEndSwitchHintText,
        ImageView fragmentTalkRoomIcon, RelativeLayout fragmentTalkRoomIconArea,
        RoomMembersLayout fragmentTalkRoomMembersLayout, HandsFreeButton fragmentTalkRoomMuteButton,
        PttButton fragmentTalkRoomPttButton, FrameLayout fragmentTalkRoomPttOrHandsfreeButtonArea,
        TextView fragmentTalkRoomReconnectStatusText, ImageView fragmentTalkRoomShare,
        TextView fragmentTalkRoomStatusText, SwitchView fragmentTalkRoomSwitch,
        FrameLayout mainContent, TextView pptHandsfreeSwitchTitleHandsfree,
        TextView pptHandsfreeSwitchTitlePush, LinearLayout pttHandsfreeSwitchArea,
        PttToHandsFreeSwitchView pttHandsfreeSwitchButton, RelativeLayout pttOrHandsfreeArea,
        Button recordButton, TextView recordButtonTitle, LinearLayout recordButtonView,
        RelativeLayout recordingArea, ImageView recordingIcon, TextView recordingTitle,
        TextView roomName, ImageButton talkRoomBanner, ImageView talkRoomBg,
        View talkRoomOfflineMask, Toolbar toolbar) {
        // Hands the component, root view and local field count to ViewDataBinding. That count
        // tells the base class how many observable fields it must track. It must run before any
        // field assignment, as Java requires.
        super(_bindingComponent, _root, _localFieldCount);
        this.batteryIcon = batteryIcon;
        this.childToolbarTitle = childToolbarTitle;
        this.content = content;
        this.debugger = debugger;
        this.deviceIcon = deviceIcon;
        this.deviceIconView = deviceIconView;
        this.drawerLayout = drawerLayout;
        this.favoriteIcon = favoriteIcon;
        this.favoriteIconView = favoriteIconView;
        this.fragmentTalkRoomBadConnectionText = fragmentTalkRoomBadConnectionText;
        this.fragmentTalkRoomEndSwitchHintText = fragmentTalkRoomEndSwitchHintText;
        this.fragmentTalkRoomIcon = fragmentTalkRoomIcon;
        this.fragmentTalkRoomIconArea = fragmentTalkRoomIconArea;
        this.fragmentTalkRoomMembersLayout = fragmentTalkRoomMembersLayout;
        this.fragmentTalkRoomMuteButton = fragmentTalkRoomMuteButton;
        this.fragmentTalkRoomPttButton = fragmentTalkRoomPttButton;
        this.fragmentTalkRoomPttOrHandsfreeButtonArea = fragmentTalkRoomPttOrHandsfreeButtonArea;
        this.fragmentTalkRoomReconnectStatusText = fragmentTalkRoomReconnectStatusText;
        this.fragmentTalkRoomShare = fragmentTalkRoomShare;
        this.fragmentTalkRoomStatusText = fragmentTalkRoomStatusText;
        this.fragmentTalkRoomSwitch = fragmentTalkRoomSwitch;
        this.mainContent = mainContent;
        this.pptHandsfreeSwitchTitleHandsfree = pptHandsfreeSwitchTitleHandsfree;
        this.pptHandsfreeSwitchTitlePush = pptHandsfreeSwitchTitlePush;
        this.pttHandsfreeSwitchArea = pttHandsfreeSwitchArea;
        this.pttHandsfreeSwitchButton = pttHandsfreeSwitchButton;
        this.pttOrHandsfreeArea = pttOrHandsfreeArea;
        this.recordButton = recordButton;
        this.recordButtonTitle = recordButtonTitle;
        this.recordButtonView = recordButtonView;
        this.recordingArea = recordingArea;
        this.recordingIcon = recordingIcon;
        this.recordingTitle = recordingTitle;
        this.roomName = roomName;
        this.talkRoomBanner = talkRoomBanner;
        this.talkRoomBg = talkRoomBg;
        this.talkRoomOfflineMask = talkRoomOfflineMask;
        this.toolbar = toolbar;
    }

    /**
     * An implementation should store the argument in mViewModel so that getViewModel returns it.
     * Passing null is allowed by the annotation.
     */
    public abstract void setViewModel(@Nullable TalkRoomViewModel viewModel);

    @Nullable
    public TalkRoomViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Same contract as setViewModel, but for mListener and getListener.
     */
    public abstract void setListener(@Nullable TalkRoomFragment.UserActionListener listener);

    @Nullable
    public TalkRoomFragment.UserActionListener getListener() {
        return mListener;
    }

    /**
     * The usual entry point. It forwards to the four-argument overload with the default component.
     * attachToRoot follows LayoutInflater rules: when it is true and root is non-null, the new
     * tree is added to root.
     */
    @NonNull
    public static FragmentTalkRoomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Resolves the layout through the fixed id R.layout.fragment_talk_room. The generic type
     * argument types the result as this binding class.
     */
    @Deprecated
    @NonNull
    public static FragmentTalkRoomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding object for its root. Passing
        // a root with attachToRoot false still lets the root view's layout parameters come from
        // that parent.
        return ViewDataBinding.<FragmentTalkRoomBinding>inflateInternal(inflater, co.jalterel.R.layout.fragment_talk_room, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent, so the new views are not attached anywhere. The caller must add the
     * root view to a container itself.
     */
    @NonNull
    public static FragmentTalkRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentTalkRoomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot false, LayoutInflater ignores the layout_ attributes
        // on the layout's outermost element. They only take effect once the caller adds the view
        // to a parent.
        return ViewDataBinding.<FragmentTalkRoomBinding>inflateInternal(inflater, co.jalterel.R.layout.fragment_talk_room, null, false, bindingComponent);
    }

    /**
     * For a view tree already inflated from fragment_talk_room. It uses the default component,
     * mirroring the inflate overloads.
     */
    public static FragmentTalkRoomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentTalkRoomBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The base bind method is typed to ViewDataBinding, so the cast narrows it. It relies on
        // the layout id matching this class.
        return (FragmentTalkRoomBinding)bind(bindingComponent, view, co.jalterel.R.layout.fragment_talk_room);
    }
}
