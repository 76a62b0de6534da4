/*
 * Shares one selected calendar date that observers read as a StateFlow, while setSelectedDate is
 * the only writer; the date starts as today when the view model is created.
 */
package com.dordevan.pregnancy.ui.fragment.calendar

import androidx.lifecycle.ViewModel
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SharedCalendarViewModel : ViewModel() {
    private val mutableSelectedDate = MutableStateFlow(LocalDate.now())
    val selectedDate: StateFlow<LocalDate> = mutableSelectedDate

    fun setSelectedDate(date: LocalDate) {
        mutableSelectedDate.value = date
    }
}
