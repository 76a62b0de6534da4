/*
 * Defines a closed set of error events, each a data class holding the one value (goal, content
 * flag or time) that the error concerns.
 */
package com.dordevan.profile.fertility

import com.britezo.fertility.model.enums.TimeTTC
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.viewmodel.BaseErrorType
import com.britezo.ovia.viewmodel.ViewModelEvent

/**
 * Sealed, so a when over its cases is exhaustive without an else branch.
 */
sealed interface FertilityError : ViewModelEvent, BaseErrorType {
    data class FertilityGoalError(
        val fertilityGoal: FertilityGoal
    ) : FertilityError

    data class ShowFertilityContentError(
        val showContent: Boolean
    ) : FertilityError

    data class TimeTTCError(
        val timeTTC: TimeTTC
    ) : FertilityError
}
