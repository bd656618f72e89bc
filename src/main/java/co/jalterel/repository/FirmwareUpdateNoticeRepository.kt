/*
 * Keeps two true/false flags in Hawk: whether the firmware-update notice was shown and whether its
 * help page was opened. The instance serves as both its inputs and its outputs, so writes through
 * one side are read back through the other. Each read goes to storage and yields false when
 * nothing is stored.
 */
package co.jalterel.repository

import co.jalterel.sdk.data.store.local.LocalStoreProtocol
import com.orhanobut.hawk.Hawk

class FirmwareUpdateNoticeRepository : FirmwareUpdateNoticeRepositoryProtocol,
    FirmwareUpdateNoticeRepositoryInputs, FirmwareUpdateNoticeRepositoryOutputs, LocalStoreProtocol {

    private object Preferences {
        const val DID_SHOW_FIRMWARE_UPDATE_AVAILABLE_NOTICE = "DID_SHOW_FIRMWARE_UPDATE_AVAILABLE_NOTICE"
        const val DID_OPEN_FIRMWARE_UPDATE_HELP = "DID_OPEN_FIRMWARE_UPDATE_HELP"
    }

    override val inputs: FirmwareUpdateNoticeRepositoryInputs = this

    override val outputs: FirmwareUpdateNoticeRepositoryOutputs = this

    override val didOpenNotice: Boolean
        get() = Hawk.get(Preferences.DID_SHOW_FIRMWARE_UPDATE_AVAILABLE_NOTICE, false)

    override val didOpenHelpPage: Boolean
        get() = Hawk.get(Preferences.DID_OPEN_FIRMWARE_UPDATE_HELP, false)

    override fun openNotice() {
        Hawk.put(Preferences.DID_SHOW_FIRMWARE_UPDATE_AVAILABLE_NOTICE, true)
    }

    /**
     * Stores false rather than deleting the key, so the getter reads false either way.
     */
    override fun resetOpenNotice() {
        Hawk.put(Preferences.DID_SHOW_FIRMWARE_UPDATE_AVAILABLE_NOTICE, false)
    }

    override fun openHelpPage() {
        Hawk.put(Preferences.DID_OPEN_FIRMWARE_UPDATE_HELP, true)
    }
}
