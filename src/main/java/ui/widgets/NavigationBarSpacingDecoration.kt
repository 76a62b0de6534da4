package ui.widgets

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Pads the bottom of a list's last item by the height of the system navigation bar, so the end of
 * the list can be scrolled clear of the bar when the app draws behind it.
 */
class NavigationBarSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position != state.itemCount - 1) {
            return
        }
        val insets = ViewCompat.getRootWindowInsets(parent) ?: return
        outRect.bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    }
}
