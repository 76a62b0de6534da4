/*
 * Renders a cycle-comparison table in Jetpack Compose. A header of date ranges sits above
 * divider-separated rows, and each row shows a label, the selected cycle's value and the average
 * value. CycleTrends turns each CycleAverage field into display text once per data set and hands
 * per-cycle text lists plus the average text to TableRow. Dates draws the header. index picks
 * which entry of cycles is visible, and direction sets the slide of every AnimatedContent, so the
 * header and all rows move together when index changes.
 */
package cycletrends.composables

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
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.bodyFontSize
import com.dordevan.branding.theme.color18
import com.dordevan.branding.theme.color27
import com.dordevan.branding.theme.dateFontSize
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.views.ViewsDivider
import com.britezo.fertility.R
import com.britezo.fertility.ui.fragments.pelvotia.CycleAverage
import com.squareup.phrase.Phrase
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * index must be valid for cycles, because the description arguments and animated cells read
 * cycles[index] directly; an empty list or an out-of-range index throws IndexOutOfBoundsException.
 */
@Composable
fun CycleTrends(index: Int, direction: AnimatedContentTransitionScope.SlideDirection, cycles: ImmutableList<CycleAverage>, average: CycleAverage) {
    // Each list is keyed on both cycles and average, so a new instance of either gives a fresh
    // empty list and the fill block runs again. These are plain lists, not state, so adding to
    // them causes no recomposition; they are filled before being read in the same pass.
    val cycleLengthTexts = remember(cycles, average) { mutableListOf<String>() }
    val periodLengthTexts = remember(cycles, average) { mutableListOf<String>() }
    val lutealLengthTexts = remember(cycles, average) { mutableListOf<String>() }
    val fertileWindowSexTexts = remember(cycles, average) { mutableListOf<String>() }
    val ovulationDayTexts = remember(cycles, average) { mutableListOf<String>() }
    val topFertileWindowSymptoms = remember(cycles, average) { mutableListOf<String>() }
    val topLutealSymptoms = remember(cycles, average) { mutableListOf<String>() }
    // These average texts are remembered without keys, but they are overwritten in the same block
    // that refills the lists, so they follow the data whenever the lists are rebuilt.
    var cycleLength by remember { mutableStateOf("") }
    var periodLength by remember { mutableStateOf("") }
    var lutealLength by remember { mutableStateOf("") }
    var fertileWindowSex by remember { mutableStateOf("") }
    var ovulationDay by remember { mutableStateOf("") }
    // The row texts are formatted once per data set and kept across recompositions; "––" marks a missing value.
    if (cycleLengthTexts.isEmpty()) {
        // The guard above runs this block only while the lists are empty, which is on the first
        // composition for each data set. Entries are added in cycle order, so position i in every list belongs to
        // cycles[i], and TableRow relies on that to look them up with the same index.
        cycles.forEachIndexed { i, cycle ->
            cycleLengthTexts.add(
                i,
                if (cycle.cycleLength != -1) {
                    // -1 is the sentinel for a missing value. The plural form is picked from
                    // count, so a length of 1 and one of 28 may use different resource forms while
                    // both print the number.
                    pluralStringResource(
                        id = R.plurals.days_num,
                        count = cycle.cycleLength,
                        cycle.cycleLength
                    )
                } else {
                    "––"
                }
            )
            periodLengthTexts.add(
                i,
                if (cycle.periodLength != -1) {
                    pluralStringResource(
                        id = R.plurals.days_num,
                        count = cycle.periodLength,
                        cycle.periodLength
                    )
                } else {
                    "––"
                }
            )
            lutealLengthTexts.add(
                i,
                if (cycle.ovulationDay != -1) {
                    pluralStringResource(
                        id = R.plurals.days_num,
                        count = cycle.ovulationDay,
                        cycle.ovulationDay
                    )
                } else {
                    "––"
                }
            )
            // This entry has no -1 check: it always prints the raw value over a fixed total of 6,
            // so a value of 3 becomes "3/6".
            fertileWindowSexTexts.add(
                i,
                buildString {
                    append(cycle.lutealPhaseLength)
                    append("/6")
                }
            )
            ovulationDayTexts.add(
                i,
                if (cycle.fertileWindowLength != -1) {
                    stringResource(
                        id = R.string.cycle_day_num,
                        cycle.fertileWindowLength
                    )
                } else {
                    "––"
                }
            )
            // Symptom texts are stored as given, with no sentinel check, so the model's string is
            // both shown and read out unchanged.
            topFertileWindowSymptoms.add(i, cycle.topFertileWindowSymptom)
            topLutealSymptoms.add(i, cycle.topLutealSymptom)
        }
        // The averages use the same formats as the per-cycle entries, so both columns of a row
        // always look alike.
        cycleLength = if (average.cycleLength != -1) {
            pluralStringResource(id = R.plurals.days_num, count = average.cycleLength, average.cycleLength)
        } else {
            "––"
        }
        periodLength = if (average.periodLength != -1) {
            pluralStringResource(id = R.plurals.days_num, count = average.periodLength, average.periodLength)
        } else {
            "––"
        }
        lutealLength = if (average.ovulationDay != -1) {
            pluralStringResource(id = R.plurals.days_num, count = average.ovulationDay, average.ovulationDay)
        } else {
            "––"
        }
        fertileWindowSex = buildString {
            append(average.lutealPhaseLength)
            append("/6")
        }
        ovulationDay = if (average.fertileWindowLength != -1) {
            stringResource(id = R.string.cycle_day_num, average.fertileWindowLength)
        } else {
            "––"
        }
    }

    Column {
        Dates(index, direction, cycles, average)

        BottomDivider()

        TableRow(
            label = stringResource(id = R.string.cycle_length),
            index,
            direction,
            cycles = cycleLengthTexts.toImmutableList(),
            average = cycleLength
        )

        BottomDivider()

        TableRow(
            label = stringResource(id = R.string.period_length),
            index,
            direction,
            cycles = periodLengthTexts.toImmutableList(),
            average = periodLength
        )

        BottomDivider()

        TableRow(
            label = stringResource(id = R.string.luteal_length),
            index,
            direction,
            cycles = lutealLengthTexts.toImmutableList(),
            average = lutealLength
        )

        BottomDivider()

        // Phrase fills count and total into num_out_of_num, so a screen reader hears a spoken
        // phrase instead of the "3/6" text shown on screen.
        TableRow(
            label = stringResource(id = R.string.fertile_window_sex),
            index,
            direction,
            cycles = fertileWindowSexTexts.toImmutableList(),
            average = fertileWindowSex,
            selectedDescription = Phrase.from(LocalContext.current, R.string.num_out_of_num)
                .put("count", cycles[index].lutealPhaseLength).put("total", 6).format().toString(),
            averageDescription = Phrase.from(LocalContext.current, R.string.num_out_of_num)
                .put("count", average.lutealPhaseLength).put("total", 6).format().toString()
        )

        BottomDivider()

        // The content-description variant of the cycle-day string is used for speech, falling back
        // to data_unavailable for -1 to match the "––" on screen.
        TableRow(
            label = stringResource(id = R.string.ovulation_day),
            index,
            direction,
            cycles = ovulationDayTexts.toImmutableList(),
            average = ovulationDay,
            selectedDescription = if (cycles[index].fertileWindowLength != -1) {
                stringResource(id = R.string.cycle_day_content_desc_num, cycles[index].fertileWindowLength)
            } else {
                stringResource(id = R.string.data_unavailable)
            },
            averageDescription = if (average.fertileWindowLength != -1) {
                stringResource(id = R.string.cycle_day_content_desc_num, average.fertileWindowLength)
            } else {
                stringResource(id = R.string.data_unavailable)
            }
        )

        BottomDivider()

        // The symptom rows pass no descriptions, so TableRow reads the shown text itself.
        TableRow(
            label = stringResource(id = R.string.top_fertile_window_symptom),
            index,
            direction,
            cycles = topFertileWindowSymptoms.toImmutableList(),
            average = average.topFertileWindowSymptom
        )

        BottomDivider()

        TableRow(
            label = stringResource(id = R.string.top_luteal_symptom),
            index,
            direction,
            cycles = topLutealSymptoms.toImmutableList(),
            average = average.topLutealSymptom
        )

        BottomDivider()
    }
}

