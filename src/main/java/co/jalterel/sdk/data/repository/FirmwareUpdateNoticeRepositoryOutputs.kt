/*
 * Read-only flags telling whether the notice and help page were opened.
 */
package co.jalterel.sdk.data.repository

interface FirmwareUpdateNoticeRepositoryOutputs {

    val didOpenNotice: Boolean

    val didOpenHelpPage: Boolean
}
