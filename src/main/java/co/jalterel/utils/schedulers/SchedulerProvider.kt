/*
 * Maps the three kinds of work to RxJava's shared computation and IO pools and the Android main
 * thread; as an object, one instance serves the whole app.
 */
package co.jalterel.utils.schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerProvider : BaseSchedulerProvider {
    override fun computation(): Scheduler {
        return Schedulers.computation()
    }

    override fun io(): Scheduler {
        return Schedulers.io()
    }

    override fun ui(): Scheduler {
        // Results delivered here run on the main looper thread.
        return AndroidSchedulers.mainThread()
    }
}
