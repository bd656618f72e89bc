package co.jalterel.presenter

import co.jalterel.data.model.ServiceStatus

/**
 * Destinations and prompts that the splash presenter can send the view to. permissionsGranted
 * hands over a block for the view to run.
 */
interface SplashView : PresenterView {

    fun goTutorial()

    fun goLogin()

    fun goHome()

    fun forceUpdate(googlePlay: String)

    fun permissionsGranted(block: () -> Unit)

    fun goAccountInitialize()

    fun goMaintenance(serviceStatus: ServiceStatus)

}
