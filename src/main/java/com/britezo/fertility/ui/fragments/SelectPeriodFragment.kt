/*
 * A screen where the user marks period days on a calendar or picks the "not yet" option, then
 * saves. onViewCreated wires the calendar, the radio button and the save button. Each date change
 * keeps the radio button in step with the selection. Saving checks the input, then either sends
 * the dates through launchNetworkCall and updatePeriodDays or simply finishes the activity. The
 * networking-delegate overrides switch between progress and content and show errors, and the
 * coroutine job is cancelled in onDestroy.
 */
package com.britezo.fertility.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.dordevan.calendar.OviaCalendarView
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityApplication
import com.britezo.ovia.ui.fragment.BaseFragment
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.ThemeUtils
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import snackbar.SnackbarHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

internal class SelectPeriodFragment: BaseFragment(), NetworkingDelegate {

    /**
     * Assigned in onViewCreated; every click and date handler reads it, so none may run before the
     * view exists.
     */
    private lateinit var calendarView: OviaCalendarView
    private lateinit var notYetRadioBtn: RadioButton
    private lateinit var progressToggle: ProgressShowToggle

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lifecycleActivity?.setTitle(R.string.had_a_period)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_period, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        calendarView = view.findViewById(R.id.calendar)
        calendarView.setHeaderBackgroundColor(
            ThemeUtils.resolveColor(
                lifecycleActivity,
                R.attr.colorGrey
            )
        )
        calendarView.setSelectionColor(ContextCompat.getColor(calendarView.context, R.color.yellow))
        calendarView.setupAppearance();
        calendarView.setupDateLimits();
        calendarView.setupSelection();
        // The listener's arguments are ignored; the handler looks at the whole current selection
        // instead.
        calendarView.setOnDateChangedListener { widget: MaterialCalendarView, date: CalendarDay, selected: Boolean ->
            onDateChangedHandler(widget, date, selected)
        }

        notYetRadioBtn = view.findViewById(R.id.radio_not_yet)
        progressToggle = ProgressShowToggle(lifecycleActivity,
            view.findViewById(R.id.progress), view.findViewById(R.id.content))

        notYetRadioBtn.setOnClickListener(this::onNotYetClicked)

        view.findViewById<View>(R.id.btn_save).setOnClickListener(this::onSaveButtonClicked)
    }

    private fun onNotYetClicked(view: View) {
        calendarView.p()
    }

    private fun onSaveButtonClicked(view: View) {
        onSaveClicked()
    }

    private fun onSaveClicked() {
        val selectedDates = calendarView.formattedSelectedDates
        // An error is shown only when nothing is picked on either control. For example, with zero
        // dates and the radio checked, the screen closes without a request.
        if (selectedDates.isEmpty() && !notYetRadioBtn.isChecked) {
            SnackbarHelper.make(
                view,
                getString(R.string.had_period_days_error_message),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }

        // Selected dates win over the radio state: any non-empty set is sent to the server.
        if (selectedDates.isNotEmpty()) {
            launchNetworkCall {
                updatePeriodDays(selectedDates)
            }
        } else {
            lifecycleActivity?.finish()
        }
    }

    private fun onDateChangedHandler(
        @Suppress("UNUSED_PARAMETER")
        widget:MaterialCalendarView,
        @Suppress("UNUSED_PARAMETER")
        date: CalendarDay,
        @Suppress("UNUSED_PARAMETER")
        selected: Boolean
    ) {
        // The radio is checked exactly when no date is selected, so deselecting the last date
        // checks it again.
        notYetRadioBtn.isChecked = calendarView.selectedDates.isEmpty()
    }

    /**
     * The activity is closed only on success; otherwise the screen stays open so the user can
     * retry.
     */
    private suspend fun updatePeriodDays(selectedDates: Set<String>) {
        val result = FertilityApplication.instance().restService()
            .updateDataCoroutine(PeriodDaysRequest(selectedDates)).await()

        if (result.isSuccess) {
            lifecycleActivity?.finish()
        }
    }


    /**
     * True shows the content and false shows the progress indicator; no other states are used.
     */
    override fun setContentVisible(isVisible: Boolean) {
        if(isVisible) {
            progressToggle.setState(ProgressShowToggle.State.CONTENT)
        } else {
            progressToggle.setState(ProgressShowToggle.State.PROGRESS)
        }
    }

    /**
     * Anchored to the activity rather than the fragment view, with a short duration.
     */
    override fun showError(errorMessage: String) {
        SnackbarHelper.make(
            lifecycleActivity,
            errorMessage,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    override val screenName: String
        get() = "SelectPeriodFragment"
    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings. Main
     * dispatching lets updatePeriodDays touch the activity after await.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /**
     * Cancelling the job stops any pending save, so finish is not called on a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    companion object
}
