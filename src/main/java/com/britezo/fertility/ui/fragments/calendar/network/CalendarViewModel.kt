/*
 * Keeps calendar screen state in LiveData. Each public fetch or post method launches a coroutine
 * in viewModelScope, awaits the repository call, and writes the result into a private
 * MutableLiveData that observers see through its read-only LiveData counterpart.
 * hasGoogleHealthConnectData reads the latest user-data value synchronously, so it reflects only
 * what getCalendarUserData has already delivered. The repository is built once from the
 * application's REST service when the view model is created.
 */
package com.britezo.fertility.ui.fragments.calendar.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.britezo.fertility.application.FertilityApplication
import com.britezo.ovia.data.model.calendar.CalendarDataSection
import java.time.LocalDate
import kotlinx.coroutines.launch

class CalendarViewModel : ViewModel() {

    private val mutableCalendarData = MutableLiveData<CalendarResult>()
    val calendarData: LiveData<CalendarResult> = mutableCalendarData
    private val mutableCalendarUserData = MutableLiveData<List<CalendarDataSection>>()
    val calendarUserData: LiveData<List<CalendarDataSection>> = mutableCalendarUserData
    private val mutableOvulationUpdate = MutableLiveData<Any>()
    val ovulationUpdate: LiveData<Any> = mutableOvulationUpdate
    private val repository = CalendarRepository(FertilityApplication.getInstance().getRestService())

    /**
     * Searches every item's initial text list in every section for a string containing the marker
     * and returns true on the first hit; no value yet, an empty list or no match all give false.
     */
    fun hasGoogleHealthConnectData(): Boolean {
        calendarUserData.value?.let {
            if (it.isEmpty()) return false
            it.forEach { calendarDataSection ->
                // Sections without a data map are skipped
                calendarDataSection.dataMap?.let { dataMap ->
                    dataMap.values.forEach { calendarDataItemMap ->
                        calendarDataItemMap?.values?.forEach { calendarDataItem ->
                            calendarDataItem.initialTextList()?.forEach { data ->
                                if (data?.contains("GOOGLE_HEALTH_CONNECT") == true) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        } ?: return false
        return false
    }

    fun getCalendarData(date: LocalDate) {
        // Overlapping calls are not cancelled, so whichever request finishes last sets the value.
        viewModelScope.launch {
            mutableCalendarData.value = repository.fetchCalendarData(date)
        }
    }

    fun getCalendarUserData(date: LocalDate) {
        viewModelScope.launch {
            mutableCalendarUserData.value = repository.fetchCalendarUserData(date)
        }
    }

    fun postOvulationUpdate(date: LocalDate, status: Boolean) {
        viewModelScope.launch {
            mutableOvulationUpdate.value = repository.postOvulationUpdate(date, status)
        }
    }
}
