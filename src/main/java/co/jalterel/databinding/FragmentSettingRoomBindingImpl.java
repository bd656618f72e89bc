/*
 * Concrete binding for fragment_setting_room. The static tables map layout positions to slots in a
 * 15-entry array, and the constructor hands those slots to the parent's fields. Pending work is
 * tracked in a dirty-flag word guarded by the instance's own monitor. No expressions are evaluated
 * here: executeBindings clears the flags and runs the included toolbar and save-button bindings,
 * and invalidation, pending checks and lifecycle owners are forwarded to those two children.
 */
package co.jalterel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

public class FragmentSettingRoomBindingImpl extends FragmentSettingRoomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root; its includes fill slots 1 and 2 with the toolbar and save_button
        // layouts, and the views with IDs below take slots 3 to 14, covering all 15 slots
        // requested from mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[] {"toolbar", "save_button"}, new int[] {1, 2}, new int[] {R.layout.toolbar, R.layout.save_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_setting_room_retry, 3);
        sViewsWithIds.put(R.id.fragment_setting_room_scroll, 4);
        sViewsWithIds.put(R.id.fragment_setting_room_icon, 5);
        sViewsWithIds.put(R.id.fragment_setting_room_camera_icon, 6);
        sViewsWithIds.put(R.id.fragment_setting_room_name_area, 7);
        sViewsWithIds.put(R.id.fragment_setting_room_name, 8);
        sViewsWithIds.put(R.id.fragment_setting_room_word_count, 9);
        sViewsWithIds.put(R.id.fragment_setting_room_divider, 10);
        sViewsWithIds.put(R.id.fragment_setting_room_background_area, 11);
        sViewsWithIds.put(R.id.fragment_setting_room_bg, 12);
        sViewsWithIds.put(R.id.fragment_setting_room_edit_background, 13);
        sViewsWithIds.put(R.id.fragment_setting_room_divider2, 14);
    }
    /**
     * Binding of the included save_button layout; unlike the toolbar it has no public field in the
     * parent class.
     */
    @NonNull
    private final SaveButtonBinding mboundView0;

    public FragmentSettingRoomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns views and included bindings in the slot
        // order set by the static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentSettingRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observed field, which onFieldChange handles as ID
        // 0.
        super(bindingComponent, root, 1
                , (android.widget.RelativeLayout) bindings[11]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[12]
                , (android.widget.ImageView) bindings[6]
                , (co.jalterel.view.component.DetectableSoftKeyLayout) bindings[0]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[14]
                , (android.widget.TextView) bindings[13]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[5]
                , (co.jalterel.view.component.ClearableRightDrawableEditText) bindings[8]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ScrollView) bindings[4]
                , (android.widget.TextView) bindings[9]
                , (co.jalterel.databinding.ToolbarBinding) bindings[1]
                );
        // Clears the tag that mapBindings read on the root content view, before setRootTag stores
        // this binding on the root.
        this.fragmentSettingRoomContent.setTag(null);
        this.mboundView0 = (co.jalterel.databinding.SaveButtonBinding) bindings[2];
        // Registers both child bindings as contained in this one, so they are linked to it as
        // their parent binding.
        setContainedBinding(this.mboundView0);
        setContainedBinding(this.toolbarArea);
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones, so the flags end up as
        // 0x4 and a first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        toolbarArea.invalidateAll();
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are read under the same lock the writers use; the children are asked only
            // when this binding has nothing pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarArea.hasPendingBindings()) {
            return true;
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other ID returns false, so callers can tell the variable does not belong to this
        // layout.
        boolean variableSet = true;
        // 5 is the id of the "handler" variable
        if (5 == variableId) {
            setHandler((co.jalterel.view.fragment.SettingRoomFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable co.jalterel.view.fragment.SettingRoomFragment Handler) {
        this.mHandler = Handler;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarArea.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar binding, is observed; any other ID reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarArea((co.jalterel.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarArea(co.jalterel.databinding.ToolbarBinding ToolbarArea, int fieldId) {
        // Field ID 0 ORs 0x1 into the flags and returns true; other field IDs are ignored and
        // return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change arriving while they execute
            // marks the binding dirty again instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarArea);
        executeBindingsOn(mboundView0);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
