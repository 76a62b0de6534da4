/*
 * Holds dashboard values built from typed Data records. "?" marks a text value that was not
 * supplied, and -1.0 marks a missing score. createFromResponse walks the records once and routes
 * each one by its type code into a field. A later record of the same type overwrites an earlier
 * one, and unknown codes are only logged. The secondary constructor fills the legacy fields and
 * alertMessage and leaves the rest at their defaults.
 */
package com.britezo.fertility.model.trackdata

import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.utils.UnhandledPropertyLogger
import java.util.Locale

data class Dashboard constructor(
    val fertilityScore: Double = -1.0,
    val daysUntilPregnancyTest: String = "?",
    val daysUntilFertile: String = "?",
    val daysUntilPeriod: String = "?",
    val cycleDay: String = "?",
    val cyclePhase: String? = null,
    val cyclePhaseTitle: String = "?",
    val cyclePhaseDescription: String = "?",
    @Suppress("unused") val postpartumByWeekLink: String? = null,
    val isPastProjectionWindow: Boolean = false,
    val isPeriodConfirmed: Boolean = false,
) {
    /** The alert text the legacy Configuration stores beside these values. */
    var alertMessage: String? = null

    /** The legacy Configuration's order: score, alert, days to pregnancy test, days to fertile, cycle day, phase. */
    constructor(
        fertilityScore: Float,
        alertMessage: String?,
        daysUntilPregnancyTest: String,
        daysUntilFertile: String,
        cycleDay: String,
        cyclePhase: String?
    ) : this(
        fertilityScore = fertilityScore.toDouble(),
        daysUntilPregnancyTest = daysUntilPregnancyTest,
        daysUntilFertile = daysUntilFertile,
        cycleDay = cycleDay,
        cyclePhase = cyclePhase
    ) {
        // alertMessage is declared outside the primary constructor, so the data class leaves it
        // out of equals, hashCode, toString and copy.
        this.alertMessage = alertMessage
    }

    /**
     * Scores below 10 keep one decimal and others are rounded to a whole number: 7.46 gives "7.5",
     * 23.6 gives "24" and the missing -1.0 gives "-1.0". Locale.US keeps the dot as the decimal
     * separator.
     */
    val fertilityScoreString: String get() =
        String.format(
            Locale.US,
            if (fertilityScore < 10) "%.1f" else "%.0f",
            fertilityScore
        )

    /**
     * A phase that is present but empty still counts as valid, because only null is rejected.
     */
    fun isValid(): Boolean {
        return fertilityScore != -1.0 && cyclePhase != null
    }

    companion object {

        /**
         * An empty string becomes "?", so a blank value reads the same as one that never arrived.
         */
        private fun String.orEmptyValue(): String {
            return if (isEmpty()) "?" else this
        }

        @JvmStatic
        fun createFromResponse(dataList: List<Data>): Dashboard {
            var fertilityScore = -1.0
            var daysUntilPregnancyTest = "?"
            var daysUntilFertile = "?"
            var daysUntilPeriod = "?"
            var cycleDay = "?"
            var cyclePhase: String? = null
            var cyclePhaseTitle = "?"
            var cyclePhaseDescription = "?"
            var postpartumByWeekLink: String? = null
            var isPastProjectionWindow = false
            var isPeriodConfirmed = false
            for (data in dataList) {
                when (data.type) {
                    2003 -> daysUntilPregnancyTest = data.stringValue.orEmptyValue()
                    1002 -> cycleDay = data.stringValue.orEmptyValue()
                    2001 -> fertilityScore = data.doubleValue
                    2011 -> daysUntilPeriod = data.stringValue.orEmptyValue()
                    2002 -> daysUntilFertile = data.stringValue.orEmptyValue()
                    2004 -> {
                        // The phase is kept as received, without the "?" substitution, so isValid
                        // can tell an absent phase by null.
                        cyclePhase = data.stringValue
                        cyclePhaseTitle = data.title.orEmptyValue()
                        // text may be null, so it is first turned into an empty string and then
                        // into "?".
                        cyclePhaseDescription = (data.text ?: "").orEmptyValue()
                    }
                    7 -> postpartumByWeekLink = data.stringValue
                    // Any positive intValue counts as past the window; zero or a negative value
                    // does not.
                    1206 -> isPastProjectionWindow = data.intValue > 0
                    1207 -> isPeriodConfirmed = data.booleanValue
                    else -> UnhandledPropertyLogger.logUnhandledProperty(data.type)
                }
            }
            // The arguments are positional, so their order must match the primary constructor's
            // parameter order.
            return Dashboard(
                fertilityScore,
                daysUntilPregnancyTest,
                daysUntilFertile,
                daysUntilPeriod,
                cycleDay,
                cyclePhase,
                cyclePhaseTitle,
                cyclePhaseDescription,
                postpartumByWeekLink,
                isPastProjectionWindow,
                isPeriodConfirmed,
            )
        }
    }

}
