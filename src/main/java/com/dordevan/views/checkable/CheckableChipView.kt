/*
 * Draws a checkable chip entirely on a canvas: a rounded outline, an optional icon, a text layout
 * and, when checked, an accent fill and a round tick mark. The progress value, from 0 for
 * unchecked to 1 for checked, drives the animated parts of onDraw: the accent fill size, the
 * outline and text color blends, the leftward shift of icon and text, and the tick's alpha.
 * onMeasure builds the text layout, resolves the icon and sizes the outline provider and ripple
 * bounds, all of which onDraw then reads. The init block reads the styled attributes up front, and
 * most dimensions and colors are required.
 */
package com.dordevan.views.checkable

import androidx.compose.ui.util.lerp
import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getDimensionOrThrow
import androidx.core.content.res.getDimensionPixelSizeOrThrow
import app.icons.IconFont
import common.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.drawable.RippleDrawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.core.content.withStyledAttributes
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.withTranslation

class CheckableChipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCheckableView(context, attrs, defStyleAttr) {
    
    /**
     * When false, the text stays centered instead of sliding left with the progress; the icon
     * still slides.
     */
    var animateText by viewProperty(true)

    /**
     * The listener fires only when progress lands exactly on 0 or 1, so intermediate animation
     * frames report nothing; it receives isChecked, not the progress value.
     */
    override var progress by viewProperty(0f) { newValue ->
        // progress == 0 (isChecked: false), progress == 1 (isChecked: true)
        if (newValue ==  0f || newValue == 1f) {
            // Not animating, notify state
            onCheckedChangeListener?.invoke(this, isChecked)
        }
    }

    /**
     * Receives the chip and its checked state; it is cleared temporarily while saved state is
     * restored.
     */
    var onCheckedChangeListener: ((CheckableChipView, Boolean)->Unit)? = null

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The incoming state must be this view's SavedState; its superState goes to the superclass
        // and its checked flag is reapplied below.
        state as SavedState
        super.onRestoreInstanceState(state.superState)

        val listener = onCheckedChangeListener
        // Suppress the listener while the checked state is restored
        onCheckedChangeListener = null
        isChecked = state.checked
        onCheckedChangeListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val lw = outlineWidth / 2f
        // Without an explicit corner radius the outline is a pill: half of the height minus the
        // stroke width, e.g. height 32 and stroke 2 give a radius of 15.
        val radius = outlineCornerRadius ?: ((height - outlineWidth) / 2f)

        tickBgPaint.color = colorAccentDark
        tickStrokePaint.color = tickStrokeColor

        val cx = width / 2f
        val cy = height / 2f

        // Accent background grows from the center with the progress
        val d = lerp(0f, (width * 2f).coerceAtLeast(height * 2f), progress)
        accentBgPaint.color = colorAccentLight
        if (progress > 0f) {
            // The square's side d grows from 0 to twice the larger dimension, and its corner
            // radius scales with d by radius/height so the shape matches the outline; with radius
            // 15, height 32 and d 200 the corners are about 94.
            canvas.drawRoundRect(
                cx - d / 2f,
                cy - d / 2f,
                cx + d / 2f,
                cy + d / 2f,
                radius / height * d, radius / height * d, accentBgPaint
            )
        }


        // Draw border
        val color = if (progress > 0f && !isChecked) {
            ColorUtils.blendARGB(defaultOutlineColor, colorAccentDark, progress)
        } else {
            ColorUtils.blendARGB(defaultOutlineColor, colorAccentDark, progress)
        }
        outlinePaint.strokeWidth = outlineWidth
        outlinePaint.color = color
        // The rectangle is inset by half the stroke width so the whole stroke stays inside the
        // view bounds.
        canvas.drawRoundRect(lw, lw, width - lw, height - lw, radius, radius, outlinePaint)

        // The space reserved is maxIconSize plus padding, not the actual icon width, so the text
        // position does not depend on the icon's size.
        val iconSpace = if (iconText.isNotEmpty()) {
            (maxIconSize + iconPadding).toFloat()
        } else {
            0f
        }

