/*
 * The view model forwards this input to the notice model as an opened help page.
 */
package co.jalterel.view.viewmodel

interface FirmwareUpdateViewModelInputs {
    fun didOpenFirmwareUpdateHelpPage()
}
