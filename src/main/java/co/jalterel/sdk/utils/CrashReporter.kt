/*
 * Sends SDK events and errors to Bugsnag as breadcrumbs, as metadata in the "BONX" tab, and as
 * notify reports. init stores the application and registers one local broadcast receiver, which
 * turns intents into breadcrumbs. The receiver reports intents that carry a throwable extra or
 * have an error action. Each send first calls prepare to rewrite the metadata. The isDisabled flag
 * is checked before every Bugsnag call, and the headset field passes the last connected headset
 * type from the receiver to prepare.
 */
package co.jalterel.sdk.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import co.jalterel.core.audio.AudioUtils
import co.jalterel.sdk.BonxSdkApplication
import co.jalterel.sdk.audio.TalkServiceState
import co.jalterel.sdk.data.entity.BonxHeadsetType

import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag

internal object CrashReporter {
    fun init(app: BonxSdkApplication, shouldDisable: Boolean) {
        // The application is assigned before the initialized check, so a repeated call replaces it
        // but never registers a second receiver.
        application = app
        if (initialized) return
        Log.v("CrashReporter", "init")
        // initialized becomes true even when registration is skipped, so a later init call does
        // not register the receiver either.
        if (!isDisabled) {
            initBroadcastReceiver(app)
        }
        initialized = true
    }

