/*
 * Start-up screen that carries out SplashPresenter's navigation requests. On creation it takes a
 * share code from the launching link. The presenter is created lazily with this activity as its
 * view, and it passes work to permissionsGranted to run once the phone-state permission is held,
 * plus Bluetooth connect from Android S. If either is missing, the work is parked in permitted and
 * the system dialog is shown; onRequestPermissionsResult then either runs the work or closes the
 * activity with a toast. Each go* method starts the next screen and finishes this one, and goHome
 * also forwards the share code.
 */
package co.jalterel.view.activity

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import co.jalterel.C
import co.jalterel.R
import co.jalterel.data.model.ServiceStatus
import co.jalterel.presenter.PresenterActivity
import co.jalterel.presenter.SplashPresenter
import co.jalterel.presenter.SplashView
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.TokenRepository
import co.jalterel.utils.NetworkChecker

class SplashActivity : PresenterActivity<SplashPresenter>(), SplashView {

    /**
     * Set from the launching link in onCreate, and stays null when the link has no share code.
     */
    var shareCode: String? = null

    /**
     * Holds the block waiting on the permission result. It starts as a no-op and is replaced each
     * time permissionsGranted has to ask.
     */
    var permitted: () -> Unit = {}

    override val presenter by lazy {
        SplashPresenter(
                applicationContext,
                BonxRepository.getInstance(applicationContext),
                TokenRepository, NetworkChecker).apply {
            view = this@SplashActivity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A link ending in ".../sharecode/<code>" carries a share code
        intent.data?.let {
            it.pathSegments.let { path ->
                var i = path.size
                // The link needs at least three segments. For /x/sharecode/AB1 the segments are
                // [x, sharecode, AB1]: i drops from 3 to 2, path[1] is sharecode, and AB1 becomes
                // the code.
                if (i > 2) {
                    i--
                    if (path[i - 1] == "sharecode") {
                        shareCode = path[i]
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun requestPermissions() {
        // Runtime permissions do not exist below M, and both check helpers return true there, so
        // there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.READ_PHONE_STATE
            )
        } else {
            arrayOf(Manifest.permission.READ_PHONE_STATE)
        }
        requestPermissions(permissions, REQUEST_CODE)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE) {
            return
        }
        // Bluetooth is checked first, so when both permissions are refused only the Bluetooth
        // toast is shown before the activity closes.
        if (!checkBluetoothConnectPermission()) {
            Toast.makeText(applicationContext, getString(R.string.need_bt_permission), Toast.LENGTH_LONG).show()
            finish()
            return
        }
        if (!checkReadPhoneStatePermission()) {
            Toast.makeText(applicationContext, getString(R.string.need_phone_state_permission), Toast.LENGTH_LONG).show()
            finish()
            return
        }
        permitted()
    }

    override fun onDestroy() {
        super.onDestroy()
        System.gc()
    }

    private fun checkReadPhoneStatePermission(): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else if (checkSelfPermission(
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED) {
            false
        } else {
            true
        }

    }

    private fun checkBluetoothConnectPermission(): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            true
        } else if (checkSelfPermission(
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED) {
            false
        } else {
            true
        }
    }

    /**
     * Runs the block at once when both permissions are held; otherwise it defers the block until
     * the user answers the request.
     */
    override fun permissionsGranted(block: () -> Unit) {
        if (checkBluetoothConnectPermission() && checkReadPhoneStatePermission()) {
            block()
        } else {
            permitted = block
            requestPermissions()
        }
    }

    override fun goHome() {
        startActivity(MainActivity.newIntent(this).apply {
            // CLEAR_TASK together with NEW_TASK leaves Home as the only screen, and the share
            // code, if any, goes with it as an extra.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            shareCode?.let {
                putExtra(C.appIntent.EXTRA_ROOM_SHARE_CODE, it)
            }
        })
        finish()
    }

    override fun goTutorial() {
        startActivity(TutorialActivity.newIntent(this))
        finish()
    }

    override fun goAccountInitialize() {
        startActivity(AccountInitializeActivity.newIntent(this))
        finish()
    }

    override fun goLogin() {
        startActivity(LoginActivity.newIntent(this))
        finish()
    }

    override fun error(t: Throwable) {
        showErrorDialog(t, this)
    }

    override fun goMaintenance(serviceStatus: ServiceStatus) { }

    /**
     * Opens the given store link with whichever app handles ACTION_VIEW; unlike the go* methods,
     * this one leaves the activity open.
     */
    override fun forceUpdate(googlePlay: String) {
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(googlePlay)
        })
    }

    companion object {

        const val REQUEST_CODE = 1

        fun newIntent(context: Context) = Intent(context, SplashActivity::class.java)
    }
}
