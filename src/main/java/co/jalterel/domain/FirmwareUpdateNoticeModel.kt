/*
 * Decides whether to show a firmware update notice, and records through the repository inputs when
 * the notice or help page is opened or the notice flag is reset. shouldShowNoticeWith reads those
 * flags back from the repository outputs. Once either page counts as opened, the notice stays
 * hidden.
 */
package co.jalterel.domain

import co.jalterel.repository.FirmwareUpdateNoticeRepositoryProtocol
import co.jalterel.sdk.data.entity.BonxHeadsetType

class FirmwareUpdateNoticeModel(private val repository: FirmwareUpdateNoticeRepositoryProtocol)
    : FirmwareUpdateNoticeModelProtocol {
    override fun didOpenNotice() {
        repository.inputs.openNotice()
    }

    override fun resetOpenNotice() {
        repository.inputs.resetOpenNotice()
    }

    override fun didOpenHelp() {
        repository.inputs.openHelpPage()
    }

    /**
     * Only a BonxGrip of version 2 or higher with non-null firmInfo reaches the outdated check, so
     * a version 1 grip or missing firmInfo yields false.
     */
    override fun shouldShowNoticeWith(headset: BonxHeadsetType): Boolean {
        return when (headset){
            is BonxHeadsetType.BonxGrip -> {
                if (headset.version >= 2) {
                    headset.firmInfo?.let {
                        // The SDK model of the same name is written out in full because the simple
                        // name means this class.
                        if (co.jalterel.sdk.domain.FirmwareUpdateNoticeModel.isOutdatedFirmware(it.version, headset.version)){
                            !repository.outputs.didOpenHelpPage && !repository.outputs.didOpenNotice
                        }else{
                            false
                        }
                    }?: false
                }else{
                    false
                }
            }
            else -> false
        }
    }

}
