/*
 * Loads calendar data for a date and deletes tracked entries through CalendarRepository, and
 * publishes each stage to the screen-state LiveData inherited from AbstractViewModel.
 * getCalendarData first emits Loading. If the calendar response is not an error, it emits a
 * Content for it. It then emits a second Content with the summary result and caches that result's
 * section list in sections. hasGoogleHealthConnectData reads only that cache, so it returns false
 * until a load has filled it.
 */
package com.dordevan.pregnancy.ui.fragment.calendar

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dordevan.pregnancy.model.TrackDataMultipleDelete
import com.britezo.ovia.data.model.calendar.CalendarDataSection
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ErrorContext
import com.britezo.ovia.viewmodel.ScreenState
import config.Configuration
import kotlinx.coroutines.launch
import network.RestService
import timber.log.Timber
import java.time.LocalDate

class CalendarViewModel(
    restService: RestService, configuration: Configuration,
) : AbstractViewModel() {
    private val repository = CalendarRepository(restService, configuration)
    private val sections: MutableList<CalendarDataSection> = mutableListOf()

    override fun handleError(
        e: Exception,
        errorType: ErrorContext?,
    ) {
        Timber.d(e)
        // Logs the exception, then forwards it with the error context dropped, so any ErrorContext
        // given here never reaches the base handler.
        super.handleError(e, null)
    }

    fun getCalendarData(context: Context, date: LocalDate) {
        viewModelScope.launch {
            runSafely {
                _screenStateLiveData.value = ScreenState.Loading
                val calendarResponse = repository.fetchCalendarData(date)
                if (calendarResponse.isError.not()) {
                    _screenStateLiveData.value = ScreenState.Content(AppConfig(calendarResponse))
                } else {
                    // The error branch does not return, so the summary fetch below still runs
                    // after a failed calendar fetch.
                    handleError(Exception(calendarResponse.error().exception))
                    Timber.d(calendarResponse.error().exception)
                }

                val result = repository.fetchSummarySectionData(context, date)
                // Clearing first keeps the cache to the latest load's sections only.
                sections.clear()
                sections.addAll(result.second)

                _screenStateLiveData.value = ScreenState.Content(CalendarResult(result))
            }
        }
    }

    fun deleteData(data: TrackDataMultipleDelete){
        viewModelScope.launch {
            runSafely {
                _screenStateLiveData.value = ScreenState.Loading
                val result = repository.deleteData(data)
                _screenStateLiveData.value = ScreenState.Content(DeleteResult(result))
            }
        }
    }

    fun hasGoogleHealthConnectData(date: LocalDate): Boolean {
        // Returns true at the first tag, on any item of any section for that date, that contains
        // the marker text; null tag lists and null tags are skipped.
        if (sections.isEmpty()) return false

        for (section in sections) {
            val data = section.getDataByDate(date)
            if (data.isNullOrEmpty()) continue
            for (item in data) {
                val tags = item.initialTextList() ?: continue
                for (tag in tags) {
                    if (tag?.contains("GOOGLE_HEALTH_CONNECT") == true) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
