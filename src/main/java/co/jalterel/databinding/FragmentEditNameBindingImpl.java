/*
 * Binds the name layout: it pushes the first and last names into the two edit texts and sends two
 * clicks to the handler fragment. Each setter stores its value, ORs one bit into mDirtyFlags under
 * the instance lock and requests a rebind. executeBindings later takes the flags, resets them to
 * zero and applies only the parts whose masks match. A click reaches _internalCallbackOnClick with
 * source id 1, from the image button, or 2, from the change button. It then calls whichever
 * handler is current at that moment.
 */
package co.jalterel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

public class FragmentEditNameBindingImpl extends FragmentEditNameBinding implements co.jalterel.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout has no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views reached only by id take the fixed slots 5 to 8. Slots 0 to 4 hold the root and the
        // views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.input_firstname_area, 7);
        sViewsWithIds.put(R.id.input_lastname_area, 8);
    }
    // views
    @NonNull
    private final android.widget.ImageButton mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback29;
    private final android.view.View.OnClickListener mCallback30;

    public FragmentEditNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the length of the bindings array, covering slots 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentEditNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root view, which becomes nameContent. The local field count is 0, so
        // onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.widget.Button) bindings[4]
            , (co.jalterel.view.component.ClearableRightDrawableEditText) bindings[2]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (co.jalterel.view.component.ClearableRightDrawableEditText) bindings[3]
            , (co.jalterel.view.component.DetectableSoftKeyLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        // These tags were used only to find the views while mapping. They are reset once the views
        // are in their fields.
        this.changeButton.setTag(null);
        this.firstnameEdittext.setTag(null);
        this.lastnameEdittext.setTag(null);
        this.mboundView1 = (android.widget.ImageButton) bindings[1];
        this.mboundView1.setTag(null);
        this.nameContent.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // listeners
        mCallback29 = new co.jalterel.generated.callback.OnClickListener(this, 1);
        mCallback30 = new co.jalterel.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because 0x8 alone satisfies every mask in
                // executeBindings: 0x8 itself, 0xc and 0xa.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true for the starting all-ones value, before the first invalidateAll narrows
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setHandler((co.jalterel.view.fragment.NameEditFragment) variable);
        }
        else if (6 == variableId) {
            setLastname((java.lang.String) variable);
        }
        else if (4 == variableId) {
            setFirstname((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable co.jalterel.view.fragment.NameEditFragment Handler) {
        // Bit 0x1 matches no mask in executeBindings. The callbacks read mHandler only at click
        // time, so a new handler takes effect without the listeners being rebound.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setLastname(@Nullable java.lang.String Lastname) {
        // Bit 0x2 matches only the 0xa mask, so only the last name edit text is rewritten.
        this.mLastname = Lastname;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setFirstname(@Nullable java.lang.String Firstname) {
        // Bit 0x4 matches only the 0xc mask, so only the first name edit text is rewritten.
        this.mFirstname = Firstname;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is watched, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // adds its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final co.jalterel.view.fragment.NameEditFragment handler = mHandler;
        final java.lang.String lastname = mLastname;
        final java.lang.String firstname = mFirstname;
        // Example: after only setFirstname("Ann"), dirtyFlags is 0x4. Then 0x4 & 0x8 = 0 skips the
        // listeners, 0x4 & 0xc = 4 writes the first name, and 0x4 & 0xa = 0 leaves the last name
        // alone.
        if ((dirtyFlags & 0x8L) != 0) {
            this.changeButton.setOnClickListener(mCallback30);
            this.mboundView1.setOnClickListener(mCallback29);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // One-way: a null firstname is handed to the adapter as is, and user edits are not
            // written back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstnameEdittext, firstname);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastnameEdittext, lastname);
        }
    }
    // listener impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both branches read mHandler when the click happens, and a null handler turns the click
        // into a no-op.
        switch(sourceId) {
            case 1: {
                // handler
                co.jalterel.view.fragment.NameEditFragment handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    // Source 1 is the image button in slot 1.
                    handler.goback();
                }
                break;
            }
            case 2: {
                // handler
                co.jalterel.view.fragment.NameEditFragment handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    // Source 2 is the change button, and the clicked view is passed through to the
                    // handler.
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
        flag 1 (0x2L): lastname
        flag 2 (0x4L): firstname
        flag 3 (0x8L): null
    flag mapping end*/
}
