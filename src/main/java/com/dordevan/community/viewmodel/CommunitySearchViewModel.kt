/*
 * Runs a keyword search through the repository and publishes the result on the inherited state
 * holder. The state starts as Success(NoContent), becomes Empty while a request runs, and ends as
 * Error or as Success(LoadingComplete) carrying the refilled results object.
 */
package com.dordevan.community.viewmodel

import androidx.lifecycle.viewModelScope
import app.state.QuestionLists
import com.dordevan.community.data.repository.CommunityRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import kotlinx.coroutines.launch

class CommunitySearchViewModel(
    private val repository: CommunityRepository,
) : AbstractViewModel() {

    val results = QuestionLists()
    var keyword: String = ""

    init {
        // Before any search the screen shows a success with no content rather than the Empty
        // state.
        mutableState.value = UiState.Success(ViewState.NoContent())
    }

    fun performSearch(keyword: String) {
        // Empty marks the search in progress until the coroutine sets the final state.
        mutableState.value = UiState.Empty

        viewModelScope.launch {
            safeNetworkCall {
                val response = repository.fetchSearchResults(keyword)
                if (response.hasRestError) {
                    mutableState.value = UiState.Error(response.restError!!)
                } else {
                    val userQuestions = response.data.userQuestions
                    val otherQuestions = response.data.otherQuestions
                    // Both lists are cleared before refilling, so entries from an earlier search
                    // never mix in, and each success passes this same results instance.
                    results.userQuestions.clear()
                    results.otherQuestions.clear()
                    results.userQuestions.addAll(userQuestions.map { it.toUi() })
                    results.otherQuestions.addAll(otherQuestions.map { it.toUi() })
                    mutableState.value = UiState.Success(ViewState.LoadingComplete(results))
                }
            }
        }
    }
}
