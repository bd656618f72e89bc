/*
 * Maps a subscription string to a type: only the exact value "pro" gives PRO, and anything else
 * gives FREE.
 */
package co.jalterel.data.model

enum class SubscriptionType {
    FREE,
    PRO;

    companion object {
        fun parse(type: String): SubscriptionType {
            return when (type) {
                "pro" -> PRO
                else -> FREE
            }
        }
    }
}
