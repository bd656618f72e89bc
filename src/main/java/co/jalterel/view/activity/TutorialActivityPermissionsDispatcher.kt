/*
 * Guards TutorialActivity's permission-gated actions. Each WithPermissionCheck function runs its
 * action at once when every listed permission is held, and otherwise requests them under its own
 * request code. The activity must forward its permission results to onRequestPermissionsResult
 * here. That function matches the code and reruns the action if the permissions were granted. On
 * refusal it calls the never-ask-again handler only when no rationale should be shown.
 */
@file:JvmName("TutorialActivityPermissionsDispatcher")

package co.jalterel.view.activity

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 12 and 13 keep the two requests apart when their results come back; any other code
 * is ignored.
 */
private const val REQUEST_CHECKALLPERMISSIONS = 12

private val PERMISSION_CHECKALLPERMISSIONS = arrayOf("android.permission.RECORD_AUDIO", "android.permission.CAMERA")

private const val REQUEST_CHECKRECORDPERMISSION = 13

private val PERMISSION_CHECKRECORDPERMISSION = arrayOf("android.permission.RECORD_AUDIO")

fun TutorialActivity.checkAllPermissionsWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKALLPERMISSIONS)) {
        checkAllPermissions()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_CHECKALLPERMISSIONS, REQUEST_CHECKALLPERMISSIONS)
    }
}

fun TutorialActivity.checkRecordPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKRECORDPERMISSION)) {
        checkRecordPermission()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_CHECKRECORDPERMISSION, REQUEST_CHECKRECORDPERMISSION)
    }
}

fun TutorialActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKALLPERMISSIONS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkAllPermissions()
            } else {
                // A refusal for which the system will no longer show a rationale counts as never
                // ask again, while an ordinary refusal does nothing.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKALLPERMISSIONS)) {
                    neverAskAgainPermissions()
                }
            }
        }
        REQUEST_CHECKRECORDPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkRecordPermission()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKRECORDPERMISSION)) {
                    neverAskAgainRecordPermissions()
                }
            }
        }
    }
}
