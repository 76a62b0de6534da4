/*
 * Drives an audience-targeting selection screen. loadData fetches the criteria options and splits
 * them into like-me criteria (category 1) and extra criteria, with a synthetic none option placed
 * first among the extras. It builds a CriteriaSection from them and, in edit mode, marks the saved
 * selections through loadSelections. The UI changes selections through setSelectAll,
 * selectCriterion and setCriterionChecked, and each of these keeps model.expanded consistent.
 * onSaveNextClicked either saves through the repository in edit mode or emits a navigation event
 * carrying the chosen criteria. model is lateinit and most methods read it, so loadData must
 * finish first; emitModelState and loadData check isInitialized.
 */
package com.dordevan.community.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.community.data.model.ui.TargetCriterionUi
import com.dordevan.community.data.repository.CommunityRepository
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import kotlinx.coroutines.launch
import resources.Strings
import app.state.CriteriaSection

class AudienceViewModel(
    private val repository: CommunityRepository,
    arguments: SavedStateHandle
) : AbstractViewModel() {
    /**
     * Defaults to -1 when the saved-state argument is absent; isEditMode treats any other value as
     * editing an existing question.
     */
    private var questionId: Int = arguments.get<Int>("question_id") ?: -1
    lateinit var model: CriteriaSection
    /**
     * Set only after a full successful load, so a repeated loadData reuses the model instead of
     * fetching again; stays false if loadSelections fails.
     */
    private var isModelComplete = false

    /**
     * Returns false after publishing an error state, so loadData stops before marking the model
     * complete.
     */
    private suspend fun loadSelections(): Boolean{
        val result = repository.fetchQuestion(questionId)
        if (result.hasRestError) {
            mutableState.value = UiState.Error(RestError(null))
            return false
        } else {
            result.data.criteria?.let { criteria ->
                var isActivitySet = false
                criteria.forEach { p ->
                    val optionsIds = p.options?.map { o -> o.optionId }
                    // Checks every like-me item whose criterion and option match a saved one; e.g.
                    // saved criterion 3 with options [7, 9] checks items (3, 7) and (3, 9).
                    model.likeMeCriteria.filter { c ->
                        c.criterionId == p.criterionId && optionsIds?.contains(c.optionId) == true
                    }.forEach { c -> c.selectedState.value = true }
                    // Only the first matching extra criterion becomes the single selected one;
                    // later matches are ignored.
                    if (!isActivitySet) {
                        model.extraCriteria.firstOrNull { c ->
                            c.criterionId == p.criterionId && optionsIds?.contains(c.optionId) == true
                        }?.let { c ->
                            model.selectedCriterion = c
                            isActivitySet = true
                        }
                    }
                }
            }
            return true
        }
    }

    fun setSelectAll(checked: Boolean) { model.expanded = checked
        // When unchecked, only expanded changes and the current selections stay. Checking picks
        // extraCriteria.first(), the none option that loadData inserts at index 0.
        if (checked) {
            // If selecting "All", clear the individual selections
            model.likeMeCriteria.forEach { it.selectedState.value = false }
            model.selectedCriterion = model.extraCriteria.first()
        }
    }
    fun selectCriterion(criterion: TargetCriterionUi) { model.selectedCriterion = criterion
        updateSelectAllState()
    }

    fun setCriterionChecked(criterion: TargetCriterionUi, isChecked: Boolean) {
        // Update the specific item's state
        criterion.selectedState.value = isChecked
        updateSelectAllState()
    }

    // "Select All" collapses while any like-me criterion is checked;
    // otherwise it is expanded only when the none option is selected
    private fun updateSelectAllState() {
        val hasAnySelection = model.likeMeCriteria.any { it.selectedState.value }

        if (hasAnySelection) {
            model.expanded = false
        } else {
            // Example: with no like-me boxes checked and the none option selected, expanded
            // becomes true; with an extra criterion selected instead, it becomes false.
            model.expanded = model.selectedCriterion?.isNoneOption == true
        }
    }

    fun onSaveNextClicked() {
    if (isEditMode()) {
        viewModelScope.launch {
            safeNetworkCall() {
                // Sends the current selection for this question; a failure posts ErrorEvent on the
                // progress stream rather than setting an error state.
                val result = repository.saveTargetCriteria(questionId, getSelectedCriteria())
                if (result.isSuccess())
                    mutableState.value = UiState.Success(SaveSuccessEvent.INSTANCE)
                else mutableProgress.value = ViewEvent.ErrorEvent
            }
        }
    }
    else mutableState.value = UiState.Success(NavigateToWriteQuestion(getSelectedCriteria()))
    }

    fun emitModelState() {
        if (this::model.isInitialized) {
            mutableState.value = UiState.Success(SelectionContent(model))
        }
    }

    fun getTitleResId(): Int {
        return if (isEditMode()) Strings.save else Strings.next
    }
    fun isEditMode(): Boolean {
        return questionId != -1
    }

    private fun getSelectedCriteria(): MutableList<TargetCriterionUi> {
       val criteria = mutableListOf<TargetCriterionUi>()
       criteria.addAll(model.likeMeCriteria.filter { it.selectedState.value })
       // A null selectedCriterion also makes this comparison false, so nothing is added; only a
       // real extra criterion is appended.
       if (model.selectedCriterion?.isNoneOption == false)
           criteria.add(model.selectedCriterion!!)
        return criteria
    }

    fun loadData() {
        // Skips the network when a complete model already exists and re-emits it.
        if (this::model.isInitialized && isModelComplete) {
           mutableState.value = UiState.Success(SelectionContent(model))
           return
        }
        viewModelScope.launch {
            safeNetworkCall() {
                val criteria = repository.fetchTargetCriteriaOptions()
                if (criteria.hasRestError) {
                    mutableState.value = UiState.Error(RestError(null))
                    return@safeNetworkCall
                } else {
                    // The title comes from the first returned item's category; an empty list makes
                    // first() throw.
                    val title = criteria.data.first().toUi().categoryName
                    val likeMeCriteria = criteria.data.filter { it.categoryId == 1 }
                        .map { it.toUi() }.toMutableList()
                    // Gives each like-me item a fresh unchecked state, so selection starts empty
                    // before edit-mode values are applied.
                    likeMeCriteria.forEach { c -> c.selectedState = mutableStateOf(false) }
                    val extraCriteria = criteria.data.filter { it.categoryId != 1 }
                        .map { it.toUi() }.toMutableList()
                    // Index 0 holds the synthetic none option that setSelectAll and the initial
                    // selection rely on.
                    extraCriteria.add(0, TargetCriterionUi(isNoneOption = true))
                    model = CriteriaSection(title, likeMeCriteria, extraCriteria)

                    // Initial selection: none
                    model.selectedCriterion = model.extraCriteria[0]
                }
                //in edit mode load initial values
                if (isEditMode()) {
                    if (!loadSelections()) {
                        return@safeNetworkCall
                    }
                }
                // Derives expanded from the loaded selections before the content is shown.
                updateSelectAllState()
                isModelComplete = true
                mutableState.value = UiState.Success(SelectionContent(model))
            }
        }
    }

    companion object
}