        // Draw icon
        val textX = (width - textLayout.width - iconSpace) / 2f

        if (iconText.isNotEmpty()) {
            // The icon starts at the left edge of the centered icon-plus-text block, half of
            // (width minus text width minus icon space).
            val iconX = textX
            // At full progress the icon moves left by tickSize/2.5 to make room for the tick on
            // the right; with tickSize 20 that is 8 px.
            val iX = lerp(iconX, iconX - tickSize / 2.5f, progress)
            // The unchecked icon uses the default text color at alpha 153 of 255.
            val textColor = ColorUtils.setAlphaComponent(defaultTextColor, 153)
            icon?.setTint(
                if (checkedIconColor != 0) {
                    ColorUtils.blendARGB(textColor, checkedIconColor, progress)
                } else {
                    textColor
                }
            )
            val iconY = (height - iconHeight) / 2.15f
            canvas.withTranslation(x = iX, y = iconY) {
                icon?.draw(this)
            }
        }

        // Draw text
        var x = (width - textLayout.width + iconSpace) / 2f
        // The text starts after the icon space, half of (width minus text width plus icon space),
        // which is exactly textX plus iconSpace; it shifts left by the same tickSize/2.5 as the
        // icon.
        if (animateText) {
            x = lerp(x, x - tickSize / 2.5f, progress)
        }

        // A checkedTextColor of 0 keeps the default color in both states.
        textPaint.color = if (checkedTextColor == 0) {
            defaultTextColor
        } else {
            ColorUtils.blendARGB(defaultTextColor, checkedTextColor, progress)
        }
        val y = (height - textLayout.height) / 2f
        canvas.withTranslation(x = x, y = y) {
            textLayout.draw(this)
        }

        // Draw tick
        if (progress > 0f) {
            // The tick fades in with progress, e.g. progress 0.5 gives alpha 127.
            val prog = lerp(0f, 255f, progress).toInt()
            // The tick circle sits 0.85 tickSize from the right edge, and its drawn radius is
            // reduced by the stroke width.
            val circleCenterX = width - tickSize * 0.85f
            val circleCenterY = height / 2f
            val circleRadius = tickSize / 2f
            val strokeWidth = tickSize * 0.1f
            tickBgPaint.alpha = prog
            canvas.drawCircle(
                circleCenterX,
                circleCenterY,
                circleRadius - strokeWidth,
                tickBgPaint
            )

            // From the left point the mark goes down-right by a third of crossSize, then up-right
            // by two thirds; with tickSize 20, crossSize is 8.8 and each third about 2.93.
            val crossSize = tickSize * 0.44f
            val half = crossSize / 3f
            tickPath.also {
                it.reset()
                it.moveTo(circleCenterX - crossSize / 2f, circleCenterY)
                it.rLineTo(half, half)
                it.rLineTo(2 * half, -2 * half)
            }
            tickStrokePaint.strokeWidth = strokeWidth
            canvas.drawPath(tickPath, tickStrokePaint)
        }

        // The ripple is drawn last, over everything else, inside the bounds set in onMeasure.
        touchFeedbackDrawable.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Horizontal padding counts on both sides, and the text layout is rebuilt from the
        // measured text width before its size is read below.
        val w = horizontalPadding * 2
        buildTextLayout(textPaint.measureText(text.toString()).toInt())
        if (iconText.isNotEmpty()) {
            // The icon is looked up by iconText in the icon font on each measure pass.
            setIconFromResource(IconFont.INSTANCE.icons.findIcon(iconText.toString()))
        }
        val iW = if (iconText.isNotEmpty()) {
            maxIconSize + iconPadding
        } else {
            0
        }
        var finalWidth = w + textLayout.width + iW
        // EXACTLY takes the parent's size, AT_MOST caps the content width, and UNSPECIFIED keeps
        // it; content 140 under AT_MOST 120 gives 120.
        when (widthMode) {
            MeasureSpec.EXACTLY -> finalWidth = MeasureSpec.getSize(widthMeasureSpec)
            MeasureSpec.AT_MOST -> finalWidth = finalWidth.coerceAtMost(MeasureSpec.getSize(widthMeasureSpec))
        }

