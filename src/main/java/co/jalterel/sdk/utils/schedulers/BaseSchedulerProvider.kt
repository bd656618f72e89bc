package co.jalterel.sdk.utils.schedulers

import io.reactivex.Scheduler

/**
 * Allow providing different types of [Scheduler]s.
 */
interface BaseSchedulerProvider {

    /**
     * Each method returns the Scheduler for one kind of work: CPU-bound, blocking I/O or UI.
     */
    fun computation(): Scheduler

    fun io(): Scheduler

    fun ui(): Scheduler
}
