/*
 * Bound service that owns one SoundController for its whole lifetime. It loads the sounds in
 * onCreate and releases them in onDestroy. Clients bind, take the service from SoundServiceBinder
 * and call playSound on it directly.
 */
package co.jalterel.audio

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class SoundService : Service() {
    private val binder = SoundServiceBinder()
    private val soundController = SoundController()

    inner class SoundServiceBinder : Binder() {
        val service: SoundService
            get() = this@SoundService
    }

    override fun onCreate() {
        super.onCreate()

        soundController.initSounds(getApplicationContext())
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onDestroy() {
        soundController.releaseSound()
        super.onDestroy()
    }

    fun playSound(soundId: Int, volume: Float){
        soundController.playSound(soundId, volume)
    }
}
