/*
 * Shows the chosen clinic's address and lets the user pick a visit type and a day, then loads
 * appointment slots for that pair into a three-column grid. Setup in onViewCreated reads the
 * clinic from the activity's shared data source and wires the spinner, the day arrows and the slot
 * adapter. Spinner changes and day moves write into that data source and then call
 * loadAppointments, which fetches slots in a lifecycle coroutine. Tapping a slot stores its index
 * in the data source and opens the patient details screen.
 */
package com.dordevan.minuteclinic.pickatime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import com.dordevan.minuteclinic.MinuteClinicActivity
import com.dordevan.minuteclinic.R
import com.dordevan.minuteclinic.datasource.MinuteClinicDataSource
import com.dordevan.minuteclinic.details.PatientDetailsFragment
import com.dordevan.minuteclinic.setAddress
import com.britezo.ovia.ui.fragment.BaseFragment
import com.britezo.ovia.ui.view.OviaSpinner
import com.squareup.phrase.Phrase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * A simple [Fragment] subclass.
 */
class PickATimeFragment : BaseFragment() {

    override fun getScreenName(): String = "PickATimeFragment"

    private lateinit var reasonForVisit: OviaSpinner
    private lateinit var dateLabel: TextView
    private lateinit var appointmentSlots: RecyclerView
    private lateinit var progress: View
    private lateinit var errorTitle: TextView
    private lateinit var errorMessage: TextView
    private lateinit var errorGroup: Group
    private lateinit var nextButton: View
    private lateinit var prevButton: View

    private lateinit var adapter: AppointmentSlotsAdapter

    private var appointmentJob: Job? = null

    lateinit var dataSource: MinuteClinicDataSource

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pick_a_time, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dataSource = (activity as MinuteClinicActivity).dataSource
        // Both requireNotNull calls throw IllegalArgumentException when the clinic or its details
        // are null, so a clinic with details must already be set on the data source before this
        // screen is shown.
        val clinic = requireNotNull(dataSource.clinic)
        val clinicDetails = requireNotNull(clinic.details)
        val addressTemplate = Phrase.from(
            resources, R.string.address_city_state_zip
        )
        addressTemplate.put("city", clinic.city)
        addressTemplate.put("state", clinic.state)
        addressTemplate.put("zip", clinic.zip)
        val address = addressTemplate.format().toString()
        setAddress(view.findViewById<TextView>(R.id.clinic_address), clinic.street, address)

        appointmentSlots = view.findViewById(R.id.appointment_slots)
        appointmentSlots.layoutManager = GridLayoutManager(requireActivity(), 3)

        errorTitle = view.findViewById(R.id.error_title)
        errorMessage = view.findViewById(R.id.error_message)
        errorGroup = view.findViewById(R.id.error_group)
        progress = view.findViewById(R.id.progress)
        dateLabel = view.findViewById(R.id.date)

        // The tap callback receives the adapter position and stores it before navigating, so the
        // next screen finds the chosen slot index already set on the data source.
        adapter = AppointmentSlotsAdapter { position ->
            lifecycleScope.launch {
                dataSource.selectedSlotIndex = position
                (activity as MinuteClinicActivity).showFragment(PatientDetailsFragment(), "PatientDetailsFragment")
            }
        }
        appointmentSlots.adapter = adapter

        reasonForVisit = view.findViewById(R.id.reason_for_visit)
        val typesOfVisit = ArrayAdapter(
            requireContext(),
            R.layout.reason_for_visit_spinner, clinicDetails.servicesOffered.values.toList()
        )
        typesOfVisit.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        reasonForVisit.adapter = typesOfVisit

        // The preselect index is the key's position in the key list. It lines up with the
        // spinner's value list because both lists come from the same map in its own iteration
        // order.
        if (clinicDetails.servicesOffered.containsKey("30")) {
            reasonForVisit.setSelection(clinicDetails.servicesOffered.keys.toList().indexOf("30"))
        }
        // The Map-to-List conversion yields key/value pairs, so latLong holds the whole pair at
        // the spinner's current position. This is set before the listener is attached, so this
        // assignment does not trigger a load.
        dataSource.latLong = clinicDetails.servicesOffered.toList()[reasonForVisit.selectedItemPosition]

