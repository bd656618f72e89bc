/*
 * Splits the firmware notice repository into its write and read sides.
 */
package co.jalterel.repository

interface FirmwareUpdateNoticeRepositoryProtocol {
    val inputs: FirmwareUpdateNoticeRepositoryInputs
    val outputs: FirmwareUpdateNoticeRepositoryOutputs
}
