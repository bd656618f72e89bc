package co.jalterel.repository

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

/**
 * Forwards each tick of an interval to the emitter as Unit.
 */
class PeriodicRoomUpdateFunction(private val emitter: ObservableEmitter<Unit>) : Consumer<Long> {

    /**
     * The tick number is ignored; only the fact of a tick matters.
     */
    override fun accept(tick: Long) {
        emitter.onNext(Unit)
    }
}
