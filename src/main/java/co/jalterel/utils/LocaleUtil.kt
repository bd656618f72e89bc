package co.jalterel.utils

import android.content.Context
import android.os.Build

import java.util.Locale

/**
 * Reads the context's resource configuration, so a context with its own configuration yields that
 * locale, not Locale.getDefault().
 */
object LocaleUtil {

    /**
     * The first locale of the device configuration; from Android N on that is the top of the
     * user's language list.
     */
    fun getLocale(context: Context): Locale {
        val configuration = context.resources.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            configuration.locale
        }
    }
}
