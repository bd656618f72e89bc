/*
 * Sets up the app process at start: it runs environment setup and lifecycle callbacks, including a
 * one-time preference migration gated on a stored version code, starts crash reporting, and binds
 * VoiceService and SoundService. The binders fill nullable fields that talkTTS and playSound use
 * once connected. It also holds the current user and turns server errors 401 and 503 into a
 * logout-to-login flow or a maintenance hook. Foreground state lives in a companion-level status
 * that an activity lifecycle counter updates and appStatus and isForeground read.
 */
package co.jalterel

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import co.jalterel.audio.SoundService
import co.jalterel.audio.VoiceService
import co.jalterel.data.model.BonxUser
import co.jalterel.data.net.ApiException
import co.jalterel.repository.RoomRepository
import co.jalterel.repository.TalkModeRepository
import co.jalterel.repository.TalkSettingRepository
import co.jalterel.repository.TokenRepository
import co.jalterel.repository.UserRepository
import co.jalterel.sdk.BonxSdkApplication
import co.jalterel.sdk.audio.TalkServiceState
import co.jalterel.sdk.utils.CrashReporter
import co.jalterel.view.activity.LoginActivity
import com.orhanobut.hawk.Hawk

/**
 * Bonxのアプリケーションクラス
 */
class BonxApplication : BonxSdkApplication(), UserRepository, ApplicationHandler {

    companion object {
        const val TAG = "BonxApplicationBase"
        /**
         * Assigned in onCreate before any other setup; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sInstance: BonxApplication

        /** アプリのステータス */
        private var mAppStatus = AppStatus.FOREGROUND

    }

    /**
     * JVM accessor names differ from getUser/setUser, which Context already declares for its
     * UserHandle; Kotlin callers still read and write `user`.
     */
    @Volatile
    @get:JvmName("getBonxUser")
    @set:JvmName("setBonxUser")
    var user: BonxUser? = null

    // Derived from the cached user rather than the stored value, so it returns null whenever
    // no user is set, even after userId is set.
    @Volatile
    override var userId: Long? = null
        get() = user?.id

    /**
     * Null until the asynchronous bind started in onCreate connects, and again after a disconnect;
     * while null, the calls that use it silently do nothing.
     */
    private var soundService: SoundService? = null
    private var voiceService: VoiceService? = null

    /**
     * Volatile, so a write on one thread is seen by readers on other threads.
     */
    @Volatile
    var talkServiceStatus: TalkServiceState = TalkServiceState.DisConnected

    /**
     * UserRepository's setter writes through the user property, so the userId getter follows it at
     * once.
     */
    override fun setUser(user: BonxUser?) {
        this.user = user
    }

    override fun onCreate() {
        super.onCreate()
        // Set before setupApplication so anything reached during setup can already use sInstance.
        sInstance = this

        setupApplication()

        CrashReporter.init(this, false)


        // voice service start
        setupVoiceService()

        // sound service start
        setupSoundService()

        registerActivityLifecycleCallbacks(MyActivityLifecycleCallbacks())
    }

    private fun setupApplication() {
        Environment.setupApplication(this)
        val callbacks = Environment.provideApplicationLifecycleCallbacks(this)
        // callbacks.onCreate initializes Hawk through BonxLifecycleCallbacks.setupHawk, so it must
        // run before the Hawk.get below.
        callbacks.onCreate()
        // A missing key reads as SCALA_LAST_APP_VERSION_CODE (54), so an install with no stored
        // code is treated as that old version.
        val lastAppVersionCode: Int = Hawk.get(
            C.APP_VERSION_CODE,
            C.SCALA_LAST_APP_VERSION_CODE
        )

        // Example: no stored code gives 54, so onUpdate(54) runs the migration and 93 is stored;
        // later starts read 93 and skip this block.
        if (lastAppVersionCode < 93) {
            callbacks.onUpdate(lastAppVersionCode)
            Hawk.put(C.APP_VERSION_CODE, 93)
        }
    }

