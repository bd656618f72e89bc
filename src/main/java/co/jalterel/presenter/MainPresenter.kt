/*
 * Tracks a first-display flag persisted with Hawk and loads the signed-in user for a MainView,
 * delivering it or any error on the main thread.
 */
package co.jalterel.presenter

import android.content.Context
import co.jalterel.data.model.BonxUser
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.TokenRepository
import com.orhanobut.hawk.Hawk
import io.reactivex.android.schedulers.AndroidSchedulers

class MainPresenter(private val context: Context, private val bonxRepository: BonxRepository, private val tokenRepository: TokenRepository): Presenter<MainView>() {
  /**
   * Reads Hawk on every access and stays true until initailDisplayFinished stores false.
   */
  val isInitialDisplay: Boolean
    get() = Hawk.get<Boolean>("INITIAL_DISPLAY", true)

  fun initailDisplayFinished() {
    if(isInitialDisplay) {
      Hawk.put("INITIAL_DISPLAY", false)
    }
  }

  fun currentUser() {
    // Without a stored token the fetch is skipped and the view hears nothing.
    TokenRepository.token ?: return
    bonxRepository.mine().observeOn(AndroidSchedulers.mainThread()).let { single ->
      disposable.add(single.subscribe({ user ->
        view?.updateUser(user)
      }, { e ->
        view?.error(e)
      }))
    }
  }
}