    /**
     * prepare reads this, so init must run before any send while reporting is enabled, or lateinit
     * access throws.
     */
    private lateinit var application: BonxSdkApplication
    private var initialized = false
    /**
     * It starts as true, and while it is true every public method returns without touching
     * Bugsnag.
     */
    private var isDisabled = true
    private fun initBroadcastReceiver(ctx: Context) {
        val filter = IntentFilter()
        filter.addAction("bonx_notify_connect_not_allowed_device")
        filter.addAction("bonx_notify_connection_failed")
        filter.addAction("bonx_notify_error")
        filter.addAction("bonx_notify_kicked_by_duplicate_connection")
        filter.addAction("bonx_notify_mictest_start_failed")
        filter.addAction("bonx_command_mictest_error")
        filter.addAction("bonx_command_notify_change_room_status")
        filter.addAction("bonx_notify_bad_network_myself")
        filter.addAction("bonx_notify_current_talk_status")
        filter.addAction("bonx_notify_current_headset_status")
        filter.addAction("bonx_spp_connected")
        filter.addAction("bonx_spp_disconnected")
        filter.addAction("bonx_notify_firm_version")

        filter.addAction("ACTION_NOTIFY_TALK_SERVICE_STATUS_CHANGED")
        filter.addAction("ACTION_NOTIFY_TTS_STATUS_CHANGED")

        // LocalBroadcastManager delivers only broadcasts sent through the same manager inside this
        // process.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // The flag is checked again on each delivery because it is read at receive time,
                // not at registration.
                if (isDisabled) return
                if (intent == null) return
                intent.action?.also {
                    Log.i("CrashReporter",it)
                }

                // Each branch adds its own keys to this map, and the map becomes the breadcrumb
                // metadata.
                val tabMap: MutableMap<String, String?> = mutableMapOf(
                    "action" to intent.action
                )

                // A throwable extra takes precedence over the action, so any registered action
                // that carries one is reported as an exception, and the cast expects a Throwable
                // there.
                if (intent.hasExtra("bonx_extra_throwable")) {
                    if (!isDisabled) Bugsnag.leaveBreadcrumb(
                        "CrashReporter Receive Intent",
                        BreadcrumbType.ERROR,
                        tabMap
                    )
                    val e = intent.getSerializableExtra("bonx_extra_throwable") as Throwable
                    send(e)
                } else {
                    when (intent.action) {
                        "bonx_notify_kicked_by_duplicate_connection",
                        "bonx_notify_connection_failed",
                        "bonx_notify_connect_not_allowed_device",
                        "bonx_notify_error",
                        "bonx_notify_mictest_start_failed",
                        "bonx_command_mictest_error" -> {
                            if (!isDisabled) Bugsnag.leaveBreadcrumb(
                                "CrashReporter Receive Intent",
                                BreadcrumbType.ERROR,
                                tabMap
                            )
                            // The report message is the action name itself, for example
                            // "bonx_notify_error".
                            send(intent.action)
                        }
                        "bonx_spp_connected" -> {
                            val dName = intent.getStringExtra("bonx_extra_bonx_devicename")
                            // headset is updated even when the name extra is missing, but the
                            // DeviceName tab is only written when a name is present.
                            headset = BonxHeadsetType.from(dName)
                            if (dName != null) setDeviceName(dName)
                            tabMap["deviceName"] = dName
                            if (!isDisabled) Bugsnag.leaveBreadcrumb(
                                "CrashReporter Receive Intent",
                                BreadcrumbType.LOG,
                                tabMap
                            )
                        }
                        "bonx_notify_firm_version" -> intent.getStringExtra("bonx_extra_firm_version").also {
                            if (it != null)
                                setFirmwareVersion(it)
                            tabMap["firmwareVersion"] = it
                            if (!isDisabled) Bugsnag.leaveBreadcrumb(
                                "CrashReporter Receive Intent",
                                BreadcrumbType.LOG,
                                tabMap
                            )
                        }
                        "bonx_notify_current_headset_status" -> {
                            // A string template turns a missing extra into the text "null", not
                            // into a missing entry.
                            tabMap["headset_status"] = "${intent.getParcelableExtra<Parcelable>("bonx_extra_current_headset_status")}"
                            if (!isDisabled) Bugsnag.leaveBreadcrumb(
                                "CrashReporter Receive Intent",
                                BreadcrumbType.LOG,
                                tabMap
                            )
                        }
                        "bonx_notify_current_talk_status" -> {
                            tabMap["talk_status"] = "${intent.getParcelableExtra<Parcelable>("bonx_extra_current_talk_status")}"
                            if (!isDisabled) Bugsnag.leaveBreadcrumb(
                                "CrashReporter Receive Intent",
                                BreadcrumbType.LOG,
                                tabMap
                            )
                        }
                        "ACTION_NOTIFY_TALK_SERVICE_STATUS_CHANGED" -> {
                            // A missing or unexpected previous state is recorded as DisConnected.
                            // The current state, cast with as, must be present.
                            val preStatus = intent.getSerializableExtra("EXTRA_PRE_TALK_SERVICE_STATUS") as? TalkServiceState ?: TalkServiceState.DisConnected
                            val status = intent.getSerializableExtra("EXTRA_TALK_SERVICE_STATUS") as TalkServiceState
                            tabMap["pre_status"] = preStatus.toString()
                            tabMap["status"] = status.toString()
                            if (!isDisabled) Bugsnag.leaveBreadcrumb(
                                "CrashReporter Receive Intent",
                                BreadcrumbType.LOG,
                                tabMap
                            )
                        }
                        else -> {
                            // The remaining registered actions, such as room status, bad network,
                            // SPP disconnect and TTS status, produce only a LOG breadcrumb with
                            // the action.
                            if (!isDisabled) Bugsnag.leaveBreadcrumb(
                                "CrashReporter Receive Intent",
                                BreadcrumbType.LOG,
                                tabMap
                            )
                        }
                    }
                }
            }
        }, filter)
    }

    fun setFirmwareVersion(firmwareVersion: String) {
        if (!isDisabled) Bugsnag.addToTab("BONX", "firmwareVersion", firmwareVersion)
    }

    fun setSerial(serial: String) {
        if (!isDisabled) Bugsnag.addToTab("BONX", "serial", serial)
    }

    fun setDeviceType(type: String) {
        if (!isDisabled) Bugsnag.addToTab("BONX", "DeviceType", type)
    }

    fun setDeviceName(name: String) {
        if (!isDisabled) Bugsnag.addToTab("BONX", "DeviceName", name)
    }

    fun setAudioSpec() {
        // The two sizes are joined with no separator, for example sizes of 3584 and 7168 give
        // "Record.minBufferSize:3584Track.minBufferSize:7168".
        if (!isDisabled) Bugsnag.addToTab(
            "BONX", "AudioSpec",
            "Record.minBufferSize:" + AudioUtils.getAudioRecordMinBufferSize()
                    + "Track.minBufferSize:" + AudioUtils.getAudioTrackMinBufferSize()
        )
    }

    fun setUserId(id: String) {
        if (!isDisabled) Bugsnag.setUserId(id)
    }

    fun setUserId(id: Long) {
        setUserId(id.toString())
    }

    /**
     * Written by the spp_connected branch or by any caller, and read by prepare to choose the
     * DeviceType value.
     */
    var headset: BonxHeadsetType? = null

    fun addUserInteraction(action: String) {
        // The breadcrumb text is the action itself, with empty metadata.
        if (!isDisabled) Bugsnag.leaveBreadcrumb(action, BreadcrumbType.MANUAL, emptyMap())
    }

    private fun prepare() {
        if (isDisabled) return
        // The user id is sent only when the application has one.
        application.userId?.also { setUserId(it) }

        // These defaults overwrite any device type, serial or firmware version set earlier, so
        // every report carries "N/A" for serial and firmware version.
        setDeviceType("N/A")
        setSerial("N/A")
        setFirmwareVersion("N/A")
        setAudioSpec()

        headset?.apply {
            // Known subtypes map to their names, and any other subtype is reported as "UNKNOWN".
            // With headset null, the type stays "N/A".
            if (this is BonxHeadsetType.None) setDeviceType("None") else if (this is BonxHeadsetType.BonxGrip) setDeviceType(
                "BonxGrip"
            ) else if (this is BonxHeadsetType.Wired) setDeviceType("Wired") else if (this is BonxHeadsetType.BTHeadset) setDeviceType(
                "BTHeadset"
            ) else setDeviceType("UNKNOWN")
        }

    }

    fun send(message: String?) {
        if (isDisabled) return
        prepare()
        // A null message becomes an empty message, and the stack trace comes from a new Exception,
        // so it points into send, not at the caller's failure.
        Bugsnag.notify("CrashReporter.sendMessage", message ?: "", Exception(message).stackTrace, null)
    }

    fun send(exception: Throwable) {
        if (isDisabled) return
        prepare()
        Bugsnag.notify(exception)
    }

}
