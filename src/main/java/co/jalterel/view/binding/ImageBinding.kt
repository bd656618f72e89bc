/*
 * Data binding adapters for room images and the favorite star. The two image adapters load a URL
 * into the ImageView through Glide without animation, and the third picks one of two star
 * drawables.
 */
package co.jalterel.view.binding

import android.widget.ImageView
import androidx.core.view.doOnNextLayout
import androidx.databinding.BindingAdapter
import co.jalterel.R
import co.jalterel.utils.CustomGlideApp
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

@BindingAdapter("roomBackground")
fun ImageView.setRoomBackgroundImage(imageUrl: String?) {
  // A null URL returns at once, so the view keeps whatever image it already shows.
  if (imageUrl == null) return

  // A zero width or height means layout has not measured the view yet, so the same URL is retried
  // once from the doOnNextLayout callback.
  if (measuredWidth <= 0 || measuredHeight <= 0) {
    // Not measured yet; loaded again after the next layout
    doOnNextLayout { setRoomBackgroundImage(imageUrl) }
  } else {
    CustomGlideApp.with(context)
        .load(imageUrl)
        .dontAnimate()
        .centerCrop()
        .into(this)
  }
}

@BindingAdapter("roomIcon")
fun ImageView.setRoomIconImage(imageUrl: String?) {
  if (imageUrl == null) return

  val options = RequestOptions()
  // Center crop runs first and the corners are rounded afterwards; Glide's RoundedCorners radius
  // is given in pixels.
  options.transforms(CenterCrop(), RoundedCorners(4))

  CustomGlideApp.with(context)
      .load(imageUrl)
      .dontAnimate()
      .apply(options)
      .into(this)
}

@BindingAdapter("isFavorited")
fun ImageView.setFavoriteImage(isFavorite: Boolean) {
  // The two branches cover both Boolean values, so every call sets exactly one star drawable.
  if (!isFavorite) {
    setImageResource(R.drawable.like_star_off)

  } else if (isFavorite) {
    setImageResource(R.drawable.like_star_on)
  }

}
