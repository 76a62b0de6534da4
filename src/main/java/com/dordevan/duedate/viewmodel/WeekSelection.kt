package com.dordevan.duedate.viewmodel

import com.britezo.ovia.ui.fragment.WeeksDaysPickerDialog

/**
 * The weeks and days the picker opens on and the listener receiving the selection.
 */
class WeekSelection(
    val initialWeeks: Int,
    val initialDays: Int,
    val onWeekSelectedListener: WeeksDaysPickerDialog.OnWeeksDaysSelectedListener
)
