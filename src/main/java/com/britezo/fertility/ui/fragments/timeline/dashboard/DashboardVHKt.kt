/*
 * Builds the dashboard's composables: a column item for one BottomLine, a full-width log-period
 * button, and the two strings shown above and below a days-until value. DashboardItem stacks an
 * optional bold line, the title and two optional lines, and sizes the title and lower lines by the
 * item's visible flag. The two text helpers derive the same flags from the same inputs and check
 * them in the same order, so the top and bottom strings always describe the same case.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.RoundedPrimaryButtonSmall
import com.britezo.fertility.R
import kotlin.text.toIntOrNull
import text.isNotNullOrEmpty

@Composable
fun RowScope.DashboardItem(data: BottomLine) {
    val resources = LocalResources.current
    // Both branches merge the column's children into one accessibility node. Only a non-null
    // onClick adds clickable, so items without an action get no click semantics or ripple.
    val modifier = if (data.onClick == null) {
        Modifier.then(
            Modifier
                .weight(1f)
                .semantics(mergeDescendants = true) {}
        )
    } else {
        Modifier.then(
            Modifier
                .weight(1f)
                .semantics(mergeDescendants = true) {}
                .clickable(onClick = {
                    invokeItemAction(data)
                })
        )
    }
Column(modifier = modifier, horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
        // Each optional line is emitted only when it has text; the ?: "" fallback only satisfies
        // the non-null String parameter.
        if (data.bottomLineThreeText.isNotNullOrEmpty()) {
            Text(
                text = data.bottomLineThreeText ?: "",
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }

        // "?" stands for an unknown value and is read out with a readable description
        val title = data.title ?: "?"
        Text(
            text = title,
            modifier = Modifier.then(
                Modifier.semantics(mergeDescendants = false) {
                    // A missing title is shown as "?" but read aloud as the unknown_content_desc
                    // string; any real title is read as it is.
                    this.contentDescription = title.takeIf {
                        it != "?"
                    } ?: resources.getString(R.string.unknown_content_desc)
                }
            ),
            color = data.color,
            fontSize = if (data.visible) {
                ThemeDimens.dashboardTitleSizePrimary
            } else {
                ThemeDimens.dashboardTitleSizeSecondary
            },
            lineHeight = ThemeDimens.sp23
        )

        if (data.bottomLineOneText.isNotNullOrEmpty()) {
            Text(
                text = data.bottomLineOneText ?: "",
                fontSize = if (data.visible) {
                    ThemeDimens.dashboardLineSizePrimary
                } else {
                    ThemeDimens.dashboardLineSizeSecondary
                },
                textAlign = TextAlign.Center
            )
        }

        if (data.bottomLineTwoText.isNotNullOrEmpty()) {
            Text(
                text = data.bottomLineTwoText ?: "",
                fontSize = if (data.visible) {
                    ThemeDimens.dashboardLineSizePrimary
                } else {
                    ThemeDimens.dashboardLineSizeSecondary
                },
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The safe call makes a null onClick do nothing, although clickable is only attached when onClick
 * is set.
 */
private fun invokeItemAction(item: BottomLine) {
        item.onClick?.invoke()
}

@Composable
fun LogPeriodSection(
    onClick: () -> Unit
) {
    // The Box paints the full-width background, and the button is inset from it by the theme
    // padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeColors.color17),
        contentAlignment = Alignment.Center
    ) {
        RoundedPrimaryButtonSmall(
            text = stringResource(R.string.log_period),
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = ThemeDimens.dp272,
                    top = ThemeDimens.dp18,
                    end = ThemeDimens.dp272,
                    bottom = ThemeDimens.dp12
                ),
        )
    }
}

@Composable
fun getDaysUntilBottomText(
    daysUntil: String,
    isTodayPeriodStart: Boolean,
    isLate: Boolean,
    isFutureFertilityDay: Boolean
): String {
    // A numeric string or "?" counts as a day count; any other value, such as "" or a word, falls
    // through to the flag-based cases. Lateness only counts when today is not the period start.
    val intDaysUntil: Int? = daysUntil.toIntOrNull()
    val isLateFutureEvent = isLate && !isTodayPeriodStart
    val isNumberOfDays = intDaysUntil != null || daysUntil == "?"
    // The order of the cases sets precedence: lateness first, then a day count (with
    // pregnancy-test wording when today is the period start), then today's start, then expected,
    // then on-period. Example: "3" and not late gives next_period; "3", late and not today's start
    // gives period_days_late_2.
    return stringResource(
        when {
            isLateFutureEvent -> R.string.period_days_late_2
            isNumberOfDays && isTodayPeriodStart -> R.string.pregnancy_test_lowercase
            isNumberOfDays -> R.string.next_period
            isTodayPeriodStart -> R.string.pregnancy_test_today_2
            !isFutureFertilityDay -> R.string.your_period_is_expected_2
            else -> R.string.you_are_on_your_period_2
        }
    )
}

@Composable
fun getDaysUntilTopText(
    daysUntil: String,
    isTodayPeriodStart: Boolean,
    isLate: Boolean,
    isFutureFertilityDay: Boolean
): String {
    val intDaysUntil: Int? = daysUntil.toIntOrNull()
    val isLateFutureEvent = isLate && !isTodayPeriodStart
    val isNumberOfDays = intDaysUntil != null || daysUntil == "?"
    // Uses the same flags and precedence as getDaysUntilBottomText so that each top string pairs
    // with its bottom string.
    return when {
        // Example: "1" while late picks the singular late text; "2" while late falls to the plural
        // case below.
        isLateFutureEvent && intDaysUntil == 1 -> {
            stringResource(
                R.string.period_days_late_1_singular,
            )
        }
        isLateFutureEvent -> {
            stringResource(
                R.string.period_days_late_1_plural,
            )
        }
        // "?" has no integer value, so count becomes 0 and selects the plural form for zero; "5"
        // selects the form for 5.
        isNumberOfDays -> pluralStringResource(
            id = R.plurals.days_until,
            count = intDaysUntil ?: 0
        )
        isTodayPeriodStart -> stringResource(
            R.string.pregnancy_test_today_1
        )
        !isFutureFertilityDay -> stringResource(
            R.string.your_period_is_expected_1
        )
        else -> {
            stringResource(
                R.string.you_are_on_your_period_1,
            )
        }
    }
}
