/*
 * Holds two composable lambdas. Each draws one icon from a drawable and string resource, tinted
 * with ThemeColors.primaryContent.
 */
package com.dordevan.branding.theme.views

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeColors
import resources.R

/**
 * Provides the icons shown on the page with a spinner.
 */
object PageWithSpinnerKt {
    /**
     * Uses the same drawable, description and tint as PageWithToolbarKt.toolbarIcon, so the two
     * render identically.
     */
    val spinnerIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.toolbar_icon),
            contentDescription = stringResource(R.string.toolbar_icon_description),
            tint = ThemeColors.primaryContent,
        )
    }

    /**
     * Differs from spinnerIcon only in its drawable and description resources.
     */
    val spinnerAltIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.spinner_alt_icon),
            contentDescription = stringResource(R.string.spinner_alt_icon_description),
            tint = ThemeColors.primaryContent,
        )
    }
}
