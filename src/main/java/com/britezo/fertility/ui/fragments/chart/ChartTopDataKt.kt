/*
 * Draws a chart header with a date between back and forward arrows, plus a cycle-day badge and a
 * score badge, laid out as one wide row or a narrow column depending on inRow. ChartTopData builds
 * a spoken description for each badge and hands it to DataItem, which exposes only that
 * description to accessibility services. ArrowButtonsAndDate does not change the index itself; it
 * calls updateIndex with one less or one more than the current index, so the caller owns the
 * bounds. NavigationArrow animates its tint when its enabled state flips.
 */
package com.britezo.fertility.ui.fragments.chart

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.dropShadow
import com.britezo.fertility.R
import com.squareup.phrase.Phrase
import w.BorderStrokes

/**
 * Recomposes whenever any argument changes, and columnWidth is read only in the column layout
 * (inRow false).
 */
@Composable
fun ChartTopData(
    date: String,
    cycleDay: String,
    score: String,
    index: Int,
    enabled: Boolean,
    updateIndex: (Int) -> Unit,
    columnWidth: Dp = ThemeDimens.dp1,
    inRow: Boolean = true
) {
    // The fallback text is used only in the spoken description; the visible badge further down
    // still shows cycleDay as given, even when it is empty.
    val cycleDayTransform = buildList {
        add(stringResource(R.string.chart_cycle_day))
        add(cycleDay.ifEmpty { stringResource(R.string.no_information_provided) })
    }

    // joinToString uses its default ", " separator, so a title T and a day of 12 become "T, 12".
    val cycleDayDescription = cycleDayTransform.joinToString()

    // Unlike the cycle day, score has no empty fallback, so an empty score gives a description
    // ending in ", ".
    val scoreLabelTransform = buildList {
        add(stringResource(R.string.fertility_score))
        add(score)
    }

    val scoreLabelDescription = scoreLabelTransform.joinToString()

    if (inRow) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    ThemeColors.color15,
                    BorderStrokes.roundedCorners(ThemeDimens.dp41)
                ),
            horizontalArrangement = Arrangement.i(),
            verticalAlignment = Alignment.i()
        ) {
            // The weights 0.25, 0.50 and 0.25 add up to 1, so each badge takes a quarter of the
            // row and the arrows and date take the middle half. Both badges share this one
            // Modifier instance.
            val itemModifier = Modifier
                .weight(0.25f)
                .padding(vertical = ThemeDimens.dp8)
            DataItem(
                title = stringResource(R.string.chart_cycle_day),
                value = cycleDay,
                color = ThemeColors.color75,
                modifier = itemModifier,
                cycleDayDescription
            )

            ArrowButtonsAndDate(
                date,
                index,
                enabled,
                updateIndex,
                Modifier.weight(.50f),
            )

            DataItem(
                title = stringResource(R.string.chart_score),
                value = score,
                color = ThemeColors.color80,
                modifier = itemModifier,
                scoreLabelDescription
            )
        }
    } else {
        // fillMaxHeight(0.19f) gives the column 19% of the height offered by the parent.
        Column(
            modifier = Modifier
                .width(columnWidth)
                .fillMaxHeight(0.19f)
                .background(ThemeColors.color15),
            verticalArrangement = Arrangement.j(),
            horizontalAlignment = Alignment.g()
        ) {
            // The narrow column layout shows the date split over several lines
            ArrowButtonsAndDate(
                date.replace(" ", "\n"),
                index,
                enabled,
                updateIndex,
                Modifier
                    .fillMaxWidth()
                    .padding(top = ThemeDimens.dp6),
            )
            // Puts both badges side by side below the date, with padding above and below them but
            // no weights.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.f(),
                verticalAlignment = Alignment.l()
            ) {
                val itemModifier = Modifier
                    .padding(
                        top = ThemeDimens.dp8,
                        bottom = ThemeDimens.dp12
                    )
                DataItem(
                    title = stringResource(R.string.chart_cycle_day),
                    value = cycleDay,
                    color = ThemeColors.color75,
                    modifier = itemModifier,
                    cycleDayDescription
                )

                DataItem(
                    title = stringResource(R.string.chart_score),
                    value = score,
                    color = ThemeColors.color80,
                    modifier = itemModifier,
                    scoreLabelDescription
                )
            }
        }
    }
}

