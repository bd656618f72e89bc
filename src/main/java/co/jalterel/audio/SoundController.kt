/*
 * Preloads a fixed set of short sound effects from raw resources into an Android SoundPool and
 * plays them by resource id. initSounds must run first: it builds the pool and a map from each raw
 * resource id to the sample id that load returns. playSound looks up that sample id. Both fields
 * are nullable and read with safe calls, so an unknown id, or a call before initSounds or after
 * releaseSound, plays nothing.
 */
package co.jalterel.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.util.Log

import co.jalterel.R

class SoundController {

    /**
     * Passed to setMaxStreams, so at most five effects sound at once.
     */
    val SOUND_POOL_MAX = 5

    private var soundPool:SoundPool? = null

    private var soundPoolMap:HashMap<Int,Int>? = null

    fun playSound(soundId:Int , volume:Float){
        soundPoolMap?.get(soundId)?.let {
            // Same volume on left and right, priority 1, loop 0 (play once), rate 1.0 (normal
            // speed); load is asynchronous, so a sample still loading may not sound.
            soundPool?.play(it,volume, volume, 1, 0, 1.0f)
            Log.d("SoundController", "Sound:${soundId}")
        }
    }

    fun releaseSound(){
        soundPool?.release()
        soundPool=null
        soundPoolMap?.clear()
        soundPoolMap=null
    }

    fun initSounds(context: Context){
        // Tags the effects as voice-communication speech rather than media playback.
        val audioAttributes =
                AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()

        soundPool = SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(SOUND_POOL_MAX)
                .build()
        soundPoolMap = HashMap()
        soundPoolMap?.apply {

            soundPool?.apply {
                // The keys are the raw resource ids callers pass in, and the values are the pool's
                // sample ids.
                put(R.raw.se_alert,this.load(context,R.raw.se_alert,1))
                put(R.raw.se_bad_network,this.load(context,R.raw.se_bad_network,1))
                put(R.raw.se_enter_room,this.load(context,R.raw.se_enter_room,1))
                put(R.raw.se_invitation,this.load(context,R.raw.se_invitation,1))
                put(R.raw.se_leave_room,this.load(context,R.raw.se_leave_room,1))
                put(R.raw.se_mic_mute_off,this.load(context,R.raw.se_mic_mute_off,1))
                put(R.raw.se_mic_mute_on,this.load(context,R.raw.se_mic_mute_on,1))
                put(R.raw.se_mic_muted,this.load(context,R.raw.se_mic_muted,1))
                put(R.raw.se_network_recovered,this.load(context,R.raw.se_network_recovered,1))
                put(R.raw.se_reconnecting,this.load(context,R.raw.se_reconnecting,1))
                put(R.raw.se_someone_left,this.load(context,R.raw.se_someone_left,1))
                put(R.raw.se_success,this.load(context,R.raw.se_success,1))
                put(R.raw.se_low_battery,this.load(context,R.raw.se_low_battery,1))
                put(R.raw.se_ptt_in,this.load(context,R.raw.se_ptt_in,1))
                put(R.raw.se_ptt_out,this.load(context,R.raw.se_ptt_out,1))
            }
        }

    }




}
