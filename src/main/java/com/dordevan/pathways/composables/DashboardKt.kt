/*
 * Lays out a two-column dashboard row. The wider left column (weight 6) shows the care-team block
 * and a button that forwards onClick. The right column (weight 4) shows a completion bar and a
 * label, both driven by percentage. The label's visible text never changes, so screen readers
 * instead hear a Phrase-formatted description, announced as a polite live region.
 * CareTeamIntegration loads imageUrl with Coil and falls back to a bundled drawable.
 */
package com.dordevan.pathways.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.dp18
import com.dordevan.branding.theme.dp6
import com.dordevan.branding.theme.dp9
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.topPadding
import com.dordevan.branding.theme.views.CompletionProgressBar
import com.dordevan.branding.theme.views.PrimaryButtonSmall
import com.dordevan.pathways.PathwaysDrawableIds
import com.dordevan.pathways.PathwaysStringIds
import com.squareup.phrase.Phrase

@Composable
fun Dashboard(
    percentage: Int = 100,
    imageUrl: String = "",
    onClick: () -> Unit = { },
) {
    // Read during composition because the Phrase.from calls below take a Context rather than using
    // stringResource.
    val context = LocalContext.current

    // Background comes before padding in the chain, so the colour also fills the padded margins;
    // spacedBy puts dp18 between the two columns.
    Row(
        modifier = Modifier
            .background(BrandedTheme.colors.background)
            .padding(start = dp18, top = topPadding, end = dp18, bottom = dp6)
            .fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(dp18),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weights 6 and 4 split the width left after the gap 60/40: if 300 dp remain, the
        // columns get 180 and 120 dp.
        Column(
            modifier = Modifier
                .weight(6f)
                .fillMaxWidth()
                .semantics(mergeDescendants = true) { },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CareTeamIntegration(imageUrl = imageUrl)

            PrimaryButtonSmall(
                text = stringResource(PathwaysStringIds.buttonText),
                onClick = onClick,
                modifier = Modifier
                    .padding(vertical = dp6)
                    .fillMaxWidth(),
            )
        }

        Column(
            modifier = Modifier
                .weight(4f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Phrase substitutes the percentage for the "percentage" key, so 40 puts 40 wherever
            // that key sits. format throws if the resource's keys differ from those put, so the
            // string must contain exactly that key.
            val contentDescription = Phrase.from(context, PathwaysStringIds.progressBarDescriptionFormat)
                .put("percentage", percentage)
                .format()
                .toString()
            // This is built separately from the bar's description because it replaces the visible
            // label for accessibility.
            val progressDescription = Phrase.from(context, PathwaysStringIds.progressDescriptionFormat)
                .put("percentage", percentage)
                .format()
                .toString()

            CompletionProgressBar(
                percent = percentage,
                color = BrandedTheme.colors.primary,
                trackColor = BrandedTheme.colors.surface2,
                contentDescription = contentDescription,
            )
            // clearAndSetSemantics discards the fixed label text for accessibility, so screen
            // readers hear only progressDescription, which carries the current percentage.
            Text(
                text = stringResource(PathwaysStringIds.progressLabel),
                style = TextStyles.textStyle(BrandedTheme.typography.body),
                modifier = Modifier
                    .clearAndSetSemantics {
                        // A polite live region announces changes to the description after current
                        // speech rather than interrupting it.
                        liveRegion = LiveRegionMode.Polite
                        this.contentDescription = progressDescription
                    }
                    .fillMaxWidth(),
                textAlign = TextAlign.Center
            )

        }
    }
}

@Composable
fun CareTeamIntegration(
    imageUrl: String = "",
) {
    // One painter serves as both the loading placeholder and the failure fallback, so an
    // unloadable URL still shows the bundled drawable.
    val painter = painterResource(PathwaysDrawableIds.imageResId)
    Column(
        modifier = Modifier.semantics(mergeDescendants = true) { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(PathwaysStringIds.careTeamTitle),
            modifier = Modifier.padding(bottom = dp6),
            style = TextStyles.textStyle(BrandedTheme.typography.title2)
        )

        Text(
            text = stringResource(PathwaysStringIds.careTeamDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = dp9, bottom = dp6),
            style = BrandedTheme.typography.body
        )

        // The image takes 65% of the column width; FillWidth scales it to that width and keeps its
        // aspect ratio for the height.
        AsyncImage(
            model = imageUrl,
            modifier = Modifier
                .padding(top = dp6)
                .fillMaxWidth(fraction = 0.65F),
            alignment = Alignment.Center,
            placeholder = painter,
            error = painter,
            contentDescription = stringResource(PathwaysStringIds.careTeamImageDescription),
            contentScale = ContentScale.FillWidth
        )
    }
}
