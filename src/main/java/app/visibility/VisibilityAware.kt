package app.visibility

/**
 * A list row that knows how much of it is on screen and can be highlighted or dimmed for it.
 */
interface VisibilityAware {
    fun applyHighlight(highlight: Boolean, alpha: Float)

    fun visibleRatio(): Float

    fun position(): Int

    fun setVisibilityListener(listener: VisibilityListener)
}
