package co.jalterel.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Media button receiver registered with AudioManager by TalkServiceRepository.monitorMediaButtonEvent
 * (and declared in the manifest). Each press of a media button is relayed in-app as
 * "mediabutton_pressed".
 */
class RemoteControlReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored.
        if (intent.action != Intent.ACTION_MEDIA_BUTTON) return
        // A media button intent without a KeyEvent relays nothing.
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        // One press gives a DOWN and an UP event; only the DOWN is relayed
        if (event.action != KeyEvent.ACTION_DOWN) return
        // Sent through LocalBroadcastManager, so only receivers in this process, such as
        // MediaButtonReceiver, get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("mediabutton_pressed"))
    }
}
