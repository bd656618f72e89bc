/*
 * Runs the login screen: it collects an email and password and enables the login button only when
 * the presenter accepts the trimmed values. It sends login, Facebook login and password reset
 * requests to a lazily built presenter. The presenter answers through the view callbacks at the
 * end, and each of them first hides the progress indicator shown before the request, then
 * navigates through the activity listener or shows a dialog. When created with the flip argument,
 * the toolbar offers a switch to signup, and back navigation removes both the signup entry and
 * this fragment. Arguments prefill the fields on first creation only.
 */
package co.jalterel.view.fragment

import android.app.Activity
import android.content.Context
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
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import co.jalterel.R
import co.jalterel.data.model.BonxUser
import co.jalterel.presenter.Login2CPresenter
import co.jalterel.presenter.Login2CView
import co.jalterel.presenter.PresenterFragment
import co.jalterel.repository.BonxRepository
import co.jalterel.view.component.DoubleClickControl
import co.jalterel.view.component.EmailTextValidator
import co.jalterel.view.component.FacebookLogin
import co.jalterel.view.component.FragmentTransitionAnimation
import co.jalterel.view.component.KeyboardHelper
import co.jalterel.view.component.OnBackPressListener
import co.jalterel.view.component.PasswordTextValidator

import com.facebook.CallbackManager

import kotlin.properties.Delegates

import timber.log.Timber

class LoginFragment : PresenterFragment<Login2CPresenter>(), Login2CView, FragmentTransitionAnimation, KeyboardHelper, OnBackPressListener, FacebookLogin, PasswordResetDialogFragment.PasswordResetDialogListener {

    /**
     * Null when the activity does not implement the interface; every use goes through ?., so
     * navigation requests are then silently dropped.
     */
    private var listener: OnFragmentInteractionListener? = null
    interface OnFragmentInteractionListener {
        fun switchSignup(mail: String, password: String)
        fun onBackPressed()
        fun goHome()
        fun goSplash()
    }

