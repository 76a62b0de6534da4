/*
 * Keeps one composable lazy-list item in an object, so every list reuses the same lambda; it shows
 * RichText padded by the theme's default spacing horizontally and item padding vertically.
 */
package com.dordevan.cyvalor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.RichText

object BirthReportFragmentSingletons {
    val birthReportLambda: @Composable LazyItemScope.() -> Unit = {
        val padding = ThemeDimens.itemVerticalPadding
        RichText(
            Modifier.padding(
                horizontal = ThemeDimens.defaultSpacing,
                vertical = padding
            )
        )
    }
}
