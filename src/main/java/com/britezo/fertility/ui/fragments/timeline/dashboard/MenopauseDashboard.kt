/*
 * Builds a dashboard row with two equal-width columns: a value column showing the cycleDay string
 * under a heading, and a clickable tile that forwards taps to an optional listener. The cycleDay
 * string drives three outputs in the value column: the styled number, its screen-reader
 * description, and whether the caption is a plural days label or a fallback text. Nothing is
 * stored between recompositions; every value is derived from the parameters on each call.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

import android.content.res.Resources
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.fertility.R
import formatting.verboseUnits

@Composable
fun MenopauseDash(
    cycleDay: String?,
    clickListener: MenopauseDashClickListener? = null
) {

    Row(
        modifier = Modifier.padding(ThemeDimens.dashboardPadding),
        horizontalArrangement = Arrangement.g(),
        verticalAlignment = Alignment.a()
    ) {
        // Call order sets the layout: the value column sits first (start side), the learn tile
        // second, and each takes weight 1f so they split the width evenly.
        StartOfLastPeriodItem(cycleDay = cycleDay)
        LearnAboutMenopauseItem(clickListener = clickListener)

    }
}

@Composable
private fun RowScope.StartOfLastPeriodItem(cycleDay: String?) {
    val resources: Resources = LocalContext.current.resources

    val styledString = buildAnnotatedString {
        // toString() turns null into "null", so null never matches here; any string containing
        // "365+" is shown as "365", and the "+" is appended separately below.
        if (cycleDay.toString().contains("365+")) {
            append("365")
        } else {
            // orEmpty() makes a null cycleDay render as empty text.
            append(cycleDay.orEmpty())
        }
    }.let {

        // The "+" of "365+" gets its own span style
        if (cycleDay.toString().contains("365+")) {
            // The result is rebuilt so only the suffix carries the brand font, suffix size and
            // accent colour, e.g. "365+" becomes plain "365" followed by a styled "+".
            buildAnnotatedString {
                append(it)
                withStyle(
                    SpanStyle(
                        fontFamily = AppTypography.brandFontFamily(),
                        fontSize = ThemeDimens.dashboardSuffixFontSize,
                        color = ThemeColors.accentColor
                    )
                ) {
                    append("+") }

            }
        } else {
            it
        }
    }
    // mergeDescendants lets a screen reader announce the heading, value and caption as one node.
    Column(
        modifier = Modifier
            .weight(1f)
            .semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.h(),
        horizontalAlignment = Alignment.g()
    ) {
        Text(
            text = stringResource(id = R.string.text_start_of_last_cycle),
            fontWeight = FontWeight.f()
        )


        Text(
            text = styledString,
            modifier = Modifier.semantics {
                // Only the exact string "?" gets the unknown-amount talkback text; every other
                // value, null included, goes through verboseUnits().
                contentDescription = if (cycleDay == "?") {
                    resources.getString(R.string.talkback_unknown_amount)
                } else {
                    cycleDay.verboseUnits()
                }
            },
            fontSize = ThemeDimens.dashboardValueFontSize,
            color = ThemeColors.accentColor,
            lineHeight = ThemeDimens.dashboardValueLineHeight,
        )

        // toIntOrNull() accepts only plain integers, so "12" selects the plural form for 12, while
        // "365+", "?" or null fall back to the stopped-menstruating text.
        Text(
            text = cycleDay?.toIntOrNull()?.let { days ->
                pluralStringResource(
                    R.plurals.text_days,
                    days
                )
            }
                ?: stringResource(R.string.text_days_stopped_menstruating),
            fontSize = ThemeDimens.dashboardCaptionFontSize
        )

    }


}

@Composable
private fun RowScope.LearnAboutMenopauseItem(clickListener: MenopauseDashClickListener?) {


    // The whole column is the touch target; with a null listener a tap does nothing.
    Column(
        modifier = Modifier
            .weight(1f)
            .semantics(mergeDescendants = true) {}
            .clickable(
                role = Role.a(),
                onClick = { clickListener?.onLearnAboutMenopauseClick() }),
        verticalArrangement = Arrangement.h(),
        horizontalAlignment = Alignment.g()
    ) {
        // A null contentDescription leaves the icon out of accessibility, so the merged node is
        // announced by the topic text alone.
        Icon(
            painter = painterResource(id = R.drawable.ic_menopause_timeline),
            contentDescription = null,
            modifier = Modifier
                .size(ThemeDimens.dashboardIconSize)
                .padding(bottom = ThemeDimens.dashboardIconPadding),
            tint = ThemeColors.accentColor
        )

        Text(
            text = stringResource(R.string.text_menopause_tiles_topic),
            textAlign = TextAlign.a()
        )

    }


}
