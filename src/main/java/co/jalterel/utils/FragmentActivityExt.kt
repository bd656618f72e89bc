package co.jalterel.utils

import android.os.Environment

import androidx.fragment.app.FragmentActivity

import java.io.File

/**
 * Get a safe directory to store pictures from current activity
 */
fun FragmentActivity.getSafePictureDirectory(): File {
    var picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    // External storage can be unavailable (null). In that case internal filesDir/Pictures is used.
    if (picturesDir == null || !picturesDir.exists()) {
        picturesDir = File(filesDir, "Pictures")
        if (!picturesDir.exists()) {
            picturesDir.mkdirs()
        }
    }
    return picturesDir
}
