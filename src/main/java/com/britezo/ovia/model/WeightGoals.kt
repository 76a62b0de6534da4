/*
 * Holds per-trimester weight-gain goals, lower limits and upper limits, and turns them into a
 * target range for a given date measured from an LMP date and a start weight. createInstance fills
 * three three-slot arrays from response entries. getGoalValue applies the same linear
 * interpolation to each array.
 */
package com.britezo.ovia.model

import com.britezo.ovia.data.utils.daysBetween
import com.britezo.ovia.domain.model.Data
import java.time.LocalDate
import timber.log.Timber

class WeightGoals() {
    private var upperLimit: FloatArray = FloatArray(0)
    private var lowerLimit: FloatArray = FloatArray(0)
    private var goal: FloatArray = FloatArray(0)

    constructor(
        upperLimit: FloatArray,
        lowerLimit: FloatArray,
        goal: FloatArray,
    ) : this() {
        this.upperLimit = upperLimit
        this.lowerLimit = lowerLimit
        this.goal = goal
    }

    companion object {
        private const val NUM_TRIMESTERS = 3
        private const val GOAL_WEIGHT = 103
        const val WEIGHT_GAIN_LOWER_LIMIT = 3
        const val WEIGHT_GAIN_UPPER_LIMIT = 2
        const val WEIGHT_GAIN_GOAL = 1

        fun createInstance(responseData: List<Data>): WeightGoals {
            val upperLimit = FloatArray(NUM_TRIMESTERS)
            val lowerLimit = FloatArray(NUM_TRIMESTERS)
            val goal = FloatArray(NUM_TRIMESTERS)
            // Only entries whose type equals GOAL_WEIGHT count. subtype is used as a 1-based
            // trimester, so it fills slot subtype-1. A later entry overwrites an earlier one for
            // the same slot, and slots never supplied stay 0.
            for (data in responseData) {
                if (data.type == GOAL_WEIGHT) {
                    val trim = data.subtype
                    val weight = data.doubleValue.toFloat()
                    when (data.subtype2) {
                        WEIGHT_GAIN_GOAL -> goal[trim - 1] = weight
                        WEIGHT_GAIN_UPPER_LIMIT -> upperLimit[trim - 1] = weight
                        WEIGHT_GAIN_LOWER_LIMIT -> lowerLimit[trim - 1] = weight
                        else -> Timber.w("GOAL_WEIGHT subtype ${data.subtype2} not supported")
                    }
                }
            }
            return WeightGoals(upperLimit, lowerLimit, goal)
        }
    }

    // Interpolates linearly between the per-trimester goals, each trimester spanning 98 days;
    // with no goals (none cached yet) it stays at the start weight
    private fun getValue(
        goalArray: FloatArray,
        weightStart: Float,
        lmpOffset: Float,
    ): Float {
        var weightAtLmp = weightStart
        var value = 0f
        val trimesterXMoreDays = if (lmpOffset < 0 || goalArray.isEmpty()) 0f else {
            // q is the number of completed 98-day trimesters and r is the number of days into the
            // current one. For example, offset 120 gives q=1 and r=22, so the result is
            // goalArray[0] plus 22/98 of the step to goalArray[1].
            val q = (lmpOffset / (7 * 14)).toInt()
            if (q != 0) weightAtLmp = goalArray[q - 1]
            val r = lmpOffset - q * (7 * 14)
            // When r is 0, the slope stays 0. At offset 294 (q=3), this prevents goalArray[3] from
            // being read and returns goalArray[2].
            if (r != 0f) value = (goalArray[q] - weightAtLmp) / (7 * 14)
            r
        }
        return value * trimesterXMoreDays + weightAtLmp
    }

    fun getGoalValue(
        startWeight: Float,
        lmpDate: LocalDate,
        date: LocalDate,
    ): GoalValue {
        var days = daysBetween(lmpDate, date).toFloat()
        val maxDays = 14 * 7 * 3f
        // Capping at 294 days (three trimesters) keeps getValue inside the arrays and holds the
        // last trimester's values from then on.
        if (days > maxDays) {
            days = maxDays
        }
        return GoalValue(
            getValue(lowerLimit, startWeight, days),
            getValue(goal, startWeight, days),
            getValue(upperLimit, startWeight, days)
        )
    }
}
