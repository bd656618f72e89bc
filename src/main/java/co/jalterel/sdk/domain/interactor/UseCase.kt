package co.jalterel.sdk.domain.interactor

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subscribers.DisposableSubscriber

abstract class UseCase<T, in Params>(
        private val runScheduler: Scheduler,
        private val postRunScheduler: Scheduler
) {
    /**
     * Every execution is kept here so that dispose cancels all of them at once.
     */
    private val disposeBag = CompositeDisposable()

    /**
     * Builds an [Flowable] which will be used when executing the current [UseCase].
     */
    abstract fun buildUseCaseFlowable(params: Params?): Flowable<T>

    /**
     * Executes the current use case.
     *
     * @param subscriber [DisposableSubscriber] which will be listening to the [Flowable] built
     * with [buildUseCaseFlowable] from [params] provided.
     * @param params Parameters (Optional) used to build/execute this use case.
     */
    fun execute(subscriber: DisposableSubscriber<T>, params: Params? = null) {
        // The Flowable is built on the caller's thread; only its subscription runs on
        // runScheduler, and results arrive on postRunScheduler.
        disposeBag.add(buildUseCaseFlowable(params).subscribeOn(runScheduler)
                .observeOn(postRunScheduler)
                .subscribeWith(subscriber))
    }

    /**
     * Unsubscribes from current [DisposableSubscriber].
     */
    fun dispose() {
        // clear rather than dispose keeps the bag usable, so execute still works after this call.
        disposeBag.clear()
    }
}
