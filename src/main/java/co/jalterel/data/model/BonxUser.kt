/*
 * Models a user parsed from JSON, with Moshi names for snake_case fields and a Gson name for the
 * class field. Helper methods derive connection state, registration and the icon URL, and a
 * companion binding adapter loads an image URL into an ImageView with Picasso.
 */
package co.jalterel.data.model

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import co.jalterel.R
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.picasso.Picasso
import kotlin.jvm.JvmStatic
import org.threeten.bp.ZonedDateTime

data class BonxUser(
    val id: Long,
    @Json(name = "created_at")
    val createdAt: ZonedDateTime?,
    @Json(name = "refreshd_at")
    val refreshedAt: ZonedDateTime?,
    @Json(name = "updated_at")
    val updatedAt: ZonedDateTime?,
    val registered: Boolean = false,
    val iconUrl: String?,
    @Json(name = "first_name")
    var firstName: String?,
    @Json(name = "last_name")
    var lastName: String?,
    var nickname: String?,
    var email: String?,
    @SerializedName("class")
    val classVal: String?,
    var type: UserType?,
    @Json(name = "subscription_type")
    var subscriptionType: SubscriptionType?,
    var icon: String?,
    @Json(name = "is_mute")
    var isMute: Boolean = false,
    @Json(name = "is_silent")
    var isSilent: Boolean = false,
    @Json(name = "is_dm")
    var isDm: Boolean = false,
    @Json(name = "is_test")
    var isTest: Boolean = false,
    var status: UserStatus?
) {
    fun isConnected() = status == UserStatus.CONNECTED

    /**
     * A REGISTRATION or FACEBOOK type counts as registered whatever the flag says; any other type,
     * null included, falls back to the registered field.
     */
    fun isRegistered() =
        if (type == UserType.REGISTRATION || type == UserType.FACEBOOK) true
        else registered

    /**
     * Prefers icon, so iconUrl is used only when icon is null; an empty icon still wins.
     */
    fun getUserIconUrl(): String? = if (icon != null) icon else iconUrl

    companion object {
        /**
         * JvmStatic makes this a static method, which data binding needs to call it as an adapter.
         */
        @JvmStatic
        @BindingAdapter("bind:imageUrl")
        fun loadImage(view: ImageView, profileImageUrl: String?) {
            // A failing URL shows default_icon; a null or blank URL clears the image.
            Picasso.with(view.context)
                .load(profileImageUrl?.takeIf { it.isNotBlank() })
                .error(R.drawable.default_icon)
                .into(view)
        }
    }
}
