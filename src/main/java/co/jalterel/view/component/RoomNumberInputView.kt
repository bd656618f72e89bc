package co.jalterel.view.component

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText

/**
 * One box of the room number input: holds a single digit. A delete pressed while the box is
 * already empty is reported through [onDeleteWhenEmpty], so the row can step back to the previous
 * box.
 */
class RoomNumberInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    var onDeleteWhenEmpty: (() -> Unit)? = null

    init {
        // Caps each box at one character, so a paste or fast typing cannot put two digits in one
        // box.
        filters = arrayOf(InputFilter.LengthFilter(1))
        inputType = InputType.TYPE_CLASS_NUMBER
        gravity = Gravity.CENTER
        setSingleLine()
    }

    val isFilled: Boolean
        get() = text?.length ?: 0 > 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only a delete on an empty box is consumed here. In a filled box the delete removes the
        // digit as usual, so the next delete steps back.
        if (keyCode == KeyEvent.KEYCODE_DEL && !isFilled) {
            onDeleteWhenEmpty?.invoke()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Soft keyboards delete through the input connection rather than key events, and send nothing
     * for an empty box, so the empty-box delete is caught there too.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Without a connection there is nothing to wrap.
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(connection, true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // A backspace deletes before the cursor; a forward delete only sets afterLength
                // and is passed on.
                if (!isFilled && beforeLength > 0) {
                    onDeleteWhenEmpty?.invoke()
                    return true
                }
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }
}
