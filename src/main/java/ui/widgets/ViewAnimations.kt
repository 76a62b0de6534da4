package ui.widgets

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Short show and hide animations for list rows: height expand/collapse and alpha fades.
 */
object ViewAnimations {

    private const val DURATION_MS = 250L

    /** Measures the view's wrapped height and grows it from 0 to that height. */
    fun expand(view: View) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec((view.parent as? View)?.width ?: 0, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val targetHeight = view.measuredHeight
        view.layoutParams.height = 0
        view.visibility = View.VISIBLE
        view.startAnimation(object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                view.layoutParams.height = if (interpolatedTime == 1f) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    (targetHeight * interpolatedTime).toInt()
                }
                view.requestLayout()
            }

            override fun willChangeBounds(): Boolean = true
        }.apply { duration = DURATION_MS })
    }

    /** Shrinks the view from its current height to 0, then hides it. */
    fun collapse(view: View) {
        val initialHeight = view.measuredHeight
        view.startAnimation(object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    view.visibility = View.GONE
                    view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    view.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean = true
        }.apply { duration = DURATION_MS })
    }

    /** Shows the view and fades it in from transparent. */
    fun fadeIn(view: View) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(DURATION_MS).setListener(null)
    }

    /** Fades the view out; at the end it is INVISIBLE when [keepSpace], else GONE. */
    fun fadeOut(view: View, keepSpace: Boolean) {
        view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction {
            view.visibility = if (keepSpace) View.INVISIBLE else View.GONE
        }
    }
}
