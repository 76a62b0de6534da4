/*
 * Renders a coverage summary card. CoverageDetails turns fields of a CoverageUiModel into
 * label-resource/value pairs, drops the absent values, and passes each section's pairs as a queue
 * to NameValuePairGrid. The grid lays them out two per row through NameAndValueText. The grid
 * empties its queue as it composes, so each queue serves one layout pass and is rebuilt whenever
 * CoverageDetails recomposes. An optional callback adds a button at the end of the card.
 */
package com.britezo.ovia.ui.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.r
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.appFontFamily
import com.dordevan.branding.theme.bodyFontSize
import com.dordevan.branding.theme.buttonTopSpacing
import com.dordevan.branding.theme.cardBackgroundColor
import com.dordevan.branding.theme.cardCornerRadius
import com.dordevan.branding.theme.cardPadding
import com.dordevan.branding.theme.dividerColor
import com.dordevan.branding.theme.horizontalSpacing
import com.dordevan.branding.theme.labelBottomSpacing
import com.dordevan.branding.theme.primaryTextColor
import com.dordevan.branding.theme.secondaryTextColor
import com.dordevan.branding.theme.sectionSpacing
import com.dordevan.branding.theme.titleFontSize
import com.dordevan.branding.theme.valueBottomSpacing
import com.dordevan.branding.theme.views.PrimaryButton
import com.britezo.ovia.utils.formatPhoneNumber
import java.util.LinkedList
import java.util.Queue
import resources.StringIds

/**
 * Style for every label in the grids; valueStyle below differs only in color and weight.
 */
private val labelStyle = TextStyle(
    color = primaryTextColor,
    fontSize = bodyFontSize,
    fontWeight = FontWeight.SemiBold,
    fontFamily = appFontFamily
)

/**
 * Value text has the same size and family as labelStyle, but uses the secondary color at medium
 * weight.
 */
private val valueStyle = TextStyle(
    color = secondaryTextColor,
    fontSize = bodyFontSize,
    fontWeight = FontWeight.Medium,
    fontFamily = appFontFamily
)

// Entries with a null value are filtered out before the queues are built.
@Suppress("UNCHECKED_CAST")
@Composable
fun CoverageDetails(
    uiModel: CoverageUiModel,
    modifier: Modifier = Modifier,
    verticalSpacing: Dp = sectionSpacing,
    launchHealthPlan: (() -> Unit)? = null
) {
    // Title-size style shared by both section headings; it is created inside the composable on
    // each composition.
    val headingStyle = TextStyle(
        color = primaryTextColor,
        fontSize = titleFontSize,
        fontWeight = FontWeight.SemiBold,
        fontFamily = appFontFamily
    )

    // Modifier order matters here: the first padding sits outside the clip and acts as a margin,
    // then clip and background paint the rounded card, and the last padding insets the content
    // inside it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = cardPadding, vertical = verticalSpacing)
            .clip(RoundedCornerShape(cardCornerRadius))
            .background(color = cardBackgroundColor)
            .padding(cardPadding),
        verticalArrangement = Arrangement.h(),
        horizontalAlignment = Alignment.k()
    ) {
        Text(
            text = stringResource(id = StringIds.planDetailsTitle),
            modifier = Modifier
                .padding(bottom = sectionSpacing)
                .semantics {
                    r()
                },
            style = headingStyle
        )
        // The phone number is formatted only when present, so a null stays null and the filter
        // drops its pair. The unchecked cast holds because only non-null values remain. For
        // example, with endDate null the grid gets three pairs, two in the first row and one in
        // the second.
        NameValuePairGrid(
            listOf(
                StringIds.planNameLabel to uiModel.planName,
                StringIds.effectiveDateLabel to uiModel.effectiveDate,
                StringIds.phoneNumberLabel to uiModel.phoneNumber?.let { formatPhoneNumber(it) },
                StringIds.endDateLabel to uiModel.endDate
            ).filter { it.second != null }.let(::LinkedList) as Queue<Pair<Int, String>>
        )

        Divider(color = dividerColor)

        Text(
            text = stringResource(id = StringIds.coverageDetailsTitle),
            modifier = Modifier
                .padding(top = sectionSpacing, bottom = sectionSpacing)
                .semantics {
                    r()
                },
            style = headingStyle
        )

        // With all five values present this yields three rows, the last holding only coverageLimit
        // at half width.
        NameValuePairGrid(
            listOf(
                StringIds.deductibleLabel to uiModel.deductible,
                StringIds.outOfPocketMaximumLabel to uiModel.outOfPocketMaximum,
                StringIds.copayLabel to uiModel.copay,
                StringIds.coinsuranceLabel to uiModel.coinsurance,
                StringIds.coverageLimitLabel to uiModel.coverageLimit
            ).filter { it.second != null }.let(::LinkedList) as Queue<Pair<Int, String>>
        )

        // The button appears only when a callback is supplied; with the default null the card ends
        // after the coverage grid.
        if (launchHealthPlan != null) {
            PrimaryButton(
                stringResource(id = StringIds.viewHealthPlanLabel),
                modifier = Modifier
                    .padding(
                        start = horizontalSpacing,
                        top = buttonTopSpacing,
                        end = horizontalSpacing
                    )
                    .fillMaxWidth(),
                onClick = { launchHealthPlan() }
            )
        }
    }
}

/**
 * Stacks a label above its value with spacing below each; the caller's modifier sets its width.
 */
@Composable
private fun NameAndValueText(
    name: String,
    value: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.h(),
        horizontalAlignment = Alignment.k()
    ) {
        Text(
            text = name,
            modifier = Modifier.padding(bottom = labelBottomSpacing),
            style = labelStyle
        )
        Text(
            text = value,
            modifier = Modifier.padding(bottom = valueBottomSpacing),
            style = valueStyle
        )
    }
}

/**
 * Empties the queue it is given while composing, so each call needs a freshly built queue.
 */
@Composable
private fun NameValuePairGrid(
    options: Queue<Pair<Int, String>>
) {
    // Merging descendants makes accessibility services treat the whole grid as one node.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) { },
        verticalArrangement = Arrangement.h(),
        horizontalAlignment = Alignment.k()
    ) {
        // Two entries per row until the queue is drained
        while (!options.isNullOrEmpty()) {
            Row(
                horizontalArrangement = Arrangement.g(),
                verticalAlignment = Alignment.l()
            ) {
                // The first entry of each row gets half the row width, so a lone last entry still
                // occupies only the left half.
                options.remove().run {
                    NameAndValueText(stringResource(first), second, Modifier.fillMaxWidth(0.5f))
                }
                // A second entry is taken only if one remains; otherwise the row holds a single
                // item.
                if (!options.isNullOrEmpty()) {
                    options.remove().run {
                        // The spacer separates the pair; the second entry has no width modifier of
                        // its own.
                        Spacer(Modifier.width(horizontalSpacing))
                        NameAndValueText(stringResource(first), second)
                    }
                }
            }
        }
    }
}
