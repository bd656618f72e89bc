// Stand-in for the androidx data-binding adapters library, which no registry serves here: only the
// members this app's generated binding classes call.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

/** Binding adapter for android:checked. */
public class CompoundButtonBindingAdapter {
    private CompoundButtonBindingAdapter() {
    }

    /**
     * Sets the checked state only when it differs, so rebinding the same value does not fire the
     * button's OnCheckedChangeListener.
     */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