    private fun setupVoiceService() {
        Log.d(TAG, "Start VoiceService")
        // BIND_AUTO_CREATE creates the service if needed, but onServiceConnected arrives later, so
        // voiceService is still null when onCreate returns.
        bindService(
            Intent(this, VoiceService::class.java),
            voiceServiceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private val voiceServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val name = className.className
            // The cast below assumes the binder is a VoiceServiceBinder and would throw
            // ClassCastException for any other type.
            if (name.endsWith("VoiceService")) {
                voiceService = (service as VoiceService.VoiceServiceBinder).service
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            val name = className.className
            if (name.endsWith("VoiceService")) {
                voiceService = null
            }
        }
    }

    private fun setupSoundService() {
        Log.d(TAG, "Start SoundService")
        bindService(
            Intent(this, SoundService::class.java),
            soundServiceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private val soundServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val name = className.className
            if (name.endsWith("SoundService")) {
                soundService = (service as SoundService.SoundServiceBinder).service
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            val name = className.className
            if (name.endsWith("SoundService")) {
                soundService = null
            }
        }
    }

    override fun onServerError(code: Int, error: ApiException?) {
        // Codes other than 401 and 503 are ignored.
        when (code) {
            401 -> onAccountInitialize(error)
            503 -> onMaintenance()
        }
    }


    /**
     * Removes the stored token, calls removeUser, resets the talk mode and leaves the room, in
     * that order, before goLogin opens the login screen.
     */
    private fun deleteUserInfo(application: BonxApplication) {
        TokenRepository.removeUserToken()
        application.removeUser()
        TalkModeRepository.reset()
        RoomRepository.leave()
    }

    private fun goLogin(application: BonxApplication, error: ApiException?) {
        val context = application.applicationContext
        val intent = LoginActivity.newIntent(context)
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // drops the existing back stack so the user can't return to the signed-out screens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // The extra is added only when an error was passed.
        error?.let {
            intent.putExtra("ARGS_API_ERROR", it.response)
        }
        application.startActivity(intent)
    }

    private fun onAccountInitialize(error: ApiException?) {
        deleteUserInfo(this)
        goLogin(this, error)
    }

    fun talkTTS(message: String, volume: Float) {
        // Returns without speaking when TTS is disabled in settings, and also does nothing while
        // voiceService is unbound.
        if (!TalkSettingRepository.enableTts) return
        voiceService?.runTts(message, volume)
    }

    fun playSound(soundId: Int, volume: Float) {
        soundService?.playSound(soundId, volume)
    }

    /**
     * Declaration order matters: isForeground compares ordinals and needs BACKGROUND to come
     * first.
     */
    enum class AppStatus {
        BACKGROUND, RETURNED_TO_FOREGROUND, FOREGROUND
    }

    /**
     * Initialization and migration steps run from setupApplication.
     */
    interface ApplicationLifecycleCallbacks {
        /** Called on every application start. */
        fun onCreate()

        /** Called once when the stored version code is older than the current one. */
        fun onUpdate(oldVersionCode: Int)
    }

    /**
     * Created on first access and reused for the life of the process.
     */
    val serviceNotification by lazy {
        ServiceNotification()
    }

    val appStatus: AppStatus
        get() = mAppStatus

    /**
     * True for RETURNED_TO_FOREGROUND and FOREGROUND; the shared status starts as FOREGROUND until
     * the first activity stop.
     */
    val isForeground: Boolean
        get() = mAppStatus.ordinal > AppStatus.BACKGROUND.ordinal




    /**
     * Counts started activities minus stopped ones to derive the shared app status.
     */
    inner class MyActivityLifecycleCallbacks : ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        private var running = 0

        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

        override fun onActivityStarted(activity: Activity) {
            running += 1
            // Example: A starts (1, RETURNED_TO_FOREGROUND), B starts (2, FOREGROUND), A stops (1,
            // still FOREGROUND), B stops (0, BACKGROUND).
            if (running == 1) {
                mAppStatus = AppStatus.RETURNED_TO_FOREGROUND
            } else if (running > 1) {
                mAppStatus = AppStatus.FOREGROUND
            }
        }

        override fun onActivityStopped(activity: Activity) {
            running -= 1
            if (running == 0) {
                mAppStatus = AppStatus.BACKGROUND
            }
        }
    }

    private fun onMaintenance() {
        // TODO: メンテナンスの表示
    }
}
