/*
 * Lists when a banner shows, and each constant keeps its wire string in value.
 */
package co.jalterel.data.model

enum class BannerVisibleCondition(val value: String) {
    ALWAYS("always"),
    EXCLUSIVE_BONX_DEVICE("exclusive_bonx_device");

    companion object {
        /**
         * Only the exact string "always" gives ALWAYS; any other input, including unknown or empty
         * strings, falls to EXCLUSIVE_BONX_DEVICE.
         */
        fun parse(type: String): BannerVisibleCondition {
            return when (type) {
                "always" -> {
                    ALWAYS
                }
                else -> {
                    EXCLUSIVE_BONX_DEVICE
                }
            }
        }
    }
}
