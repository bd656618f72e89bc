/*
 * Hosts the account setup flow: on first creation it shows AccountInitializeFragment and, if the
 * launching intent carried an ApiErrorResponse, an error dialog. The fragments' callbacks drive
 * navigation, with goLogin layering LoginFragment on a back-stacked sub-container and goHome
 * starting MainActivity in a fresh task. Back presses pop that layer before leaving the activity.
 */
package co.jalterel.view.activity

import co.jalterel.presenter.PresenterActivity
import co.jalterel.presenter.UnitPresenter

class AccountInitializeActivity : PresenterActivity<UnitPresenter>(), co.jalterel.view.component.PermissionHelper, co.jalterel.view.fragment.AccountInitializeFragment.OnFragmentInteractionListener, co.jalterel.view.fragment.LoginFragment.OnFragmentInteractionListener {

    companion object {
        const val ARGS_API_ERROR = "ARGS_API_ERROR"

        fun newIntent(context: android.content.Context): android.content.Intent {
            return android.content.Intent(context, AccountInitializeActivity::class.java)
        }
    }

    override val presenter = UnitPresenter()

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(co.jalterel.R.layout.activity_account_initialize)

        // Only on first creation; after a configuration change the fragment manager restores the
        // fragments, and repeating this would also re-show the error dialog.
        if (savedInstanceState == null) {
            showAccountInitialize()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        java.lang.System.gc()
    }

    private fun showAccountInitialize() {
        // replace clears the main container and is not put on the back stack, so back from here
        // leaves the activity.
        supportFragmentManager
                .beginTransaction()
                .replace(
                        co.jalterel.R.id.acitvity_account_initialize_content,
                        co.jalterel.view.fragment.AccountInitializeFragment.newInstance(),
                        "AccountInitialize")
                .commit()

        val apiError = intent.getSerializableExtra(ARGS_API_ERROR)
        if (apiError != null && apiError is co.jalterel.data.model.ApiErrorResponse) {
            showDialog(createDialog(apiError.title, apiError.message))
        }

    }

    /**
     * Goes into the separate sub-content container and onto the back stack, so the initialize
     * fragment stays underneath and back returns to it.
     */
    private fun showLogin() {
        supportFragmentManager
                .beginTransaction()
                .setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(
                        co.jalterel.R.id.acitvity_account_initialize_sub_content,
                        co.jalterel.view.fragment.LoginFragment.newInstance(),
                        "Login2CFragment"
                )
                .addToBackStack(null)
                .commit()
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun goSplash() {
        // now not implement
    }

    /**
     * NEW_TASK plus CLEAR_TASK drops this activity and everything below it, so back from home does
     * not return to setup.
     */
    override fun goHome() {
        val intent = co.jalterel.view.activity.MainActivity.newIntent(this)
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    override fun goLogin() {
        showLogin()
    }

    override fun switchSignup(mail: String, password: String) {
        // now not implement
    }

}
