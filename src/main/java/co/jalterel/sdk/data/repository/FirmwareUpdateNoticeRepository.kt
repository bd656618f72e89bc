/*
 * Exposes the notice and help-page flags kept by the local store, split into input actions and
 * output reads. Each action logs and forwards straight to the store, and each flag reads the store
 * on every access, so nothing is cached here.
 */
package co.jalterel.sdk.data.repository

import co.jalterel.sdk.data.store.local.LocalStoreProtocol
import timber.log.Timber

class FirmwareUpdateNoticeRepository(
    private val store: LocalStoreProtocol
) : FirmwareUpdateNoticeRepositoryProtocol,
    FirmwareUpdateNoticeRepositoryInputs,
    FirmwareUpdateNoticeRepositoryOutputs {

    /**
     * Both views return this same object, so calls made through inputs change what outputs
     * reports.
     */
    override val inputs: FirmwareUpdateNoticeRepositoryInputs
        get() = this
    override val outputs: FirmwareUpdateNoticeRepositoryOutputs
        get() = this

    override val didOpenNotice: Boolean
        get() = store.didOpenNotice

    override val didOpenHelpPage: Boolean
        get() = store.didOpenHelpPage

    override fun openNotice() {
        Timber.v(" ")
        store.openNotice()
    }

    override fun resetOpenNotice() {
        Timber.v(" ")
        store.resetOpenNotice()
    }

    override fun openHelpPage() {
        Timber.v(" ")
        store.openHelpPage()
    }
}
