package com.britezo.fertility.services.network

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.britezo.fertility.R
import com.britezo.fertility.model.enums.CervicalFluid
import com.britezo.fertility.model.trackdata.Symptom
import com.britezo.fertility.ui.fragments.cyclesummary.CycleSummary
import com.britezo.fertility.ui.fragments.cyclesummary.SummaryEntry
import com.britezo.fertility.ui.fragments.pelvotia.CycleTrends
import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.model.enums.units.Units
import com.dordevan.branding.theme.ThemeColors
import kotlinx.collections.immutable.toPersistentList
import retrofit2.HttpException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import com.britezo.fertility.ui.fragments.pelvotia.CycleSummary as CycleTrendsSummary

/**
 * Suspend calls of the fertility screens over [FertilityRestService].
 */
class FertilityRepository(private val restService: FertilityRestService) {

    /**
     * The app mode the user last chose on the server (property 595), or null when the server has
     * none.
     */
    suspend fun getSelectedExperience(): Int? {
        val response = restService.getLatestValueCoroutine("595")
        return response.body()?.getOrNull(0)?.data?.getOrNull(0)?.intValue
    }

    /**
     * Stores the app mode the user chose (property 595) on the server.
     */
    suspend fun updateSelectedExperience(mode: Int): PropertiesStatus =
        updateProperties(mapOf("595" to mode))

    /**
     * The app theme stored on the server (property 171), or null when the server has none.
     */
    suspend fun getAppTheme(): Int? {
        val response = restService.getLatestValueCoroutine("171")
        return response.body()?.getOrNull(0)?.data?.getOrNull(0)?.intValue
    }

    /**
     * Sends each property id with its value, stamped with the current time.
     */
    suspend fun updateProperties(properties: Map<String, Any>): PropertiesStatus {
        val builder = UpdatableBuilder.Builder()
        properties.forEach { (property, value) -> builder.addBasicTimestampProperty(property, value) }
        return restService.updateDataCoroutine(builder.build())
    }

    /**
     * Today's health summary: the summary text and the fertility, feelings, cycle and actions texts
     * of properties 1012 and 1013, told apart by their types (APIConst.CycleSummary). A text the
     * server leaves out or sends blank gives no item.
     */
    suspend fun getCycleSummary(): CycleSummary {
        val response = restService.getLatestValueCoroutine("${APIConst.HEALTH_1},${APIConst.HEALTH_2}")
        if (!response.isSuccessful) throw HttpException(response)
        // A type that comes more than once keeps its last text.
        val texts = response.body().orEmpty()
            .filter { it.property == APIConst.HEALTH_1 || it.property == APIConst.HEALTH_2 }
            .flatMap { it.data.orEmpty() }
            .associate { it.type to it.stringValue }
        val items = listOfNotNull(
            summaryEntry(texts[APIConst.CycleSummary.FERTILITY], R.string.cycle_summary_fertility,
                R.drawable.icon_brand_fertility, ThemeColors.color32),
            summaryEntry(texts[APIConst.CycleSummary.FEELINGS], R.string.cycle_summary_feelings,
                R.drawable.icon_heart, ThemeColors.color50),
            summaryEntry(texts[APIConst.CycleSummary.CYCLE], R.string.cycle,
                R.drawable.icon_calendar, ThemeColors.color16),
            summaryEntry(texts[APIConst.CycleSummary.ACTIONS], R.string.cycle_summary_actions,
                R.drawable.icon_list_check_solid, ThemeColors.color69),
        )
        return CycleSummary(summary = texts[APIConst.CycleSummary.SUMMARY].orEmpty(), items = items)
    }

    private fun summaryEntry(
        text: String?,
        @StringRes title: Int,
        @DrawableRes icon: Int,
        circleColor: Color
    ): SummaryEntry? =
        if (text.isNullOrBlank()) null else SummaryEntry(title, text, icon, ThemeColors.color75, circleColor)

