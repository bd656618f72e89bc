/*
 * Actions that mark the notice or help page as opened, or reset the notice.
 */
package co.jalterel.sdk.data.repository

interface FirmwareUpdateNoticeRepositoryInputs {

    fun openNotice()

    fun resetOpenNotice()

    fun openHelpPage()
}
