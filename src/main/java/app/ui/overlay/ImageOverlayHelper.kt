/*
 * Draws a foreground image over a background image inside a ConstraintLayout and scales the
 * foreground against the background by week of pregnancy. The variant picks between two drawable
 * pairs, and the same variant later moves the foreground down. Sizing runs in a posted callback
 * because it needs the background's measured width and height.
 */
package app.ui.overlay

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.weightchart.resources.DrawableIds
import com.dordevan.pregnancy.ui.fragment.BabySizeDialogFragment
import com.britezo.ovia.application.OviaApplication

object ImageOverlayHelper {
    fun bindOverlay(
        containerView: ConstraintLayout,
        backgroundView: ImageView,
        foregroundView: ImageView,
        variant: Int,
        weeksPregnant: Int,
        onClick: (() -> Unit)? = null,
    ) {
        val backgroundRes: Int
        val foregroundRes: Int
        // Any variant other than 2059 falls back to the default drawable pair.
        if (variant == 2059) {
            backgroundRes = DrawableIds.backgroundAlt
            foregroundRes = DrawableIds.foregroundAlt
        } else {
            backgroundRes = DrawableIds.backgroundDefault
            foregroundRes = DrawableIds.foregroundDefault
        }
        // The tint color comes from the app-wide theme setting on the application singleton, not
        // from the caller.
        val color = ContextCompat.getColor(
            containerView.context,
            OviaApplication.getInstance().settings.babyHandFootTheme
        )
        backgroundView.setImageDrawable(
            ContextCompat.getDrawable(containerView.context, backgroundRes)
        )
        // With a null onClick no listener is set, so a listener from an earlier bind stays
        // attached.
        onClick?.let { action ->
            containerView.setOnClickListener { action() }
        }

        // Below week 8 the foreground is hidden. From week 8 on, weeksPregnant - 8 indexes
        // sizePercents, so week 8 reads entry 0, and sizePercents needs an entry for every week
        // passed in.
        if (weeksPregnant < 8) {
            foregroundView.visibility = View.GONE
        } else {
            val foregroundDrawable =
                ContextCompat.getDrawable(containerView.context, foregroundRes)?.apply {
                    setTint(color)
                }
            // Sizes the foreground as a percentage of the background once it has been laid out
            containerView.post {
                // Entries are percentages scaled by 0.01. For example, an entry of 25 with a
                // 400x300 background gives a 100x75 foreground.
                val percent = BabySizeDialogFragment.sizePercents[weeksPregnant - 8].toDouble() * 0.01
                val backgroundWidth = backgroundView.width.toFloat()
                val backgroundHeight = backgroundView.height.toFloat()
                val constraintSet = ConstraintSet().apply {
                    clone(containerView)
                    if (variant == 2059) {
                        setVerticalBias(foregroundView.id, 0.9f)
                    }
                    constrainWidth(foregroundView.id, (backgroundWidth * percent).toInt())
                    constrainHeight(foregroundView.id, (percent * backgroundHeight).toInt())
                    constrainHeight(backgroundView.id, backgroundHeight.toInt())
                    // The background is pinned to its measured height with its ratio cleared, so
                    // its height stays at the measured value instead of following a ratio.
                    setDimensionRatio(backgroundView.id, null)
                }
                constraintSet.applyTo(containerView)
                // Visibility and drawable are set only after the constraints apply, which also
                // undoes a GONE left by an earlier bind below week 8.
                foregroundView.visibility = View.VISIBLE
                foregroundView.setImageDrawable(foregroundDrawable)
            }
        }
    }
}
