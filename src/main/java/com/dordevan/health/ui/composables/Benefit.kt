/*
 * Renders one benefit card from a BenefitModel: a circular image loaded asynchronously from the
 * model's URL, beside a column with the title, the description and an underlined link text. Only
 * the link text takes input, and pressing it calls onViewCustomBenefitClicked. The link's
 * accessibility label is resolved at the top of the function because stringResource is composable
 * and cannot be called inside the non-composable semantics block.
 */
package com.dordevan.health.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import coil.compose.AsyncImage
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import healthmodels.BenefitModel
import healthresources.AppResources

@Composable
fun Benefit(
    model: BenefitModel,
    onViewCustomBenefitClicked: () -> Unit
) {
    val learnMoreDesc = stringResource(AppResources.learnMoreDescription)
    // Padding comes before background, so the rounded card colour is inset by cardMargin on both
    // sides and stops sectionSpacing above the next item instead of filling that gap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ThemeDimens.cardMargin,
                end = ThemeDimens.cardMargin,
                bottom = ThemeDimens.sectionSpacing
            )
            .background(
                color = ThemeColors.cardBackground,
                shape = RoundedCornerShape(ThemeDimens.cardCornerRadius)
            ),
        horizontalArrangement = Arrangement.g(),
        verticalAlignment = Alignment.l()
    ) {
        // With a null content description, screen readers skip the image. The outer padding spaces
        // the circle from the card edges, the circle is drawn at iconSize square, and the last
        // padding shrinks the image inside the circle by iconPadding on every side.
        AsyncImage(
            model = model.imageUrl(),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    start = ThemeDimens.cardPadding,
                    top = ThemeDimens.iconTopPadding,
                    end = ThemeDimens.cardCornerRadius,
                    bottom = ThemeDimens.iconBottomPadding
                )
                .background(color = ThemeColors.cardContent, shape = CircleShape)
                .size(width = ThemeDimens.iconSize, height = ThemeDimens.iconSize)
                .padding(all = ThemeDimens.iconPadding),
            contentScale = ContentScale.Companion.e()
        )
        // The image is measured first, so fillMaxWidth fills only the width left over in the row.
        // There is no start padding because the image's end padding already separates the two.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = ThemeDimens.cardCornerRadius,
                    end = ThemeDimens.cardPadding,
                    bottom = ThemeDimens.cardCornerRadius
                ),
            verticalArrangement = Arrangement.h(),
            horizontalAlignment = Alignment.k()
        ) {
            HeaderText(text = model.title(), color = ThemeColors.cardContent)
            // The description and the link share the body text size; textSpacing sets the gap
            // below the title and linkSpacing the gap below the description.
            Text(
                text = model.description(),
                color = ThemeColors.cardContent,
                fontSize = ThemeDimens.bodyTextSize,
                modifier = Modifier
                    .padding(top = ThemeDimens.textSpacing)
            )
            // Because clickable comes after padding, the touch area covers only the text and not
            // the linkSpacing gap above it.
            Text(
                text = stringResource(AppResources.learnMore),
                color = ThemeColors.cardContent,
                fontSize = ThemeDimens.bodyTextSize,
                fontFamily = com.dordevan.branding.theme.AppTypography.fontFamily,
                textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline,
                modifier = Modifier
                    .padding(top = ThemeDimens.linkSpacing)
                    .clickable(onClick = onViewCustomBenefitClicked)
                    .semantics { contentDescription = learnMoreDesc }
            )
        }
    }
}
