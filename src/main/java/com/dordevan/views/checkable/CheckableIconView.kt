/*
 * Draws a checkable tile entirely on the canvas: a rounded outline, an icon, a primary label, an
 * optional secondary label, an accent fill that grows from the center, and a tick badge, all
 * blended by `progress` from 0 to 1. The init block reads styled attributes into inherited fields.
 * onMeasure then rebuilds the text layouts, resolves the icon, and sets the outline shape and
 * ripple bounds. onDraw reads those layouts and sizes, so it depends on a prior measure pass. The
 * progress setter notifies the listener only at the end values.
 */
package com.dordevan.views.checkable

import common.R
import androidx.compose.ui.util.lerp

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.drawable.RippleDrawable
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView

import androidx.core.graphics.ColorUtils
import androidx.core.graphics.withTranslation

import app.icons.IconFont

import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getDimensionOrThrow
import androidx.core.content.res.getDimensionPixelSizeOrThrow

import kotlin.math.max
import kotlin.math.min

class CheckableIconView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseCheckableView(context, attrs, defStyleAttr) {
    private val secondaryTextDelegate = viewProperty<CharSequence>("", true)

    /** Text shown secondarily **/
    var secondaryText: CharSequence by secondaryTextDelegate

    // Null whenever secondaryText is empty; it is rebuilt on every onMeasure, and onDraw skips it
    // and counts its height as 0 when absent.
    private var secondaryLayout: StaticLayout? = null

    // Setting the size also writes it onto secondaryTextPaint, so the paint follows the property.
    private val secondaryTextSizeDelegate = viewProperty(0f, true) {
        secondaryTextPaint.textSize = it
    }

