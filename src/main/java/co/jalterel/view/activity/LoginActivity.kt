/*
 * Login screen host: on first creation it adds LoginFragment, shows any ApiErrorResponse passed in
 * the intent as a dialog, and starts the runtime check for RECORD_AUDIO and
 * WRITE_EXTERNAL_STORAGE. Every onCreate also launches AdIdTask, which reads the advertising ID
 * off the main thread and stores it in Hawk. Permission results are forwarded to the dispatcher
 * functions, which call back checkAllPermissions or neverAskAgainPermissions; both end in the
 * battery optimization check. LoginFragment's callbacks restart at the splash screen or go home,
 * each in a cleared task.
 */
package co.jalterel.view.activity

import android.os.AsyncTask
import android.util.Log
import androidx.databinding.DataBindingUtil
import co.jalterel.presenter.PresenterActivity
import co.jalterel.presenter.UnitPresenter
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.orhanobut.hawk.Hawk
import java.io.IOException

@permissions.dispatcher.RuntimePermissions
class LoginActivity : PresenterActivity<UnitPresenter>(), co.jalterel.view.component.PermissionHelper, co.jalterel.view.fragment.LoginFragment.OnFragmentInteractionListener {
    /**
     * An inner class so doInBackground can reach the activity's application context; the result
     * reaches onPostExecute as a string, empty when no ID was obtained.
     */
    inner class AdIdTask : AsyncTask<Void, Void, String>() {
        override fun doInBackground(vararg params: Void): String {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@LoginActivity.applicationContext)
                // A null ID from the client is stored as an empty string.
                return adInfo.id ?: ""
            } catch (e: GooglePlayServicesNotAvailableException) {
                // Only this failure is logged; the repairable and IO failures are swallowed, and
                // all three fall through to the empty-string return.
                Log.e("LoginActivity", "GooglePlayServices not available.")
            } catch (e: GooglePlayServicesRepairableException) {
            } catch (e: IOException) {
            }

            return ""
        }

        override fun onPostExecute(id: String) {
            // Runs on the main thread; an empty string overwrites any ID stored earlier under
            // AD_ID.
            Hawk.put("AD_ID", id)
        }
    }

    companion object {

        const val TAG = "LoginActivity"
        const val ARGS_API_ERROR = "ARGS_API_ERROR"

        fun newIntent(context: android.content.Context): android.content.Intent {
            return android.content.Intent(context, LoginActivity::class.java)
        }
    }

    override val presenter = UnitPresenter()
    private lateinit var binding: co.jalterel.databinding.ActivityLoginBinding

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, co.jalterel.R.layout.activity_login)

        if (savedInstanceState == null) {
            showLoginFragment()
        }
        // Outside the savedInstanceState check, so the ID is fetched again after every recreation
        // too.
        AdIdTask().execute();
    }

    private fun showLoginFragment() {

        supportFragmentManager
                .beginTransaction()
                .add(
                        co.jalterel.R.id.rootLayout,
                        co.jalterel.view.fragment.LoginFragment.newInstance(),
                        "Login2CFragment"
                )
                .commit()

        val apiError = intent.getSerializableExtra(ARGS_API_ERROR)
        if (apiError != null && apiError is co.jalterel.data.model.ApiErrorResponse) {
            showDialog(createDialog(apiError.title, apiError.message))
        }

        // Requests only what is not already granted; the answer arrives in
        // onRequestPermissionsResult below.
        checkAllPermissionsWithPermissionCheck()
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The two-argument call resolves to the dispatcher's extension function, which routes by
        // request code to the annotated handlers.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Signed in as another user: starts over from the splash screen with the new account, clearing
     * the task like MainActivity.goSplash.
     */
    override fun goSplash() {
        val intent = co.jalterel.view.activity.SplashActivity.newIntent(this)
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    override fun goHome() {
        val intent = co.jalterel.view.activity.MainActivity.newIntent(this)
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * Register Dialog Response
     */
    override fun switchSignup(mail: String, password: String) {
        // now not implement
    }

    @permissions.dispatcher.NeedsPermission(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun checkAllPermissions() {
        // With both permissions granted, continue to the battery optimization check with an empty
        // callback.
        checkIgnoringBatteryOptimization(this) {}
    }

    @permissions.dispatcher.OnNeverAskAgain(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun neverAskAgainPermissions() {
        showNeverPermissioinErrorDialog(this)
        // Runs the same battery check after the error dialog, so that check happens whether or not
        // the permissions were granted.
        checkIgnoringBatteryOptimization(this) {}
    }

    @permissions.dispatcher.NeedsPermission(android.Manifest.permission.RECORD_AUDIO)
    fun checkRecordPermission() {
    }

    @permissions.dispatcher.OnNeverAskAgain(android.Manifest.permission.RECORD_AUDIO)
    fun neverAskAgainRecordPermissions() {
        showNeverPermissioinErrorDialog(this)
    }
}
