/*
 * A vertical layout, filled from the PTT button layout, whose checked state is copied onto its
 * inner checkable text and image. One setChecked call updates the container and both children
 * together.
 */
package co.jalterel.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import co.jalterel.R
import co.jalterel.bindView

class PttButton : CheckableLinearLayout {

    private val view: View

    private val text: CheckableTextView by bindView(R.id.component_ptt_button_text)
    private val image: CheckableImageView by bindView(R.id.component_ptt_button_image)


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        // Passing attachToRoot as true attaches the inflated children to this view itself, so the
        // text and image ids are looked up inside it.
        view =
            LayoutInflater.from(context).inflate(R.layout.b4b_component_ptt_button, this, true)

        orientation = VERTICAL

    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        text.isChecked = checked
        image.isChecked = checked
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
