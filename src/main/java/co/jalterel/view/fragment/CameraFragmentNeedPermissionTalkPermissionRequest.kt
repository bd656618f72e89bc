/*
 * Holds a pending microphone request for a CameraFragment so the result handler can later
 * re-request, report denial, or run needPermissionTalk with the saved isChecked flag.
 */
package co.jalterel.view.fragment

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class CameraFragmentNeedPermissionTalkPermissionRequest(target: CameraFragment, private val isChecked : Boolean) : GrantableRequest {

    /**
     * Weak, so a pending request does not keep the fragment alive; each method does nothing once
     * it has been collected.
     */
    private val weakTarget: WeakReference<CameraFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(
            PERMISSION_NEEDPERMISSIONTALK,
            REQUEST_NEEDPERMISSIONTALK
        )
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.permissionDeniedTalk()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.needPermissionTalk(isChecked)
    }
}
