/*
 * Pairs a banner image and link with the condition that decides when it shows.
 */
package co.jalterel.data.model

data class BannerSettings(
    val image: String,
    val link: String,
    val visible_condition: BannerVisibleCondition
)
