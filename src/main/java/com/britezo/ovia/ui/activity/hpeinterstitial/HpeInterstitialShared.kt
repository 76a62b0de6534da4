/*
 * Draws an interstitial's header as a filled half-oval in the theme's primary color with an icon
 * at its bottom center, and a column of two full-width buttons. The header and buttons are
 * separate composables with no shared state, so callers can place them independently.
 */
package com.britezo.ovia.ui.activity.hpeinterstitial

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.PrimaryButton
import com.britezo.ovia.R

@Composable
internal fun HpeInterstitialArcHeader() {
    // The color and painter are read here because theme and resource lookups are composable calls
    // that cannot run inside the Canvas draw lambda.
    val backgroundColor = BrandedTheme.colors.primary
    val interstitialIcon = painterResource(
        R.drawable.hpe_interstitial_header
    )

    // fillMaxWidth already fixes the width, so size(100.dp) only settles the height at 100dp.
    Canvas(modifier = Modifier
        .fillMaxWidth()
        .size(100.dp)
    ) {
        drawArc(backgroundColor)

        // Icon is centered horizontally and aligned to the bottom of the canvas
        val iconOffsetX = (size.width / 2f) - (interstitialIcon.intrinsicSize.width / 2)
        // For example, a 400px-wide, 250px-tall canvas and an 80x60 icon give an offset of (160,
        // 190), so the icon's bottom touches the canvas bottom.
        val iconOffsetY = size.height - (interstitialIcon.intrinsicSize.height)
        translate(iconOffsetX, iconOffsetY) {
            with(interstitialIcon) {
                draw(size = intrinsicSize)
            }
        }
    }
}

// Lower half of an oval wider than the canvas, centered horizontally on its top edge
private fun DrawScope.drawArc(backgroundColor: Color) {
    val arcWidth = size.width
    val arcHeight = size.height
    // For a 400x100 canvas the oval is 480 wide with its left at -40, spilling 40px past each
    // side; it is 200 tall with its top at -100, so its center lies on the top edge and the 0 to
    // 180 degree sweep fills the lower half down to y = 100.
    val arcTopLeft = -((arcWidth * 1.2f - arcWidth) / 2f)
    val arcVerticalPosition = -(arcHeight * 2 / 2f)
    drawArc(
        color = backgroundColor,
        startAngle = 0f,
        sweepAngle = 180f,
        useCenter = true,
        topLeft = Offset(arcTopLeft, arcVerticalPosition),
        size = Size(arcWidth * 1.2f, arcHeight * 2)
    )
}

@Composable
internal fun HpeInterstitialButtons(
    topPadding: Dp,
    onCompleteProfile: (() -> Unit)?,
    onRemindLater: (() -> Unit)?,
    horizontalPadding: Dp = 0.dp
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PrimaryButton(
            text = stringResource(R.string.complete_profile),
            modifier = Modifier
                .padding(start = horizontalPadding, end = horizontalPadding, top = topPadding)
                .fillMaxWidth(),
            onClick = { onCompleteProfile?.invoke() },
        )

        InverseButton(
            text = stringResource(R.string.remind_me_later),
            modifier = Modifier
                .padding(
                    start = horizontalPadding,
                    top = ThemeDimens.buttonSpacing,
                    bottom = ThemeDimens.buttonBottomSpacing,
                    end = horizontalPadding
                )
                .fillMaxWidth(),
            onClick = { onRemindLater?.invoke() },
        )
    }
}
