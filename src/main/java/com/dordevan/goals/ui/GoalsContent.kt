package com.dordevan.goals.ui

import app.goals2.GoalsWithUnits
import com.britezo.ovia.viewmodel.BaseErrorType

/**
 * What the goals screen shows: the loaded goals, or the saved state that closes it.
 */
sealed class GoalsContent {
    class Goals(val model: GoalsWithUnits) : GoalsContent()

    data object GoalsSaved : GoalsContent()
}

/**
 * The action the goals error screen offers: reload, repeat the save, or the given lambda (a reset).
 */
sealed class GoalsErrorEvent : BaseErrorType {
    data object Fetch : GoalsErrorEvent()

    data object Retry : GoalsErrorEvent()

    class Cancel(val cancel: () -> Unit) : GoalsErrorEvent()
}
