/*
 * Binds a debug panel of seven numeric text fields and an update button to three variables: a
 * Boolean that enables the button, a VadParams whose seven values fill the fields, and a listener
 * that receives button clicks. Each setter stores its value, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits and touches only the views
 * whose bits are set. A full invalidate, done once by the constructor, sets a separate bit that
 * also attaches the click callback. Clicks come back through that callback object into
 * _internalCallbackOnClick, which reads the listener current at click time.
 */
package co.jalterel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.jalterel.R;

public class DrawerDebugTalkBindingImpl extends DrawerDebugTalkBinding implements co.jalterel.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 9 to 22 of the bindings array for views that are only referenced
        // (areas and labels); slots 0 to 8 hold the root, the seven fields and the button, which
        // are not in this map.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.e0_area, 9);
        sViewsWithIds.put(R.id.e0_label, 10);
        sViewsWithIds.put(R.id.e1_area, 11);
        sViewsWithIds.put(R.id.e1_label, 12);
        sViewsWithIds.put(R.id.lambda0_area, 13);
        sViewsWithIds.put(R.id.lambda0_label, 14);
        sViewsWithIds.put(R.id.lambda1_area, 15);
        sViewsWithIds.put(R.id.lambda1_label, 16);
        sViewsWithIds.put(R.id.k0_area, 17);
        sViewsWithIds.put(R.id.k0_label, 18);
        sViewsWithIds.put(R.id.k1_area, 19);
        sViewsWithIds.put(R.id.k1_label, 20);
        sViewsWithIds.put(R.id.par0_area, 21);
        sViewsWithIds.put(R.id.par0_label, 22);
    }
    /**
     * Bit set of pending changes: 0x1 canUpdate, 0x2 vadParams, 0x4 listener, 0x8 full rebind. It
     * starts as all ones until the constructor's invalidateAll narrows it to 0x8, and every access
     * is guarded by synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public DrawerDebugTalkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 23 is the size of the bindings array, one slot for each index 0 to 22 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private DrawerDebugTalkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views reach the base constructor in its parameter order, so each index must match its
        // field: for example, bindings[1] becomes e0Field and bindings[9] becomes its area. The 0
        // means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[22]
            , (android.widget.Button) bindings[8]
            );
        // Clears the tags these views carried for lookup, leaving their tags free for ordinary
        // use.
        this.e0Field.setTag(null);
        this.e1Field.setTag(null);
        this.k0Field.setTag(null);
        this.k1Field.setTag(null);
        this.lambda0Field.setTag(null);
        this.lambda1Field.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.par0Field.setTag(null);
        this.updateButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new co.jalterel.generated.callback.OnClickListener(this, 1);
        // Schedules the first binding pass, which fills every field and attaches the click
        // callback.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: the 0x8 bit alone makes every block in executeBindings
                // run, because each mask tested there (0x9, 0xa, 0x8) contains it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, between a setter or invalidateAll and the next
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The id chooses the setter. An id not listed returns false so the caller knows the
        // variable does not belong to this layout. A value of the wrong type makes the cast throw
        // ClassCastException.
        if (2 == variableId) {
            setCanUpdate((java.lang.Boolean) variable);
        }
        else if (12 == variableId) {
            setVadParams((co.jalterel.core.VadParams) variable);
        }
        else if (7 == variableId) {
            setListener((co.jalterel.view.fragment.TalkRoomFragment.UserActionListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCanUpdate(@Nullable java.lang.Boolean CanUpdate) {
        this.mCanUpdate = CanUpdate;
        synchronized(this) {
            // Bit 0x1 drives only the button's enabled state and alpha.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setVadParams(@Nullable co.jalterel.core.VadParams VadParams) {
        this.mVadParams = VadParams;
        synchronized(this) {
            // Bit 0x2 limits the next pass to the seven text fields: flags of 0x2 pass the 0xa
            // test but fail 0x9.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setListener(@Nullable co.jalterel.view.fragment.TalkRoomFragment.UserActionListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // No block in executeBindings tests bit 0x4; the listener is read afresh on each click
            // instead.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report returns false and causes no
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter called during this pass sets
            // new bits and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the fields into locals once, so this pass works with one consistent set of values
        // even if a setter runs meanwhile.
        java.lang.Boolean canUpdate = mCanUpdate;
        co.jalterel.core.VadParams vadParams = mVadParams;
        co.jalterel.view.fragment.TalkRoomFragment.UserActionListener listener = mListener;
        java.lang.String vadParamsE0Double = null;
        java.lang.String vadParamsK1Double = null;
        double vadParamsPar0 = 0.0;
        float updateButtonAlpha = 0.0f;
        double vadParamsK1 = 0.0;
        java.lang.String vadParamsLambda1Double = null;
        double vadParamsE1 = 0.0;
        double vadParamsE0 = 0.0;
        java.lang.String vadParamsLambda0Double = null;
        java.lang.String vadParamsK0Double = null;
        double vadParamsK0 = 0.0;
        boolean canUpdateAndroidDatabindingViewDataBindingSafeUnboxCanUpdate = false;
        double vadParamsLambda0 = 0.0;
        double vadParamsLambda1 = 0.0;
        java.lang.String vadParamsE1Double = null;
        java.lang.String vadParamsParDouble = null;

        // Runs when canUpdate changed or on a full rebind. safeUnbox turns null into false, so a
        // null canUpdate disables the button and dims it to alpha 0.5; true gives alpha 1.0.
        if ((dirtyFlags & 0x9L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(canUpdate)
                canUpdateAndroidDatabindingViewDataBindingSafeUnboxCanUpdate = androidx.databinding.ViewDataBinding.safeUnbox(canUpdate);
            if((dirtyFlags & 0x9L) != 0) {
                if(canUpdateAndroidDatabindingViewDataBindingSafeUnboxCanUpdate) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                updateButtonAlpha = (canUpdateAndroidDatabindingViewDataBindingSafeUnboxCanUpdate) ? (1.0f) : (0.5f);
        }
        // Each value falls back to 0.0 when vadParams is null, so every field then shows "0.0".
        // Otherwise Double.toString renders, for example, 0.25 as "0.25" and 0.0001 as "1.0E-4".
        if ((dirtyFlags & 0xaL) != 0) {



                    // read vadParams.e0
                    vadParamsE0 = (vadParams != null) ? vadParams.getE0() : 0.0;
                    // read vadParams.k1
                    vadParamsK1 = (vadParams != null) ? vadParams.getK1() : 0.0;
                    // read vadParams.lambda1
                        vadParamsLambda1 = (vadParams != null) ? vadParams.getLambda1() : 0.0;
                    // read vadParams.e1
                    vadParamsE1 = (vadParams != null) ? vadParams.getE1() : 0.0;
                    // read vadParams.k0
                    vadParamsK0 = (vadParams != null) ? vadParams.getK0() : 0.0;
                    // read vadParams.par0
                    vadParamsPar0 = (vadParams != null) ? vadParams.getPar0() : 0.0;
                    // read vadParams.lambda0
                    vadParamsLambda0 = (vadParams != null) ? vadParams.getLambda0() : 0.0;

                    // read Double.toString(vadParams.e1)
                    vadParamsE1Double = java.lang.Double.toString(vadParamsE1);
                    // read Double.toString(vadParams.par0)
                    vadParamsParDouble = java.lang.Double.toString(vadParamsPar0);
                    // read Double.toString(vadParams.lambda0)
                    vadParamsLambda0Double = java.lang.Double.toString(vadParamsLambda0);
                    // read Double.toString(vadParams.e0)
                    vadParamsE0Double = java.lang.Double.toString(vadParamsE0);
                    // read Double.toString(vadParams.k0)
                    vadParamsK0Double = java.lang.Double.toString(vadParamsK0);
                    // read Double.toString(vadParams.lambda1)
                    vadParamsLambda1Double = java.lang.Double.toString(vadParamsLambda1);
                    // read Double.toString(vadParams.k1)
                    vadParamsK1Double = java.lang.Double.toString(vadParamsK1);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // TextViewBindingAdapter.setText skips the write when the new text equals what the
            // view already shows, so an unchanged field keeps its cursor and edits.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.e0Field, vadParamsE0Double);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.e1Field, vadParamsE1Double);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.k0Field, vadParamsK0Double);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.k1Field, vadParamsK1Double);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lambda0Field, vadParamsLambda0Double);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lambda1Field, vadParamsLambda1Double);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.par0Field, vadParamsParDouble);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Alpha is applied only on API 11 and above; the enabled state is set on every
            // version.
            if (getBuildSdkInt() >= 11) {

                    this.updateButton.setAlpha(updateButtonAlpha);
            }
            this.updateButton.setEnabled(canUpdateAndroidDatabindingViewDataBindingSafeUnboxCanUpdate);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only on a full rebind, because the callback object never changes.
            this.updateButton.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener
        co.jalterel.view.fragment.TalkRoomFragment.UserActionListener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // Reads mListener once into a local so the null check and the call use the same reference;
        // with no listener set, the click is ignored. sourceId is not checked because the button's
        // callback is the only one.
        listenerJavaLangObjectNull = ((listener) != (null));
        if (listenerJavaLangObjectNull) {

            listener.onClickUpdateVadParams(callbackArg_0);
        }
    }
}
