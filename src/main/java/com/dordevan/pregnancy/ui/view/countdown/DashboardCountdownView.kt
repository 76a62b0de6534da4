/*
 * Shows a three-digit countdown as badge drawables, with a divider after the first digit and a
 * plural label under each group. The first two badges show the tens and ones of the first value,
 * and the third badge shows the ones of the second value. Labels read weeks and days in mode 1,
 * and months and weeks in any other mode. setCountdown stores the values, rebuilds the labels
 * through setMode and recreates the badges. onDraw then lays everything out from the current size.
 */
package com.dordevan.pregnancy.ui.view.countdown

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.britezo.fonts.Font
import com.britezo.ovia.utils.ThemeAttrUtils
import app.chart.badge.DayBadgeDrawable
import kotlin.math.roundToInt
import res.ActivityComponent
import app.weightchart.resources.DimenRes
import app.weightchart.resources.PluralIds

class DashboardCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private lateinit var firstDigitDrawable: DayBadgeDrawable
    private lateinit var secondDigitDrawable: DayBadgeDrawable
    private lateinit var thirdDigitDrawable: DayBadgeDrawable

    private val textBounds = Rect()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = Font.SEMI_BOLD.get(context)
        color = ThemeAttrUtils.getThemeAttrData(context, ActivityComponent.countdownLabelColor)
        textSize = resources.getDimension(DimenRes.countdownLabelTextSize)
        textAlign = Paint.Align.CENTER
    }
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ThemeAttrUtils.getThemeAttrData(context, ActivityComponent.countdownDividerColor)
        strokeWidth = resources.getDimension(DimenRes.countdownDividerWidth)
    }

    private val digitGap = resources.getDimension(DimenRes.countdownDigitGap).toInt()
    private val labelOffset = resources.getDimension(DimenRes.countdownLabelOffset).toInt()

    private lateinit var firstLabel: String
    private lateinit var secondLabel: String

    private var mode: Int = 0

    private var firstValue: Int = 0
    private var secondValue: Int = 0

    /**
     * Runs after the paints and dimensions above are set, and fills the lateinit labels and badges
     * that onDraw needs; reading them before this would throw.
     */
    init {
        setMode(1)
        createDigitDrawables()
    }

    private fun createDigitDrawables() {
        val foreground =
            ThemeAttrUtils.getThemeAttrData(context, ActivityComponent.countdownDigitForeground)
        val background =
            ThemeAttrUtils.getThemeAttrData(context, ActivityComponent.countdownDigitBackground)
        // A firstValue of 27 gives a tens badge of 2 and a ones badge of 7.
        firstDigitDrawable = DayBadgeDrawable(
            2,
            firstValue / 10,
            Font.PRIMARY.get(context),
            foreground,
            background
        )
        secondDigitDrawable = DayBadgeDrawable(
            1,
            firstValue % 10,
            Font.PRIMARY.get(context),
            foreground,
            background
        )
        // Only the ones digit of secondValue is passed, so a value of 5 shows 5.
        thirdDigitDrawable = DayBadgeDrawable(
            0,
            secondValue % 10,
            Font.PRIMARY.get(context),
            foreground,
            background
        )
    }

    /**
     * Labels are rebuilt here in the current mode, so their plurals follow the new counts.
     */
    fun setCountdown(monthsOrWeeks: Int, weeksOrDays: Int) {
        this.firstValue = monthsOrWeeks
        this.secondValue = weeksOrDays
        setMode(mode)

        createDigitDrawables()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: a width of 310 and a gap of 10 give a digitWidth of 100, so the badges span 0
        // to 100, 100 to 200 and 210 to 310; the gap comes only before the third badge.
        val digitWidth = (width - digitGap) / 3
        // Leaves room below the badges for the label text and its offset.
        val digitHeight = height - textPaint.textSize.roundToInt() - labelOffset

        firstDigitDrawable.setBounds(0, 0, digitWidth, digitHeight)
        secondDigitDrawable.setBounds(digitWidth, 0, digitWidth * 2, digitHeight)
        thirdDigitDrawable.setBounds(digitWidth * 2 + digitGap, 0, width, digitHeight)

        firstDigitDrawable.draw(canvas)
        secondDigitDrawable.draw(canvas)
        thirdDigitDrawable.draw(canvas)

        // The divider sits at the end of the first badge, shifted right by one stroke width.
        canvas.drawLine(
            (digitWidth + dividerPaint.strokeWidth),
            0f,
            (digitWidth + dividerPaint.strokeWidth),
            digitHeight.toFloat(),
            dividerPaint
        )

        textPaint.getTextBounds(firstLabel, 0, firstLabel.length, textBounds)
        // Both labels share the baseline measured from the first label
        val labelY = secondDigitDrawable.bounds.bottom + (textPaint.textSize / 2 - textBounds.exactCenterY()) + labelOffset
        // Centered under the first two badges: with the example sizes, 200 / 2 = 100.
        canvas.drawText(
            firstLabel,
            (secondDigitDrawable.bounds.right / 2).toFloat(),
            labelY,
            textPaint
        )

        textPaint.getTextBounds(secondLabel, 0, secondLabel.length, textBounds)
        // Centered under the third badge, at (210 + 310) / 2 = 260 in the example.
        canvas.drawText(
            secondLabel,
            ((thirdDigitDrawable.bounds.left + thirdDigitDrawable.bounds.right) / 2).toFloat(),
            labelY,
            textPaint
        )
        // Accessibility text, rebuilt on every draw from the current values and labels.
        contentDescription = "$firstValue $firstLabel, $secondValue $secondLabel"
    }

    /**
     * Resolves both plural labels against the current values without requesting a redraw, so new
     * labels appear on the next draw.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        if (mode == 1) {
            firstLabel = context.resources.getQuantityString(PluralIds.weeks, firstValue)
            secondLabel = context.resources.getQuantityString(PluralIds.days, secondValue)
        } else {
            firstLabel = context.resources.getQuantityString(PluralIds.months, firstValue)
            secondLabel = context.resources.getQuantityString(PluralIds.weeks, secondValue)
        }
    }

    companion object
}
