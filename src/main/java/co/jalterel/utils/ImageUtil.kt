package co.jalterel.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri

import io.reactivex.Single

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 画像ファイルのコピーと縮小
 */
object ImageUtil {

    private const val JPEG_QUALITY = 90

    /**
     * Copies the content behind a (gallery) Uri into a new file in the cache directory, so it can
     * be handled as a plain file. Returns null when the content cannot be read or written.
     */
    fun copyUriToCache(context: Context, uri: Uri): File? {
        return try {
            // A null stream is treated like any other read failure and gives null.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            // Each call creates a new uniquely named file; nothing here deletes it.
            val file = File.createTempFile("picked_", ".jpg", context.cacheDir)
            // use closes both streams even when the copy throws.
            input.use { source ->
                FileOutputStream(file).use { source.copyTo(it) }
            }
            file
        } catch (e: IOException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }

    /**
     * Decodes the picture, scales it down so that its longer side is at most maxSize pixels
     * (smaller pictures keep their size), turns it upright by its EXIF orientation and writes it
     * as JPEG to a new cache file. Emits the file Uri of the result; the source file is left as
     * it is.
     */
    fun getResizedBitmapFromUri(context: Context, file: File, maxSize: Int): Single<Uri> =
        Single.fromCallable {
            // Runs on the scheduler the caller subscribes on; any exception reaches the subscriber
            // as onError.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, bounds)
            // A bounds-only decode leaves the size at -1 or 0 for a file it cannot read.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw IOException("Not a decodable image: ${file.absolutePath}")
            }

            // Decode at the largest power-of-two reduction that still keeps the longer side at
            // least maxSize, then scale exactly.
            var sampleSize = 1
            // With a 4000x3000 picture and maxSize 1000: 4000/2 and 4000/4 are at least 1000,
            // 4000/8 is not, so sampleSize is 4 and the decode is 1000x750 at scale 1.
            while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= maxSize) {
                sampleSize *= 2
            }
            val decoded = BitmapFactory.decodeFile(file.absolutePath,
                BitmapFactory.Options().apply { inSampleSize = sampleSize })
                ?: throw IOException("Failed to decode image: ${file.absolutePath}")

            val longer = maxOf(decoded.width, decoded.height)
            // Only shrinks: a picture already within maxSize keeps scale 1.
            val scale = if (longer > maxSize) maxSize.toFloat() / longer else 1f
            val matrix = Matrix().apply {
                postScale(scale, scale)
                // The scale is the same on both axes, so scaling before rotating gives the same
                // size as the other order.
                postRotate(rotationOf(file).toFloat())
            }
            val resized = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)

            // A new file is written even when no scaling or rotation was needed.
            val output = File.createTempFile("resized_", ".jpg", context.cacheDir)
            FileOutputStream(output).use {
                resized.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it)
            }
            // createBitmap can hand back the decoded bitmap itself when the matrix changes
            // nothing, so it is recycled only once.
            if (resized !== decoded) resized.recycle()
            decoded.recycle()
            Uri.fromFile(output)
        }

    /**
     * Degrees to rotate the picture clockwise so it shows upright; 0 when the file has no
     * orientation tag.
     */
    private fun rotationOf(file: File): Int {
        // An unreadable file or EXIF block counts as upright.
        val orientation = try {
            ExifInterface(file.absolutePath)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: IOException) {
            ExifInterface.ORIENTATION_NORMAL
        }
        // Mirrored orientations (flips, transpose, transverse) fall to 0 and are left unturned.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }
}
