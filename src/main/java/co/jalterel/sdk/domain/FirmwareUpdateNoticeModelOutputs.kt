/*
 * Query side: whether a firmware update notice should appear for a headset.
 */
package co.jalterel.sdk.domain

import co.jalterel.sdk.data.entity.BonxHeadsetType

interface FirmwareUpdateNoticeModelOutputs {
    fun shouldShowNoticeWith(headset: BonxHeadsetType): Boolean
}
