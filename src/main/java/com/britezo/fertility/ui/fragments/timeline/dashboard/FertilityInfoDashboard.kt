/*
 * Shows a two-row dashboard of fertility figures taken from a DashboardUiState: a score meter and
 * a cycle-day box on top, and fertile-window and days-until boxes below. FertilityInfoDash is the
 * public entry point. It passes each private box the fields it needs, along with the
 * isPastProjectionWindow flag that switches the theme colors, and sends each box's click to a
 * different cycleState callback. FertilityScore plays a Lottie meter clipped to the score and
 * reports when that animation ends. The other three boxes build their label strings and pass them
 * to DashboardItem wrapped in a BottomLine. Every box receives the row's RowScope so it can use
 * weight within that row.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty

import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

import com.britezo.fertility.R

/**
 * Shows the score text over a Lottie meter, with a label underneath. When shouldPlayAnimation is
 * set, it calls onAnimationFinished once the meter reaches the score's position.
 */
@Composable
private fun FertilityScore(
    scope: RowScope,
    score: Float,
    scoreText: String,
    shouldPlayAnimation: Boolean,
    onAnimationFinished: () -> Unit,
    requester: FocusRequester,
    pastProjectionWindow: Boolean,
    onClick: () -> Unit
) {
    // Maps the score to a fraction of the animation; a score of 7 gives 0.7, so the meter stops
    // 70% of the way through.
    val maxProgress = score / 10f
    // weight is an extension on RowScope, so the Column has to be built inside the row's scope.
    with(scope) {
        // Merging descendants makes the score and its label read as one accessibility element, and
        // the focus requester lets the caller move focus onto it.
        Column(
            modifier = Modifier
                .weight(1f)
                .semantics(mergeDescendants = true) {}
                .focusRequester(requester)
                .focusable()
                .clickable {
                    onClick()
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(modifier = Modifier.weight(1f)) {
                Text(
                    text = scoreText,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    color = if (pastProjectionWindow) ThemeColors.color24 else ThemeColors.color54,
                    fontSize = ThemeDimens.sp23,
                    lineHeight = ThemeDimens.textLineHeight
                )
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(R.raw.anim_dashboard_meter)
                )
                // Score-dependent speed while animating, otherwise the meter jumps straight to its end
                val speed = if (shouldPlayAnimation) maxProgress * 3 else 100f
                // Clip and speed both come from maxProgress: a score of 5 gives a clip end of 0.5
                // and a speed of 1.5, so lower scores play a shorter clip more slowly.
                val animationState = animateLottieCompositionAsState(
                    composition = composition,
                    clipSpec = LottieClipSpec.Progress(max = maxProgress),
                    speed = speed
                )
                // When past the projection window, the "**" key path applies the filter to every
                // layer. SRC_ATOP tints the meter with color24, the same color as the score text.
                val dynamicProperties = if (pastProjectionWindow) {
                    rememberLottieDynamicProperties(
                        rememberLottieDynamicProperty(
                            LottieProperty.COLOR_FILTER,
                            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                                ThemeColors.color24.toArgb(),
                                BlendModeCompat.SRC_ATOP
                            ),
                            "**"
                        )
                    )
                } else rememberLottieDynamicProperties()
                // The effect restarts on every progress change. The callback fires only when
                // progress equals maxProgress exactly and playing was requested, so the instant
                // jump at speed 100 never reports.
                LaunchedEffect(animationState.progress) {
                    if (animationState.progress == maxProgress && shouldPlayAnimation) {
                        onAnimationFinished()
                    }
                }
                // For a score of zero or below, the lambda returns 0, so the meter is drawn empty.
                LottieAnimation(
                    composition = composition,
                    progress = {
                        if (maxProgress > 0) animationState.progress else 0f
                    },
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = ThemeDimens.spacing)
                        .aspectRatio(2.5f),

                    dynamicProperties = dynamicProperties
                )
            }
            Text(
                text = stringResource(R.string.fertility_score),
                fontSize = ThemeDimens.sp7,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Lowercases the cycle phase for the first line and uses an empty string when it is null. The
 * fixed cycle-day label goes on the third line.
 */
@Composable
private fun CycleDayBox(
    scope: RowScope,
    cycleDay: String,
    cyclePhase: String?,
    pastProjectionWindow: Boolean,
    onClick: () -> Unit
) {

    val cd = stringResource(R.string.cycle_day)
    val cp = (cyclePhase ?: "").lowercase()
    scope.DashboardItem(
        BottomLine(
            title = cycleDay,
            bottomLineOneText = cp,
            bottomLineThreeText = cd,
            color = if (pastProjectionWindow) ThemeColors.color63 else ThemeColors.color54,
            onClick = onClick,
        )
    )
}

/**
 * Picks one countdown string and uses it as both the box title and the input for the two text
 * lines below it.
 */
@Composable
private fun DaysUntilBox(
    scope: RowScope,
    daysUntilPeriod: String,
    daysUntilPregnancyTest: String,
    pastProjectionWindow: Boolean,
    periodConfirmed: Boolean,
    showDashboard: Boolean,
    onClick: () -> Unit
) {
    // A leading minus means the period date has passed. Before the window ends, "-2" becomes the
    // "today" text; after it ends, "-2" is shown as "2".
    val showPlusZero = daysUntilPeriod.startsWith('-') && !pastProjectionWindow
    // When showDashboard is true, the pregnancy-test countdown replaces the period countdown and
    // the minus-sign handling is skipped.
    val tempDaysStr = if (showDashboard) {
        daysUntilPregnancyTest
    } else {
        if (showPlusZero) {
            stringResource(R.string.today)
        } else daysUntilPeriod.trimStart('-')
    }
    // Both lines are chosen from the same string and the same three flags, so they stay in step
    // with the title.
    val t = getDaysUntilTopText(
        tempDaysStr, showDashboard, pastProjectionWindow, periodConfirmed
    )
    val b = getDaysUntilBottomText(
        tempDaysStr, showDashboard, pastProjectionWindow, periodConfirmed
    )
    scope.DashboardItem(
        BottomLine(
            title = tempDaysStr,
            bottomLineOneText = t,
            bottomLineTwoText = b,
            color = if (pastProjectionWindow) ThemeColors.color63 else ThemeColors.color54,
            onClick = onClick,
        )
    )
}


/**
 * The title always shows daysUntilFertile exactly as given; only the line beneath it depends on
 * how the value parses.
 */
@Composable
private fun FertileWindowBox(
    scope: RowScope,
    daysUntilFertile: String,
    pastProjectionWindow: Boolean,
    onClick: () -> Unit
) {
    // A number selects the plural text for that count; for example, "3" uses the form for 3.
    val window = daysUntilFertile.toIntOrNull()?.let {
        pluralStringResource(
            id = R.plurals.days_until,
            count = it
        )
    } ?: run {
        // Any other non-numeric value means the user is in the fertile window, while "?" falls
        // back to the plural form for zero.
        if (daysUntilFertile != "?") {
            stringResource(R.string.you_are_in_fertile_window)
        } else {
            pluralStringResource(
                id = R.plurals.days_until, 0
            )
        }
    }
    val fw = stringResource(R.string.fertile_window)
    scope.DashboardItem(
        BottomLine(
            title = daysUntilFertile,
            bottomLineOneText = window,
            bottomLineTwoText = fw,
            color = if (pastProjectionWindow) ThemeColors.color24 else ThemeColors.color54,
            onClick = onClick,
        )
    )
}


/**
 * Lays out the four boxes. The optional onAnimationFinished is wrapped so FertilityScore always
 * gets a non-null lambda.
 */
@Composable
fun FertilityInfoDash(
    data: DashboardUiState,
    modifier: Modifier = Modifier,
    shouldPlayAnimation: Boolean = true,
    onAnimationFinished: (() -> Unit)? = null,
    requester: FocusRequester = FocusRequester(),
) {
    val dash = data.dashboard
    Column(
        modifier = modifier
            .padding(
                start = ThemeDimens.dp14,
                top = ThemeDimens.dp14,
                end = ThemeDimens.dp14
            ),
        verticalArrangement = Arrangement.Top,
    ) {

        // A minimum intrinsic height gives the row a finite height, which the weight(1f) Box
        // inside FertilityScore needs to fill.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalAlignment = Alignment.Bottom
        ) {
            // Each click forwards to a different cycleState callback; if cycleState is null, the
            // click does nothing.
            FertilityScore(
                scope = this,
                score = dash.fertilityScore.toFloat(),
                scoreText = dash.fertilityScoreString,
                shouldPlayAnimation = shouldPlayAnimation,
                onAnimationFinished = {
                    onAnimationFinished?.invoke()
                },
                requester = requester,
                pastProjectionWindow = dash.isPastProjectionWindow,
                onClick = {
                    data.cycleState?.onRefresh()
                }
            )
            CycleDayBox(
                scope = this,
                cycleDay = dash.cycleDay,
                cyclePhase = dash.cyclePhase,
                pastProjectionWindow = dash.isPastProjectionWindow,
                onClick = {
                    data.cycleState?.onError()
                }
            )
        }
        // The bottom row has no intrinsic height, so its boxes size themselves and are aligned to
        // the bottom edge.
        Row(
            modifier = Modifier.padding(bottom = ThemeDimens.dp6),
            verticalAlignment = Alignment.Bottom
        ) {

            FertileWindowBox(
                scope = this,
                daysUntilFertile = dash.daysUntilFertile,
                pastProjectionWindow = dash.isPastProjectionWindow,
                onClick = {
                    data.cycleState?.onScrollToToday()
                }
            )
            // showDashboard comes from the outer UI state rather than from dash, and it decides
            // which countdown this box shows.
            DaysUntilBox(
                scope = this,
                daysUntilPeriod = dash.daysUntilPeriod,
                daysUntilPregnancyTest = dash.daysUntilPregnancyTest,
                pastProjectionWindow = dash.isPastProjectionWindow,
                periodConfirmed = dash.isPeriodConfirmed,
                showDashboard = data.showDashboard,
                onClick = {
                    data.cycleState?.onHideDetails()
                }
            )
        }
    }
}
