/*
 * Draws the cycle trends table: a header with the selected cycle's dates and the average dates,
 * then rows for cycle length, difficulty conceiving, irregularity, ovulation tests, cervical mucus
 * yield, pain and BMI. drawCycleTrends turns each CycleSummary number into display text once per
 * pair of cycles and average, writing -1 as "––". It then hands each row the whole list of strings
 * plus the selected index. The header and every row use three equal-weight columns: label,
 * selected cycle, average. The selected column slides with AnimatedContent when index changes, and
 * screen-reader descriptions say the doesn_t_apply text wherever "––" is shown.
 */
package com.britezo.fertility.ui.fragments.pelvotia.composables

import android.content.res.Resources

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.divider
import com.britezo.fertility.R
import com.britezo.fertility.ui.fragments.pelvotia.CycleSummary

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

import com.squareup.phrase.Phrase

/**
 * index picks the cycle shown in the middle column and must be a valid position in cycles, since
 * cycles[index] is read directly for the ovulation and mucus descriptions. slideDirection is
 * passed unchanged to every animated cell, so all rows slide together.
 */
@Composable
fun drawCycleTrends(
    index: Int,
    slideDirection: AnimatedContentTransitionScope.SlideDirection,
    cycles: ImmutableList<CycleSummary>,
    average: CycleSummary,
) {
    // These are plain lists, not state, so filling them never triggers recomposition. They are
    // filled within the same composition before any row reads them, and they are keyed on cycles
    // and average, so a different cycles or average argument refills them.
    val cycleLength = remember(cycles, average) { mutableListOf<String>() }
    val difficulty = remember(cycles, average) { mutableListOf<String>() }
    val irregularity = remember(cycles, average) { mutableListOf<String>() }
    val ovulationTest = remember(cycles, average) {mutableListOf<String>() }
    val cervicalMucus = remember(cycles, average) { mutableListOf<String>() }
    val pain = remember(cycles, average) { mutableListOf<String>() }
    val bmi = remember(cycles, average) { mutableListOf<String>() }

    // The average labels are state held with an unkeyed remember. They are reassigned only inside
    // the refill block below, which runs whenever the lists are empty, so they follow a new
    // average whenever a key change empties the lists.
    var labelOne by remember { mutableStateOf("") }
    var labelTwo by remember { mutableStateOf("") }
    var labelThree by remember { mutableStateOf("") }
    var labelFour by remember { mutableStateOf("") }
    var labelFive by remember { mutableStateOf("") }

    // The table values are computed on the first composition and again whenever the keys change
    if (cycleLength.isEmpty()) {
        // Positions run from 0 in order, so add(position, …) appends, and each list's index
        // matches the index into cycles.
        cycles.forEachIndexed { position, cycleSummary ->
            cycleLength.add(
                position,
                if (cycleSummary.cycleLength == -1) "––"
                else pluralStringResource(
                    R.plurals.trends_cycle_length_value,
                    cycleSummary.cycleLength,
                    cycleSummary.cycleLength
                )
            )

            // Like cycle length, a -1 here becomes "––" before any lookup, so the plural lookup
            // never gets -1. For example, 2 picks the plural form for 2 and formats 2 into it.
            difficulty.add(
                position,
                if (cycleSummary.difficultyConceiving == -1) "––"
                else pluralStringResource(
                    R.plurals.trends_cycle_length_value,
                    cycleSummary.difficultyConceiving,
                    cycleSummary.difficultyConceiving
                )
            )

            irregularity.add(
                position,
                if (cycleSummary.cycleIrregularity == -1) "––"
                else pluralStringResource(
                    R.plurals.trends_cycle_length_value,
                    cycleSummary.cycleIrregularity,
                    cycleSummary.cycleIrregularity
                )
            )

            // The denominator 6 must match the "total" of 6 in the voice descriptions below, so 3
            // is shown as "3/6" and read as a count of total.
            ovulationTest.add(
                position,
                "${cycleSummary.ovulationTests}/6"
            )

            // A yield is formatted through cm_percentage with the integer, while -1 gives "––".
            // Further down, the same -1 case gives the doesn_t_apply voice text instead of a
            // percentage.
            cervicalMucus.add(
                position,
                if (cycleSummary.cervicalMucusYield == -1) "––"
                else stringResource(R.string.cm_percentage, cycleSummary.cervicalMucusYield)
            )

            // Pain and BMI arrive as strings and skip the -1 check, so their cells are never read
            // as dataUnavailable unless the string is exactly "––".
            pain.add(position, cycleSummary.pain)

            bmi.add(position, cycleSummary.bmi)
        }

        // The average labels follow the same -1 rule as the per-cycle cells, but as single
        // strings, since the average column doesn't change with index.
        labelOne = if (average.cycleLength == -1) "––"
            else pluralStringResource(
                R.plurals.trends_cycle_length_value,
                average.cycleLength,
                average.cycleLength
            )

        labelTwo = if (average.difficultyConceiving == -1) "––"
            else pluralStringResource(
                R.plurals.trends_cycle_length_value,
                average.difficultyConceiving,
                average.difficultyConceiving
            )

        labelThree = if (average.cycleIrregularity == -1) "––"
            else pluralStringResource(
                R.plurals.trends_cycle_length_value,
                average.cycleIrregularity,
                average.cycleIrregularity
            )

        // Average ovulation tests have no placeholder branch, so an average of 4 shows as "4/6".
        labelFour = "${average.ovulationTests}/6"
        labelFive = if (average.cervicalMucusYield == -1) "––"
            else stringResource(R.string.cm_percentage, average.cervicalMucusYield)
    }

    // The layout is the dates header, then seven rows, with a divider after each.
    Column(modifier = Modifier) {
        // The dates row leads with an empty weighted Spacer, so its two columns line up over the
        // value and average columns of each table row.
        drawDates(index, slideDirection, cycles, average)
        drawBottomDivider()
        // Each row gets every cycle's string, not just the selected one, because AnimatedContent
        // must draw both the outgoing and incoming entries during a slide.
        drawTableRow(stringResource(R.string.cycle_length),
            index,
            slideDirection,
            cycleLength.toImmutableList(),
            labelOne
        )
        drawBottomDivider()

        drawTableRow(stringResource(R.string.difficulty_conceiving),
            index,
            slideDirection,
            difficulty.toImmutableList(),
            labelTwo
        )
        drawBottomDivider()

        drawTableRow(stringResource(R.string.cycle_irregularity),
            index,
            slideDirection,
            irregularity.toImmutableList(),
            labelThree
        )
        drawBottomDivider()

        // Only this row and the mucus row pass their own voice text. Here Phrase fills count and
        // total into voice_count_of_total, so a cell showing "3/6" is read with count 3 and total
        // 6 rather than as the raw fraction.
        drawTableRow(stringResource(R.string.ovulation_tests_short),
            index,
            slideDirection,
            ovulationTest.toImmutableList(),
            labelFour,
            Phrase.from(LocalContext.current, R.string.voice_count_of_total)
                .put("count", cycles[index].ovulationTests)
                .put("total", 6)
                .format().toString(),
            Phrase.from(LocalContext.current, R.string.voice_count_of_total)
                .put("count", average.ovulationTests)
                .put("total", 6)
                .format().toString()
        )
        drawBottomDivider()

        // The mucus descriptions use cm_percent_description for a real yield and the doesn_t_apply
        // text for -1, matching what the "––" cell shows.
        drawTableRow(stringResource(R.string.cervical_mucus_yield),
            index,
            slideDirection,
            cervicalMucus.toImmutableList(),
            labelFive,
            if (cycles[index].cervicalMucusYield != -1)
                stringResource(R.string.cm_percent_description, cycles[index].cervicalMucusYield)
            else stringResource(com.dordevan.branding.R.string.doesn_t_apply),
            if (average.cervicalMucusYield != -1)
                stringResource(R.string.cm_percent_description, average.cervicalMucusYield)
            else stringResource(com.dordevan.branding.R.string.doesn_t_apply)
        )
        drawBottomDivider()

        // Pain and BMI pass the average strings exactly as they arrive and leave both descriptions
        // empty. Their cells and average are therefore read from the shown text.
        drawTableRow(stringResource(R.string.pain),
            index,
            slideDirection,
            pain.toImmutableList(),
            average.pain
        )
        drawBottomDivider()

        drawTableRow(stringResource(R.string.bmi),
            index,
            slideDirection,
            bmi.toImmutableList(),
            average.bmi
        )
        drawBottomDivider()
    }
}

