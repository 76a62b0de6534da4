/*
 * Draws the shared header and button stack of an interstitial screen from theme colours, drawables
 * and strings. The header canvas paints a filled half-oval background first and then the header
 * icon over it, while the button column stacks a primary and an inverse button whose clicks
 * forward to optional callbacks.
 */
package app.compose.hpe

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.padding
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
import app.resources.DrawableRes
import app.resources.StringRes2
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.PrimaryButton

@Composable
fun HpeInterstitialArcHeader() {
    val colors = BrandedTheme.colors
    val highlightIcon = painterResource(DrawableRes.headerIcon)
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
    ) {
        // The background is drawn before the icon so the icon paints over the arc.
        drawArcBackground(this, colors.headerColor)
        // Icon centred horizontally and resting on the bottom edge
        val left = size.width / 2 - highlightIcon.intrinsicSize.width / 2
        // Top is canvas height minus icon height, so a 40 px icon on a 100 px canvas spans 60 to
        // 100. The icon is drawn unscaled at its intrinsic size.
        val top = size.height - highlightIcon.intrinsicSize.height
        // translate moves the origin so the painter, which draws from (0, 0), lands at (left,
        // top).
        translate(left, top) {
            with(highlightIcon) {
                draw(intrinsicSize)
            }
        }
    }
}

@Composable
fun HpeInterstitialButtons(
    topPadding: Dp,
    onPrimaryClick: (() -> Unit)?,
    onSecondaryClick: (() -> Unit)?,
    horizontalPadding: Dp = 0.dp,
    bottomPadding: Dp = ThemeDimens.dp16
) {
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // topPadding goes only above this button, since the column adds no spacing of its own.
        PrimaryButton(
            stringResource(StringRes2.primaryButtonLabel),
            modifier = Modifier
                .padding(start = horizontalPadding, top = topPadding, end = horizontalPadding)
                .fillMaxWidth(),
            onClick = { onPrimaryClick?.invoke() }
        )
        // ThemeDimens.dp12 separates the two buttons, and bottomPadding goes only under this one.
        // A null callback leaves a button clickable but doing nothing.
        InverseButton(
            stringResource(StringRes2.secondaryButtonLabel),
            modifier = Modifier
                .padding(
                    start = horizontalPadding, top = ThemeDimens.dp12,
                    end = horizontalPadding, bottom = bottomPadding
                )
                .fillMaxWidth(),
            onClick = { onSecondaryClick?.invoke() }
        )
    }
}

// Lower half of an oval 1.2x the canvas width, centred on the canvas's top edge
private fun drawArcBackground(scope: DrawScope, color: Color) {
    // For a 300 x 100 canvas the oval is 360 x 200 at (-30, -100), centred at (150, 0). Sweeping 0
    // to 180 degrees clockwise from the right covers the lower half, and useCenter closes it into
    // a filled shape.
    scope.drawArc(
        color = color,
        startAngle = 0f,
        sweepAngle = 180f,
        useCenter = true,
        topLeft = Offset(
            -((1.2f * scope.size.width - scope.size.width) / 2),
            -((2 * scope.size.height) / 2)
        ),
        size = Size(
            1.2f * scope.size.width,
            2 * scope.size.height
        )
    )
}
