/*
 * Chooses audio levels from the connected headset's firmware. Only a BonxGrip with non-null
 * firmInfo gets adjusted values. Any other headset, a null headset or missing firmware falls back
 * to the default constant or to the unchanged input. Firmware at or above "2.4.9" gets fixed lower
 * volumes and a reshaped booster.
 */
package co.jalterel.audio

import co.jalterel.C
import co.jalterel.sdk.data.entity.BonxHeadsetType
import co.jalterel.sdk.data.entity.FirmwareInfo

/**
 * ヘッドセットのファームウェアに合わせて効果音の音量を調整
 * Ver 2.4.9以上のファームウェアでは音量を低下させる
 */
fun calcSoundEffectVolume(headset: BonxHeadsetType?): Float {
    return if (headset is BonxHeadsetType.BonxGrip) {
        headset.firmInfo?.let { calcSoundEffectVolume(it) } ?: C.SE_VOLUME_DEFAULT
    } else {
        C.SE_VOLUME_DEFAULT
    }
}

fun calcSoundEffectVolume(firmwareInfo: FirmwareInfo): Float {
    return when {
        firmwareInfo.version.compareTo("2.4.9") >= 0 -> 0.48f
        else -> C.SE_VOLUME_DEFAULT
    }
}

/**
 * ヘッドセットのファームウェアに合わせてTTSの音量を調整
 */
fun calcTtsVolume(headset: BonxHeadsetType?): Float {
    return if (headset is BonxHeadsetType.BonxGrip) {
        headset.firmInfo?.let { calcTtsVolume(it) } ?: C.TTS_VOLUME_DEFAULT
    } else {
        C.TTS_VOLUME_DEFAULT
    }
}

fun calcTtsVolume(firmwareInfo: FirmwareInfo): Float {
    return when {
        firmwareInfo.version.compareTo("2.4.9") >= 0 -> 0.512f
        else -> C.TTS_VOLUME_DEFAULT
    }
}

/**
 * ヘッドセットのファームウェアに合わせてBoosterの値を調整
 */
fun calcBoosterAmount(currentAmount: Double, headset: BonxHeadsetType?): Double {
    return if (headset is BonxHeadsetType.BonxGrip) {
        headset.firmInfo?.let { calcBoosterAmount(currentAmount, it) } ?: currentAmount
    } else {
        currentAmount
    }
}

private fun calcBoosterAmount(currentAmount: Double, firmwareInfo: FirmwareInfo): Double {
    return when {
        // Maps 0 to 0 and 1.0 to about 0.512, since 0.3 - 0.3·cos(0.75π) ≈ 0.3 + 0.212. The curve
        // keeps rising to 0.6 at currentAmount 4/3.
        firmwareInfo.version.compareTo("2.4.9") >= 0 -> 0.3 - 0.3 * Math.cos(3 * currentAmount / 4 * Math.PI)
        else -> currentAmount
    }
}