/**
 * Draws the header row. Its middle column slides to the dates of cycles[index], and its right
 * column shows the fixed average range.
 */
@Composable
private fun drawDates(
    index: Int,
    slideDirection: AnimatedContentTransitionScope.SlideDirection,
    cycles: ImmutableList<CycleSummary>,
    average: CycleSummary
) {
    // Resources, not the composition local, are handed to the semantics builders, because those
    // lambdas aren't composable and can't read LocalContext.current.
    val resources = LocalContext.current.resources
    val selectedCycle = stringResource(R.string.date_range)
    val averageCycle = stringResource(R.string.average)

    // Merging descendants under heading() makes the whole header a single heading node for screen
    // readers.
    Row(
        modifier = Modifier
            .semantics(mergeDescendants = true) { heading() }
            .padding(horizontal = ThemeDimens.horizontalPadding, vertical = ThemeDimens.smallSpacing),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.smallSpacing)
    ) {
        Spacer(modifier = Modifier.weight(1f))
        // clearAndSetSemantics drops the child Texts' own semantics, so this column is read only
        // as the description from setSelectedCycleSemantics, not as its visible label and dates
        // separately.
        Column(
            modifier = Modifier
                .weight(1f)
                .clearAndSetSemantics {
                    setSelectedCycleSemantics(resources, cycles, index, selectedCycle)
                }
        ) {
            Text(selectedCycle, fontSize = ThemeDimens.bodyFontSize, fontWeight = FontWeight.Bold)
            // Both the incoming and outgoing content slide in the same slideDirection, which the
            // caller picks to match the direction of the index change.
            AnimatedContent(index, modifier = Modifier.fillMaxWidth(), transitionSpec = {
                slideIntoContainer(slideDirection).togetherWith(
                    slideOutOfContainer(slideDirection)
                )
            }, label = "cycle dates") { targetCount ->
                showCycleDateText(cycles, targetCount)
            }
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .clearAndSetSemantics {
                    setAverageSemantics(resources, average, averageCycle)
                }
        ) {
            // The average dates are plain Text with no AnimatedContent, since they don't depend on
            // index.
            Text(averageCycle, fontSize = ThemeDimens.bodyFontSize, fontWeight = FontWeight.Bold)
            Text(
                "${average.startDate} – ${average.endDate} ",
                color = ThemeColors.secondaryTextColor,
                fontSize = ThemeDimens.captionFontSize
            )
        }
    }
}

