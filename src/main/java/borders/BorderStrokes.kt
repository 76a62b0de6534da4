package borders

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Outlines of the bordered boxes: the surface box draws its border along the shape given here.
 */
object BorderStrokes {
    /** The outline of a tertiary (secondary-action) box: all corners rounded by cornerRadius. */
    fun tertiary(cornerRadius: Dp): Shape = RoundedCornerShape(cornerRadius)
}
