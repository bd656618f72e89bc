package co.jalterel.repository

/**
 * States reported for phone calls.
 */
enum class PhoneState {
    Idle,
    Ringing,
    OffHook
}
