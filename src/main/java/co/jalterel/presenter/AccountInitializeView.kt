/*
 * View callbacks for account setup; the presenter calls goHome after registration succeeds.
 */
package co.jalterel.presenter

interface AccountInitializeView:PresenterView{
    fun goHome()
}