    // Anti-aliased, with the inherited `font` typeface taken at construction.
    private val secondaryTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = font
    }

    private var secondaryTextSize by secondaryTextSizeDelegate

    // The listener fires only when progress lands exactly on 0 or 1, so a value such as 0.5 sends
    // nothing; it reports isChecked at that moment.
    override var progress: Float by viewProperty(0f) {
        if (it == 0f || it == 1f) {
            onCheckedChangeListener?.invoke(this, isChecked)
        }
    }

    // Clipping to the outline keeps the growing accent fill and the ripple inside the rounded
    // shape that onMeasure installs.
    init {
        clipToOutline = true
        isClickable = true

        // Values resolve from explicit attrs, then the theme's checkableIconViewStyle, then the
        // CheckableIconViewStyle default; the OrThrow getters throw when a required attribute
        // resolves to nothing.
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.CheckableIconView,
            R.attr.checkableIconViewStyle,
            R.style.CheckableIconViewStyle
        )

        colorAccentLight = ta.getColorOrThrow(R.styleable.CheckableIconView_colorAccentLight)
        colorAccentDark = ta.getColorOrThrow(R.styleable.CheckableIconView_colorAccentDark)
        // Checked text and icon colours both start as the dark accent.
        checkedTextColor = colorAccentDark
        checkedIconColor = checkedTextColor

        val cornerRadiusId = R.styleable.CheckableIconView_cornerRadius
        // Without a corner radius, outlineCornerRadius is left untouched, and a null value means a
        // half-height pill shape in onDraw and onMeasure.
        if (ta.hasValue(cornerRadiusId)) {
            outlineCornerRadius = ta.getDimensionOrThrow(cornerRadiusId)
        }

        outlineWidth = ta.getDimensionOrThrow(R.styleable.CheckableIconView_outlineWidth)
        defaultOutlineColor = ta.getColorOrThrow(R.styleable.CheckableIconView_defaultOutlineColor)

        defaultTextColor = ta.getColorOrThrow(R.styleable.CheckableIconView_android_textColor)

        ta.getString(R.styleable.CheckableIconView_android_text)?.let { text = it }
        // Need to create a temporary TextView to get the default text size
        val tmpTextView = TextView(context)
        textSize = ta.getDimension(R.styleable.CheckableIconView_android_textSize, tmpTextView.textSize)
        textPaint.textSize = textSize

        ta.getString(R.styleable.CheckableIconView_secondaryText)?.let { secondaryText = it }
        secondaryTextSize = ta.getDimension(R.styleable.CheckableIconView_secondaryTextSize, TextView(context).textSize)
        secondaryTextPaint.textSize = secondaryTextSize

        ta.getString(R.styleable.CheckableIconView_iconText)?.let { iconText = it }
        // Icon size falls back to the primary text size, truncated to whole pixels.
        maxIconSize = ta.getDimension(R.styleable.CheckableIconView_iconSize, this.textSize).toInt()

        tickStrokeColor = ta.getColor(R.styleable.CheckableIconView_tickStrokeColor, Color.WHITE)
        tickSize = ta.getDimensionPixelSizeOrThrow(R.styleable.CheckableIconView_tickSize)
        // A quarter of the tick size, e.g. 40 px gives 10f.
        tickOffset = tickSize * 0.25f

        verticalPadding = ta.getDimensionPixelSizeOrThrow(R.styleable.CheckableIconView_verticalPadding)
        horizontalPadding = ta.getDimensionPixelSizeOrThrow(R.styleable.CheckableIconView_horizontalPadding)
        iconPadding = ta.getDimensionPixelSizeOrThrow(R.styleable.CheckableIconView_iconPadding)

        isChecked = ta.getBoolean(R.styleable.CheckableIconView_android_checked, false)

        // The ripple uses the light accent and this view as its callback; its bounds are assigned
        // in onMeasure.
        touchFeedbackDrawable = RippleDrawable(ColorStateList.valueOf(colorAccentLight), null, null).also {
            it.callback = this
        }

        ta.recycle()
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        // If both texts are empty, the result is just ", " (length 2), so the length check leaves
        // info.text unset in that case.
        val accessibilityText = "$text, $secondaryText"
        if (accessibilityText.isNotEmpty() && accessibilityText.length > 2) {
            info.text = accessibilityText
        }
    }

    var onCheckedChangeListener: ((CheckableIconView, Boolean) -> Unit)? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val margin = outlineWidth / 2f
        // Fallback pill radius, e.g. height 100 and outline 4 give 48.
        val radius = outlineCornerRadius ?: ((height - outlineWidth) / 2f)

        tickBgPaint.color = colorAccentDark
        tickStrokePaint.color = tickStrokeColor

        val centerX = width / 2f
        val centerY = height / 2f
        // A square whose side is twice the larger dimension covers the whole view at progress 1,
        // e.g. 200x100 gives a 400 side, half-side 200, which is larger than the half-diagonal of
        // about 112.
        val maxDiameter = max(width.toFloat() * 2f, height.toFloat() * 2f)

        val feedbackSize = lerp(0f, maxDiameter, progress)
        val feedbackRadius = feedbackSize / 2f
        // The corner scales with the square, e.g. radius 48, height 100 and size 200 give a corner
        // of 96.
        val feedbackCorner = (radius / height) * feedbackSize

        accentBgPaint.color = colorAccentLight
        if (progress > 0f) {
            canvas.drawRoundRect(
                centerX - feedbackRadius,
                centerY - feedbackRadius,
                centerX + feedbackRadius,
                centerY + feedbackRadius,
                feedbackCorner,
                feedbackCorner,
                accentBgPaint
            )
        }

        // Draw outline
        val outlineColor =
            if (progress > 0f && !isChecked) {
                ColorUtils.blendARGB(defaultOutlineColor, colorAccentDark, progress)
            } else {
                ColorUtils.blendARGB(defaultOutlineColor, colorAccentDark, progress)
            }

        outlinePaint.apply {
            strokeWidth = outlineWidth
            color = outlineColor
        }
        // Insetting by half the stroke keeps the whole stroke inside the view bounds.
        canvas.drawRoundRect(margin, margin, width - margin, height - margin, radius, radius, outlinePaint)


        // Draw content
        val iconTint = ColorUtils.setAlphaComponent(defaultTextColor, 153)
        // A transparent checkedIconColor turns off blending, leaving the 153-alpha (60%) tint.
        icon?.setTint(if (checkedIconColor != Color.TRANSPARENT) ColorUtils.blendARGB(iconTint, checkedIconColor, progress) else iconTint)

        // The vertical space left after padding and both text blocks; the icon is centered in it,
        // e.g. height 120, padding 12, text 20 and icon 24 give 76, so iconTop = 12 + 26 = 38.
        val spaceForText = height - verticalPadding * 2 - textLayout.height - (secondaryLayout?.height ?: 0)
        val iconTop = verticalPadding + (spaceForText - iconHeight) / 2
        val iconLeft = (width - iconWidth) / 2f
        canvas.withTranslation(iconLeft, iconTop.toFloat()) {
            icon?.draw(this)
        }

        val textColor = defaultTextColor
        textPaint.color = if (checkedTextColor == Color.TRANSPARENT) textColor else ColorUtils.blendARGB(textColor, checkedTextColor, progress)
        // The net result anchors the text block to the bottom padding and then moves it down by a
        // third of the padding, e.g. 120 − 12 − 20 + 4 = 92.
        val textTop = (height - verticalPadding - textLayout.height - (secondaryLayout?.height ?: 0)) - iconHeight + iconHeight + verticalPadding / 3f
        val textLeft = (width - textLayout.width) / 2f
        canvas.withTranslation(textLeft, textTop) {
            textLayout.draw(this)
        }

        secondaryLayout?.let { layout ->
            val secondaryTextColor = defaultTextColor
            secondaryTextPaint.color = if (checkedTextColor == Color.TRANSPARENT) secondaryTextColor else ColorUtils.blendARGB(secondaryTextColor, checkedTextColor, progress)
            // Sits directly under the primary layout, with a gap of one sixth of the padding.
            val textTop = textTop + textLayout.height + (verticalPadding / 6f)
            val textLeft = (width - layout.width) / 2f
            canvas.withTranslation(textLeft, textTop) {
                layout.draw(canvas)
            }
        }

        // The badge appears only while progress > 0, and its alpha follows progress, e.g. 0.5
        // gives 127.
        if (progress > 0f) {
            val tickAlpha = lerp(0f, 255f, progress).toInt()
            // With tickSize 40, width 200 and height 120, the center is (171.2, 17.6), inset from
            // the top-right corner.
            val tickCenterX = width - tickSize * 0.72f
            val tickCenterY = (height - tickSize).toFloat() * 0.22f
            val tickBgSize = tickSize.toFloat()
            val tickBgRadius = tickBgSize / 2f
            val tickStrokeWidth = tickSize * 0.1f
            tickBgPaint.alpha = tickAlpha
            // The radius shrinks by the stroke width so the badge stays inside tickSize.
            canvas.drawCircle(tickCenterX, tickCenterY, tickBgRadius - tickStrokeWidth, tickBgPaint)

            val tickWidth = tickSize.toFloat() * 0.44f
            val tickRadius = tickWidth / 3f
            // The check mark runs one tickRadius down-right, then two up-right, e.g. tickSize 40
            // gives width 17.6 and a radius of about 5.87.
            tickPath.reset()
            tickPath.moveTo(tickCenterX - tickWidth / 2f, tickCenterY)
            tickPath.rLineTo(tickRadius, tickRadius)
            tickPath.rLineTo(2f * tickRadius, -2f * tickRadius)
            tickStrokePaint.strokeWidth = tickStrokeWidth
            canvas.drawPath(tickPath, tickStrokePaint)
        }

        // Drawn last, so the ripple appears above all content.
        touchFeedbackDrawable.draw(canvas)
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // Layouts are rebuilt on each measure, with the primary one sized to the full text's
        // measured width; the icon is looked up again from iconText.
        buildTextLayout(textPaint.measureText(text.toString()).toInt())
        if (iconText.isNotEmpty()) setIconFromResource(IconFont.INSTANCE.icons.findIcon(iconText.toString()))
        if (secondaryText.isNotEmpty()) createSecondaryLayout(secondaryTextPaint.measureText(secondaryText.toString()).toInt())
        else secondaryLayout = null

        // Width always takes the spec size, whatever the mode.
        val w = MeasureSpec.getSize(widthMeasureSpec)
        // E.g. 12 + 24 + 20 + 0 + 12 = 68.
        val contentHeight = verticalPadding + maxIconSize + textLayout.height + (secondaryLayout?.height ?: 0) + verticalPadding
        // AT_MOST caps the height at the content height, EXACTLY uses the given size, and
        // UNSPECIFIED uses the content height.
        val h = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> min(MeasureSpec.getSize(heightMeasureSpec), contentHeight)
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            else -> contentHeight
        }

        setMeasuredDimension(w, h)

        // The provider captures this pass's w and h; with no corner radius, h/2 gives a pill
        // shape.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(
                view: View,
                outline: Outline
            ) {
                val roundRadius = outlineCornerRadius
                outline.setRoundRect(
                    0,
                    0,
                    w,
                    h,
                    roundRadius ?: (h / 2f)
                )
            }
        }

        touchFeedbackDrawable.setBounds(0, 0, w, h)
    }

    // The layout width is the measured width of the secondary text.
    private fun createSecondaryLayout(maxTextWidth: Int) {
        val builder = StaticLayout.Builder.obtain(
            secondaryText,
            0,
            secondaryText.length,
            secondaryTextPaint,
            maxTextWidth,
        )
        secondaryLayout = builder.build()
    }
}
