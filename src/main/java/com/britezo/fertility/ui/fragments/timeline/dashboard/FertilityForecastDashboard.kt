/*
 * Draws a row of fertility forecast bars, one per score, under a bold centred title.
 * FertilityForecastDash lays out the title and the row, and passes each score with the locale to
 * ScoreItem. ScoreItem parses the score's ISO date, compares it with today and sizes its bar from
 * the score. Screen readers get one spoken summary for the whole chart and one for each bar,
 * because the child texts have their own semantics cleared.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.fertility.R
import com.britezo.fertility.model.FertilityForecast
import com.squareup.phrase.Phrase
import kotlinx.collections.immutable.ImmutableList
import text.parseIsoDate
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * Needs a non-empty scores list, because the summary calls first() and last(), which throw on an
 * empty list. The summary's start and end dates come from the first and last items in list order.
 */
@Composable
fun FertilityForecastDash(
    scores: ImmutableList<FertilityForecast.Score>,
    modifier: Modifier = Modifier,
    locale: Locale = Locale.getDefault()
) {
    val resources = LocalResources.current
    Column(
        modifier.padding(
            start = ThemeDimens.dp14,
            top = ThemeDimens.dp14,
            end = ThemeDimens.dp14,
        ).semantics {
            // For example, a first date on a Tuesday gives start_day TUE. The pattern MMM d has no
            // zero padding, while the bar labels use MMM dd.
            val firstScoreDate = scores.first().date.parseIsoDate()
            val lastScoreDate = scores.last().date.parseIsoDate()
            contentDescription = Phrase.from(resources, R.string.fertility_forecast_title_content_desc)
                .put("start_day", firstScoreDate.dayOfWeek.getDisplayName(TextStyle.SHORT, locale).uppercase(locale))
                .put("start_date", firstScoreDate.format(DateTimeFormatter.ofPattern("MMM d")))
                .put("end_day", lastScoreDate.dayOfWeek.getDisplayName(TextStyle.SHORT, locale).uppercase(locale))
                .put("end_date", lastScoreDate.format(DateTimeFormatter.ofPattern("MMM d")))
                .format().toString()
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title's semantics are cleared so the column's summary is the only announcement for
        // the header.
        Text(
            stringResource(R.string.fertility_forecast),
            modifier = Modifier.align(Alignment.CenterHorizontally).clearAndSetSemantics { },
            fontSize = ThemeDimens.sp4,
            fontWeight = FontWeight.Bold
        )
        // Each ScoreItem takes weight 1, so the bars share the row width equally, with dp11 gaps
        // between them.
        Row(
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp11),
            verticalAlignment = Alignment.CenterVertically
        ) {
            scores.forEach { score ->
                ScoreItem(score, locale)
            }
        }
    }
}

@Composable
private fun RowScope.ScoreItem(
    score: FertilityForecast.Score,
    locale: Locale
) {
    val resources = LocalResources.current
    val date = score.date.parseIsoDate()
    // Today is read on each composition, so the today, yesterday and tomorrow labels only change
    // when the item recomposes.
    val today = LocalDate.now()
    val isToday = date.isEqual(today)
    val dateString = date.format(DateTimeFormatter.ofPattern("MMM dd"))
    // The visible day label is the today string for the current date, otherwise the short weekday
    // in upper case, for example FRI for a Friday.
    val dayName = if (isToday) {
        stringResource(R.string.today)
    } else {
        date.dayOfWeek.getDisplayName(TextStyle.SHORT, locale).uppercase(locale)
    }

    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth().clearAndSetSemantics {
                // Dates next to today are spoken as yesterday or tomorrow; other dates fall back
                // to dayName, which already holds the today text.
                val spokenDay = when {
                    date.isEqual(today.minusDays(1)) -> resources.getString(R.string.yesterday)
                    date.isEqual(today.plusDays(1)) -> resources.getString(R.string.tomorrow)
                    else -> dayName
                }
                contentDescription = Phrase.from(resources, R.string.fertility_score_content_desc)
                    .put("day", spokenDay)
                    .put("date", dateString)
                    .put("score", score.score.toString())
                    .format().toString()
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weighted spacer takes the height left over after the bar and the labels, which
        // pushes them to the bottom so all bars share a baseline. A score of 10 fills 70% of the
        // column's maximum height (10 / 10 × 0.7), and a score of 5 fills 35%.
        Spacer(modifier = Modifier.weight(1f))
        // Bar height is proportional to the score
        Box(
            modifier = Modifier
                .padding(horizontal = ThemeDimens.dp3)
                .fillMaxWidth()
                .fillMaxHeight((score.score / 10f).toFloat() * 0.7f)
                .background(
                    ThemeColors.color37,
                    RoundedCornerShape(ThemeDimens.dp40)
                )
                .drawBehind {
                    // The dash intervals of 12 on and 6 off are in pixels, not dp. drawBehind
                    // comes after background in the chain, so the dashed outline is painted over
                    // the fill.
                    val stroke = Stroke(
                        width = ThemeDimens.dp3.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(12f, 6f))
                    )
                    // This uses the same dp40 radius as the background shape, so the outline
                    // follows the bar's rounded corners.
                    val radius = ThemeDimens.dp40.toPx()
                    drawRoundRect(
                        color = ThemeColors.color84,
                        cornerRadius = CornerRadius(radius, radius),
                        style = stroke
                    )
                },

        )
        Text(
            score.score.toString(),
            modifier = Modifier.padding(top = ThemeDimens.dp6),
            color = ThemeColors.color54
        )
        // Today's day and date labels are bold; all others are normal weight.
        Text(
            text = dayName,
            fontSize = ThemeDimens.sp2,
            fontWeight = if (isToday) FontWeight.Bold else FontWeight.Normal
        )
        Text(
            text = dateString,
            modifier = Modifier.padding(bottom = ThemeDimens.dp6),
            fontSize = ThemeDimens.sp2,
            fontWeight = if (isToday) FontWeight.Bold else FontWeight.Normal
        )
    }
}
