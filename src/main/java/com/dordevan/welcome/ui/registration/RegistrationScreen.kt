/*
 * Lays out one registration step as a full-screen box: a scaffold with a top bar holding an
 * optional back button, the step's content in a one-item lazy column, and a bottom button whose
 * label comes from the step, with progress and dialog slots drawn on top. One HazeState is the
 * source on the list and is read by both the top bar and the bottom button, so content scrolling
 * beneath them shows through with the haze effect. Focus follows the step: each new step clears
 * focus, then hands it to the content through the modifier passed in.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.RoundedPrimaryButton
import com.dordevan.branding.theme.views.bottomHaze
import com.dordevan.branding.theme.views.topHaze
import resources.R
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import kotlinx.coroutines.delay
import androidx.compose.ui.res.stringResource
import app.welcome.routes.RegistrationRoute
import androidx.compose.material3.TopAppBarDefaults

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegistrationScreen(
    enabled: Boolean,
    showBackButton: Boolean,
    onBackClicked: () -> Unit,
    onNextClicked: () -> Unit,
    step: RegistrationRoute,
    progress: @Composable BoxScope.() -> Unit,
    dialog: @Composable BoxScope.() -> Unit,
    content: @Composable (Modifier) -> Unit,
) {
    // The requester is attached only through the Modifier given to content, so content must apply
    // that modifier for the later focus request to reach it.
    val shouldFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val hazeState = remember { HazeState() }

    // On every step change the old focus is cleared before the new step's content takes it.
    LaunchedEffect(step) {
        focusManager.clearFocus()
        // The pause gives the new step's content time to compose and attach the requester. Because
        // the effect is keyed on step, a quick step change cancels a pending delay and restarts
        // from clearFocus.
        delay(300)
        shouldFocusRequester.requestFocus()
    }

    // The outer Box lets the progress and dialog slots, composed after the Scaffold, draw over it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Scaffold(
            topBar = {
                val topAppBarHeight = ThemeDimens.dp61

                TopAppBar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .topHaze(hazeState),
                    title = {},
                    navigationIcon = {
                        if (showBackButton) {
                            // onBackClicked is never null here, so visibility depends only on
                            // showBackButton.
                            TopBarNavigationIcon(onClick = onBackClicked)
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = ThemeColors.color73),
                    expandedHeight = topAppBarHeight,
                )
            },
            bottomBar = {
                BottomArea(step, onNextClicked, enabled, hazeState)
            },
            containerColor = BrandedTheme.colors.background,
        ) { paddingValues ->
            LazyColumn(
                modifier = Modifier
                    .hazeSource(hazeState)
                    .fillMaxSize()
                    .imePadding(),
                contentPadding = PaddingValues(
                    top = paddingValues.calculateTopPadding(),
                    bottom = paddingValues.calculateBottomPadding(),
                )
            ) {
                // The content is a single item, so it scrolls as one block. The scaffold padding
                // is applied as content padding rather than outer padding, so the content can
                // scroll under both bars where the haze reads it.
                item {
                    content(
                        Modifier.focusRequester(shouldFocusRequester)
                    )
                }
            }
        }
        // Both slots receive the Box scope, so they can position themselves with align inside the
        // full screen.
        progress(this)
        dialog(this)
    }
}

/**
 * The label is resolved from the step on every composition. The padding is 21 on the left and
 * right and 14 on the top and bottom, applied inside the navigation-bar inset.
 */
@Composable
private fun BottomArea(
    step: RegistrationRoute,
    onNextClicked: () -> Unit,
    enabled: Boolean,
    hazeState: HazeState
) {

    RoundedPrimaryButton(
        text = stringResource(step.buttonLabelRes()),
        onClick = { onNextClicked() },
        modifier = Modifier
            .bottomHaze(hazeState)
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(
                ThemeDimens.dp21,
                ThemeDimens.dp14,
                ThemeDimens.dp21,
                ThemeDimens.dp14,
            ),
        enabled = enabled
    )

}

@Composable
fun TopBarNavigationIcon(
    onClick: (() -> Unit)?
) {
    // A null onClick renders nothing, which leaves the top bar without a navigation icon.
    if (onClick != null) {
        IconButton(
            onClick = onClick,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = stringResource(androidx.appcompat.R.string.abc_action_bar_up_description),
            )
        }
    }
}
