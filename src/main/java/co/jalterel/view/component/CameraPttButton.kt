/*
 * Vertical checkable layout that inflates its own content and passes every checked-state change on
 * to its inner image.
 */
package co.jalterel.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import co.jalterel.R
import co.jalterel.bindView

class CameraPttButton(context: Context, attrs: AttributeSet) : CheckableLinearLayout(context, attrs) {
  /**
   * With the root given and attachToRoot true, inflate returns this layout itself, so the image
   * lookup searches the inflated children.
   */
  private val view: View = LayoutInflater.from(context).inflate(R.layout.camera_component_ptt_button, this, true)

  private val image: CheckableImageView by view.bindView(R.id.component_ptt_button_image)

  init {
    orientation = LinearLayout.VERTICAL
  }

  override fun setChecked(checked: Boolean) {
    super.setChecked(checked)
    // This keeps the image's checked look the same as the button's state.
    image.setChecked(checked)
  }

  override fun performClick(): Boolean {
    return super.performClick()
  }
}
