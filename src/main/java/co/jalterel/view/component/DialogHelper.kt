package co.jalterel.view.component

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import co.jalterel.C
import co.jalterel.R
import co.jalterel.data.net.ApiException
import co.jalterel.sdk.presentation.FirmwareUpdateWebViewDialogFragment
import co.jalterel.view.fragment.MessageDialogFragment
import co.jalterel.view.fragment.ProgressDialogFragment
import java.io.PrintWriter
import java.io.StringWriter
import timber.log.Timber

/**
 * Dialog helper that tracks whether dialogActivity is resumed through application lifecycle
 * callbacks, and shows dialogs only while it is.
 */
interface DialogHelper : Application.ActivityLifecycleCallbacks {
    /**
     * Activity for displaying dialog.
     */
    var dialogActivity: Activity?

    /**
     * Progress dialog Fragment.
     */
    var progressDialog: ProgressDialogFragment?

    /**
     * The flag whether the activity is active.
     */
    var isActive: Boolean

    /**
     * Create a dialog displaying only title and message.
     * @param title String displaying at dialog title.
     * @param msg String displaying at dialog message.
     */
    fun createDialog(
        title: String?,
        msg: String?
    ): AlertDialog? {
        // The blank resource IDs with empty callbacks stand for the negative and neutral buttons;
        // only OK and the title and message carry content.
        return createDialog(
            title,
            msg,
            R.string.ok,
            {},
            R.string.blank,
            {},
            R.string.blank,
            {},
            {}
        )
    }

    /**
     * Create a dialog.
     * @param title String displaying at dialog title.
     * @param msg String displaying at dialog message.
     * @param positiveResId Resource ID string of the positive button.
     * @param onPositive Callback triggered when positive button is pressed.
     * @param negativeResId Resource ID string of the negative button.
     * @param onNegative Callback triggered when negative button is pressed.
     */
    fun createDialog(
        title: String?,
        msg: String?,
        positiveResId: Int,
        onPositive: () -> Unit,
        negativeResId: Int,
        onNegative: () -> Unit
    ): AlertDialog? {
        // The neutral button gets the blank resource ID and an empty callback, and dismissal runs
        // nothing.
        return createDialog(
            title,
            msg,
            positiveResId,
            onPositive,
            negativeResId,
            onNegative,
            R.string.blank,
            {},
            {}
        )
    }

