/*
 * Collects the string keys for intent actions and extras. They cover service commands, status
 * broadcasts, push notifications and launch parameters.
 */
package co.jalterel.sdk

object AppIntent {
    const val ACTION_COMMAND_MONITOR_HEADSET_START = "ACTION_COMMAND_MONITOR_HEADSET_START"
    const val ACTION_COMMAND_MONITOR_HEADSET_STOP = "ACTION_COMMAND_MONITOR_HEADSET_STOP"
    const val ACTION_COMMAND_PHONE_CALLING = "ACTION_COMMAND_PHONE_CALLING"

    /**
     * Carries the status before the change, next to EXTRA_TALK_SERVICE_STATUS for the current one.
     */
    const val EXTRA_PRE_TALK_SERVICE_STATUS = "EXTRA_PRE_TALK_SERVICE_STATUS"
    const val EXTRA_TALK_SERVICE_STATUS = "EXTRA_TALK_SERVICE_STATUS"

    // play_soundのサポート
    const val EXTRA_PLAY_SOUND_ID = "EXTRA_PLAY_SOUND_ID"

    const val EXTRA_DISCONNECT_FOR_PHONE_CALLING = "EXTRA_DISCONNECT_FOR_PHONE_CALLING"

    const val EXTRA_TTS_SERVICE_STATUS = "EXTRA_TTS_SERVICE_STATUS"

    const val ACTION_COMMAND_SPEAKER_BOOST_CHANGED = "ACTION_COMMAND_SPEAKER_BOOST_CHANGED"

    /**
     * The value differs from the constant's name, so senders and receivers must both use the
     * constant.
     */
    const val EXTRA_FCM_INVITATION = "EXTRA_FCM_ENTITY_INVITATION"
    const val EXTRA_FCM_FORCE_DEACTIVATE_DEVICE = "EXTRA_FCM_ENTITY_FORCE_DEACTIVATE_DEVICE"
    const val ACTION_NOTIFY_TALK_SERVICE_STATUS_CHANGED = "ACTION_NOTIFY_TALK_SERVICE_STATUS_CHANGED"
    const val ACTION_NOTIFY_TTS_STATUS_CHANGED = "ACTION_NOTIFY_TTS_STATUS_CHANGED"

    /**
     * Has the same value as EXTRA_ROOM_SHARE_CODE, so both address one extra.
     */
    const val ARG_SHARE_CODE = "share"

    const val EXTRA_NICKNAME = "EXTRA_NICKNAME"

    const val EXTRA_ROOM_SHARE_CODE = "share"

    const val EXTRA_IS_GRIP_TOUR_INVOKED_BY_HOME = "EXTRA_IS_GRIP_TOUR_INVOKED_BY_HOME"

    // Launch経路
    const val EXTRA_LAUNCH_CONTEXT = "EXTRA_LAUNCH_CONTEXT"

    // FCM通知
    const val ACTION_FCM_RECEIVED = "ACTION_FCM_RECEIVED"

    const val ACTION_COMMAND_RE_FOREGROUND = "ACTION_COMMAND_RE_FOREGROUND"
}
