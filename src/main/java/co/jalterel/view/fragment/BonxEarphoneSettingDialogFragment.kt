/*
 * Shows the current headset state in a full-screen blurred dialog and offers ways into Bluetooth
 * settings, an earphone test and talk settings. onCreateDialog inflates a data-binding layout,
 * sets this fragment as its handler and styles the toolbar and window. updateView reads
 * presenter.currentHeadSet and fills the device label, firmware line and talk-setting cell to
 * match. It runs when the dialog is built, on every onResume, and whenever the presenter calls
 * onDeviceUpdated. The first call is in onCreateDialog, after binding has been assigned.
 */
package co.jalterel.view.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import co.jalterel.R
import co.jalterel.databinding.FragmentBonxEarphoneSettingBinding
import co.jalterel.presenter.BonxEarphoneSettingPresenter
import co.jalterel.presenter.BonxEarphoneSettingView
import co.jalterel.presenter.PresenterBlurDialogFragment
import co.jalterel.repository.BluetoothConnectionRepository
import co.jalterel.repository.HeadsetRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.sdk.data.entity.BonxHeadsetType
import co.jalterel.view.activity.BonxEarphoneTestActivity
import co.jalterel.view.activity.TalkSettingActivity

class BonxEarphoneSettingDialogFragment : PresenterBlurDialogFragment<BonxEarphoneSettingPresenter>(),
    BonxEarphoneSettingView {

    companion object {

        const val TAG = "BonxEarphoneSettingDialogFragment"
    }

    private lateinit var binding: FragmentBonxEarphoneSettingBinding

    /**
     * Built lazily because requireContext needs the fragment to be attached; the three repository
     * objects are passed in as they are, and the presenter gets this fragment as its view.
     */
    override val presenter: BonxEarphoneSettingPresenter by lazy {
        BonxEarphoneSettingPresenter(
            requireContext(),
            BluetoothConnectionRepository,
            TalkServiceRepository,
            HeadsetRepository
        ).apply {
            view = this@BonxEarphoneSettingDialogFragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bonx_earphone_setting, null, false)
        dialog.setContentView(binding.root)
        // Sets this fragment as the layout's handler binding variable, which gives the layout
        // access to public methods such as openBonxEarphoneTestFragment and
        // openTalkSettingActivity.
        binding.handler = this

        val toolbar = dialog.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.modal_close_android)
        toolbar.setNavigationOnClickListener {
            dialog.cancel()
        }
        val title = dialog.findViewById<TextView>(R.id.toolbar_title)
        title.setText(R.string.devicestatus_title)

        val divider = dialog.findViewById<View>(R.id.toolbar_divider)
        divider.visibility = View.GONE

        // The transparent background plus a MATCH_PARENT width and height make the dialog fill the
        // screen without the default dialog frame.
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }

        // Must come after binding is assigned, since updateView writes to binding and would fail
        // on an uninitialized lateinit property.
        updateView(dialog)

        // Opens the system Bluetooth settings screen; when the user comes back, onResume refreshes
        // the view to pick up any new connection.
        dialog.findViewById<View>(R.id.bonx_earphone_setting_bluetooth).setOnClickListener {
            val intent = Intent()
            intent.action = Settings.ACTION_BLUETOOTH_SETTINGS
            startActivity(intent)
        }

        dialog.findViewById<View>(R.id.bonx_earphone_setting_ok).setOnClickListener {
            dialog.cancel()
        }

        return dialog
    }

    override fun onResume() {
        super.onResume()
        // requireDialog throws if no dialog exists, which cannot happen here because
        // onCreateDialog runs first.
        val dialog = requireDialog()
        updateView(dialog)
    }

    private fun updateView(dialog: Dialog) {
        val device = dialog.findViewById<TextView>(R.id.bonx_earphone_setting_device)
        // The device label is set only for None and BonxGrip; any other headset type keeps
        // whatever text the label already had and hides the three extra rows.
        when (val headset = presenter.currentHeadSet) {
            is BonxHeadsetType.None -> {

                device.text = activity?.getString(R.string.device_mic)
                binding.talkSettingCellDivider.visibility = View.GONE
                binding.talkSettingCell.visibility = View.GONE
                binding.bonxEarphoneSettingDeviceFirm.visibility = View.GONE
            }
            is BonxHeadsetType.BonxGrip -> {

                device.text = headset.serial

                binding.talkSettingCellDivider.visibility = View.VISIBLE
                binding.talkSettingCell.visibility = View.VISIBLE

                val firmInfo = headset.firmInfo
                // A grip with no firmInfo hides the firmware line rather than showing it empty.
                if (firmInfo != null) {
                    binding.bonxEarphoneSettingDeviceFirm.run {
                        visibility = View.VISIBLE
                        text = context.getString(R.string.devicestatus_current_device_firmware, firmInfo.version)
                    }
                } else {
                    binding.bonxEarphoneSettingDeviceFirm.visibility = View.GONE
                }
            }
            else -> {

                binding.talkSettingCellDivider.visibility = View.GONE
                binding.talkSettingCell.visibility = View.GONE
                binding.bonxEarphoneSettingDeviceFirm.visibility = View.GONE
            }
        }
    }

    /**
     * Called by the presenter when the headset changes, and it redraws the same way onResume does.
     */
    override fun onDeviceUpdated() {
        val dialog = requireDialog()
        updateView(dialog)
    }

    fun openBonxEarphoneTestFragment() {
        startActivity(
            BonxEarphoneTestActivity.newIntent(requireActivity())
        )
    }

    fun openTalkSettingActivity() {
        startActivity(
            TalkSettingActivity.newIntent(requireActivity())
        )
    }
}
