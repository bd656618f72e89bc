/*
 * Groups a view model's inputs and outputs behind two read-only properties.
 */
package co.jalterel.view.viewmodel

interface TalkRoomViewModelType {
    val inputs: TalkRoomViewModelInputs
    val outputs: TalkRoomViewModelOutputs
}
