/*
 * Concrete class that takes SoundPlayer's default playSound unchanged.
 */
package co.jalterel.audio

class SoundPlayerImpl: SoundPlayer
