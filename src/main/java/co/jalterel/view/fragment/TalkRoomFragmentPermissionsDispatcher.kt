/*
 * Extension functions that gate TalkRoomFragment.startTalk behind the RECORD_AUDIO permission,
 * using PermissionsDispatcher utilities. Callers start with startTalkWithPermissionCheck. The
 * fragment must forward permission results to onRequestPermissionsResult, which starts talking
 * when access is granted or picks one of two denial callbacks.
 */
@file:JvmName("TalkRoomFragmentPermissionsDispatcher")

package co.jalterel.view.fragment

import android.Manifest

import permissions.dispatcher.PermissionUtils

/**
 * The only request code this file handles; results with any other code are ignored.
 */
private const val REQUEST_STARTTALK = 10

private val PERMISSION_STARTTALK = arrayOf(Manifest.permission.RECORD_AUDIO)

fun TalkRoomFragment.startTalkWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_STARTTALK)) {
        startTalk()
    } else {
        requestPermissions(PERMISSION_STARTTALK, REQUEST_STARTTALK)
    }
}

fun TalkRoomFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTTALK -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startTalk()
            } else {
                // After a denial, a false rationale flag is treated as "never ask again" and a
                // true one as a plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STARTTALK)) {
                    neverAskAgainPermissionsTalk()
                } else {
                    permissionDeniedTalk()
                }
            }
        }
        else -> { }
    }
}
