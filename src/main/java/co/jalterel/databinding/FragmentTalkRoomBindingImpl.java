/*
 * Binds the talk-room screen's views to a TalkRoomViewModel and a
 * TalkRoomFragment.UserActionListener, and forwards clicks on six views to that listener. The
 * included debugger binding and each of the 22 observables read from the view model own a local
 * field id from 0 to 22 and a matching dirty bit. A change notification sets that bit and requests
 * a rebind, and executeBindings then snapshots and clears the bits, rereads only the affected
 * observables and pushes their values into the views. Setting the view model or calling
 * invalidateAll marks everything dirty. The debugger binding gets the same lifecycle owner,
 * invalidation and listener, plus VAD values, and its own bindings run at the end of each pass.
 */
package co.jalterel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.jalterel.R;

/**
 * Also acts as the OnClickListener.Listener for its six click callbacks, so all view clicks funnel
 * into _internalCallbackOnClick, which picks the listener method by source id.
 */
public class FragmentTalkRoomBindingImpl extends FragmentTalkRoomBinding implements co.jalterel.generated.callback.OnClickListener.Listener {

    /**
     * Describes the one layout included at the root: index 0, the DrawerLayout, holds
     * drawer_debug_talk, whose binding mapBindings places in slot 26 of the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 38 is the size of the bindings array that mapBindings fills, and it must match the count
        // passed in the public constructor. Slots 0 to 25 hold tagged views and the include, and
        // slots 27 to 37 hold views known only by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(38);
        sIncludes.setIncludes(0, 
            new String[] {"drawer_debug_talk"},
            new int[] {26},
            new int[] {R.layout.drawer_debug_talk});
        // Maps plain view ids to bindings-array slots 27 to 37, so that views without any binding
        // expression can still be found by mapBindings and passed to the superclass fields, such
        // as the toolbar in slot 29.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_content, 27);
        sViewsWithIds.put(R.id.content, 28);
        sViewsWithIds.put(R.id.toolbar, 29);
        sViewsWithIds.put(R.id.child_toolbar_title, 30);
        sViewsWithIds.put(R.id.fragment_talk_room_share, 31);
        sViewsWithIds.put(R.id.ptt_or_handsfree_area, 32);
        sViewsWithIds.put(R.id.fragment_talk_room_ptt_or_handsfree_button_area, 33);
        sViewsWithIds.put(R.id.ptt_handsfree_switch_area, 34);
        sViewsWithIds.put(R.id.record_button_view, 35);
        sViewsWithIds.put(R.id.recording_icon, 36);
        sViewsWithIds.put(R.id.favorite_icon_view, 37);
    }
    /**
     * Bits 0 to 22 mark one observable each, using the local field id as the bit index, so field 4
     * is 0x10. Bit 23 (0x800000) marks a new listener, bit 24 (0x1000000) a new view model, and
     * bit 25 (0x2000000) a full invalidation. Every read and write happens under
     * synchronized(this). The starting value of -1 reports pending work until the constructor's
     * invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCallback32;
    /**
     * Each callback wraps this binding with a source id, from mCallback31 with id 1 to mCallback36
     * with id 6. A click on a view holding one of them calls _internalCallbackOnClick with that
     * id.
     */
    private final android.view.View.OnClickListener mCallback31;
    private final android.view.View.OnClickListener mCallback35;
    private final android.view.View.OnClickListener mCallback36;
    private final android.view.View.OnClickListener mCallback33;
    private final android.view.View.OnClickListener mCallback34;

