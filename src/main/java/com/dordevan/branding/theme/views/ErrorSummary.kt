/*
 * Renders an animated error panel that lists validation messages and moves focus to it once it has
 * finished appearing. The caller owns the visibility transition state and a focus flag. This code
 * reads the flag, requests focus only when the panel is fully visible, then resets the flag, so
 * focus moves once each time the caller sets it. An optional bring-into-view requester is attached
 * to a spacer above the panel. Screen readers hear a single assertive error announcement built
 * from all the text.
 */
package com.dordevan.branding.theme.views

import androidx.compose.ui.res.stringResource
import resourceids.ErrorSummaryStrings
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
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
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

@Composable
fun ErrorSummary(errors: List<String>, focusRequested: MutableState<Boolean>, visibleState: MutableTransitionState<Boolean>, bringIntoViewRequester: BringIntoViewRequester?, modifier: Modifier = Modifier, heading: String = stringResource(ErrorSummaryStrings.heading), subheading: String = stringResource(ErrorSummaryStrings.subheading)) {
    Column {
        // Height follows targetState rather than currentState, so the spacer resizes as soon as
        // showing is requested, before the enter animation runs.
        val baseSpacerModifier = Modifier.height(if (visibleState.targetState) ThemeDimens.visibleSpacerHeight else ThemeDimens.hiddenSpacerHeight)
        // The requester is attached to the spacer, not the animated row, so it has a target even
        // while the panel is hidden.
        val spacerModifier = if (bringIntoViewRequester != null) baseSpacerModifier.bringIntoViewRequester(bringIntoViewRequester) else baseSpacerModifier
        Spacer(modifier = spacerModifier)
        // Remembering the requester keeps it the same instance across recompositions, so the one
        // attached in the column below is the one asked for focus.
        val focusRequester = remember { FocusRequester() }
        // Fade and vertical expansion run together over 350 ms each; with ExitTransition.None the
        // panel vanishes at once when hidden.
        AnimatedVisibility(visibleState = visibleState, enter = fadeIn(animationSpec = tween(350)) + expandVertically(animationSpec = tween(350)), exit = ExitTransition.None) {
            // IntrinsicSize.Min gives the row the text column's height, so the bar's fillMaxHeight
            // matches the text instead of growing without bound.
            Row(modifier = modifier.fillMaxWidth().height(IntrinsicSize.Min).background(ThemeColors.errorBackground).semantics(mergeDescendants = true) {}.focusTarget(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                val padding = ThemeDimens.spacing
                VerticalBar(modifier = Modifier.fillMaxHeight().width(padding), width = padding, color = ThemeColors.errorHeadingColor)
                // Accessibility text is the heading, subheading and every error joined with the
                // default ", " separator; heading "H", subheading "S" and errors ["A","B"] give
                // "H, S, A, B".
                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = ThemeDimens.horizontalPadding, vertical = ThemeDimens.paddingSmall).focusRequester(focusRequester).focusable().semantics { error(listOf(heading, subheading).plus(errors).joinToString()); this.liveRegion = LiveRegionMode.Assertive }) {
                    Text(text = heading, modifier = Modifier.padding(bottom = ThemeDimens.spacing), color = ThemeColors.errorHeadingColor, fontSize = ThemeDimens.headingFontSize, fontWeight = FontWeight.Bold)
                    Text(text = subheading, modifier = Modifier.padding(bottom = ThemeDimens.spacing), fontSize = ThemeDimens.bodyFontSize)
                    // An empty list still shows the heading and subheading, with no bullet rows.
                    for (error in errors) {
                        Row(modifier = Modifier.padding(vertical = ThemeDimens.itemSpacing), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            // Bullets and error texts have their semantics cleared so screen
                            // readers do not read them again after the joined error text above.
                            Text(text = "\u2022", modifier = Modifier.padding(end = ThemeDimens.paddingSmall).clearAndSetSemantics {})
                            Text(text = error, modifier = Modifier.clearAndSetSemantics {}, fontSize = ThemeDimens.bodyFontSize, lineHeight = ThemeDimens.lineHeight)
                        }
                    }
                }
            }
        }
        // Request focus once the summary is fully shown, then clear the request
        if (visibleState.targetState && visibleState.currentState && focusRequested.value) {
            // The flag is cleared before the request, so a request that fails is not retried on
            // the next recomposition.
            focusRequested.value = false
            try {
                // A request that throws IllegalStateException is caught and dropped, leaving the
                // summary unfocused.
                focusRequester.requestFocus()
            } catch (e: IllegalStateException) {
                // Ignore focus request failures
            }
        }
    }
}

/**
 * Same panel without a bring-into-view requester, so the spacer takes no scrolling hook.
 */
@Composable
fun ErrorSummary(errors: List<String>, focusRequested: MutableState<Boolean>, visibleState: MutableTransitionState<Boolean>, modifier: Modifier = Modifier, heading: String = stringResource(ErrorSummaryStrings.heading), subheading: String = stringResource(ErrorSummaryStrings.subheading)) {
    ErrorSummary(errors, focusRequested, visibleState, null, modifier, heading, subheading)
}
