// Stand-in for the PhotoView library (com.github.chrisbanes.photoview), written from the app's callers.
package com.github.chrisbanes.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/**
 * An image view whose picture can be zoomed (pinch, or double tap) up to [MAX_SCALE] and dragged
 * while zoomed. The scale type places the whole picture; zooming works on top of that. A click
 * listener hears single taps.
 */
open class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private var zoom: Matrix? = Matrix()
    private var fitScaleType: ScaleType = ScaleType.FIT_CENTER
    private var tapListener: OnClickListener? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            tapListener?.onClick(this@PhotoView)
            return tapListener != null
        }

        // Double tap here only switches between no zoom and twice the size. PhotoView instead
        // steps from its minimum scale to its medium scale (1.75 by default), then to its maximum,
        // then back.
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (currentScale() > 1f) {
                zoom?.reset()
                applyMatrix()
            } else {
                zoomBy(2f, e.x, e.y)
            }
            return true
        }

        // A drag here stops as soon as the finger lifts, while PhotoView also flings a zoomed
        // picture onward.
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (currentScale() <= 1f) return false
            zoom?.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }
    })

    init {
        super.setScaleType(ScaleType.MATRIX)
    }

    /**
     * A MATRIX type is silently ignored here, whereas PhotoView throws IllegalStateException for
     * it.
     */
    override fun setScaleType(scaleType: ScaleType?) {
        // The view draws through its matrix; the given type only says how the picture is placed.
        if (scaleType != null && scaleType != ScaleType.MATRIX) fitScaleType = scaleType
        applyMatrix()
    }

    override fun getScaleType(): ScaleType = fitScaleType

    override fun setOnClickListener(l: OnClickListener?) {
        tapListener = l
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        zoom?.reset()
        applyMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed, the parent is kept from intercepting here even at the picture's edge,
        // whereas PhotoView by default lets the parent take over a drag that reaches an edge.
        if (currentScale() > 1f) parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    private fun currentScale(): Float {
        val values = FloatArray(9)
        (zoom ?: return 1f).getValues(values)
        return values[Matrix.MSCALE_X]
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        val current = currentScale()
        val target = (current * factor).coerceIn(1f, MAX_SCALE)
        zoom?.postScale(target / current, target / current, focusX, focusY)
        applyMatrix()
    }

    /** The placed picture, zoomed and kept from leaving gaps at the edges while zoomed. */
    private fun applyMatrix() {
        val zoomMatrix = zoom ?: return
        val picture = drawable ?: return
        if (width == 0 || height == 0) return
        val base = Matrix()
        val pictureRect = RectF(0f, 0f, picture.intrinsicWidth.toFloat(), picture.intrinsicHeight.toFloat())
        val viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        base.setRectToRect(pictureRect, viewRect, toScaleToFit(fitScaleType))
        val shown = RectF(pictureRect)
        Matrix(base).apply { postConcat(zoomMatrix) }.mapRect(shown)
        val dx = when {
            shown.width() <= width -> viewRect.centerX() - shown.centerX()
            shown.left > 0 -> -shown.left
            shown.right < width -> width - shown.right
            else -> 0f
        }
        val dy = when {
            shown.height() <= height -> viewRect.centerY() - shown.centerY()
            shown.top > 0 -> -shown.top
            shown.bottom < height -> height - shown.bottom
            else -> 0f
        }
        if (currentScale() > 1f) zoomMatrix.postTranslate(dx, dy)
        base.postConcat(zoomMatrix)
        imageMatrix = base
    }

    private fun toScaleToFit(type: ScaleType): Matrix.ScaleToFit = when (type) {
        ScaleType.FIT_START -> Matrix.ScaleToFit.START
        ScaleType.FIT_END -> Matrix.ScaleToFit.END
        ScaleType.FIT_XY -> Matrix.ScaleToFit.FILL
        else -> Matrix.ScaleToFit.CENTER
    }

    companion object {
        const val MAX_SCALE = 3f
    }
}
