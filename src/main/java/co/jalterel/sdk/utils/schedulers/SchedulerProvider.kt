package co.jalterel.sdk.utils.schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Default [BaseSchedulerProvider] backed by the RxJava computation and io schedulers
 * and the Android main thread for ui.
 */
internal object SchedulerProvider : BaseSchedulerProvider {

    /**
     * ui() delivers on the Android main thread, the only thread views may be touched from.
     */
    override fun computation(): Scheduler = Schedulers.computation()

    override fun io(): Scheduler = Schedulers.io()

    override fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