        reasonForVisit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // For example, position 2 stores the map's third key/value pair, then reloads
                // slots for it.
                dataSource.latLong = clinicDetails.servicesOffered.toList()[position]
                loadAppointments()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        nextButton = view.findViewById(R.id.next)
        nextButton.setOnClickListener {
            updateDate(1)
        }
        prevButton = view.findViewById(R.id.prev)
        prevButton.setOnClickListener {
            updateDate(-1)
        }
        // Passing 0 only refreshes the label and arrow visibility. It does not load slots, because
        // updateDate skips loadAppointments for a zero step.
        updateDate(0)

        Analytics.logEvent("CVSSelectATimeScreen")
    }

    /**
     * Moves selectedDate by daysToAdd, updates the label and arrows, and reloads slots only when
     * the date actually changed. The buttons are disabled for the duration of the update.
     */
    private fun updateDate(daysToAdd: Long) {
        nextButton.isEnabled = false
        prevButton.isEnabled = false
        dataSource.selectedDate = dataSource.selectedDate.plusDays(daysToAdd)
        updateDateLabel()
        // The Period's days field is its day part only, not a total. For example, today Mar 1 and
        // selected Mar 6 gives 5, which hides the next arrow.
        val diff = LocalDate.now().until(dataSource.selectedDate)
        nextButton.visibility = if (diff.days != 5) {
            VISIBLE
        } else INVISIBLE
        // Hiding the previous arrow on today keeps the selected date from moving before today.
        prevButton.visibility =
            if (dataSource.selectedDate.isEqual(LocalDate.now())) INVISIBLE else VISIBLE
        if (daysToAdd != 0L) {
            loadAppointments()
        }
        nextButton.isEnabled = true
        prevButton.isEnabled = true
    }

    private fun updateDateLabel() {
        val now = LocalDate.now()
        val formatter = DateTimeFormatter.ofPattern("MMM d")
        // Formats the date as, for example, "Mar 6". Today and tomorrow wrap this text in their
        // string templates through the "date" key, and any other day shows it bare.
        var formattedDate: CharSequence = dataSource.selectedDate.format(formatter)
        if (dataSource.selectedDate.isEqual(now)) {
            val withToday = Phrase.from(resources, R.string.today_label)
            withToday.put("date", formattedDate)
            formattedDate = withToday.format()
        } else if (dataSource.selectedDate.isEqual(now.plusDays(1))) {
            val withToday = Phrase.from(resources, R.string.tomorrow_label)
            withToday.put("date", formattedDate)
            formattedDate = withToday.format()
        }
        dateLabel.text = formattedDate
    }

    private fun loadAppointments() {
        // Cancelling the earlier job keeps a slow, older request from overwriting the grid after
        // the visit type or day has changed.
        appointmentJob?.cancel()
        appointmentJob = lifecycleScope.launch {

            appointmentSlots.visibility = GONE
            errorGroup.visibility = GONE
            progress.visibility = VISIBLE

            val results = dataSource.getAppointmentSlots()

            progress.visibility = GONE
            // Both a null list and an empty list go to the error branch. The message falls back to
            // the default string when there is no error or it yields no display message.
            if (!results.appointmentSlots.isNullOrEmpty()) {
                appointmentSlots.visibility = VISIBLE

                adapter.updateSlots(results.appointmentSlots)
                // The whole grid is redrawn, because updateSlots replaces the list the adapter
                // shows.
                adapter.notifyDataSetChanged()
            } else {
                errorGroup.visibility = VISIBLE
                errorMessage.text = results.error?.getDisplayMessage(activity)
                    ?: resources.getString(R.string.no_times_default_error)
            }
        }
    }

    /**
     * Only defers to the superclass. The lateinit view fields are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
