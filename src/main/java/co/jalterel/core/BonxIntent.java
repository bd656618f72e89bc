/*
 * Holds the string keys the core puts on Android intents: extra names for the values carried, and
 * action names for press, click and standby events, commands and notifications. A sender and a
 * receiver meet only when both use the same string, so these values, not the Java names or their
 * grouping, are the contract. Each is a compile-time constant, so Java copies the string into
 * every class that uses it; after changing a value, rebuild every module that refers to it.
 */
package co.jalterel.core;

public class BonxIntent {
    /**
     * Extra keys; the type word in each name (DOUBLE, STRING, INTEGER, LONG) is the only record of
     * which value type goes with the key, since nothing here checks it, so a putExtra and the
     * matching get call must agree on it.
     */
    public static final String EXTRA_DOUBLE_MIC_POWER = "bonx_extra_mic_power";
    public static final String EXTRA_CURRENT_TALK_STATUS = "bonx_extra_current_talk_status";
    public static final String EXTRA_CURRENT_HEADSET_STATUS = "bonx_extra_current_headset_status";
    public static final String EXTRA_STRING_FIRM_VERSION = "bonx_extra_firm_version";
    public static final String EXTRA_STRING_DEVICE_TYPE = "bonx_extra_device_type";
    public static final String EXTRA_INTEGER_BETTERY_LEVEL = "bonx_extra_battery_level";
    public static final String EXTRA_STRING_BONX_DEVICENAME = "bonx_extra_bonx_devicename";
    public static final String EXTRA_NOTIFICATION_BUILDER = "bonx_extra_notification_builder";
    public static final String EXTRA_THROWABLE = "bonx_extra_throwable";
    public static final String EXTRA_LONG_USER_ID = "bonx_extra_user_id";
    public static final String EXTRA_LONG_TIMESTAMP_MILIS = "bonx_extra_long_timestamp_nano";
    public static final String EXTRA_STRING_FILEPATH = "bonx_extra_string_filepath";

    /**
     * Keys for tuning values: distortion, noise-gate threshold, per-user volumes and VAD
     * parameters; these names carry no type word at all.
     */
    public static final String EXTRA_DISTORTION_AMOUNT = "bonx_extra_distortion_amount";
    public static final String EXTRA_NOISEGATE_THRESHOLD = "bonx_extra_noisegate_threshold";
    public static final String EXTRA_USER_VOLUMES = "bonx_extra_user_volumes";
    public static final String EXTRA_VAD_PARAMS = "bonx_extra_vad_params";

    ///EXTRA
    public static final String EXTRA_TALKING_INITIAL_ENTRY = "bonx_extra_talking_initial_entry";
    public static final String EXTRA_TALKING_DEPRECATED_ENTRY = "bonx_extra_talking_deprecated_entry";

