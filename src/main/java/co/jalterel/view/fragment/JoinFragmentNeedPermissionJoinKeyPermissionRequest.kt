/*
 * Holds a pending join-by-key permission request and keeps the fragment in a weak reference, so
 * each callback does nothing once it is collected. proceed requests the permissions under code 6,
 * cancel reports denial, and grant resumes the join with the stored joinKey.
 */
package co.jalterel.view.fragment

import android.annotation.SuppressLint
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class JoinFragmentNeedPermissionJoinKeyPermissionRequest(
    target: JoinFragment,
    private val joinKey: String
) : GrantableRequest {
  private val weakTarget: WeakReference<JoinFragment> = WeakReference(target)

  @SuppressLint("NewApi")
  override fun proceed() {
    val target = weakTarget.get() ?: return
    target.requestPermissions(PERMISSION_NEEDPERMISSIONJOINKEY, 6)
  }

  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.permissionDeniedJoinRoom()
  }

  override fun grant() {
    val target = weakTarget.get() ?: return
    target.needPermissionJoinKey(joinKey)
  }

}
