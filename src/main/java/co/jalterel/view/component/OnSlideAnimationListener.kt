/*
 * Callbacks for the start and end of a slide animation.
 */
package co.jalterel.view.component

/**
 * AnimationListener.
 * AnimationStart , AnimationEnd
 */
interface OnSlideAnimationListener {
    fun onAnimationStart()
    fun onAnimationEnd()
}
