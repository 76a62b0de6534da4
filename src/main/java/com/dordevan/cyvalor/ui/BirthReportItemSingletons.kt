/*
 * Keeps one internal composable lazy-list item in an object, so the same lambda instance is
 * reused; it shows the required-fields text padded by the theme's horizontal and vertical padding.
 */
package com.dordevan.cyvalor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.textRequiredFields

internal object BirthReportItemSingletons {
    val itemLambda: @Composable (LazyItemScope.() -> Unit) = {
        textRequiredFields(
            modifier = Modifier.padding(
                horizontal = ThemeDimens.horizontalPadding,
                vertical = ThemeDimens.verticalPadding,
            ),
        )
    }
}