/**
 * Builds the spoken text for the average column as the average label, a colon and the voice date
 * range.
 */
private fun SemanticsPropertyReceiver.setAverageSemantics(
    resources: Resources,
    average: CycleSummary,
    averageCycle: String
) {
    // The keys given to put must match placeholders in voice_cycle_date_range, because Phrase
    // rejects a key the pattern lacks and fails on format if a placeholder is left unfilled.
    val dateRange = Phrase.from(resources, R.string.voice_cycle_date_range)
        .put("start_date", average.startDate)
        .put("end_date", average.endDate)
        .format().toString()

    contentDescription = "$averageCycle: $dateRange"
}

/**
 * Uses targetCount, not the current index, so the outgoing content keeps the previous cycle's
 * dates while it slides out.
 */
@Composable
private fun showCycleDateText(cycles: ImmutableList<CycleSummary>, targetCount: Int) {
    Text(
        text = "${cycles[targetCount].startDate} – ${cycles[targetCount].endDate}",
        color = ThemeColors.secondaryTextColor,
        fontSize = ThemeDimens.captionFontSize
    )
}

/**
 * Reads cycles[index], the newly selected cycle, so the spoken date range changes at once while
 * the visible dates are still sliding.
 */
private fun SemanticsPropertyReceiver.setSelectedCycleSemantics(
    resources: Resources,
    cycles: ImmutableList<CycleSummary>,
    index: Int,
    selectedCycle: String
) {
    val dateRange = Phrase.from(resources, R.string.voice_cycle_date_range)
        .put("start_date", cycles[index].startDate)
        .put("end_date", cycles[index].endDate)
        .format().toString()
    contentDescription = "$selectedCycle: $dateRange"
    // Carousel is set on the selected-cycle node, since this is the value that changes with index.
    role = Role.Carousel
}

/**
 * Every divider uses the same horizontal padding as the rows, so the lines line up with the table
 * columns.
 */
