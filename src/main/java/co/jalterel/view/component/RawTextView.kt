/*
 * A text view that, when its layout names a raw resource through the RawTextView styleable, reads
 * that resource and shows it as its text.
 */
package co.jalterel.view.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import co.jalterel.R
import java.io.BufferedReader
import java.io.InputStreamReader

class RawTextView : AppCompatTextView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {

        val rawId = context.theme.obtainStyledAttributes(attrs, R.styleable.RawTextView, 0, 0).run {
            val rawId = getResourceId(0, 0)
            recycle()
            return@run rawId
        }

        // A resource id of 0 means the attribute is missing, and the text is left as set by the
        // layout.
        if (rawId != 0) {
            setRawText(rawId)
        }
    }

    private fun setRawText(rawId: Int) {
        // read file
        try {
            val inputStream = resources.openRawResource(rawId)
            val isr = InputStreamReader(inputStream)
            val reader = BufferedReader(isr)
            val text: StringBuilder = StringBuilder()
            // readLines drops the line endings and they are joined back with "\n". This turns CRLF
            // into LF and removes any trailing newline.
            text.append(reader.readLines().joinToString("\n"))
            reader.close()
            setText(text.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
