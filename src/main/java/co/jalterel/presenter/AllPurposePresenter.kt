/*
 * Presenter with no behavior of its own beyond Presenter, bound to AllPurposeView.
 */
package co.jalterel.presenter

class AllPurposePresenter : Presenter<AllPurposeView>() {

}
