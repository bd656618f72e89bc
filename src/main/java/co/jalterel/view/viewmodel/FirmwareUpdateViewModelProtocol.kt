/*
 * Splits the view model into inputs and outputs, and lets it observe a lifecycle's create and
 * destroy events.
 */
package co.jalterel.view.viewmodel

import androidx.lifecycle.LifecycleObserver

interface FirmwareUpdateViewModelProtocol : LifecycleObserver {
    val inputs: FirmwareUpdateViewModelInputs
    val outputs: FirmwareUpdateViewModelOutputs
}
