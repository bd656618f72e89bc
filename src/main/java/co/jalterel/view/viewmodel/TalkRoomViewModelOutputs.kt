/*
 * Exposes a nullable bindable flag, canVadParamsUpdate, for data-binding layouts to observe.
 */
package co.jalterel.view.viewmodel

import androidx.databinding.ObservableBoolean

interface TalkRoomViewModelOutputs {
    val canVadParamsUpdate: ObservableBoolean?
}
