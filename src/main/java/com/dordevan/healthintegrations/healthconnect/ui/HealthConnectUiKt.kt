/*
 * Two composables build a header row of three images and a two-line title, both drawing their text
 * from HealthConnectStrings and their sizes and colours from the branding theme. They share no
 * state and can be called in any order, but the title is a ColumnScope extension, so it can only
 * be placed inside a Column.
 */
package com.dordevan.healthintegrations.healthconnect.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.healthintegrations.HealthConnectStrings
import com.dordevan.healthintegrations.HealthIntegrationResources

/**
 * The header string is resolved once and serves as the row's only spoken text; each child passes a
 * null content description, so the merged node has nothing else to announce.
 */
@Composable
internal fun HealthConnectHeader() =
    stringResource(HealthConnectStrings.headerDescription).let { header ->
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = ThemeDimens.dp18)
                    .heightIn(max = ThemeDimens.dp272)
                    // The whole row is announced as one image carrying the header description.
                    .semantics(mergeDescendants = true) {
                        contentDescription = header
                        role = Role.Image
                    },
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp16, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A weight with fill set to false lets this image shrink to leave width for the other
            // two, but it never grows past its natural size.
            Image(
                painter = painterResource(HealthIntegrationResources.iconResId1),
                contentDescription = null,
                modifier = Modifier.weight(1f, fill = false),
                contentScale = ContentScale.Fit,
            )
            // This icon has its own height cap, separate from the row's, and shares the title's
            // tint colour.
            Icon(
                painter = painterResource(HealthIntegrationResources.iconResId2),
                contentDescription = null,
                modifier = Modifier.heightIn(max = ThemeDimens.dp21),
                tint = ThemeColors.color15,
            )
            // With no weight, this image is measured at its own size before the weighted first
            // image gets the remaining width.
            Image(
                painter = painterResource(HealthIntegrationResources.iconResId3),
                contentDescription = null,
                contentScale = ContentScale.Fit,
            )
        }
    }

@Composable
internal fun ColumnScope.LetsGetOnTheSamePage() =
    Text(
        modifier =
            Modifier
                .padding(top = ThemeDimens.dp12)
                .semantics { heading() },
        style =
            BrandedTheme.oldTypography
                .bodyLarge.default
                .copy(color = ThemeColors.color15),
        text =
            buildAnnotatedString {
                append(stringResource(HealthConnectStrings.samePageTitle))
                append('\n')
                // Only the text inside this block takes the semibold span; the line above keeps
                // the default bodyLarge weight.
                withStyle(
                    BrandedTheme.oldTypography
                        .bodyLarge.semiBold
                        .copy(color = ThemeColors.color15)
                        .toSpanStyle(),
                ) {
                    append(stringResource(HealthConnectStrings.samePageHighlight))
                }
            },
    )
