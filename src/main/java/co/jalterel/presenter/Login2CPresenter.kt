/*
 * Runs email/password login, Facebook sign-up and password reset for a Login2CView. Each call goes
 * to BonxRepository, gets its result on the main thread, and adds the subscription to the shared
 * disposable so destroy() can clear it. Results reach the nullable view only.
 */
package co.jalterel.presenter

import android.content.Context
import android.text.TextUtils
import co.jalterel.data.model.BonxUser
import co.jalterel.repository.BonxRepository
import co.jalterel.view.component.FacebookUser
import co.jalterel.view.component.TextValidator
import io.reactivex.android.schedulers.AndroidSchedulers

class Login2CPresenter(private val context: Context, private val bonxRepository: BonxRepository): Presenter<Login2CView>(), TextValidator {
  /**
   * True only when both fields are non-empty and pass the TextValidator mail and password checks;
   * an empty email short-circuits before validateMailAddress runs.
   */
  fun validate(email: String, password: String) = (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password) && validateMailAddress(email) && validatePassword(password))

  fun login(email: String, password: String) {
    // Invalid input never reaches the repository; the view gets loginValidateError instead.
    if(validate(email, password)) {
      bonxRepository.signin2c(email, password).observeOn(AndroidSchedulers.mainThread()).let { single ->
        disposable.add(single.subscribe({ (user, isChange) ->
          postLogin(user, isChange)
        }, { e ->
          view?.error(e)
        }))
      }
    } else {
      view?.loginValidateError()
    }
  }

  fun loginFacebook(user: FacebookUser) {
    bonxRepository.signupFacebook(user.firstName, user.lastName, user.email, user.token, user.iconUrl).observeOn(AndroidSchedulers.mainThread()).let { single ->
      disposable.add(single.subscribe({ (user, isChange) ->
        postLogin(user, isChange)
      }, { e ->
        view?.error(e)
      }))
    }
  }

  /**
   * Shared by both login paths: a true isChange sends changeUser instead of loginSuccess, leaving
   * the user unused.
   */
  private fun postLogin(user: BonxUser, isChange: Boolean) = if(isChange) {
    view?.changeUser()
  } else {
    view?.loginSuccess(user)
  }

  fun resetPassword(email: String) {
    bonxRepository.resetPassword(email).observeOn(AndroidSchedulers.mainThread()).let { completable ->
      disposable.add(completable.subscribe({
        view?.passwordResetSucess()
      }, { e ->
        view?.error(e)
      }))
    }
  }
}
