/*
 * Draws a three-step progress header: a coloured block holding a title and subtitle, with a bar of
 * three circles below it. StageHeader picks both strings from currentStep and isOptimistic, then
 * hands currentStep to ProgressStageBar. ProgressStageBar fills the circles for steps already
 * reached and gives the whole bar one spoken description. Nothing is remembered between calls, so
 * the output depends only on the two parameters.
 */
package com.dordevan.healthplan.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.healthplan.DrawableIds
import com.dordevan.healthplan.ThemeRefs

import java.util.Locale

@Composable
fun StageHeader(
    currentStep: Int = 1,
    isOptimistic: Boolean = false
) {
    // Step 2 lowercases its title with Locale.ROOT, so the result does not change with the device
    // language. Step 3 uses the optimistic title only when isOptimistic is true. Any other value,
    // including 0 or 4, falls back to stageTitle, so isOptimistic has no effect outside step 3.
    val toggle: String =
        when (currentStep) {
            2 -> stringResource(id = ThemeRefs.stepTwoTitle).lowercase(Locale.ROOT)
            3 -> if (isOptimistic) {
                stringResource(id =  ThemeRefs.optimisticStepThreeTitle)
            } else {
                stringResource(id =  ThemeRefs.stageTitle)
            }
            else -> stringResource(id =  ThemeRefs.stageTitle)
        }


    // There is no case for step 2 here, so steps 1 and 2 share stageSubtitle even though their
    // titles differ.
    val subTitle: String =
        when (currentStep) {
                    3 -> if (isOptimistic) {
                        stringResource(id =  ThemeRefs.optimisticStepThreeSubtitle)
                    } else {
                        stringResource(id =  ThemeRefs.stepThreeSubtitle)
                    }
            else -> stringResource(id =  ThemeRefs.stageSubtitle)
        }

    Column {
        // size sets both width and height, so this is a small square that adds a gap of
        // lineThickness above the coloured block.
        Spacer(
            modifier = Modifier
                .size(ThemeDimens.lineThickness)
                .background(ThemeColors.headerBackground)
        )


        // The start padding uses the circle size, while the end padding uses horizontalSpacing, so
        // the insets on the two sides differ.
        Column(modifier = Modifier.fillMaxWidth()
            .background(ThemeColors.primary)
            .padding(
                start = ThemeDimens.stageCircleSize,
                top = ThemeDimens.topSpacing,
                end = ThemeDimens.horizontalSpacing,
                bottom = ThemeDimens.verticalSpacing
            )
        ) {
            Text(
                text = toggle,
                modifier = Modifier.semantics {
                    // The title is hidden from screen readers, so they announce only the subtitle
                    // and the bar's progress description.
                    hideFromAccessibility()
                },
                style = TextStyle(
                    color = ThemeColors.onPrimary,
                    fontSize = ThemeDimens.titleTextSize,
                    fontFamily = AppTypography.fontFamily
                )
            )

            Text(
                text = subTitle,
                modifier = Modifier.padding(top = ThemeDimens.smallSpacing),
                style = TextStyle(
                    color = ThemeColors.onPrimary,
                    fontSize = ThemeDimens.subtitleTextSize,
                    fontFamily = AppTypography.fontFamily,
                    fontWeight = FontWeight.Medium
                )
            )
        }

        ProgressStageBar(currentStep)
    }
}

@Composable
private fun ProgressStageBar(currentStep: Int) {
    // currentStep is passed as the format argument, so at step 2 the description is built with 2.
    val statusMessage = stringResource(
        id = ThemeRefs.progressStageDescription,
        currentStep
    )
    // The description sits on the outer Box, so the bar is read as one element. Its circles have
    // no semantics of their own, and the icon's contentDescription is null.
    Box(
        modifier = Modifier
            .background(ThemeColors.headerBackground)
            .padding(horizontal = ThemeDimens.horizontalSpacing, vertical = ThemeDimens.verticalSpacing)
            .semantics {
                contentDescription = statusMessage
            },
        contentAlignment = Alignment.Center
    ) {
        // The divider is placed first, so the circles that follow are drawn on top of it and hide
        // the line behind them.
        HorizontalDivider(color = ThemeColors.primary)

        // The first circle is always filled, whatever the step, so step 1 always counts as
        // reached.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(ThemeDimens.stageCircleSize)
                .clip(CircleShape)
                .background(ThemeColors.primary)
        )

        // The middle circle is filled at step 2 or 3. At any other step it is an outlined ring
        // with an onPrimary fill.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(ThemeDimens.stageCircleSize)
                .clip(CircleShape)
                .then(
                 if (currentStep == 2 || currentStep == 3)
                     Modifier.background(ThemeColors.primary)
                 else Modifier.border(
                     ThemeDimens.lineThickness, ThemeColors.primary, CircleShape)
                     .background(ThemeColors.onPrimary))
        )

        // The tint is the opposite of the end circle's fill. At step 3 the circle is primary, so
        // the icon is onPrimary; otherwise the circle is onPrimary, so the icon is primary.
        val selectedIconBackground = if(currentStep ==  3)
            ThemeColors.onPrimary
        else ThemeColors.primary
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(ThemeDimens.stageCircleSize)
                .clip(CircleShape)
                .then(if (currentStep == 3) Modifier
                    .background(ThemeColors.primary)
                else  Modifier
                    .border(ThemeDimens.lineThickness, ThemeColors.primary, CircleShape)
                    .background(ThemeColors.onPrimary)
                )
        )

        // The icon is stacked on the end circle with the same alignment and size. Setting
        // unbounded to true lets the icon measure at its own size, centred, even if that is larger
        // than the circle.
        Icon(
            painter = painterResource(id = DrawableIds.stageIcon),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(ThemeDimens.stageCircleSize)
                .wrapContentSize(Alignment.Center, unbounded = true),
            tint = selectedIconBackground
        )

    }

}