/**
 * index is read only inside the arrow click lambdas, so each click reports a value relative to the
 * index from the latest composition.
 */
@Composable
private fun ArrowButtonsAndDate(
    date: String,
    index: Int,
    enabled: Boolean,
    updateIndex: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.g(),
        verticalAlignment = Alignment.i()
    ) {
        // Going back is always possible, going forward only when enabled
        NavigationArrow(
            enableNavigation = true,
            iconRes = R.drawable.ic_arrow_left,
            description = stringResource(R.string.previous_day),
            onClick = {
                updateIndex(index - 1)
            }
        )

        // Sets the spoken description to the same string as the visible text. In the column layout
        // that string contains the line breaks added by the caller.
        Text(
            modifier = Modifier.semantics {
                contentDescription = date

                role = Role.a()
            },
            text = date,
            fontWeight = FontWeight.b(),
            textAlign = TextAlign.a(),
            color = ThemeColors.color75,
        )

        // Only this arrow depends on the caller's enabled flag.
        NavigationArrow(
            enableNavigation = enabled,
            iconRes = R.drawable.ic_arrow_right,
            description = stringResource(R.string.next_day),
            onClick = {
                updateIndex(index + 1)
            }
        )
    }
}

/**
 * When contentDescription is omitted it defaults to title. Every call in this file passes a
 * combined description instead.
 */
@Composable
private fun DataItem(
    title: String,
    value: String,
    color: Color,
    modifier: Modifier = Modifier,
    contentDescription: String = title
) {
    // clearAndSetSemantics drops the semantics of the two Text children, so a screen reader
    // announces this single description and not the separate title and value.
    Column(
        modifier = modifier.clearAndSetSemantics {
            this.contentDescription = contentDescription
        },
        verticalArrangement = Arrangement.q(ThemeDimens.dp4),
        horizontalAlignment = Alignment.g()
    ) {
        Text(
            text = title,
            color = ThemeColors.color75,
            fontSize = ThemeDimens.sp2,
            fontWeight = FontWeight.f()
        )

        // The value sits centred inside a fixed dp18 circle filled with the caller's color, and
        // the text uses color15.
        Box(
            modifier = Modifier
                .size(ThemeDimens.dp18)
                .dropShadow(
                    LocalDensity.current,
                    shape = BorderStrokes.circle(),
                    blur = ThemeDimens.dp4
                )
                .background(color, BorderStrokes.circle()),
            contentAlignment = Alignment.e()
        ) {
            Text(
                text = value,
                color = ThemeColors.color15,
                fontSize = ThemeDimens.sp2,
                fontWeight = FontWeight.f()
            )
        }
    }
}

@Composable
private fun NavigationArrow(
    enableNavigation: Boolean,
    @DrawableRes iconRes: Int,
    description: String,
    onClick: () -> Unit
) {
    // The tint fades between color75 and color77 whenever enableNavigation changes, instead of
    // switching at once. The label only names the animation for tooling.
    val arrowColor by animateColorAsState(
        if (enableNavigation) ThemeColors.color75 else ThemeColors.color77,
        label = "arrow color"
    )
    // Read during composition because the semantics lambda and the Phrase call below both need
    // resources.
    val resources = LocalResources.current
    IconButton(
        onClick = onClick,
        enabled = enableNavigation,
    ) {
        // Phrase substitutes the arrow's description into the "description" key of append_button.
        // Phrase throws if that key is missing from the string pattern.
        Icon(
            painter = painterResource(iconRes),
            contentDescription =
            Phrase.from(resources, R.string.append_button)
                .put("description", description).format().toString(),
            modifier = Modifier
                .size(ThemeDimens.dp17)
                .semantics {
                    // Marks the node disabled for accessibility services in the same case where
                    // the IconButton is disabled.
                    if (!enableNavigation) {
                        disabled()
                    }
                    // Gives the click action a spoken label. The action runs the same onClick as
                    // the button and returns true to report that it handled the click.
                    onClick(
                        label = resources.getString(R.string.chart_navigation_click_label),
                        action = {
                            onClick()
                            true
                        }
                    )
                },
            tint = arrowColor,
        )
    }
}
