/*
 * Runs the library setup that BonxApplication needs on each start, and migrates old
 * SharedPreferences values into Hawk after an update. BonxApplication calls onCreate first and
 * then onUpdate, with the stored version code, only when that code is older. Subclasses can
 * override the protected setup hooks.
 */
package co.jalterel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.jakewharton.threetenabp.AndroidThreeTen
import com.orhanobut.hawk.Hawk

/**
 * BonxApplicationのライフサイクルで呼ばれる初期化・移行処理
 */
open class BonxLifecycleCallbacks(
        private val application: Application
) : BonxApplication.ApplicationLifecycleCallbacks  {

    /**
     * Hawk is initialized here, and BonxApplication reads the version code from Hawk right after
     * this returns.
     */
    override fun onCreate() {
        setupLogger()
        setupThreeTenAbp()
        setupHawk()
    }

    protected open fun setupThreeTenAbp() {
        AndroidThreeTen.init(application)
    }

    protected open fun setupHawk() {
        Hawk.init(application).build()
    }

    /**
     * Does nothing by default; subclasses may override it.
     */
    protected open fun setupLogger() {}

    override fun onUpdate(oldVersionCode: Int) {
        // Only versions at or below SCALA_LAST_APP_VERSION_CODE (54) migrate; newer old versions
        // just get their code updated by the caller.
        if (oldVersionCode <= C.SCALA_LAST_APP_VERSION_CODE) {
            val prefs = application.getSharedPreferences("co.jalterel", Context.MODE_PRIVATE)
            convertPrefs(prefs, "PTT_MODE_STATUS", C.PTT_MODE, false)
            // isReverse stores the negation: a stored FIRST_VIEW of true becomes INITIAL_DISPLAY
            // false.
            convertPrefs(prefs, "FIRST_VIEW", C.INITIAL_DISPLAY, true, true)
            convertPrefs(prefs, "tts", C.TTS_SETTING, true)
            convertPrefs(prefs, "USER_ID", C.USER_ID, 0L)
            convertPrefs(prefs, "STANDBY_MODE_STATUS", C.STANDBY_MODE, false)
            convertPrefs(prefs, "TUTORIAL_FINISHED", C.TUTORIAL_FINISHED, false)
            convertPrefs(prefs, "booster", C.BOOSTER_SETTING, 33)
            convertPrefs(prefs, "BONX_MAIN_BUTTON_LOCKED", C.BONX_MAIN_BUTTON_LOCKED, false)
            convertPrefs(prefs, "vad", C.VAD_SETTING, 25)
            convertPrefs(prefs, "CURRENT_ROOM_ID", C.CURRENT_ROOM_ID, 0L)
            convertPrefs(prefs, "LAST_TOKEN_REFRESH_TIME", C.LAST_TOKEN_REFRESH_TIME, 0L)
            convertPrefs(prefs, "TOKEN", C.BONX_TOKEN, "")
        }
    }

    /**
     * The runtime type of defValue picks the getter, and the old value must have that type, or the
     * SharedPreferences getter throws ClassCastException. Keys absent from prefs are skipped, and
     * old keys aren't removed.
     */
    private fun <T> convertPrefs(prefs: SharedPreferences, oldKey: String, newKey: String, defValue: T, isReverse: Boolean = false) {
        if (prefs.contains(oldKey)) {
            when {
                defValue is Boolean -> {
                    if (isReverse) {
                        Hawk.put(newKey, !prefs.getBoolean(oldKey, defValue))
                    } else {
                        Hawk.put(newKey, prefs.getBoolean(oldKey, defValue))
                    }
                }
                defValue is Long -> Hawk.put(newKey, prefs.getLong(oldKey, defValue))
                defValue is Int -> Hawk.put(newKey, prefs.getInt(oldKey, defValue))
                // A defValue of any other type writes nothing.
                defValue is String -> Hawk.put(newKey, prefs.getString(oldKey, defValue))
            }
        }
    }
}
