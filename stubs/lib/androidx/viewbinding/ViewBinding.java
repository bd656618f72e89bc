// Stand-in for androidx.viewbinding (view-binding runtime), which no registry serves here: only
// the members this app's generated binding classes use.
package androidx.viewbinding;

import android.view.View;

/** A generated class holding the views of one layout. */
public interface ViewBinding {
    /** The root view of the layout. */
    View getRoot();
}
