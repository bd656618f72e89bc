/*
 * Helpers that defer a findViewById lookup until the returned Lazy is first read, and read a JSON
 * string as null instead of throwing.
 */
package co.jalterel

import android.app.Activity
import android.view.View

import androidx.annotation.IdRes

import org.json.JSONObject

fun <T : View> View.bindView(@IdRes id: Int): Lazy<T> = lazy { this.findViewById(id) as T }
fun <T : View> Activity.bindView(@IdRes id: Int): Lazy<T> = lazy { findViewById(id) as T }

fun JSONObject.stringAt(key: String): String? {
    // Gives null both when the key is absent and when getString throws for the stored value.
    return if (has(key)) try {
        getString(key)
    } catch (ex: Exception) {
        null
    } else null
}
