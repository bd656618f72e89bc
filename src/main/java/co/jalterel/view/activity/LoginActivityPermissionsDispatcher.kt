/*
 * Routes LoginActivity's runtime permission requests: each WithPermissionCheck function calls the
 * annotated method directly when every permission is held, otherwise requests them under its own
 * code, 8 or 9. onRequestPermissionsResult matches that code, running the method when all results
 * are granted and the never-ask-again handler when denied with no rationale to show.
 */
@file:JvmName("LoginActivityPermissionsDispatcher")

package co.jalterel.view.activity

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_CHECKALLPERMISSIONS = 8
private const val REQUEST_CHECKRECORDPERMISSION = 9
private val PERMISSION_CHECKALLPERMISSIONS = arrayOf("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
private val PERMISSION_CHECKRECORDPERMISSION = arrayOf("android.permission.RECORD_AUDIO")

@java.lang.SuppressWarnings("NAME_SHADOWING")
fun LoginActivity.checkAllPermissionsWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKALLPERMISSIONS)) {
        checkAllPermissions()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_CHECKALLPERMISSIONS, REQUEST_CHECKALLPERMISSIONS)
    }
}

@java.lang.SuppressWarnings("NAME_SHADOWING")
fun LoginActivity.checkRecordPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKRECORDPERMISSION)) {
        checkRecordPermission()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_CHECKRECORDPERMISSION, REQUEST_CHECKRECORDPERMISSION)
    }
}

@java.lang.SuppressWarnings("NAME_SHADOWING")
fun LoginActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKALLPERMISSIONS -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> checkAllPermissions()
                // Reached only when some result was denied; if the system would still show a
                // rationale, neither branch runs and the request simply ends.
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKALLPERMISSIONS) -> // Permission Denied
                    neverAskAgainPermissions()
            }
        }
        REQUEST_CHECKRECORDPERMISSION -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> checkRecordPermission()
                // Same rule as above, for the RECORD_AUDIO-only request under code 9.
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKRECORDPERMISSION) -> // Permission Denied
                    neverAskAgainRecordPermissions()
            }
        }
        else -> {
        }
    }
}
