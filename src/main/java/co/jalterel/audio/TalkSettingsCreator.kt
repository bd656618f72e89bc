/*
 * Builds TalkSettings for a session from current repository state: the stored talk mode yields
 * gain and algo, VadParamsUtil yields the voice activity parameters, and the booster amount
 * becomes the noise suppression level. All three builders share fixed values (mute off, monitor
 * on, echo cancel -43.0, an empty user volume list, both headset flags true). They differ in the
 * endpoint they read from JoinInfo and in which TalkSettings constructor they call. Every value is
 * read at call time, so each call reflects the settings stored at that moment.
 */
package co.jalterel.audio

import co.jalterel.core.BonxServiceNotification
import co.jalterel.core.TalkSettings
import co.jalterel.core.UserVolume
import co.jalterel.core.VadParams
import co.jalterel.data.model.JoinInfo
import co.jalterel.repository.TalkModeRepository
import co.jalterel.repository.TalkSettingRepository

object TalkSettingsCreator : co.jalterel.sdk.audio.TalkSettingsCreator() {

    /**
     * Settings with no server: the address and key fields stay blank and the port is 0, using the
     * same 14-argument constructor as the addr path below.
     */
    fun defaultTestSettings(serviceNotification: BonxServiceNotification): TalkSettings {
        val talkModeSettings = currentTalkModeSettings()
        // Destructures the first two components of TalkModeSettings, taking the first as gain and
        // the second as algo.
        val (gain, algo) = talkModeSettings
        val vadParams = VadParamsUtil.currentVadParams()
        val muteOnReb = false;
        val monitorOn = true;
        // Fixed level, not read from any repository, and identical in every builder.
        val echoCancelLevel = -43.0
        // The stored booster amount is what gets passed as the noise suppression level.
        val noiseSuppressLevel = TalkSettingRepository.boosterAmount
        val userVolumeList = ArrayList<UserVolume>()

        return TalkSettings(
            "",    // この時点では確定していないためセットしない
            0,
            "",   // この時点では確定していないためセットしない
            allowWiredHeadset(),
            allowNonBonxBluetoothHeadset(),
            serviceNotification,
            gain,
            algo,
            muteOnReb,
            monitorOn,
            echoCancelLevel,
            noiseSuppressLevel,
            vadParams,
            userVolumeList
        )
    }

    /**
     * 通話モード時の TalkSettings
     */
    fun defaultTalkSettings(
        serviceNotification: BonxServiceNotification,
        info: JoinInfo,
    ): TalkSettings {
        val talkModeSettings = currentTalkModeSettings()
        val (gain, algo) = talkModeSettings
        val vadParams = VadParamsUtil.currentVadParams()
        val muteOnReb = false;
        val monitorOn = true;
        val echoCancelLevel = -43.0
        val noiseSuppressLevel = TalkSettingRepository.boosterAmount
        val userVolumeList = ArrayList<UserVolume>()
        // With no sAddr the plain addr and the 14-argument constructor are used. Otherwise sAddr
        // is used with the extra "1.0" argument and a trailing true.
        return if (info.sAddr == null) {
            val (addr, port) = info.addr.split(":")
            TalkSettings(
                addr,
                port.toInt(),
                info.joinkey,
                allowWiredHeadset(),
                allowNonBonxBluetoothHeadset(),
                serviceNotification,
                gain,
                algo,
                muteOnReb,
                monitorOn,
                echoCancelLevel,
                noiseSuppressLevel,
                vadParams,
                userVolumeList
            )
        } else {
            // sAddr is smart-cast to non-null here because of the null check above.
            val (addr, port) = info.sAddr.split(":")
            TalkSettings(
                addr,
                port.toInt(),
                "1.0",
                info.joinkey,
                allowWiredHeadset(),
                allowNonBonxBluetoothHeadset(),
                serviceNotification,
                gain,
                algo,
                muteOnReb,
                monitorOn,
                echoCancelLevel,
                noiseSuppressLevel,
                vadParams,
                userVolumeList,
                true
            )
        }
    }

    /**
     * BONX client にログイン時の TalkSettings
     */
    fun deprecatedTalkSettings(
        serviceNotification: BonxServiceNotification,
        info: JoinInfo,
    ): TalkSettings {
        // Same shared values as the other two builders, read from the same repositories.
        val talkModeSettings = currentTalkModeSettings()
        val (gain, algo) = talkModeSettings
        val vadParams = VadParamsUtil.currentVadParams()
        val muteOnReb = false;
        val monitorOn = true;
        val echoCancelLevel = -43.0
        val noiseSuppressLevel = TalkSettingRepository.boosterAmount

        val userVolumeList = ArrayList<UserVolume>()
        // Always uses sAddr and never falls back to addr. It adds the base class cert and fixes
        // fastSecure to false.
        var (addr, port) = info.sAddr.split(":")
        return TalkSettings(
            addr,
            port.toInt(),
            "1.0",
            info.joinkey,
            allowWiredHeadset(),
            allowNonBonxBluetoothHeadset(),
            serviceNotification,
            gain,
            algo,
            muteOnReb,
            monitorOn,
            echoCancelLevel,
            noiseSuppressLevel,
            vadParams,
            userVolumeList,
            true,
            cert,
            false
        )
    }

    /**
     * Maps the talk mode currently stored in TalkModeRepository through talkMode2TalkModeSettings
     * on every call.
     */
    private fun currentTalkModeSettings(): TalkModeSettings {
        return talkMode2TalkModeSettings(TalkModeRepository.talkMode)
    }

    /**
     * Constant true, so every builder enables this headset option.
     */
    private fun allowNonBonxBluetoothHeadset(): Boolean {
        return true
    }

    private fun allowWiredHeadset(): Boolean {
        return true
    }
}
