/*
 * Returns the trampoline scheduler for all three kinds of work, so subscriptions run queued on the
 * calling thread instead of on background pools or the main thread.
 */
package co.jalterel.utils.schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class ImmediateSchedulerProvider : BaseSchedulerProvider {
    override fun computation(): Scheduler {
        return Schedulers.trampoline()
    }

    override fun io(): Scheduler {
        return Schedulers.trampoline()
    }

    override fun ui(): Scheduler {
        return Schedulers.trampoline()
    }
}
