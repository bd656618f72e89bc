package co.jalterel.repository

/**
 * Button and standby events received over SPP.
 */
enum class SppButtonEvent {
    SPP_CLICK,
    SPP_DOUBLE_CLICK,
    SPP_MIDDLE_CLICK,
    SPP_LONG_CLICK,
    SPP_PRESS,
    SPP_RELEASE,
    SPP_ENTER_STANDBY,
    SPP_EXIT_STANDBY,
}
