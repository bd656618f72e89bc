/*
 * Groups the input actions and the output flags of the notice repository.
 */
package co.jalterel.sdk.data.repository

interface FirmwareUpdateNoticeRepositoryProtocol {
    val inputs: FirmwareUpdateNoticeRepositoryInputs

    val outputs: FirmwareUpdateNoticeRepositoryOutputs
}
