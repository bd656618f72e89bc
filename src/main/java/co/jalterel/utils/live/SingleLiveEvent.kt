package co.jalterel.utils.live

import android.util.Log

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events of the view models (a toast, a screen to open, an error to show):
 * each value set reaches an observer once, and an observer that subscribes again later, as after a
 * rotation, is not handed the old value.
 *
 * Meant for one observer: with several, the first one told takes the event and the others get
 * nothing.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /** Set when a value arrives and cleared by the observer that takes it. */
    private val undelivered = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only warns; the observer is still added.
        if (hasActiveObservers()) {
            Log.w(TAG, "a further observer was added; each event still reaches only one")
        }
        // The wrapper is registered, not observer, so removeObserver(observer) will not find it.
        super.observe(owner, Observer<T> { value ->
            if (undelivered.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        })
    }

    /** postValue also arrives here, on the main thread. */
    @MainThread
    override fun setValue(value: T?) {
        // Set before super.setValue, which dispatches to active observers at once; set after it,
        // they would read false and drop the event.
        undelivered.set(true)
        super.setValue(value)
    }

    /** Fires an event that carries nothing (the SingleLiveEvent<Void> ones). */
    @MainThread
    fun call() {
        // Observers get onChanged(null).
        value = null
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
