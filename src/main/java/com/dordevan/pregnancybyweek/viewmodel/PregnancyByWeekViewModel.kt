/*
 * Loads two kinds of content from the repository and publishes each one as a success state on a
 * single shared state holder.
 */
package com.dordevan.pregnancybyweek.viewmodel

import androidx.lifecycle.viewModelScope
import com.dordevan.pregnancybyweek.data.repository.PregnancyByWeekRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState

internal class PregnancyByWeekViewModel(private val repository: PregnancyByWeekRepository) :
    AbstractViewModel() {

    /**
     * Both loaders write the same mutableState, so whichever one finishes last replaces the
     * other's result.
     */
    fun loadInTheWomb() {
        viewModelScope.safeLaunch {
            val data = repository.getInTheWomb()
            mutableState.value = UiState.Success(InTheWombState(data))
        }
    }

    fun loadPregnancyByWeek() {
        viewModelScope.safeLaunch {
            val data = repository.getPregnancyByWeek()
            mutableState.value = UiState.Success(ArticlesState(data))
        }
    }
}
