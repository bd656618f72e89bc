/*
 * Hosts BonxEarphoneTestFragment in the root layout, adding it only on first creation so a
 * recreated activity keeps the restored fragment instead of stacking a second one. Back pops any
 * back-stacked fragment transaction before finishing the activity.
 */
package co.jalterel.view.activity

import androidx.databinding.DataBindingUtil
import co.jalterel.presenter.PresenterActivity
import co.jalterel.presenter.UnitPresenter

class BonxEarphoneTestActivity : PresenterActivity<UnitPresenter>(), co.jalterel.view.component.PermissionHelper{
    private lateinit var binding: co.jalterel.databinding.ActivityBonxEarphoneTestBinding

    override val presenter = UnitPresenter()

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, co.jalterel.R.layout.activity_bonx_earphone_test)

        if (savedInstanceState == null) {
            showBonxEarphoneTestFragment()
        }
    }

    /**
     * add is used rather than replace, and the transaction is not back-stacked, so back with an
     * empty stack finishes the activity.
     */
    private fun showBonxEarphoneTestFragment() {
        supportFragmentManager
                .beginTransaction()
                .add(
                        co.jalterel.R.id.rootLayout,
                        co.jalterel.view.fragment.BonxEarphoneTestFragment.newInstance(),
                        "BonxEarphoneTestFragment"
                )
                .commit()
    }

    override fun onBackPressed() {

        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        /**
         * Takes no extras; only a context is needed to start it.
         */
        fun newIntent(context: android.content.Context): android.content.Intent {
            return android.content.Intent(context, BonxEarphoneTestActivity::class.java)
        }
    }

}