    /**
     * Built on first access with the application context; the view is attached before returning so
     * the presenter's callbacks reach this fragment.
     */
    override val presenter: Login2CPresenter by lazy {
        val presenter = Login2CPresenter(requireContext().applicationContext, BonxRepository.getInstance(requireContext().applicationContext))
        presenter.view = this
        presenter
    }
    override val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }

    @Throws(ClassCastException::class)
    override fun setInteractionListener(listenerActivity: Activity?) {
        listener = listenerActivity as? OnFragmentInteractionListener
    }

    /**
     * Assigned in onCreateView; reading any of these before then throws IllegalStateException from
     * the notNull delegate.
     */
    private var emailView: EditText by Delegates.notNull()
    private var passwordView: EditText by Delegates.notNull()
    private var apiAddressView: EditText by Delegates.notNull()
    private var loginBtn: View by Delegates.notNull()

    /**
     * A missing bundle or missing key both yield false, so the no-argument newInstance always
     * gives a non-flip screen.
     */
    private fun isFlip(): Boolean = this.arguments?.getBoolean(ARGS_IS_FLIP, false) ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val title: TextView = view.findViewById(R.id.toolbar_title)
        toolbar.setNavigationIcon(R.drawable.back_nav_android)
        // Tries the fragment's own back handling first; only when that returns false, as on a
        // non-flip screen, does the activity's back handling run.
        toolbar.setNavigationOnClickListener {
            if (onBackPressed().not()) {
                listener?.onBackPressed()
            }
        }
        title.setText(R.string.login_title)

        // タイトル下のdividerは表示させない
        view.findViewById<View>(R.id.toolbar_divider).visibility = View.GONE

        emailView = view.findViewById<EditText>(R.id.fragment_login_email)
        passwordView = view.findViewById<EditText>(R.id.fragment_login_password)
        apiAddressView = view.findViewById<EditText>(R.id.fragment_login_api_address).apply {
            initializeApiAddressView(context, this)
        }
        loginBtn = view.findViewById<View>(R.id.fragment_login_button)
        val passwordResetBtn = view.findViewById<View>(R.id.fragment_login_reset_password)
        val facebookLoginBtn = view.findViewById<View>(R.id.fragment_login_facebook)
        val termsText = view.findViewById<TextView>(R.id.fragment_login_text_agreement)

        if (isFlip()) {
            // ユーザー登録の状態から開始されるとき
            view.findViewById<TextView>(R.id.toolbar_text_option_menu).apply {
                this.visibility = View.VISIBLE
                this.setText(R.string.account_upgrade_menu_title_to_signup)
                this.setOnClickListener {
                    hideKeyBoard(it)
                    // Carries the current field text, untrimmed, so the signup screen can start
                    // with what was typed here.
                    listener?.switchSignup(emailView.text.toString(),  passwordView.text.toString())
                }
            }

        }

        // One watcher on both fields, so editing either re-evaluates the button state from both
        // values.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validate()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        emailView.addTextChangedListener(watcher)
        passwordView.addTextChangedListener(watcher)
        emailView.addTextChangedListener(EmailTextValidator(emailView))
        passwordView.addTextChangedListener(PasswordTextValidator(passwordView))

        // Progress is shown before the request and is hidden by whichever presenter callback
        // answers; trimming matches what validate checks.
        loginBtn.setOnClickListener { v ->
            DoubleClickControl.nonAllDoubleClick {
                hideKeyBoard(v)
                showProgress(this)
                presenter.login(emailView.text.toString().trim(), passwordView.text.toString().trim())
            }
        }

        passwordResetBtn.setOnClickListener {
            DoubleClickControl.nonAllDoubleClick {
                // The dialog lives in the child fragment manager and reports the entered address
                // back through resetPassword.
                PasswordResetDialogFragment().show(childFragmentManager, "PasswordResetDialogFragment")
            }
        }

        // The keyboard is hidden outside the double-click guard, so every tap hides it, while
        // progress appears only once the Facebook flow hands back its result.
        facebookLoginBtn.setOnClickListener {
            hideKeyBoard(it)
            DoubleClickControl.nonAllDoubleClick {
                facebookLogin(this) {
                    showProgress(this)
                    presenter.loginFacebook(it)
                }
            }
        }
        @Suppress("DEPRECATION")
        termsText.movementMethod = LinkMovementMethod.getInstance()

        // 初回生成時のみ引数のメールアドレスとパスワードを入力欄に設定する
        if (savedInstanceState == null) {
            // setText here fires the watchers registered above, so validate sets the button state
            // for prefilled values; a missing key gives null, which leaves the field empty. On
            // recreation the fields keep their restored text instead.
            this.arguments?.let {
                emailView.setText(it.getString(ARGS_MAILADDRESS))
                passwordView.setText(it.getString(ARGS_PASSWORD))
            }
        }
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to the Facebook handler whatever the request code.
        onActivityResultFacebookLogin(requestCode, resultCode, data)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val superAnime = super.onCreateAnimation(transit, enter, nextAnim)

        // A transit of exactly 65536 takes the flip animation; any other value, including 0, takes
        // the push animation.
        return if (transit == 65536) {
            // フリップによる遷移のアニメーション
            animationViewFlip(activity as Activity, transit, enter, nextAnim, superAnime)
        } else {
            // 通常の遷移のアニメーション
            animationPush(context, transit, enter, nextAnim, superAnime)
        }
    }

    companion object {
        const val TAG = "Login2CFragment"

        /** フリップによる表示化否の属性名 */
        const val ARGS_IS_FLIP = "ARGS_IS_FLIP"

        /** サインアップからのログインの場合、メールアドレス属性名 */
        const val ARGS_MAILADDRESS = "ARGS_MAILADDRESS"

        /** サインアップからのログインの場合、パスワード属性名 */
        const val ARGS_PASSWORD = "ARGS_PASSWORD"

        fun newInstance(): LoginFragment {
            return LoginFragment()
        }

        /**
         * isFlip controls the toolbar's signup option and the back behaviour; mail and password
         * only prefill the fields.
         */
        fun newInstance(isFlip: Boolean, mail: String, password: String): LoginFragment {
            val args = Bundle()
            args.putBoolean(ARGS_IS_FLIP, isFlip)
            args.putString(ARGS_MAILADDRESS, mail)
            args.putString(ARGS_PASSWORD, password)
            val fragment = LoginFragment()
            fragment.arguments = args
            return fragment
        }

        fun initializeApiAddressView(context: Context, apiAddressView: EditText) {
            val isDebugView = false
            Timber.d("$isDebugView")
        }
    }

    /**
     * Returns true only for a flip screen after popping the back stack through the entry named
     * "SignupFragment" and removing this fragment; the true result stops the toolbar from also
     * calling the activity's back handling.
     */
    override fun onBackPressed(): Boolean {
        if (isFlip()) {
            // スタックから削除
            parentFragmentManager.popBackStack("SignupFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)

            // 自身を削除
            parentFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(this)
                    .commit()
            return true
        }
        return false
    }

    /**
     * If the fragment's view is already gone, the request is dropped and no progress is shown.
     */
    override fun resetPassword(email: String) {
        view?.let {
            hideKeyBoard(it)
            showProgress(this)
            presenter.resetPassword(email)
        }
    }

    private fun validate() {
        val email = emailView.text.toString().trim()
        val password = passwordView.text.toString().trim()

        // The presenter alone decides validity, so the button stays disabled until it accepts both
        // values.
        loginBtn.isEnabled = presenter.validate(email, password)
    }

    override fun loginSuccess(user: BonxUser) {
        hideProgress()
        listener?.goHome()
    }

    override fun loginValidateError() {
        hideProgress()
        // Shows a fixed error title and message, whatever the cause was.
        showDialog(MessageDialogFragment.Builder(requireContext())
                .title(R.string.title_error_dialog)
                .message(R.string.message_error_dialog)
                .build(), this)
    }

    override fun passwordResetSucess() {
        hideProgress()
        // Confirms the reset request with an empty title and only the message text.
        showDialog(MessageDialogFragment.Builder(requireContext())
                .title("")
                .message(R.string.password_reset)
                .build(), this)
    }

    override fun changeUser() {
        hideProgress()
        // Sends the activity back to the splash screen rather than home.
        listener?.goSplash()
    }

    override fun error(t: Throwable) {
        // Any other failure is shown through the shared error dialog.
        hideProgress()
        showErrorDialog(t, this)
    }
}
