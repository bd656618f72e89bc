/*
 * A presenter for UnitView that adds no behaviour beyond the base Presenter.
 */
package co.jalterel.presenter

class UnitPresenter : Presenter<UnitView>()
