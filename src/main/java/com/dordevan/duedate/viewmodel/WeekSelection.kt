package com.dordevan.duedate.viewmodel

import com.britezo.ovia.ui.fragment.WeeksDaysPickerDialog

/**
 * Week bounds for the picker and the listener receiving the selection.
 */
class WeekSelection(
    val minWeeks: Int,
    val maxWeeks: Int,
    val onWeeksSelectedListener: WeeksDaysPickerDialog.OnWeeksDaysSelectedListener
)
