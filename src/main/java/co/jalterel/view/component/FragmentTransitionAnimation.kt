/*
 * Picks fragment transition animations from the transit code a fragment reports. Each method
 * returns the animation it was passed, unchanged, when context is null or the transit code does
 * not match. Callers can therefore return the result straight from a fragment's animation
 * override. Modal and push load resource pairs from R.anim, and view flip builds a
 * ViewFlipAnimation from the activity.
 */
package co.jalterel.view.component

import android.app.Activity
import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentTransaction
import co.jalterel.R

interface FragmentTransitionAnimation {

    fun animationModal(context: Context?, transit: Int, enter: Boolean, nextAnim:Int, animation: Animation?): Animation? {
        if(context != null) {
            // OPEN and CLOSE load the same pair, so only enter decides: entering loads
            // transit_in_up and exiting loads transit_out_down.
            return when (transit) {
                FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> {
                    if (enter) AnimationUtils.loadAnimation(context, R.anim.transit_in_up)
                    else AnimationUtils.loadAnimation(context, R.anim.transit_out_down)
                }
                FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> {
                    if (enter) AnimationUtils.loadAnimation(context, R.anim.transit_in_up)
                    else AnimationUtils.loadAnimation(context, R.anim.transit_out_down)
                }
                else -> animation
            }
        } else {
            return animation
        }
    }


    fun animationPush(context:Context?, transit: Int, enter: Boolean, nextAnim:Int, animation: Animation?): Animation? {
        if(context != null) {
            // As in animationModal, OPEN and CLOSE behave alike: entering loads transit_in_slide
            // and exiting loads transit_out_slide.
            return when (transit) {
                FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> {
                    if (enter) AnimationUtils.loadAnimation(context, R.anim.transit_in_slide)
                    else AnimationUtils.loadAnimation(context, R.anim.transit_out_slide)
                }
                FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> {
                    if (enter) AnimationUtils.loadAnimation(context, R.anim.transit_in_slide)
                    else AnimationUtils.loadAnimation(context, R.anim.transit_out_slide)
                }
                else -> animation
            }
        } else {
            return animation
        }
    }

    fun animationViewFlip(context:Activity?, transit: Int, enter: Boolean, nextAnim:Int, animation: Animation?): Animation? {
        if(context != null) {
            return when (transit) {
                // Only transit value 65536 builds a ViewFlipAnimation, which is passed enter.
                // Every other value, including OPEN and CLOSE, falls back to the given animation.
                65536 -> {
                    ViewFlipAnimation(context, enter)
                }
                else -> animation
            }
        } else {
            return animation
        }
    }

}
