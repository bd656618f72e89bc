/*
 * Headset events; SppCommandUseCase ignores CLICK, DOUBLE_CLICK and LONG_CLICK.
 */
package co.jalterel.sdk.domain

enum class SppCommand  {
    CLICK,
    DOUBLE_CLICK,
    MIDDLE_CLICK,
    LONG_CLICK,
    PRESS,
    RELEASE,
    ENTER_STANDBY,
    EXIT_STANDBY,
}
