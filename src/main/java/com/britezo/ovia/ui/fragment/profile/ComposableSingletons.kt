/*
 * Keeps two composable lambdas as properties of nested objects, so each lambda is built once and
 * every caller in the profile views reuses the same instance.
 */
package com.britezo.ovia.ui.fragment.profile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.ovia.R

object ComposableSingletons {
    object ProfileViewsKt {
        /**
         * Runs in an AnimatedContentScope and draws the given target string; clearAndSetSemantics
         * with an empty block removes its semantics, so accessibility services skip this label.
         */
        val animatedLabel: @Composable AnimatedContentScope.(String) -> Unit =
            { targetState ->
                Text(
                    text = targetState,
                    modifier = Modifier
                        .padding(top = ThemeDimens.spacingSmall)
                        .clearAndSetSemantics {},
                    color = ThemeColors.contentColor,
                    fontWeight = FontWeight.SemiBold
                )
            }

        /**
         * A null contentDescription marks the icon as decorative, so screen readers do not
         * announce it.
         */
        val profileIcon: @Composable () -> Unit =
            {
                Icon(
                    painter = painterResource(id = R.drawable.ic_profile),
                    contentDescription = null,
                    modifier = Modifier.size(ThemeDimens.iconSize),
                    tint = ThemeColors.contentColor
                )
            }
    }
}
