/*
 * Screen for changing the user's password. One text watcher is shared by all three fields and
 * enables the change button only while every field is non-blank. The button handler validates the
 * fields, shows progress and calls the repository. The result comes back on the main thread and
 * goes to success, which notifies the listener and pops the back stack, or to error, which shows a
 * dialog. Subscriptions live in one CompositeDisposable that is cleared when the view is
 * destroyed.
 */
package co.jalterel.view.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import co.jalterel.R
import co.jalterel.databinding.FragmentEditPasswordBinding
import co.jalterel.repository.BonxRepository
import co.jalterel.view.component.DetectableSoftKeyLayout
import co.jalterel.view.component.DialogHelper
import co.jalterel.view.component.KeyboardHelper
import co.jalterel.view.component.TextValidator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class PasswordEditFragment : Fragment(), KeyboardHelper, DialogHelper, TextValidator {

    private lateinit var binding: FragmentEditPasswordBinding

    override var progressDialog: ProgressDialogFragment? = null

    /**
     * Cleared in onDestroyView, so a request still pending at that point no longer delivers to
     * success or error after the binding's views are gone. clear() keeps the container usable if
     * the view is created again.
     */
    protected val disposable = CompositeDisposable()

    override var isActive: Boolean = true

    // Dialogs are always shown on the host activity
    override var dialogActivity: Activity? = null
        get() = activity

    /**
     * Optional; when null, a successful change only pops the back stack.
     */
    var listener: OnPasswordEditListenr? = null

    interface OnPasswordEditListenr {
        fun didFinishEditingPassword()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_password, container, false)
        binding.handler = this
        val view = binding.root

        val textWatcher: TextWatcher = object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every field is re-checked on any change because the watcher is shared. Trimming
                // makes whitespace-only text count as empty: "abc", " ", "x" leaves the button
                // disabled.
                var enable = binding.currentPasswordEdittext.text.toString().trim().isNotEmpty()
                enable = enable && binding.newPasswordEdittext.text.toString().trim().isNotEmpty()
                enable = enable && binding.retypePasswordEdittext.text.toString().trim().isNotEmpty()

                binding.changeButton.isEnabled = enable
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        binding.currentPasswordEdittext.addTextChangedListener(textWatcher)
        binding.newPasswordEdittext.addTextChangedListener(textWatcher)
        binding.retypePasswordEdittext.addTextChangedListener(textWatcher)

        val layout = view.findViewById<DetectableSoftKeyLayout>(R.id.content)
        layout.listener = (object : DetectableSoftKeyLayout.OnSoftKeyShownListener {
            override fun onSoftKeyShown(shown: Boolean) {
                // While the soft keyboard is up the change button is removed from layout, and it
                // comes back when the keyboard hides.
                binding.changeButton.visibility = if (shown) View.GONE else View.VISIBLE
            }
        })

        return view
    }

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }

    /**
     * Bound through binding.handler. Each check runs even after an earlier one fails, so every bad
     * field gets its own error. The retype field also fails when it differs from the new password:
     * "secret1" and "secret2" mark only the retype field if both otherwise validate.
     */
    fun changeButtonAction(view: View) {
        hideKeyBoard(view)

        val currentPassword = binding.currentPasswordEdittext.text.toString().trim()
        val newPassword = binding.newPasswordEdittext.text.toString().trim()
        val retypePassword = binding.retypePasswordEdittext.text.toString().trim()

        var valid = true
        if (!validatePassword(currentPassword)) {
            binding.currentPasswordEdittext.error = resources.getString(R.string.validation_password)
            valid = false
        }

        if (!validatePassword(newPassword)) {
            binding.newPasswordEdittext.error = resources.getString(R.string.validation_password)
            valid = false
        }

        if (!validatePassword(retypePassword) || retypePassword != newPassword) {
            binding.retypePasswordEdittext.error = resources.getString(R.string.validation_password)
            valid = false
        }

        if (valid) {
            // Progress is shown before the request, and both success and error hide it again.
            showProgress(this)
            changePassword(currentPassword, newPassword)
        }
    }

    /**
     * Results are moved to the main thread because both callbacks touch views and dialogs.
     */
    fun changePassword(oldPassword: String, newPassword: String) {
        disposable.add(BonxRepository.getInstance(requireActivity().applicationContext)
                .changePassword(oldPassword, newPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    success()
                }, { error ->
                    error(error)
                }))
    }

    fun success() {
        hideProgress()
        // The listener is notified before the back stack is popped.
        listener?.didFinishEditingPassword()
        goback()
    }

    fun error(t: Throwable) {
        hideProgress()
        showErrorDialog(t, this)
    }

    fun goback() {
        // Does nothing when the fragment has no activity.
        activity?.supportFragmentManager?.popBackStack()
    }

    companion object {
        const val TAG: String = "PasswordEditFragment"

        fun newInstance(): PasswordEditFragment {
            return PasswordEditFragment()
        }
    }
}
