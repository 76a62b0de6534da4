package com.britezo.ovia.data.model.timeline

import java.util.Calendar

/**
 * An object that has a date and time
 */
interface Datable {
    /**
     * Get the date as a Calendar
     */
    val dateCalendar: Calendar
}
