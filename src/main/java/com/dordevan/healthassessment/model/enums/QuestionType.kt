/*
 * Maps an integer code to a question type: 1 gives MULTI_ANSWER and every other value gives
 * SINGLE_ANSWER.
 */
package com.dordevan.healthassessment.model.enums

enum class QuestionType {
    MULTI_ANSWER,
    SINGLE_ANSWER;

    companion object {
        fun fromInt(value: Int) = if (value == 1) MULTI_ANSWER else SINGLE_ANSWER
    }
}
