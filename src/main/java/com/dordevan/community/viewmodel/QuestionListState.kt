package com.dordevan.community.viewmodel

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.britezo.ovia.viewmodel.ViewModelState
import com.dordevan.community.data.model.ui.CommunityUi

/**
 * Success data of QuestionViewModel: the questions the pager pages through, kept as the view
 * model's own list so removals show at once.
 */
data class QuestionListState(val items: SnapshotStateList<CommunityUi>) : ViewModelState
