/*
 * Carries one dashboard bottom line: title, colour, up to three text lines, visibility and an
 * optional click handler.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

import androidx.compose.ui.graphics.Color

class BottomLine(
    val title: String?,
    val color: Color,
    val bottomLineOneText: String,
    val bottomLineTwoText: String? = null,
    val bottomLineThreeText: String? = null,
    val visible: Boolean = true,
    val onClick: (() -> Unit)? = null,
)
