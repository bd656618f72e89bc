/*
 * Turns talk-session commands into Intents for the core TalkService. Each command is an action
 * string, sometimes with a Parcelable or primitive extra, and is sent without waiting for a reply.
 * Most methods use startService. startTalk and startReForeground use startForegroundService
 * instead, which obliges the service to call startForeground promptly on newer Android. stopAll is
 * the only method that stops the service itself; stopTalk only sends a disconnect command.
 */
package co.jalterel.audio

import android.content.Context
import android.content.Intent
import android.os.Parcelable

import androidx.core.content.ContextCompat

import co.jalterel.C
import co.jalterel.core.BonxServiceNotification
import co.jalterel.core.TalkService as BonxTalkService
import co.jalterel.core.TalkSettings
import co.jalterel.core.UserVolume
import co.jalterel.core.VadParams
import co.jalterel.data.model.JoinInfo

interface TalkController {

    /**
     * The Parcelable cast selects putExtra's Parcelable overload; it throws ClassCastException if
     * VadParams does not implement Parcelable.
     */
    fun updateVadParams(context: Context, params: VadParams) {
        val intent = Intent(context, BonxTalkService::class.java)
        intent.action = "bonx_command_update_vad_params"
        intent.putExtra("bonx_extra_vad_params", params as Parcelable)
        context.startService(intent)
    }


    fun startMute(context: Context) {
        val intent = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_mute"
        }
        context.startService(intent)
    }

    fun stopMute(context: Context) {
        val intent = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_unmute"
        }
        context.startService(intent)
    }

    /**
     * Push-to-talk mode on and off are separate actions from startPttTalking and stopPttTalking,
     * so the service receives mode and talking state as distinct commands.
     */
    fun startPtt(context: Context) {
        val intent = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_ptt_on"
        }
        context.startService(intent)
    }

    fun stopPtt(context: Context) {
        val intent = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_ptt_off"
        }
        context.startService(intent)
    }


    fun startPttTalking(context: Context) {
        val intent = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_ptt_start_talk"
        }
        context.startService(intent)
    }

    fun stopPttTalking(context: Context) {
        val intent = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_ptt_stop_talk"
        }
        context.startService(intent)
    }

    fun startSpp(context: Context) {
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_spp_start"
        }
        context.startService(entry)
    }

    fun stopSpp(context: Context) {
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_spp_stop"
        }
        context.startService(entry)
    }

    /**
     * Sends TalkSettings under the same extra key that startTalk uses for its initial entry.
     */
    fun startMicTest(context: Context, talkSettings: TalkSettings) {
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_mictest_start"
        }
        entry.putExtra("bonx_extra_talking_initial_entry", talkSettings as Parcelable)
        context.startService(entry)
    }

    fun stopMicTest(context: Context) {
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_mictest_stop"
        }
        context.startService(entry)
    }

    /**
     * Sends the same disconnect action as stopTalk, plus a boolean extra that lets the service
     * tell a phone-call disconnect from an ordinary one.
     */
    fun startPhoneCalling(context: Context) {
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_disconnect"
            C.appIntent
            putExtra("EXTRA_DISCONNECT_FOR_PHONE_CALLING", true)
        }
        context.startService(entry)
    }

    /**
     * These headset actions use upper-case names unlike the rest, and the service must match them
     * exactly.
     */
    fun startMonitorHeadset(context: Context) {
        val entry = Intent(context, BonxTalkService::class.java).apply {
            C.appIntent
            action = "ACTION_COMMAND_MONITOR_HEADSET_START"
        }
        context.startService(entry)
    }

    fun stopMonitorHeadset(context: Context) {
        val entry = Intent(context, BonxTalkService::class.java).apply {
            C.appIntent
            action = "ACTION_COMMAND_MONITOR_HEADSET_STOP"
        }
        context.startService(entry)
    }

    fun readHeadsetStatus(context: Context) {
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_request_current_headset_status"
        }
        context.startService(entry)
    }

    /**
     * An ArrayList matches putExtra's Serializable overload, so the service reads the volumes back
     * as a Serializable extra.
     */
    fun updateUserVolumes(context: Context, volumes: ArrayList<UserVolume>) {
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_update_user_volumes"
        }
        entry.putExtra("bonx_extra_user_volumes", volumes)
        context.startService(entry)
    }

    /**
     * Stored as a Double extra, so the service must read it with getDoubleExtra.
     */
    fun updateDistortionAmount(context: Context, amount: Double) {
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_update_distortion_amount"
        }
        entry.putExtra("bonx_extra_distortion_amount", amount)
        context.startService(entry)
    }

    fun refreshMember(context: Context) {
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_send_refresh_member"
        }
        context.startService(entry)
    }

    fun startStandby(context: Context){
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_standby_on"
        }
        context.startService(entry)
    }

    fun stopStandby(context: Context){
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_standby_off"
        }
        context.startService(entry)
    }

    fun refreshRoom(context: Context){
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_send_refresh_room"
        }
        context.startService(entry)
    }

    /**
     * Builds current and deprecated settings from the same notification and join info and sends
     * both in one Intent. It uses startForegroundService because connecting may start while the
     * app is in the background; the service must then call startForeground within the system's
     * time limit.
     */
    fun startTalk(context: Context, info: JoinInfo, serviceNotification: BonxServiceNotification) {
        val talkSettings = TalkSettingsCreator.defaultTalkSettings(serviceNotification, info)
        val deprecated = TalkSettingsCreator.deprecatedTalkSettings(serviceNotification, info)
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_connect"
        }
        entry.putExtra("bonx_extra_talking_initial_entry", talkSettings as Parcelable)
        entry.putExtra("bonx_extra_talking_deprecated_entry", deprecated as Parcelable)
        ContextCompat.startForegroundService(context, entry)
    }

    /**
     * Only sends a disconnect, so the service keeps running and can still take later commands.
     */
    fun stopTalk(context: Context) {
        val entry = Intent(context, BonxTalkService::class.java).apply {
            action = "bonx_command_disconnect"
        }
        context.startService(entry)
    }

    /**
     * The SPP stop command is sent before stopService, and stopService then ends the service
     * whatever state it holds.
     */
    fun stopAll(context: Context) {
        stopSpp(context)
        val entry = Intent(context, BonxTalkService::class.java)
        context.stopService(entry)
    }

    /**
     * Delivered with startForegroundService like startTalk, so the same startForeground obligation
     * applies.
     */
    fun startReForeground(context: Context) {
        val entry = Intent(context, BonxTalkService::class.java).apply {
            C.appIntent
            action = "ACTION_COMMAND_RE_FOREGROUND"
        }
        ContextCompat.startForegroundService(context, entry)
    }
}
