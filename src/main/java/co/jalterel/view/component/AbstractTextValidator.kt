/*
 * Base TextWatcher that checks the text after each edit. It sets or clears the EditText's error
 * message depending on the subclass's validate result.
 */
package co.jalterel.view.component

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

abstract class AbstractTextValidator(protected val editTextView: EditText) : TextWatcher,
    TextValidator {

  abstract fun getInnvalidText(): String

  abstract fun validate(s: CharSequence): Boolean

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    // Empty
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    // Empty
  }

  override fun afterTextChanged(s: Editable?) {
    // A null Editable skips validation and leaves the current error as it is.
    val text = s ?: return

    if (validate(text)) {
      editTextView.error = null
      return
    }

    editTextView.error = getInnvalidText()
  }
}
