/*
 * Describes one summary row: backgroundColor supplies the label string, titleRes fills the icon's
 * circle, and iconTint colors the icon.
 */
package com.britezo.fertility.ui.fragments.cyclesummary

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

class SummaryEntry(
    @StringRes val backgroundColor: Int,
    val text: String,
    @DrawableRes val iconRes: Int,
    val iconTint: Color,
    val titleRes: Color,
)
