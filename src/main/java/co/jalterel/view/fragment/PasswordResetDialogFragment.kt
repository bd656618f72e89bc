/*
 * Shows a password-reset dialog with one email field and hands the entered address to its parent
 * fragment when OK is pressed. The OK button is switched off as the dialog appears and is then
 * re-enabled or disabled after every edit, based on validateMailAddress. The field carries two
 * watchers: an EmailTextValidator and an anonymous one that toggles the button.
 */
package co.jalterel.view.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import co.jalterel.R
import co.jalterel.view.component.EmailTextValidator
import co.jalterel.view.component.TextValidator

class PasswordResetDialogFragment : DialogFragment(), TextValidator {
    /**
     * The parent fragment must implement this to receive the address; otherwise OK just closes the
     * dialog.
     */
    interface PasswordResetDialogListener {
        fun resetPassword(email: String)
    }

    companion object {
        const val TAG = "PasswordResetDialogFragment"
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.Dialog)
        builder.setTitle(R.string.login_password_forgotten_button_caption)
        builder.setMessage(R.string.message_reset_password)
        // A null root is passed because the AlertDialog supplies the container for the view.
        @SuppressLint("InflateParams")
        val layoutView = LayoutInflater.from(activity).inflate(R.layout.fragment_password_reset_dialog, null)
        builder.setView(layoutView)
        builder.setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int ->
            val target = parentFragment
            // Only parentFragment is checked, not the hosting activity.
            if (target is PasswordResetDialogListener)
                // The text is read from the live dialog when OK is clicked, not from the inflated
                // layoutView.
                target.resetPassword(requireDialog().findViewById<TextView>(R.id.fragment_password_reset_email).text.toString())
        }
        builder.setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int -> dismiss() }
        val dialog = builder.create()
        // The buttons exist only once the dialog is shown, so the button setup has to wait until
        // this point.
        dialog.setOnShowListener {
            val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            // If the field is not found, setup stops here and OK stays enabled.
            val text = dialog.findViewById<EditText>(R.id.fragment_password_reset_email) ?: return@setOnShowListener
            // OK stays disabled until a valid mail address is entered
            button.setEnabled(false)
            text.addTextChangedListener(EmailTextValidator(text))
            text.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // This runs after every edit, so clearing or breaking the address turns OK off
                    // again.
                    button.isEnabled = validateMailAddress(s)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
        }
        return dialog
    }
}
