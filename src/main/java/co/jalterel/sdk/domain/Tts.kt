/*
 * Spoken announcements for mute on and off, sent on middle clicks.
 */
package co.jalterel.sdk.domain

enum class Tts {
    MUTE_ON,
    MUTE_OFF,
}
