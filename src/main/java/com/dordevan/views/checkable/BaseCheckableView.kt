/*
 * A base for checkable custom views that holds check state as a float progress from 0 to 1, which
 * subclasses draw from. Appearance properties go through ViewProperty, so a new text, size or
 * color is copied into the shared paints and then triggers a relayout or a redraw. setChecked
 * jumps progress at once, while setCheckedAnimated (used by performClick) runs a shared
 * ValueAnimator toward the target. touchFeedbackDrawable is lateinit, so applyColors must assign
 * it before the hotspot, drawable-state and jump overrides read it. Accessibility reports the view
 * as a CompoundButton, and the checked flag is saved through SavedState.
 */
package com.dordevan.views.checkable

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.os.Parcel
import android.os.Parcelable
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.SoundEffectConstants
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.AnimationUtils
import android.widget.Checkable
import android.widget.CompoundButton

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import fonts.FontResources

import kotlin.properties.ObservableProperty

abstract class BaseCheckableView : View, Checkable {

    /**
     * Falls back to Typeface.DEFAULT when getFont returns null.
     */
    protected val font = ResourcesCompat.getFont(context, FontResources.checkableFont) ?: Typeface.DEFAULT

    protected val outlinePaint: Paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }
    protected val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = font
    }
    protected val accentBgPaint: Paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    protected val tickPath = Path()
    protected val tickBgPaint: Paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    protected val tickStrokePaint: Paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    // Property that re-lays out or redraws the view whenever its value changes.
    protected fun <T> viewProperty(
        initialValue: T,
        requiresLayout: Boolean = false,
        onChange: ((T) -> Unit)? = null
    ): ObservableProperty<T> = ViewProperty(initialValue, onChange, requiresLayout, this)

    /**
     * onChange hooks push the value into a paint before the redraw is posted; properties without a
     * hook, such as checkedTextColor or colorAccentDark, only trigger a redraw, so subclasses must
     * read them at draw time.
     */
    var defaultOutlineColor: Int by viewProperty(0) { setOutlineColor(this, it) }
    var defaultTextColor: Int by viewProperty(0) { setTextColor(this, it) }
    var checkedTextColor: Int by viewProperty(0)
    var colorAccentDark: Int by viewProperty(0)
    /**
     * Passing true makes changes call requestLayout instead of only invalidating, since text and
     * icon dimensions affect measurement.
     */
    var text: CharSequence by viewProperty("", true)
    var textSize: Float by viewProperty(0f, true) { setTextPaintSize(this, it) }
    var iconText: CharSequence by viewProperty("", true)
    var maxIconSize: Int by viewProperty(0, true)
    var iconHeight: Int by viewProperty(0, true)
    var iconWidth: Int by viewProperty(0, true)
    var checkedIconColor: Int by viewProperty(0)
    var colorAccentLight: Int by viewProperty(0) { setAccentBgColor(this, it) }
    var outlineWidth: Float by viewProperty(0f) { setOutlineStrokeWidth(this, it) }
    var outlineCornerRadius: Float? by viewProperty<Float?>(null)

    protected var verticalPadding = 0
    protected var horizontalPadding = 0
    protected var iconPadding = 0
    protected var tickSize = 0
    protected var tickOffset = 0f

    lateinit var touchFeedbackDrawable: Drawable
    protected lateinit var textLayout: StaticLayout
    var tickStrokeColor: Int by viewProperty(0)
    protected var icon: Drawable? = null

    /**
     * Built on first use and reused for every animated transition, so starting a new transition
     * cancels the one in flight.
     */
    private val progressAnimator by lazy { createProgressAnimator(context) }

    private val a11yClassName: String get() = CompoundButton::class.java.name

    /**
     * 0 is unchecked and 1 is checked; during an animation each frame sets an intermediate value.
     */
    protected abstract var progress: Float

    /**
     * Target state, always 0f or 1f; isChecked reads this rather than progress, so the new state
     * is reported as soon as an animation starts.
     */
    private var checkedProgress = 0f

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        clipToOutline = true

        isClickable = true
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        touchFeedbackDrawable.setHotspot(x, y)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        touchFeedbackDrawable.state = drawableState
    }

    /**
     * Exact float comparison holds because checkedProgress is only ever assigned 0f or 1f.
     */
    override fun isChecked() = checkedProgress == 1f

    fun applyColors(
        @ColorInt colorAccentDark: Int,
        @ColorInt colorAccentLight: Int,
        @ColorInt checkedTextColor: Int,
        @ColorInt checkedIconColor: Int?
    ) {
        this.colorAccentDark = colorAccentDark
        this.colorAccentLight = colorAccentLight
        this.checkedTextColor = checkedTextColor
        // A null icon color falls back to the checked text color.
        this.checkedIconColor = checkedIconColor ?: checkedTextColor
        // A new ripple is built on each call; its callback, bounds and state are set so it can
        // invalidate this view and matches the current press state. Bounds use the current width
        // and height, so a call before layout gives 0x0 bounds.
        touchFeedbackDrawable =
            RippleDrawable(ColorStateList.valueOf(colorAccentLight), null, null).apply {
                callback = this@BaseCheckableView
                setBounds(0, 0, width, height)
                state = drawableState
            }
    }

    /**
     * Fits the drawable's longer side to maxIconSize while keeping its aspect ratio. Example: a
     * 48x96 drawable with maxIconSize 24 has ratio 0.5, so height becomes 24, scale 0.25, and
     * width 12. Setting iconWidth and iconHeight requests a layout through their delegates.
     */
    protected fun setIconFromResource(@DrawableRes resId: Int) {
        icon = ContextCompat.getDrawable(context, resId)?.apply {
            val iconRatio =
                intrinsicWidth / intrinsicHeight.toFloat()
            if (iconRatio < 1) {
                iconHeight = maxIconSize
                val scale = iconHeight / intrinsicHeight.toFloat()
                iconWidth = (intrinsicWidth * scale).toInt()
            } else {
                iconWidth = maxIconSize
                val scale = iconWidth / intrinsicWidth.toFloat()
                iconHeight = (intrinsicHeight * scale).toInt()
            }
            setBounds(0, 0, iconWidth, iconHeight)
        }
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        touchFeedbackDrawable.jumpToCurrentState()
    }

    /**
     * textLayout is lateinit, so this must run before anything reads it; the whole text is laid
     * out at the given width.
     */
    protected fun buildTextLayout(@Px textWidth: Int) {
        textLayout = StaticLayout.Builder.obtain(
            text,
            0,
            text.length,
            textPaint,
            textWidth
        ).build()
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(event)
        event.className = a11yClassName
        event.isChecked = isChecked
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.className = a11yClassName
        info.isCheckable = true
        info.isChecked = isChecked
        info.isClickable = isClickable
        // Empty text leaves the node's text unset.
        if (text.isNotEmpty()) {
            info.text = text
        }
    }

    /**
     * Saves the target state rather than the animation progress, so a save mid-animation records
     * where the animation was heading.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(
            super.onSaveInstanceState()!!
        )
            .apply { checked = isChecked }
    }

    override fun performClick(): Boolean {
        // Toggled before super.performClick so click listeners already see the new isChecked
        // value.
        setCheckedAnimated(!isChecked, null)

        val handled = super.performClick()
        if (!handled) {
            // View only makes a sound effect if the onClickListener was
            // called, so we'll need to make one here instead.
            playSoundEffect(SoundEffectConstants.CLICK)
        }

        return handled
    }

    override fun setChecked(checked: Boolean) {
        // Listeners are removed before cancel so the previous transition's end handler cannot
        // overwrite progress or invoke its stale callback.
        progressAnimator.apply {
            removeAllListeners()
            removeAllUpdateListeners()
            cancel()
        }
        this.checkedProgress = if (checked) 1f else 0f
        progress = checkedProgress
    }

    override fun toggle() {
        // Goes through setChecked, so toggle changes state without animating.
        isChecked = !isChecked
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Lets the ripple's invalidation requests reach this view.
        return super.verifyDrawable(who) || who === touchFeedbackDrawable
    }

    /**
     * Writes the superclass state and then the checked flag as 1 or 0; the parcel constructor
     * reads them back in the same order.
     */
    class SavedState : BaseSavedState {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }

        var checked = false

        constructor(state: Parcelable) : super(state)
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(if (checked) 1 else 0)
        }

        constructor(parcel: Parcel) : super(parcel) {
            checked = parcel.readInt() == 1
        }
    }

    companion object {
        @JvmStatic
        private fun createProgressAnimator(context: Context) = ValueAnimator.ofFloat().apply {
            interpolator = AnimationUtils.loadInterpolator(
                context, android.R.interpolator.fast_out_slow_in
            )
        }

        @JvmStatic
        private fun updateProgressFromAnimator(fieldView: BaseCheckableView, animator: ValueAnimator) {
            // The cast holds because the animator is created with ofFloat.
            fieldView.progress = animator.animatedValue as Float
        }

        @JvmStatic
        private fun setTextPaintSize(fieldView: BaseCheckableView, textSize: Float) {
            fieldView.textPaint.textSize = textSize
        }

        @JvmStatic
        private fun setAccentBgColor(fieldView: BaseCheckableView, @ColorInt color: Int) {
            fieldView.accentBgPaint.color = color
        }

        @JvmStatic
        private fun setOutlineColor(fieldView: BaseCheckableView, @ColorInt color: Int) {
            fieldView.outlinePaint.color = color
        }

        @JvmStatic
        private fun setTextColor(fieldView: BaseCheckableView, @ColorInt color: Int) {
            fieldView.textPaint.color = color
        }

        @JvmStatic
        private fun setOutlineStrokeWidth(fieldView: BaseCheckableView, width: Float) {
            fieldView.outlinePaint.strokeWidth = width
        }
    }

    /**
     * Returns without invoking callback when progress already equals the target. Otherwise the
     * animator restarts from the current progress, so reversing mid-animation continues from where
     * it was: unchecking at 0.6 animates 0.6 to 0 over 250 ms. Duration depends only on direction,
     * not on the distance left.
     */
    fun setCheckedAnimated(checked: Boolean, callback: (() -> Unit)?) {
        checkedProgress = if (checked) 1f else 0f
        if (checkedProgress == progress) {
            return
        }

        progressAnimator.apply {
            removeAllListeners()
            removeAllUpdateListeners()
            cancel()
            // Starting from the current progress rather than 0 or 1 avoids a visible jump when a
            // transition is interrupted.
            setFloatValues(progress, checkedProgress)
            duration = if (checked) 350 else 250
            addUpdateListener { updateProgressFromAnimator(this@BaseCheckableView, it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    // Snaps to the exact target in case the last frame fell short. Every cancel in
                    // this class removes listeners first, so the callback runs only when this
                    // transition finishes uninterrupted.
                    progress = checkedProgress
                    callback?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            start()
        }
    }
}
