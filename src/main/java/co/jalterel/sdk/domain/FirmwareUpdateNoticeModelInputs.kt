/*
 * Event calls that record notice and help-page opens or clear the notice flag.
 */
package co.jalterel.sdk.domain

interface FirmwareUpdateNoticeModelInputs {
    fun didOpenNotice()
    fun resetOpenNotice()
    fun didOpenHelp()
}