    /**
     * Actions for headset-side events: press, release, click variants, standby enter and exit, and
     * reports of device type, battery level and firmware, which pair by name with the DEVICE_TYPE,
     * BETTERY_LEVEL and FIRM_VERSION extra keys above.
     */
    public static final String ACTION_BONX_NOTIFY_PRESS = "bonx_notify_press";
    public static final String ACTION_BONX_NOTIFY_RELEASE = "bonx_notify_release";
    public static final String ACTION_BONX_NOTIFY_DOUBLE_CLICK = "bonx_notify_double_click";
    public static final String ACTION_BONX_NOTIFY_CLICK = "bonx_notify_click";
    public static final String ACTION_BONX_NOTIFY_LONG_CLICK = "bonx_notify_long_click";
    public static final String ACTION_BONX_NOTIFY_MIDDLE_CLICK = "bonx_notify_middle_click";
    public static final String ACTION_BONX_NOTIFY_ENTER_STANDBY_MODE = "bonx_notify_enter_standby_mode";
    public static final String ACTION_BONX_NOTIFY_EXIT_STANDBY_MODE = "bonx_notify_exit_standby_mode";
    public static final String ACTION_BONX_NOTIFY_DEVICE_TYPE = "bonx_notify_device_type";
    public static final String ACTION_BONX_NOTIFY_BATTERY_LEVEL = "bonx_notify_battery_level";
    public static final String ACTION_BONX_NOTIFY_FIRM_VERSION = "bonx_notify_firm_version";
    ///ACTION
    public static final String ACTION_COMMAND_ECHOBACK_ON = "bonx_command_echoback_on";
    /**
     * Command actions; ON and OFF, START and STOP, MUTE and UNMUTE are separate strings, so a
     * receiver must register for each half of a pair it handles.
     */
    public static final String ACTION_COMMAND_ECHOBACK_OFF = "bonx_command_echoback_off";
    public static final String ACTION_COMMAND_STANDBY_ON = "bonx_command_standby_on";
    public static final String ACTION_COMMAND_STANDBY_OFF = "bonx_command_standby_off";
    public static final String ACTION_COMMAND_MICTEST_START = "bonx_command_mictest_start";
    public static final String ACTION_COMMAND_MICTEST_ERROR = "bonx_command_mictest_error";
    public static final String ACTION_COMMAND_SPP_START = "bonx_command_spp_start";
    public static final String ACTION_COMMAND_SPP_STOP = "bonx_command_spp_stop";
    public static final String ACTION_COMMAND_CONNECT = "bonx_command_connect";
    public static final String ACTION_COMMAND_DISCONNECT = "bonx_command_disconnect";
    public static final String ACTION_COMMAND_DISCOMNNECT_FROM_NOTIFICATION = "bonx_command_disconnect_from_nortification";
    public static final String ACTION_COMMAND_RECORDING_WITHOUT_VAD = "bonx_command_recording_without_vad";
    public static final String ACTION_COMMAND_RECORDING_WITH_VAD = "bonx_command_recording_with_vad";
    public static final String ACTION_COMMAND_UPDATE_VAD_PARAMS = "bonx_command_update_vad_params";
    public static final String ACTION_COMMAND_UNMUTE = "bonx_command_unmute";
    public static final String ACTION_COMMAND_MUTE = "bonx_command_mute";
    public static final String ACTION_COMMAND_PTT_ON = "bonx_command_ptt_on";
    public static final String ACTION_COMMAND_PTT_OFF = "bonx_command_ptt_off";
    public static final String ACTION_COMMAND_PTT_START_TALK = "bonx_command_ptt_start_talk";
    public static final String ACTION_COMMAND_PTT_STOP_TALK = "bonx_command_ptt_stop_talk";
    public static final String ACTION_COMMAND_SEND_REFRESH_MEMBER = "bonx_command_send_refresh_member";
    public static final String ACTION_COMMAND_SEND_REFRESH_ROOM = "bonx_command_send_refresh_room";
    public static final String ACTION_COMMAND_REQUEST_CURRENT_TALK_STATUS = "bonx_command_request_current_talk_status";
    public static final String ACTION_COMMAND_REQUEST_CURRENT_HEADSET_STATUS = "bonx_command_request_current_headset_status";
    /**
     * These two values start with action_command_ instead of bonx_command_, so a filter built from
     * a prefix would miss them; match the full string.
     */
    public static final String ACTION_COMMAND_VOICE_COMMAND_RECOGNIZE_START = "action_command_voice_command_recognize_start";
    public static final String ACTION_COMMAND_VOICE_COMMAND_RECOGNIZE_STOP = "action_command_voice_command_recognize_stop";
    public static final String ACTION_COMMAND_UPDATE_NOISEGATE_THRESHOLD = "bonx_command_update_noisegate_threshold";
    public static final String ACTION_COMMAND_UPDATE_DISTORTION_AMOUNT = "bonx_command_update_distortion_amount";
    public static final String ACTION_COMMAND_USER_VOLUMES = "bonx_command_update_user_volumes";
    //response
    public static final String ACTION_NOTIFY_BAD_NETWORK_OTHERS = "bonx_notify_bad_network_others";
    /**
     * Notification actions for network quality, connection results, member and room changes, talk
     * and headset status, utterances, errors and mic-test failures; the MYSELF and OTHERS variants
     * are separate strings.
     */
    public static final String ACTION_NOTIFY_BAD_NETWORK_MYSELF = "bonx_notify_bad_network_myself";
    public static final String ACTION_NOTIFY_RECOVER_NETWORK_OTHERS = "bonx_notify_recover_network_others";
    public static final String ACTION_NOTIFY_RECOVER_NETWORK_MYSELF = "bonx_notify_recover_network_myself";
    public static final String ACTION_NOTIFY_CONNECTION_SUCCESS = "bonx_notify_connection_success";
    public static final String ACTION_NOTIFY_CONNECTION_FAILED = "bonx_notify_connection_failed";
    public static final String ACTION_NOTIFY_KICKED_BY_DUPLICATE_CONNECTION = "bonx_notify_kicked_by_duplicate_connection";
    public static final String ACTION_NOTIFY_CONNECT_NOT_ALLOWED_DEVICE = "bonx_notify_connect_not_allowed_device";
    public static final String ACTION_NOTIFY_CONNECT_OTHERS = "bonx_notify_connect_others";
    public static final String ACTION_NOTIFY_DISCONNECT_OTHERS = "bonx_notify_disconnect_others";
    /**
     * The values of these two start with bonx_command_ although they sit among the notifications;
     * use the constant, never a string rebuilt from the name.
     */
    public static final String ACTION_NOTIFY_CHANGE_MEMBER_STATUS = "bonx_command_notify_change_member_status";
    public static final String ACTION_NOTIFY_CHANGE_ROOM_STATUS = "bonx_command_notify_change_room_status";
    public static final String ACTION_NOTIFY_CURRENT_TALK_STATUS = "bonx_notify_current_talk_status";
    public static final String ACTION_NOTIFY_CURRENT_HEADSET_STATUS = "bonx_notify_current_headset_status";
    public static final String ACTION_NOTIFY_UTTERANCE_OTHERS = "bonx_notify_utterance_others";
    public static final String ACTION_NOTIFY_UTTERANCE_MYSELF = "bonx_notify_utterance_myself";
    public static final String ACTION_NOTIFY_COMPLETE = "bonx_notify_complete";
    public static final String ACTION_NOTIFY_ERROR = "bonx_notify_error";
    public static final String ACTION_NOTIFY_PHONE_BATTERY_LEVEL_LOW = "bonx_notify_phone_battery_level_low";
    public static final String ACTION_NOTIFY_MEMBER = "bonx_notify_member";
    /**
     * Mic-test stop is a command string placed among the notifications; by name it pairs with
     * ACTION_COMMAND_MICTEST_START above.
     */
    public static final String ACTION_COMMAND_MICTEST_STOP = "bonx_command_mictest_stop";
    public static final String ACTION_NOTIFY_MICTEST_START_FAILED = "bonx_notify_mictest_start_failed";
    public static final String ACTION_NOTIFY_INIT_MIC_FAILED = "bonx_notify_init_mic_failed";
    /**
     * SPP link up and down actions; their values carry no notify or command word.
     */
    public static final String ACTION_BONX_SPP_CONNECTED = "bonx_spp_connected";
    public static final String ACTION_BONX_SPP_DISCONNECTED = "bonx_spp_disconnected";

    /**
     * Mic input power notification; EXTRA_DOUBLE_MIC_POWER is the extra whose name matches it.
     */
    public static final String ACTION_NOTIFY_MIC_INPUT_POWER = "bonx_notify_mic_input_power";

}
