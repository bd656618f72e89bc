/*
 * Handles sign-up for an attached view in two ways. Email sign-up checks the input with the
 * TextValidator rules and needs a stored token before it calls the repository. Facebook sign-up
 * passes the user's profile fields straight to the repository. Both requests deliver their result
 * on the Android main thread as either success or error. Each subscription is added to the
 * inherited disposable.
 */
package co.jalterel.presenter

import android.content.Context
import co.jalterel.data.model.BonxUser
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.TokenRepository
import co.jalterel.view.component.FacebookUser
import co.jalterel.view.component.TextValidator
import io.reactivex.android.schedulers.AndroidSchedulers

class SignupPresenter(private val context: Context, private val bonxRepository: BonxRepository) :
    Presenter<SignupView>(), TextValidator {

    fun validate(email: String, password: String): Boolean {
        // The emptiness checks come first, so the validators are only reached with non-empty
        // strings.
        return !email.isEmpty() && !password.isEmpty()
                && validateMailAddress(email) && validatePassword(password)
    }

    fun signup(email: String, password: String) {
        if (validate(email, password)) {
            val token = TokenRepository.token

            val connection = if (token != null) {
                bonxRepository.signup2c(token, email, password)
            } else {
                // A missing token goes to the same validation-error callback as bad input, and no
                // request is made.
                view?.signupValidateError()
                return
            }

            disposable.add(connection.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        view?.signupSuccess(it)
                    },
                    {
                        view?.error(it)
                    }
                )
            )
        } else {
            view?.signupValidateError()
        }
    }

    fun loginFacebook(user: FacebookUser) {
        disposable.add(
            bonxRepository.signupFacebook(user.firstName, user.lastName, user.email, user.token, user.iconUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Facebook sign-up emits a pair, and only its first element reaches the
                        // view as the signed-up user.
                        view?.signupSuccess(it.first)
                    },
                    {
                        view?.error(it)
                    }
                )
        )
    }
}
