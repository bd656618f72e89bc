/*
 * Binds the account settings layout's views to a user model and a handler activity. The
 * constructor maps the inflated view tree into a 32-slot array, hands slots to the superclass
 * fields, builds ten click listeners with ids 1 to 10 and marks the whole binding dirty. setUser
 * and setHandler each store a value, set a dirty bit and request a rebind. executeBindings later
 * reads and clears those bits under the instance lock, then pushes user fields into text,
 * visibility, the image and the switch. It attaches listeners only when the full-invalidate bit is
 * set. Every click goes through _internalCallbackOnClick, which reads the current handler and user
 * at the moment of the click.
 */
package co.jalterel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.jalterel.R;

/**
 * Also acts as the single target of all ten click listeners, so the layout needs no separate
 * listener class per view.
 */
public class ActivityAccountSettingsBindingImpl extends ActivityAccountSettingsBinding implements co.jalterel.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are located by resource id and placed into fixed slots
        // 25 to 31 of the bindings array, after the slots used by bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 25);
        sViewsWithIds.put(R.id.fragment_account_setting_icon_area, 26);
        sViewsWithIds.put(R.id.fragment_account_setting_name_title, 27);
        sViewsWithIds.put(R.id.fragment_account_setting_name_divider, 28);
        sViewsWithIds.put(R.id.fragment_account_setting_name_arrow, 29);
        sViewsWithIds.put(R.id.fragment_account_setting_language_area, 30);
        sViewsWithIds.put(R.id.fragment_account_setting_language, 31);
    }
    // views
    @NonNull
    private final android.widget.ImageButton mboundView1;
    @NonNull
    private final android.view.View mboundView11;
    @NonNull
    private final android.view.View mboundView17;
    @NonNull
    private final android.view.View mboundView20;
    @NonNull
    private final android.view.View mboundView21;
    @NonNull
    private final android.view.View mboundView24;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    // listeners
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback23;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback24;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback22;
    private final android.view.View.OnClickListener mCallback18;

    public ActivityAccountSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the bindings array length and must exceed the highest slot used, 31; a smaller
        // size would leave the toolbar and the language views unmapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityAccountSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed here means no observable fields are watched, which is why onFieldChange
        // always returns false. The array slots are cast into superclass fields purely by
        // position, so reordering these arguments would assign views to the wrong fields.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.TextView) bindings[31]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[22]
            , (android.widget.RelativeLayout) bindings[18]
            , (androidx.appcompat.widget.SwitchCompat) bindings[19]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[29]
            , (android.view.View) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[25]
            );
        // Each bound view's tag is reset to null once it has been mapped, so the views carry no
        // tag after binding; the mboundView fields below are bound views that only this class
        // keeps.
        this.contentMain.setTag(null);
        this.fragemtnAccountSettingChangePassowrd.setTag(null);
        this.fragmentAccountSettingCameraIcon.setTag(null);
        this.fragmentAccountSettingEmail.setTag(null);
        this.fragmentAccountSettingEmailArea.setTag(null);
        this.fragmentAccountSettingFirstName.setTag(null);
        this.fragmentAccountSettingIcon.setTag(null);
        this.fragmentAccountSettingLastName.setTag(null);
        this.fragmentAccountSettingLogout.setTag(null);
        this.fragmentAccountSettingMailArea.setTag(null);
        this.fragmentAccountSettingMailSwitch.setTag(null);
        this.fragmentAccountSettingNameArea.setTag(null);
        this.fragmentAccountSettingNickname.setTag(null);
        this.fragmentAccountSettingNicknameArea.setTag(null);
        this.fragmentAccountSettingsDelete.setTag(null);
        this.fragmentAccountType.setTag(null);
        this.mboundView1 = (android.widget.ImageButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.view.View) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView17 = (android.view.View) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView20 = (android.view.View) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.view.View) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView24 = (android.view.View) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.openLogin.setTag(null);
        this.openRegistration.setTag(null);
        // Links the root view to this binding, so a later binding lookup on that view returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback15 = new co.jalterel.generated.callback.OnClickListener(this, 1);
        // Every listener forwards to _internalCallbackOnClick with its id; the field named
        // mCallbackN carries id N minus 14, so mCallback15 has id 1 and mCallback24 has id 10.
        mCallback23 = new co.jalterel.generated.callback.OnClickListener(this, 9);
        mCallback19 = new co.jalterel.generated.callback.OnClickListener(this, 5);
        mCallback16 = new co.jalterel.generated.callback.OnClickListener(this, 2);
        mCallback24 = new co.jalterel.generated.callback.OnClickListener(this, 10);
        mCallback17 = new co.jalterel.generated.callback.OnClickListener(this, 3);
        mCallback21 = new co.jalterel.generated.callback.OnClickListener(this, 7);
        mCallback20 = new co.jalterel.generated.callback.OnClickListener(this, 6);
        mCallback22 = new co.jalterel.generated.callback.OnClickListener(this, 8);
        mCallback18 = new co.jalterel.generated.callback.OnClickListener(this, 4);
        // Sets the dirty flags to 0x4, so the first executeBindings both attaches the listeners
        // and applies user values. With no user set yet, registered reads as false: the login and
        // registration views show and the account rows are hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough because bit 0x4 falls inside both masks
                // checked in executeBindings, 0x4 and 0x5, so it alone reruns every block; the
                // handler bit adds nothing, since no view reads the handler.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; this layout has no included child bindings to check
            // as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 11 is the user and 5 the handler; any other id returns false, telling the
        // caller that this layout has no such variable.
        if (11 == variableId) {
            setUser((co.jalterel.data.model.BonxUser) variable);
        }
        else if (5 == variableId) {
            setHandler((co.jalterel.view.activity.AccountSettingsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable co.jalterel.data.model.BonxUser User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x1 marks the user as changed. Observers of property 11 are told, and a rebind
            // is scheduled so executeBindings runs the user block.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable co.jalterel.view.activity.AccountSettingsActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x2 marks the handler, but executeBindings tests only masks 0x4 and 0x5, so a
            // handler-only change updates no view. New clicks still reach the new handler because
            // each click reads mHandler afresh.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero watched fields, no field change can arrive, so nothing ever needs a rebind
        // from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the same lock the setters use. A setter that runs
        // during this pass sets its bit into the cleared value and schedules another pass, so its
        // change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading mUser once keeps every value in this pass from the same user object, even if
        // setUser is called partway through.
        co.jalterel.data.model.BonxUser user = mUser;
        java.lang.String userIconUrl = null;
        java.lang.String userGetEmail = null;
        java.lang.String userGetNickname = null;
        int userJavaLangObjectNullBoolean0BooleanFalseVISIBLEGone = 0;
        java.lang.String userGetFirstName = null;
        java.lang.String userGetLastName = null;
        int userJavaLangObjectNullBoolean0BooleanFalseVISIBLE = 0;
        boolean userGetIsDm = false;
        boolean userIsRegistered = false;

        // Mask 0x5 means either the user bit or the full-invalidate bit. For example, after only
        // setUser the flags are 0x1, so this block runs and the listener block is skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null user the strings stay null and both booleans stay false, so the
                // views show a signed-out state rather than failing.
                if (user != null) {
                    // read user.email
                    userGetEmail = user.getEmail();
                    // read user.first_name
                    userGetFirstName = user.getFirstName();
                    // read user.nickname
                    userGetNickname = user.getNickname();
                    // read user.last_name
                    userGetLastName = user.getLastName();
                    // read user.registered
                    userIsRegistered = user.isRegistered();
                    // read user.icon_url
                    userIconUrl = user.getUserIconUrl();
                    // read user.isDm()
                    userGetIsDm = user.isDm();
                }


                // read [user.registered] ? (View.VISIBLE) : (View.GONE)
                userJavaLangObjectNullBoolean0BooleanFalseVISIBLEGone = userIsRegistered ? android.view.View.VISIBLE : android.view.View.GONE;
                // read [user.registered] ? (View.GONE) : (View.VISIBLE)
                userJavaLangObjectNullBoolean0BooleanFalseVISIBLE = userIsRegistered ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on a full invalidate (0x4); the listener objects are final and never
            // replaced, so attaching them once per invalidate is enough.
            this.fragemtnAccountSettingChangePassowrd.setOnClickListener(mCallback20);
            this.fragmentAccountSettingCameraIcon.setOnClickListener(mCallback16);
            this.fragmentAccountSettingLogout.setOnClickListener(mCallback23);
            this.fragmentAccountSettingNameArea.setOnClickListener(mCallback21);
            this.fragmentAccountSettingNicknameArea.setOnClickListener(mCallback22);
            this.fragmentAccountSettingsDelete.setOnClickListener(mCallback24);
            this.mboundView1.setOnClickListener(mCallback15);
            this.mboundView8.setOnClickListener(mCallback19);
            this.openLogin.setOnClickListener(mCallback18);
            this.openRegistration.setOnClickListener(mCallback17);
        }
        // Applies the values computed above under the same 0x5 condition, so views change only
        // when the user or a full invalidate asked for it.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentAccountSettingEmail, userGetEmail);
            // The registered flag drives two opposite visibilities. When registered is true, the
            // email, name, nickname, mail, logout, delete and divider views are VISIBLE, while the
            // account type, login and registration views are GONE; when it is false, the reverse
            // holds.
            this.fragmentAccountSettingEmailArea.setVisibility(userJavaLangObjectNullBoolean0BooleanFalseVISIBLEGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentAccountSettingFirstName, userGetFirstName);
            // Image loading is handed to the static BonxUser.loadImage, which is called even when
            // the url is null.
            co.jalterel.data.model.BonxUser.loadImage(this.fragmentAccountSettingIcon, userIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentAccountSettingLastName, userGetLastName);
            this.fragmentAccountSettingLogout.setVisibility(userJavaLangObjectNullBoolean0BooleanFalseVISIBLEGone);
            this.fragmentAccountSettingMailArea.setVisibility(userJavaLangObjectNullBoolean0BooleanFalseVISIBLEGone);
            // The mail switch is checked from isDm; a null user leaves it unchecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fragmentAccountSettingMailSwitch, userGetIsDm);
            this.fragmentAccountSettingNameArea.setVisibility(userJavaLangObjectNullBoolean0BooleanFalseVISIBLEGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentAccountSettingNickname, userGetNickname);
            this.fragmentAccountSettingsDelete.setVisibility(userJavaLangObjectNullBoolean0BooleanFalseVISIBLEGone);
            this.fragmentAccountType.setVisibility(userJavaLangObjectNullBoolean0BooleanFalseVISIBLE);
            this.mboundView11.setVisibility(userJavaLangObjectNullBoolean0BooleanFalseVISIBLEGone);
            this.mboundView17.setVisibility(userJavaLangObjectNullBoolean0BooleanFalseVISIBLEGone);
            this.mboundView20.setVisibility(userJavaLangObjectNullBoolean0BooleanFalseVISIBLEGone);
            this.mboundView21.setVisibility(userJavaLangObjectNullBoolean0BooleanFalseVISIBLEGone);
            this.mboundView24.setVisibility(userJavaLangObjectNullBoolean0BooleanFalseVISIBLEGone);
            this.openLogin.setVisibility(userJavaLangObjectNullBoolean0BooleanFalseVISIBLE);
            this.openRegistration.setVisibility(userJavaLangObjectNullBoolean0BooleanFalseVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The source id picks the action. Every case reads mHandler into a local and skips the
        // call when it is null, so clicks made before setHandler do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // handler
                co.jalterel.view.activity.AccountSettingsActivity handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    // Id 1 is the image button in slot 1.
                    handler.close();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // handler
                co.jalterel.view.activity.AccountSettingsActivity handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    // Id 2 is the camera icon.
                    handler.onClickIconEditButton();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // handler
                co.jalterel.view.activity.AccountSettingsActivity handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    // Id 3 is the registration view; id 4 below is the login view, which calls
                    // openSigningIn.
                    handler.openRegistration();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // handler
                co.jalterel.view.activity.AccountSettingsActivity handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.openSigningIn();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // user
                co.jalterel.data.model.BonxUser user = mUser;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                co.jalterel.view.activity.AccountSettingsActivity handler = mHandler;
                // user != null
                boolean userJavaLangObjectNull = false;
                // user.email
                java.lang.String userEmail = null;


                handlerJavaLangObjectNull = (handler) != (null);
                userJavaLangObjectNull = (user) != (null);
                // The email case needs both a handler and a user. The email is read from the user
                // object at click time, so it reflects that object's current value even if no
                // rebind has run since it changed.
                if (((handlerJavaLangObjectNull) && (userJavaLangObjectNull))) {


                    userEmail = user.getEmail();

                    handler.editEmailAction(userEmail);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // handler
                co.jalterel.view.activity.AccountSettingsActivity handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    // Id 6 is the change-password view, which passes no user data.
                    handler.editPasswordAction();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // handler
                co.jalterel.view.activity.AccountSettingsActivity handler = mHandler;
                // user.last_name
                java.lang.String userLastName = null;
                // user.first_name
                java.lang.String userFirstName = null;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // user
                co.jalterel.data.model.BonxUser user = mUser;
                // user != null
                boolean userJavaLangObjectNull = false;


                handlerJavaLangObjectNull = (handler) != (null);
                userJavaLangObjectNull = (user) != (null);
                // Both name parts come from the same user object at click time and are passed in
                // first-name, last-name order.
                if (((handlerJavaLangObjectNull) && (userJavaLangObjectNull))) {


                    userFirstName = user.getFirstName();
                    userLastName = user.getLastName();

                    handler.editNameAction(userFirstName, userLastName);
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // handler
                co.jalterel.view.activity.AccountSettingsActivity handler = mHandler;
                // user.nickname
                java.lang.String userNickname = null;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // user
                co.jalterel.data.model.BonxUser user = mUser;
                // user != null
                boolean userJavaLangObjectNull = false;


                handlerJavaLangObjectNull = (handler) != (null);
                userJavaLangObjectNull = (user) != (null);
                // Like the email and name cases, this one does nothing when no user is set, even
                // if a handler is present.
                if (((handlerJavaLangObjectNull) && (userJavaLangObjectNull))) {


                    userNickname = user.getNickname();

                    handler.editNicknameAction(userNickname);
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // handler
                co.jalterel.view.activity.AccountSettingsActivity handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    // Id 9 is the logout view, which is shown only for registered users.
                    handler.logoutButtonAction();
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                // handler
                co.jalterel.view.activity.AccountSettingsActivity handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    // Id 10 is the delete view, which is also shown only for registered users.
                    handler.deleteButtonAction();
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
