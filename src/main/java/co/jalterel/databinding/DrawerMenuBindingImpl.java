/*
 * Implements the drawer menu binding. It fills the profile icon and name from a BonxUser, wires
 * three menu items to navigation methods on a MainActivity handler, and sets up one text view that
 * is hidden with GONE. Setters record a dirty bit and request a rebind, and executeBindings takes
 * and clears the bits and refreshes only the affected views. A full invalidate, issued once by the
 * constructor, attaches the three click callbacks. All three lead back to
 * _internalCallbackOnClick, which tells them apart by source id.
 */
package co.jalterel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.jalterel.R;

public class DrawerMenuBindingImpl extends DrawerMenuBinding implements co.jalterel.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 7 to 18 hold views that are only referenced by id; slots 0 to 6 hold the root
        // ScrollView and the views that have bindings.
        sViewsWithIds.put(R.id.proIcon, 7);
        sViewsWithIds.put(R.id.settingArea, 8);
        sViewsWithIds.put(R.id.menuArea, 9);
        sViewsWithIds.put(R.id.aboutBonxMenuText, 10);
        sViewsWithIds.put(R.id.termsOfUseMenuText, 11);
        sViewsWithIds.put(R.id.privacyPolicyMenuText, 12);
        sViewsWithIds.put(R.id.howToUseMenuText, 13);
        sViewsWithIds.put(R.id.newsMenuText, 14);
        sViewsWithIds.put(R.id.earphoneTestMenuText, 15);
        sViewsWithIds.put(R.id.supportMenuText, 16);
        sViewsWithIds.put(R.id.logo, 17);
        sViewsWithIds.put(R.id.version, 18);
    }
    /**
     * Bits: 0x1 handler, 0x2 user, 0x4 full rebind. All ones until the constructor's invalidateAll
     * sets it to 0x4.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;

    public DrawerMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private DrawerMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order must match the base constructor: for example, bindings[3] becomes
        // accountSetting and bindings[1] becomes profileIcon.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            );
        this.accountSetting.setTag(null);
        this.licenseMenuText.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Kept only here, because the base class has no field for this view.
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.profileIcon.setTag(null);
        this.profileName.setTag(null);
        this.talkSetting.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new co.jalterel.generated.callback.OnClickListener(this, 2);
        mCallback14 = new co.jalterel.generated.callback.OnClickListener(this, 3);
        mCallback12 = new co.jalterel.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies within both masks, 0x4 and 0x6, so it makes every block of
                // executeBindings run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is handler and id 11 is user; any other id returns false and leaves the binding
        // unchanged.
        if (5 == variableId) {
            setHandler((co.jalterel.view.activity.MainActivity) variable);
        }
        else if (11 == variableId) {
            setUser((co.jalterel.data.model.BonxUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable co.jalterel.view.activity.MainActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // No block in executeBindings tests bit 0x1; the handler is read at click time
            // instead.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setUser(@Nullable co.jalterel.data.model.BonxUser User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x2 falls within mask 0x6, so the next pass reloads only the profile icon and
            // name.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter running during this pass
            // schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.jalterel.view.activity.MainActivity handler = mHandler;
        co.jalterel.data.model.BonxUser user = mUser;
        java.lang.String userNickname = null;
        java.lang.String userUserIconUrl = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // With a null user, both the URL and the nickname stay null and are still passed
                // on, so the image loader and the name view receive null.
                if (user != null) {
                    // read user.userIconUrl
                    userUserIconUrl = user.getUserIconUrl();
                    // read user.nickname
                    userNickname = user.getNickname();
                }
        }
        // Runs only on a full rebind, because these listeners and this view's text never change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.accountSetting.setOnClickListener(mCallback12);
            this.licenseMenuText.setOnClickListener(mCallback14);
            this.mboundView6.setText("0f67fae9");
            this.mboundView6.setVisibility(View.GONE);
            this.talkSetting.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Image loading goes through the static BonxUser.loadImage, given the view and the
            // URL.
            co.jalterel.data.model.BonxUser.loadImage(this.profileIcon, userUserIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileName, userNickname);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mHandler into a local so the null check and the call use one reference;
        // a null handler makes the click do nothing. An unknown source id matches no case and is
        // ignored.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                co.jalterel.view.activity.MainActivity handler = mHandler;



                handlerJavaLangObjectNull = ((handler) != (null));
                if (handlerJavaLangObjectNull) {




                    handler.goTalkSetting();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                co.jalterel.view.activity.MainActivity handler = mHandler;



                handlerJavaLangObjectNull = ((handler) != (null));
                if (handlerJavaLangObjectNull) {




                    handler.goLicenses();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                co.jalterel.view.activity.MainActivity handler = mHandler;



                handlerJavaLangObjectNull = ((handler) != (null));
                if (handlerJavaLangObjectNull) {




                    handler.goAccountSetting();
                }
                break;
            }
        }
    }
}
