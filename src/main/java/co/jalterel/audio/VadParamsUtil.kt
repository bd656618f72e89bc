/*
 * Builds VadParams from the stored VAD rate and the current headset, passing both to the inherited
 * createVadParams on each call.
 */
package co.jalterel.audio

import co.jalterel.core.VadParams
import co.jalterel.repository.HeadsetRepository
import co.jalterel.repository.TalkSettingRepository

object VadParamsUtil : co.jalterel.sdk.utils.VadParamsUtil() {

    fun currentVadParams(): VadParams {
        val vadRate: Double = TalkSettingRepository.vadRate
        val useAEC = HeadsetRepository.currentHeadset
        return createVadParams( vadRate,  useAEC)
    }

}
