/*
 * Replaces the Material button's show and hide with a vertical slide. When visible, translationY
 * is 0; when hidden, the button is shifted down by its own height plus its bottom margin, which
 * moves it fully below its layout slot. Both calls go through updateTranslation, which keeps the
 * visible flag. If the view has not been laid out yet, updateTranslation defers the work to a
 * one-shot pre-draw listener.
 */
package com.britezo.ovia.ui.view.fab

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

class FloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.google.android.material.floatingactionbutton.FloatingActionButton(context, attrs, defStyleAttr) {
    private val interpolator: Interpolator = AccelerateDecelerateInterpolator()
    var visible = true

    private fun updateTranslation(
        visible: Boolean,
        animated: Boolean = true,
        force: Boolean = false
    ) {
        // Repeated calls with the same state do nothing unless forced; the deferred retry passes
        // force because visible was already set before it deferred.
        if (this.visible == visible && !force) {
            return
        }
        this.visible = visible
        val height = height
        // Height is 0 before layout, so the offset would be wrong here; force keeps the retry from
        // deferring a second time.
        if (height == 0 && !force && viewTreeObserver.isAlive
        ) {
            // Not laid out yet: retry once the view is about to be drawn
            viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        if (viewTreeObserver.isAlive) {
                            viewTreeObserver.removeOnPreDrawListener(this)
                        }
                        updateTranslation(visible, animated, true)
                        return true
                    }
                }
            )
            return
        }
        val target = if (visible) {
            0
        } else {
            // Example: a height of 56 and a bottomMargin of 16 give a target of 72 pixels below
            // the resting position.
            height + getMarginBottom()
        }
        if (animated) {
            animate()
                .setInterpolator(interpolator)
                .setDuration(200)
                .translationY(target.toFloat())
        } else {
            translationY = target.toFloat()
        }
    }

    override fun show() {
        updateTranslation(true)
    }

    override fun hide() {
        updateTranslation(false)
    }

    private fun getMarginBottom(): Int {
        val marginParams = layoutParams as? ViewGroup.MarginLayoutParams
        return marginParams?.bottomMargin ?: 0
    }

    companion object
}
