/*
 * Sound effects played for mute toggles and at PTT start.
 */
package co.jalterel.sdk.domain

enum class  SoundEffect {
    MIC_MUTE_ON,
    MIC_MUTE_OFF,
    PTT_IN,
}
