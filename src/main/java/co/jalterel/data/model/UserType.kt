/*
 * Maps user type strings to UserType by exact, case-sensitive match; unlisted values become
 * UNKNOWN.
 */
package co.jalterel.data.model

enum class UserType {
    GUEST,
    REGISTRATION,
    /**
     * parse never returns this value, because no string maps to it.
     */
    SHARED_DEVICE,
    FACEBOOK,
    UNKNOWN;

    companion object {
        fun parse(userType: String): UserType {
            return when(userType) {
                "guest" -> GUEST
                "registration" -> REGISTRATION
                "facebook" -> FACEBOOK

                else -> UNKNOWN
            }
        }
    }
}
