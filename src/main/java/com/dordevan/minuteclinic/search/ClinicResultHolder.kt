package com.dordevan.minuteclinic.search

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dordevan.minuteclinic.R
import com.dordevan.minuteclinic.models.ClinicData
import com.dordevan.minuteclinic.models.ClinicHour
import com.dordevan.minuteclinic.setAddress
import com.squareup.phrase.Phrase
import org.threeten.bp.LocalDate

/**
 * One clinic of the search results: its address, distance and walk-in wait, a link to its hours,
 * and the days it takes visits. A clinic whose details could not be loaded offers no visit.
 */
class ClinicResultHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val address: TextView = view.findViewById(R.id.clinic_address)
    private val distance: TextView = view.findViewById(R.id.distance)
    private val waitTime: TextView = view.findViewById(R.id.wait_time)
    private val hoursLink: TextView = view.findViewById(R.id.clinic_hours_link)
    private val today: TextView = view.findViewById(R.id.visit_today_button)
    private val anotherDay: TextView = view.findViewById(R.id.visit_another_day_button)

    private var clinic: ClinicData? = null
    private var cityStateZip = ""

    fun bind(clinicData: ClinicData) {
        clinic = clinicData
        cityStateZip = Phrase.from(itemView.resources, R.string.address_city_state_zip)
            .put("city", clinicData.city ?: "")
            .put("state", clinicData.state ?: "")
            .put("zip", clinicData.zip ?: "")
            .format()
            .toString()
        setAddress(address, clinicData.street, cityStateZip)
        // The service gives -1 when it sent no distance.
        distance.isVisible = clinicData.distance != "-1"
        distance.text = Phrase.from(itemView.resources, R.string.distance_miles)
            .put("miles", clinicData.distance)
            .format()
        val details = clinicData.details
        waitTime.isVisible = !details?.waitTime.isNullOrEmpty()
        waitTime.text = details?.waitTime
        today.isVisible = details?.visitToday == true
        anotherDay.isVisible = details?.visitAnotherDay == true
    }

    fun setOnShowDialog(showDialog: (String?, String, List<ClinicHour>, String?) -> Unit) {
        hoursLink.setOnClickListener {
            clinic?.let { showDialog(it.street, cityStateZip, it.hours, it.clinicPhone) }
        }
    }

    /** Today books today's visit (or a place in line); another day starts from tomorrow. */
    fun setOnScheduleAppointment(scheduleAppointment: (LocalDate, ClinicData) -> Unit) {
        today.setOnClickListener { clinic?.let { scheduleAppointment(LocalDate.now(), it) } }
        anotherDay.setOnClickListener { clinic?.let { scheduleAppointment(LocalDate.now().plusDays(1), it) } }
    }
}
