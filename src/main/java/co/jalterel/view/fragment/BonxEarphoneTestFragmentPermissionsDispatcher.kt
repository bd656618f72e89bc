/*
 * Checks and requests RECORD_AUDIO for BonxEarphoneTestFragment. It calls checkRecordPermission
 * when the permission is granted and neverAskAgainRecordPermissions when the user has blocked
 * further prompts.
 */
@file:JvmName("BonxEarphoneTestFragmentPermissionsDispatcher")

package co.jalterel.view.fragment

import permissions.dispatcher.PermissionUtils

/**
 * The results handler matches on this code, and any other request code is ignored.
 */
private const val REQUEST_CHECKRECORDPERMISSION = 0

private val PERMISSION_CHECKRECORDPERMISSION = arrayOf("android.permission.RECORD_AUDIO")

/**
 * Extension for [BonxEarphoneTestFragment] and start after permission check.
 */
internal fun BonxEarphoneTestFragment.checkRecordPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CHECKRECORDPERMISSION)) {
        checkRecordPermission()
    } else {
        requestPermissions(PERMISSION_CHECKRECORDPERMISSION, REQUEST_CHECKRECORDPERMISSION)
    }
}

/**
 * Extension for [BonxEarphoneTestFragment].
 */
internal fun BonxEarphoneTestFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKRECORDPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkRecordPermission()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this,*PERMISSION_CHECKRECORDPERMISSION)) {
                neverAskAgainRecordPermissions()
            }
        }
    }
}
