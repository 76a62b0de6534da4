package animation

import android.animation.TimeInterpolator

/**
 * Eases the tab highlight into place: fast at the start, slowing to a stop on the new tab.
 */
class HighlightInterpolator : TimeInterpolator {
    override fun getInterpolation(input: Float): Float = 1f - (1f - input) * (1f - input)
}
