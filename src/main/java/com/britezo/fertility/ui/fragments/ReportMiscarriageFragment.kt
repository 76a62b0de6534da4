/*
 * Collects a pregnancy-loss report through a form and sends it to the server as one Updatable. The
 * weeks dialog and the date picker each store their chosen value in the tag of the matching field
 * view, and buildUpdatable reads those tags back when the user submits. submitReport shows the
 * progress view and sends the request. restCallback then either replaces this screen with
 * SelectPeriodFragment and refreshes reminders, or returns to the form. binding and hostActivity
 * are cleared in onDestroyView and onDetach, so the callback checks for null before it touches the
 * UI.
 */
package com.britezo.fertility.ui.fragments

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.services.network.RestService
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import com.britezo.ovia.data.network.CallbackAdapter
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.data.network.OviaCallback
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.data.utils.DataUtils
import com.britezo.ovia.domain.extensions.toCalendar
import com.britezo.ovia.domain.extensions.toEpochMillis
import com.britezo.ovia.domain.extensions.toLocalDate
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.dialogs.BrandedDatePickerDialog
import com.britezo.ovia.ui.dialogs.ManualEntryDialog
import com.britezo.ovia.ui.fragment.BaseFragment
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.ui.view.SettingsFieldView
import databinding.ReportMiscarriageBinding
import events.ReportLossAnalytics
import dagger.android.support.AndroidSupportInjection
import input.NumberRangeFilter
import reminders.FertilityReminders
import snackbar.SnackbarHelper
import com.squareup.phrase.Phrase
import tracking.FirebaseAnalyticsTracker
import java.util.Calendar
import javax.inject.Inject
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class ReportMiscarriageFragment : BaseFragment() {

    companion object {
        private const val DATE_PICKER_DIALOG_TAG = "BrandedDatePickerDialog"
        private const val BRANDED_MANUAL_ENTRY_DIALOG_TAG = "BrandedManualEntryDialog"
    }

    @Inject
    internal lateinit var restService: RestService

    @Inject
    internal lateinit var firebaseAnalyticsTracker: FirebaseAnalyticsTracker

    /**
     * Not null only between onCreateView and onDestroyView.
     */
    private var binding: ReportMiscarriageBinding? = null
    private lateinit var progressToggle: ProgressShowToggle

    /**
     * Set only when the attaching context is a FragmentHolderActivity; without it submitReport
     * sends nothing.
     */
    private var hostActivity: FragmentHolderActivity? = null

    /**
     * Throws if read while there is no view, so it is used only from view-bound code.
     */
    private val requireBinding: ReportMiscarriageBinding
        get() = binding!!

    private val restCallback: OviaCallback<PropertiesStatus> = object : CallbackAdapter<PropertiesStatus>() {
        override fun onResponseFailed(restError: RestError) {
            // The response can arrive after the view is gone; in that case the null binding skips
            // all UI work.
            binding?.let {
                progressToggle.setState(ProgressShowToggle.State.CONTENT)
                val error = NetworkUtils.getGeneralizedErrorMessage(requireActivity())
                SnackbarHelper.make(requireBinding.root, error, -1).show()
            }
        }

        override fun onResponseSucceeded(value: PropertiesStatus) {
            // An unsuccessful status only shows the form again, with no snackbar.
            if (value.isSuccess) {
                hostActivity?.showFragment(
                    SelectPeriodFragment(),
                    "SelectPeriodFragment",
                    false
                )
                // Uses the application instance, so it does not depend on this fragment's context.
                FertilityReminders.refresh(FertilityApplication.instance)
            } else {
                binding?.let {
                    progressToggle.setState(ProgressShowToggle.State.CONTENT)
                }
            }
        }
    }

    override fun getAnalyticsName(): String {
        return "ReportMiscarriageFragment"
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so the injected fields are set before the rest of
        // the lifecycle runs.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)

        if (context is FragmentHolderActivity) {
            hostActivity = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with attachToParent false because the fragment manager adds the returned view
        // itself.
        binding = ReportMiscarriageBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDetach() {
        super.onDetach()
        hostActivity = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().setTitle(R.string.report_pregnancy_loss)
        // progressToggle is assigned here, so restCallback can only use it after a view has been
        // created.
        progressToggle = ProgressShowToggle(lifecycleActivity, requireBinding.progressLayout.root, requireBinding.content)

        requireBinding.totalWeeksPregnant.setOnClickListener { showTotalWeeksDialog() }
        requireBinding.dateOfLoss.setOnClickListener { showDatePicker() }
        requireBinding.submitButton.setOnClickListener { submitReport() }
    }

    private fun buildUpdatable(): Updatable {
        // Assumes the date picker has stored a Calendar in this tag; the cast fails if no date was
        // picked.
        val date: Calendar = requireBinding.dateOfLoss.tag as Calendar
        val formattedDate = DataUtils.formatDate(date)

        // weeks pregnant could be undefined at this point if it wasn't entered by the user
        val weeksPregnant = (requireBinding.totalWeeksPregnant.tag?.toString()?.toInt() ?: 0).toString()

        // Example: with a weeks tag of "12", property 92 maps "12" to the formatted date. With no
        // weeks entered, the key is "0".
        val updatable = UpdatableBuilder.Builder()
        updatable.addBasicProperty("161", formattedDate, 1)
        updatable.addTimestampMappedProperty(
            "92",
            mapOf(weeksPregnant to formattedDate),
            false
        )
        // Loss type is optional. The selected position indexes loss_type_values, so that array
        // must list values in the same order as the selector's entries.
        if (requireBinding.lossType.selectedPosition != AdapterView.INVALID_POSITION) {
            val lossTypes = resources.getIntArray(R.array.loss_type_values)
            updatable.addBasicMappedProperty(
                "258",
                mapOf(formattedDate to lossTypes[requireBinding.lossType.selectedPosition])
            )
        }
        return updatable.build()
    }

    private fun submitReport() {
        val appContext = requireContext().applicationContext
        // The notification refresh and the analytics event run before validation, so they happen
        // on every tap, even if the form is rejected.
        LocalNotificationRefreshService.enqueueWork(appContext)
        ReportLossAnalytics.trackSubmit(firebaseAnalyticsTracker)
        val viewIds: IntArray = intArrayOf(
            R.id.report_loss_total_weeks_pregnant,
            R.id.report_loss_date_of_loss
        )

        // Returns without sending when there is no host activity or when validateFields returns
        // true for the two required fields.
        if (hostActivity == null || SettingsFieldView.validateFields(viewIds, view)) {
             return
        }

        // Content stays hidden until restCallback sets it back to CONTENT; on success the screen
        // is replaced instead.
        progressToggle.setState(ProgressShowToggle.State.PROGRESS)
        val call = restService.updateData(buildUpdatable(), restCallback)
        addRequest(call)
    }

    private fun showDatePicker() {
        val today = LocalDateTime.now()
        val startDate = today.toEpochMillis()

        BrandedDatePickerDialog(
            R.string.set_date,
            null,
            startDate,
            0,
            null,
            startDate
        ) { date: Long ->
            val selectedDate = date.toLocalDate()
            // The visible text is a long localized date. The tag keeps a Calendar, which
            // buildUpdatable formats for the request.
            requireBinding.dateOfLoss.setValue(selectedDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)))
            requireBinding.dateOfLoss.tag = selectedDate.toCalendar()
        }.create().show(childFragmentManager, DATE_PICKER_DIALOG_TAG)
    }

    private fun showTotalWeeksDialog() {
        // Assumes the tag holds a String, as stored by the value listener below; the dialog starts
        // at "1" when nothing has been entered.
        val weeksWrapper: String = if (requireBinding.totalWeeksPregnant.tag != null) {
            requireBinding.totalWeeksPregnant.tag as String
        } else {
            "1"
        }

        val dialog: ManualEntryDialog = ManualEntryDialog.Builder(
            getString(R.string.total_weeks_pregnant),
            null,
            getString(R.string.weeks),
            InputType.TYPE_CLASS_NUMBER,
            weeksWrapper
        ).build()
        val res = resources
        // The input is limited by NumberRangeFilter with bounds 1 and 44.
        dialog.setInputFilter(NumberRangeFilter(res, 1, 44))
        dialog.setOnValueEnteredListener { numberOfWeeks ->
            requireBinding.totalWeeksPregnant.setTag(numberOfWeeks)
            // The entered text fills the amount placeholder. Entering 12 stores "12" in the tag
            // and shows the formatted weeks string with 12.
            val valueResource: CharSequence = Phrase.from(resources, R.string.number_of_weeks)
                .put("amount", numberOfWeeks)
                .format()
            requireBinding.totalWeeksPregnant.setValue(valueResource.toString())
        }
        dialog.show(childFragmentManager, BRANDED_MANUAL_ENTRY_DIALOG_TAG)
    }
}
