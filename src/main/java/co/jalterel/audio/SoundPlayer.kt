package co.jalterel.audio

import co.jalterel.BonxApplication

interface SoundPlayer {
    /**
     * Default volume 0.75 is used for both channels by SoundController.
     */
    fun playSound(soundId: Int, volume: Float = 0.75f) {
        BonxApplication.sInstance.playSound(soundId, volume)
    }

}
