/*
 * Builds a name label and three stacked circular images for one user, loads the icon with Glide as
 * a circle crop, and refreshes them from later user data. The circles and views lists are lazy, so
 * they are built only after every property initializer has run. updateUser reloads the icon only
 * when its URL changes.
 */
package co.jalterel.view.layout

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import co.jalterel.R
import co.jalterel.data.model.BonxUser
import co.jalterel.data.model.UserStatus
import co.jalterel.utils.CustomGlideApp
import co.jalterel.utils.RuntimeChecker
import co.jalterel.view.component.TalkingMaskAnimation
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * Responsible for initializing child components and updating content.
 * The component can be accessed directly as a member variable
 * or can access a list of allowed targets.
 */
internal class Components(private val context: Context, user: BonxUser) {

    val circles: List<ImageView> by lazy { listOf(iconImage, talkingMaskImage, offlineMaskImage) }

    val views: List<View> by lazy { listOf(nameText, iconImage, talkingMaskImage, offlineMaskImage) }

    val talkingMaskAnimation = TalkingMaskAnimation()

    val nameText = TextView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text = user.nickname
        gravity = Gravity.CENTER
        setShadowLayer(1f, 1f, 1f, ContextCompat.getColor(context, R.color.gray))
        alpha = 0f
    }

    val iconImage = ImageView(context)

    var iconUrl: String? = user.getUserIconUrl()

    /**
     * This block runs in declaration order, after iconImage and iconUrl are set but before either
     * mask image exists.
     */
    init {
        loadIcon(iconUrl)
    }

    val talkingMaskImage = ImageView(context).apply {
        // Both mask images take the user id, converted to Int, as their view id.
        id = user.id.toInt()
        setImageResource(R.drawable.talking_icon_mask)
        // The talking mask animation is not started during UI test runs.
        if (!RuntimeChecker.isRunningUITest()) startAnimation(talkingMaskAnimation)
    }

    val offlineMaskImage = ImageView(context).apply {
        id = user.id.toInt()
        setImageResource(R.drawable.user_icon_offline_mask)
        // The offline mask shows for every status other than CONNECTED.
        visibility = if (user.status == UserStatus.CONNECTED) View.GONE else View.VISIBLE
    }

    /**
     * Update content if it has been changed
     * @param user [BonxUser]
     */
    fun updateUser(user: BonxUser) {
        nameText.text = user.nickname

        val url = user.getUserIconUrl()
        // Comparing URLs avoids a new Glide load on every update. A change to or from null also
        // triggers a load.
        if (iconUrl != url) {
            iconUrl = url
            loadIcon(iconUrl)
        }

        offlineMaskImage.visibility = if (user.status == UserStatus.CONNECTED) View.GONE else View.VISIBLE
    }

    /**
     * A null or failing URL shows the error drawable, which is default_icon unless another one is
     * passed.
     */
    private fun loadIcon(url: String?, @DrawableRes errorDrawableId: Int = R.drawable.default_icon) {
        CustomGlideApp.with(context)
            .load(url)
            .error(errorDrawableId)
            .dontAnimate()
            .transform(CircleCrop())
            .into(iconImage)
    }

    companion object {
        const val TAG = "CircularMenuComponents"
    }
}
