/*
 * Binds the camera screen layout to a CameraViewModel, a TalkRoomViewModel and a
 * UserActionListener through the androidx data binding runtime. Each setter stores its variable,
 * sets that variable's dirty bit and requests a rebind. Each observable read from the view models
 * is registered under a local field id from 0 to 16, and its change handler sets the matching low
 * bit of mDirtyFlags. executeBindings copies and clears those bits, rereads only the observables
 * whose mask they hit, and writes visibility, checked state, enablement, alpha, text colour and
 * text into the views. Clicks on six views pass through numbered callback wrappers into
 * _internalCallbackOnClick, which forwards them to the listener held at click time.
 */
package co.jalterel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

/**
 * Extends the binding base through FragmentCameraBinding and also acts as the callback Listener.
 * Each wrapped OnClickListener built in the constructor calls back into _internalCallbackOnClick
 * on this instance with its own source id.
 */
public class FragmentCameraBindingImpl extends FragmentCameraBinding implements co.jalterel.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other bound layouts; it is passed to mapBindings
     * together with sViewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to fixed slots 16–24 of the bindings
     * array, so mapBindings can find them by id. Views that carry expressions fill slots 0–15.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: mapBindings places the toolbar at bindings[16], and the private constructor
        // casts that slot to Toolbar for the base class.
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(R.id.record_indicator, 17);
        sViewsWithIds.put(R.id.button_view, 18);
        sViewsWithIds.put(R.id.thumbnail_image, 19);
        sViewsWithIds.put(R.id.control_view_bg, 20);
        sViewsWithIds.put(R.id.control_view, 21);
        sViewsWithIds.put(R.id.switch_control_area, 22);
        sViewsWithIds.put(R.id.fragment_camera_ptt_or_handsfree_button_area, 23);
        sViewsWithIds.put(R.id.ptt_handsfree_switch_area, 24);
    }
    // OnClickListener
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Each wrapper is created once in the constructor and attached only during a full rebind (bit
     * 0x100000). mCallback9 carries source id 6 and is set on fragmentCameraMuteButton, so its
     * clicks reach onClickMute.
     */
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Source id 2, set on cameraSwitchButton, routed to onClickSwitchCamera.
     */
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Source id 5, set on the withoutVad toggle, routed to onClickVad.
     */
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Source id 1, set on cameraFlashButton, routed to onClickFlash.
     */
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Source id 4, set on shareMovie, routed to onClickShare.
     */
    private final android.view.View.OnClickListener mCallback7;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Public entry point. mapBindings walks the inflated root and fills a 25-element array, slots
     * 0 to 24, from the layout tags and from sViewsWithIds; the private constructor then casts
     * each slot.
     */
    public FragmentCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array. The order of the casts must match the parameter order of the base
     * constructor. The index of each cast must match the slot mapBindings assigned, otherwise a
     * ClassCastException occurs or a field points at the wrong view.
     */
    private FragmentCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 17 is the number of local observable slots. It matches the localFieldId cases 0–16 in
        // onFieldChange and the ids passed to updateRegistration in executeBindings.
        super(bindingComponent, root, 17
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ToggleButton) bindings[5]
            , (android.opengl.GLSurfaceView) bindings[1]
            , (android.widget.Button) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.view.View) bindings[20]
            , (co.jalterel.view.component.CheckableImageView) bindings[12]
            , (co.jalterel.view.component.CameraPttButton) bindings[11]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[24]
            , (co.jalterel.view.component.CameraPttToHandsFreeSwitchView) bindings[14]
            , (android.widget.ToggleButton) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[16]
            , (android.widget.ToggleButton) bindings[9]
            );
        // Clears the layout tags on the bound views (slots 0–15) after mapBindings has used them
        // to find the views. From here on, getTag on these views returns null.
        this.cameraFlashButton.setTag(null);
        this.cameraPreview.setTag(null);
        this.cameraSwitchButton.setTag(null);
        this.content.setTag(null);
        this.fragmentCameraMuteButton.setTag(null);
        this.fragmentCameraPttButton.setTag(null);
        this.pptHandsfreeSwitchTitleHandsfree.setTag(null);
        this.pptHandsfreeSwitchTitlePush.setTag(null);
        this.pttHandsfreeSwitchButton.setTag(null);
        this.recordButton.setTag(null);
        this.shareMovie.setTag(null);
        this.thumbnailView.setTag(null);
        this.timeText.setTag(null);
        this.timeTextView.setTag(null);
        this.titleText.setTag(null);
        this.withoutVad.setTag(null);
        // Tags the root view with this binding so the binding can later be looked up from the
        // root.
        setRootTag(root);
        // listeners
        mCallback6 = new co.jalterel.generated.callback.OnClickListener(this, 3);
        // The source id passed to each wrapper selects the case in _internalCallbackOnClick: 1
        // flash, 2 switch camera, 3 thumbnail, 4 share, 5 VAD, 6 mute. Each wrapper's variable
        // number is its source id plus three, e.g. mCallback6 carries id 3.
        mCallback9 = new co.jalterel.generated.callback.OnClickListener(this, 6);
        mCallback5 = new co.jalterel.generated.callback.OnClickListener(this, 2);
        mCallback8 = new co.jalterel.generated.callback.OnClickListener(this, 5);
        mCallback4 = new co.jalterel.generated.callback.OnClickListener(this, 1);
        mCallback7 = new co.jalterel.generated.callback.OnClickListener(this, 4);
        // Runs last so the callbacks already exist when the first pass attaches them. It replaces
        // the all-ones starting value of mDirtyFlags with 0x100000 and schedules the first
        // executeBindings.
        invalidateAll();
    }

    /**
     * Bit layout of mDirtyFlags: 0x1 through 0x10000 are the 17 observable slots in localFieldId
     * order, 0x20000 is the listener, 0x40000 the TalkRoomViewModel, 0x80000 the CameraViewModel,
     * and 0x100000 a full rebind. Every compute and apply mask in executeBindings contains
     * 0x100000, so this one bit runs all of them.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing. Any pending bits are dropped because the full-rebind
                // bit already covers every update.
                mDirtyFlags = 0x100000L;
        }
        // Only schedules the pass; the view writes happen later, when the base class runs
        // executeBindings.
        requestRebind();
    }

    /**
     * True while any dirty bit is set. That includes the all-ones value held before the
     * constructor's invalidateAll and any bits set after the last pass cleared mDirtyFlags to
     * zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id: 7 sets the listener, 10 the TalkRoomViewModel, 1 the
     * CameraViewModel. The setters pass the same ids to notifyPropertyChanged. Any other id
     * changes nothing and returns false, so the caller learns this layout has no such variable. An
     * object of the wrong type for a known id throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setListener((co.jalterel.view.fragment.CameraFragment.UserActionListener) variable);
        }
        else if (10 == variableId) {
            setTalkRoomViewModel((co.jalterel.view.viewmodel.TalkRoomViewModel) variable);
        }
        else if (1 == variableId) {
            setCameraViewModel((co.jalterel.view.viewmodel.CameraViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x20000 and requests a rebind. No mask in executeBindings contains 0x20000, so that
     * pass writes to no view. The new listener still takes effect because _internalCallbackOnClick
     * reads mListener at click time.
     */
    @Override
    public void setListener(@Nullable co.jalterel.view.fragment.CameraFragment.UserActionListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(7);
        // Calls the base class's requestRebind directly, after notifyPropertyChanged(7) has told
        // property-change callbacks registered on this binding that variable 7 changed.
        super.requestRebind();
    }
    /**
     * Bit 0x40000 belongs to all seven TalkRoomViewModel masks. Replacing the model therefore
     * rereads all seven observables, moves their registrations to the new model's objects and
     * reapplies their views. With null, every read is skipped, each registration is cleared and
     * every value falls back to false.
     */
    @Override
    public void setTalkRoomViewModel(@Nullable co.jalterel.view.viewmodel.TalkRoomViewModel TalkRoomViewModel) {
        this.mTalkRoomViewModel = TalkRoomViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * The same pattern with bit 0x80000, which belongs to all ten CameraViewModel masks. A new or
     * null model rereads and re-registers all ten observables: isRecording, isFlashHidden,
     * isTimeTextVisible, isFlashActivated, isCameraSwitchHidden, timeText, withoutVADOnRecording,
     * isCameraPreviewHidden, isThumbnailViewVisible and isTitleTextHidden.
     */
    @Override
    public void setCameraViewModel(@Nullable co.jalterel.view.viewmodel.CameraViewModel CameraViewModel) {
        this.mCameraViewModel = CameraViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Called by the base class when an observable registered through updateRegistration reports a
     * change. localFieldId is the slot used at registration and picks the handler that owns the
     * matching dirty bit, e.g. slot 5 (isOnline) maps to 0x20. A true result makes the base class
     * schedule a rebind. An id outside 0–16 returns false, so no rebind is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCameraViewModelIsRecording((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeCameraViewModelIsFlashHidden((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeTalkRoomViewModelIsPttButtonVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeCameraViewModelIsTimeTextVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeTalkRoomViewModelIsMuteButtonVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeTalkRoomViewModelIsOnline((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeCameraViewModelIsFlashActivated((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeTalkRoomViewModelIsMuteButtonChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeTalkRoomViewModelIsPttButtonChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeCameraViewModelIsCameraSwitchHidden((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                // The only non-boolean slot. The unchecked cast to ObservableField<String> matches
                // what executeBindings registers under slot 10, the object returned by
                // getTimeText().
                return onChangeCameraViewModelTimeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeCameraViewModelWithoutVADOnRecording((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeCameraViewModelIsCameraPreviewHidden((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeTalkRoomViewModelIsPttButtonEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeTalkRoomViewModelIsPttToHandsfreeSwitchEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeCameraViewModelIsThumbnailViewVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 16 :
                return onChangeCameraViewModelIsTitleTextHidden((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler accepts only fieldId 0, the id an ObservableBoolean or ObservableField reports
     * when its value is set. It marks bit 1 << localFieldId, here 0x1 for slot 0. Any other
     * fieldId returns false and schedules nothing.
     */
    private boolean onChangeCameraViewModelIsRecording(androidx.databinding.ObservableBoolean CameraViewModelIsRecording, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCameraViewModelIsFlashHidden(androidx.databinding.ObservableBoolean CameraViewModelIsFlashHidden, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 maps to 0x4, which the 0x140004 step reads to update PTT button visibility and the
     * push title colour.
     */
    private boolean onChangeTalkRoomViewModelIsPttButtonVisible(androidx.databinding.ObservableBoolean TalkRoomViewModelIsPttButtonVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCameraViewModelIsTimeTextVisible(androidx.databinding.ObservableBoolean CameraViewModelIsTimeTextVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTalkRoomViewModelIsMuteButtonVisible(androidx.databinding.ObservableBoolean TalkRoomViewModelIsMuteButtonVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 maps to 0x20, which appears in mask 0x140020. That step refreshes alpha on four
     * controls and enablement on three.
     */
    private boolean onChangeTalkRoomViewModelIsOnline(androidx.databinding.ObservableBoolean TalkRoomViewModelIsOnline, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCameraViewModelIsFlashActivated(androidx.databinding.ObservableBoolean CameraViewModelIsFlashActivated, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTalkRoomViewModelIsMuteButtonChecked(androidx.databinding.ObservableBoolean TalkRoomViewModelIsMuteButtonChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTalkRoomViewModelIsPttButtonChecked(androidx.databinding.ObservableBoolean TalkRoomViewModelIsPttButtonChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCameraViewModelIsCameraSwitchHidden(androidx.databinding.ObservableBoolean CameraViewModelIsCameraSwitchHidden, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 maps to 0x400, read by the 0x180400 step that sets the text of timeText.
     */
    private boolean onChangeCameraViewModelTimeText(androidx.databinding.ObservableField<java.lang.String> CameraViewModelTimeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCameraViewModelWithoutVADOnRecording(androidx.databinding.ObservableBoolean CameraViewModelWithoutVADOnRecording, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCameraViewModelIsCameraPreviewHidden(androidx.databinding.ObservableBoolean CameraViewModelIsCameraPreviewHidden, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTalkRoomViewModelIsPttButtonEnabled(androidx.databinding.ObservableBoolean TalkRoomViewModelIsPttButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTalkRoomViewModelIsPttToHandsfreeSwitchEnabled(androidx.databinding.ObservableBoolean TalkRoomViewModelIsPttToHandsfreeSwitchEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCameraViewModelIsThumbnailViewVisible(androidx.databinding.ObservableBoolean CameraViewModelIsThumbnailViewVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 maps to 0x10000, the highest field bit; the listener bit 0x20000 sits directly above
     * it.
     */
    private boolean onChangeCameraViewModelIsTitleTextHidden(androidx.databinding.ObservableBoolean CameraViewModelIsTitleTextHidden, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * The dirty bits are copied and cleared under the lock, then all reads and view writes run
     * without it. A change that arrives during the pass sets fresh bits and schedules another
     * pass, so it is not lost. Each step tests the copy against a mask made of its observable bit,
     * its model bit and the full-rebind bit.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every computed value starts at 0, false or null. A skipped step leaves its value at that
        // default, but the default is never written to a view, because each view write uses the
        // same mask as the step that computes its value.
        int cameraFlashButtonVisibility = 0;
        java.lang.String cameraViewModelTimeTextGet = null;
        boolean talkRoomViewModelIsPttToHandsfreeSwitchEnabledGet = false;
        androidx.databinding.ObservableField<java.lang.String> cameraViewModelTimeText = null;
        int pttHandsfreeSwitchTitlePushTextColorAndroidColorWhiteAndroidColorTranslucentGray = 0;
        androidx.databinding.ObservableBoolean talkRoomViewModelIsPttButtonVisible = null;
        boolean talkRoomViewModelIsPttButtonVisibleGet = false;
        boolean talkRoomViewModelIsPttButtonEnabledGet = false;
        androidx.databinding.ObservableBoolean talkRoomViewModelIsOnline = null;
        int fragmentCameraPttButtonVisibility = 0;
        androidx.databinding.ObservableBoolean talkRoomViewModelIsPttButtonChecked = null;
        androidx.databinding.ObservableBoolean cameraViewModelIsCameraSwitchHidden = null;
        androidx.databinding.ObservableBoolean talkRoomViewModelIsPttButtonEnabled = null;
        boolean cameraViewModelWithoutVADOnRecordingGet = false;
        androidx.databinding.ObservableBoolean cameraViewModelIsThumbnailViewVisible = null;
        androidx.databinding.ObservableBoolean cameraViewModelIsTimeTextVisible = null;
        boolean cameraViewModelIsTimeTextVisibleGet = false;
        // The three variables are copied into locals once, so the whole pass works on one
        // consistent set even if a setter replaces one of them meanwhile.
        co.jalterel.view.fragment.CameraFragment.UserActionListener listener = mListener;
        int fragmentCameraMuteButtonVisibility = 0;
        int thumbnailViewVisibility = 0;
        boolean talkRoomViewModelIsMuteButtonVisibleGet = false;
        float fragmentCameraMuteButtonAlpha = 0;
        co.jalterel.view.viewmodel.TalkRoomViewModel talkRoomViewModel = mTalkRoomViewModel;
        co.jalterel.view.viewmodel.CameraViewModel cameraViewModel = mCameraViewModel;
        androidx.databinding.ObservableBoolean cameraViewModelIsRecording = null;
        int pttHandsfreeSwitchTitleHandsfreeTextColorAndroidColorWhiteAndroidColorTranslucentGray = 0;
        androidx.databinding.ObservableBoolean talkRoomViewModelIsMuteButtonChecked = null;
        androidx.databinding.ObservableBoolean cameraViewModelIsCameraPreviewHidden = null;
        boolean cameraViewModelIsCameraPreviewHiddenGet = false;
        int cameraPreviewViewVisibility = 0;
        boolean fragmentCameraPttButtonCheckedTalkRoomViewModelIsPttButtonCheckedGet = false;
        androidx.databinding.ObservableBoolean talkRoomViewModelIsMuteButtonVisible = null;
        androidx.databinding.ObservableBoolean cameraViewModelIsFlashHidden = null;
        androidx.databinding.ObservableBoolean cameraViewModelIsFlashActivated = null;
        boolean cameraFlashButtonCheckedCameraViewModelIsFlashActivatedGet = false;
        androidx.databinding.ObservableBoolean talkRoomViewModelIsPttToHandsfreeSwitchEnabled = null;
        boolean cameraViewModelIsThumbnailViewVisibleGet = false;
        androidx.databinding.ObservableBoolean cameraViewModelIsTitleTextHidden = null;
        boolean cameraViewModelIsRecordingGet = false;
        boolean talkRoomViewModelIsOnlineGet = false;
        androidx.databinding.ObservableBoolean cameraViewModelWithoutVADOnRecording = null;
        boolean fragmentCameraMuteButtonCheckedTalkRoomViewModelIsMuteButtonCheckedGet = false;
        boolean cameraViewModelIsCameraSwitchHiddenGet = false;
        int cameraSwitchButtonVisibility = 0;
        boolean cameraViewModelIsFlashHiddenGet = false;
        boolean cameraViewModelIsTitleTextHiddenGet = false;
        int titleTextViewVisibility = 0;

        // 0x1461b4 is the union of the seven TalkRoomViewModel masks: full-rebind bit 0x100000,
        // model bit 0x40000, and field bits 0x4, 0x10, 0x20, 0x80, 0x100, 0x2000 and 0x4000. If
        // none of these is dirty, the whole talk-room section is skipped.
        if ((dirtyFlags & 0x1461b4L) != 0) {


                // Example: after isPttButtonVisible.set(true) the copied bits are 0x4. Since 0x4 &
                // 0x140004 is non-zero, this step rereads the value, while steps such as 0x140020
                // see zero and skip.
                if ((dirtyFlags & 0x140004L) != 0) {
                    if (talkRoomViewModel != null) {
                        // read talkRoomViewModel.isPttButtonVisible
                        talkRoomViewModelIsPttButtonVisible = talkRoomViewModel.isPttButtonVisible();
                    }
                    // Registers this binding on the observable under slot 2, replacing any earlier
                    // registration for that slot. When the model is null the observable stays
                    // null, which clears the slot and leaves the boolean false.
                    updateRegistration(2, talkRoomViewModelIsPttButtonVisible);
                    if (talkRoomViewModelIsPttButtonVisible != null) {
                        // read talkRoomViewModel.isPttButtonVisible.get()
                        talkRoomViewModelIsPttButtonVisibleGet = talkRoomViewModelIsPttButtonVisible.get();
                    }
                // The values below follow isPttButtonVisible. True gives VISIBLE and white for the
                // push title. False gives INVISIBLE, which keeps the button's layout space, and
                // translucent_gray. Both colours are resolved through the title view's own
                // resources.
                if((dirtyFlags & 0x140004L) != 0) {
                    if(talkRoomViewModelIsPttButtonVisibleGet) {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x2000000000L;
                    }
                }


                    // read talkRoomViewModel.isPttButtonVisible.get() ? @color/white : @color/translucent_gray
                    pttHandsfreeSwitchTitlePushTextColorAndroidColorWhiteAndroidColorTranslucentGray = ((talkRoomViewModelIsPttButtonVisibleGet) ? (getColorFromResource(pptHandsfreeSwitchTitlePush, R.color.white)) : (getColorFromResource(pptHandsfreeSwitchTitlePush, R.color.translucent_gray)));
                    // read talkRoomViewModel.isPttButtonVisible.get() ? View.VISIBLE : View.INVISIBLE
                    fragmentCameraPttButtonVisibility = ((talkRoomViewModelIsPttButtonVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }




                // PTT button enablement comes from isPttButtonEnabled alone. The isOnline step
                // only changes this button's alpha.
                if ((dirtyFlags & 0x142000L) != 0) {
                    if (talkRoomViewModel != null) {
                        // read talkRoomViewModel.isPttButtonEnabled
                        talkRoomViewModelIsPttButtonEnabled = talkRoomViewModel.isPttButtonEnabled();
                    }
                    updateRegistration(13, talkRoomViewModelIsPttButtonEnabled);
                    if (talkRoomViewModelIsPttButtonEnabled != null) {
                        // read talkRoomViewModel.isPttButtonEnabled.get()
                        talkRoomViewModelIsPttButtonEnabledGet = talkRoomViewModelIsPttButtonEnabled.get();
                    }
                }


                // isMuteButtonVisible drives three writes: mute button visibility (VISIBLE or
                // INVISIBLE), the handsfree title colour (white or translucent_gray), and the
                // checked state of pttHandsfreeSwitchButton. The switch is therefore checked
                // exactly when the mute button is visible.
                if ((dirtyFlags & 0x140010L) != 0) {
                    if (talkRoomViewModel != null) {
                        // read talkRoomViewModel.isMuteButtonVisible
                        talkRoomViewModelIsMuteButtonVisible = talkRoomViewModel.isMuteButtonVisible();
                    }
                    updateRegistration(4, talkRoomViewModelIsMuteButtonVisible);
                    if (talkRoomViewModelIsMuteButtonVisible != null) {
                        // read talkRoomViewModel.isMuteButtonVisible.get()
                        talkRoomViewModelIsMuteButtonVisibleGet = talkRoomViewModelIsMuteButtonVisible.get();
                    }
                if((dirtyFlags & 0x140010L) != 0) {
                    if(talkRoomViewModelIsMuteButtonVisibleGet) {
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x800000000L;
                    }
                }


                    // read talkRoomViewModel.isMuteButtonVisible.get() ? @color/white : @color/translucent_gray
                    pttHandsfreeSwitchTitleHandsfreeTextColorAndroidColorWhiteAndroidColorTranslucentGray = ((talkRoomViewModelIsMuteButtonVisibleGet) ? (getColorFromResource(pptHandsfreeSwitchTitleHandsfree, R.color.white)) : (getColorFromResource(pptHandsfreeSwitchTitleHandsfree, R.color.translucent_gray)));
                    // read talkRoomViewModel.isMuteButtonVisible.get() ? View.VISIBLE : View.INVISIBLE
                    fragmentCameraMuteButtonVisibility = ((talkRoomViewModelIsMuteButtonVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }




                // isOnline feeds both alpha (1.0f online, 0.5f offline) and enablement. A null
                // model or null observable reads as false, so those controls start dimmed and
                // disabled.
                if ((dirtyFlags & 0x140020L) != 0) {
                    if (talkRoomViewModel != null) {
                        // read talkRoomViewModel.isOnline
                        talkRoomViewModelIsOnline = talkRoomViewModel.isOnline();
                    }
                    updateRegistration(5, talkRoomViewModelIsOnline);
                    if (talkRoomViewModelIsOnline != null) {
                        // read talkRoomViewModel.isOnline.get()
                        talkRoomViewModelIsOnlineGet = talkRoomViewModelIsOnline.get();
                    }
                if((dirtyFlags & 0x140020L) != 0) {
                    if(talkRoomViewModelIsOnlineGet) {
                            dirtyFlags |= 0x10000000000L;
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                            dirtyFlags |= 0x80000000000L;
                    }
                }


                    // read talkRoomViewModel.isOnline.get() ? 1.0f : 0.5f
                    fragmentCameraMuteButtonAlpha = ((talkRoomViewModelIsOnlineGet) ? (1.0f) : (0.5f));
                }




                // The mute button's checked state mirrors isMuteButtonChecked and is written with
                // a direct setChecked call under the same 0x140080 mask.
                if ((dirtyFlags & 0x140080L) != 0) {
                    if (talkRoomViewModel != null) {
                        // read talkRoomViewModel.isMuteButtonChecked
                        talkRoomViewModelIsMuteButtonChecked = talkRoomViewModel.isMuteButtonChecked();
                    }
                    updateRegistration(7, talkRoomViewModelIsMuteButtonChecked);
                    if (talkRoomViewModelIsMuteButtonChecked != null) {
                        // read talkRoomViewModel.isMuteButtonChecked.get()
                        fragmentCameraMuteButtonCheckedTalkRoomViewModelIsMuteButtonCheckedGet = talkRoomViewModelIsMuteButtonChecked.get();
                    }
                }


                // PTT button checked state mirrors isPttButtonChecked under mask 0x140100; like
                // every other boolean here, a missing model means unchecked.
                if ((dirtyFlags & 0x140100L) != 0) {
                    if (talkRoomViewModel != null) {
                        // read talkRoomViewModel.isPttButtonChecked
                        talkRoomViewModelIsPttButtonChecked = talkRoomViewModel.isPttButtonChecked();
                    }
                    updateRegistration(8, talkRoomViewModelIsPttButtonChecked);
                    if (talkRoomViewModelIsPttButtonChecked != null) {
                        // read talkRoomViewModel.isPttButtonChecked.get()
                        fragmentCameraPttButtonCheckedTalkRoomViewModelIsPttButtonCheckedGet = talkRoomViewModelIsPttButtonChecked.get();
                    }
                }


                // Enablement of pttHandsfreeSwitchButton is independent of its checked state,
                // which comes from isMuteButtonVisible.
                if ((dirtyFlags & 0x144000L) != 0) {
                    if (talkRoomViewModel != null) {
                        // read talkRoomViewModel.isPttToHandsfreeSwitchEnabled
                        talkRoomViewModelIsPttToHandsfreeSwitchEnabled = talkRoomViewModel.isPttToHandsfreeSwitchEnabled();
                    }
                    updateRegistration(14, talkRoomViewModelIsPttToHandsfreeSwitchEnabled);
                    if (talkRoomViewModelIsPttToHandsfreeSwitchEnabled != null) {
                        // read talkRoomViewModel.isPttToHandsfreeSwitchEnabled.get()
                        talkRoomViewModelIsPttToHandsfreeSwitchEnabledGet = talkRoomViewModelIsPttToHandsfreeSwitchEnabled.get();
                    }
                }
        }


        // 0x199e4b is the union of the ten CameraViewModel masks: bits 0x100000 and 0x80000, plus
        // field bits 0x1, 0x2, 0x8, 0x40, 0x200, 0x400, 0x800, 0x1000, 0x8000 and 0x10000.
        if ((dirtyFlags & 0x199e4bL) != 0) {


                // isRecording drives only the checked state of recordButton, written under the
                // same 0x180001 mask through CompoundButtonBindingAdapter.
                if ((dirtyFlags & 0x180001L) != 0) {
                    if (cameraViewModel != null) {
                        // read cameraViewModel.isRecording
                        cameraViewModelIsRecording = cameraViewModel.isRecording();
                    }
                    updateRegistration(0, cameraViewModelIsRecording);
                    if (cameraViewModelIsRecording != null) {
                        // read cameraViewModel.isRecording.get()
                        cameraViewModelIsRecordingGet = cameraViewModelIsRecording.get();
                    }
                if((dirtyFlags & 0x180001L) != 0) {
                    if(cameraViewModelIsRecordingGet) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
                }




                // Hidden flags invert the value. True makes the flash button INVISIBLE, which
                // keeps its space, whereas the camera switch, preview and title become GONE and
                // free their space.
                if ((dirtyFlags & 0x180002L) != 0) {
                    if (cameraViewModel != null) {
                        // read cameraViewModel.isFlashHidden
                        cameraViewModelIsFlashHidden = cameraViewModel.isFlashHidden();
                    }
                    updateRegistration(1, cameraViewModelIsFlashHidden);
                    if (cameraViewModelIsFlashHidden != null) {
                        // read cameraViewModel.isFlashHidden.get()
                        cameraViewModelIsFlashHiddenGet = cameraViewModelIsFlashHidden.get();
                    }
                if((dirtyFlags & 0x180002L) != 0) {
                    if(cameraViewModelIsFlashHiddenGet) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }


                    // read cameraViewModel.isFlashHidden.get() ? View.INVISIBLE : View.VISIBLE
                    cameraFlashButtonVisibility = ((cameraViewModelIsFlashHiddenGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                }




                // Only the boolean is kept here. The timeTextView visibility is computed inline in
                // the apply phase: true gives VISIBLE, false gives GONE.
                if ((dirtyFlags & 0x180008L) != 0) {
                    if (cameraViewModel != null) {
                        // read cameraViewModel.isTimeTextVisible
                        cameraViewModelIsTimeTextVisible = cameraViewModel.isTimeTextVisible();
                    }
                    updateRegistration(3, cameraViewModelIsTimeTextVisible);
                    if (cameraViewModelIsTimeTextVisible != null) {
                        // read cameraViewModel.isTimeTextVisible.get()
                        cameraViewModelIsTimeTextVisibleGet = cameraViewModelIsTimeTextVisible.get();
                    }
                if((dirtyFlags & 0x180008L) != 0) {
                    if(cameraViewModelIsTimeTextVisibleGet) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                }




                // isFlashActivated sets the checked state of the flash toggle; its visibility
                // comes separately from isFlashHidden.
                if ((dirtyFlags & 0x180040L) != 0) {
                    if (cameraViewModel != null) {
                        // read cameraViewModel.isFlashActivated
                        cameraViewModelIsFlashActivated = cameraViewModel.isFlashActivated();
                    }
                    updateRegistration(6, cameraViewModelIsFlashActivated);
                    if (cameraViewModelIsFlashActivated != null) {
                        // read cameraViewModel.isFlashActivated.get()
                        cameraFlashButtonCheckedCameraViewModelIsFlashActivatedGet = cameraViewModelIsFlashActivated.get();
                    }
                }


                if ((dirtyFlags & 0x180200L) != 0) {
                    if (cameraViewModel != null) {
                        // read cameraViewModel.isCameraSwitchHidden
                        cameraViewModelIsCameraSwitchHidden = cameraViewModel.isCameraSwitchHidden();
                    }
                    updateRegistration(9, cameraViewModelIsCameraSwitchHidden);
                    if (cameraViewModelIsCameraSwitchHidden != null) {
                        // read cameraViewModel.isCameraSwitchHidden.get()
                        cameraViewModelIsCameraSwitchHiddenGet = cameraViewModelIsCameraSwitchHidden.get();
                    }
                if((dirtyFlags & 0x180200L) != 0) {
                    if(cameraViewModelIsCameraSwitchHiddenGet) {
                            dirtyFlags |= 0x4000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000000L;
                    }
                }


                    // read cameraViewModel.isCameraSwitchHidden.get() ? View.GONE : View.VISIBLE
                    cameraSwitchButtonVisibility = ((cameraViewModelIsCameraSwitchHiddenGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }




                // The string is null when the model or observable is null or the field holds null;
                // TextViewBindingAdapter.setText then receives null.
                if ((dirtyFlags & 0x180400L) != 0) {
                    if (cameraViewModel != null) {
                        // read cameraViewModel.timeText
                        cameraViewModelTimeText = cameraViewModel.getTimeText();
                    }
                    updateRegistration(10, cameraViewModelTimeText);
                    if (cameraViewModelTimeText != null) {
                        // read cameraViewModel.timeText.get()
                        cameraViewModelTimeTextGet = cameraViewModelTimeText.get();
                    }
                }


                // withoutVADOnRecording sets the checked state of the withoutVad toggle, whose
                // clicks go to onClickVad through source id 5.
                if ((dirtyFlags & 0x180800L) != 0) {
                    if (cameraViewModel != null) {
                        // read cameraViewModel.withoutVADOnRecording
                        cameraViewModelWithoutVADOnRecording = cameraViewModel.getWithoutVADOnRecording();
                    }
                    updateRegistration(11, cameraViewModelWithoutVADOnRecording);
                    if (cameraViewModelWithoutVADOnRecording != null) {
                        // read cameraViewModel.withoutVADOnRecording.get()
                        cameraViewModelWithoutVADOnRecordingGet = cameraViewModelWithoutVADOnRecording.get();
                    }
                if((dirtyFlags & 0x180800L) != 0) {
                    if(cameraViewModelWithoutVADOnRecordingGet) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                }




                // The preview surface becomes GONE when hidden. With no CameraViewModel the flag
                // reads false, so the preview stays VISIBLE.
                if ((dirtyFlags & 0x181000L) != 0) {
                    if (cameraViewModel != null) {
                        // read cameraViewModel.isCameraPreviewHidden
                        cameraViewModelIsCameraPreviewHidden = cameraViewModel.isCameraPreviewHidden();
                    }
                    updateRegistration(12, cameraViewModelIsCameraPreviewHidden);
                    if (cameraViewModelIsCameraPreviewHidden != null) {
                        // read cameraViewModel.isCameraPreviewHidden.get()
                        cameraViewModelIsCameraPreviewHiddenGet = cameraViewModelIsCameraPreviewHidden.get();
                    }
                if((dirtyFlags & 0x181000L) != 0) {
                    if(cameraViewModelIsCameraPreviewHiddenGet) {
                            dirtyFlags |= 0x1000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000L;
                    }
                }


                    // read cameraViewModel.isCameraPreviewHidden.get() ? View.GONE : View.VISIBLE
                    cameraPreviewViewVisibility = ((cameraViewModelIsCameraPreviewHiddenGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }




                // This is a visible flag rather than a hidden one, so a false or missing value
                // gives GONE. With no CameraViewModel the thumbnail is removed while the preview,
                // flash and switch buttons stay VISIBLE.
                if ((dirtyFlags & 0x188000L) != 0) {
                    if (cameraViewModel != null) {
                        // read cameraViewModel.isThumbnailViewVisible
                        cameraViewModelIsThumbnailViewVisible = cameraViewModel.isThumbnailViewVisible();
                    }
                    updateRegistration(15, cameraViewModelIsThumbnailViewVisible);
                    if (cameraViewModelIsThumbnailViewVisible != null) {
                        // read cameraViewModel.isThumbnailViewVisible.get()
                        cameraViewModelIsThumbnailViewVisibleGet = cameraViewModelIsThumbnailViewVisible.get();
                    }
                if((dirtyFlags & 0x188000L) != 0) {
                    if(cameraViewModelIsThumbnailViewVisibleGet) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }


                    // read cameraViewModel.isThumbnailViewVisible.get() ? View.VISIBLE : View.GONE
                    thumbnailViewVisibility = ((cameraViewModelIsThumbnailViewVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }




                // True hides titleText with GONE; a missing model leaves it VISIBLE.
                if ((dirtyFlags & 0x190000L) != 0) {
                    if (cameraViewModel != null) {
                        // read cameraViewModel.isTitleTextHidden
                        cameraViewModelIsTitleTextHidden = cameraViewModel.isTitleTextHidden();
                    }
                    updateRegistration(16, cameraViewModelIsTitleTextHidden);
                    if (cameraViewModelIsTitleTextHidden != null) {
                        // read cameraViewModel.isTitleTextHidden.get()
                        cameraViewModelIsTitleTextHiddenGet = cameraViewModelIsTitleTextHidden.get();
                    }
                if((dirtyFlags & 0x190000L) != 0) {
                    if(cameraViewModelIsTitleTextHiddenGet) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
                }


                    // read cameraViewModel.isTitleTextHidden.get() ? View.GONE : View.VISIBLE
                    titleTextViewVisibility = ((cameraViewModelIsTitleTextHiddenGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
        }

        // Apply phase. Each view write uses the same mask as the step that computed its value, so
        // a view changes only when its input was reread in this pass.
        if ((dirtyFlags & 0x180040L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cameraFlashButton, cameraFlashButtonCheckedCameraViewModelIsFlashActivatedGet);
        }
        // Only the full-rebind bit attaches the six click wrappers. They do not depend on
        // mListener, so changing the listener never needs this step.
        if ((dirtyFlags & 0x100000L) != 0) {

            this.cameraFlashButton.setOnClickListener(mCallback4);
            this.cameraSwitchButton.setOnClickListener(mCallback5);
            this.fragmentCameraMuteButton.setOnClickListener(mCallback9);
            this.shareMovie.setOnClickListener(mCallback7);
            this.thumbnailView.setOnClickListener(mCallback6);
            this.withoutVad.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x180002L) != 0) {

            this.cameraFlashButton.setVisibility(cameraFlashButtonVisibility);
        }
        if ((dirtyFlags & 0x181000L) != 0) {

            this.cameraPreview.setVisibility(cameraPreviewViewVisibility);
        }
        if ((dirtyFlags & 0x180200L) != 0) {

            this.cameraSwitchButton.setVisibility(cameraSwitchButtonVisibility);
        }
        // Offline example: isOnline false gives alpha 0.5 on the mute, PTT, record and VAD buttons
        // and disables the mute, record and VAD buttons. The PTT button's enablement stays under
        // isPttButtonEnabled.
        if ((dirtyFlags & 0x140020L) != 0) {

            // View.setAlpha exists from API level 11. On older builds only enablement changes.
            if(getBuildSdkInt() >= 11) {

                this.fragmentCameraMuteButton.setAlpha(fragmentCameraMuteButtonAlpha);
                this.fragmentCameraPttButton.setAlpha(fragmentCameraMuteButtonAlpha);
                this.recordButton.setAlpha(fragmentCameraMuteButtonAlpha);
                this.withoutVad.setAlpha(fragmentCameraMuteButtonAlpha);
            }
            this.fragmentCameraMuteButton.setEnabled(talkRoomViewModelIsOnlineGet);
            this.recordButton.setEnabled(talkRoomViewModelIsOnlineGet);
            this.withoutVad.setEnabled(talkRoomViewModelIsOnlineGet);
        }
        if ((dirtyFlags & 0x140080L) != 0) {

            this.fragmentCameraMuteButton.setChecked(fragmentCameraMuteButtonCheckedTalkRoomViewModelIsMuteButtonCheckedGet);
        }
        if ((dirtyFlags & 0x140010L) != 0) {

            this.fragmentCameraMuteButton.setVisibility(fragmentCameraMuteButtonVisibility);
            this.pptHandsfreeSwitchTitleHandsfree.setTextColor(pttHandsfreeSwitchTitleHandsfreeTextColorAndroidColorWhiteAndroidColorTranslucentGray);
            // The switch's checked state tracks isMuteButtonVisible, not an observable of its own.
            this.pttHandsfreeSwitchButton.setChecked(talkRoomViewModelIsMuteButtonVisibleGet);
        }
        if ((dirtyFlags & 0x140100L) != 0) {

            this.fragmentCameraPttButton.setChecked(fragmentCameraPttButtonCheckedTalkRoomViewModelIsPttButtonCheckedGet);
        }
        if ((dirtyFlags & 0x142000L) != 0) {

            this.fragmentCameraPttButton.setEnabled(talkRoomViewModelIsPttButtonEnabledGet);
        }
        if ((dirtyFlags & 0x140004L) != 0) {

            this.fragmentCameraPttButton.setVisibility(fragmentCameraPttButtonVisibility);
            this.pptHandsfreeSwitchTitlePush.setTextColor(pttHandsfreeSwitchTitlePushTextColorAndroidColorWhiteAndroidColorTranslucentGray);
        }
        if ((dirtyFlags & 0x144000L) != 0) {

            this.pttHandsfreeSwitchButton.setEnabled(talkRoomViewModelIsPttToHandsfreeSwitchEnabledGet);
        }
        if ((dirtyFlags & 0x180001L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.recordButton, cameraViewModelIsRecordingGet);
        }
        if ((dirtyFlags & 0x188000L) != 0) {

            this.thumbnailView.setVisibility(thumbnailViewVisibility);
        }
        if ((dirtyFlags & 0x180400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, cameraViewModelTimeTextGet);
        }
        if ((dirtyFlags & 0x180008L) != 0) {

            // Unlike the other visibility writes, this value is chosen here, from the boolean kept
            // by the 0x180008 step.
            this.timeTextView.setVisibility(cameraViewModelIsTimeTextVisibleGet ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x190000L) != 0) {

            this.titleText.setVisibility(titleTextViewVisibility);
        }
        if ((dirtyFlags & 0x180800L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.withoutVad, cameraViewModelWithoutVADOnRecordingGet);
        }
    }
    /**
     * Entry point for the six click wrappers. sourceId selects the listener method: 1 flash, 2
     * switch camera, 3 thumbnail, 4 share, 5 VAD, 6 mute. An id outside 1–6 matches no case and
     * does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // mListener is copied into a local before the null check. A setListener(null) on
            // another thread between the check and the call therefore cannot cause a
            // NullPointerException. With no listener, the click is dropped.
            case 1: {
                // localize variables for thread safety
                // listener
                co.jalterel.view.fragment.CameraFragment.UserActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onClickFlash(callbackArg_0);
                }
                break;
            }
            // Source id 2 comes from mCallback5 on cameraSwitchButton.
            case 2: {
                // localize variables for thread safety
                // listener
                co.jalterel.view.fragment.CameraFragment.UserActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onClickSwitchCamera(callbackArg_0);
                }
                break;
            }
            // Source id 3 comes from mCallback6 on thumbnailView.
            case 3: {
                // localize variables for thread safety
                // listener
                co.jalterel.view.fragment.CameraFragment.UserActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onClickThumbnail(callbackArg_0);
                }
                break;
            }
            // Source id 4 comes from mCallback7 on shareMovie.
            case 4: {
                // localize variables for thread safety
                // listener
                co.jalterel.view.fragment.CameraFragment.UserActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onClickShare(callbackArg_0);
                }
                break;
            }
            // Source id 5 comes from mCallback8 on withoutVad.
            case 5: {
                // localize variables for thread safety
                // listener
                co.jalterel.view.fragment.CameraFragment.UserActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onClickVad(callbackArg_0);
                }
                break;
            }
            // Source id 6 comes from mCallback9 on fragmentCameraMuteButton.
            case 6: {
                // localize variables for thread safety
                // listener
                co.jalterel.view.fragment.CameraFragment.UserActionListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onClickMute(callbackArg_0);
                }
                break;
            }
        }
    }
}
