/*
 * Callbacks Login2CPresenter invokes after validation, login and password reset.
 */
package co.jalterel.presenter

import co.jalterel.data.model.BonxUser

interface Login2CView: PresenterView {
  fun loginValidateError()
  fun loginSuccess(user: BonxUser)
  fun changeUser()
  fun passwordResetSucess()
}
