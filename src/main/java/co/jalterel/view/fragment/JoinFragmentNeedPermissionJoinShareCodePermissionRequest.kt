/*
 * Holds a pending join-by-share-code permission request and keeps the fragment in a weak
 * reference, so each callback does nothing once it is collected. proceed requests the permissions
 * under code 7, cancel reports denial, and grant resumes the join with the stored sharecode.
 */
package co.jalterel.view.fragment

import android.annotation.SuppressLint
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class JoinFragmentNeedPermissionJoinShareCodePermissionRequest(
    target: JoinFragment,
    private val sharecode: String
) : GrantableRequest {
  private val weakTarget: WeakReference<JoinFragment> = WeakReference(target)

  @SuppressLint("NewApi")
  override fun proceed() {
    val target = weakTarget.get() ?: return
    target.requestPermissions(PERMISSION_NEEDPERMISSIONJOINSHARECODE, 7)
  }

  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.permissionDeniedJoinRoom()
  }

  override fun grant() {
    val target = weakTarget.get() ?: return
    target.needPermissionJoinShareCode(sharecode)
  }

}
