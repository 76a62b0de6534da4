/*
 * Draws the header of the section at the top of a RecyclerView over the list, so it stays pinned
 * while the list scrolls. For the first visible item, onDrawOver walks back to the nearest header
 * position. It builds and binds that header once through the adapter and measures it. It then
 * draws it at the top, or shifted up when the next header touches it. The cached header holder is
 * cleared on adapter changes and layout changes, and its bottom edge is also used to swallow
 * touches that land on the pinned header.
 */
package ui.widgets

import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.withTranslation
import androidx.recyclerview.widget.RecyclerView

/**
 * skipFirst suppresses the pinned header while adapter position 0 is the top child. isHeader is
 * asked for adapter positions.
 */
class StickyHeaderDecoration(
    recyclerView: RecyclerView,
    private val skipFirst: Boolean,
    private val isHeader: (Int) -> Boolean,
) :
    RecyclerView.ItemDecoration() {
    /**
     * Pairs a header adapter position with its detached view holder. It is reused while both the
     * position and the view type match.
     */
    private var cachedHeader: Pair<Int, RecyclerView.ViewHolder>? = null

    init {
        // The observer is only registered if an adapter is already set when the decoration is
        // built.
        recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                cachedHeader = null
            }
        })

        // Any size change invalidates the cache, because the header was measured against the old
        // parent size.
        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                cachedHeader = null
            }
        })

        // Swallow touches that land on the sticky header drawn over the list
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(
                rv: RecyclerView,
                e: MotionEvent
            ): Boolean {
                if (e.action == MotionEvent.ACTION_DOWN) {
                    val eventY = e.y
                    // With no cached header the limit is 0, so only touches at y <= 0 are
                    // swallowed; with a 48px header, a down event at y = 30 is consumed.
                    if (eventY <= cachedHeader?.second?.itemView?.bottom ?: 0) {
                        return true
                    }
                }
                return false
            }
        })
    }

    private fun drawView(canvas: Canvas, view: View) {
        canvas.withTranslation(0f, 0f) {
            view.draw(this)
        }
    }

    /**
     * The width is fixed to the parent width and the height is unspecified, so the header takes
     * its natural height. It is laid out at 0,0 so that drawing starts at the canvas top.
     */
    private fun measureAndLayout(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec =
            ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.paddingLeft + parent.paddingRight,
                view.layoutParams.width
            )
        val childHeightSpec =
            ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.paddingTop + parent.paddingBottom,
                view.layoutParams.height
            )
        view.measure(childWidthSpec, childHeightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /**
     * Returns the first child whose decorated bounds, margins included, contain y, with the top
     * edge inclusive and the bottom edge exclusive; returns null if none does.
     */
    private fun RecyclerView.findChildAtY(y: Int): View? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val rect = Rect()
            getDecoratedBoundsWithMargins(child, rect)
            if (rect.bottom > y && rect.top <= y) {
                return child
            }
        }
        return null
    }

    /**
     * Falls back to 0 when no header is found at or above the position.
     */
    private fun findHeaderPosition(position: Int): Int {
        for (p in position downTo 0) {
            if (isHeader(p)) return p
        }
        return 0
    }

    private fun getHeaderView(
        position: Int, parent: RecyclerView
    ): View? {
        val adapter = parent.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return null
        val headerPosition = findHeaderPosition(position)
        val type = adapter.getItemViewType(headerPosition)
        // A new holder is created and bound only when the header position or its view type differs
        // from the cached one.
        return if (cachedHeader?.first != headerPosition || cachedHeader?.second?.itemViewType != type) {
            val viewHolder = adapter.createViewHolder(parent, type)
            adapter.onBindViewHolder(viewHolder, headerPosition)
            with(measureAndLayout(parent, viewHolder.itemView)) {
                cachedHeader = headerPosition to viewHolder
                viewHolder
            }
            viewHolder.itemView
        } else {
            cachedHeader?.second?.itemView
        }
    }

    private fun drawPushedHeader(
        canvas: Canvas,
        currentHeader: View,
        nextHeader: View
    ) {
        // For example, if the next header's top is at 30 and the current header is 48 high, the
        // offset is -18. The pinned header then slides up so that its bottom meets the next
        // header.
        val offset = (nextHeader.top - currentHeader.height).toFloat()
        canvas.withTranslation(0f, offset) {
            currentHeader.draw(this)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Child 0 is the topmost laid-out child, whose section decides which header is pinned.
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // Nothing is drawn while the top child has no adapter position, or while the first item is
        // showing and skipFirst is set; the latter also drops the cache.
        if (topChildPosition == RecyclerView.NO_POSITION || (skipFirst && topChildPosition == 0)) {
            if (skipFirst && topChildPosition == 0) cachedHeader = null
            return
        }
        val currentHeader = getHeaderView(topChildPosition, parent) ?: return
        // Looks for the child directly under the pinned header's bottom edge; if that child is
        // itself a header, the pinned one is pushed up.
        val childInContact = parent.findChildAtY(currentHeader.bottom) ?: return

        when {
            isHeader(parent.getChildAdapterPosition(childInContact)) -> drawPushedHeader(
                c, currentHeader, childInContact
            )

            else -> drawView(c, currentHeader)
        }
    }
}
