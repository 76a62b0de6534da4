/*
 * Draws the verification button text: the Strings.verificationTextButtonLabel resource at the
 * themed button font size and in the primary button text style. It is a RowScope member extension,
 * so callers need both a RowScope and this object in scope, as the composable singleton lambda
 * provides through with(EmailVerificationButtonLabel).
 */
package com.britezo.ovia.ui.fragment.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.AppTypography
import resources.Strings

object EmailVerificationButtonLabel {

    @Composable
    fun RowScope.drawButtonLabel() {
        Text(
            text = stringResource(Strings.verificationTextButtonLabel),
            fontSize = ThemeDimens.buttonFontSize,
            style = AppTypography.primaryButtonTextStyle()
        )
    }
}
