/*
 * Gives implementers a playSound that forwards to the application's shared instance, with volume
 * defaulting to C.SE_VOLUME_DEFAULT.
 */
package co.jalterel.audio

import co.jalterel.BonxApplication
import co.jalterel.C

interface SoundPlayer {
    fun playSound(soundId: Int, volume: Float = C.SE_VOLUME_DEFAULT) {
        BonxApplication.sInstance.playSound(soundId, volume)
    }

}
