/*
 * Exposes a model through separate input and output views.
 */
package co.jalterel.sdk.domain

interface FirmwareUpdateNoticeModelProtocol {
    val inputs: FirmwareUpdateNoticeModelInputs
    val outputs: FirmwareUpdateNoticeModelOutputs
}
