package styles

import androidx.compose.ui.graphics.Color
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint

/**
 * Blur styles for the haze effects of the branded views.
 */
object BlurStyles {
    /** A blur over the given background, tinted with the same colour at 70% so content shows through faintly. */
    fun tinted(backgroundColor: Color): HazeStyle =
        HazeStyle(backgroundColor = backgroundColor, tint = HazeTint(backgroundColor.copy(alpha = 0.7f)))
}
