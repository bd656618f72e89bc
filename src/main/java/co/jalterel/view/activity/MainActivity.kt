/*
 * Hosts the app's main screen: a talk-room fragment fills the main container, a home fragment sits
 * in a slide container, and secondary screens are stacked on top through fragment transactions.
 * The activity is the listener for many fragments and the view for its presenter. It forwards room
 * edits to a shared talk-room view model and sends drawer menu items to web views or the browser.
 * onCreate obtains the view models and binds firmware-update outputs, then sets the layout, then
 * installs the home fragments only on a fresh start. Account-settings results decide between
 * logging out, which restarts at splash, and reloading the user.
 */
package co.jalterel.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleObserver

import co.jalterel.BonxApplication
import co.jalterel.C
import co.jalterel.R
import co.jalterel.audio.SoundPlayer
import co.jalterel.data.model.BonxUser
import co.jalterel.data.model.Room
import co.jalterel.data.model.UserType
import co.jalterel.databinding.ActivityMainBinding
import co.jalterel.databinding.DrawerMenuBinding
import co.jalterel.presenter.MainPresenter
import co.jalterel.presenter.MainView
import co.jalterel.presenter.PresenterActivity
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.RoomRepository
import co.jalterel.repository.TokenRepository
import co.jalterel.utils.DeviceInfo
import co.jalterel.utils.obtainViewModel
import co.jalterel.view.component.OnBackPressListener
import co.jalterel.view.component.OnSlideAnimationListener
import co.jalterel.view.component.TransparentView
import co.jalterel.view.fragment.AllPurposeFragment
import co.jalterel.view.fragment.BonxEarphoneTestFragment
import co.jalterel.view.fragment.CameraFragment
import co.jalterel.view.fragment.CreateRoomDialogFragment
import co.jalterel.sdk.presentation.FirmwareUpdateWebViewDialogFragment
import co.jalterel.view.fragment.HelpDialogFragment
import co.jalterel.view.fragment.HomeFragment
import co.jalterel.view.fragment.InviteDialogFragment
import co.jalterel.view.fragment.JoinFragment
import co.jalterel.view.fragment.needPermissionJoinShareCodeWithPermissionCheck
import co.jalterel.view.fragment.RoomsFragment
import co.jalterel.view.fragment.SettingRoomFragment
import co.jalterel.view.fragment.ShareRoomDialogFragment
import co.jalterel.view.fragment.TalkRoomFragment
import co.jalterel.view.fragment.TalkSettingFragment
import co.jalterel.view.viewmodel.CameraViewModel
import co.jalterel.view.viewmodel.FirmwareUpdateViewModel
import co.jalterel.view.viewmodel.FirmwareUpdateViewModelProtocol
import co.jalterel.view.viewmodel.TalkRoomViewModel

import io.reactivex.android.schedulers.AndroidSchedulers

import timber.log.Timber

