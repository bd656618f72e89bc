/*
 * Binds the nickname layout: it maps eight view slots and sends back and change clicks to the
 * handler fragment. Setting the handler marks bit 0x1, stores the value and requests a rebind.
 * Setting the nickname only stores it, with no flag, notification or rebind. executeBindings takes
 * and clears the flags and attaches the two listeners only when bit 0x4 is present. A click
 * reaches _internalCallbackOnClick with id 1 or 2 and calls the handler that is current at that
 * moment.
 */
package co.jalterel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

public class FragmentEditNicknameBindingImpl extends FragmentEditNicknameBinding implements co.jalterel.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 7 are found by id. They include nickname_edittext and nickname_word_count, so
        // no value is bound into either of them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.input_name_area, 5);
        sViewsWithIds.put(R.id.nickname_edittext, 6);
        sViewsWithIds.put(R.id.nickname_word_count, 7);
    }
    // views
    @NonNull
    private final android.widget.ImageButton mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback25;
    private final android.view.View.OnClickListener mCallback26;

    public FragmentEditNicknameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the length of the bindings array, covering slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentEditNicknameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , (co.jalterel.view.component.DetectableSoftKeyLayout) bindings[0]
            , (co.jalterel.view.component.ClearableRightDrawableEditText) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // Only the change button, the image button and the root had lookup tags, so only their
        // tags are reset.
        this.changeButton.setTag(null);
        this.mboundView1 = (android.widget.ImageButton) bindings[1];
        this.mboundView1.setTag(null);
        this.nicknameContent.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // listeners
        mCallback25 = new co.jalterel.generated.callback.OnClickListener(this, 1);
        mCallback26 = new co.jalterel.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit executeBindings tests, so invalidating re-attaches the two
                // listeners.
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
        // Id 5 is the handler and id 8 is the nickname. Any other id returns false. A value of the
        // wrong type throws ClassCastException.
        if (5 == variableId) {
            setHandler((co.jalterel.view.fragment.NicknameEditFragment) variable);
        }
        else if (8 == variableId) {
            setNickname((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable co.jalterel.view.fragment.NicknameEditFragment Handler) {
        // Bit 0x1 is never tested. The new handler is picked up by the callbacks the next time a
        // click happens.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setNickname(@Nullable java.lang.String Nickname) {
        // Only the field changes: no dirty bit is set, observers are not notified and no rebind is
        // scheduled.
        this.mNickname = Nickname;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are swapped out under the lock, so bits set concurrently survive for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final co.jalterel.view.fragment.NicknameEditFragment handler = mHandler;
        // Example: after only setHandler, dirtyFlags is 0x1, 0x1 & 0x4 = 0, and nothing is
        // reapplied. After invalidateAll it is 0x4, and both listeners are set.
        if ((dirtyFlags & 0x4L) != 0) {
            this.changeButton.setOnClickListener(mCallback26);
            this.mboundView1.setOnClickListener(mCallback25);
        }
    }
    // listener impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Each branch reads mHandler at click time. A null handler means nothing happens.
            case 1: {
                // handler
                co.jalterel.view.fragment.NicknameEditFragment handler = mHandler;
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
                co.jalterel.view.fragment.NicknameEditFragment handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    // Source 2 is the change button, and the clicked view is passed to the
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
        flag 2 (0x4L): null
    flag mapping end*/
}
