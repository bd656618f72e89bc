/*
 * Implements the email-edit binding. Construction maps the layout's views into an array, assigns
 * them, creates two click callbacks and marks everything dirty. Setters record which variable
 * changed in mDirtyFlags and request a rebind. executeBindings later takes and clears the flags
 * under the lock and pushes only what changed to the views. Clicks on the two bound buttons come
 * back through _internalCallbackOnClick with a source number, which it routes to the current
 * handler.
 */
package co.jalterel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.jalterel.R;
import co.jalterel.generated.callback.OnClickListener;
import co.jalterel.view.component.ClearableRightDrawableEditText;
import co.jalterel.view.component.DetectableSoftKeyLayout;
import co.jalterel.view.fragment.EmailEditFragment;

import com.google.android.material.appbar.AppBarLayout;

public class FragmentEditEmailBindingImpl extends FragmentEditEmailBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the views reached only by ID their slots 4 to 6 in the seven-entry bindings array;
     * slots 0 to 3 hold the views that carry bindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The ImageButton at slot 1, which has no field in the base class; its clicks go to callback
     * 1.
     */
    private final ImageButton mboundView1;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // bit 0: email, bit 1: handler, bit 2: full rebind
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.input_email_area, 6);
    }

    public FragmentEditEmailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the array mapBindings fills, matching the indices 0 to 6 read in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentEditEmailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[4]
                , (Button) bindings[3]
                , (DetectableSoftKeyLayout) bindings[0]
                , (ClearableRightDrawableEditText) bindings[2]
                , (FrameLayout) bindings[6]
                , (Toolbar) bindings[5]
        );
        // Clearing the tags removes the markers the mapper used to locate these views, leaving the
        // tags free for other uses.
        this.changeButton.setTag(null);
        this.content.setTag(null);
        this.emailEdittext.setTag(null);
        this.mboundView1 = (ImageButton) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // The source numbers 1 and 2 are what _internalCallbackOnClick switches on to tell the
        // back button from the change button.
        mCallback2 = new OnClickListener(this, 2);
        // Sets the full-rebind bit so that the first executeBindings also attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: bit 2 alone makes executeBindings refresh both the
            // listeners and the email text, because its checks test 0x4 and 0x5.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 and 5 are the variable IDs for email and handler; any other ID returns false so the
        // caller can tell that the variable does not belong to this layout.
        if (3 == variableId) {
            setEmail((String) variable);
        } else if (5 == variableId) {
            setHandler((EmailEditFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEmail(@Nullable String Email) {
        this.mEmail = Email;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        // requestRebind schedules executeBindings rather than running it, so several setters
        // called in a row are handled in one pass.
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable EmailEditFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 1 is set, but executeBindings tests only 0x4 and 0x5, so a new handler changes
            // no view; the click callbacks read mHandler at click time instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed together under the lock, so a setter running at the same
        // time re-marks its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String email = mEmail;
        EmailEditFragment handler = mHandler;

        if ((dirtyFlags & 0x4L) != 0) {
            this.changeButton.setOnClickListener(mCallback2);
            this.mboundView1.setOnClickListener(mCallback1);
        }
        // 0x5 covers bit 0 (email changed) and bit 2 (full rebind); for example, after only
        // setHandler the flags are 0x2 and the text is left untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.emailEdittext, email);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                EmailEditFragment handler = mHandler;
                // The null check makes a click before setHandler, or after the handler is cleared,
                // do nothing.
                if (handler != null) {
                    handler.goback();
                }
                break;
            }
            case 2: {
                EmailEditFragment handler = mHandler;
                if (handler != null) {
                    handler.changeButtonAction(callbackArg_0);
                }
                break;
            }
        }
    }
}
