/*
 * Holds a single composable lambda for text-button content that shows the settings button label in
 * the theme's text-button style.
 */
package app.settings.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.textButtonStyle

import app.resources.StringRes2

object SettingsButtonSingletons {
    /**
     * Because it is an object property, every caller gets the same lambda instance.
     */
    val textButtonContent: @Composable RowScope.() -> Unit = { buildTextButton(this) }

    @Composable
    private fun buildTextButton(rowScope: RowScope) {
        Text(text = stringResource(StringRes2.settingsButtonLabel), style = textButtonStyle(ThemeColors.textButtonColor))
    }
}
