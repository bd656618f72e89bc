/*
 * Supplies per-environment settings: the API and website URLs, an API-URL setter, and default
 * hooks. The defaults register the talk-service notification channel, create the lifecycle
 * callbacks, and pass OkHttp and Gson builders through. Implementers must provide the URLs and
 * setter and may override the defaults.
 */
package co.jalterel

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import co.jalterel.utils.DeviceInfo
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient

interface BonxEnvironment {

    val API_URL: String

    fun setApiUrl(context: Context, address: String)

    /**
     * Called from BonxApplication.setupApplication on every start.
     */
    fun setupApplication(context: Context) {
        seupNotificationChannel(context)
    }

    private fun seupNotificationChannel(context: Context) {
        // NotificationChannel exists only from Android O, so older versions skip channel creation.
        if (DeviceInfo.isAtLeastO()) {
            // Create the NotificationChannel
            val name = context.getString(R.string.notification_name_talk_service)
            // Creating a channel with an existing id doesn't add a duplicate, so running this on
            // every start is harmless.
            val channel = NotificationChannel(
                "bonx_service_notification",
                name,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun provideApplicationLifecycleCallbacks(application: Application): BonxApplication.ApplicationLifecycleCallbacks {
        // Returns a new BonxLifecycleCallbacks on each call.
        return BonxLifecycleCallbacks(application)
    }

    /**
     * Returns the builder unchanged, so an implementation adds client settings only by overriding
     * this.
     */
    fun provideOkHttpClient(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder
    }

    fun provideGsonBuilder(builder: GsonBuilder): GsonBuilder {
        return builder
    }

    val WEBSITE_URL: String
}
