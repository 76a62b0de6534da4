/*
 * Keeps the period days chosen when finishing a loss report and sends them to the fertility
 * service on submit. The day model starts from the saved-state "lossDate" argument and is shown at
 * once as PeriodDaysState. addDates replaces its days. submit finishes at once when no days are
 * picked and otherwise posts them as a mapped property. A successful post shows LossFinished; any
 * other response shows NewProviderView with the same day model.
 */
package com.britezo.fertility.ui.fragments.reportloss

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.britezo.fertility.services.network.FertilityRestService
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ProfileViewState
import com.prolificinteractive.materialcalendarview.CalendarDay
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class FinishLossViewModel @Inject constructor(
    private val restService: FertilityRestService,
    savedStateHandle: SavedStateHandle
) : AbstractViewModel() {

    /**
     * A missing "lossDate" argument becomes an empty string, not null.
     */
    val dayModel = PeriodDayModel(savedStateHandle.get<String>("lossDate") ?: "")

    init {
        stateFlow.value = ProfileViewState.Loaded(PeriodDaysState(dayModel))
    }

    private fun updatePeriodDays() {
        stateFlow.value = ProfileViewState.LoadingState
        viewModelScope.launch {
            runSuspend {
                val dates = dayModel.days.map {
                    // Each day becomes a yyyy-MM-dd key mapped to 1, so three picked days give a
                    // three-entry map of 1s, and days that format the same collapse into one key.
                    it.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                }.associateWith { 1 }

                val updatable = UpdatableBuilder.Builder().addBasicMappedProperty(
                    "10",
                    dates
                ).build()

                val response = restService.updateDataCoroutine(updatable)
                if (response.isSuccess) {
                    stateFlow.value = ProfileViewState.Loaded(LossFinished)
                } else {
                    stateFlow.value = ProfileViewState.Loaded(NewProviderView(dayModel))
                }
            }
        }
    }

    fun addDates(dates: List<CalendarDay>) {
        // toList gives the model its own list, so later changes to the caller's list do not reach
        // it.
        dayModel.setDays(dates.toList())
    }

    fun submit() {
        if (dayModel.days.isEmpty()) {
            stateFlow.value = ProfileViewState.Loaded(LossFinished)
        } else {
            updatePeriodDays()
        }
    }
}
