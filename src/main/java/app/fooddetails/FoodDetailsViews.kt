/*
 * Lays out the food details screen from one FoodDetailsModel: an optional coloured header with
 * icon and category, then the item name and a scrolling body of either nutrient blocks or plain
 * detail text. Supplements and other items differ only in the colours picked from isSupplement.
 */
package app.fooddetails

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
import app.medication.FoodDetailsModel
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

@Composable
fun FoodDetailsScreen(model: FoodDetailsModel) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header may draw nothing, in which case Details starts at the top.
        Header(model = model)
        Details(model = model)
    }
}

@Composable
private fun Header(model: FoodDetailsModel) {
    // The whole header row is skipped when iconRes is null, because that value is the icon's
    // drawable resource id.
    model.iconRes?.let {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = model.backgroundColor)
                .padding(ThemeDimens.dp9),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription leaves the icon to screen readers as decoration, since the
            // text beside it carries the meaning.
            Icon(
                painter = painterResource(id = it),
                contentDescription = null,
                modifier = Modifier
                    .height(ThemeDimens.dp21)
                    .width(ThemeDimens.dp21),
                tint = if (model.isSupplement) ThemeColors.color15 else ThemeColors.color75
            )

            // Label and category are joined by one space, so a label of "Food" and a category text
            // of "Fruit" show "Food Fruit".
            Text(
                text = "${stringResource(id = model.labelRes)} ${model.categoryText}",
                modifier = Modifier
                    .semantics {
                        // Marks the text as a heading for accessibility services, letting them
                        // jump between headings.
                        heading()
                    }
                    .padding(start = ThemeDimens.dp12),
                color = if (model.isSupplement) ThemeColors.color15 else ThemeColors.color75,
                fontSize = ThemeDimens.sp6
            )

        }
    }
}

@Composable
private fun Details(model: FoodDetailsModel) {
    // Side padding applies to the name and body but not the header, which spans the full width
    // with its background.
    Column(
        modifier = Modifier
            .padding(start = ThemeDimens.dp14, end = ThemeDimens.dp14),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The name colour follows isSupplement like the header, with its own pair of theme
        // colours.
        Text(
            modifier = Modifier
                .padding(top = ThemeDimens.dp18, bottom = ThemeDimens.dp14)
                .semantics {
                    heading()
                },
            text = model.name,
            color = if (model.isSupplement) ThemeColors.color72 else ThemeColors.color63,
            fontSize = ThemeDimens.sp8
        )

        // Only this inner column scrolls, so the header and name stay in place while a long body
        // moves.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Falls back to detailsText when nutrients is null or empty. Otherwise each nutrient
            // is shown as a bold name followed by its text.
            if (model.nutrients.isNullOrEmpty()) {
                BodyText(model.detailsText)
            } else {
                model.nutrients?.forEach {
                    // Nutrients show in list order, each as its own block.
                    Nutrient(it.name, it.text)
                }
            }
        }
    }
}

/**
 * Shared by the fallback details and each nutrient, with a bottom gap that separates paragraphs.
 */
@Composable
private fun BodyText(text: String) {
    Text(
        modifier = Modifier.padding(bottom = ThemeDimens.dp14),
        text = text,
        fontSize = ThemeDimens.sp6,
        lineHeight = ThemeDimens.sp11
    )
}

/**
 * One nutrient: its bold name as a heading, then its text in the same style as plain details.
 */
@Composable
private fun Nutrient(name: String, text: String) {
    Column(
        modifier = Modifier.padding(bottom = ThemeDimens.dp12),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = name,
            modifier = Modifier
                .padding(bottom = ThemeDimens.dp14)
                .semantics {
                    heading()
                },
            fontSize = ThemeDimens.sp7,
            fontWeight = FontWeight.Bold
        )
        BodyText(text)
    }
}
