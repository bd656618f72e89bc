package co.jalterel.view.component

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helpers for screens with text input.
 */
interface KeyboardHelper {

    /**
     * Hides the soft keyboard shown for the window the view belongs to. A null view does nothing.
     */
    fun hideKeyBoard(view: View?) {
        view ?: return
        // The safe cast leaves imm null when the service is missing or of another type, and then
        // nothing is hidden.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
