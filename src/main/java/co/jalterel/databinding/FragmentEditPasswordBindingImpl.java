package co.jalterel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

/**
 * Implements the password binding, with click source ids 1 for back and 2 for change.
 */
public class FragmentEditPasswordBindingImpl extends FragmentEditPasswordBinding implements co.jalterel.generated.callback.OnClickListener.Listener {

    /**
     * No layouts are included, so no slot holds a nested binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The three edit texts only have ids here, so no expression ever writes the password into
        // a field.
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.input_current_password_area, 5);
        sViewsWithIds.put(R.id.current_password_edittext, 6);
        sViewsWithIds.put(R.id.input_new_password_area, 7);
        sViewsWithIds.put(R.id.new_password_edittext, 8);
        sViewsWithIds.put(R.id.input_retype_password_area, 9);
        sViewsWithIds.put(R.id.retype_password_edittext, 10);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback11;

    public FragmentEditPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: 0 is the root, 1 and 2 the tagged back and change buttons, 3 to 10 the views
        // with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentEditPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.Button) bindings[2]
            , (co.jalterel.view.component.DetectableSoftKeyLayout) bindings[0]
            , (co.jalterel.view.component.ClearableRightDrawableEditText) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[9]
            , (co.jalterel.view.component.ClearableRightDrawableEditText) bindings[8]
            , (co.jalterel.view.component.ClearableRightDrawableEditText) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // The two buttons carry click expressions, which is why they sit in tagged slots 1 and 2.
        // Their layout tags are cleared once they are mapped.
        this.backNavButton.setTag(null);
        this.changeButton.setTag(null);
        // content is the root, in slot 0.
        this.content.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new co.jalterel.generated.callback.OnClickListener(this, 1);
        mCallback11 = new co.jalterel.generated.callback.OnClickListener(this, 2);
        // The initial pass with flag 0x2 is the only place where the click listeners are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment drops the handler bit. Bit 1 alone is what attaches the
                // listeners.
                mDirtyFlags = 0x2L;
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
        // Id 5 is the handler and id 9 is the password; other ids return false.
        if (5 == variableId) {
            setHandler((co.jalterel.view.fragment.PasswordEditFragment) variable);
        }
        else if (9 == variableId) {
            setPassword((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable co.jalterel.view.fragment.PasswordEditFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0 is set and property 5 is announced, although executeBindings makes no view
            // change for it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setPassword(@Nullable java.lang.String Password) {
        // No expression reads the password, so storing it is all there is to do.
        this.mPassword = Password;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a bit set by a concurrent setter
        // waits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The handler change (0x1) needs no view update, because clicks look up mHandler when they
        // happen.
        if ((dirtyFlags & 0x2L) != 0) {
            // The same listener objects are set again on every full rebind, so rebinding never
            // stacks listeners.
            this.backNavButton.setOnClickListener(mCallback10);
            this.changeButton.setOnClickListener(mCallback11);
        }
    }
    // listener impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Any source id other than 1 or 2 does nothing.
        switch(sourceId) {
            case 1: {
                // handler
                co.jalterel.view.fragment.PasswordEditFragment handler = mHandler;
                // A click before a handler is set, or after it is cleared, is ignored.
                if ((handler) != (null)) {
                    handler.goback();
                }
                break;
            }
            case 2: {
                // handler
                co.jalterel.view.fragment.PasswordEditFragment handler = mHandler;
                if ((handler) != (null)) {
                    // The clicked view is passed on as the argument.
                    handler.changeButtonAction(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
