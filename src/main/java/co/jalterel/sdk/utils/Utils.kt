/*
 * Helpers that route audio to and from Bluetooth SCO through AudioManager, and a check of the
 * global airplane mode setting.
 */
package co.jalterel.sdk.utils

import android.content.Context
import android.media.AudioManager
import android.provider.Settings

import timber.log.Timber

/**
 * Both callbacks are optional, and an exception goes to onFail, or to CrashReporter when no onFail
 * is given.
 */
internal fun startBluetoothSco(context: Context, onSuccess: (() -> Unit)? = null, onFail: ((Exception) -> Unit)? = null) {
    Timber.d("startBluetoothSco")
    try {
        val mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Communication mode is set before SCO starts, and stopBluetoothSco undoes the steps in
        // reverse order.
        mAudioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        mAudioManager.isBluetoothScoOn = true
        mAudioManager.startBluetoothSco()
        // onSuccess means only that the calls returned without throwing, since AudioManager
        // connects SCO asynchronously.
        onSuccess?.invoke()
    } catch (e: Exception) {
        if (onFail != null) onFail.invoke(e)
        else CrashReporter.send(e)
    }
}

internal fun stopBluetoothSco(context: Context, onSuccess: (() -> Unit)? = null, onFail: ((Exception) -> Unit)? = null) {
    Timber.d("stopBluetoothSco")
    try {
        val mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mAudioManager.stopBluetoothSco()
        mAudioManager.isBluetoothScoOn = false
        mAudioManager.mode = AudioManager.MODE_NORMAL
        onSuccess?.invoke()
    } catch (e: Exception) {
        if (onFail != null) onFail.invoke(e)
        else CrashReporter.send(e)
    }
}

/**
 * A missing setting reads as 0, so the result is true only when the stored value is exactly 1.
 */
fun isAirplaneModeOn(ctx: Context) = Settings.Global.getInt(ctx.contentResolver,
        Settings.Global.AIRPLANE_MODE_ON, 0) == 1
