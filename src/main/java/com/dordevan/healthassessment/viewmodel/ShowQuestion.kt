package com.dordevan.healthassessment.viewmodel

import app.quiz.QuizQuestion
import com.britezo.ovia.viewmodel.ViewModelState

/**
 * The assessment question to show next.
 */
data class ShowQuestion(val question: QuizQuestion) : ViewModelState
