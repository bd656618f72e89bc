package co.jalterel.presenter

import co.jalterel.data.model.BonxUser

/**
 * Callbacks for the sign-up presenter to report a created user or rejected input.
 */
interface SignupView : PresenterView {

    fun signupSuccess(user: BonxUser)

    fun signupValidateError()

}
