package co.jalterel.view.component

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import co.jalterel.databinding.ComponentRoomNumberInputLayoutBinding

/**
 * Six-digit room key input made of one box per digit. Typing a digit moves on to the next box;
 * deleting in an empty box goes back and clears the previous one.
 */
class RoomNumberInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface RoomNumberInputLayoutListener {
        /**
         * Called after every change of any box.
         * @param isValid true when all six boxes hold a digit.
         */
        fun onNumberChanged(isValid: Boolean)
    }

    private var listener: RoomNumberInputLayoutListener? = null

    private val binding = ComponentRoomNumberInputLayoutBinding.inflate(LayoutInflater.from(context), this)

    /**
     * List order is digit order: getRoomNumber joins in this order and the forward and back steps
     * follow it.
     */
    private val inputs: List<RoomNumberInputView> = listOf(
        binding.componentRoomNumberInput1,
        binding.componentRoomNumberInput2,
        binding.componentRoomNumberInput3,
        binding.componentRoomNumberInput4,
        binding.componentRoomNumberInput5,
        binding.componentRoomNumberInput6
    )

    /**
     * Each box holds at most one character, so six filled boxes mean exactly six characters.
     */
    val allFieldsFilled: Boolean
        get() = inputs.all { it.isFilled }

    init {
        orientation = HORIZONTAL
        inputs.forEachIndexed { index, input ->
            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Focus moves on only when this box now holds a digit and has focus, so
                    // clearing boxes in reset or a step back never moves focus. The last box keeps
                    // focus.
                    if (input.isFilled && input.hasFocus() && index < inputs.size - 1) {
                        inputs[index + 1].requestFocus()
                    }
                    // Sent for clears too, so a step back reports false.
                    listener?.onNumberChanged(allFieldsFilled)
                }
            })
            // Deleting in the first box does nothing.
            input.onDeleteWhenEmpty = {
                if (index > 0) {
                    val previous = inputs[index - 1]
                    // Focus moves back before the clear, so the next digit typed goes into the box
                    // just emptied.
                    previous.requestFocus()
                    previous.text?.clear()
                }
            }
        }
    }

    fun setRoomNumberInputLayoutListener(listener: RoomNumberInputLayoutListener?) {
        this.listener = listener
    }

    /**
     * The digits entered so far, in box order.
     */
    fun getRoomNumber(): String = inputs.joinToString("") { it.text?.toString() ?: "" }

    /**
     * Empties every box.
     */
    fun reset() {
        inputs.forEach { it.text?.clear() }
    }
}
