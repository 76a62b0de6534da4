/*
 * Draws a full-width band in the section background colour with one small primary button in its
 * centre, labelled from the about_us string. Tapping the button calls the caller's onClick, and
 * nothing else is handled here.
 */
package app.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButtonSmall
import app.resources.R

@Composable
    fun AboutSection(
        onClick: () -> Unit
    ) {
        // The column fills the width and centres its child both ways, so the narrower button
        // always sits in the middle of the coloured band.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeColors.sectionBackground),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
                    ) {
        // The modifier holds the vertical padding plus two thirds of the band's width.
        PrimaryButtonSmall(
        text = stringResource(R.string.about_us),
        onClick = onClick,
        modifier = Modifier.padding(vertical = ThemeDimens.dp23)
        .fillMaxWidth(0.66f),
        height = ThemeDimens.dp23,
        )
        }
    }
