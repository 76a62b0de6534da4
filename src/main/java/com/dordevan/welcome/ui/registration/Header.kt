/*
 * Renders the heading block of a registration step: an optional subtitle line above a required
 * title, both read from string resources and styled by the branded theme. The column is focusable
 * and merges its children into one semantics node marked as a heading, so accessibility services
 * announce subtitle and title together as a single heading.
 */
package com.dordevan.welcome.ui.registration

import androidx.annotation.StringRes
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens

@Composable
internal fun Header(
    @StringRes subtitleResId: Int?,
    @StringRes titleResId: Int,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ThemeDimens.dp18)
            .padding(top = ThemeDimens.dp18, bottom = ThemeDimens.dp12)
            .focusable()
            .semantics(
                mergeDescendants = true,
            ) {
                heading()
            },
    ) {
        // When subtitleResId is null, no subtitle Text is emitted and the title sits directly
        // under the top padding.
        subtitleResId?.let {
            Text(
                stringResource(subtitleResId),
                modifier = Modifier.padding(bottom = ThemeDimens.dp6),
                style = BrandedTheme.typography.headline,
            )
        }
        Text(
            stringResource(titleResId),
            style = BrandedTheme.typography.title2,
        )
    }
}
