/*
 * Read side: whether the notice was shown and whether help was opened.
 */
package co.jalterel.repository

interface FirmwareUpdateNoticeRepositoryOutputs {
    val didOpenNotice: Boolean
    val didOpenHelpPage: Boolean
}
