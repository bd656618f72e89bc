/*
 * A bound service that owns a TextToSpeech engine, speaks messages on the voice-call stream and
 * reports each utterance's start and finish as local broadcasts. onCreate starts the engine. Its
 * init callback sets the audio attributes, locale, rate and progress listener, but only when
 * initialization succeeds. Clients bind, reach the service through VoiceServiceBinder and call
 * runTts. onDestroy stops and releases the engine.
 */
package co.jalterel.audio

import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import co.jalterel.LocalBroadcaster

import java.util.Locale

import timber.log.Timber

class VoiceService: Service(), LocalBroadcaster {
    private lateinit var tts: TextToSpeech
    override val broadcastManager: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(applicationContext) }
    private val binder: VoiceServiceBinder = VoiceServiceBinder()

    inner class VoiceServiceBinder : Binder() {
        val service: VoiceService
            get() = this@VoiceService
    }

    override fun onCreate() {
        super.onCreate()
        // Initialization completes asynchronously. On failure nothing below is applied, so the
        // engine keeps its defaults and no status broadcasts are sent.
        tts = TextToSpeech(this, TextToSpeech.OnInitListener { status ->
            if (status == TextToSpeech.SUCCESS) {
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
                tts.setAudioAttributes(audioAttributes)
                tts.language = Locale.getDefault()
                tts.setSpeechRate(1.3f)
                tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                    override fun onStart(utteranceId: String) {
                        // Start and finish share one action, and receivers tell them apart by the
                        // status extra.
                        sendLocalBroadcast(Intent("ACTION_NOTIFY_TTS_STATUS_CHANGED").putExtra("EXTRA_TTS_SERVICE_STATUS", "TTS_START_TALK"))
                    }
                    override fun onDone(utteranceId: String) {
                        sendLocalBroadcast(Intent("ACTION_NOTIFY_TTS_STATUS_CHANGED").putExtra("EXTRA_TTS_SERVICE_STATUS", "TTS_FINISH_TALK"))
                    }
                    // Errors are only logged and send no finish broadcast, so a receiver waiting
                    // for TTS_FINISH_TALK gets nothing after an error.
                    override fun onError(utteranceId: String?) { Timber.e("UtteranceProgress:onError " + utteranceId) }
                    override fun onError(utteranceId: String?, errorCode: Int) { Timber.e("UtteranceProgress:onError id:" + utteranceId + " errorCode:" + errorCode) }
                })
            } else {
                Timber.e("TextToSpeech initialization failed...")
            }
        })
    }
    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onDestroy() {
        // stop halts any speech in progress before shutdown releases the engine.
        tts.stop()
        tts.shutdown()
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        // Stops the service when the app's task is removed.
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Every call uses the same utterance ID, so progress callbacks cannot tell utterances apart.
     * The flush queue mode drops whatever is still speaking or queued.
     */
    fun runTts(message: String, volume: Float) {
        val params: Bundle = Bundle()
        params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, TAG)
        params.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_VOICE_CALL.toString())
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume)
        tts.speak(message, TTS_QUEUE_MODE, params, TAG)
    }

    companion object {
        private const val TAG = "VoiceService"
        private const val TTS_QUEUE_MODE = TextToSpeech.QUEUE_FLUSH
    }
}
