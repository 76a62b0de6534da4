/*
 * Holds one reusable lazy-list item lambda that draws the benefits section text as a full-width
 * heading with vertical padding.
 */
package com.dordevan.health.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.ThemeDimens
import localization.StringResources
import resources.AppResources

internal object ComposableSingletonsMyBenefits {
    /**
     * Because this is stored as a val in an object, every caller shares one lambda instance; it
     * reads no outside state.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        heading(
            text = StringResources.stringResource(AppResources.my_benefits_section_body),
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(vertical = ThemeDimens.verticalSpacing),
        )
    }
}
