/*
 * Maps the page's root and twenty id-bearing views into the base binding's fields, which it fills
 * through its constructor. The public constructor asks mapBindings for 21 slots from the id table.
 * The private constructor then casts each slot to its view type and hands them to the superclass
 * in the order that class expects. It then sets the single dirty flag and requests a rebind. With
 * no variables or observed fields, later passes only reset that flag.
 */
package co.jalterel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

/**
 * The tutorial test page has no expressions: TutorialActivity wires its views itself, so the
 * binding only finds them by id and clears its dirty flag.
 */
public class PagerTutorialTestBindingImpl extends PagerTutorialTestBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; every other view is found by its id, in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bonx_earphone_test_area, 1);
        sViewsWithIds.put(R.id.pager_tutorial_test_device_info, 2);
        sViewsWithIds.put(R.id.pager_tutorial_test_device_name, 3);
        sViewsWithIds.put(R.id.pager_tutorial_test_description_speaker, 4);
        sViewsWithIds.put(R.id.pager_tutorial_test_btn_tts, 5);
        sViewsWithIds.put(R.id.pager_tutorial_test_volume_title, 6);
        sViewsWithIds.put(R.id.pager_tutorial_test_volume_guideline_left, 7);
        sViewsWithIds.put(R.id.pager_tutorial_test_volume_guideline_right, 8);
        sViewsWithIds.put(R.id.pager_tutorial_test_volume, 9);
        sViewsWithIds.put(R.id.pager_tutorial_test_description_mic, 10);
        sViewsWithIds.put(R.id.pager_tutorial_test_vad_area, 11);
        sViewsWithIds.put(R.id.pager_tutorial_test_vad, 12);
        sViewsWithIds.put(R.id.pager_tutorial_test_noise_area, 13);
        sViewsWithIds.put(R.id.pager_tutorial_test_noise_title, 14);
        sViewsWithIds.put(R.id.pager_tutorial_test_noise_guideline_25, 15);
        sViewsWithIds.put(R.id.pager_tutorial_test_noise_guideline_50, 16);
        sViewsWithIds.put(R.id.pager_tutorial_test_noise_guideline_75, 17);
        sViewsWithIds.put(R.id.pager_tutorial_test_noise_base, 18);
        sViewsWithIds.put(R.id.pager_tutorial_test_noise_base_space, 19);
        sViewsWithIds.put(R.id.pager_tutorial_test_noise, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PagerTutorialTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots means the root at 0 plus the 20 ids mapped to 1 through 20, so adding an id to
        // the table needs this count raised by one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private PagerTutorialTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched. The arguments follow the
        // superclass parameter order, not slot order: the first is slot 1, the earphone test area
        // scroll view, and the second is slot 5, the tts image button.
        super(bindingComponent, root, 0
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.SeekBar) bindings[20]
            , (android.widget.LinearLayout) bindings[13]
            , (android.view.View) bindings[18]
            , (android.widget.Space) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.SeekBar) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the layout put on the root; setRootTag then records this binding on the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the first pass sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit in use; it is set here and cleared by executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass runs, because the field starts with all
            // bits set and invalidateAll leaves 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id, known or not, and ignores the value passed in.
        boolean variableSet = true;
            // The layout declares no variables, so there is nothing to store.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields no change notice arrives here, so nothing is ever marked dirty
        // this way.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expression reads a variable: a pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
