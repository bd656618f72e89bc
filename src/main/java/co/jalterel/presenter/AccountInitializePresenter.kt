/*
 * Registers an account from a name and an optional icon, then sends the view home on success or
 * reports the error.
 */
package co.jalterel.presenter

import android.content.Context
import co.jalterel.repository.BonxRepository
import io.reactivex.android.schedulers.AndroidSchedulers

class AccountInitializePresenter(private val context: Context,
                                 private val bonxRepository: BonxRepository
): Presenter<AccountInitializeView>(){


    /**
     * 登録
     */
    fun registration(name: String, icon: String?) {
        // The subscription is kept in the inherited disposable, and results move to the Android
        // main thread before the possibly null view is called.
        disposable.add(bonxRepository.register(name, icon)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.goHome()
                },{ error ->
                    view?.error(error)
                }))
    }
}
