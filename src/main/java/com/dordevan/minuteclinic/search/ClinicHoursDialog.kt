/*
 * onCreateDialog builds one message string from the constructor's fields and shows it in an
 * AlertDialog titled with the clinic name, whose single OK button only dismisses it.
 */
package com.dordevan.minuteclinic.search

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dordevan.minuteclinic.R
import com.dordevan.minuteclinic.models.ClinicHour

/**
 * A clinic's opening hours, one weekday a line with its break, under its address and phone.
 */
class ClinicHoursDialog(
    private val clinicName: String? = null,
    private val cityStateZip: String = "",
    private val hours: List<ClinicHour> = listOf(),
    private val phone: String? = null
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val text = StringBuilder(cityStateZip)
        if (!phone.isNullOrEmpty()) {
            text.append('\n').append(phone)
        }
        // This extra break leaves a blank line between the contact lines and the first weekday.
        text.append('\n')
        for (hour in hours) {
            text.append('\n').append(hour.weekday ?: "").append(": ")
            // A null or empty start time marks the day closed; otherwise start "8:00", end "17:00"
            // and break "12:00" to "13:00" on "Monday" give "Monday: 8:00 - 17:00 (lunch 12:00 -
            // 13:00)", with the lunch word taken from resources.
            if (hour.startTime.isNullOrEmpty()) {
                text.append(getString(R.string.closed))
            } else {
                text.append(hour.startTime).append(" - ").append(hour.endTime ?: "")
                if (!hour.breakStart.isNullOrEmpty()) {
                    text.append(" (").append(getString(R.string.lunch)).append(' ')
                        .append(hour.breakStart).append(" - ").append(hour.breakEnd ?: "").append(')')
                }
            }
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(clinicName)
            .setMessage(text)
            .setPositiveButton(R.string.ok, null)
            .create()
    }
}
