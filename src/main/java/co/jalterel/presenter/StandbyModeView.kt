package co.jalterel.presenter

/**
 * Standby-mode view contract that adds no members to PresenterView.
 */
interface StandbyModeView : PresenterView
