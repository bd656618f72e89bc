// Stand-in for the androidx data-binding runtime, which no registry serves here: only the members
// this app's generated DataBinderMapperImpl classes override.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Turns an inflated layout (its root view and layout id) into the binding class for it. */
public abstract class DataBinderMapper {
    /** The binding for a layout with a single root view, or null when the layout is not known. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /** The binding for a layout inflated into several root views, or null when not known. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId);

    /** The layout id for a root tag such as "layout/toolbar_0", or 0 when not known. */
    public abstract int getLayoutId(String tag);

    /** The name of a BR property id, or null when not known. */
    public abstract String convertBrIdToString(int id);

    /** Mappers of the modules this one depends on; none by default. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