    /**
     * Create a dialog including a neutral button.
     * @param title String displaying at dialog title.
     * @param msg String displaying at dialog message.
     * @param positiveResId Resource ID string of the positive button.
     * @param onPositive Callback triggered when positive button is pressed.
     * @param negativeResId Resource ID string of the negative button.
     * @param onNegative Callback triggered when negative button is pressed.
     * @param neturalResId Resource ID string of the neutral button.
     * @param onNeutral Callback triggered when neutral button is pressed.
     * @param onDismiss Callback triggered when the dialog is dismissed.
     */
    fun createDialog(
        title: String?,
        msg: String?,
        positiveResId: Int,
        onPositive: () -> Unit,
        negativeResId: Int,
        onNegative: () -> Unit,
        neturalResId: Int,
        onNeutral: () -> Unit,
        onDismiss: () -> Unit
    ): AlertDialog? {
        // Returns null when no dialogActivity is set, so callers must handle a dialog that was
        // never built.
        dialogActivity?.let {
            return AlertDialog.Builder(it, R.style.Dialog)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveResId) { dialog, _ ->
                    dialog.dismiss()
                    // Each button dismisses the dialog before its callback runs, so onDismiss
                    // fires as well as the button callback.
                    onPositive()
                }
                .setNegativeButton(negativeResId) { dialog, _ ->
                    dialog.dismiss()
                    onNegative()
                }
                .setNeutralButton(neturalResId) { dialog, _ ->
                    dialog.dismiss()
                    onNeutral()
                }
                .setOnDismissListener {
                    // Runs on every dismissal, whether from a button, back press or outside touch.
                    onDismiss()
                }
                .create()
        }
        return null
    }

    /**
     * Show a created dialog.
     * @param dialog Dialog displaying at the center of the screen.
     */
    fun showDialog(dialog: AlertDialog?) {
        // Skipped while the activity is paused, so a dialog created then is dropped rather than
        // queued.
        if (isActive && dialog != null) {
            dialog.show()
        }
    }

    /**
     * Show an asynchronous dialog.
     * @param dialog DialogFragment displaying at the center of the screen.
     * @param activity AppCompatActivity displaying the screen.
     */
    fun showDialog(dialog: DialogFragment, activity: AppCompatActivity) {
        if (isActive) {
            val fragmentManager = activity.supportFragmentManager
            // The class simple name is the tag, so every instance of one dialog class shares a
            // tag.
            dialog.show(fragmentManager, dialog.javaClass.simpleName)
        }
    }

    /**
     * Same as the activity overload, but the dialog is attached to the fragment's child manager
     * and lives within that fragment.
     */
    fun showDialog(dialog: DialogFragment, fragment: Fragment) {
        if (isActive) {
            val fragmentManager = fragment.childFragmentManager
            dialog.show(fragmentManager, dialog.javaClass.simpleName)
        }
    }

    /**
     * Hide a displayed dialog.
     * @param dialog DialogFragment displaying at the center of the screen.
     */
    fun hideDialog(dialog: DialogFragment) {
        if (isActive) {
            // A fragment that was never added has no manager, and dismiss is skipped for it.
            if (dialog.fragmentManager != null) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Show a progress dialog
     * @param activity AppCompatActivity displaying the progress dialog.
     */
    fun showProgress(activity: AppCompatActivity) {
        // Reuses one progress fragment across calls so that hideProgress can reach the same
        // instance.
        progressDialog = progressDialog ?: ProgressDialogFragment.newInstance()
        progressDialog?.let { if (!it.isAdded) showDialog(it, activity) }
    }

    /**
     * Show a progress dialog
     * @param fragment Fragment displaying the progress dialog.
     */
    fun showProgress(fragment: Fragment) {
        progressDialog = progressDialog ?: ProgressDialogFragment.newInstance()
        progressDialog?.let { if (!it.isAdded) showDialog(it, fragment) }
    }

    /**
     * Hide the progress dialog.
     */
    fun hideProgress() {
        // Does nothing while paused, so a progress dialog can stay up if hidden then.
        progressDialog?.let { hideDialog(it) }
    }

    /**
     * Shown through showDialog, so it is skipped while the activity is not active.
     */
    fun showFirmwareUpdateAvailable(activity: AppCompatActivity) {
        showDialog(FirmwareUpdateWebViewDialogFragment.newInstance(), activity)
    }


    /**
     * Show error dialog.
     * @param throwable Throwable
     * @param activity AppCompatActivity displaying the error dialog.
     */
    fun showErrorDialog(throwable: Throwable, activity: AppCompatActivity) {
        val dialog = errorDialog(throwable, activity)
        // Nothing is shown when errorDialog returns null, for example for UNAUTHORIZED or for
        // non-API throwables.
        dialog?.let { showDialog(dialog, activity) }
    }

    /**
     * Show error dialog.
     * @param throwable Throwable
     * @param fragment Fragment displaying the error dialog.
     */
    fun showErrorDialog(throwable: Throwable, fragment: Fragment) {
        // A fragment that is not attached has no context, and no dialog is shown then.
        fragment.context?.let {
            val dialog = errorDialog(throwable, it)
            dialog?.let { showDialog(dialog, fragment) }
        }
    }

    /**
     * Shown without the isActive check, unlike showDialog.
     */
    fun showPermissioinErrorDialog(context: Context, fragment: Fragment) {
        val dialog =
            MessageDialogFragment.Builder(context)
                .title(R.string.title_error_dialog)
                .message(R.string.accesspermission_title)
                .build()
        val fragmentManager = fragment.childFragmentManager
        dialog.show(fragmentManager, dialog.javaClass.simpleName)
    }

    /**
     * Request code 8002 identifies this dialog's result; the neutral button opens the setting
     * label.
     */
    fun showNeverPermissioinErrorDialog(activity: AppCompatActivity) {
        val dialog =
            MessageDialogFragment.Builder(activity)
                .title(R.string.title_error_dialog)
                .message(R.string.accesspermission_title)
                .neutralLabel(R.string.setting)
                .requestCode(C.REQ_NEVER_ASK_AGAIN)
                .build()
        val fragmentManager = activity.supportFragmentManager
        dialog.show(fragmentManager, dialog.javaClass.simpleName)
    }

    /**
     * Same as the activity overload, with the child fragment manager of the fragment.
     */
    fun showNeverPermissioinErrorDialog(context: Context, fragment: Fragment) {
        val dialog =
            MessageDialogFragment.Builder(context)
                .title(R.string.title_error_dialog)
                .message(R.string.accesspermission_title)
                .neutralLabel(R.string.setting)
                .requestCode(C.REQ_NEVER_ASK_AGAIN)
                .build()

        val fragmentManager = fragment.childFragmentManager
        dialog.show(fragmentManager, dialog.javaClass.simpleName)
    }


    /**
     * Create a error dialog depending on a type of Throwable.
     * Returns null when no dialog should be shown.
     * @param throwable Throwable
     */
    private fun errorDialog(
        throwable: Throwable,
        context: Context
    ): DialogFragment? {
        // Stays null for throwables other than ApiException, which produce no dialog.
        var dialog: DialogFragment? = null
        when (throwable) {
            is ApiException -> {
                when (throwable.exceptionType) {
                    ApiException.ApiExceptionType.API -> {
                        // An API error with no response body produces no dialog.
                        throwable.response?.let {
                            val title =
                                it.title ?: context.getString(R.string.title_error_dialog)
                            val message =
                                it.message ?: context.getString(R.string.message_error_dialog)
                            dialog =
                                MessageDialogFragment.Builder(context)
                                    .title(title)
                                    .message(message)
                                    .build()
                        }
                    }
                    ApiException.ApiExceptionType.UNAUTHORIZED -> {
                        // Only logged here; no dialog is shown for this case.
                        Timber.e(throwable, "ApiException:UNAUTHORIZED(" + throwable.response + ")")
                    }
                    ApiException.ApiExceptionType.NETWORK -> {
                        dialog =
                            MessageDialogFragment.Builder(context)
                                .title(R.string.error_title_no_network)
                                .message(R.string.error_message_no_network)
                                .isAutoDismiss(true)
                                .build()
                    }
                    ApiException.ApiExceptionType.UNKNOWN -> {
                        dialog =
                            MessageDialogFragment.Builder(context)
                                .title(R.string.title_error_dialog)
                                .message(R.string.message_error_dialog)
                                .build()
                    }
                }
            }
        }
        return dialog
    }

    /**
     * Turns the full stack trace into a string; the writer auto-flushes so the buffer is complete.
     */
    private fun stacktrace(throwable: Throwable): String {
        val sw = StringWriter()
        throwable.printStackTrace(PrintWriter(sw, true))
        return sw.buffer.toString()
    }

    override fun onActivityPaused(activity: Activity) {
        // Events from other activities are ignored, so only dialogActivity drives isActive.
        if (activity == dialogActivity) {
            isActive = false
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity == dialogActivity) {
            isActive = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Must run after dialogActivity is set; when it is null nothing is registered and isActive
     * never changes.
     */
    fun watchLifecycle() {
        dialogActivity?.application?.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Should be paired with watchLifecycle on the same dialogActivity, since the application keeps
     * a reference to this helper.
     */
    fun unwatchLifecycle() {
        dialogActivity?.application?.unregisterActivityLifecycleCallbacks(this)
    }
}
