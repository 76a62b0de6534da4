/*
 * Swipe-to-refresh layout that checks only ACTION_CANCEL events. If the cancelled pointer does not
 * map to an index in [0, pointerCount), the event is logged and dropped. Every other action goes
 * straight to SwipeRefreshLayout.
 */
package com.britezo.ovia.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import timber.log.Timber

/**
 * SwipeRefreshLayout that validates  pointerIndex  before calling super.onTouchEvent
 */
class FixedSwipeRefreshLayout : SwipeRefreshLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            // findPointerIndex returns -1 when the id is not found, so -1 takes the else branch.
            val index = ev.findPointerIndex(ev.getPointerId(ev.actionIndex))

            return when (index) {
                in 0 until ev.pointerCount -> super.onTouchEvent(ev)
                else -> {
                    Timber.w("Got ACTION_CANCEL event but have an invalid pointer index:%d", index)
                    // Returning false reports the event as not consumed.
                    false
                }
            }
        } else {
            return super.onTouchEvent(ev)
        }
    }
}
