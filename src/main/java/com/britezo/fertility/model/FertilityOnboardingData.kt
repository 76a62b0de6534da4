/*
 * Turns the answers gathered during fertility onboarding into the JSON string returned by toJson,
 * with everything nested under a "data" key. toJson starts from the parent's createUserDataJson
 * and adds a locale-based unit value. It then branches on goal: pregnancy tracking adds body,
 * nickname and date entries, postpartum adds cycle and delivery entries, and any other goal,
 * including null, adds only cycle entries. Every value goes under a numeric string key, wrapped in
 * a DateJsonObject. The mutable fields are read only when toJson runs, so they must be set before
 * it is called.
 */
package com.britezo.fertility.model

import androidx.annotation.IntRange
import com.dordevan.profile.fertility.TrackPeriod
import com.britezo.fertility.application.FertilityApplication
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.enums.DeliveryType
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.data.network.DateJsonObject
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.ui.activity.onboarding.OnboardingData
import com.britezo.ovia.utils.OviaUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Fields left at 0f, -1 or null are mostly skipped during serialization, but some keys are written
 * even when their value is null.
 */
class FertilityOnboardingData : OnboardingData() {

    // user data
    var height = 0f
    var prePregnancyWeight = 0f
    var babyNickname: String? = null
    var postpartumDeliveryDate: String? = null
    var postpartumDeliveryType: DeliveryType? = null
    var postpartumTrackPeriod: TrackPeriod? = null

    // fertility goal data
    var goal: FertilityGoal? = null
    var cycleType: CycleType? = null
    var periodLength: Int? = null
    var fullCycleLength: Int? = null
    /**
     * The annotation declares a range starting at 0, yet addGoalAndCycleData leaves the key out
     * only for -1, so the default 0 is still written.
     */
    @TtcDuration
    var unprotectedSex = 0
    var lastPeriodDays: Set<String>? = null
    var pregnancyDateType: DueDateMethod? = null
    /**
     * This is handed to LocalDate.parse whenever pregnancyDateType is set, so it must be in ISO
     * yyyy-MM-dd form by then.
     */
    var date = ""

    /**
     * Writes the same unit value under four keys for every goal; toJson takes it from
     * Units.IMPERIAL or Units.METRIC based on the app locale.
     */
    private fun addCommonData(json: JSONObject, userDefaultUnit: Int) {
        json.put("39", DateJsonObject(userDefaultUnit))
        json.put("84", DateJsonObject(userDefaultUnit))
        json.put(
            "40",
            DateJsonObject(userDefaultUnit)
        )
        json.put(
            "292",
            DateJsonObject(userDefaultUnit)
        )
    }


    /**
     * A null goal falls to the else branch, and goal?.value then writes a null goal value.
     */
    private fun addFertilityGoalData(json: JSONObject) {
        when (goal) {
            FertilityGoal.TRACKING_PREGNANCY -> addPregnancyData(json)
            FertilityGoal.POSTPARTUM -> {
                addGoalAndCycleData(json)
                addPostpartumData(json)
            }
            else ->  addGoalAndCycleData(json)
        }
    }

    private fun addGoalAndCycleData(json: JSONObject) {
        json.put(
            "295",
            DateJsonObject(goal?.value)
        )

        if (unprotectedSex != -1) {
            json.put(
                "110",
                DateJsonObject(unprotectedSex)
            )
        }

        cycleType?.let { cycle ->
            json.put("13", DateJsonObject(cycle.value))
            // NO_PERIOD writes only the cycle type; other types also write both lengths, even when
            // they are null.
            if (cycle != CycleType.NO_PERIOD) {
                json.put(
                    "36",
                    DateJsonObject(fullCycleLength)
                )
                json.put(
                    "37",
                    DateJsonObject(periodLength)
                )
                // Each day string becomes a key mapped to 1, and a set cannot repeat a key; a null
                // or empty set leaves the key out.
                lastPeriodDays?.takeIf { it.isNotEmpty() }?.let { days ->
                    val periodsObject = JSONObject().apply {
                        days.forEach { day ->
                            put(day, 1)
                        }
                    }
                    json.put("10", periodsObject)
                }
            }
        }
    }

