/*
 * newInstance packs the confirmation code, an optional visit time and the hold-in-line flag into
 * the arguments under the companion keys, and onViewCreated reads them back by the same keys to
 * fill the heading, code and time views, so both sides must keep the keys in step.
 */
package com.dordevan.minuteclinic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.britezo.ovia.ui.fragment.BaseFragment
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

/**
 * Last screen of the clinic booking: the confirmation code and the visit time of a booked slot or
 * of a held place in line. Done closes the booking.
 */
class ConfirmationScreenFragment : BaseFragment() {

    override fun getScreenName(): String = "ConfirmationScreenFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_minute_clinic_confirmation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the fragment was built without arguments, so the fragment
        // has to be made through newInstance.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.heading).setText(
            if (args.getBoolean(ARG_HOLD_PLACE_IN_LINE)) R.string.place_in_line_held else R.string.appointment_scheduled
        )
        view.findViewById<TextView>(R.id.confirmation_code).text = args.getString(ARG_CONFIRMATION_CODE)
        // A null time leaves the visit text empty; a parsed time keeps its instant but is shown in
        // the device's zone, so a time sent with offset -05:00 appears as the device's clock time,
        // formatted by the date_at_time_format pattern.
        view.findViewById<TextView>(R.id.visit_when).text = args.getString(ARG_APPOINTMENT_TIME)?.let { time ->
            // The service's times are ISO date-times with an offset; any other text is shown as sent.
            try {
                ClinicDateUtils.withLocalZone(ZonedDateTime.parse(time))
                    ?.format(DateTimeFormatter.ofPattern(getString(R.string.date_at_time_format)))
            } catch (e: DateTimeParseException) {
                time
            }
        }
        // Done finishes the whole host activity, not just this fragment; when the fragment is
        // detached, activity is null and the tap does nothing.
        view.findViewById<View>(R.id.done_button).setOnClickListener { activity?.finish() }
    }

    companion object {
        private const val ARG_CONFIRMATION_CODE = "confirmationCode"
        private const val ARG_APPOINTMENT_TIME = "appointmentTime"
        private const val ARG_HOLD_PLACE_IN_LINE = "holdPlaceInLine"

        fun newInstance(confirmationCode: String, appointmentTime: String?, holdPlaceInLine: Boolean) =
            ConfirmationScreenFragment().also {
                it.arguments = Bundle().apply {
                    putString(ARG_CONFIRMATION_CODE, confirmationCode)
                    putString(ARG_APPOINTMENT_TIME, appointmentTime)
                    putBoolean(ARG_HOLD_PLACE_IN_LINE, holdPlaceInLine)
                }
            }
    }
}
