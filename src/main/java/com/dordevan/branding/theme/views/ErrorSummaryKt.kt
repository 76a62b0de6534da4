/*
 * Shows a banner that lists validation errors under a title and message, fading and expanding in
 * when visibleState turns true and vanishing at once when it turns false. A spacer above the
 * banner can carry a BringIntoViewRequester so callers can scroll to the summary. When the caller
 * sets focusRequested, the first composition that finds the banner fully shown moves focus into it
 * and clears the flag. The content gives screen readers one combined description, while the bullet
 * rows stay silent.
 */
package com.dordevan.branding.theme.views

import resources.DialogResources
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.focusGroup
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

/**
 * visibleState drives the animation and the spacer height, and the caller owns both it and
 * focusRequested, which this composable resets to false.
 */
@Composable
fun ErrorSummary(
    errors: List<String>,
    focusRequested: MutableState<Boolean>,
    visibleState: MutableTransitionState<Boolean>,
    requester: BringIntoViewRequester?,
    modifier: Modifier = Modifier,
    title: String = stringResource(DialogResources.errorSummaryTitle),
    message: String = stringResource(DialogResources.errorSummaryMessage)
) {
    // Remembered so the same requester stays attached to the content column across recompositions.
    val focusRequester = remember { FocusRequester() }

    // A 12 dp gap is used only once the banner has finished appearing; while it is hidden or still
    // animating in, the gap is 1 dp.
    val spacerHeight = if (visibleState.currentState)
        ThemeDimens.dp12
    else
        ThemeDimens.dp1

    Column {
        // When a requester is given, calling bringIntoView on it scrolls this spacer, just above
        // the banner, into view.
        Spacer(
            modifier = Modifier
                .height(spacerHeight)
                .then(if (requester != null) Modifier.bringIntoViewRequester(requester) else Modifier)
        )
        AnimatedVisibility(
            visibleState = visibleState,
            enter = fadeIn(animationSpec = tween(350)) + expandVertically(
                animationSpec = tween(
                    350
                )
            ),
            exit = ExitTransition.None, // no exit animation
        ) {
            ErrorSummaryContent(
                modifier = modifier,
                focusRequester = focusRequester,
                title = title,
                message = message,
                errors = errors
            )
        }

        // currentState is true only after the enter animation finishes, and targetState is false
        // once hiding has begun, so focus is only requested on a settled, visible banner. Reading
        // these states subscribes to them, so a later recomposition retries until the conditions
        // hold.
        if (visibleState.currentState && visibleState.targetState && focusRequested.value) {
            // Cleared before the request so each time the flag is set, focus is attempted at most
            // once.
            focusRequested.value = false
            try {
                // requestFocus throws IllegalStateException when the requester has no attached
                // focus target. In that case the flag is already false, so there is no retry.
                focusRequester.requestFocus()
            } catch (_: IllegalStateException) {
                // Ignored
            }
        }
    }
}

/**
 * Same as the main overload, but passes no BringIntoViewRequester, so the spacer only provides the
 * gap.
 */
@Composable
fun ErrorSummary(
    errors: List<String>,
    focusRequested: MutableState<Boolean>,
    visibleState: MutableTransitionState<Boolean>,
    modifier: Modifier = Modifier,
    title: String = stringResource(DialogResources.errorSummaryTitle),
    message: String = stringResource(DialogResources.errorSummaryMessage)
) {
    ErrorSummary(
        errors = errors,
        focusRequested = focusRequested,
        visibleState = visibleState,
        requester = null,
        modifier = modifier,
        title = title,
        message = message
    )
}

@Composable
private fun AnimatedVisibilityScope.ErrorSummaryContent(
    modifier: Modifier,
    focusRequester: FocusRequester,
    title: String,
    message: String,
    errors: List<String>
) {
    // IntrinsicSize.Min fixes the row's height to its content, so the divider's fillMaxHeight
    // matches the text column's height.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(ThemeColors.color48)
            .semantics(mergeDescendants = true) { }
            .focusGroup(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        verticalDivider(
            modifier = Modifier
                .fillMaxHeight()
                .width(ThemeDimens.dp6),
            width = ThemeDimens.dp6,
            color = ThemeColors.color42
        )
        // The focusRequester is attached here, so this focusable column is what receives focus
        // from ErrorSummary.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ThemeDimens.dp14, vertical = ThemeDimens.dp9)
                .focusRequester(focusRequester)
                .focusable()
                .semantics(mergeDescendants = false) {
                    // joinToString uses ", " by default, so title "A", message "B" and errors
                    // ["x", "y"] give "A, B, x, y".
                    contentDescription = (listOf(title, message) + errors).joinToString()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(bottom = ThemeDimens.dp6),
                color = ThemeColors.color42,
                fontSize = ThemeDimens.sp6,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = message,
                modifier = Modifier.padding(bottom = ThemeDimens.dp6),
                fontSize = ThemeDimens.sp4
            )
            // An empty list draws only the title and message.
            errors.forEach { item ->
                Row(
                    modifier = Modifier.padding(vertical = ThemeDimens.dp4),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The bullet and the item text clear their semantics, so each error is
                    // announced only through the column's joined description.
                    Text(
                        text = "•",
                        modifier = Modifier
                            .padding(end = ThemeDimens.dp9)
                            .clearAndSetSemantics { }
                    )
                    Text(
                        text = item,
                        modifier = Modifier.clearAndSetSemantics { },
                        fontSize = ThemeDimens.sp4,
                        lineHeight = ThemeDimens.sp19
                    )
                }
            }
        }
    }
}
