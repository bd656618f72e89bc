/*
 * Abstracts which RxJava schedulers run computation, IO and UI work, so callers can swap them.
 */
package co.jalterel.utils.schedulers

import io.reactivex.Scheduler

interface BaseSchedulerProvider {
    fun computation(): Scheduler

    fun io(): Scheduler

    fun ui(): Scheduler
}
