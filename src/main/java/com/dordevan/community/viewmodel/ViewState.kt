/*
 * Defines the view states a screen receives, one carrying loaded question lists.
 */
package com.dordevan.community.viewmodel

import app.state.QuestionLists
import com.britezo.ovia.viewmodel.ViewModelState

interface ViewState: ViewModelState {
    class NoContent: ViewModelState

    data class LoadingComplete(val value: QuestionLists): ViewState
}
