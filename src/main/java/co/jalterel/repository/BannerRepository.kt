/*
 * Fetches banner settings through WebsiteClient and keeps the latest outcome on this instance.
 * Each subscription to load starts a fresh fetch, observed on the main thread, whose result is
 * stored in bannerSettings or error and then passed to the subscriber. destroy disposes every
 * inner fetch subscription held in the composite.
 */
package co.jalterel.repository

import android.content.Context
import co.jalterel.data.model.BannerSettings
import co.jalterel.data.net.WebsiteClient
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class BannerRepository {
  private val disposable: CompositeDisposable = CompositeDisposable()
  var loaded: Boolean = false
    private set
  var bannerSettings: BannerSettings? = null
    private set
  var error: Throwable? = null
    private set

  fun load(context: Context): Single<BannerSettings> {
    return Single.create<BannerSettings>{ emitter ->
      WebsiteClient.getInstance(context).fetchBannerSettings()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({
            Timber.v("Loaded: $it")

            loaded = true
            bannerSettings = it
            error = null
            emitter.onSuccess(it)

          }, {
            // Failures also set loaded, so loaded means a fetch has finished, not that it
            // succeeded.
            loaded = true
            bannerSettings = null
            error = it
            emitter.onError(it)
          }).addTo(disposable)
    }
  }

  fun destroy() {
    disposable.dispose()
  }
}
