/*
 * Draws a full-width info panel, a shaded rounded background padded on every side, with a small
 * drawable icon beside a footnote-styled annotated text. The icon sits at a fixed size and the
 * text takes the rest of the row.
 */
package com.dordevan.branding.theme.views

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

/**
 * A shaded, rounded box of explanatory text led by a decorative icon (the account part's
 * email-verification and terms screens).
 */
@Composable
fun infoBox(text: AnnotatedString, @DrawableRes icon: Int, modifier: Modifier = Modifier) {
    // Spacing, corner radius and padding come from fixed theme dimensions. The padding is applied
    // after the background, so the shaded area also covers the inset around the icon and the text.
    Row(
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp14),
        modifier = modifier
            .fillMaxWidth()
            .background(ThemeColors.infoBackground, RoundedCornerShape(ThemeDimens.dp12))
            .padding(ThemeDimens.dp14),
    ) {
        // No content description: screen readers skip the icon as decorative.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(ThemeDimens.dp21),
            tint = BrandedTheme.colors.textPrimary,
        )
        // Unweighted in the row, the text is measured after the icon and the spacing, so it wraps
        // within the remaining width. The icon and the text share the primary text colour.
        Text(
            text = text,
            style = BrandedTheme.typography.footnote,
            color = BrandedTheme.colors.textPrimary,
        )
    }
}
