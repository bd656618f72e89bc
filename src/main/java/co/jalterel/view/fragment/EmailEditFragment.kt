/*
 * Screen for editing an e-mail address. The email argument is handed to the binding, and the
 * change button is enabled only while the trimmed text passes validateMailAddress. Pressing the
 * button sends the address through BonxRepository. On success the listener receives the new
 * address and the fragment pops the back stack; on failure an error dialog is shown. Progress is
 * shown before the request and hidden in both outcomes, and pending requests are dropped in
 * onDestroyView.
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
import co.jalterel.databinding.FragmentEditEmailBinding
import co.jalterel.repository.BonxRepository
import co.jalterel.view.component.DetectableSoftKeyLayout
import co.jalterel.view.component.DialogHelper
import co.jalterel.view.component.KeyboardHelper
import co.jalterel.view.component.TextValidator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

class EmailEditFragment : Fragment(), KeyboardHelper, DialogHelper, TextValidator {
    /**
     * The getter returns the hosting activity, or null when the fragment is detached.
     */
    override var dialogActivity: Activity? = null
        get() = activity
    var email: String? = null
    var listener: OnEmailEditListenr? = null

    override var progressDialog: ProgressDialogFragment? = null
    override var isActive: Boolean = true
    protected val disposable: CompositeDisposable = CompositeDisposable()
    private lateinit var binding : FragmentEditEmailBinding

    interface OnEmailEditListenr {
        fun didFinishEditingEmail(email : String)
    }

    companion object {
        const val TAG = "EmailEditFragment"
        const val ARG_EMAIL = "email"

        fun newInstance(email: String?) : EmailEditFragment {
            val fragment = EmailEditFragment()
            val args = Bundle()
            args.putString(ARG_EMAIL, email)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            email = arguments?.getString(ARG_EMAIL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentEditEmailBinding>(inflater, R.layout.fragment_edit_email, container, false)
        this.binding = binding
        binding.email = email
        binding.handler = this
        val root = binding.root
        // Revalidates after each edit, so the button state follows the text as it is typed.
        binding.emailEdittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validate()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Hides the change button while the soft keyboard is shown and restores it when the
        // keyboard is hidden.
        root.findViewById<DetectableSoftKeyLayout>(R.id.content).listener = (object : DetectableSoftKeyLayout.OnSoftKeyShownListener{
            override fun onSoftKeyShown(isShown: Boolean) {
                this@EmailEditFragment.binding.changeButton.visibility = if (isShown) View.GONE else View.VISIBLE
            }
        })
        return root
    }

    private fun validate() {
        val email = binding.emailEdittext.text.toString().trim()
        // Blank or whitespace-only input disables the button without calling the validator; for
        // example, "  " trims to empty.
        if (email.isEmpty()) {
            binding.changeButton.isEnabled = false
        } else {
            binding.changeButton.isEnabled = validateMailAddress(email)
        }
    }

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }

    fun changeButtonAction(view: View) {
        hideKeyBoard(view)
        showProgress(this)
        updateEmail(binding.emailEdittext.text.toString().trim())
    }

    private fun updateEmail(email : String) {
        // The result is observed on the main thread so that success and error can touch views. The
        // subscription is added to disposable so that onDestroyView disposes it.
        disposable.add(BonxRepository.getInstance(requireActivity().applicationContext).updateEmail(email).observeOn(
            AndroidSchedulers.mainThread())
        .subscribe(Action { success(email) }, { error(it) }))
    }

    /**
     * Passes the submitted, trimmed address to the listener rather than the original argument.
     */
    fun success(email : String) {
        hideProgress()
        listener?.didFinishEditingEmail(email)
        goback()
    }

    fun error(t : Throwable) {
        hideProgress()
        showErrorDialog(t, this)
    }

    fun goback() {
        activity?.supportFragmentManager?.let {
            it.popBackStack()
        }
    }
}