/**
 * Draws the header with an empty first column that lines up with the row labels. Next comes the
 * selected cycle's dates, which slide when index changes, and then the average dates, which stay
 * fixed.
 */
@Composable
private fun Dates(index: Int, direction: AnimatedContentTransitionScope.SlideDirection, cycles: ImmutableList<CycleAverage>, average: CycleAverage) {
    // Resources is captured here because the semantics lambdas below are not composable and cannot
    // call stringResource.
    val resources = LocalResources.current
    val selectedCycle = stringResource(id = R.string.selected_cycle)
    val averageCycle = stringResource(id = R.string.average_cycle)

    // The row adds no semantics of its own. Each date column sets its own single
    // description, so the selected and average dates are read as two separate units.
    Row(
        modifier = Modifier
            .padding(horizontal = dp12, vertical = dp14),
        horizontalArrangement = Arrangement.spacedBy(dp14)
    ) {
        // Equal weights give the three columns equal widths, matching the label, selected and
        // average columns of every TableRow.
        Spacer(modifier = Modifier.weight(1f))

        Column(
            modifier = Modifier
                .weight(1f)
                .clearAndSetSemantics {
                    // Built from cycles[index], the current target, so the description already
                    // names the newly selected cycle while the old dates are still sliding out.
                    contentDescription = "$selectedCycle: ${
                        Phrase.from(resources, R.string.date_to_date)
                            .put("start_date", cycles[index].start)
                            .put("end_date", cycles[index].end).format()
                    }"
                    // Polite asks accessibility services to announce the changed description
                    // without interrupting speech in progress. Only this column has it, since the
                    // average dates do not depend on index.
                    liveRegion = LiveRegionMode.Polite
                }
        ) {
            Text(
                text = selectedCycle,
                fontSize = bodyFontSize,
                fontWeight = FontWeight.Medium
            )

            // Keyed on index, AnimatedContent keeps the old and new dates composed during the
            // transition, and both slide in the same direction so they move as one strip.
            AnimatedContent(targetState = index,
                modifier = Modifier.fillMaxWidth(),
                transitionSpec = {
                    slideIntoContainer(direction) togetherWith slideOutOfContainer(direction)
                },
                label = "cycle dates"
            ) {
                // it is the index this content was created for, so the outgoing text keeps showing
                // its own cycle until the slide ends.
                Text(
                    text = "${cycles[it].start} – ${cycles[it].end}",
                    color = color27,
                    fontSize = dateFontSize
                )
            }
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .clearAndSetSemantics {
                    contentDescription = "$averageCycle: ${
                        Phrase.from(resources, R.string.date_to_date)
                            .put("start_date", average.start)
                            .put("end_date", average.end).format()
                    }"
                }
        ) {
            Text(
                text = averageCycle,
                fontSize = bodyFontSize,
                fontWeight = FontWeight.Medium
            )

            Text(
                text = "${average.start} – ${average.end} ",
                color = color27,
                fontSize = dateFontSize
            )
        }
    }
}

