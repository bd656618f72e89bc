/*
 * Home screen presenter, which adds nothing beyond the Presenter base.
 */
package co.jalterel.presenter

class HomePresenter : Presenter<HomeView>()
