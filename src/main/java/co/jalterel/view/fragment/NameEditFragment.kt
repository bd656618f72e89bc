/*
 * Edits the user's first and last name and sends them to the repository. onCreate reads the
 * starting names from the arguments, and onCreateView binds them into two text fields. A shared
 * watcher on both fields enables the change button while both names are non-blank.
 * changeButtonAction hides the keyboard, shows progress and starts the update. On success it
 * reports the trimmed names to the listener and pops the back stack; on error it shows an error
 * dialog and stays open.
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
import co.jalterel.databinding.FragmentEditNameBinding
import co.jalterel.repository.BonxRepository
import co.jalterel.view.component.DetectableSoftKeyLayout
import co.jalterel.view.component.DialogHelper
import co.jalterel.view.component.KeyboardHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Edits the user's real name (first and last name) from the account settings.
 */
class NameEditFragment : Fragment(), KeyboardHelper, DialogHelper {

    private lateinit var binding: FragmentEditNameBinding

    /**
     * Set by the caller before the update finishes; when null, success still pops the back stack
     * but reports nothing.
     */
    var listener: OnNameEditListenr? = null

    override var progressDialog: ProgressDialogFragment? = null

    /**
     * Cleared in onDestroyView, so an update still running when the view goes never reaches
     * success or error.
     */
    protected val disposable = CompositeDisposable()

    override var isActive: Boolean = true

    // Always reports the hosting activity; the stored value is never read back
    override var dialogActivity: Activity? = null
        get() = activity

    /**
     * Starting values from the arguments only; edits do not write back here, since the update
     * reads the fields directly.
     */
    var firstname: String? = null
    var lastname: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both names stay null and the fields start empty.
        arguments?.let {
            firstname = it.getString(ARG_FIRSTNAME)
            lastname = it.getString(ARG_LASTNAME)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_edit_name, container, false
        )
        binding.handler = this
        val item = binding.root

        // One watcher serves both fields: validate reads both fields every time, so it does not
        // need to know which one changed.
        val nameWatcher: TextWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                validate()
            }
        }
        binding.firstnameEdittext.addTextChangedListener(nameWatcher)
        binding.lastnameEdittext.addTextChangedListener(nameWatcher)

        // The change button is hidden while the soft keyboard is up and shown again when it goes
        // away.
        binding.nameContent.listener = object : DetectableSoftKeyLayout.OnSoftKeyShownListener {
            override fun onSoftKeyShown(isShow: Boolean) {
                binding.changeButton.visibility = if (isShow) View.GONE else View.VISIBLE
            }
        }

        // The watchers are attached first, so the prefilled names also set the button state.
        binding.firstname = firstname
        binding.lastname = lastname
        // Applies the bound names now rather than on the next frame, so the fields hold them and
        // validate has run before the view is returned.
        binding.executePendingBindings()

        return item
    }

    /**
     * The button is enabled only when both names hold something other than whitespace.
     */
    private fun validate() {
        // Trimmed, so " Ann " counts as filled but "   " becomes empty and disables the button.
        val first = binding.firstnameEdittext.text.toString().trim()
        val last = binding.lastnameEdittext.text.toString().trim()
        binding.changeButton.isEnabled = first.isNotEmpty() && last.isNotEmpty()
    }

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }

    /**
     * Sends the same trimmed values that validate checks, so the names sent are never blank.
     */
    fun changeButtonAction(view: View) {
        hideKeyBoard(view)
        showProgress(this)
        updateName(
            binding.firstnameEdittext.text.toString().trim(),
            binding.lastnameEdittext.text.toString().trim()
        )
    }

    /**
     * Results are observed on the main thread because success and error touch views, dialogs and
     * the fragment manager.
     */
    private fun updateName(firstname: String, lastname: String) {
        disposable.add(
            BonxRepository
                .getInstance(requireActivity().applicationContext)
                .updateName(firstname, lastname)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { success(firstname, lastname) },
                    { error(it) }
                )
        )
    }

    /**
     * Order matters: progress is hidden, then the listener gets the trimmed names, then the
     * fragment leaves the back stack.
     */
    fun success(firstname: String, lastname: String) {
        hideProgress()
        listener?.didFinishEditingName(firstname, lastname)
        goback()
    }

    /**
     * The fragment stays open with its fields intact, so the user can press change again to retry.
     */
    fun error(t: Throwable) {
        hideProgress()
        showErrorDialog(t, this)
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    fun goback() {
        activity?.supportFragmentManager?.popBackStack()
    }

    companion object {

        const val TAG = "NameEditFragment"
        const val ARG_FIRSTNAME = "firstname"
        const val ARG_LASTNAME = "lastname"

        /**
         * Use this factory so the names survive re-creation through the arguments bundle.
         */
        fun newInstance(firstname: String?, lastname: String?): NameEditFragment {
            val fragment = NameEditFragment()
            val args = Bundle()
            args.putString(ARG_FIRSTNAME, firstname)
            args.putString(ARG_LASTNAME, lastname)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Receives the trimmed names only after the repository update has succeeded.
     */
    interface OnNameEditListenr {
        fun didFinishEditingName(firstname: String, lastname: String)
    }
}
