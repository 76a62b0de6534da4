package ui.widgets

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * Grows [view]'s touch area by [extraPx] on every side through a TouchDelegate on its parent; run
 * it once the view has been laid out.
 */
class TouchAreaExpander(private val view: View, private val extraPx: Int) : Runnable {
    override fun run() {
        val parent = view.parent as? View ?: return
        val bounds = Rect()
        view.getHitRect(bounds)
        bounds.inset(-extraPx, -extraPx)
        parent.touchDelegate = TouchDelegate(bounds, view)
    }
}
