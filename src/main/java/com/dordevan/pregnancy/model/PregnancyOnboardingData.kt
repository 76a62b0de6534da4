/*
 * Builds the JSON body sent at the end of pregnancy onboarding from the values gathered during it.
 * toJson starts from the inherited user data object, adds measurements, the unit system and the
 * baby nickname, then adds date fields chosen by dateType. The result is wrapped under "data" and
 * returned as a string.
 */
package com.dordevan.pregnancy.model

import com.britezo.ovia.application.AppSession
import com.britezo.ovia.data.network.DateJsonObject
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.ui.activity.onboarding.OnboardingData
import com.britezo.ovia.utils.ActivityHelpers

import java.time.LocalDate

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class PregnancyOnboardingData : OnboardingData() {
    var date: String = ""

    /**
     * Zero means unset: toJson leaves the measurement out, and prePregnancyWeight follows the same
     * rule.
     */
    var height: Float = 0f

    var prePregnancyWeight: Float = 0f

    var dateType: DateType? = null

    var babyNickname: String? = null

    /**
     * Selects which keys toJson writes for date and how it transforms date.
     */
    enum class DateType {
        LAST_MENSTRUAL_PERIOD_DATE,
        WEEKS_PREGNANT,
        DUE_DATE_ESTIMATED,
        DATE_OF_CONCEPTION,
        DAY_3_EMBRYO_TRANSFER,
        DAY_5_EMBRYO_TRANSFER,
        DAY_6_EMBRYO_TRANSFER
    }

    override fun toJson(): String {
        val jsonObject = JSONObject()
        try {
            // The unit system follows the current session user and is written to four keys alike.
            val unit = if (ActivityHelpers.isImperialUnits(AppSession.current().user())) {
                Units.IMPERIAL
            } else {
                Units.METRIC
            }.value

            val pregnancyData = createUserDataJson()

            if (height != 0.0f) {
                pregnancyData
                    .put("86", DateJsonObject(height))
            }

            if (prePregnancyWeight != 0.0f) {
                pregnancyData
                    .put("85", DateJsonObject(prePregnancyWeight))
            }

            // The nickname is written even when it is null.
            pregnancyData.put("88", DateJsonObject(babyNickname))

            pregnancyData.put("40", DateJsonObject(unit))
            pregnancyData.put(
                "84",
                DateJsonObject(unit)
            )
            pregnancyData.put("39", DateJsonObject(unit))

            pregnancyData.put("292", DateJsonObject(unit))

            when (dateType) {
                // date must be in yyyy-MM-dd form for LocalDate.parse; for example, the 20th of a
                // month becomes the 6th.
                DateType.DATE_OF_CONCEPTION -> {
                    // Cycle start is taken as two weeks before conception
                    val cycleStartDate = LocalDate
                        .parse(date)
                        .minusDays(
                            14L
                        ).toString()
                    pregnancyData
                        .put("81", DateJsonObject(cycleStartDate))
                }

                // The three transfer types set the same flag and differ only in the inner key that
                // holds date: "1" for day 3, "2" for day 5 and "3" for day 6.
                DateType.DAY_3_EMBRYO_TRANSFER -> {
                    pregnancyData.put("296", DateJsonObject(true))
                    pregnancyData.put(
                        "294",
                        DateJsonObject(JSONObject().put("1", date), true)
                    )
                }

                DateType.DAY_5_EMBRYO_TRANSFER -> {
                    pregnancyData.put("296", DateJsonObject(true))
                    pregnancyData.put(
                        "294",
                        DateJsonObject(JSONObject().put("2", date), true)
                    )
                }

                DateType.DAY_6_EMBRYO_TRANSFER -> {
                    pregnancyData.put("296", DateJsonObject(true))
                    pregnancyData.put(
                        "294",
                        DateJsonObject(JSONObject().put("3", date), true)
                    )
                }

                // Both types write date unchanged, under the same key that the conception branch
                // fills with its derived date.
                DateType.WEEKS_PREGNANT, DateType.LAST_MENSTRUAL_PERIOD_DATE -> {
                    pregnancyData
                        .put("81", DateJsonObject(date))
                }

                // Only this type writes date under its own key.
                DateType.DUE_DATE_ESTIMATED -> pregnancyData
                    .put("202", DateJsonObject(date)
                    )

                // With no type set, no date key is added, but the rest of the data is still sent.
                null -> Timber.d("No date type set for pregnancy onboarding data")
            }

            jsonObject.put("data", pregnancyData)
        } catch (e: JSONException) {
            // A JSONException thrown before "data" is added leaves jsonObject empty, so "{}" is
            // returned.
            Timber.d(e)
        }
        return jsonObject.toString()
    }
}
