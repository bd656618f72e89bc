/*
 * Contract for recording notice and help openings and for deciding notice visibility per headset
 * type.
 */
package co.jalterel.domain

import co.jalterel.sdk.data.entity.BonxHeadsetType

interface FirmwareUpdateNoticeModelProtocol {

    fun didOpenNotice()

    fun resetOpenNotice()

    fun didOpenHelp()

    fun shouldShowNoticeWith(headset: BonxHeadsetType): Boolean

}
