/*
 * Hosts the sign-up screen. On a fresh start it adds SignupFragment to rootLayout. If the
 * launching intent carries an ApiErrorResponse under ARGS_API_ERROR, it also shows a dialog built
 * from that response's title and message. The fragment calls back through
 * OnFragmentInteractionListener, and goHome replaces the whole task with MainActivity.
 */
package co.jalterel.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import co.jalterel.R
import co.jalterel.data.model.ApiErrorResponse
import co.jalterel.databinding.ActivitySignupBinding
import co.jalterel.presenter.PresenterActivity
import co.jalterel.presenter.UnitPresenter
import co.jalterel.view.fragment.SignupFragment

class SignupActivity : PresenterActivity<UnitPresenter>(), SignupFragment.OnFragmentInteractionListener {

    override val presenter = UnitPresenter()
    private lateinit var binding: ActivitySignupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signup)

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            showSignupFragment()
        }
    }

    private fun showSignupFragment() {
        val fragment = SignupFragment.newInstance()
        supportFragmentManager
                .beginTransaction()
                .add(R.id.rootLayout, fragment, "SignupFragment")
                .commit()
        // The error extra is read only here, so the dialog appears once per fresh start and not
        // again after rotation.
        val obj = intent.getSerializableExtra(ARGS_API_ERROR)
        if (obj is ApiErrorResponse) {
            showDialog(createDialog(obj.title, obj.message))
        }
    }

    override fun onBackPressed() {
        // Back first unwinds fragment transactions on the back stack, and the activity closes only
        // when none are left.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun goHome() {
        startActivity(MainActivity.newIntent(this).apply {
            // CLEAR_TASK has effect only together with NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })
    }

    companion object {

        const val TAG = "SignupActivity"
        const val ARGS_API_ERROR = "ARGS_API_ERROR"

        fun newIntent(context: Context) = Intent(context, SignupActivity::class.java)
    }
}
