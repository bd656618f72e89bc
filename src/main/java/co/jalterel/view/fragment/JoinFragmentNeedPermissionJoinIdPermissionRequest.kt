/*
 * Holds a pending join-by-id permission request and keeps the fragment in a weak reference, so
 * each callback does nothing once it is collected. proceed requests the permissions under code 5,
 * cancel reports denial, and grant resumes the join with the stored joinId.
 */
package co.jalterel.view.fragment

import android.annotation.SuppressLint
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class JoinFragmentNeedPermissionJoinIdPermissionRequest(
    target: JoinFragment,
    private val joinId: Long
) : GrantableRequest {
  private val weakTarget: WeakReference<JoinFragment> = WeakReference(target)

  @SuppressLint("NewApi")
  override fun proceed() {
    val target = weakTarget.get() ?: return
    target.requestPermissions(PERMISSION_NEEDPERMISSIONJOINID, 5)
  }

  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.permissionDeniedJoinRoom()
  }

  override fun grant() {
    val target = weakTarget.get() ?: return
    target.needPermissionJoinId(joinId)
  }

}
