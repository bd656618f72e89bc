/*
 * Write side: mark the notice shown or reset, and mark help opened.
 */
package co.jalterel.repository

interface FirmwareUpdateNoticeRepositoryInputs {
    fun openNotice()
    fun resetOpenNotice()
    fun openHelpPage()
}
