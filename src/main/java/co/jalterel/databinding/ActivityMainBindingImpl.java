package co.jalterel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.jalterel.R;

/**
 * Binding for activity_main. The only expression passes the user on to the drawer menu included
 * in the navigation view; the handler is stored but no view of this layout reads it.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots: 0 is the root drawer layout, 1 the drawer menu included under the
        // navigation view (slot 8), and 2 to 8 the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(8,
            new String[] {"drawer_menu"},
            new int[] {1},
            new int[] {R.layout.drawer_menu});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 2);
        sViewsWithIds.put(R.id.main_content, 3);
        sViewsWithIds.put(R.id.slide_content, 4);
        sViewsWithIds.put(R.id.sub_content, 5);
        sViewsWithIds.put(R.id.account_content, 6);
        sViewsWithIds.put(R.id.cover, 7);
        sViewsWithIds.put(R.id.nav_view, 8);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills nine slots from the include and id tables
        // above. This count must equal the nine slots given to sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * The base takes its views in its own field order, not slot order, so each cast must keep
     * matching its slot. The 1 is the number of observed local fields.
     */
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the included drawer menu binding, local field 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[6]
            , (co.jalterel.view.component.TransparentView) bindings[7]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (co.jalterel.databinding.DrawerMenuBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (com.google.android.material.navigation.NavigationView) bindings[8]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            );
        // The root's layout tag is cleared before setRootTag records this binding on the root
        // view.
        this.drawerLayout.setTag(null);
        // Registers the drawer menu as local field 0, so its changes arrive in onFieldChange.
        setContainedBinding(this.drawerMenu);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR. Bits 0 and 1 are dropped, and bit 2 alone
                // forces the user to be pushed down, because the pass tests mask 0x6.
                mDirtyFlags = 0x4L;
        }
        // The drawer menu is invalidated too, so both rebind together.
        drawerMenu.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work waiting in the included drawer menu also counts as pending here.
        if (drawerMenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is the id of "user" and 5 that of "handler".
        if (11 == variableId) {
            setUser((co.jalterel.data.model.BonxUser) variable);
        }
        else if (5 == variableId) {
            setHandler((co.jalterel.view.activity.MainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable co.jalterel.data.model.BonxUser User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 1 makes the next pass hand the user to the drawer menu. A null user is passed on
            // as null.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable co.jalterel.view.activity.MainActivity Handler) {
        // No expression reads the handler, so storing it is all there is to do.
        this.mHandler = Handler;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so both follow one lifecycle.
        drawerMenu.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDrawerMenu((co.jalterel.databinding.DrawerMenuBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks the drawer menu dirty as a whole. Other field ids are ignored and request
     * no rebind.
     */
    private boolean onChangeDrawerMenu(co.jalterel.databinding.DrawerMenuBinding DrawerMenu, int fieldId) {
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
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during the pass
        // leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The user is read once, so the whole pass uses one value even if setUser runs
        // concurrently.
        co.jalterel.data.model.BonxUser user = mUser;

        // 0x6 covers the user bit and the full-rebind bit.
        if ((dirtyFlags & 0x6L) != 0) {
            this.drawerMenu.setUser(user);
        }
        // This runs on every pass, so pending work in the drawer menu is flushed even when no bit
        // here was set.
        executeBindingsOn(drawerMenu);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): drawerMenu
        flag 1 (0x2L): user
        flag 2 (0x4L): null
    flag mapping end*/
}