    /**
     * Delivery type and track period are added only when non-null, but the delivery date and the
     * constant 1 are always written.
     */
    private fun addPostpartumData(json: JSONObject) {
        postpartumDeliveryType?.let {
            json.put(
                "324",
                DateJsonObject(it.value, true)
            )
        }
        postpartumTrackPeriod?.let {
            json.put(
                "323",
                DateJsonObject(it.value, true)
            )
        }
        json.put(
            "325",
            DateJsonObject(postpartumDeliveryDate, true)
        )
        json.put(
            "162",
            DateJsonObject(1, true)
        )
    }

    /**
     * A height or weight of 0f counts as not given and is skipped, while the nickname is written
     * even when it is null.
     */
    private fun addPregnancyData(json: JSONObject) {
        if (height != 0f) {
            json.put("86", DateJsonObject(height))
        }
        if (prePregnancyWeight != 0f) {
            json.put(
                "85",
                DateJsonObject(prePregnancyWeight)
            )
        }
        json.put("88", DateJsonObject(babyNickname))
        json.put("90", DateJsonObject(1))
        pregnancyDateType?.let { method ->
            json.put("296", DateJsonObject(method.isEmbryoTransfer()))
            val selectedDate = LocalDate.parse(date)
            // For example, a daysFromLmp of -14 gives an LMP 14 days before the chosen date and a
            // due date 280 days after that LMP, which is 266 days after the chosen date.
            val lmpDate = selectedDate.plusDays(method.daysFromLmp)
            val lmpDateStr = lmpDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            val dueDateStr = lmpDate.plusDays(280).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            json.put("81", DateJsonObject(lmpDateStr))
            json.put(
                "202",
                DateJsonObject(dueDateStr)
            )
            // DAY_3 maps to 1, DAY_5 to 2 and any other method to 3, and the result keys the
            // selected date.
            if (method.value == 296) {
                val value = when (method) {
                    DueDateMethod.DAY_3_EMBRYO_TRANSFER -> 1
                    DueDateMethod.DAY_5_EMBRYO_TRANSFER -> 2
                    else -> 3
                }
                val dateString = selectedDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                val datesJson = JSONObject().apply {
                    put(value.toString(), dateString)
                }
                json.put(
                    "294",
                    DateJsonObject(datesJson, true)
                )
            }
        }
    }

    /**
     * True only for the day 3, 5 and 6 embryo transfer methods.
     */
    private fun DueDateMethod.isEmbryoTransfer(): Boolean {
        return setOf(
            DueDateMethod.DAY_3_EMBRYO_TRANSFER,
            DueDateMethod.DAY_5_EMBRYO_TRANSFER,
            DueDateMethod.DAY_6_EMBRYO_TRANSFER
        ).contains(this)
    }

    /**
     * Only JSONException is caught, and "data" is put last, so such an error returns "{}".
     */
    override fun toJson(): String {
        val data = JSONObject()
        try {
            val defaultUnit = if (OviaUtils.isImperial(
                    FertilityApplication.getInstance().getLocale()
                )
            ) Units.IMPERIAL else Units.METRIC
            val userDefaultUnit: Int = defaultUnit.value
            val userData = createUserDataJson()
            addCommonData(userData, userDefaultUnit)
            addFertilityGoalData(userData)
            data.put("data", userData)
        } catch (e: JSONException) {
            Timber.e(e, "Error converting FertilityOnboardingData to JSON. Goal: $goal")
        }
        return data.toString()
    }

    /**
     * SOURCE retention means the range check is used only by lint at build time, not at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntRange(from = 0)
    annotation class TtcDuration
}
