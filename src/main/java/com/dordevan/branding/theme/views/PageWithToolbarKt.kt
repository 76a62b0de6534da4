/*
 * Supplies three composable lambdas for a toolbar: a described icon, a padded title and an
 * undescribed action icon. Each is a fixed value, but its body runs only when a caller invokes it
 * during composition. Resources and theme colours are therefore resolved at that point, not when
 * the object is created.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import resources.R

object PageWithToolbarKt {
    /**
     * Has a content description, so accessibility services announce it. toolbarActionIcon shows
     * the same drawable without one.
     */
    val toolbarIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.toolbar_icon),
            contentDescription = stringResource(R.string.toolbar_icon_description),
            tint = ThemeColors.primaryContent,
        )
    }

    /**
     * Padding comes before background, so the primary-colour fill covers only the text, not the
     * start padding.
     */
    val toolbarTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.toolbar_title),
            modifier = Modifier
                .padding(start = ThemeDimens.horizontalPadding)
                .background(color = BrandedTheme.colors.primary),
            color = ThemeColors.primaryContent,
            fontSize = ThemeDimens.toolbarTextSize
        )
    }

    /**
     * A null contentDescription leaves the icon unannounced by accessibility services. Its tint
     * comes from toolbarActionTint instead of primaryContent.
     */
    val toolbarActionIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.toolbar_icon),
            contentDescription = null,
            tint = ThemeColors.toolbarActionTint,
        )
    }
}
