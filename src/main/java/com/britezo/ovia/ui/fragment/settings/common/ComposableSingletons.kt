/*
 * Provides one shared composable label for a settings button, kept in a static field so every
 * caller reuses the same lambda: the settings button string at the theme's button text size in the
 * body style.
 */
package com.britezo.ovia.ui.fragment.settings.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeDimens
import androidx.compose.ui.res.stringResource
import resources.StringIds

object ComposableSingletons {
    object SettingsViewsKt {
        @JvmField
        val labelLambda: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(StringIds.settingsButtonText),
                fontSize = ThemeDimens.buttonTextSize,
                style = AppTypography.bodyStyle()
            )
        }
    }
}