class MainActivity : PresenterActivity<MainPresenter>(), MainView,
    JoinFragment.OnFragmentInteractionListener, HomeFragment.OnFragmentInteractionListener,
    TalkRoomFragment.OnFragmentInteractionListener, RoomsFragment.RoomsFragmentInteractionListener,
    InviteDialogFragment.OnFragmentInteractionListener, SettingRoomFragment.OnFragmentInteractionListener,
    AllPurposeFragment.OnFragmentInteractionListener, TransparentView.TransparentViewController,
    CameraFragment.OnFragmentInteractionListener, SoundPlayer,
    FirmwareUpdateWebViewDialogFragment.Callback
{

    // Built lazily with the application context on first access. The also block sets the
    // presenter's view to this activity before the instance is returned, so any presenter call can
    // already report back.
    override val presenter: MainPresenter by lazy {
        MainPresenter(applicationContext, BonxRepository.getInstance(applicationContext), TokenRepository).also {
            it.view = this
        }
    }

    // One help dialog instance is created lazily and reused by every showHelp call.
    private val helpDialog: HelpDialogFragment by lazy {
        HelpDialogFragment.newIntent()
    }

    // The no-argument Handler binds to the looper of the thread that first reads this property.
    // Only startTalkRoom uses it, to delay the create-room dialog.
    private val handler: Handler by lazy {
        Handler()
    }

    // Last user delivered through updateUser; null until the presenter reports one. isRegistered
    // treats null as not registered.
    private var user: BonxUser? = null
    private lateinit var binding: ActivityMainBinding
    private lateinit var drawerMenuBinding: DrawerMenuBinding

    private lateinit var talkRoomViewModel: TalkRoomViewModel

    fun obtainTalkRoomViewModel() : TalkRoomViewModel {
        return obtainViewModel(TalkRoomViewModel::class.java)
    }

    fun obtainCameraViewModel() : CameraViewModel {
        return obtainViewModel(CameraViewModel::class.java)
    }

    // Kept as the protocol type. onCreate casts it to LifecycleObserver, so the concrete view
    // model must also implement that interface or onCreate throws.
    private lateinit var firmwareUpdateViewModel: FirmwareUpdateViewModelProtocol

    fun obtainFirmwareUpdateViewModel() : FirmwareUpdateViewModel {
        return obtainViewModel(FirmwareUpdateViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        talkRoomViewModel = obtainTalkRoomViewModel()

        this.firmwareUpdateViewModel = obtainFirmwareUpdateViewModel()
        // Registering with the lifecycle lets the view model follow this activity's lifecycle
        // events before its outputs are bound.
        lifecycle.addObserver(firmwareUpdateViewModel as LifecycleObserver)
        bindOutputs(firmwareUpdateViewModel)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.handler = this
        // The included drawer layout must exist in activity_main. The !! throws at startup if it
        // is absent.
        drawerMenuBinding = binding.drawerMenu!!
        drawerMenuBinding.handler = this

        volumeControlStream = AudioManager.MODE_NORMAL

        // On recreation the fragment manager restores the tagged fragments itself. Replacing them
        // again would discard the restored instances.
        if(savedInstanceState == null) {
            openHomeFragment()
        }

        setupNavigationView()
        presenter.currentUser()
        // The help dialog is shown only on the first display ever. The flag is marked finished
        // before posting, and the post defers the dialog until onCreate has returned.
        if( presenter.isInitialDisplay ) {
            presenter.initailDisplayFinished()
            Handler().post {
                showHelp()
            }
        }

        // アプリURLから起動
        if( intent.extras != null ) {
            // A share code in the launch intent joins that room. commit() in openHomeFragment is
            // asynchronous, so the call is posted; the pending transaction then runs before
            // findJoin looks up HomeFragment by tag.
            val shareCode = intent?.getStringExtra(C.appIntent.EXTRA_ROOM_SHARE_CODE)
            if ( shareCode != null ) {
                Handler().post {
                    findJoin().needPermissionJoinShareCodeWithPermissionCheck(shareCode)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the screen is locked to portrait whenever the activity is
        // in front.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    // Both containers change in one transaction that is not added to the back stack, so Back never
    // removes them. The tags are the ones findHome and findTalkRoom look up.
    private fun openHomeFragment() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.main_content, TalkRoomFragment.newInstance(),"TalkRoomFragment")
            .replace(R.id.slide_content, HomeFragment.newInstance(),"HomeFragment")
            .commit()
    }

    // Added over the whole root layout and put on the back stack, so Back pops it.
    // commitAllowingStateLoss lets it run even after state was saved; in that case the transaction
    // is not kept if the activity is restored.
    private fun showCameraFragment() {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.rootLayout, CameraFragment.newInstance(), "CameraFragment")
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * It ends this activity when backpressed on all fragments.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Back is offered in this order: the account fragment, then the sub-content fragment, then
        // the back stack, then the drawer, then finishing. Each fragment returns true when it
        // consumed the press. Example: a RoomsFragment returning false falls through, and the
        // entry that setSubContentFragment added is popped.
        val fragmentAccount = supportFragmentManager.findFragmentById(R.id.account_content)
        if(fragmentAccount != null && fragmentAccount is OnBackPressListener && (fragmentAccount as OnBackPressListener).onBackPressed())
            return

        val fragmentSub = supportFragmentManager.findFragmentById(R.id.sub_content)
        if(fragmentSub != null && fragmentSub is OnBackPressListener && (fragmentSub as OnBackPressListener).onBackPressed())
            return

        if (supportFragmentManager.backStackEntryCount > 0)
            supportFragmentManager.popBackStack()
        else {
            // The drawer is checked only when the back stack is empty. An open drawer is closed
            // instead of finishing the activity.
            val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)
            } else
                super.onBackPressed()
        }
    }

    // Each emission shows the firmware-update prompt. observeOn moves that work to the main thread
    // because it touches the UI.
    private fun bindOutputs(viewModel: FirmwareUpdateViewModelProtocol) {
        viewModel.outputs
            .showFirmwareUpdaterAvailable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                showFirmwareUpdateAvailable(this)
            }
    }

    private fun setupNavigationView() {
        binding.drawerLayout.apply {
            addDrawerListener(object: DrawerLayout.DrawerListener {
                override fun onDrawerStateChanged(newState: Int) {
                }

                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                }

                override fun onDrawerOpened(drawerView: View) {
                    onChangeTalkRoomViewing()
                }

                override fun onDrawerClosed(drawerView: View) {
                    onChangeTalkRoomViewing()
                }
            })

        }

        // Most drawer items resolve a title resource and a URL resource and open them in
        // WebViewActivity. How-to-use goes to an external browser instead, and the earphone test
        // opens as a sub-content fragment.
        findViewById<View>(R.id.aboutBonxMenuText).setOnClickListener {
            goWebview(R.string.about_bonx_title, R.string.company_url)
        }
        findViewById<View>(R.id.termsOfUseMenuText).setOnClickListener {
            goWebview(R.string.leftdrawer_terms_caption, R.string.terms_url)
        }
        findViewById<View>(R.id.privacyPolicyMenuText).setOnClickListener {
            goWebview(R.string.leftdrawer_privacypolicy_caption, R.string.privacy_policy_url)
        }
        findViewById<View>(R.id.howToUseMenuText).setOnClickListener {
            goBrowser(R.string.usage_url)
        }
        findViewById<View>(R.id.newsMenuText).setOnClickListener {
            goWebview(R.string.leftdrawer_news_caption, R.string.notice_url)
        }
        findViewById<View>(R.id.earphoneTestMenuText).setOnClickListener {
            goBonxEarphoneTest()
        }
        findViewById<View>(R.id.supportMenuText).setOnClickListener {
            goWebview(R.string.leftdrawer_support_caption, R.string.inquiry_url)
        }

        // The drawer footer shows the app version that DeviceInfo reports.
        drawerMenuBinding.version.text = DeviceInfo.appVersion(this)
    }

    private fun onChangeTalkRoomViewing() {
    }

    // NEW_TASK together with CLEAR_TASK finishes every activity in the task, including this one,
    // and makes splash the new root, so Back cannot return here.
    fun goSplash() {
        val intent = SplashActivity.newIntent(this@MainActivity)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    // Hands the parsed URL to whichever app handles ACTION_VIEW.
    private fun goBrowser(resId: Int) {
        val url = Uri.parse(getString(resId))
        startActivity(Intent(Intent.ACTION_VIEW, url))
    }

    fun goLicenses() {
        val title = getString(R.string.leftdrawer_license_caption)
        // Licenses are read from the bundled assets folder through the android_asset file URL.
        goWebView(title, "file:///android_asset/licenses.html")
    }

    private fun goBonxEarphoneTest() {
        setSubContentFragment(BonxEarphoneTestFragment.newInstance())
    }

    private fun goWebview(titleId: Int, urlId: Int) {
        val title = getString(titleId)
        val url = getString(urlId)
        goWebView(title, url)
    }

    private fun goWebView(title: String, url: String) {
        startActivity(WebViewActivity.newIntent(this@MainActivity, title, url))
    }

    fun goTalkSetting() {
        setSubContentFragment(TalkSettingFragment.newInstance())
    }

    fun goAccountSetting() {
        Log.d("MainActivity","goAccountSetting")
        // The result comes back to onActivityResult under REQUEST_CODE_ACCOUNT_SETTINGS.
        startActivityForResult(AccountSettingsActivity.newIntent(this@MainActivity), REQUEST_CODE_ACCOUNT_SETTINGS)
    }

    override fun updateUser(user: BonxUser) {
        this.user = user
        // Assigning to the binding refreshes every data-bound view that reads the user.
        binding.user = user
    }

    override fun showHelp() {
        showDialog(helpDialog, this@MainActivity)
    }

    override fun hideHome() {

    }

    override fun showHome() {
        // Room history is reloaded each time the home screen is shown, so deletions and joins are
        // reflected.
        findJoin().refreshRoomHistory()
    }

    // The home panel slides closed with the caller's listener, then the talk room joins.
    // createRoom passes true, which also schedules the create-room dialog.
    override fun createRoom(listener: OnSlideAnimationListener) {
        closeHome(listener)
        startTalkRoom(true)
    }

    override fun joinRoom(listener: OnSlideAnimationListener) {
        closeHome(listener)
        startTalkRoom(false)
    }

    override fun showRooms() {
        setSubContentFragment(RoomsFragment.newInstance())
    }

    override fun showSettingRoom() {
        setSubContentFragment(SettingRoomFragment.newInstance())
    }

    override fun showShare() {
        showDialog(ShareRoomDialogFragment.newInstance(), this@MainActivity)
    }

    private fun showCreateRoom() {
        hideTransparentView()
        showDialog(CreateRoomDialogFragment.newInstance(), this@MainActivity)
    }

    override fun goAllPurpose(pageType: AllPurposeFragment.PageType) {
        setSubContentFragment(AllPurposeFragment.newInstance(pageType))
    }

    override fun updateRoom(isFavorite: Boolean) {
        talkRoomViewModel.updateRoomFavorite(isFavorite)
    }

    // Each null argument leaves that attribute unchanged. URIs are stored as strings. Example:
    // updateRoom("A", null, null) renames the room and keeps its icon and background.
    override fun updateRoom(name: String?, icon: Uri?, background: Uri?) {
        name?.let {
            talkRoomViewModel.updateRoomName(it)
        }
        icon?.let {
            talkRoomViewModel.updateRoomIcon(it.toString())
        }
        background?.let {
            talkRoomViewModel.updateRoomBackground(it.toString())
        }
    }

    // Matches by room id. Only when the deleted history is the current room does the talk stop and
    // the view fall back to the no-room name with no icon or background; otherwise nothing
    // changes.
    override fun deleteHistory(roomId: Long) {
        // 選択された履歴が現在のルームと同一だったら、トークルームから退出する
        val room: Room? = talkRoomViewModel.room.get()
        if (room != null && room.id == roomId) {
            talkRoomViewModel.stopTalk()

            val name = getString(R.string.no_room_name)
            talkRoomViewModel.updateRoomName(name)
            talkRoomViewModel.updateRoomIcon(null)
            talkRoomViewModel.updateRoomBackground(null)
        }
    }

    override fun deleteComplete() {
        // Both fragments are rebuilt through a new transaction. Because commit() is asynchronous,
        // findHome on the next line still reaches the HomeFragment that is registered under the
        // tag at that moment.
        refreshTalkRoom(intent)
        findHome().deleteComplete()
    }

    override fun showSignup() {
        startActivity(SignupActivity.newIntent(this))
    }

    override fun showTransparentView() {
        findViewById<TransparentView>(R.id.cover).show()
    }

    override fun hideTransparentView() {
        findViewById<TransparentView>(R.id.cover).hide()
    }

    // Only these three user types count as registered. Any other type, or a null user, yields
    // false.
    override fun isRegistered(): Boolean {
        return when (user?.type) {
            UserType.REGISTRATION, UserType.SHARED_DEVICE, UserType.FACEBOOK -> true
            else -> {
                false
            }
        }
    }

    override fun openCamera() {
        showCameraFragment()
    }

    override fun error(t: Throwable) {
        showErrorDialog(t, this@MainActivity)
    }

    override fun onOpenFirmwareUpdateHelpPage() {
        firmwareUpdateViewModel.inputs.didOpenFirmwareUpdateHelpPage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with other request codes, or that are not RESULT_OK, are ignored.
        if (requestCode == REQUEST_CODE_ACCOUNT_SETTINGS && resultCode == Activity.RESULT_OK) {
            // modified stays a nullable Boolean and is compared with == true, so missing data
            // counts as not modified. logout defaults to false through the elvis. When both flags
            // are set, logout wins because it is checked first.
            val modified = data?.getBooleanExtra("ACCOUNT_MODIFIED", false)
            val logout = data?.getBooleanExtra("ACCOUNT_LOGOUT", false) ?: false
            if (logout) {
                logout()
                goSplash()
            } else if (modified == true) {
                Timber.d("Acccount Modified!")
                // The binding is refreshed with the cached user right away. presenter.currentUser
                // then fetches the updated one, which arrives through updateUser.
                binding.user = user
                presenter.currentUser()
            } else {
                Timber.d("Acccount Not Modified!")
            }
        }
    }

    // Teardown order: the talk-room fragment leaves its room, then the repository leaves, then the
    // application's user and the stored token data are cleared. The caller then restarts at
    // splash.
    private fun logout() {
        // quit room (Main)
        findTalkRoom().logout()

        RoomRepository.leave()

        // clear self user info
        (applicationContext as BonxApplication).user = null
        TokenRepository.deleteUserInfo()
    }

    // Convenience overload: no back-stack name and the sub_content container.
    private fun setSubContentFragment(fragment: androidx.fragment.app.Fragment) {
        setSubContentFragment(fragment, null)
    }

    private fun setSubContentFragment(fragment: androidx.fragment.app.Fragment, backStackName: String?) {
        setSubContentFragment(fragment, backStackName, R.id.sub_content)
    }

    private fun setSubContentFragment(fragment: androidx.fragment.app.Fragment, backStackName: String?, containerViewId: Int) {
        // The tag is the fragment's class name. If a fragment of the same class is already
        // registered, the new instance is dropped, so repeated taps do not stack duplicates.
        if (supportFragmentManager.findFragmentByTag(fragment.javaClass.name) == null) {
            supportFragmentManager
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(containerViewId, fragment, fragment.javaClass.name)
                .addToBackStack(backStackName)
                .commit()
        }
    }

    private fun setAccountContentFragment(fragment: androidx.fragment.app.Fragment) {
        setAccountContentFragment(fragment, null)
    }

    // Reuses the sub-content helper with the account container. onBackPressed offers Back to that
    // container first.
    private fun setAccountContentFragment(fragment: androidx.fragment.app.Fragment, backStackName: String?) {
        setSubContentFragment(fragment, backStackName, R.id.account_content)
    }

    // The cast throws if no fragment carries the tag, for example before openHomeFragment's
    // transaction has executed.
    private fun findHome(): HomeFragment {
        return supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment
    }

    private fun findTalkRoom(): TalkRoomFragment {
        return supportFragmentManager.findFragmentByTag("TalkRoomFragment") as TalkRoomFragment
    }

    // The join fragment is reached through HomeFragment rather than the fragment manager.
    private fun findJoin(): JoinFragment {
        return findHome().findJoin()
    }

    private fun closeHome(listener: OnSlideAnimationListener) {
        findHome().close(listener)
    }

    private fun startTalkRoom(isRoomCreated: Boolean) {
        findTalkRoom().join()
        if (isRoomCreated) {
            // The create-room dialog opens 500 ms after joining. showCreateRoom also hides the
            // transparent cover first.
            handler.postDelayed({ showCreateRoom() }, 500L)
        }
    }

    // Same layout as openHomeFragment, but fresh instances replace the existing fragments, which
    // discards their state.
    private fun refreshTalkRoom(intent: Intent) {
        supportFragmentManager
            .beginTransaction().replace(R.id.main_content, TalkRoomFragment.newInstance(),"TalkRoomFragment")
            .replace(R.id.slide_content, HomeFragment.newInstance(), "HomeFragment")
            .commit()
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise results from account settings.
         */
        const val REQUEST_CODE_ACCOUNT_SETTINGS = 1000

        /**
         * Plain explicit intent for starting this activity, with no extras or flags.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }
}
