/*
 * Gates an action on the app being exempt from battery optimization and holding given runtime
 * permissions. These checks apply only from API 23 up; below that, every check passes.
 * checkIgnoringBatteryOptimization runs the action at once when the app is exempt. Otherwise it
 * launches the system exemption request under C.REQ_BATTERY_PERMISSION. The host must then pass
 * that activity result to onActivityResultIgnoringBatteryOptimization, which calls exactly one of
 * its three callbacks.
 */
package co.jalterel.view.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import co.jalterel.C

interface PermissionHelper {

    /**
     * VERSION_CODES.M is API 23, the level where runtime permissions and battery-optimization
     * exemption apply.
     */
    fun shouldCheckPermission() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    fun shouldCheckIgnoringBatteryOptimization() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun checkIgnoringBatteryOptimization(context: Activity, f:() -> Unit) {
        if(shouldCheckIgnoringBatteryOptimization()) {
            if (isIgnoringBatteryOptimizations(context)) {
                f()
            } else {
                context.startActivityForResult(requestIgnoringBatteryOptimization(context), C.REQ_BATTERY_PERMISSION)
            }
        } else {
            f()
        }
    }

    fun onActivityResultIgnoringBatteryOptimization(activity:Activity, requestCode: Int, resultCode:Int, permissions: Array<String>,permitted: () -> Unit, notPermitted: () -> Unit, permissionError: () -> Unit) {
        // Other request codes do nothing, so this can be called for every activity result.
        when(requestCode){
            C.REQ_BATTERY_PERMISSION -> {
                // The first permission not yet granted with no rationale to show calls permissionError
                // and skips both other callbacks; an empty array skips this step.
                permissions.forEach { permission ->
                    if(activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        permissionError()
                        return
                    }
                }
                // RESULT_OK alone is not enough, because exemption and every permission are
                // checked again. If the user returns OK but the app is still not exempt,
                // notPermitted runs.
                if (resultCode == Activity.RESULT_OK && isGrantedPermissions(activity, permissions)) {
                    permitted()
                } else {
                    notPermitted()
                }
            }
        }
    }

    fun isGrantedPermissions(context:Context, permissions: Array<String>):Boolean {
        if(!shouldCheckPermission()) return true
        // Missing exemption fails the check before any permission is read. With exemption granted,
        // an empty permissions array passes.
        if(!isIgnoringBatteryOptimizations(context)) return false
        permissions.forEach {
            if(context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        if(!shouldCheckIgnoringBatteryOptimization()) return true
        val packageName = context.packageName
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(packageName)
    }

    fun requestIgnoringBatteryOptimization(context: Context): Intent  {
        val packageName = context.packageName
        // The package URI points the system request at this app's own entry.
        return Intent()
            .setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            .setData(Uri.parse("package:$packageName"))
    }
}
