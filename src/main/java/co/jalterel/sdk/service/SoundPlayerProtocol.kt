/*
 * Declares sound effect playback, with an overload that also takes a volume.
 */
package co.jalterel.sdk.service

import co.jalterel.sdk.domain.SoundEffect

interface SoundPlayerProtocol {
    fun playSound(se: SoundEffect)
    fun playSound(se: SoundEffect, volume: Float)
}
