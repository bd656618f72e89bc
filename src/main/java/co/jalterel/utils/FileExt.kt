/*
 * Turns a file into a content Uri through FileProvider, with the package name as the authority.
 */
package co.jalterel.utils

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File

fun File.getUriForPicture(context: Context) : Uri {
    return FileProvider.getUriForFile(
            context,
            context.packageName,
            this
    )
}
