/*
 * Names the raw resource ids of the fifteen effect sounds, the same ids SoundController loads and
 * uses as map keys. @JvmField makes each one a plain static field, so Java callers read
 * SoundId.SE_ALERT directly, without a getter or the Companion qualifier.
 */
package co.jalterel.audio

import co.jalterel.R

class SoundId {
    companion object{
        @JvmField val SE_ALERT = R.raw.se_alert
        @JvmField val SE_BAD_NETWORK = R.raw.se_bad_network
        @JvmField val SE_ENTER_ROOM = R.raw.se_enter_room
        @JvmField val SE_INVITATION = R.raw.se_invitation
        @JvmField val SE_LEAVE_ROOM = R.raw.se_leave_room
        @JvmField val SE_MIC_MUTE_OFF = R.raw.se_mic_mute_off
        @JvmField val SE_MIC_MUTE_ON = R.raw.se_mic_mute_on
        @JvmField val SE_MIC_MUTED = R.raw.se_mic_muted
        @JvmField val SE_NETWORK_RECOVERED = R.raw.se_network_recovered
        @JvmField val SE_RECONNECTING = R.raw.se_reconnecting
        @JvmField val SE_SOMEONE_LEFT = R.raw.se_someone_left
        @JvmField val SE_SUCCESS = R.raw.se_success
        @JvmField val SE_LOW_BATTERY = R.raw.se_low_battery
        @JvmField val SE_PTT_IN = R.raw.se_ptt_in
        @JvmField val SE_PTT_OUT = R.raw.se_ptt_out
    }
}
