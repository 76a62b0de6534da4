// Stand-in for the FancyShowCaseView library (me.toptas.fancyshowcase), written from the app's callers.
package me.toptas.fancyshowcase

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import me.toptas.fancyshowcase.listener.OnViewInflateListener

/**
 * A show case: an overlay over the whole activity that dims everything except a circle around the
 * focused view, and shows a custom layout. A touch closes it when closeOnTouch is set; a touch on
 * the focused view goes through to that view when enableTouchOnFocusedView is set.
 */
@SuppressLint("ViewConstructor")
class FancyShowCaseView private constructor(
    private val activity: Activity,
    private val focusView: View?,
    private val touchOnFocusedView: Boolean,
    private val closeOnTouch: Boolean,
    customViewRes: Int,
    viewInflateListener: OnViewInflateListener?
) : FrameLayout(activity) {

    /** Told once this case is hidden; the queue uses it to show its next case. */
    internal var onDismissed: (() -> Unit)? = null

    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(190, 0, 0, 0) }
    private val focusRect = RectF()

    init {
        tag = TAG
        setWillNotDraw(false)
        isClickable = true
        if (customViewRes != 0) {
            val customView = LayoutInflater.from(activity).inflate(customViewRes, this, false)
            addView(customView)
            viewInflateListener?.onViewInflated(customView)
        }
    }

    /** Puts the overlay over the activity, unless another show case is already showing. */
    fun show() {
        if (isVisible(activity)) return
        val root = activity.window.decorView as ViewGroup
        root.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun hide() {
        (parent as? ViewGroup)?.removeView(this)
        onDismissed?.invoke()
        onDismissed = null
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val target = focusView ?: return
        val targetLocation = IntArray(2)
        val ownLocation = IntArray(2)
        target.getLocationInWindow(targetLocation)
        getLocationInWindow(ownLocation)
        val x = (targetLocation[0] - ownLocation[0]).toFloat()
        val y = (targetLocation[1] - ownLocation[1]).toFloat()
        focusRect.set(x, y, x + target.width, y + target.height)
    }

    override fun onDraw(canvas: Canvas) {
        val dim = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            if (focusView != null && !focusRect.isEmpty) {
                val radius = Math.hypot(focusRect.width().toDouble(), focusRect.height().toDouble()).toFloat() / 2f
                addCircle(focusRect.centerX(), focusRect.centerY(), radius, Path.Direction.CW)
            }
        }
        canvas.drawPath(dim, dimPaint)
        super.onDraw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_DOWN) return true
        if (touchOnFocusedView && focusView != null && focusRect.contains(event.x, event.y)) {
            // Not consumed, so the touch reaches the focused view below the overlay.
            hide()
            return false
        }
        if (closeOnTouch) hide()
        return true
    }

    class Builder(private val activity: Activity) {
        private var focusView: View? = null
        private var touchOnFocusedView = false
        private var closeOnTouch = true
        private var customViewRes = 0
        private var viewInflateListener: OnViewInflateListener? = null

        fun focusOn(view: View): Builder = apply { focusView = view }

        fun enableTouchOnFocusedView(enable: Boolean): Builder = apply { touchOnFocusedView = enable }

        fun closeOnTouch(close: Boolean): Builder = apply { closeOnTouch = close }

        fun customView(layoutResource: Int, listener: OnViewInflateListener?): Builder = apply {
            customViewRes = layoutResource
            viewInflateListener = listener
        }

        fun build(): FancyShowCaseView =
            FancyShowCaseView(activity, focusView, touchOnFocusedView, closeOnTouch, customViewRes, viewInflateListener)
    }

    companion object {
        private const val TAG = "FancyShowCaseView"

        private fun current(activity: Activity): FancyShowCaseView? =
            activity.window?.decorView?.findViewWithTag<View>(TAG) as? FancyShowCaseView

        /** Whether a show case is showing over this activity. */
        @JvmStatic
        fun isVisible(activity: Activity): Boolean = current(activity) != null

        /** Hides the show case showing over this activity, if any. */
        @JvmStatic
        fun hideCurrent(activity: Activity) {
            current(activity)?.hide()
        }
    }
}
