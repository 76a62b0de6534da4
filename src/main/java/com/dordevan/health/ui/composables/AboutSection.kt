/*
 * Draws a full-width band in the section background colour that holds one small primary button
 * labelled from the app resources; the caller's onClick is passed straight to that button.
 */
package com.dordevan.health.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButtonSmall
import healthresources.AppResources

@Composable
fun AboutSection(
    onClick: () -> Unit
) {
    // The background follows fillMaxWidth, so the colour covers the whole width and not just the
    // button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeColors.sectionBackground),
        verticalArrangement = Arrangement.b(),
        horizontalAlignment = Alignment.g()
    ) {
        // Padding comes first, so buttonSpacing sets both the vertical margin outside the button
        // and the button's own height. The 0.5 fraction then gives a 400 dp wide column a 200 dp
        // wide button.
        PrimaryButtonSmall(
            text = stringResource(AppResources.aboutButtonLabel),
            onClick = onClick,
            modifier = Modifier
                .padding(vertical = ThemeDimens.buttonSpacing)
                .fillMaxWidth(fraction = 0.5f)
                .height(ThemeDimens.buttonSpacing)
        )
    }
}
