/*
 * A lazy-list item that only adds empty space, padded by the theme's default horizontal spacing
 * and its vertical spacing.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.Spacer

val birthReportItemLambda: @Composable LazyItemScope.() -> Unit = {
    val vertical = ThemeDimens.verticalSpacing
    Spacer(
        Modifier.padding(
            horizontal = ThemeDimens.defaultSpacing,
            vertical = vertical
        )
    )
}
