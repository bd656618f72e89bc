/*
 * A vertical checkable layout holding a text child and an image child whose checked state follows
 * its own. Checking it shows the mic_off string, and unchecking shows mic_on.
 */
package co.jalterel.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import co.jalterel.R
import co.jalterel.bindView

class HandsFreeButton @JvmOverloads constructor(context: Context, attrs:AttributeSet): CheckableLinearLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the layout's children become children of this view.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.b4b_component_handsfree_button, this, true)
    private val text by view.bindView<CheckableTextView>(R.id.component_handsfree_button_text)
    private val image by view.bindView<CheckableImageView>(R.id.component_handsfree_button_image)

    init {
        orientation = VERTICAL
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        text.isChecked = checked
        image.isChecked = checked
        if (isChecked) {
            text.text = context.getString(R.string.mic_off)
        } else {
            text.text = context.getString(R.string.mic_on)
        }
    }
}
