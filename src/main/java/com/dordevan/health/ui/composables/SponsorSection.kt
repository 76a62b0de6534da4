/*
 * Shows a centred sponsor block: a caption from string resources above a partner logo. Coil loads
 * the logo asynchronously from the URL that PartnerLogo supplies. Everything shown comes from the
 * argument and resources, and nothing is held as state.
 */
package com.dordevan.health.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import resources.AppResources
import coil.compose.AsyncImage
import com.dordevan.branding.theme.ThemeDimens
import models.PartnerLogo

@Composable
fun SponsorSection(partnerLogo: PartnerLogo) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = ThemeDimens.spaceLarge),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text= stringResource(AppResources.sponsorLabel),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = ThemeDimens.spaceMedium),
            fontSize = ThemeDimens.sponsorFontSize,
            textAlign = TextAlign.Center,
        )
        // The logo is capped at 45% of the column width. ContentScale.Fit keeps its aspect ratio
        // within that box. Screen readers announce the PartnerLogo description.
        AsyncImage(
            model = partnerLogo.imageUrl(),
            contentDescription = partnerLogo.description(),
            modifier = Modifier.fillMaxWidth(fraction = 0.45f),
            contentScale = ContentScale.Fit,
        )
    }
}
