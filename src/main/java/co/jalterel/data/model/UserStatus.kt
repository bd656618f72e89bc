/*
 * Maps status strings to UserStatus by exact, case-sensitive match, so "Connected" or any unlisted
 * value gives UNKNOWN.
 */
package co.jalterel.data.model

enum class UserStatus {
    CONNECTED,
    DISCONNECTED,
    UNKNOWN;

    companion object {
        fun parse(type: String): UserStatus {
            return when(type) {
                "connected" -> CONNECTED
                "disconnected" -> DISCONNECTED
                else -> UNKNOWN
            }
        }
    }
}
