/*
 * Holds a question draft and its answer options in a shared QuestionOptionsState and validates
 * them before saving. Typing revalidates only items that are already flagged, while
 * updateSelections checks every item, flags failing ones with error texts and collects their
 * positions. onSaveClicked runs that full check and calls the repository only when nothing is
 * flagged. It then shows the saved result, or restores the draft with an error event.
 */
package com.dordevan.community.viewmodel

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.resources.CountryResources
import app.state.QuestionOptionsState
import com.dordevan.community.data.model.ui.TargetCriterionUi
import com.dordevan.community.data.repository.CommunityRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import kotlinx.coroutines.launch

class WriteQuestionViewModel(
        private val repository: CommunityRepository,
        arguments: SavedStateHandle): AbstractViewModel() {
    private val options = QuestionOptionsState()
    /**
     * Read once from the arguments under "criteria"; an absent entry becomes an empty list, which
     * is still sent on save.
     */
    private val criteria: List<TargetCriterionUi> = arguments.get<List<TargetCriterionUi>>("criteria") ?: emptyList()
    private val selections = mutableStateOf(emptyList<Int>())
    /**
     * In these three counters, -1 means no option is pending, selected or focused.
     */
    private val pendingIndex = mutableIntStateOf(-1)
    private val selectedOptionIndex = mutableIntStateOf(-1)
    private val focusedOptionNumber = mutableIntStateOf(-1)

    fun setFocusedOptionNumber(index: Int) {
        focusedOptionNumber.intValue = index
    }

    fun setPendingIndex(index: Int) {
        pendingIndex.intValue = index
    }

    fun setSelectedOptionIndex(index: Int) {
        selectedOptionIndex.intValue = index
    }

    fun setSelections(selections: List<Int>) {
        this.selections.value = selections
    }

    fun getFocusedOptionNumber() = focusedOptionNumber.intValue
    fun getPendingIndex() = pendingIndex.intValue

    fun getSelectedOptionIndex() = selectedOptionIndex.intValue
    fun getOptions() = options
    fun getSelections() = selections.value

    fun addOption() {
        options.options.add(ViewItem(
                keyValue = "",
                positionValue = CountryResources.emptyOptionText,
                extra = MutableTransitionState(false)
        ))
        // This is the size after adding, so it is the new option's one-based number: with two
        // options, the pending index becomes 3.
        setPendingIndex(options.options.size)
    }

    fun resetOption(option: ViewItem<Any?>, optionNumber: Int) {
        // Numbering the last option steps the selected index back by one, so with three options,
        // number 3 selects 2.
        setSelectedOptionIndex(if (optionNumber == options.options.size) optionNumber - 1 else optionNumber)
        setFocusedOptionNumber(optionNumber)
        option.isVisible = false
    }

    private fun validateOption(option: ViewItem<Any?>) {
        // The text is trimmed in place, so saving and later duplicate checks see the trimmed
        // value.
        option.keyValue = (option.keyValue as String).trim()
        val i = options.options.indexOf(option)
        // The first option is trimmed but never flagged.
        if (i == 0) return
        if ((option.keyValue as String).isEmpty()) {
            if (i == 1) {
                option.positionValue = CountryResources.emptySecondOptionText
                option.position = CountryResources.emptySecondOptionDescription
            } else {
                option.positionValue = CountryResources.emptyOptionText
                option.position = CountryResources.emptyOptionDescription
            }
            option.isExpanded = true
        } else if (isDuplicateText(option.keyValue as String)) {
            option.positionValue = CountryResources.duplicateOptionText
            option.position = CountryResources.duplicateOptionDescription
            option.isExpanded = true
        } else {
            option.isExpanded = false
        }
    }

    private fun validateQuestion() {
        options.question.isExpanded = (options.question.keyValue as String).isEmpty()
    }

    private fun isDuplicateText(text: String): Boolean {
        // Every option with exactly this text is counted, including the one being checked, so a
        // count above one means another option matches.
        var dupes = 0
        options.options.forEach { option ->
            if (option.keyValue == text) {
                dupes++
            }
        }
        return dupes > 1
    }

    fun updateOptionText(option: ViewItem<Any?>, textValue: String) {
        option.keyValue = textValue
        // Only an already flagged option is rechecked while typing, so errors can clear as the
        // user edits.
        if (option.isExpanded) {
            validateOption(option)
        }
    }

    fun updateQuestionText(textValue: String) {
        options.question.keyValue = textValue
        if (options.question.isExpanded) {
            validateQuestion()
        }
    }

    fun updateSelections() {
        validateQuestion()
        options.options.forEach { option ->
            validateOption(option)
        }
        options.expanded = options.question.isExpanded || options.options.any { it.isExpanded }

        // Selections change only when something is flagged, so a clean pass keeps the previous
        // list.
        if (options.expanded) {
            // Collect the positions of the question and of every flagged option
            val newSelections = mutableListOf<Int>()
            if (options.question.isExpanded) {
               newSelections.add(options.question.position)
            }
            // distinct applies to options only, so empty third and fourth options with the same
            // position value add one entry.
            newSelections.addAll(options.options.filter { it.isExpanded }.map {
                it.position
            }.distinct())
            setSelections(newSelections)
        }
    }

    fun removeOption(option: ViewItem<Any?>) {
        options.options.remove(option)
        setFocusedOptionNumber(-1)
    }

    fun showDraft() {
        // This reuses the same options state, so entered text survives a failed save.
        mutableState.value = UiState.Success(QuestionLoaded(options))
    }

    fun onSaveClicked() {
        updateSelections()

        // Any flagged item stops the save here, leaving the errors shown.
        if (options.expanded) return
        mutableState.value = UiState.Empty
        viewModelScope.launch {
            safeNetworkCall {
                val questionId = repository.saveQuestion(
                    options.question.keyValue as String,
                    options.options.map { it.keyValue as String },
                    criteria)

                // A result of -1 from saveQuestion counts as failure, so the draft comes back and
                // an error event is raised.
                if (questionId != -1) {
                    mutableState.value = UiState.Success(QuestionSaved(questionId))
                } else {
                    showDraft()
                    mutableProgress.value = ViewEvent.ErrorEvent
                }
            }
        }
    }

    companion object
}