@Composable
private fun drawBottomDivider() {
    divider(
        modifier = Modifier.padding(horizontal = ThemeDimens.horizontalPadding),
        color = ThemeColors.dividerColor
    )
}

/**
 * Lays out one table row with label, animated selected value and static average, each weighted 1f.
 * When selectedContentDesc or averageContentDesc is left empty, that column is read from its shown
 * text.
 */
@Composable
private fun drawTableRow(
    label: String,
    index: Int,
    slideDirection: AnimatedContentTransitionScope.SlideDirection,
    selectedValues: ImmutableList<String>,
    average: String,
    selectedContentDesc: String = "",
    averageContentDesc: String = "",
) {
    // These strings are resolved here in composition, because the semantics lambdas below can't
    // call stringResource.
    val selectedCycle = stringResource(R.string.date_range)
    val averageCycle = stringResource(R.string.average)
    val dataUnavailable = stringResource(com.dordevan.branding.R.string.doesn_t_apply)

    Row(
        modifier = Modifier
            // merges the whole row into one accessibility node
            .semantics(mergeDescendants = true) { }
            .padding(horizontal = ThemeDimens.horizontalPadding)
            .heightIn(min = 50.dp),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.smallSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label has no semantics of its own, so it is read as part of the row's merged node
        // together with the two value descriptions.
        Text(
            label,
            modifier = Modifier.weight(1f),
            fontSize = ThemeDimens.bodyFontSize,
            fontWeight = FontWeight.Bold
        )
        // index is the target state. During a slide, the old and new targetCount values compose at
        // the same time.
        AnimatedContent(
            index,
            modifier = Modifier.weight(1f),
            transitionSpec = {
                slideIntoContainer(slideDirection).togetherWith(
                    slideOutOfContainer(slideDirection)
                )
            },
            label = label
        ) { targetCount ->
            showCellValue(
                selectedValues,
                targetCount,
                index,
                selectedCycle,
                selectedContentDesc,
                dataUnavailable
            )
        }

        // The average cell is not animated; only its description comes from
        // setAverageCellSemantics.
        Text(
            average,
            modifier = Modifier.weight(1f).semantics {
                setAverageCellSemantics(averageCycle, averageContentDesc, average, dataUnavailable)
            },
            color = ThemeColors.secondaryTextColor,
            fontSize = ThemeDimens.bodyFontSize
        )
    }
}

/**
 * The visible text follows targetCount, but the description follows index. During a slide, both
 * composed cells therefore describe the newly selected cycle.
 */
@Composable
private fun showCellValue(
    selectedValues: ImmutableList<String>,
    targetCount: Int,
    index: Int,
    selectedCycle: String,
    selectedContentDesc: String,
    dataUnavailable: String
) {
    Text(
        selectedValues[targetCount],
        modifier = Modifier.semantics {
            setCellSemantics(
                selectedCycle,
                selectedContentDesc, selectedValues, index, dataUnavailable
            )
        },
        color = ThemeColors.secondaryTextColor,
        fontSize = ThemeDimens.bodyFontSize
    )
}

/**
 * Sets a selected-cycle cell's description to the date-range label, a colon and either the
 * caller's text or the cell text.
 */
private fun SemanticsPropertyReceiver.setCellSemantics(
    selectedCycle: String,
    selectedContentDesc: String,
    selectedValues: ImmutableList<String>,
    index: Int,
    dataUnavailable: String
) {
    // A caller-supplied description takes precedence. Otherwise the text at index is read, with
    // "––" replaced by dataUnavailable. For example, "Date range: 28 days".
    val description = selectedContentDesc.ifEmpty {
        if (selectedValues[index] == "––") dataUnavailable else selectedValues[index]
    }

    contentDescription = "$selectedCycle: $description"
}

/**
 * Plays the same role for the average column as setCellSemantics does for the selected column, but
 * reads the single average string rather than a list entry.
 */
private fun SemanticsPropertyReceiver.setAverageCellSemantics(
    averageCycle: String,
    averageContentDesc: String,
    average: String,
    dataUnavailable: String
) {
    // For example, averageContentDesc "" with average "––" gives "Average: " followed by the
    // doesn_t_apply text.
    val description = averageContentDesc.ifEmpty {
        if (average == "––") dataUnavailable else average
    }

    contentDescription = "$averageCycle: $description"
}
