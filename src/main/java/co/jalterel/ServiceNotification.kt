/*
 * Supplies the ongoing notification shown while talking, along with its channel and notification
 * IDs. Tapping the notification or its first action opens MainActivity. The second action sends a
 * disconnect command to the talk service. Both pending intents are built from the service's
 * application context. The Parcelable part writes nothing, so a parceled copy is just a fresh
 * instance with no state.
 */
package co.jalterel

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import androidx.core.app.NotificationCompat

import co.jalterel.core.TalkService as BonxTalkService
import co.jalterel.core.BonxServiceNotification
import co.jalterel.repository.RoomRepository
import co.jalterel.view.activity.MainActivity

class ServiceNotification() : BonxServiceNotification() {

    /**
     * Ignores the parcel because writeToParcel stores nothing to read back.
     */
    constructor(source: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    override fun getNotificationChannelID(): String {
        return BONX_NOTIFICATION_CHANNEL_ID
    }

    override fun getNotificationId(): Int {
        return BONX_NOTIFICATION_ID
    }

    override fun createTalkingNotification(ctx: Service): Notification {
        val intent = createContentIntent(ctx)
        // On M and later the stop intent is immutable and replaces an existing one with the same
        // request code. Before M it is one-shot, so the system lets it be sent once.
        val stopFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_ONE_SHOT
        }
        // Request code 0 does not collide with the content intent's 0, because a service
        // PendingIntent and an activity PendingIntent are distinct.
        val intentStop = PendingIntent.getService(
            ctx.applicationContext,
            ACTION_FROM_NOTIFICATION_STOP_ID,
            createStopIntent(ctx.applicationContext),
            stopFlag
        )

        val builder = NotificationCompat.Builder(ctx.applicationContext, getNotificationChannelID())
            .setSmallIcon(R.drawable.old_bonx_notification_call)
            .setContentTitle(ctx.getString(R.string.notification_talk, RoomRepository.lastJoinedRoomName ?: "BONX"))
            .addAction(R.drawable.transparent, ctx.getString(R.string.detail_of_talk), intent)
            .addAction(R.drawable.transparent, ctx.getString(R.string.stop_talk), intentStop)
            .setContentIntent(intent)
            .setCategory(Notification.CATEGORY_SERVICE)
        val notification = builder.build()
        // FLAG_ONGOING_EVENT is added after build, so the user cannot swipe the notification away.
        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
        return notification
    }

    override fun createNoneTalkingNotification(ctx: Service): Notification {
        TODO("使用しないので未実装")
    }

    private fun createContentIntent(ctx: Context): PendingIntent {
        // Action MAIN plus category LAUNCHER makes the tap resolve like the launcher icon. It
        // brings an existing task forward rather than stacking a new activity.
        val intent = Intent(ctx.applicationContext, MainActivity::class.java)
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.flags = Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        // Both branches use FLAG_UPDATE_CURRENT, so the content intent can fire on every tap of
        // the ongoing notification.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        return PendingIntent.getActivity(
            ctx.applicationContext,
            0,
            intent,
            flag
        )
    }

    private fun createStopIntent(ctx: Context): Intent {
        val intent = Intent(ctx.applicationContext, BonxTalkService::class.java)
        // The talk service receives this action when the stop button is tapped, so it must match
        // the action that service handles.
        intent.action = "bonx_command_disconnect"
        return intent
    }

    companion object {
        private val CHANNEL_ID = "co.jalterel.ServiceNotification"

        // 通話しているときの通知ID
        private const val BONX_NOTIFICATION_ID = 100

        // 通話しているときのチャンネルID
        const val BONX_NOTIFICATION_CHANNEL_ID = "bonx_service_notification"

        // 通知を出した際に、トークの停止を行うaction id
        private const val ACTION_FROM_NOTIFICATION_STOP_ID = 0
        // 通知を出した際に、Activityを表示するaction id
        private const val ACTION_FROM_NOTIFICATION_SHOW_ACTIVITY_ID = 1

        @JvmField
        val CREATOR: Parcelable.Creator<ServiceNotification> =
            object : Parcelable.Creator<ServiceNotification> {
                override fun createFromParcel(source: Parcel): ServiceNotification {
                    return ServiceNotification(source)
                }

                override fun newArray(size: Int): Array<ServiceNotification?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
