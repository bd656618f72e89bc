/*
 * Decides whether to show a firmware update notice for a headset, and passes notice and help-page
 * events to a repository. shouldShowNoticeWith reads the repository's two open flags. It returns
 * true only for a BonxGrip headset whose firmware info exists and is outdated, and only while
 * neither flag is set. The three input methods log and pass through to the repository, so they
 * affect later checks only through repository state.
 */
package co.jalterel.sdk.domain

import co.jalterel.sdk.data.entity.BonxHeadsetType
import co.jalterel.sdk.data.repository.FirmwareUpdateNoticeRepositoryProtocol

import timber.log.Timber

class FirmwareUpdateNoticeModel(private val repository: FirmwareUpdateNoticeRepositoryProtocol)
    : FirmwareUpdateNoticeModelProtocol, FirmwareUpdateNoticeModelInputs, FirmwareUpdateNoticeModelOutputs {

    /**
     * Both views return this, so callers share one instance through inputs and outputs.
     */
    override val inputs: FirmwareUpdateNoticeModelInputs
        get() = this
    override val outputs: FirmwareUpdateNoticeModelOutputs
        get() = this

    override fun shouldShowNoticeWith(headset: BonxHeadsetType): Boolean {
        val didOpenHelp = repository.outputs.didOpenHelpPage
        val didOpenNotice = repository.outputs.didOpenNotice
        Timber.v("""headset:$headset
            didOpenHelpPage:$didOpenHelp
            didOpenNotice:$didOpenNotice
            """.trimMargin()
        )
        if (headset !is BonxHeadsetType.BonxGrip) {
            return false
        }
        return headset.firmInfo?.let {
            isOutdatedFirmware(it.version, headset.version)
                    && !repository.outputs.didOpenHelpPage && !repository.outputs.didOpenNotice
        } ?: false
    }

    override fun didOpenNotice() {
        Timber.v(" ")
        repository.inputs.openNotice()
    }

    override fun resetOpenNotice() {
        Timber.v(" ")
        repository.inputs.resetOpenNotice()
    }

    override fun didOpenHelp() {
        Timber.v(" ")
        repository.inputs.openHelpPage()
    }

    companion object {
        private const val SHOULD_UPDATE_FIRMWARE_VERSION_BX2 = "2.4.8"

        fun isOutdatedFirmware(firmVersion: String, headsetVersion: Int): Boolean {
            Timber.v("""isOutdatedFirmware? firm:$firmVersion, headset:$headsetVersion""")
            return when (headsetVersion) {
                // This is a String comparison. For headset version 2, "2.4.7" and "2.4.8" count as
                // outdated and "2.4.9" does not. Any other headset version is never outdated.
                2 ->  firmVersion <= SHOULD_UPDATE_FIRMWARE_VERSION_BX2
                else -> false
            }
        }
    }
}
