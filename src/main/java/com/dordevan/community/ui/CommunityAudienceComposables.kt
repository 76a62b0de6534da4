/*
 * Holds one lazy-list item body that shows the audience heading from the country string resources,
 * padded vertically by a theme dimension.
 */
package com.dordevan.community.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.heading
import app.resources.CountryResources

internal object CommunityAudienceComposables {
    /**
     * Kept as a single lambda value on the object so a lazy list can pass it to an item call
     * instead of writing the heading inline.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        heading(
            text = stringResource(CountryResources.audienceHeading),
            modifier = Modifier.padding(vertical = ThemeDimens.dp6),
        )
    }
}
