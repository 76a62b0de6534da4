/*
 * Runs visibility checks on list rows each time scrolling comes to rest. It walks the positions
 * the LinearLayoutManager reports as visible. Each holder that implements VisibilityAware is
 * highlighted if its visible ratio exceeds the upper threshold, or dimmed if it is at or below the
 * lower one.
 */
package more.adapter

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.visibility.VisibilityAware

class ItemVisibilityScrollListener(private val fullAlphaThreshold: Float,
                                   private val minVisibleRatio: Float
                                   ) : RecyclerView.OnScrollListener() {

    private fun dimItem(alpha: Float, item: VisibilityAware) {
        item.applyHighlight(false, alpha)
    }

    private fun highlightItem(alpha: Float, item: VisibilityAware) {
        item.applyHighlight(true, alpha)
    }

    /**
     * Requires a LinearLayoutManager, or the cast throws. Positions with no holder yield null and
     * are skipped.
     */
    fun updateVisibleItems(recyclerView: RecyclerView) {
        val llm = recyclerView.layoutManager as LinearLayoutManager
        val firstPos = llm.findFirstVisibleItemPosition()
        val lastPos = llm.findLastVisibleItemPosition()
        for (pos in firstPos..lastPos) {
            val vh = recyclerView.findViewHolderForLayoutPosition(pos)
            if (vh is VisibilityAware && vh.position() != RecyclerView.NO_POSITION) {
                // With thresholds 0.9 and 0.3, a ratio of 0.95 highlights and 0.2 dims. A ratio of
                // 0.5 triggers neither call.
                if (vh.visibleRatio() > fullAlphaThreshold) {
                    highlightItem(fullAlphaThreshold, vh)
                } else if (vh.visibleRatio() <= minVisibleRatio) {
                    dimItem(minVisibleRatio, vh)
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        val context = recyclerView.context
        // Skips the update while the hosting Activity is finishing or destroyed. A context that is
        // not an Activity always proceeds.
        if ((context as? Activity)?.isFinishing == true ||
                (context as? Activity)?.isDestroyed == true) {
            return
        }

        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                updateVisibleItems(recyclerView)
            }
        }
    }

}
