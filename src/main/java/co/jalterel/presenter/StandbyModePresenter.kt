package co.jalterel.presenter

/**
 * Presenter for the standby-mode view that adds nothing to the base Presenter.
 */
class StandbyModePresenter : Presenter<StandbyModeView>()