    /**
     * The trends of the user's completed cycles of the last year, oldest first, with their
     * average, worked out from the data logged in them. A cycle runs from a day whose cycle day
     * (property 1002) is 1 to the day before the next such day, so the cycle in progress is left
     * out. Values with no logged source are -1 (or "––" for pain and BMI).
     */
    suspend fun getCycleTrends(): CycleTrends {
        val today = LocalDate.now()
        val response = restService.getDataCoroutine(TRENDS_PROPERTIES, today.minusYears(1), today)
        if (!response.isSuccessful) throw HttpException(response)
        val byProperty = response.body().orEmpty()
            .groupBy({ it.property }, { it.data.orEmpty() })
            .mapValues { it.value.flatten() }
        fun logged(property: Int) = byProperty[property].orEmpty().filter { it.intValue > 0 }

        val starts = byProperty[CYCLE_DAY].orEmpty().filter { it.intValue == 1 }.map { day(it) }.distinct().sorted()
        val ranges = starts.zipWithNext { start, next -> start to next.minusDays(1) }
        val lengths = ranges.map { (start, end) -> ChronoUnit.DAYS.between(start, end).toInt() + 1 }
        val meanLength = lengths.average()

        // The fertile window is the days the chart marks fertile (fertility index or observed).
        val fertileDays = (logged(FERTILITY_INDEX) + logged(FERTILE_OBSERVED)).map { day(it) }.toSet()
        val ovulationTestDays = byProperty[OVULATION_TEST].orEmpty().map { day(it) }.toSet()
        val mucus = logged(CERVICAL_FLUID)
        val pain = logged(SYMPTOMS).filter { it.subtype in PAIN_SYMPTOMS }
        val weights = byProperty[WEIGHT].orEmpty().mapNotNull { entry -> weightOf(entry)?.let { day(entry) to it } }
        val heightInMeters = heightInMeters()

        val bmis = mutableListOf<Double?>()
        val cycles = ranges.mapIndexed { index, (start, end) ->
            val inCycle = { date: LocalDate -> !date.isBefore(start) && !date.isAfter(end) }
            val mucusDays = mucus.filter { inCycle(day(it)) }
            // The last weight logged in the cycle gives its BMI.
            val bmi = weights.filter { inCycle(it.first) }.maxByOrNull { it.first }
                ?.let { bmiOf(it.second, heightInMeters) }
            bmis.add(bmi)
            CycleTrendsSummary(
                startDate = start.format(DATE_FORMAT),
                endDate = end.format(DATE_FORMAT),
                cycleLength = lengths[index],
                difficultyConceiving = NO_VALUE,
                cycleIrregularity = abs(lengths[index] - meanLength).roundToInt(),
                ovulationTests = fertileDays.count { inCycle(it) && it in ovulationTestDays }
                    .coerceAtMost(FERTILE_WINDOW_DAYS),
                cervicalMucusYield = if (mucusDays.isEmpty()) NO_VALUE
                    else mucusDays.count { isFertileMucus(it) } * 100 / mucusDays.size,
                pain = topPain(pain.filter { inCycle(day(it)) }),
                bmi = bmi?.let { formatBmi(it) } ?: NO_TEXT,
            )
        }

        val average = CycleTrendsSummary(
            startDate = cycles.firstOrNull()?.startDate.orEmpty(),
            endDate = cycles.lastOrNull()?.endDate.orEmpty(),
            cycleLength = meanOrNoValue(lengths),
            difficultyConceiving = NO_VALUE,
            cycleIrregularity = meanOrNoValue(cycles.map { it.cycleIrregularity }),
            ovulationTests = meanOrNoValue(cycles.map { it.ovulationTests }).coerceAtLeast(0),
            cervicalMucusYield = meanOrNoValue(cycles.map { it.cervicalMucusYield }.filter { it != NO_VALUE }),
            pain = topPain(pain.filter { entry -> ranges.any { (start, end) -> day(entry) in start..end } }),
            bmi = bmis.filterNotNull().takeIf { it.isNotEmpty() }?.average()?.let { formatBmi(it) } ?: NO_TEXT,
        )
        return CycleTrends(cycles.toPersistentList(), average)
    }

    private fun day(data: Data): LocalDate = LocalDate.parse(data.datetime.take(10))

    private fun meanOrNoValue(values: List<Int>): Int =
        if (values.isEmpty()) NO_VALUE else values.average().roundToInt()

    private fun isFertileMucus(data: Data): Boolean =
        CervicalFluid.parse(data.intValue).let { it == CervicalFluid.EGG_WHITES || it == CervicalFluid.WATER }

    /**
     * The pain symptom logged on the most days, by its symptom label, or "––" with none.
     */
    private fun topPain(entries: List<Data>): String =
        entries.groupBy { it.subtype }
            .maxByOrNull { (_, days) -> days.map { day(it) }.distinct().size }
            ?.let { (subtype, _) -> Symptom.geSymptomsMap()[subtype]?.label }
            ?: NO_TEXT

    /**
     * The logged weight (property 19) in kilograms; it is logged in the user's weight unit.
     */
    private fun weightOf(data: Data): Double? {
        val weight = (data.value as? Number)?.toDouble() ?: (data.value as? String)?.toDoubleOrNull()
        if (weight == null || weight <= 0) return null
        return if (restService.configuration.weightUnits == Units.IMPERIAL) weight * KILOGRAMS_PER_POUND else weight
    }

    /**
     * The user's height in metres: centimetres in metric, inches otherwise, as the height picker
     * stores it; null when no height is known.
     */
    private fun heightInMeters(): Double? {
        val height = restService.configuration.userHeight.toDouble()
        if (height <= 0) return null
        return if (restService.configuration.heightUnits == Units.METRIC) height / 100 else height * METERS_PER_INCH
    }

    private fun bmiOf(weightInKilograms: Double, heightInMeters: Double?): Double? =
        heightInMeters?.let { weightInKilograms / (it * it) }

    private fun formatBmi(bmi: Double): String = "%.1f".format(Locale.getDefault(), bmi)

    private companion object {
        const val CYCLE_DAY = 1002
        const val FERTILITY_INDEX = 32
        const val FERTILE_OBSERVED = APIConst.OVULATION_DAY
        const val OVULATION_TEST = 201
        const val CERVICAL_FLUID = 11
        const val SYMPTOMS = APIConst.TOP_SYMPTOM
        const val WEIGHT = 19
        val TRENDS_PROPERTIES = listOf(CYCLE_DAY, FERTILITY_INDEX, FERTILE_OBSERVED, OVULATION_TEST,
            CERVICAL_FLUID, SYMPTOMS, WEIGHT).joinToString(",")

        val PAIN_SYMPTOMS = setOf(Symptom.BACKACHES, Symptom.HEADACHES, Symptom.BODYACHES, Symptom.NECKACHES,
            Symptom.CRAMPS, Symptom.JOINT_PAIN, Symptom.RIGHT_PELVIC_PAIN, Symptom.LEFT_PELVIC_PAIN)

        /** The ovulation tests row counts out of the six days of the fertile window. */
        const val FERTILE_WINDOW_DAYS = 6
        const val NO_VALUE = -1
        const val NO_TEXT = "––"
        const val KILOGRAMS_PER_POUND = 0.45359237
        const val METERS_PER_INCH = 0.0254
        val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d", Locale.getDefault())
    }
}
