package co.jalterel.view.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Intents that open the system settings screens the app sends the user to.
 */
interface SettingsIntent {

    /**
     * The Bluetooth settings, where the headset is paired and connected.
     */
    fun bluetoothSettingIntent(): Intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)

    /**
     * This app's details page, where permissions denied for good can be granted again.
     */
    fun applicationDetailsSettings(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
}
