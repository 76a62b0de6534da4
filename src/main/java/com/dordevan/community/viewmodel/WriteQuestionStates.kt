package com.dordevan.community.viewmodel

import app.state.QuestionOptionsState
import com.britezo.ovia.viewmodel.ViewModelState

/**
 * Success data of WriteQuestionViewModel: the draft question and its options to edit.
 */
data class QuestionLoaded(val question: QuestionOptionsState) : ViewModelState

/**
 * Success data of WriteQuestionViewModel once the server saved the question under this id.
 */
data class QuestionSaved(val questionId: Int) : ViewModelState
