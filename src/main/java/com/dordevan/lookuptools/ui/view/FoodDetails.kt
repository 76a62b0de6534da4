/*
 * Renders a detail screen for one SafetyInfo model. FoodDetailsScreen stacks an optional coloured
 * header row above a details column. The details column shows the model title and then a
 * scrollable area. That area holds either the plain body text or one titled section per nutrient.
 * The highlighted flag switches the title, icon and header text to their alternate theme colours.
 */
package com.dordevan.lookuptools.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import model.SafetyInfo

/**
 * Shared paragraph style, used both for the fallback body and inside each nutrient section. The
 * bottom padding keeps consecutive paragraphs apart.
 */
@Composable
private fun BodyText(body: String) {
    Text(
        text = body,
        modifier = Modifier.padding(bottom = ThemeDimens.spacingMedium),
        fontSize = ThemeDimens.bodyTextSize,
        lineHeight = ThemeDimens.bodyLineHeight
    )
}

@Composable
private fun Details(model: SafetyInfo) {
    Column(
        modifier = Modifier.padding(start = ThemeDimens.spacingMedium, end = ThemeDimens.spacingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Marked as a heading so accessibility services can jump to it. A highlighted model
        // switches it from the default to the highlighted title colour.
        Text(
            text = model.title,
            modifier = Modifier
                .padding(top = ThemeDimens.titleTop, bottom = ThemeDimens.spacingMedium)
                .semantics { heading() },
            color = if (model.highlighted) ThemeColors.highlightedTitle else ThemeColors.defaultTitle,
            fontSize = ThemeDimens.titleTextSize
        )
        // Only this inner column scrolls, so the title above stays in place while long content
        // moves.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val nutrients = model.nutrients
            // A null or empty nutrient list falls back to model.body. When nutrients exist, the
            // body is not shown at all; for example, two nutrients yield two Nutrient sections and
            // no body paragraph.
            if (nutrients.isNullOrEmpty()) {
                BodyText(model.body)
            } else {
                nutrients.forEach {
                    Nutrient(it.name, it.text)
                }
            }
        }
    }
}

@Composable
private fun Header(model: SafetyInfo) {
    // Nothing is shown when the model carries no icon
    model.icon?.let { icon ->
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(model.backgroundColor)
                    .padding(ThemeDimens.headerPadding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A null contentDescription leaves the icon unannounced by accessibility services; the
            // heading text beside it carries the meaning.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.height(ThemeDimens.iconSize).width(ThemeDimens.iconSize),
                tint = if (model.highlighted) ThemeColors.warningText else ThemeColors.bodyText
            )
            // The resolved label string and the value are joined with a single space. The text
            // uses the same highlighted or normal colour as the icon tint.
            Text(
                text = stringResource(model.labelRes) + " " + model.value,
                modifier = Modifier.semantics { heading() }.padding(start = ThemeDimens.spacingSmall),
                color = if (model.highlighted) ThemeColors.warningText else ThemeColors.bodyText,
                fontSize = ThemeDimens.bodyTextSize
            )
        }
    }
}

/**
 * One nutrient section: a bold heading-marked title above a body paragraph.
 */
@Composable
private fun Nutrient(
    title: String,
    body: String
) {
    Column(
        modifier = Modifier.padding(bottom = ThemeDimens.spacingSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier =
                Modifier
                    .padding(bottom = ThemeDimens.spacingMedium)
                    .semantics { heading() },
            fontSize = ThemeDimens.nutrientTextSize,
            fontWeight = FontWeight.Bold
        )
        BodyText(body)
    }
}

/**
 * Public entry point. The header comes first and may render nothing when the model has no icon, in
 * which case the details start at the top.
 */
@Composable
fun FoodDetailsScreen(model: SafetyInfo) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Header(model = model)
        Details(model)
    }
}
