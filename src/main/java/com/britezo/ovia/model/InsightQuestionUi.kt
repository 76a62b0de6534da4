/*
 * Holds one question and its answer options for display, keeping the chosen answer in Compose
 * state so that composables reading it recompose when it changes.
 */
package com.britezo.ovia.model

import androidx.compose.runtime.mutableStateOf

class InsightQuestionUi(
        val questionId: Int = 0,
        val questionText: String = "",
        val categoryId: Int = 0,
        val categoryText: String = "",
        val options: List<InsightAnswerUi>,
) {
    private var chosenAnswerState = mutableStateOf<InsightAnswerUi?>(null)
    val chosenAnswer: InsightAnswerUi?
        get() = chosenAnswerState.value

    fun setChosenAnswer(answer: InsightAnswerUi?) {
        chosenAnswerState.value = answer
    }

    fun filterForAnswer(answerIds: List<String>): String {
        val key = questionId.toString()
        // Matches on the text before the first dot, so "12.3" is picked for question 12; throws
        // NoSuchElementException if no id matches.
        return answerIds.first { it.split(".").first() == key }
    }

    val isAnswered: Boolean
        get() = chosenAnswerState.value != null

    fun setAnswerId(answerId: String) {
        val answer = options.first { it.answerId == answerId }
        setChosenAnswer(answer)
    }
}
