/*
 * Builds a care-management section: a heading and body text from string resources, then a rounded,
 * surface-coloured card holding the model's title and body and a link row. The composable keeps no
 * state of its own; what it shows comes from the model, resources and theme values on each
 * recomposition, and the link's clicks go to the caller's onClick.
 */
package com.dordevan.health.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import resources.AppResources
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import model.CareManagementModel

/**
 * Callers change what is shown by passing a new model; onClick is handed only to the link row.
 */
@Composable
fun CareManagement(model: CareManagementModel, onClick: () -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        subheading(
            stringResource(AppResources.subheading),
            Modifier.padding(
                start = ThemeDimens.horizontalPadding,
                top = ThemeDimens.topPadding,
                bottom = ThemeDimens.bottomPadding
            ),
        )
        bodyText(
            stringResource(AppResources.body),
            Modifier.padding(start = ThemeDimens.horizontalPadding),
        )
        // Padding comes before fillMaxWidth and background, so the rounded surface fills only the
        // width left after the start and end insets.
        Column(
            modifier = Modifier.padding(
                start = ThemeDimens.horizontalPadding,
                top = ThemeDimens.verticalPadding,
                end = ThemeDimens.horizontalPadding
            ).fillMaxWidth()
                .background(
                    color = ThemeColors.surfaceColor,
                    shape = RoundedCornerShape(ThemeDimens.cornerRadius)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title and body come from the model, unlike the heading and body text above,
            // which are fixed resource strings.
            Text(
                model.title(),
                modifier = Modifier.padding(horizontal = ThemeDimens.horizontalPadding)
                    .padding(top = ThemeDimens.verticalPadding),
                fontSize = ThemeDimens.textSize,
                fontWeight = FontWeight.Bold
            )
            Text(
                model.body(),
                modifier = Modifier.padding(
                    start = ThemeDimens.horizontalPadding,
                    top = ThemeDimens.topSpacing,
                    end = ThemeDimens.endPadding,
                    bottom = ThemeDimens.bottomSpacing
                ),
                fontSize = ThemeDimens.textSize,
            )
            // The resource references are passed unresolved here, unlike the heading and body
            // above, which go through stringResource first; the bottom inset reuses the horizontal
            // padding value.
            linkText(
                linkText = AppResources.linkText,
                linkLabel = AppResources.linkLabel,
                Modifier.padding(
                    start = ThemeDimens.horizontalPadding,
                    bottom = ThemeDimens.horizontalPadding
                ),
                onClick = onClick
            )
        }
    }
}
