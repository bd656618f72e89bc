/*
 * View contract adding nothing to PresenterView, paired with AllPurposePresenter.
 */
package co.jalterel.presenter

interface AllPurposeView : PresenterView {
}
