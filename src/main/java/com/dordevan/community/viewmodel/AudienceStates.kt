package com.dordevan.community.viewmodel

import app.state.CriteriaSection
import com.britezo.ovia.viewmodel.ViewModelState
import com.dordevan.community.data.model.ui.TargetCriterionUi

/**
 * Success data of AudienceViewModel: the audience choices to show.
 */
data class SelectionContent(val criteriaSection: CriteriaSection) : ViewModelState

/**
 * Success data of AudienceViewModel when a new question's audience is chosen: the write screen
 * opens with these criteria.
 */
data class NavigateToWriteQuestion(val criteria: List<TargetCriterionUi>) : ViewModelState
