package co.jalterel.utils

import android.app.ActivityManager
import android.content.Context

import co.jalterel.core.TalkService

/**
 * 通話サービスの実行状態を調べる
 */
object TalkServiceStatusChecker {

    /**
     * True while the talk service runs as a foreground service of this app.
     */
    fun isTalkServiceForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only this app's own services are listed from Android O on, which is all this needs.
        return manager.getRunningServices(Int.MAX_VALUE).any {
            // Matched by class name and the foreground flag, so a started TalkService that is not
            // in the foreground gives false.
            it.service.className == TalkService::class.java.name && it.foreground
        }
    }
}
