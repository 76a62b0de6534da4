package visibility

/**
 * A list row whose share on screen is tracked: [getContentId] names its content (-1: not tracked),
 * [getVisibilityRatio] is the part of it now visible (0 to 1), and [setVisibility] tells it when it
 * crossed a tracked threshold.
 */
interface VisibilityAware {
    fun getContentId(): Int

    fun getVisibilityRatio(): Float

    fun setVisibility(visible: Boolean, ratio: Float)

    fun setVisibilityListener(listener: VisibilityListener?)
}
