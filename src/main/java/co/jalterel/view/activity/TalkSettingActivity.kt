/*
 * Hosts the talk settings screen. On a fresh start it places TalkSettingFragment in rootLayout,
 * and Back pops fragment back-stack entries before closing the activity. The class is also typed
 * as a PermissionHelper.
 */
package co.jalterel.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import co.jalterel.R
import co.jalterel.databinding.ActivityTalkSettingBinding
import co.jalterel.presenter.PresenterActivity
import co.jalterel.presenter.UnitPresenter
import co.jalterel.view.component.PermissionHelper
import co.jalterel.view.fragment.TalkSettingFragment

class TalkSettingActivity : PresenterActivity<UnitPresenter>(), PermissionHelper {

    override val presenter = UnitPresenter()
    private lateinit var binding: ActivityTalkSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_talk_setting)
        // This is skipped on recreation, when the fragment manager restores the existing fragment;
        // adding it here as well would leave two overlapping copies.
        if (savedInstanceState == null) {
            showTalkSettingFragment()
        }
    }

    /**
     * Adds TalkSettingFragment into rootLayout.
     */
    private fun showTalkSettingFragment() {
        supportFragmentManager
                .beginTransaction()
                .add(R.id.rootLayout, TalkSettingFragment.newInstance(), "TalkSettingFragment")
                .commit()
    }

    override fun onBackPressed() {
        // Each press pops one entry while fragment transactions remain on the back stack. With an
        // empty stack, Back finishes the activity as usual.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        fun newIntent(context: Context) = Intent(context, TalkSettingActivity::class.java)
    }
}