    /**
     * Entry point used when inflating or binding an existing root. It collects all views and the
     * included binding into one array before delegating to the private constructor.
     */
    public FragmentTalkRoomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills the array by binding tags, the
        // include table and the id table above. The private constructor's casts rely on that slot
        // layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    /**
     * Hands every view slot to the superclass fields, clears the binding tags, builds the click
     * callbacks and finally marks everything dirty, in that order, so that the first binding pass
     * sees complete state.
     */
    private FragmentTalkRoomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 23 is the number of local observable field ids, 0 through 22, which matches the cases in
        // onFieldChange and the ids passed to updateRegistration.
        super(bindingComponent, root, 23
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[30]
            , (android.widget.RelativeLayout) bindings[28]
            , (co.jalterel.databinding.DrawerDebugTalkBinding) bindings[26]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.RelativeLayout) bindings[23]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.RelativeLayout) bindings[37]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (co.jalterel.view.layout.RoomMembersLayout) bindings[12]
            , (co.jalterel.view.component.HandsFreeButton) bindings[14]
            , (co.jalterel.view.component.PttButton) bindings[13]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextView) bindings[9]
            , (co.jalterel.view.component.SwitchView) bindings[7]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[34]
            , (co.jalterel.view.component.PttToHandsFreeSwitchView) bindings[16]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.Button) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[29]
            );
        // The layout tags used to locate these views are cleared once the views are held in
        // fields, so the tags no longer carry binding markers.
        this.batteryIcon.setTag(null);
        // Registers the included drawer binding as a child, so that its changes reach
        // onFieldChange under local id 11 and its pending state can be tracked.
        setContainedBinding(this.debugger);
        this.deviceIcon.setTag(null);
        this.deviceIconView.setTag(null);
        this.drawerLayout.setTag(null);
        this.favoriteIcon.setTag(null);
        this.fragmentTalkRoomBadConnectionText.setTag(null);
        this.fragmentTalkRoomEndSwitchHintText.setTag(null);
        this.fragmentTalkRoomIcon.setTag(null);
        this.fragmentTalkRoomIconArea.setTag(null);
        this.fragmentTalkRoomMembersLayout.setTag(null);
        this.fragmentTalkRoomMuteButton.setTag(null);
        this.fragmentTalkRoomPttButton.setTag(null);
        this.fragmentTalkRoomReconnectStatusText.setTag(null);
        this.fragmentTalkRoomStatusText.setTag(null);
        this.fragmentTalkRoomSwitch.setTag(null);
        this.pptHandsfreeSwitchTitleHandsfree.setTag(null);
        this.pptHandsfreeSwitchTitlePush.setTag(null);
        this.pttHandsfreeSwitchButton.setTag(null);
        this.recordButton.setTag(null);
        this.recordButtonTitle.setTag(null);
        this.recordingArea.setTag(null);
        this.recordingTitle.setTag(null);
        this.roomName.setTag(null);
        this.talkRoomBanner.setTag(null);
        this.talkRoomBg.setTag(null);
        this.talkRoomOfflineMask.setTag(null);
        // Marks the root view as owned by this binding, so that later lookups from the root view
        // return this instance.
        setRootTag(root);
        // listeners
        mCallback32 = new co.jalterel.generated.callback.OnClickListener(this, 2);
        // The callbacks are created before invalidateAll, because the first executeBindings
        // attaches them to views when the full-invalidation bit is set.
        mCallback31 = new co.jalterel.generated.callback.OnClickListener(this, 1);
        mCallback35 = new co.jalterel.generated.callback.OnClickListener(this, 5);
        mCallback36 = new co.jalterel.generated.callback.OnClickListener(this, 6);
        mCallback33 = new co.jalterel.generated.callback.OnClickListener(this, 3);
        mCallback34 = new co.jalterel.generated.callback.OnClickListener(this, 4);
        // Sets only bit 25. Every binding block in executeBindings tests that bit, so the first
        // pass writes every view.
        invalidateAll();
    }

    /**
     * Forces a complete rebind of this screen and of the included debugger binding.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR. Any earlier per-field bits can be
                // dropped because bit 25 alone is part of every mask tested in executeBindings.
                mDirtyFlags = 0x2000000L;
        }
        // Invalidates the child separately, because its dirty state lives in its own binding and
        // is not covered by this binding's flags.
        debugger.invalidateAll();
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next pass merge into one pass.
        requestRebind();
    }

    /**
     * Reports true while this binding or the included debugger binding still has unapplied
     * changes. Both are checked, because executeBindings flushes them together.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This is checked outside the lock, so the child's own synchronization is not held while
        // this binding's monitor is held.
        if (debugger.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Used by the data-binding runtime to set a layout variable by its BR id: 7 goes to the
     * listener setter and 13 to the view-model setter, the same ids those setters pass to
     * notifyPropertyChanged. The cast throws ClassCastException if the object is of the wrong
     * type.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setListener((co.jalterel.view.fragment.TalkRoomFragment.UserActionListener) variable);
        }
        else if (13 == variableId) {
            setViewModel((co.jalterel.view.viewmodel.TalkRoomViewModel) variable);
        }
        else {
            // An unknown variable id changes nothing and returns false, so the caller can tell
            // that this layout does not declare that variable.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the listener used both by the click callbacks and by the debugger binding. Null is
     * allowed: clicks are then ignored, and the debugger receives null.
     */
    @Override
    public void setListener(@Nullable co.jalterel.view.fragment.TalkRoomFragment.UserActionListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Only bit 23 is set. In executeBindings this bit falls outside the 0x37ff7ff read
            // mask, so a listener change alone skips all view-model reads and only re-runs
            // debugger.setListener.
            mDirtyFlags |= 0x800000L;
        }
        // Tells observers of this binding that the variable with id 7 changed. Then the rebind is
        // requested through super, which bypasses any override.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Swapping the view model makes executeBindings read every observable from the new instance
     * and move each of the 22 registrations over to it. A null view model leaves every value at
     * its default, such as false, 0 or null.
     */
    @Override
    public void setViewModel(@Nullable co.jalterel.view.viewmodel.TalkRoomViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 24 is included in every view-model mask, so 0x1000000 & 0x3000004 is not 0, and
            // each observable block runs on the next pass.
            mDirtyFlags |= 0x1000000L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Passes the owner down so that the included debugger binding follows the same lifecycle as
     * this screen.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        debugger.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Receives change notifications from registered observables and from the debugger binding,
     * keyed by the local field id given at registration. A true result means a bit was set and a
     * rebind is wanted. An id outside 0 to 22 falls through and returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsOfflineMaskVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsOnline((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelRoom((androidx.databinding.ObservableField<co.jalterel.data.model.Room>) object, fieldId);
            case 3 :
                return onChangeViewModelIsMuteButtonVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelIsMuteButtonChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelTalkingUser((androidx.databinding.ObservableField<java.lang.Long>) object, fieldId);
            case 6 :
                return onChangeViewModelIsPttButtonEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelIsRoomSwitchOn((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelIsBannerVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeViewModelIsReConnectingStatusTextVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeViewModelBatteryIconVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                // Id 11 is the child binding registered by setContainedBinding, not a view-model
                // field. Its bit, 0x800, sits in no mask in executeBindings, and the pass it
                // triggers ends by running the child's bindings.
                return onChangeDebugger((co.jalterel.databinding.DrawerDebugTalkBinding) object, fieldId);
            case 12 :
                return onChangeViewModelRoomSwitchHintText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelIsBadConnectionStatusTextVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeViewModelBatteryIconImageRes((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 15 :
                return onChangeViewModelRoomName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeViewModelIsPttButtonVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 17 :
                return onChangeViewModelIsPttToHandsfreeSwitchEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 18 :
                return onChangeViewModelOutputsCanVadParamsUpdate((androidx.databinding.ObservableBoolean) object, fieldId);
            case 19 :
                return onChangeViewModelIsPttButtonChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 20 :
                return onChangeViewModelDeviceIconImageRes((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 21 :
                return onChangeViewModelVadParams((androidx.databinding.ObservableField<co.jalterel.core.VadParams>) object, fieldId);
            case 22 :
                return onChangeViewModelIsConnectingStatusTextVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Every onChange handler below has the same shape. Only a notification with fieldId BR._all,
     * meaning the whole observable changed, sets the bit of its local id, here bit 0, and returns
     * true. A notification for any other property id is ignored and returns false, so no rebind
     * follows.
     */
    private boolean onChangeViewModelIsOfflineMaskVisible(androidx.databinding.ObservableBoolean ViewModelIsOfflineMaskVisible, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsOnline(androidx.databinding.ObservableBoolean ViewModelIsOnline, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 2 covers the whole Room object. Any replacement of it reruns every Room-driven view
     * update together: favorite icon, room icon, members, recording area and title, and
     * background.
     */
    private boolean onChangeViewModelRoom(androidx.databinding.ObservableField<co.jalterel.data.model.Room> ViewModelRoom, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsMuteButtonVisible(androidx.databinding.ObservableBoolean ViewModelIsMuteButtonVisible, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsMuteButtonChecked(androidx.databinding.ObservableBoolean ViewModelIsMuteButtonChecked, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTalkingUser(androidx.databinding.ObservableField<java.lang.Long> ViewModelTalkingUser, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPttButtonEnabled(androidx.databinding.ObservableBoolean ViewModelIsPttButtonEnabled, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRoomSwitchOn(androidx.databinding.ObservableBoolean ViewModelIsRoomSwitchOn, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsBannerVisible(androidx.databinding.ObservableBoolean ViewModelIsBannerVisible, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsReConnectingStatusTextVisible(androidx.databinding.ObservableBoolean ViewModelIsReConnectingStatusTextVisible, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBatteryIconVisible(androidx.databinding.ObservableBoolean ViewModelBatteryIconVisible, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks the child binding as changed. No view update in executeBindings tests bit 0x800, and
     * the child's own bindings still run through executeBindingsOn at the end of the pass.
     */
    private boolean onChangeDebugger(co.jalterel.databinding.DrawerDebugTalkBinding Debugger, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRoomSwitchHintText(androidx.databinding.ObservableField<java.lang.String> ViewModelRoomSwitchHintText, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsBadConnectionStatusTextVisible(androidx.databinding.ObservableBoolean ViewModelIsBadConnectionStatusTextVisible, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBatteryIconImageRes(androidx.databinding.ObservableField<java.lang.Integer> ViewModelBatteryIconImageRes, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRoomName(androidx.databinding.ObservableField<java.lang.String> ViewModelRoomName, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPttButtonVisible(androidx.databinding.ObservableBoolean ViewModelIsPttButtonVisible, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPttToHandsfreeSwitchEnabled(androidx.databinding.ObservableBoolean ViewModelIsPttToHandsfreeSwitchEnabled, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The observable behind id 18 is reached through viewModel.getOutputs() rather than through
     * the view model itself, but it is tracked like the others.
     */
    private boolean onChangeViewModelOutputsCanVadParamsUpdate(androidx.databinding.ObservableBoolean ViewModelOutputsCanVadParamsUpdate, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPttButtonChecked(androidx.databinding.ObservableBoolean ViewModelIsPttButtonChecked, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceIconImageRes(androidx.databinding.ObservableField<java.lang.Integer> ViewModelDeviceIconImageRes, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 21 carries the VadParams object forwarded to the debugger drawer. Bit 0x200000 reappears
     * in the 0x3200000 mask in executeBindings.
     */
    private boolean onChangeViewModelVadParams(androidx.databinding.ObservableField<co.jalterel.core.VadParams> ViewModelVadParams, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsConnectingStatusTextVisible(androidx.databinding.ObservableBoolean ViewModelIsConnectingStatusTextVisible, int fieldId) {
        if (fieldId == co.jalterel.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass. It takes and clears the dirty bits, then reads each dirty observable
     * from the current view model and re-registers it under its local id. It converts the values
     * into visibility, alpha, color and text, writes them only into the views whose bits are set,
     * and finally flushes the debugger binding. Each condition ORs one field bit with bits 24 and
     * 25, so a new view model or a full invalidation refreshes everything.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means that a change arriving while views are being
        // updated sets a fresh bit and is handled in the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once into locals, so one pass uses a single consistent listener
        // and view model even if a setter runs meanwhile.
        co.jalterel.view.fragment.TalkRoomFragment.UserActionListener listener = mListener;
        co.jalterel.view.viewmodel.TalkRoomViewModel viewModel = mViewModel;
        // These defaults apply whenever the view model, an observable or its value is null.
        // Example: with no view model, the offline mask gets visibility 0, which is View.VISIBLE,
        // while a null view-model argument to the ternaries below would give INVISIBLE.
        int viewModelIsOfflineMaskVisibleVisible = 0;
        boolean viewModelIsOnlineGet = false;
        float viewModelIsOnlineAlpha = 0.0f;
        co.jalterel.data.model.Room viewModelRoomGet = null;
        java.lang.String viewModelRoomBackground = null;
        java.lang.String viewModelRoomIcon = null;
        boolean viewModelRoomFavorite = false;
        int viewModelRoomIsRecordingVisible = 0;
        java.lang.String recordingTitleText = null;
        boolean viewModelIsMuteButtonVisibleGet = false;
        int viewModelIsMuteButtonVisibleVisible = 0;
        int pptHandsfreeSwitchTitleHandsfreeTextColor = 0;
        boolean viewModelIsMuteButtonCheckedGet = false;
        java.lang.Long viewModelTalkingUserGet = null;
        boolean viewModelIsPttButtonEnabledGet = false;
        boolean viewModelIsRoomSwitchOnGet = false;
        int viewModelIsBannerVisibleVisible = 0;
        int viewModelIsReConnectingStatusTextVisibleVisible = 0;
        int viewModelBatteryIconVisibleVisible = 0;
        java.lang.String viewModelRoomSwitchHintTextGet = null;
        int viewModelIsBadConnectionStatusTextVisibleVisible = 0;
        int viewModelBatteryIconImageResGet = 0;
        java.lang.String viewModelRoomNameGet = null;
        int viewModelIsPttButtonVisibleVisible = 0;
        int pptHandsfreeSwitchTitlePushTextColor = 0;
        boolean viewModelIsPttToHandsfreeSwitchEnabledGet = false;
        boolean viewModelOutputsCanVadParamsUpdateGet = false;
        boolean viewModelIsPttButtonCheckedGet = false;
        int viewModelDeviceIconImageResGet = 0;
        co.jalterel.core.VadParams viewModelVadParamsGet = null;
        int viewModelIsConnectingStatusTextVisibleVisible = 0;

        // 0x37ff7ff covers bits 0 to 10, 12 to 22, 24 and 25. It leaves out the debugger bit
        // (0x800) and the listener bit (0x800000), so a pass caused only by those skips every
        // view-model read below.
        if ((dirtyFlags & 0x37ff7ffL) != 0) {
            // The pattern for each block is: read the observable from the view model, register it,
            // then read its value. Registration happens even when the observable is null, which
            // drops the listener on a previous one.
            if ((dirtyFlags & 0x3000001L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsOfflineMaskVisible = null;
                boolean viewModelIsOfflineMaskVisibleGet = false;
                if (viewModel != null) {
                    // read viewModel.isOfflineMaskVisible
                    viewModelIsOfflineMaskVisible = viewModel.isOfflineMaskVisible();
                }
                // updateRegistration attaches this binding to the observable under local id 0, so
                // that a later set() reaches onFieldChange case 0. Passing a different instance,
                // or null, first detaches the old one.
                updateRegistration(0, viewModelIsOfflineMaskVisible);
                if (viewModelIsOfflineMaskVisible != null) {
                    // read viewModel.isOfflineMaskVisible.get()
                    viewModelIsOfflineMaskVisibleGet = viewModelIsOfflineMaskVisible.get();
                }
                if((dirtyFlags & 0x3000001L) != 0) {
                    if(viewModelIsOfflineMaskVisibleGet) {
                            dirtyFlags |= 0x800000000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000000L;
                    }
                }
                // False gives INVISIBLE rather than GONE, so the mask keeps its place in the
                // layout when hidden.
                viewModelIsOfflineMaskVisibleVisible = ((viewModelIsOfflineMaskVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x3000002L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsOnline = null;
                if (viewModel != null) {
                    // read viewModel.isOnline
                    viewModelIsOnline = viewModel.isOnline();
                }
                updateRegistration(1, viewModelIsOnline);
                if (viewModelIsOnline != null) {
                    // read viewModel.isOnline.get()
                    viewModelIsOnlineGet = viewModelIsOnline.get();
                }
                if((dirtyFlags & 0x3000002L) != 0) {
                    if(viewModelIsOnlineGet) {
                            dirtyFlags |= 0x200000000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000000L;
                    }
                }
                // Online keeps the PTT button, the record button and its title fully opaque at
                // 1.0. Offline dims them to 0.5 alpha and, further down, disables the record
                // button.
                viewModelIsOnlineAlpha = ((viewModelIsOnlineGet) ? (1.0f) : (0.5f));
            }
            if ((dirtyFlags & 0x3000004L) != 0) {
                androidx.databinding.ObservableField<co.jalterel.data.model.Room> viewModelRoom = null;
                boolean viewModelRoomIsRecording = false;
                long viewModelRoomId = 0;
                if (viewModel != null) {
                    // read viewModel.room
                    viewModelRoom = viewModel.getRoom();
                }
                updateRegistration(2, viewModelRoom);
                if (viewModelRoom != null) {
                    // read viewModel.room.get()
                    viewModelRoomGet = viewModelRoom.get();
                }
                // With no Room, every derived value stays at its default: not recording, so the
                // recording area is INVISIBLE; not favorite; null background and icon; and an id
                // of 0.
                if (viewModelRoomGet != null) {
                    // read viewModel.room.isRecording()
                    viewModelRoomIsRecording = viewModelRoomGet.isRecording();
                    // read viewModel.room.background
                    viewModelRoomBackground = viewModelRoomGet.getBackground();
                    // read viewModel.room.id
                    viewModelRoomId = viewModelRoomGet.getId();
                    // read viewModel.room.icon
                    viewModelRoomIcon = viewModelRoomGet.getIcon();
                    // read viewModel.room.isFavorite()
                    viewModelRoomFavorite = viewModelRoomGet.isFavorite();
                }
                if((dirtyFlags & 0x3000004L) != 0) {
                    if(viewModelRoomIsRecording) {
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000L;
                    }
                }
                // Like the other visibility flags, the recording area is hidden with INVISIBLE and
                // keeps its space.
                viewModelRoomIsRecordingVisible = ((viewModelRoomIsRecording) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // The rec_room string from recordingTitle's resources is used as a format pattern
                // with the room id as a long argument. When no Room is set, the id 0 is formatted.
                recordingTitleText = java.lang.String.format(recordingTitle.getResources().getString(R.string.rec_room), viewModelRoomId);
            }
            if ((dirtyFlags & 0x3000008L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsMuteButtonVisible = null;
                if (viewModel != null) {
                    // read viewModel.isMuteButtonVisible
                    viewModelIsMuteButtonVisible = viewModel.isMuteButtonVisible();
                }
                updateRegistration(3, viewModelIsMuteButtonVisible);
                if (viewModelIsMuteButtonVisible != null) {
                    // read viewModel.isMuteButtonVisible.get()
                    viewModelIsMuteButtonVisibleGet = viewModelIsMuteButtonVisible.get();
                }
                if((dirtyFlags & 0x3000008L) != 0) {
                    if(viewModelIsMuteButtonVisibleGet) {
                            dirtyFlags |= 0x20000880000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000440000000L;
                    }
                }
                // One flag drives three views. When the mute button is visible, the hands-free
                // title is drawn in white and the switch button is checked; otherwise the title
                // uses translucent_gray and the switch is unchecked.
                pptHandsfreeSwitchTitleHandsfreeTextColor = ((viewModelIsMuteButtonVisibleGet) ? (getColorFromResource(pptHandsfreeSwitchTitleHandsfree, R.color.white)) : (getColorFromResource(pptHandsfreeSwitchTitleHandsfree, R.color.translucent_gray)));
                viewModelIsMuteButtonVisibleVisible = ((viewModelIsMuteButtonVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // The checked state is kept apart from mute-button visibility, so toggling the mute
            // state never reruns the title color and switch updates.
            if ((dirtyFlags & 0x3000010L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsMuteButtonChecked = null;
                if (viewModel != null) {
                    // read viewModel.isMuteButtonChecked
                    viewModelIsMuteButtonChecked = viewModel.isMuteButtonChecked();
                }
                updateRegistration(4, viewModelIsMuteButtonChecked);
                if (viewModelIsMuteButtonChecked != null) {
                    // read viewModel.isMuteButtonChecked.get()
                    viewModelIsMuteButtonCheckedGet = viewModelIsMuteButtonChecked.get();
                }
            }
            // The talking user is a nullable Long and is passed through unchanged, null included,
            // to the members layout.
            if ((dirtyFlags & 0x3000020L) != 0) {
                androidx.databinding.ObservableField<java.lang.Long> viewModelTalkingUser = null;
                if (viewModel != null) {
                    // read viewModel.talkingUser
                    viewModelTalkingUser = viewModel.getTalkingUser();
                }
                updateRegistration(5, viewModelTalkingUser);
                if (viewModelTalkingUser != null) {
                    // read viewModel.talkingUser.get()
                    viewModelTalkingUserGet = viewModelTalkingUser.get();
                }
            }
            if ((dirtyFlags & 0x3000040L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsPttButtonEnabled = null;
                if (viewModel != null) {
                    // read viewModel.isPttButtonEnabled
                    viewModelIsPttButtonEnabled = viewModel.isPttButtonEnabled();
                }
                updateRegistration(6, viewModelIsPttButtonEnabled);
                if (viewModelIsPttButtonEnabled != null) {
                    // read viewModel.isPttButtonEnabled.get()
                    viewModelIsPttButtonEnabledGet = viewModelIsPttButtonEnabled.get();
                }
            }
            if ((dirtyFlags & 0x3000080L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsRoomSwitchOn = null;
                if (viewModel != null) {
                    // read viewModel.isRoomSwitchOn
                    viewModelIsRoomSwitchOn = viewModel.isRoomSwitchOn();
                }
                updateRegistration(7, viewModelIsRoomSwitchOn);
                if (viewModelIsRoomSwitchOn != null) {
                    // read viewModel.isRoomSwitchOn.get()
                    viewModelIsRoomSwitchOnGet = viewModelIsRoomSwitchOn.get();
                }
            }
            if ((dirtyFlags & 0x3000100L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsBannerVisible = null;
                boolean viewModelIsBannerVisibleGet = false;
                if (viewModel != null) {
                    // read viewModel.isBannerVisible
                    viewModelIsBannerVisible = viewModel.isBannerVisible();
                }
                updateRegistration(8, viewModelIsBannerVisible);
                if (viewModelIsBannerVisible != null) {
                    // read viewModel.isBannerVisible.get()
                    viewModelIsBannerVisibleGet = viewModelIsBannerVisible.get();
                }
                if((dirtyFlags & 0x3000100L) != 0) {
                    if(viewModelIsBannerVisibleGet) {
                            dirtyFlags |= 0x20000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000000L;
                    }
                }
                // Unlike the other flags, a hidden banner uses GONE, so it takes no layout space
                // when not shown.
                viewModelIsBannerVisibleVisible = ((viewModelIsBannerVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x3000200L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsReConnectingStatusTextVisible = null;
                boolean viewModelIsReConnectingStatusTextVisibleGet = false;
                if (viewModel != null) {
                    // read viewModel.isReConnectingStatusTextVisible
                    viewModelIsReConnectingStatusTextVisible = viewModel.isReConnectingStatusTextVisible();
                }
                updateRegistration(9, viewModelIsReConnectingStatusTextVisible);
                if (viewModelIsReConnectingStatusTextVisible != null) {
                    // read viewModel.isReConnectingStatusTextVisible.get()
                    viewModelIsReConnectingStatusTextVisibleGet = viewModelIsReConnectingStatusTextVisible.get();
                }
                if((dirtyFlags & 0x3000200L) != 0) {
                    if(viewModelIsReConnectingStatusTextVisibleGet) {
                            dirtyFlags |= 0x8000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000000L;
                    }
                }
                viewModelIsReConnectingStatusTextVisibleVisible = ((viewModelIsReConnectingStatusTextVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x3000400L) != 0) {
                androidx.databinding.ObservableBoolean viewModelBatteryIconVisible = null;
                boolean viewModelBatteryIconVisibleGet = false;
                if (viewModel != null) {
                    // read viewModel.batteryIconVisible
                    viewModelBatteryIconVisible = viewModel.getBatteryIconVisible();
                }
                updateRegistration(10, viewModelBatteryIconVisible);
                if (viewModelBatteryIconVisible != null) {
                    // read viewModel.batteryIconVisible.get()
                    viewModelBatteryIconVisibleGet = viewModelBatteryIconVisible.get();
                }
                if((dirtyFlags & 0x3000400L) != 0) {
                    if(viewModelBatteryIconVisibleGet) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                viewModelBatteryIconVisibleVisible = ((viewModelBatteryIconVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x3001000L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelRoomSwitchHintText = null;
                if (viewModel != null) {
                    // read viewModel.roomSwitchHintText
                    viewModelRoomSwitchHintText = viewModel.getRoomSwitchHintText();
                }
                updateRegistration(12, viewModelRoomSwitchHintText);
                if (viewModelRoomSwitchHintText != null) {
                    // read viewModel.roomSwitchHintText.get()
                    viewModelRoomSwitchHintTextGet = viewModelRoomSwitchHintText.get();
                }
            }
            if ((dirtyFlags & 0x3002000L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsBadConnectionStatusTextVisible = null;
                boolean viewModelIsBadConnectionStatusTextVisibleGet = false;
                if (viewModel != null) {
                    // read viewModel.isBadConnectionStatusTextVisible
                    viewModelIsBadConnectionStatusTextVisible = viewModel.isBadConnectionStatusTextVisible();
                }
                updateRegistration(13, viewModelIsBadConnectionStatusTextVisible);
                if (viewModelIsBadConnectionStatusTextVisible != null) {
                    // read viewModel.isBadConnectionStatusTextVisible.get()
                    viewModelIsBadConnectionStatusTextVisibleGet = viewModelIsBadConnectionStatusTextVisible.get();
                }
                if((dirtyFlags & 0x3002000L) != 0) {
                    if(viewModelIsBadConnectionStatusTextVisibleGet) {
                            dirtyFlags |= 0x2000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000000L;
                    }
                }
                viewModelIsBadConnectionStatusTextVisibleVisible = ((viewModelIsBadConnectionStatusTextVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x3004000L) != 0) {
                androidx.databinding.ObservableField<java.lang.Integer> viewModelBatteryIconImageRes = null;
                if (viewModel != null) {
                    // read viewModel.batteryIconImageRes
                    viewModelBatteryIconImageRes = viewModel.getBatteryIconImageRes();
                }
                // safeUnbox turns a null Integer, whether from a null observable or a null value,
                // into 0 before setImageResource receives it.
                updateRegistration(14, viewModelBatteryIconImageRes);
                // read viewModel.batteryIconImageRes.get()
                viewModelBatteryIconImageResGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBatteryIconImageRes != null ? viewModelBatteryIconImageRes.get() : null);
            }
            if ((dirtyFlags & 0x3008000L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelRoomName = null;
                if (viewModel != null) {
                    // read viewModel.roomName
                    viewModelRoomName = viewModel.getRoomName();
                }
                updateRegistration(15, viewModelRoomName);
                if (viewModelRoomName != null) {
                    // read viewModel.roomName.get()
                    viewModelRoomNameGet = viewModelRoomName.get();
                }
            }
            // PTT-button visibility also sets the push title color, white when visible and
            // translucent_gray when hidden. This mirrors the mute-button block for the hands-free
            // title.
            if ((dirtyFlags & 0x3010000L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsPttButtonVisible = null;
                boolean viewModelIsPttButtonVisibleGet = false;
                if (viewModel != null) {
                    // read viewModel.isPttButtonVisible
                    viewModelIsPttButtonVisible = viewModel.isPttButtonVisible();
                }
                updateRegistration(16, viewModelIsPttButtonVisible);
                if (viewModelIsPttButtonVisible != null) {
                    // read viewModel.isPttButtonVisible.get()
                    viewModelIsPttButtonVisibleGet = viewModelIsPttButtonVisible.get();
                }
                if((dirtyFlags & 0x3010000L) != 0) {
                    if(viewModelIsPttButtonVisibleGet) {
                            dirtyFlags |= 0x88000000000L;
                    }
                    else {
                            dirtyFlags |= 0x44000000000L;
                    }
                }
                viewModelIsPttButtonVisibleVisible = ((viewModelIsPttButtonVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                pptHandsfreeSwitchTitlePushTextColor = ((viewModelIsPttButtonVisibleGet) ? (getColorFromResource(pptHandsfreeSwitchTitlePush, R.color.white)) : (getColorFromResource(pptHandsfreeSwitchTitlePush, R.color.translucent_gray)));
            }
            if ((dirtyFlags & 0x3020000L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsPttToHandsfreeSwitchEnabled = null;
                if (viewModel != null) {
                    // read viewModel.isPttToHandsfreeSwitchEnabled
                    viewModelIsPttToHandsfreeSwitchEnabled = viewModel.isPttToHandsfreeSwitchEnabled();
                }
                updateRegistration(17, viewModelIsPttToHandsfreeSwitchEnabled);
                if (viewModelIsPttToHandsfreeSwitchEnabled != null) {
                    // read viewModel.isPttToHandsfreeSwitchEnabled.get()
                    viewModelIsPttToHandsfreeSwitchEnabledGet = viewModelIsPttToHandsfreeSwitchEnabled.get();
                }
            }
            if ((dirtyFlags & 0x3040000L) != 0) {
                // The outputs object is read first and may be null. In that case the observable is
                // null, the registration at id 18 is cleared, and canUpdate stays false.
                co.jalterel.view.viewmodel.TalkRoomViewModelOutputs viewModelOutputs = null;
                androidx.databinding.ObservableBoolean viewModelOutputsCanVadParamsUpdate = null;
                if (viewModel != null) {
                    // read viewModel.outputs
                    viewModelOutputs = viewModel.getOutputs();
                }
                if (viewModelOutputs != null) {
                    // read viewModel.outputs.canVadParamsUpdate
                    viewModelOutputsCanVadParamsUpdate = viewModelOutputs.getCanVadParamsUpdate();
                }
                updateRegistration(18, viewModelOutputsCanVadParamsUpdate);
                if (viewModelOutputsCanVadParamsUpdate != null) {
                    // read viewModel.outputs.canVadParamsUpdate.get()
                    viewModelOutputsCanVadParamsUpdateGet = viewModelOutputsCanVadParamsUpdate.get();
                }
            }
            if ((dirtyFlags & 0x3080000L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsPttButtonChecked = null;
                if (viewModel != null) {
                    // read viewModel.isPttButtonChecked
                    viewModelIsPttButtonChecked = viewModel.isPttButtonChecked();
                }
                updateRegistration(19, viewModelIsPttButtonChecked);
                if (viewModelIsPttButtonChecked != null) {
                    // read viewModel.isPttButtonChecked.get()
                    viewModelIsPttButtonCheckedGet = viewModelIsPttButtonChecked.get();
                }
            }
            if ((dirtyFlags & 0x3100000L) != 0) {
                androidx.databinding.ObservableField<java.lang.Integer> viewModelDeviceIconImageRes = null;
                if (viewModel != null) {
                    // read viewModel.deviceIconImageRes
                    viewModelDeviceIconImageRes = viewModel.getDeviceIconImageRes();
                }
                // As with the battery icon, a missing resource id is unboxed to 0.
                updateRegistration(20, viewModelDeviceIconImageRes);
                // read viewModel.deviceIconImageRes.get()
                viewModelDeviceIconImageResGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDeviceIconImageRes != null ? viewModelDeviceIconImageRes.get() : null);
            }
            if ((dirtyFlags & 0x3200000L) != 0) {
                androidx.databinding.ObservableField<co.jalterel.core.VadParams> viewModelVadParams = null;
                if (viewModel != null) {
                    // read viewModel.vadParams
                    viewModelVadParams = viewModel.getVadParams();
                }
                updateRegistration(21, viewModelVadParams);
                if (viewModelVadParams != null) {
                    // read viewModel.vadParams.get()
                    viewModelVadParamsGet = viewModelVadParams.get();
                }
            }
            // This block drives fragmentTalkRoomStatusText, which is separate from the
            // reconnecting text (id 9) and the bad-connection text (id 13), each with its own
            // flag.
            if ((dirtyFlags & 0x3400000L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsConnectingStatusTextVisible = null;
                boolean viewModelIsConnectingStatusTextVisibleGet = false;
                if (viewModel != null) {
                    // read viewModel.isConnectingStatusTextVisible
                    viewModelIsConnectingStatusTextVisible = viewModel.isConnectingStatusTextVisible();
                }
                updateRegistration(22, viewModelIsConnectingStatusTextVisible);
                if (viewModelIsConnectingStatusTextVisible != null) {
                    // read viewModel.isConnectingStatusTextVisible.get()
                    viewModelIsConnectingStatusTextVisibleGet = viewModelIsConnectingStatusTextVisible.get();
                }
                if((dirtyFlags & 0x3400000L) != 0) {
                    if(viewModelIsConnectingStatusTextVisibleGet) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }
                viewModelIsConnectingStatusTextVisibleVisible = ((viewModelIsConnectingStatusTextVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        // From here on each view is written only when its field bit, bit 24 or bit 25 is in the
        // snapshot. The masks match the read blocks above, so a view never receives a default that
        // was not computed in this pass.
        if ((dirtyFlags & 0x3000400L) != 0) {
            this.batteryIcon.setVisibility(viewModelBatteryIconVisibleVisible);
        }
        if ((dirtyFlags & 0x3004000L) != 0) {
            this.batteryIcon.setImageResource(viewModelBatteryIconImageResGet);
        }
        // VAD parameters and the can-update flag are pushed into the debugger binding, which
        // applies them when executeBindingsOn runs at the end of this method.
        if ((dirtyFlags & 0x3200000L) != 0) {
            this.debugger.setVadParams(viewModelVadParamsGet);
        }
        if ((dirtyFlags & 0x3040000L) != 0) {
            this.debugger.setCanUpdate(viewModelOutputsCanVadParamsUpdateGet);
        }
        // 0x2800000 combines the full-invalidation bit with the listener bit, so the debugger gets
        // the listener on the first pass and after each setListener, but not when only the view
        // model changes.
        if ((dirtyFlags & 0x2800000L) != 0) {
            this.debugger.setListener(listener);
        }
        if ((dirtyFlags & 0x3100000L) != 0) {
            this.deviceIcon.setImageResource(viewModelDeviceIconImageResGet);
        }
        // Click callbacks are attached only under bit 25, on the first pass and after
        // invalidateAll. Re-attaching them on a listener change is not needed, because each click
        // reads mListener at the moment it happens.
        if ((dirtyFlags & 0x2000000L) != 0) {
            this.deviceIconView.setOnClickListener(mCallback36);
            this.favoriteIcon.setOnClickListener(mCallback35);
            this.fragmentTalkRoomIconArea.setOnClickListener(mCallback32);
            this.fragmentTalkRoomMuteButton.setOnClickListener(mCallback33);
            this.recordButton.setOnClickListener(mCallback34);
            this.talkRoomBanner.setOnClickListener(mCallback31);
        }
        // A Room change updates all six room-driven views together. The members layout receives
        // the Room object itself, null included.
        if ((dirtyFlags & 0x3000004L) != 0) {
            co.jalterel.view.binding.ImageBindingKt.setFavoriteImage(this.favoriteIcon, viewModelRoomFavorite);
            co.jalterel.view.binding.ImageBindingKt.setRoomIconImage(this.fragmentTalkRoomIcon, viewModelRoomIcon);
            co.jalterel.view.binding.RoomMembersBinding.setRoom(this.fragmentTalkRoomMembersLayout, viewModelRoomGet);
            this.recordingArea.setVisibility(viewModelRoomIsRecordingVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recordingTitle, recordingTitleText);
            co.jalterel.view.binding.ImageBindingKt.setRoomBackgroundImage(this.talkRoomBg, viewModelRoomBackground);
        }
        if ((dirtyFlags & 0x3002000L) != 0) {
            this.fragmentTalkRoomBadConnectionText.setVisibility(viewModelIsBadConnectionStatusTextVisibleVisible);
        }
        if ((dirtyFlags & 0x3001000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentTalkRoomEndSwitchHintText, viewModelRoomSwitchHintTextGet);
        }
        if ((dirtyFlags & 0x3000020L) != 0) {
            // The talking-user update goes to the same members layout as setRoom, but it runs
            // under its own bit, 0x20, so a speaker change does not redraw the room.
            co.jalterel.view.binding.RoomMembersBinding.talking(this.fragmentTalkRoomMembersLayout, viewModelTalkingUserGet);
        }
        if ((dirtyFlags & 0x3000008L) != 0) {
            this.fragmentTalkRoomMuteButton.setVisibility(viewModelIsMuteButtonVisibleVisible);
            this.pptHandsfreeSwitchTitleHandsfree.setTextColor(pptHandsfreeSwitchTitleHandsfreeTextColor);
            // The hands-free switch is checked from mute-button visibility, not from a
            // switch-state field. Its enabled state comes from bit 0x20000 further below.
            this.pttHandsfreeSwitchButton.setChecked(viewModelIsMuteButtonVisibleGet);
        }
        if ((dirtyFlags & 0x3000010L) != 0) {
            this.fragmentTalkRoomMuteButton.setChecked(viewModelIsMuteButtonCheckedGet);
        }
        if ((dirtyFlags & 0x3000002L) != 0) {
            // setAlpha exists only from API level 11, so on older builds the dimming is skipped
            // while the enabled state below is still applied.
            if(getBuildSdkInt() >= 11) {
                    this.fragmentTalkRoomPttButton.setAlpha(viewModelIsOnlineAlpha);
                    this.recordButton.setAlpha(viewModelIsOnlineAlpha);
                    this.recordButtonTitle.setAlpha(viewModelIsOnlineAlpha);
            }
            // Offline disables the record button as well as dimming it. The PTT button's enabled
            // state comes from its own observable (id 6) instead.
            this.recordButton.setEnabled(viewModelIsOnlineGet);
        }
        if ((dirtyFlags & 0x3010000L) != 0) {
            this.fragmentTalkRoomPttButton.setVisibility(viewModelIsPttButtonVisibleVisible);
            this.pptHandsfreeSwitchTitlePush.setTextColor(pptHandsfreeSwitchTitlePushTextColor);
        }
        if ((dirtyFlags & 0x3080000L) != 0) {
            this.fragmentTalkRoomPttButton.setChecked(viewModelIsPttButtonCheckedGet);
        }
        if ((dirtyFlags & 0x3000040L) != 0) {
            this.fragmentTalkRoomPttButton.setEnabled(viewModelIsPttButtonEnabledGet);
        }
        if ((dirtyFlags & 0x3000200L) != 0) {
            this.fragmentTalkRoomReconnectStatusText.setVisibility(viewModelIsReConnectingStatusTextVisibleVisible);
        }
        if ((dirtyFlags & 0x3400000L) != 0) {
            this.fragmentTalkRoomStatusText.setVisibility(viewModelIsConnectingStatusTextVisibleVisible);
        }
        // Room-switch state goes through a binding adapter function for SwitchView rather than a
        // direct setter.
        if ((dirtyFlags & 0x3000080L) != 0) {
            co.jalterel.view.binding.SwitchViewBindingKt.setChecked(this.fragmentTalkRoomSwitch, viewModelIsRoomSwitchOnGet);
        }
        if ((dirtyFlags & 0x3020000L) != 0) {
            this.pttHandsfreeSwitchButton.setEnabled(viewModelIsPttToHandsfreeSwitchEnabledGet);
        }
        if ((dirtyFlags & 0x3008000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.roomName, viewModelRoomNameGet);
        }
        if ((dirtyFlags & 0x3000100L) != 0) {
            this.talkRoomBanner.setVisibility(viewModelIsBannerVisibleVisible);
        }
        // The offline mask is written last among the views, but each write depends only on its own
        // mask, so the order of these blocks has no effect on the result.
        if ((dirtyFlags & 0x3000001L) != 0) {
            this.talkRoomOfflineMask.setVisibility(viewModelIsOfflineMaskVisibleVisible);
        }
        // Runs the included debugger binding's pending bindings, so the VAD values and listener
        // set above take effect in this same pass.
        executeBindingsOn(debugger);
    }

    /**
     * Runs on each click of a view that holds one of the six callbacks, with the callback's source
     * id. The id picks the listener method, and the clicked view is passed on.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        co.jalterel.view.fragment.TalkRoomFragment.UserActionListener listener = mListener;

        // Id 1 is the banner, 2 the room icon area (routed to onClickShareArea), 3 the mute
        // button, 4 the record button, 5 the favorite icon and 6 the device icon view. With no
        // listener set, or an unknown id, the click does nothing.
        switch(sourceId) {
            // The icon area's callback, built with id 2, reports to onClickShareArea.
            case 2: {
                if (listener != null) {
                    listener.onClickShareArea(callbackArg_0);
                }
                break;
            }
            case 1: {
                if (listener != null) {
                    listener.onClickBanner(callbackArg_0);
                }
                break;
            }
            case 5: {
                if (listener != null) {
                    listener.onClickFavoriteIcon(callbackArg_0);
                }
                break;
            }
            case 6: {
                if (listener != null) {
                    listener.onClickDeviceIcon(callbackArg_0);
                }
                break;
            }
            case 3: {
                if (listener != null) {
                    listener.onClickMute(callbackArg_0);
                }
                break;
            }
            // Record clicks reach here only while the record button is enabled, and
            // executeBindings ties that to the online flag.
            case 4: {
                if (listener != null) {
                    listener.onClickRecord(callbackArg_0);
                }
                break;
            }
        }
    }
}
