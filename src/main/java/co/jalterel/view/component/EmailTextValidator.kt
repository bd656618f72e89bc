/*
 * Checks an EditText's text with validateMailAddressChars and supplies the validation_email string
 * resource as its invalid-text message.
 */
package co.jalterel.view.component

import android.widget.EditText
import co.jalterel.R

class EmailTextValidator(editTextView: EditText) : AbstractTextValidator(editTextView) {
    override fun validate(s: CharSequence): Boolean {
        return validateMailAddressChars(s)
    }

    override fun getInnvalidText(): String {
        return editTextView.context.getString(R.string.validation_email)
    }
}
