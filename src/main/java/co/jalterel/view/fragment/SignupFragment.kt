/*
 * Builds the sign-up screen: email and password fields whose every edit re-runs presenter
 * validation to enable or disable the sign-up button, plus email and Facebook sign-up actions that
 * show progress and hand off to SignupPresenter. The presenter is created lazily on first use and
 * bound to this fragment as its view. It reports back through signupSuccess, signupValidateError
 * or error, and each of these hides the progress indicator before going home or showing a dialog.
 * Leaving the screen goes through the activity given to setInteractionListener, which is kept only
 * if it implements OnFragmentInteractionListener.
 */
package co.jalterel.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import co.jalterel.R
import co.jalterel.data.model.BonxUser
import co.jalterel.presenter.PresenterFragment
import co.jalterel.presenter.SignupPresenter
import co.jalterel.presenter.SignupView
import co.jalterel.repository.BonxRepository
import co.jalterel.view.component.DoubleClickControl
import co.jalterel.view.component.EmailTextValidator
import co.jalterel.view.component.FacebookLogin
import co.jalterel.view.component.FragmentTransitionAnimation
import co.jalterel.view.component.KeyboardHelper
import co.jalterel.view.component.OnBackPressListener
import co.jalterel.view.component.PasswordTextValidator

import com.facebook.CallbackManager

class SignupFragment : PresenterFragment<SignupPresenter>(), SignupView,
        FragmentTransitionAnimation,
        KeyboardHelper,
        OnBackPressListener,
        FacebookLogin {

    companion object {
        const val TAG = "SignupFragment"
        const val BACKSTACK_NAME = TAG

        /**
         * Argument keys read in onCreateView to prefill the two fields, and only when there is no
         * saved state.
         */
        const val ARGS_MAILADDRESS = "ARGS_MAILADDRESS"
        const val ARGS_PASSWORD = "ARGS_PASSWORD"

        fun newInstance(): SignupFragment {
            return SignupFragment()
        }

        /**
         * Puts mail and password into the arguments bundle. The no-argument newInstance leaves
         * arguments null, so both fields start empty.
         */
        fun newInstance(isFlip: Boolean, mail: String, password: String): SignupFragment {
            val args = Bundle()
            args.putString(ARGS_MAILADDRESS, mail)
            args.putString(ARGS_PASSWORD, password)
            val fragment = SignupFragment()
            fragment.arguments = args
            return fragment
        }
    }

    interface OnFragmentInteractionListener {
        fun goHome()
        fun onBackPressed()
    }
    /**
     * Null when no activity was given or it does not implement the interface; every call uses ?.
     * so navigation then does nothing.
     */
    private var listener: OnFragmentInteractionListener? = null

    /**
     * requireContext throws if the presenter is first touched before the fragment is attached. The
     * first access normally comes from validate, which runs as soon as text is set in
     * onCreateView.
     */
    override val presenter: SignupPresenter by lazy {
        val instance = BonxRepository.getInstance(requireContext().applicationContext)
        val presenter = SignupPresenter(requireContext().applicationContext, instance)
        presenter.view = this

        presenter
    }
    override val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }

    lateinit var emailView: EditText
    lateinit var passwordView: EditText



    @Throws(ClassCastException::class)
    override fun setInteractionListener(listenerActivity: Activity?) {
        // The safe cast yields null for a non-matching activity instead of throwing.
        listener = listenerActivity as? OnFragmentInteractionListener
    }

    lateinit private var signupBtn: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_signup, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val title = view.findViewById<TextView>(R.id.toolbar_title)

        toolbar.setNavigationIcon(R.drawable.back_nav_android)
        // This fragment's onBackPressed always returns false, so a tap on the navigation icon is
        // always forwarded to the listener.
        toolbar.setNavigationOnClickListener({ v: View ->
            if (!onBackPressed()) {
                listener?.onBackPressed()
            }
        })
        title.setText(R.string.signup_title)

        val toolbar_divider: View = view.findViewById(R.id.toolbar_divider)
        toolbar_divider.setVisibility(android.view.View.GONE)

        emailView = view.findViewById(R.id.fragment_signup_email)
        passwordView = view.findViewById(R.id.fragment_signup_password)

        signupBtn = view.findViewById(R.id.fragment_signup_button)
        val facebookBtn = view.findViewById<View>(R.id.fragment_signup_facebook)
        val agreementTextView = view.findViewById<TextView>(R.id.fragment_signup_text_agreement)

        // Only afterTextChanged does work, so validation runs once per completed edit in either
        // field.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validate()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        emailView.addTextChangedListener(textWatcher)
        passwordView.addTextChangedListener(textWatcher)

        emailView.addTextChangedListener(EmailTextValidator(emailView))
        passwordView.addTextChangedListener(PasswordTextValidator(passwordView))

        signupBtn.setOnClickListener {
            // Both values are trimmed exactly as in validate, so the submitted pair is the same
            // one that enabled the button.
            DoubleClickControl.nonAllDoubleClick {
                hideKeyBoard(it)
                showProgress(this)
                presenter.signup(emailView.text.toString().trim(), passwordView.text.toString().trim())
            }
        }
        // The keyboard is hidden outside the double-click wrapper here, unlike the sign-up button.
        // Progress appears only once facebookLogin invokes the callback with a user.
        facebookBtn.setOnClickListener {
            hideKeyBoard(it)
            DoubleClickControl.nonAllDoubleClick {
                facebookLogin(this, { facebookUser ->
                    showProgress(this)
                    presenter.loginFacebook(facebookUser)
                })
            }
        }

        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance())
        // On recreation the restored field contents are kept instead of being overwritten by the
        // arguments. setText fires the watchers, so the button state matches the prefilled values
        // at once.
        if (savedInstanceState == null) {
            val args = arguments
            if (args != null) {
                emailView.setText(args.getString(ARGS_MAILADDRESS))
                passwordView.setText(args.getString(ARGS_PASSWORD))
            }
        }
        return view
    }

    /**
     * Every result is also passed to the Facebook login helper, so the login started from the
     * Facebook button can complete.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onActivityResultFacebookLogin(requestCode, resultCode, data)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // One specific transit value selects the flip animation; every other value falls through
        // to the push animation.
        if (transit == 65536) {
            // 裏向き
            return animationViewFlip(activity, transit, enter, nextAnim, super.onCreateAnimation(transit, enter, nextAnim))
        } else {
            return animationPush(context, transit, enter, nextAnim, super.onCreateAnimation(transit, enter, nextAnim))
        }
    }

    private fun validate() {
        val email = emailView.getText().toString().trim()
        val password = passwordView.getText().toString().trim()
        signupBtn.setEnabled(presenter.validate(email, password))
    }

    /**
     * Hides the progress indicator shown by either click handler before moving on.
     */
    override fun signupSuccess(user: BonxUser) {
        hideProgress()
        listener?.goHome()
    }

    override fun signupValidateError() {
        hideProgress()
        showDialog(MessageDialogFragment.Builder(requireContext())
                .title(R.string.title_error_dialog)
                .message(R.string.message_error_dialog)
                .build(), this)
    }

    override fun error(t: Throwable) {
        hideProgress()
        showErrorDialog(t, this)
    }
    /**
     * Always false: this screen consumes no back press itself.
     */
    override fun onBackPressed(): Boolean {
        return false
    }
}
