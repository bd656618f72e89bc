/*
 * Queues speech requests on a lazily created Handler, so talkTTS runs on that Handler's thread,
 * not the caller's.
 */
package co.jalterel.audio

import android.os.Handler

import co.jalterel.BonxApplication
import co.jalterel.C

object TtsController {
    private val handler: Handler by lazy { Handler() }

    fun talkTTS(message: String, volume: Float = C.TTS_VOLUME_DEFAULT) {
        handler.post {
            BonxApplication.sInstance.talkTTS(message, volume)
        }
    }
}
