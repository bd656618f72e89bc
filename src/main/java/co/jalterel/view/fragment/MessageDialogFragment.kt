/*
 * Shows an alert dialog whose title, message, buttons and behaviour are stored in the fragment's
 * arguments Bundle rather than in fields, so they are still there if the fragment is recreated.
 * Builder collects settings, and build() writes them under the companion keys. onCreateDialog and
 * the private getters read those same keys back. onAttach picks the parent fragment, or else the
 * activity, as the Callback, and button clicks and cancels are forwarded to it with requestCode
 * and params so one host can tell several dialogs apart. onDetach clears that reference.
 */
package co.jalterel.view.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment

import co.jalterel.R

import timber.log.Timber

class MessageDialogFragment : DialogFragment() {

    private var callback: Callback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment takes priority over the activity. If neither implements Callback,
        // clicks and cancels reach no one and only this log line records it.
        val parent = parentFragment ?: activity
        if (parent is Callback) {
            callback = parent
        } else {
            Timber.i("Not extends MessageDialogFragment.Callback ${context.javaClass.simpleName}")
        }
    }

    override fun onPause() {
        // With auto-dismiss on, the dialog closes whenever the host pauses, so it is not left
        // showing when the host comes back.
        if (arguments?.getBoolean(KEY_IS_AUTO_DISMISS) == true) {
            dismiss()
        }
        super.onPause()
    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val listener = DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            // `which` is the AlertDialog button constant, so this one listener serves the
            // positive, negative and neutral buttons alike.
            callback?.onClickDialog(requestCode, which, params)
        }

        val builder = AlertDialog.Builder(activity, R.style.Dialog)

        arguments?.let { args ->
            args.getString(KEY_TITLE)?.let { builder.setTitle(it) }
            args.getString(KEY_MESSAGE)?.let { builder.setMessage(it) }
            // A button is added only when its label is non-null. Builder defaults the positive
            // label to the ok string and its setters take non-null values, so a dialog from
            // build() always has a positive button.
            args.getString(KEY_POSITIVE_LABEL)?.let { builder.setPositiveButton(it, listener) }
            args.getString(KEY_NEGATIVE_LABEL)?.let { builder.setNegativeButton(it, listener) }
            args.getString(KEY_NEUTRAL_LABEL)?.let { builder.setNeutralButton(it, listener) }
            // This is set on the fragment rather than on the AlertDialog. When false, back-key and
            // outside-touch cancels are blocked and onCancel never runs.
            isCancelable = args.getBoolean(KEY_IS_CANCEL)
        }
        return builder.create()
    }

    /**
     * Only cancels such as back or an outside touch arrive here. Button presses dismiss the dialog
     * and report through onClickDialog instead.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onCancelDialog(requestCode, params)
    }

    /**
     * Falls back to -1 when there are no arguments or no code was stored, which matches Builder's
     * default.
     */
    private val requestCode: Int
        get() = arguments?.getInt(KEY_REQUEST_CODE, -1) ?: -1

    private val params: Bundle?
        get() = arguments?.getBundle(KEY_PARAMS)

    interface Callback {
        fun onClickDialog(requestCode: Int, which: Int, params: Bundle?)

        fun onCancelDialog(requestCode: Int, params: Bundle?)
    }

    /**
     * Every setter returns the same instance for chaining. The resource-id overloads resolve the
     * string at once with the given context.
     */
    class Builder constructor(private val context: Context) {
        private var title: String? = null
        private var message: String? = null
        private var positiveLabel: String? = context.getString(R.string.ok)
        private var negativeLabel: String? = null
        private var neutralLabel: String? = null
        private var requestCode = -1
        private var params: Bundle? = null
        private var isCancelable = true
        private var isAutoDismiss = false

        fun title(@StringRes resId: Int): Builder {
            title = context.getString(resId)
            return this
        }

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun message(@StringRes resId: Int): Builder {
            message = context.getString(resId)
            return this
        }

        fun message(message: String): Builder {
            this.message = message
            return this
        }

        fun positiveLabel(@StringRes resId: Int): Builder {
            positiveLabel = context.getString(resId)
            return this
        }

        fun positiveLabel(positiveLabel: String): Builder {
            this.positiveLabel = positiveLabel
            return this
        }

        fun negativeLabel(@StringRes resId: Int): Builder {
            negativeLabel = context.getString(resId)
            return this
        }

        fun negativeLabel(negativeLabel: String): Builder {
            this.negativeLabel = negativeLabel
            return this
        }

        fun neutralLabel(@StringRes resId: Int): Builder {
            neutralLabel = context.getString(resId)
            return this
        }

        fun neutralLabel(neutralLabel: String): Builder {
            this.neutralLabel = neutralLabel
            return this
        }

        fun requestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        fun params(args: Bundle): Builder {
            this.params = args
            return this
        }

        fun isCancelable(isCancelable: Boolean): Builder {
            this.isCancelable = isCancelable
            return this
        }

        fun isAutoDismiss(isAutoDismiss: Boolean): Builder {
            this.isAutoDismiss = isAutoDismiss
            return this
        }

        /**
         * Unset labels are stored as null, so getString returns null for them and onCreateDialog
         * skips that part of the dialog.
         */
        fun build(): DialogFragment {
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_MESSAGE, message)
            args.putString(KEY_POSITIVE_LABEL, positiveLabel)
            args.putString(KEY_NEGATIVE_LABEL, negativeLabel)
            args.putString(KEY_NEUTRAL_LABEL, neutralLabel)
            args.putBoolean(KEY_IS_CANCEL, isCancelable)
            args.putBoolean(KEY_IS_AUTO_DISMISS, isAutoDismiss)
            args.putBundle(KEY_PARAMS, params)
            args.putInt(KEY_REQUEST_CODE, requestCode)

            val fragment = MessageDialogFragment()
            fragment.arguments = args

            return fragment
        }
    }

    companion object {
        /**
         * build() writes and the fragment reads through these same keys; renaming one on only one
         * side silently loses that setting.
         */
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_POSITIVE_LABEL = "positiveLabel"
        private const val KEY_NEGATIVE_LABEL = "negativeLabel"
        private const val KEY_NEUTRAL_LABEL = "neutralLabel"
        private const val KEY_REQUEST_CODE = "requestCode"
        private const val KEY_PARAMS = "params"
        private const val KEY_IS_CANCEL = "isCancelable"
        private const val KEY_IS_AUTO_DISMISS = "isAutoDismiss"
    }
}
