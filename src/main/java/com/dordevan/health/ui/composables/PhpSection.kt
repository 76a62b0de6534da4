/*
 * Builds a stateless, full-width progress card for the section titled by AppResources.phpTitle.
 * The card has a divider, a title, and a row with text and a button on the left and a progress bar
 * with a footer on the right. The caller passes progress and a click callback. Each recomposition
 * derives the button label, the bar's fill and the bar's spoken description from that one progress
 * value, so they always agree.
 */
package com.dordevan.health.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import resources.AppResources
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.CompletionProgressBar
import com.dordevan.branding.theme.views.PrimaryButtonSmall
import com.squareup.phrase.Phrase

@Composable
fun PhpSection(
    progress: Int = 0,
    onButtonClick: () -> Unit = {},
) {
    // The context is read here, in composable scope, because the semantics lambda below is not a
    // composable and cannot read LocalContext itself.
    val context = LocalContext.current

    // Only 1 to 99 counts as in progress and only exactly 100 as complete. Any other value,
    // including 0, negatives or 150, falls back to the start label.
    val buttonLabel: Int =
        when {
            progress in 1..99 -> AppResources.phpLabelInProgress
            progress == 100 -> AppResources.phpLabelComplete
            else -> AppResources.phpLabelStart
        }
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(ThemeColors.surface)
                .padding(horizontal = ThemeDimens.spaceMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Divider(
            modifier = Modifier.padding(vertical = ThemeDimens.spaceSmall),
            thickness = 1.dp,
            color = ThemeColors.divider,
        )
        subheading(
            text = stringResource(AppResources.phpTitle),
            modifier =
                Modifier
                    .padding(bottom = ThemeDimens.spaceXSmall),
        )
        // The child weights 5, 1 and 4 add up to 10. They split the padded width into 50% for text
        // and button, 10% for a gap and 40% for the bar.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(5f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                bodyText(
                    text = stringResource(AppResources.phpBody),
                    modifier =
                        Modifier
                            .padding(bottom = ThemeDimens.spaceLarge),
                )
                PrimaryButtonSmall(
                    stringResource(buttonLabel),
                    onClick = { onButtonClick() },
                    modifier = Modifier.fillMaxWidth())
            }
            Spacer(modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier.weight(4f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The bar's own semantics are replaced with a single description. Phrase fills the
                // percentage placeholder in the phpPercentage template, so progress 40 inserts 40.
                // Phrase throws if the template lacks that key.
                CompletionProgressBar(
                    modifier =
                        Modifier.clearAndSetSemantics {
                            this.contentDescription =
                                Phrase.from(context, AppResources.phpPercentage)
                                    .put("percentage", progress)
                                    .format()
                                    .toString()
                        },
                    progress = progress,
                    color = ThemeColors.surface,
                )
                Text(
                    stringResource(AppResources.phpFooter),
                    // Hidden from accessibility services
                    modifier =
                        Modifier.clearAndSetSemantics {},
                    color = ThemeColors.textPrimary,
                    fontSize = ThemeDimens.captionFontSize,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = ThemeDimens.captionLineHeight,
                )
            }
        }
    }
}
