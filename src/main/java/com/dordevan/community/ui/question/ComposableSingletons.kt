/*
 * Holds composable lambdas as properties of nested singleton objects, so each one is created once
 * and every caller shares the same instance. They cover a loading row for a lazy list, two styles
 * of text for animated content, and a loading indicator for animated visibility.
 */
package com.dordevan.community.ui.question

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.ProgressIndicator

internal object ComposableSingletons {
    object QuestionPagerContentKt {
        /**
         * Used as a lazy-list item: a progress indicator with fillMaxSize off, pushed down by the
         * theme's top padding.
         */
        val progressItemLambda: @Composable LazyItemScope.() -> Unit = {
            ProgressIndicator(
                modifier = Modifier.padding(top = ThemeDimens.topPadding),
                fillMaxSize = false,
            )
        }

        /**
         * Shows the target string as plain text at the theme font size, without using the
         * animation scope.
         */
        val textLambda: @Composable AnimatedContentScope.(targetState: String) -> Unit = { targetState ->
            Text(
                text = targetState,
                fontSize = ThemeDimens.fontSize,
            )
        }

        /**
         * Same text as textLambda, plus start, top and bottom padding and the theme's primary text
         * color.
         */
        val styledTextLambda: @Composable AnimatedContentScope.(targetState: String) -> Unit = { targetState ->
            Text(
                text = targetState,
                modifier = Modifier.padding(
                    start = ThemeDimens.spacing,
                    top = ThemeDimens.spacing,
                    bottom = ThemeDimens.smallBottomPadding,
                ),
                color = ThemeColors.primaryText,
                fontSize = ThemeDimens.fontSize,
            )
        }
    }

    object CommunityQuestionFragmentKt {
        /**
         * Shows a progress indicator with fillMaxSize off inside an animated-visibility block.
         */
        val progressLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
            ProgressIndicator(fillMaxSize = false)
        }
    }
}