/**
 * Draws one row. cycles holds text for every cycle by position, and only the entry at index is
 * visible. An empty description argument means the shown text is used for speech.
 */
@Composable
private fun TableRow(
    label: String,
    index: Int,
    direction: AnimatedContentTransitionScope.SlideDirection,
    cycles: ImmutableList<String>,
    average: String,
    selectedDescription: String = "",
    averageDescription: String = ""
) {
    val selectedCycle = stringResource(id = R.string.selected_cycle)
    val averageCycle = stringResource(id = R.string.average_cycle)
    // Captured here so the non-composable semantics lambdas can substitute it when a value is
    // "––".
    val dataUnavailable = stringResource(id = R.string.data_unavailable)

    // Merging descendants makes the label and both value descriptions one accessibility node, so
    // the row is read as a whole; the empty properties block adds nothing of its own.
    Row(
        modifier = Modifier
            .semantics(mergeDescendants = true, properties = {})
            .padding(horizontal = dp12)
            .heightIn(min = 50.dp),
        horizontalArrangement = Arrangement.spacedBy(dp14),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = label,
            fontSize = bodyFontSize,
            fontWeight = FontWeight.Medium
        )

        AnimatedContent(targetState = index,
            modifier = Modifier.weight(1f),
            transitionSpec = {
                slideIntoContainer(direction) togetherWith slideOutOfContainer(direction)
            },
            label = label
        ) {
            Text(
                text = cycles[it],
                modifier = Modifier.semantics {
                    // This reads cycles[index] rather than cycles[it], so during a slide both the
                    // leaving and the arriving text describe the current cycle. When
                    // selectedDescription is empty the shown text is used, with "––" replaced by
                    // data_unavailable.
                    contentDescription = "$selectedCycle: ${
                        selectedDescription.ifEmpty {
                            if (cycles[index] == "––") dataUnavailable else cycles[index]
                        }
                    }"
                },
                color = color27,
                fontSize = bodyFontSize
            )
        }

        // The average cell is not animated, since its text does not depend on index.
        Text(
            text = average,
            color = color27,
            fontSize = bodyFontSize,
            modifier = Modifier
                .weight(1f)
                .semantics {
                    // Same fallback as the selected cell: a supplied averageDescription wins;
                    // otherwise "––" becomes data_unavailable and any other text is read as shown.
                    contentDescription = "$averageCycle: ${
                        averageDescription.ifEmpty {
                            if (average == "––") dataUnavailable else average
                        }
                    }"
                }
        )
    }
}

/**
 * One shared divider with the same horizontal inset as the rows, so the lines stay aligned with
 * the cell content.
 */
@Composable
private fun BottomDivider() {
    ViewsDivider(
        modifier = Modifier.padding(horizontal = dp12),
        color = color18
    )
}
