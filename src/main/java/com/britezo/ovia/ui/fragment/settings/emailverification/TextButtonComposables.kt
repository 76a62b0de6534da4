/*
 * Supplies the resend button's label as a ready-made RowScope lambda, so a button's content slot
 * can take buttonLambda directly. The label draws the resend string in the theme's primary button
 * style at sp4 size.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringRes2
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeDimens

object TextButtonComposables {

    val buttonLambda: @Composable RowScope.() -> Unit = { buttonLabelContent() }

    @Composable
    private fun RowScope.buttonLabelContent() {
        Text(
            text = stringResource(StringRes2.email_verification_resend_button),
            fontSize = ThemeDimens.sp4,
            style = AppTypography.primaryButtonTextStyle()
        )
    }
}
