/*
 * Base activity that forwards resume, pause and destroy to its presenter and serves as its own
 * DialogHelper.
 */
package co.jalterel.presenter

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.jalterel.view.component.DialogHelper
import co.jalterel.view.fragment.ProgressDialogFragment

abstract class PresenterActivity<P: Presenter<*>>: AppCompatActivity(), DialogHelper {
  /**
   * The getter always returns this activity, so a value set here is stored but never read back.
   */
  override var dialogActivity: Activity? = null
    get() = this
    set(value) { field = value }
  override var isActive = true
  override var progressDialog: ProgressDialogFragment? = null

  protected abstract val presenter: P

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    watchLifecycle()
  }

  override fun onResume() {
    super.onResume()
    presenter.resume()
  }

  override fun onPause() {
    presenter.pause()
    super.onPause()
  }

  override fun onDestroy() {
    // The base destroy clears the view and subscriptions before lifecycle watching stops and the
    // superclass finishes.
    presenter.destroy()
    unwatchLifecycle()
    super.onDestroy()
  }
}
