/*
 * Adds only a TAG and a factory to InviteDialogFragment. Its listener interface extends the
 * parent's without adding any methods.
 */
package co.jalterel.view.fragment

class CreateRoomDialogFragment : InviteDialogFragment() {

    interface OnFragmentInteractionListener : InviteDialogFragment.OnFragmentInteractionListener

    companion object {
        const val TAG = "CreateRoomDialogFragment"
        fun newInstance() : CreateRoomDialogFragment {
            return CreateRoomDialogFragment()
        }
    }
}
