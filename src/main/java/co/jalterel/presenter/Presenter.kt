package co.jalterel.presenter

import io.reactivex.disposables.CompositeDisposable

abstract class Presenter<T: PresenterView> {
  var view: T? = null
  /**
   * Holds every subscription a subclass starts, so one clear() cancels them all.
   */
  protected val disposable = CompositeDisposable()

  open fun resume() {
    // 呼び出し元リスナの登録など。 Activity#onResume 内で呼び出す
  }

  open fun pause() {
    // 呼び出し元リスナの解除など Activity#onPause 内で呼び出す
  }

  open fun destroy() {
    // データクラスの解放など Activity#onDestroy 内で呼び出す
    view = null
    // clear() keeps the container usable, so the presenter can still add subscriptions after
    // destroy().
    disposable.clear()
  }
}
