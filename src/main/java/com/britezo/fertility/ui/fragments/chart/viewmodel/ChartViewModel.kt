/*
 * Fetches chart data on construction, wraps it in a ChartViewState, selects day 0 and publishes
 * Success with InitialLoad, or Error on failure. A refresh fetches again, merges the result into
 * the existing chart data and keeps it as pending for the chart to apply. Selecting a day copies
 * that index's values into the daily-data panel. The loading flag is Compose state, so the UI
 * recomposes when it changes.
 */
package com.britezo.fertility.ui.fragments.chart.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.britezo.fertility.ui.fragments.chart.data.ChartRepository
import com.britezo.fertility.ui.fragments.chart.data.ChartViewState
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChartViewModel(private val repository: ChartRepository) : AbstractViewModel() {

    private val loading = mutableStateOf(false)
    var isLoading
        get() = loading.value
        set(value) {
            loading.value = value
        }

    private var updateJob: Job? = null
    /**
     * Set only by a successful loadData, so calling selectDay or updateData before then throws.
     */
    private lateinit var model: ChartViewState

    init {
        loadData()
    }

    fun selectDay(index: Int) {
        model.scrollIndex = index
        with(model.chartData) {
            with(model.dailyData) {
                // A null date keeps the previous label; with an English default locale, March 5
                // becomes "MAR 5".
                noteText = date[index]?.run {
                    format(DateTimeFormatter.ofPattern("MMM d")).uppercase(Locale.ROOT)
                } ?: noteText

                dayLabel = cycleDay[index] ?: dayLabel

                temperature = fertilityForecast[index] ?: temperature
                // Unlike the fields above, these four are copied with no fallback to the previous
                // value.
                basalTemperature = model.chartData.basalTemperature[index]
                cervicalFluid = model.chartData.cervicalFluid[index]
                period = model.chartData.period[index]
                intercourse = model.chartData.intercourse[index]
            }
        }
    }

    fun updateData() {
        // Skip while a refresh is still running or fetched data has not been applied yet
        if ((updateJob == null || updateJob?.isActive != true) && model.pendingChartData == null) {
            isLoading = true
            updateJob = viewModelScope.launch {
                safeNetworkCall {
                    val data = repository.fetchChartData()

                    if (data.hasError() || data.data == null) {
                        mutableState.value = UiState.Error(RestError(data.error.exception))
                    } else {
                        // The result is merged into the live data at once and also kept as
                        // pending, which blocks further refreshes until pendingChartData is null
                        // again.
                        model.pendingChartData = data.data
                        model.chartData.merge(data.data)
                    }

                    // Cleared here, though a finished job would also pass the guard because its
                    // isActive is false.
                    updateJob = null
                }
                // With new data pending, the chart's completion callback ends loading once it has
                // applied it.
                if (model.pendingChartData == null) isLoading = false
            }
        }
    }

    fun loadData() {
        viewModelScope.launch {
            safeNetworkCall {
                val data = repository.fetchChartData()

                if (data.hasError() || data.data == null) {
                    mutableState.value = UiState.Error(RestError(data.error.exception))
                } else {
                    model = ChartViewState(chartData = data.data)
                    // Fills the daily panel from index 0 before the state is published.
                    selectDay(0)

                    val state = InitialLoad(model)
                    mutableState.value = UiState.Success(state)
                }
            }
        }
    }
}
