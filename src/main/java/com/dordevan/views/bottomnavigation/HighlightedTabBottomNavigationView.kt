/*
 * Draws a filled rectangle, indicatorHeight tall, under the selected tab of a bottom navigation
 * bar and slides it when the selection changes. The view registers itself as the bar's selection
 * listener and fans each selection out to a list of listeners. One internal listener maps the item
 * to its index and calls moveHighlightTo, which turns the tab view's bounds into a rectangle. That
 * rectangle is set at once or animated through the four setters, each of which mutates
 * highlightRect and schedules a redraw. Badge helpers show, hide and query a badge image inside a
 * view looked up by id.
 */
package com.dordevan.views.bottomnavigation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.Keep
import animation.HighlightInterpolator
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener
import resources.R

/**
 * Draws a highlight rectangle behind the currently selected tab.
 */
open class HighlightedTabBottomNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BottomNavigationView(context, attrs, defStyleAttr),
    OnNavigationItemSelectedListener {
    /**
     * Last requested tab, kept even while detached so that attaching can restore the highlight.
     */
    private var selectedIndex = 0
    /**
     * Held so a new animation can cancel one still running.
     */
    private var highlightAnimator: AnimatorSet? = null
    private var highlightRect = Rect()
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private var menuView: BottomNavigationMenuView? = null
    /**
     * Receives every selection through onNavigationItemSelected; outside callers join via
     * setOnNavigationItemSelectedListener.
     */
    private var listeners = ArrayList<OnNavigationItemSelectedListener>()
    /**
     * Keeps the index callback from being added again when the view is re-attached.
     */
    private var selectionCallbackAdded = false

    // Height of indicator
    private var indicatorHeight: Int = 0

    private fun addListener(listener: OnNavigationItemSelectedListener) {
        listeners.add(listener)
    }

    private fun addSelectionCallback(onSelected: (position: Int) -> Unit) {
        // Scans all items and reports the matching index, so the third item gives 2. It returns
        // false, so it casts no vote on whether the item shows as selected.
        addListener { item ->
            val s = menu.size()
            if (s > 0) {
                var i = 0
                do {
                    if (menu.getItem(i) == item) {
                        onSelected(i)
                    }
                    i++
                } while (i < s)
            }
            false
        }
    }

    private fun animateHighlightTo(rect: Rect) {
        // Cancelling first stops an older animation from still writing the same rect fields.
        highlightAnimator?.cancel()
        val animator = AnimatorSet()
        // ObjectAnimator finds setRectLeft and the other setters by these property names, so the
        // strings must match them; each edge animates from the current rect to the target.
        animator.playTogether(
            ObjectAnimator.ofInt(this, "rectLeft", highlightRect.left, rect.left),
            ObjectAnimator.ofInt(this, "rectRight", highlightRect.right, rect.right),
            ObjectAnimator.ofInt(this, "rectTop", highlightRect.top, rect.top),
            ObjectAnimator.ofInt(this, "rectBottom", highlightRect.bottom, rect.bottom)
        )
        animator.interpolator = HighlightInterpolator()
        animator.duration = this.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        animator.start()
        highlightAnimator = animator
    }

    private fun applyHighlightRect(rect: Rect) {
        this.highlightRect = rect
        // postInvalidate lets onDraw pick up the new rect and may be called from any thread.
        postInvalidate()
    }

    /**
     * Looks up the view whose id equals index and returns true only when its badge exists and is
     * VISIBLE.
     */
    fun hasBadge(index: Int): Boolean = findViewById<FrameLayout>(index)?.findViewById<View>(R.id.updates_badge)?.visibility == View.VISIBLE

    fun hideBadge(index: Int) {
        // INVISIBLE keeps the badge's layout space, and setBadge can show it again.
        findViewById<FrameLayout>(index)?.findViewById<View>(R.id.updates_badge)?.visibility = View.INVISIBLE
    }

    /**
     * Called when the highlighted tab changes (before the animation completes).
     * @param index the selected tab index
     * @param animate indicating if highlight transition should be animated
     */
    protected fun moveHighlightTo(index: Int, animate: Boolean = false) {
        this.selectedIndex = index
        menuView?.also {
            // With no tabs or an index past the last one, nothing is drawn or changed, though
            // selectedIndex is already stored.
            if (it.childCount < 1 || index >= it.childCount) {
                return
            }
            var selectedTabView = it.getChildAt(index)
            // Tab bounds are relative to the menu view, so adding its left gives this view's
            // coordinates: with the menu at 0 and tab 2 spanning 240 to 360, the rect becomes
            // (240, 0, 360, indicatorHeight).
            val selectedLeft = selectedTabView.left + it.left
            val selectedRight = selectedTabView.right + it.left
            val middle = Rect(selectedLeft, 0, selectedRight, indicatorHeight)
            if (animate) {
                animateHighlightTo(middle)
            } else {
                applyHighlightRect(middle)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // If several children match, the last one wins.
            if (child is BottomNavigationMenuView) {
                menuView = child
            }
        }
        if (!selectionCallbackAdded) {
            addSelectionCallback { position -> moveHighlightTo(position, true) }
            selectionCallbackAdded = true
        }
        // Deferred with post so the tab bounds are read after attaching; the highlight is applied
        // without animation.
        post {
            moveHighlightTo(selectedIndex)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // With no menu view, moveHighlightTo only records the index until the next attach.
        menuView = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // onDraw runs before the children are drawn, so the rect sits beneath the tab views.
        canvas.drawRect(highlightRect, paint)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean =
        listeners.map {
            it.onNavigationItemSelected(item)
        }.any { it }

    fun setBadge(index: Int) {
        // Reuses an existing badge by making it visible. Otherwise it adds an ImageView with the
        // badge id at child position 1 of the view whose id is index.
        findViewById<FrameLayout>(index)?.apply {
            findViewById<View>(R.id.updates_badge)?.also {
                it.visibility = View.VISIBLE
            } ?: run {
                ImageView(this@HighlightedTabBottomNavigationView.context).also {
                    it.setImageResource(R.drawable.ic_badge)
                }.also {
                    it.id = R.id.updates_badge
                    this.addView(it, 1)
                }
            }
        }
    }

    override fun setOnNavigationItemSelectedListener(listener: OnNavigationItemSelectedListener?) {
        // Adds rather than replaces, and ignores null, because the base class keeps this view as
        // its actual listener.
        listener?.let { addListener(it) }
    }

    /**
     * Kept by name for ObjectAnimator's lookup; each of these setters mutates highlightRect in
     * place and redraws.
     */
    @Keep
    fun setRectBottom(bottom: Int) {
        highlightRect.bottom = bottom
        applyHighlightRect(highlightRect)
    }

    @Keep
    fun setRectLeft(left: Int) {
        highlightRect.left = left
        applyHighlightRect(highlightRect)
    }

    @Keep
    fun setRectRight(right: Int) {
        highlightRect.right = right
        applyHighlightRect(highlightRect)
    }

    @Keep
    fun setRectTop(top: Int) {
        highlightRect.top = top
        applyHighlightRect(highlightRect)
    }

    init {
        // Must go to super, since the override here would only add this view to its own list.
        super.setOnNavigationItemSelectedListener(this)

        // Without attributes the indicator has zero height and a transparent color, so nothing
        // shows.
        if (attrs == null) {
            paint.color = Color.TRANSPARENT
            indicatorHeight = 0
        } else {
            // Values come from the attributes, then the theme's style attribute, then the default
            // style; missing values fall back to a height of 0 and color 0.
            context.obtainStyledAttributes(
                attrs,
                R.styleable.HighlightedTabBottomNavigationView,
                R.attr.highlightedTabBottomNavigationViewStyle,
                R.style.HighlightedTabBottomNavigationView
            )
                .apply {
                    indicatorHeight = getDimensionPixelOffset(R.styleable.HighlightedTabBottomNavigationView_indicatorHeight, 0)
                    paint.color = getColor(R.styleable.HighlightedTabBottomNavigationView_highlightColor, 0)
                }.recycle()
        }
    }
}
