/*
 * Gates each join-room action in JoinFragment behind the RECORD_AUDIO runtime permission. Each
 * WithPermissionCheck extension runs its action at once if the permission is already held.
 * Otherwise it requests the permission under its own request code, and the join variants also park
 * their argument in a file-level pending request. The fragment must pass the system result to
 * onRequestPermissionsResult, which routes by request code, resumes the action or reports the
 * denial, and clears the pending slot.
 */
@file:JvmName("JoinFragmentPermissionsDispatcher")

package co.jalterel.view.fragment

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 4 to 7 tell onRequestPermissionsResult which action a result belongs to, so they
 * must stay distinct.
 */
private const val REQUEST_NEEDPERMISSIONCREATEROOM = 4

private val PERMISSION_NEEDPERMISSIONCREATEROOM = arrayOf("android.permission.RECORD_AUDIO")

private const val REQUEST_NEEDPERMISSIONJOINID = 5

internal val PERMISSION_NEEDPERMISSIONJOINID = arrayOf("android.permission.RECORD_AUDIO")

private const val REQUEST_NEEDPERMISSIONJOINKEY = 6

internal val PERMISSION_NEEDPERMISSIONJOINKEY = arrayOf("android.permission.RECORD_AUDIO")

private const val REQUEST_NEEDPERMISSIONJOINSHARECODE = 7

internal val PERMISSION_NEEDPERMISSIONJOINSHARECODE = arrayOf("android.permission.RECORD_AUDIO")

// Requests waiting for the permission result, resumed by onRequestPermissionsResult
private var PENDING_NEEDPERMISSIONJOINID: GrantableRequest? = null

/**
 * Being top-level, each slot is shared by every JoinFragment instance and holds one request, so a
 * second check before the result arrives replaces the first.
 */
private var PENDING_NEEDPERMISSIONJOINKEY: GrantableRequest? = null

private var PENDING_NEEDPERMISSIONJOINSHARECODE: GrantableRequest? = null

/**
 * Create-room takes no argument, so it stores no pending request, and the result handler calls
 * needPermissionCreateRoom directly.
 */
fun JoinFragment.needPermissionCreateRoomWithPermissionCheck() {
    val permissionState = PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NEEDPERMISSIONCREATEROOM)
    when {
        permissionState -> needPermissionCreateRoom()
        else -> requestPermissions(PERMISSION_NEEDPERMISSIONCREATEROOM, REQUEST_NEEDPERMISSIONCREATEROOM)
    }
}

/**
 * An unknown request code matches no branch and does nothing. In each branch the action proceeds
 * only if verifyPermissions passes; a denial with no rationale to show goes to
 * neverAskAgainPermissions, and any other denial goes to permissionDeniedJoinRoom.
 */
fun JoinFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_NEEDPERMISSIONCREATEROOM -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> needPermissionCreateRoom()
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_NEEDPERMISSIONCREATEROOM) -> neverAskAgainPermissions()
                else -> permissionDeniedJoinRoom()
            }

        }
        REQUEST_NEEDPERMISSIONJOINID -> {
            when {
                // The ?. skips grant when no request is pending for this code.
                PermissionUtils.verifyPermissions(*grantResults) -> PENDING_NEEDPERMISSIONJOINID?.grant()
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_NEEDPERMISSIONJOINID) -> neverAskAgainPermissions()
                else -> permissionDeniedJoinRoom()
            }

            // Cleared on every outcome so that a later result cannot resume a stale join with an
            // old argument.
            PENDING_NEEDPERMISSIONJOINID = null
        }
        REQUEST_NEEDPERMISSIONJOINKEY -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> PENDING_NEEDPERMISSIONJOINKEY?.grant()
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_NEEDPERMISSIONJOINKEY) -> neverAskAgainPermissions()
                else -> permissionDeniedJoinRoom()
            }

            PENDING_NEEDPERMISSIONJOINKEY = null
        }
        REQUEST_NEEDPERMISSIONJOINSHARECODE -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> PENDING_NEEDPERMISSIONJOINSHARECODE?.grant()
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_NEEDPERMISSIONJOINSHARECODE) -> neverAskAgainPermissions()
                else -> permissionDeniedJoinRoom()
            }

            PENDING_NEEDPERMISSIONJOINSHARECODE = null
        }
    }
}

fun JoinFragment.needPermissionJoinIdWithPermissionCheck(joinId: Long) {
    val permissionState = PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NEEDPERMISSIONJOINID)
    when {
        permissionState -> needPermissionJoinId(joinId)
        else -> {
            // Stores joinId so it is still available when the result comes back later; it is set
            // before requestPermissions so the handler can find it.
            PENDING_NEEDPERMISSIONJOINID = JoinFragmentNeedPermissionJoinIdPermissionRequest(this, joinId)
            requestPermissions(PERMISSION_NEEDPERMISSIONJOINID, REQUEST_NEEDPERMISSIONJOINID)
        }
    }
}

fun JoinFragment.needPermissionJoinKeyWithPermissionCheck(joinKey: String) {
    val permissionState = PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NEEDPERMISSIONJOINKEY)
    when {
        permissionState -> needPermissionJoinKey(joinKey)
        else -> {
            // Same pattern as the join-id path, but it carries joinKey.
            PENDING_NEEDPERMISSIONJOINKEY = JoinFragmentNeedPermissionJoinKeyPermissionRequest(this, joinKey)
            requestPermissions(PERMISSION_NEEDPERMISSIONJOINKEY, REQUEST_NEEDPERMISSIONJOINKEY)
        }
    }
}

fun JoinFragment.needPermissionJoinShareCodeWithPermissionCheck(sharecode: String) {
    val permissionState = PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NEEDPERMISSIONJOINSHARECODE)
    when {
        permissionState -> needPermissionJoinShareCode(sharecode)
        else -> {
            // Same pattern again, carrying sharecode under request code 7.
            PENDING_NEEDPERMISSIONJOINSHARECODE = JoinFragmentNeedPermissionJoinShareCodePermissionRequest(this, sharecode)
            requestPermissions(PERMISSION_NEEDPERMISSIONJOINSHARECODE, REQUEST_NEEDPERMISSIONJOINSHARECODE)
        }
    }
}
