/*
 * Calls the fragment's checkRecordPermission only once RECORD_AUDIO is granted: the check entry
 * point either calls it at once or requests the permission, and onRequestPermissionsResult matches
 * request code 11 to finish the flow.
 */
@file:JvmName("TalkSettingFragmentPermissionsDispatcher")

package co.jalterel.view.fragment

import android.Manifest
import permissions.dispatcher.PermissionUtils

// Permission requestCode
private const val REQUEST_CHECKRECORDPERMISSION = 11

private val PERMISSION_CHECKRECORDPERMISSION =
        arrayOf(Manifest.permission.RECORD_AUDIO)

fun TalkSettingFragment.checkRecordPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CHECKRECORDPERMISSION)) {
        checkRecordPermission()
    } else {
        requestPermissions(PERMISSION_CHECKRECORDPERMISSION,
                REQUEST_CHECKRECORDPERMISSION)
    }
}


fun TalkSettingFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKRECORDPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkRecordPermission()
            } else {
                // A denial with no rationale to show is treated as never ask again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this,
                        *PERMISSION_CHECKRECORDPERMISSION)) {
                    neverAskAgainRecordPermissions()
                }
            }
        }
    }
}
