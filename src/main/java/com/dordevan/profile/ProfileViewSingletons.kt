/*
 * Keeps composable slot lambdas as single object-level instances. The profile composables pass
 * them as AnimatedContent content and as a settings row's leading icon, so every recomposition
 * reuses the same lambda.
 */
package com.dordevan.profile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import app.resources.DrawableRes

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens

internal object ProfileViewSingletons {

    val animatedContentSlot: @Composable AnimatedContentScope.(String) -> Unit = { targetState ->
        animatedContentBody(targetState)
    }

    val iconSlot: @Composable () -> Unit = {
        ProfileIcon()
    }

    @Composable
    private fun ProfileIcon() {
        // A null contentDescription marks this icon as decorative for accessibility services.
        Icon(
            painter = painterResource(DrawableRes.ic_profile),
            contentDescription = null,
            modifier = Modifier.size(ThemeDimens.dp14),
            tint = BrandedTheme.colors.onSurface
        )
    }
}
