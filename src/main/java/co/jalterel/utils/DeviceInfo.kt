package co.jalterel.utils

import android.content.Context
import android.os.Build

import kotlin.jvm.JvmStatic

object DeviceInfo {

    /**
     * get device brand
     */
    @JvmStatic
    val brand: String
        get() = Build.BRAND

    /**
     * get device model
     */
    @JvmStatic
    val model: String
        get() = Build.MODEL

    /**
     * get os version
     */
    @JvmStatic
    val version: String
        get() = "${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"

    /**
     * get vendor app version
     */
    @JvmStatic
    fun appVersion(context: Context): String {
        // Gives "name(code)", e.g. "1.2.3(45)".
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val version = pInfo.versionName
        val verCode = pInfo.versionCode
        return "$version($verCode)"
    }
    fun versionName(context: Context): String {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // versionName can be null, and then this throws NullPointerException.
        return pInfo.versionName!!
    }

    /**
     * check if current system version is at least Android O
     */
    @JvmStatic
    fun isAtLeastO() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
