/*
 * Implements the earphone-setting binding: it maps the inflated views into an array of eleven
 * slots, wires click listeners on the talk and volume cells, and forwards clicks to the current
 * handler. State changes set bits in mDirtyFlags under a lock and call requestRebind.
 * executeBindings later takes and clears those bits, applies what they call for, and then runs the
 * included toolbar's bindings. Listeners are attached only on a full invalidation and read
 * mHandler at click time, so changing the handler needs no rebinding of listeners. Lifecycle
 * owner, pending-binding checks and invalidation are passed on to the toolbar binding as well.
 */
package co.jalterel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.jalterel.R;

public class FragmentBonxEarphoneSettingBindingImpl extends FragmentBonxEarphoneSettingBinding implements co.jalterel.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven binding slots; slot 0, the root, includes the toolbar layout into slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {3},
            new int[] {co.jalterel.R.layout.toolbar});
        // Slots 4 to 10 are found by view id; slots 0, 1 and 2 are absent from this map, so
        // mapBindings finds them by their view tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_bonx_earphone_setting_guideline_left, 4);
        sViewsWithIds.put(R.id.fragment_bonx_earphone_setting_guideline_right, 5);
        sViewsWithIds.put(R.id.bonx_earphone_setting_device, 6);
        sViewsWithIds.put(R.id.bonx_earphone_setting_device_firm, 7);
        sViewsWithIds.put(R.id.bonx_earphone_setting_bluetooth, 8);
        sViewsWithIds.put(R.id.talkSettingCellDivider, 9);
        sViewsWithIds.put(R.id.bonx_earphone_setting_ok, 10);
    }
    /**
     * mCallback28 goes on talkSettingCell with source id 2, and mCallback27 goes on
     * volumeSettingCell with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    /**
     * Bits: 0x1 toolbar changed, 0x2 handler set, 0x4 full rebind; the all-ones start is replaced
     * by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentBonxEarphoneSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an eleven-slot array using sIncludes and sViewsWithIds;
        // the private constructor then casts each slot into its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentBonxEarphoneSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, so slot 2 becomes talkSettingCell
        // and slot 1 volumeSettingCell; the 1 is the single observed field, the toolbar at local
        // id 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[0]
            , (co.jalterel.databinding.ToolbarBinding) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to locate slots 0, 1 and 2.
        this.bonxEarphoneSettingRoot.setTag(null);
        // Registers the toolbar as a child binding so it is bound and observed together with this
        // one.
        setContainedBinding(this.bonxEarphoneSettingToolbar);
        this.talkSettingCell.setTag(null);
        this.volumeSettingCell.setTag(null);
        setRootTag(root);
        // Each listener carries its source id back into _internalCallbackOnClick, which switches
        // on it.
        mCallback28 = new co.jalterel.generated.callback.OnClickListener(this, 2);
        mCallback27 = new co.jalterel.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x4 so the first executeBindings attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ors; 0x4 alone already makes executeBindings attach the
                // listeners and run the toolbar.
                mDirtyFlags = 0x4L;
        }
        // Invalidates the toolbar too, so a full invalidation reaches both bindings.
        bonxEarphoneSettingToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding has dirty bits or the toolbar reports pending work of its
            // own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (bonxEarphoneSettingToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the handler variable id
        if (5 == variableId) {
            // The cast throws a ClassCastException for a value of another type; any other variable
            // id returns false, telling the caller the variable does not belong to this layout.
            setHandler((co.jalterel.view.fragment.BonxEarphoneSettingDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable co.jalterel.view.fragment.BonxEarphoneSettingDialogFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Sets 0x2, but executeBindings does not act on this bit alone, since clicks read
            // mHandler directly.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of property 5 that the handler changed.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar gets the same lifecycle owner, so both bindings share it.
        bonxEarphoneSettingToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar; any other id is not observed and returns false.
                return onChangeBonxEarphoneSettingToolbar((co.jalterel.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBonxEarphoneSettingToolbar(co.jalterel.databinding.ToolbarBinding BonxEarphoneSettingToolbar, int fieldId) {
        // Only fieldId 0 counts as a change: it sets 0x1 and returns true, asking for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change made during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.jalterel.view.fragment.BonxEarphoneSettingDialogFragment handler = mHandler;
        // After setHandler alone the flags are 0x2, and 0x2 & 0x4 is 0, so the listeners are not
        // reset; after invalidateAll the flags are 0x4 and both listeners are attached.
        if ((dirtyFlags & 0x4L) != 0) {
            this.talkSettingCell.setOnClickListener(mCallback28);
            this.volumeSettingCell.setOnClickListener(mCallback27);
        }
        // Runs the toolbar's pending bindings after this binding's own.
        executeBindingsOn(bonxEarphoneSettingToolbar);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler(can be null)
        co.jalterel.view.fragment.BonxEarphoneSettingDialogFragment handler = mHandler;
        // Source 1 is volumeSettingCell's listener and source 2 is talkSettingCell's; a click
        // before setHandler does nothing.
        switch(sourceId) {
            case 1: {
                if (handler != null) {
                    // fragment null check for click listener
                    handler.openBonxEarphoneTestFragment();
                }
                break;
            }
            case 2: {
                if (handler != null) {
                    // fragment null check for click listener
                    handler.openTalkSettingActivity();
                }
                break;
            }
        }
    }
}
