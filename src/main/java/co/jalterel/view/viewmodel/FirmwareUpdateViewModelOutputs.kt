/*
 * Stream the view model emits on, throttled, to show the firmware update notice.
 */
package co.jalterel.view.viewmodel

import io.reactivex.Flowable

interface FirmwareUpdateViewModelOutputs {
    val showFirmwareUpdaterAvailable: Flowable<Unit>
}
