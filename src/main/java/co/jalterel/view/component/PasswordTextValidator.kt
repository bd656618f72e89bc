/*
 * Checks an EditText's text with validatePasswordChars and supplies the validation_password string
 * as the invalid-text message.
 */
package co.jalterel.view.component

import android.widget.EditText
import co.jalterel.R

class PasswordTextValidator(editTextView: EditText) : AbstractTextValidator(editTextView) {

    override fun validate(s: CharSequence): Boolean {
        return validatePasswordChars(s)
    }

    override fun getInnvalidText(): String {
        return editTextView.context.getString(R.string.validation_password)
    }
}
