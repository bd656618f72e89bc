/*
 * Concrete binding for pager_tutorial_description. mapBindings fills a six-slot array, with the
 * root in slot 0 and the five child ids in the slots set by sViewsWithIds. The private constructor
 * passes those slots to the abstract parent in its parameter order. It declares no variables and
 * observes no fields. Its dirty-flag state is a long that starts with every bit set, is reset to 1
 * by invalidateAll and cleared by executeBindings, always under the instance lock.
 */
package co.jalterel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

public class PagerTutorialDescriptionBindingImpl extends PagerTutorialDescriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each child id to its slot in the bindings array; slot 0 is not listed here because
        // it holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_tutorial_title, 1);
        sViewsWithIds.put(R.id.activity_tutorial_image, 2);
        sViewsWithIds.put(R.id.activity_tutorial_message, 3);
        sViewsWithIds.put(R.id.activity_tutorial_bluetooth_area, 4);
        sViewsWithIds.put(R.id.activity_tutorial_bluetooth, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PagerTutorialDescriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is one root plus the five ids in sViewsWithIds. sIncludes is null, so no
        // included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PagerTutorialDescriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to parameters by the sViewsWithIds mapping, not in numeric order. For example,
        // activity_tutorial_bluetooth is put in slot 5 and bindings[5] is passed first, as
        // activityTutorialBluetooth. Changing either the map or this order without the other hands
        // the wrong views to the fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Slot 0 is the root, kept privately as a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag gives root its tag for this binding.
        this.mboundView0.setTag(null);
        // Tags the root with this binding, so that later bind calls on the same view can find it.
        setRootTag(root);
        // Called last, after every field is set, so the first rebind it requests sees a fully
        // built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flags to 1 to mark all bindings dirty; the lock keeps this write
                // ordered against executeBindings and hasPendingBindings.
                mDirtyFlags = 0x1L;
        }
        // Schedules a rebind rather than running executeBindings at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag counts as pending, including the all-bits value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there is no observed field, so a change is never reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags; there are no expressions to evaluate or views to update.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