        val h = verticalPadding + textLayout.height + verticalPadding
        var finalHeight = h
        when (heightMode) {
            MeasureSpec.EXACTLY -> finalHeight = MeasureSpec.getSize(heightMeasureSpec)
            MeasureSpec.AT_MOST -> finalHeight = finalHeight.coerceAtMost(MeasureSpec.getSize(heightMeasureSpec))
        }

        setMeasuredDimension(finalWidth, finalHeight)

        // A new outline provider and new ripple bounds are set from the measured size on each
        // pass, so both follow the chip's size.
        outlineProvider = ChipOutlineProvider(finalWidth, finalHeight, this)
        touchFeedbackDrawable.setBounds(0, 0, finalWidth, finalHeight)
    }

    /**
     * Gives a rounded rect of the measured size, reading the chip's corner radius on each call and
     * defaulting to half the height.
     */
    private class ChipOutlineProvider(
        private val width: Int,
        private val height: Int,
        private val chip: CheckableChipView
    ): ViewOutlineProvider() {

        override fun getOutline(view: View, outline: Outline) {
            val r = chip.outlineCornerRadius
            outline.setRoundRect(0, 0, width, height, r ?: (height / 2f))
        }

    }

    /**
     * Values fall back to the theme's checkableChipViewStyle and then the Widget_CheckableChipView
     * style; the OrThrow getters throw when a value is found in none of them.
     */
    init {
        context.withStyledAttributes(
            attrs,
            R.styleable.CheckableChipView,
            R.attr.checkableChipViewStyle,
            R.style.Widget_CheckableChipView
        ) {
            colorAccentLight = getColorOrThrow(R.styleable.CheckableChipView_colorAccentLight)
            colorAccentDark = getColorOrThrow(R.styleable.CheckableChipView_colorAccentDark)

            // Checked text and icon both default to the dark accent color.
            checkedTextColor = colorAccentDark
            checkedIconColor = checkedTextColor

            if (hasValue(R.styleable.CheckableChipView_outlineCornerRadius)) {
                outlineCornerRadius = getDimensionOrThrow(R.styleable.CheckableChipView_outlineCornerRadius)
            }

            outlineWidth = getDimensionOrThrow(R.styleable.CheckableChipView_outlineWidth)
            defaultOutlineColor = getColorOrThrow(R.styleable.CheckableChipView_outlineColor)
            defaultTextColor = getColorOrThrow(R.styleable.CheckableChipView_textColor)

            getString(R.styleable.CheckableChipView_text)?.let { text = it }
            // Text size falls back to a plain TextView's default, and the icon size below falls
            // back to the text size.
            textSize = getDimension(R.styleable.CheckableChipView_textSize, TextView(context).textSize)
            textPaint.textSize = textSize

            getString(R.styleable.CheckableChipView_iconText)?.let { iconText = it }
            maxIconSize = getDimension(R.styleable.CheckableChipView_maxIconSize, textSize).toInt()

            tickStrokeColor = getColor(R.styleable.CheckableChipView_tickStrokeColor, 0xFFFFFFFF.toInt())
            tickSize = getDimensionPixelSizeOrThrow(R.styleable.CheckableChipView_tickSize)
            tickOffset = tickSize * 0.25f
            verticalPadding = getDimensionPixelSizeOrThrow(R.styleable.CheckableChipView_verticalPadding)
            horizontalPadding = getDimensionPixelSizeOrThrow(R.styleable.CheckableChipView_horizontalPadding)
            iconPadding = getDimensionPixelSizeOrThrow(R.styleable.CheckableChipView_iconPadding)
            isChecked = getBoolean(R.styleable.CheckableChipView_checked, false)
            this@CheckableChipView.animateText = getBoolean(R.styleable.CheckableChipView_animateText, true)

            // Create drawable for touch feedback
            touchFeedbackDrawable = RippleDrawable(ColorStateList.valueOf(colorAccentLight), null, null).also {
                // The view becomes the drawable's callback so the ripple can invalidate it while
                // animating.
                it.callback = this@CheckableChipView
            }
        }
    }
}
