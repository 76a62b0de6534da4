package com.britezo.ovia.viewmodel

import com.britezo.ovia.model.InsightsDataUi

/**
 * What the insights screen shows: the questions, the selected filter (0 by category, 1 all
 * questions, 2 my questions) and, for the question view, the id of the question shown.
 */
data class InsightsContent(
    val questions: InsightsDataUi,
    val filterIndex: Int,
    val currentQuestionIndex: Int = -1
)

/**
 * Event sent while the insights could not be shown.
 */
data object InsightsLoadingState
