/*
 * Shows one day's basal temperature, period and fertility score as three labelled items in one row
 * under the chart. ChartCenterData builds each item from DailyData and passes DataItem a title, a
 * value string, a width for the value text and a composable to show before the value. DataItem
 * stacks the title above the icon and value when isHorizontal, and puts them side by side
 * otherwise. Each item merges its children into one accessibility node whose description is the
 * title and value, or a "no information" string when the value is empty. The icon lambdas are
 * top-level vals, so every call passes the same instance.
 */
package com.britezo.fertility.ui.fragments.chart

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.fertility.R
import com.britezo.fertility.ui.fragments.chart.data.DailyData
import formatting.asTemperatureText
import java.util.Locale

/**
 * The temperature item has no icon, so a zero-size Spacer fills the icon slot and the item keeps
 * the same Row structure as the others.
 */
private val spacerContent: @Composable () -> Unit = { Spacer(Modifier) }

/**
 * The period item's blood-drop icon sets its own content description, but DataItem's
 * clearAndSetSemantics replaces it with the item's combined title-and-value text.
 */
private val bloodIconContent: @Composable () -> Unit = {
    Icon(
        modifier = Modifier.size(ThemeDimens.dp12),
        painter = painterResource(id = R.drawable.blood_drop),
        contentDescription = stringResource(id = R.string.chart_blood),
        tint = ThemeColors.color17
    )
}

/**
 * Coloured dot before the fertility score, using FertilityTheme.trackerEntryColor; the end padding
 * keeps it apart from the score text.
 */
private val indicatorContent: @Composable () -> Unit = {
    TrackerEntryColorIndicator(
        modifier = Modifier.padding(end = ThemeDimens.dp2),
        color = colorResource(FertilityTheme.trackerEntryColor)
    )
}

@Composable
fun ChartCenterData(
    model: DailyData,
    isHorizontal: Boolean,
) {
    // With SpaceBetween, the first and last items touch the row edges, so only those two get dp6
    // start or end padding in horizontal mode. Otherwise they get dp1 and the items are spread
    // evenly.
    Row(
        horizontalArrangement = if (isHorizontal) Arrangement.SpaceBetween else Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .padding(ThemeDimens.dp9)
    ){
        DataItem(
            title = stringResource(R.string.chart_temperature),
            value = model.basalTemperature.asTemperatureText(),
            iconSize = 46.dp,
            isHorizontal = isHorizontal,
            icon = spacerContent,
            modifier = Modifier
                .padding(start = if (isHorizontal) ThemeDimens.dp6 else ThemeDimens.dp1)
        )
        // If period or its stringResId is null, the value is "", which DataItem treats as missing.
        // Locale.ROOT makes the lowercasing independent of the device locale.
        DataItem(
            title = stringResource(R.string.chart_period),
            value = model.period?.stringResId?.let { stringResId ->
                stringResource(id = stringResId).lowercase(Locale.ROOT)
            }.orEmpty(),
            iconSize = 64.dp,
            isHorizontal = isHorizontal,
            icon = bloodIconContent,
            valueAlignment = TextAlign.Start,
        )
        // This item replaces the default start dp9 padding with start dp8 plus bottom dp7, inside
        // its narrow 30.dp value width.
        DataItem(
                title = stringResource(R.string.chart_fertility_score),
                value = model.scoreText(),
                iconSize = 30.dp,
                contentPadding = PaddingValues(start = ThemeDimens.dp8, bottom = ThemeDimens.dp7),
                isHorizontal = isHorizontal,
                icon = indicatorContent,
                modifier = Modifier
                    .padding(end = if (isHorizontal) ThemeDimens.dp6 else ThemeDimens.dp1)
        )
    }
}

/**
 * iconSize sets the width of the value Text, not of the icon. contentPadding is applied inside
 * that width, and valueAlignment places the text within it.
 */
@Composable
private fun DataItem(
    title: String,
    value: String,
    iconSize: Dp,
    isHorizontal: Boolean,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    valueAlignment: TextAlign = TextAlign.End,
    contentPadding: PaddingValues = PaddingValues(start = ThemeDimens.dp9)
) {
    // For an empty value, the description is the title, a space, then the no_information_provided
    // string.
    val contentDescription =
        "$title ${value.ifEmpty { stringResource(R.string.no_information_provided) }}"
    // The horizontal layout leaves out an empty value's Text. The other layout always draws it, so
    // an empty value still takes up iconSize of width.
    if (isHorizontal) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp6),
            modifier = modifier.clearAndSetSemantics { this.contentDescription = contentDescription }
        ) {
            Text(text = title, fontSize = ThemeDimens.sp2)
            Row(verticalAlignment = Alignment.CenterVertically) {
                icon()
                if (value.isNotEmpty()) {
                    Text(
                        text = value,
                        modifier = Modifier
                            .width(iconSize)
                            .padding(contentPadding),
                        fontWeight = FontWeight.Medium,
                        fontSize = ThemeDimens.sp2,
                        textAlign = valueAlignment,
                    )
                }
            }
        }
    } else {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp6),
            modifier = modifier.clearAndSetSemantics { this.contentDescription = contentDescription }
        ) {
            Text(text = title, fontSize = ThemeDimens.sp2)
            Row(verticalAlignment = Alignment.CenterVertically) {
                icon()
                Text(
                    text = value,
                    modifier = Modifier
                        .width(iconSize)
                        .padding(contentPadding),
                    fontWeight = FontWeight.Medium,
                    fontSize = ThemeDimens.sp2,
                    textAlign = valueAlignment,
                )
            }
        }
    }
}

/**
 * Colours of the fertility chart's entries: the fertility score follows the forecast line.
 */
object FertilityTheme {
    @ColorRes
    val trackerEntryColor: Int = R.color.yellow_60
}

/**
 * The small dot that marks a chart value with the colour of its line.
 */
@Composable
fun TrackerEntryColorIndicator(modifier: Modifier = Modifier, color: Color) {
    Box(
        modifier = modifier
            .size(ThemeDimens.dp12)
            .background(color, CircleShape)
    )
}
