// Stand-in for the androidx data-binding adapters library, which no registry serves here: only the
// members this app's generated binding classes call.
package androidx.databinding.adapters;

import android.widget.TextView;

/** Binding adapter for android:text. */
public class TextViewBindingAdapter {
    private TextViewBindingAdapter() {
    }

    /**
     * Sets the text only when its characters differ from what is shown, so rebinding the same
     * value does not reset an EditText's cursor or fire its text watchers. null and "" count as
     * the same (empty) text.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence current = view.getText();
        if (sameText(current, text)) {
            return;
        }
        view.setText(text);
    }

    private static boolean sameText(CharSequence a, CharSequence b) {
        boolean aEmpty = a == null || a.length() == 0;
        boolean bEmpty = b == null || b.length() == 0;
        if (aEmpty || bEmpty) {
            return aEmpty == bEmpty;
        }
        // Spans are ignored here; the library compares Spanned text with equals.
        return a.toString().contentEquals(b);
    }
}
