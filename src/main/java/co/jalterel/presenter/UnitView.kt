package co.jalterel.presenter

/**
 * A view contract for UnitPresenter that adds no members to PresenterView.
 */
interface UnitView : PresenterView
