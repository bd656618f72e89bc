// Stand-in for the androidx data-binding runtime, which no registry serves here: only the members
// this app's generated binding classes call or override.
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import java.lang.ref.WeakReference;

/**
 * Base of the generated binding classes.
 *
 * <p>Views are found by their tags: the root of a layout carries "layout/&lt;name&gt;_&lt;n&gt;"
 * (slot 0), a bound view carries "binding_&lt;slot&gt;", and views that only have an id are
 * placed by the subclass's id-to-slot table. The root of an included layout carries its own
 * "layout/&lt;name&gt;_&lt;n&gt;" tag and gets its own binding, stored in the slot the
 * IncludedLayouts table gives.
 *
 * <p>Changes (setters, invalidateAll, a registered Observable changing) call requestRebind, which
 * runs executePendingBindings on the main thread soon after; executePendingBindings runs it at
 * once. A binding of an included layout is executed by the binding that includes it.
 */
public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {
    private static final String LAYOUT_TAG_PREFIX = "layout/";
    private static final String BINDING_TAG_PREFIX = "binding_";

    private static Handler sMainHandler;

    private final View mRoot;
    private final Observable[] mObserved;
    private final FieldListener[] mFieldListeners;
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mRebindPending = false;
            }
            // As the library does: a root that is off the window (e.g. a replaced fragment's view)
            // is bound again only once it is attached.
            if (!mRoot.isAttachedToWindow()) {
                mRoot.removeOnAttachStateChangeListener(mRootReattached);
                mRoot.addOnAttachStateChangeListener(mRootReattached);
                return;
            }
            executePendingBindings();
        }
    };
    private final View.OnAttachStateChangeListener mRootReattached = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            mRebindRunnable.run();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };
    private ViewDataBinding mContainingBinding;
    private LifecycleOwner mLifecycleOwner;
    private boolean mRebindPending;
    private boolean mExecuting;

    /** Which included layouts hang under which slot, and into which slots their bindings go. */
    public static class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes;
        final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        /**
         * The view in slot index contains includes of the named layouts; the binding of
         * layouts[i] (layout resource layoutIds[i]) goes into slot indexes[i].
         */
        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /**
     * @param bindingComponent passed on by the subclass to mapBindings; nothing else here uses it
     * @param localFieldCount how many Observables the subclass may register (ids 0 to count-1)
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mObserved = new Observable[localFieldCount];
        mFieldListeners = new FieldListener[localFieldCount];
    }

    /** The root view of the bound layout. */
    @Override
    public View getRoot() {
        return mRoot;
    }

    public abstract boolean setVariable(int variableId, Object value);

    /** Marks every expression dirty and requests a rebind. */
    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    /** Applies the dirty expressions to the views. */
    protected abstract void executeBindings();

    /**
     * Called when the Observable registered under localFieldId reports a change of property
     * fieldId; returns true when that makes some expression dirty.
     */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Runs the pending bindings now (on the thread of the caller, which should be the UI one). */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    /** Keeps the owner of the views' lifecycle. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Only stored here; the library also observes LiveData through this owner.
        mLifecycleOwner = lifecycleOwner;
    }

    /** Schedules executePendingBindings on the main thread, once however often it is called. */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (mRebindPending) {
                return;
            }
            mRebindPending = true;
        }
        // This stub always posts to a main-thread Handler. The library posts a Choreographer frame
        // callback, and skips the rebind while a lifecycle owner is set but not yet started.
        mainHandler().post(mRebindRunnable);
    }

    /** Marks view as the root of this binding, so that binding it again finds this binding. */
    protected void setRootTag(View view) {
        // Here the binding replaces the view's plain tag and drops its "layout/" tag; the library
        // keeps it under a separate tag key.
        view.setTag(this);
    }

    /** Makes this binding execute (and rebind) through the binding that includes its layout. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /** Runs the pending bindings of an included layout's binding. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /**
     * Watches observable under localFieldId (and stops watching what was there before); a change
     * it reports goes to onFieldChange and, if that returns true, to requestRebind. Returns
     * whether the registration changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        Observable current = mObserved[localFieldId];
        if (current == observable) {
            return false;
        }
        FieldListener listener = mFieldListeners[localFieldId];
        if (current != null) {
            current.removeOnPropertyChangedCallback(listener);
        }
        mObserved[localFieldId] = observable;
        if (observable != null) {
            if (listener == null) {
                listener = new FieldListener(this, localFieldId);
                mFieldListeners[localFieldId] = listener;
            }
            observable.addOnPropertyChangedCallback(listener);
        }
        return true;
    }

    protected static int getColorFromResource(View view, int resourceId) {
        // Context.getColor needs API 23. The library uses Resources.getColor below that; this stub
        // does not.
        return view.getContext().getColor(resourceId);
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Walks the views under root and returns them by slot (see the class comment); slots of
     * included layouts hold their bindings.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    /** The binding whose root is view, if one was made. */
    static ViewDataBinding getBinding(View view) {
        Object tag = view.getTag();
        return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
    }

    private static void mapView(DataBindingComponent bindingComponent, View view,
            Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds,
            boolean isRoot) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith(LAYOUT_TAG_PREFIX)) {
                index = 0;
            } else if (text.startsWith(BINDING_TAG_PREFIX)
                    && isNumber(text, BINDING_TAG_PREFIX.length())) {
                index = Integer.parseInt(text.substring(BINDING_TAG_PREFIX.length()));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (index >= 0 && includes != null && includes.layouts[index] != null
                    && bindInclude(bindingComponent, child, bindings, includes, index)) {
                continue;
            }
            mapView(bindingComponent, child, bindings, includes, viewsWithIds, false);
        }
    }

    /**
     * If child is the root of one of the layouts included under slot parentIndex (its tag is
     * "layout/&lt;name&gt;_&lt;n&gt;"), binds it into that include's slot and returns true.
     */
    private static boolean bindInclude(DataBindingComponent bindingComponent, View child,
            Object[] bindings, IncludedLayouts includes, int parentIndex) {
        Object tag = child.getTag();
        if (!(tag instanceof String)) {
            return false;
        }
        String text = (String) tag;
        String[] names = includes.layouts[parentIndex];
        for (int k = 0; k < names.length; k++) {
            String prefix = LAYOUT_TAG_PREFIX + names[k] + "_";
            int slot = includes.indexes[parentIndex][k];
            if (bindings[slot] == null && text.startsWith(prefix)
                    && isNumber(text, prefix.length())) {
                bindings[slot] = DataBindingUtil.bind(bindingComponent, child,
                        includes.layoutIds[parentIndex][k]);
                return true;
            }
        }
        return false;
    }

    private static boolean isNumber(String text, int start) {
        if (start >= text.length()) {
            return false;
        }
        for (int i = start; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private void executeBindingsInternal() {
        if (mExecuting) {
            // A binding adapter changed something the running pass already read: go again later.
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mExecuting = true;
        try {
            executeBindings();
        } finally {
            mExecuting = false;
        }
    }

    private void handleFieldChange(int localFieldId, Observable sender, int fieldId) {
        if (mObserved[localFieldId] != sender) {
            return;
        }
        if (onFieldChange(localFieldId, sender, fieldId)) {
            requestRebind();
        }
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * Callback registered on a watched Observable. It holds the binding weakly, so a long-lived
     * view model does not keep a discarded binding (and its views) alive; once the binding is
     * gone it unregisters itself.
     */
    private static final class FieldListener extends Observable.OnPropertyChangedCallback {
        private final WeakReference<ViewDataBinding> mBinding;
        private final int mLocalFieldId;

        FieldListener(ViewDataBinding binding, int localFieldId) {
            mBinding = new WeakReference<>(binding);
            mLocalFieldId = localFieldId;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ViewDataBinding binding = mBinding.get();
            if (binding == null) {
                sender.removeOnPropertyChangedCallback(this);
                return;
            }
            binding.handleFieldChange(mLocalFieldId, sender, propertyId);
        }
    }
}
