/*
 * Receives the current user that MainPresenter fetches after its token check.
 */
package co.jalterel.presenter

import co.jalterel.data.model.BonxUser

interface MainView: PresenterView {
  fun updateUser(user: BonxUser)
}
