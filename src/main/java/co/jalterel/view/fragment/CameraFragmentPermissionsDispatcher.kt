/*
 * Gates three CameraFragment actions behind runtime permission checks. Each wrapper runs its
 * action at once when the permissions are already held, and otherwise asks for them under its own
 * request code. When onRequestPermissionsResult is called with the fragment's result, it maps the
 * code back to the action and runs it only if every permission was granted. Only the talk flow
 * stores a pending request object, so it alone can report a denial or a permanent refusal.
 */
@file:JvmName("CameraFragmentPermissionsDispatcher")

package co.jalterel.view.fragment

import android.os.Build

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_RECORDBUTTONACTION = 2
private val PERMISSION_RECORDBUTTONACTION = arrayOf<String>("android.permission.RECORD_AUDIO", "android.permission.CAMERA")

fun CameraFragment.recordButtonActionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_RECORDBUTTONACTION)) {
        this@recordButtonActionWithPermissionCheck.recordButtonAction()
    } else {
        requestPermissions(
            PERMISSION_RECORDBUTTONACTION,
            REQUEST_RECORDBUTTONACTION
        )
    }
}

private const val REQUEST_RECORDBUTTONACTIONINTERNAL = 3
private val PERMISSION_RECORDBUTTONACTIONINTERNAL = arrayOf<String>("android.permission.WRITE_EXTERNAL_STORAGE")

fun CameraFragment.recordButtonActionInternalWithPermissionCheck() {
    // Above API level 29 the storage permission is never requested, and the action runs directly.
    if (Build.VERSION.SDK_INT > 29) { //Android R
        this@recordButtonActionInternalWithPermissionCheck.recordButtonActionInternal()
    } else {
        if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_RECORDBUTTONACTIONINTERNAL)) {
            this@recordButtonActionInternalWithPermissionCheck.recordButtonActionInternal()
        } else {
            requestPermissions(
                PERMISSION_RECORDBUTTONACTIONINTERNAL,
                REQUEST_RECORDBUTTONACTIONINTERNAL
            )
        }
    }
}

internal const val REQUEST_NEEDPERMISSIONTALK = 1
internal val PERMISSION_NEEDPERMISSIONTALK = arrayOf<String>("android.permission.RECORD_AUDIO")

/**
 * A file-level slot shared by all CameraFragment instances. A new talk request replaces any
 * earlier one, and the result handler clears it after every talk result.
 */
private var  PENDING_NEEDPERMISSIONTALK : GrantableRequest? = null

fun CameraFragment.needPermissionTalkWithPermissionCheck(isChecked : Boolean) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NEEDPERMISSIONTALK)) {
        this@needPermissionTalkWithPermissionCheck.needPermissionTalk(isChecked)
    } else {
        PENDING_NEEDPERMISSIONTALK = CameraFragmentNeedPermissionTalkPermissionRequest(this@needPermissionTalkWithPermissionCheck, isChecked)
        requestPermissions(
            PERMISSION_NEEDPERMISSIONTALK,
            REQUEST_NEEDPERMISSIONTALK
        )
    }
}

fun CameraFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_NEEDPERMISSIONTALK -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_NEEDPERMISSIONTALK?.grant()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_NEEDPERMISSIONTALK)) {
                this@onRequestPermissionsResult.neverAskAgainPermissionsTalk()
            } else {
                this@onRequestPermissionsResult.permissionDeniedTalk()
            }
            PENDING_NEEDPERMISSIONTALK = null
        }
        // For the two record codes a denial is ignored and nothing is called.
        REQUEST_RECORDBUTTONACTION -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            this@onRequestPermissionsResult.recordButtonAction()
        }
        REQUEST_RECORDBUTTONACTIONINTERNAL -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            this@onRequestPermissionsResult.recordButtonActionInternal()
        }
    }
}
