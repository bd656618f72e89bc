/*
 * Holds the string keys under which settings are kept in Hawk, along with default values, sizes,
 * intervals and codes shared across the app.
 */
package co.jalterel

import co.jalterel.sdk.AppIntent

object C {

    const val APP_VERSION_CODE = "APP_VERSION_CODE"
    const val AD_ID = "AD_ID"

    /** APP_VERSION_CODEに何も入っていない場合に使う過去バージョン */
    const val SCALA_LAST_APP_VERSION_CODE = 54

    object ApiErrorStatus {
        const val NOT_PERMITTED_FOR_GUEST_USER = 403001
    }

    const val BATTERY_ALERT_FREQ = 60


    /**
     * Refers to the AppIntent object, so C.appIntent and AppIntent are the same instance.
     */
    val appIntent = AppIntent

    object ImageSize {
        const val ofIcon = 300
        const val ofBackgroundWidth = 960
        const val ofBackgroundHeight = 1600
    }

    const val REQ_BATTERY_PERMISSION = 8001
    const val REQ_NEVER_ASK_AGAIN = 8002
    const val TTS_VOLUME_DEFAULT = 0.8f
    const val SE_VOLUME_DEFAULT = 0.75f

    /**
     * These string values are the stored keys, so changing a value makes data saved under the old
     * key unreachable.
     */
    const val TALK_MODE = "TALK_MODE"
    const val INITIAL_DISPLAY = "INITIAL_DISPLAY"
    const val PTT_MODE = "PTT_MODE"
    const val TTS_SETTING = "TTS_SETTING"
    const val TTS_START_TALK = "TTS_START_TALK"
    const val TTS_FINISH_TALK = "TTS_FINISH_TALK"
    const val MUTE_MODE = "MUTE_MODE"

    const val USER_ID = "USER_ID"
    const val STANDBY_MODE = "STANDBY_MODE"
    const val TUTORIAL_FINISHED = "TUTORIAL_FINISHED"

    const val BOOSTER_SETTING = "BOOSTER_SETTING"
    const val DEFAULT_BOOSTER = 0.333333

    /**
     * The stored key is the value MAIN_BUTTON_LOCKED, not the constant's name.
     */
    const val BONX_MAIN_BUTTON_LOCKED = "MAIN_BUTTON_LOCKED"

    const val VAD_SETTING = "VAD_SETTING"
    const val CURRENT_ROOM_ID = "CURRENT_ROOM_ID"
    const val CURRENT_ROOM_NAME = "CURRENT_ROOM_NAME"
    const val LAST_TOKEN_REFRESH_TIME = "LAST_TOKEN_REFRESH_TIME"
    const val BONX_TOKEN = "BONX_TOKEN"
    const val VAD_PARAMS = "VAD_PARAMS"
    /* VAD閾値デフォルト */
    const val VAD_DEFAULT_RATE = 0.25

    /** ルーム消失チェックを行う時間間隔 */
    const val ROOM_UPDATE_INTERVAL_MILLISEC = 5000L

    /** 接続したBONXデバイス */
    const val CONNECTED_HSP_DEVICE = "CONNECTED_HSP_DEVICE"

    /** ファームウェアバージョン */
    const val BONX_FIRMWARE_VERSION = "BONX_FIRMWARE_VERSION"
    /** Firmware アップデート利用可能通知をすでに表示したか */
    const val DID_SHOW_FIRMWARE_UPDATE_AVAILABLE_NOTICE = "DID_SHOW_FIRMWARE_UPDATE_AVAILABLE_NOTICE"
    /** Firmware アップデートのヘルプを開いたか */
    const val DID_OPEN_FIRMWARE_UPDATE_HELP = "DID_OPEN_FIRMWARE_UPDATE_HELP"

    const val VIDEO_URI = "VIDEO_URI"

}
