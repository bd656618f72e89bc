/*
 * Binding adapter for switchChecked that treats a null value as unchecked.
 */
package co.jalterel.view.binding

import androidx.databinding.BindingAdapter
import co.jalterel.view.component.SwitchView

@BindingAdapter("switchChecked")
fun SwitchView.setChecked(isChecked: Boolean?) {
  setChecked(isChecked ?: false)
}
