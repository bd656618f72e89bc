/*
 * Runs the splash screen's launch checks as a chain. On resume, if a network is available, it
 * fetches the service status. An installed version below the required minimum forces an update. A
 * server that is not running leads to maintenance. Otherwise the user is checked inside the block
 * given to the view's permissionsGranted. With a stored token, the user's own data is loaded and
 * the view goes home. Without one, a stored tutorial flag picks account setup or the tutorial.
 * Network and request failures go to the view's error callback.
 */
package co.jalterel.presenter

import android.content.Context
import co.jalterel.data.net.ApiException
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.TokenRepository
import co.jalterel.utils.DeviceInfo
import co.jalterel.utils.NetworkChecker
import com.orhanobut.hawk.Hawk
import io.reactivex.android.schedulers.AndroidSchedulers

class SplashPresenter(private val context: Context, private val bonxRepository: BonxRepository, private val tokenRepository: TokenRepository, private val networkChecker: NetworkChecker) : Presenter<SplashView>() {

    override fun resume() {
        // Banner settings are refreshed on every resume, before the network check and whatever its
        // result.
        bonxRepository.refreshBannerSettings()
        if (!networkChecker.hasActivityNetwork(context)) {
            view?.error(ApiException.networkError(Exception()))
        } else
            checkServiceStatus()
    }

    private fun checkUserStatus() {
        view?.permissionsGranted {
            val tokenExists = tokenRepository.isTokenExists()
            if (tokenExists) {
                disposable.add(
                    bonxRepository.mine()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { view?.goHome() },
                            { view?.error(it) }
                        )
                )
            } else if (!tokenExists) {
                view?.let { splashView ->
                    val isTutorialFinished: Boolean = Hawk.get("TUTORIAL_FINISHED", false)
                    if (isTutorialFinished) {
                        splashView.goAccountInitialize()
                    } else {
                        splashView.goTutorial()
                    }
                }
            }
        }
    }

    private fun checkServiceStatus() {
        val versionName = DeviceInfo.versionName(context)

        disposable.add(
            bonxRepository.serviceStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The version check comes first, so an outdated app is sent to update even
                        // while the server is in maintenance.
                        if (isVersionLower(versionName, it.minVersion)) {
                            view?.forceUpdate(it.googlePlayUrl)
                        } else if (it.serverStatus != "running") {
                            view?.goMaintenance(it)
                        } else {
                            checkUserStatus()
                        }
                    },
                    { view?.error(it) }
                ))
    }

    /**
     * Compares dot-separated versions numerically, part by part, using each part's leading digits
     * and treating a part with none as 0. For example, "1.10.2" against "1.9" finds 10 > 9 at the
     * second part and returns false.
     */
    private fun isVersionLower(version: String, minimum: String): Boolean {
        val installed = version.split(".")
        val required = minimum.split(".")
        for (i in 0 until minOf(installed.size, required.size)) {
            val a = installed[i].takeWhile { it.isDigit() }.toIntOrNull() ?: 0
            val b = required[i].takeWhile { it.isDigit() }.toIntOrNull() ?: 0
            if (a != b) return a < b
        }
        // With equal leading parts, the version with fewer parts ("0.0" against "0.0.0") is lower.
        return installed.size < required.size
    }
}
