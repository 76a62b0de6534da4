/*
 * Shows one appointment in an editable form and saves or deletes it through the rest service. The
 * fragment reads the appointment and an edit flag from its arguments, fills the inputs, and writes
 * every picker or dropdown choice straight into the same Appointment object, so that object is the
 * single source of what gets saved. Saving disables the form and shows progress, then either
 * updates directly or, when an edited entry's date moved, deletes the entry at the old date first
 * and updates from the delete callback. A successful update leaves the screen through
 * navigateHome; any failure restores the content view and re-enables the form.
 */
package com.dordevan.doctorappointment.ui

import adapters.DropdownAdapter
import res.IdResources
import res.StringResources
import res.MenuResources
import res.ColorResources
import res.LayoutResources
import res.ArrayResources
import databinding.AppointmentBinding
import datetime.DateTimeConversions
import timeformat.TimeFormatter
import text.HintFormatter
import template.TextTemplate
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.google.android.material.textfield.TextInputLayout
import com.dordevan.doctorappointment.data.model.Appointment
import com.dordevan.doctorappointment.data.model.AppointmentUpdate
import com.dordevan.doctorappointment.viewmodel.AppointmentViewModel
import com.dordevan.healthplan.BaseHealthPlanFragment
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.data.network.CallbackAdapter
import com.britezo.ovia.data.network.OviaCallback
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.data.network.update.SimpleDelete
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.activity.MainActivity
import com.britezo.ovia.ui.dialogs.BrandedDatePickerDialog
import com.britezo.ovia.ui.dialogs.BrandedTimePickerDialog
import com.britezo.ovia.ui.dialogs.ConfirmAction
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.ui.utils.ProgressToggle
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

class AppointmentFragment : BaseScreenFragment() {

    /**
     * Not set anywhere in this class, so both properties must be assigned before the view is
     * created or a menu action runs, or access throws UninitializedPropertyAccessException.
     */
    lateinit var config: AppConfig
    lateinit var restService: OviaRestService

    private lateinit var toggle: ProgressToggle
    private lateinit var data: Appointment
    /**
     * Date and time the appointment had when the screen opened; save compares it with the edited
     * value and uses it as the key of the entry to delete.
     */
    private lateinit var originalDate: LocalDateTime
    private var editMode: Boolean = false

    private var binding: AppointmentBinding? = null
    /**
     * Views switched on and off together while a request runs; the note field and the save button
     * are never added, so setViewsEnabledFor leaves them untouched.
     */
    private var formViews: List<View>? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, since binding is nulled there.
     */
    private val requireBinding: AppointmentBinding
        get() = binding!!

    /**
     * Shared with the activity, so the tests list observed here is the one edited by
     * AppointmentTestsFragment, which is opened in the same activity.
     */
    private val viewModel: AppointmentViewModel by activityViewModels()

    companion object {

        // Packs the appointment as a Serializable and the edit flag under the keys onCreate reads
        // back; both keys must match there.
        @JvmStatic
        fun create(appointment: Appointment, editMode: Boolean): AppointmentFragment {
            val fragment = AppointmentFragment()
            val args = Bundle()
            args.putSerializable("data", appointment)
            args.putBoolean("edit_mode", editMode)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getScreenName() = "AppointmentFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Registering the menu provider before editMode is read is harmless because the menu is
        // only built once the fragment reaches RESUMED, by which time editMode holds the argument
        // value.
        setupMenu(requireActivity())

        val arguments = requireArguments()
        editMode = arguments.getBoolean("edit_mode")
        // Kept as the deserialized instance; all later edits mutate this object rather than a
        // copy.
        data = arguments.getSerializable("data") as Appointment
        originalDate = data.getDateTime()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                   savedInstanceState: Bundle?): View {
        binding = AppointmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().setTitle(StringResources.appointment)

        // Switches the area identified by IdResources.container between content and a progress
        // indicator during requests.
        toggle = ProgressToggle(
            activity,
            requireBinding.root,
            IdResources.container
        )

        requireBinding.noteInput.setText(data.getNote())

        requireBinding.typeInput.setText(data.getTypeText(resources))

        requireBinding.categoryInput
            .setText(data.getCategoryText(resources))

        // The final false is passed unchanged to TimeFormatter, which defines its meaning.
        requireBinding.timeInput.setText(TimeFormatter.formatTime(
            activity, originalDate, false))

        requireBinding.dateInput
            .setText(
                data.getDateTime().format(
                    DateTimeFormatter.ofLocalizedDate(
                        FormatStyle.LONG)))

        if (config.getHealthPlan().exists()) {
            requireBinding.healthPlanContainer.visibility = View.GONE
        }
        requireBinding.dateLayout.hint = HintFormatter.format(requireContext(),
            getString(StringResources.date),
            ColorResources.highlight
        )
        requireBinding.timeLayout.hint = HintFormatter.format(requireContext(),
            getString(StringResources.time),
            ColorResources.highlight
        )
        requireBinding.typeLayout.hint = HintFormatter.format(requireContext(),
            getString(StringResources.type),
            ColorResources.highlight
        )
        requireBinding.categoryLayout.hint = HintFormatter.format(requireContext(),
            getString(StringResources.category),
            ColorResources.highlight
        )
        initClickListeners()
            
        // Each emission replaces the appointment's tests with a mutable copy, so returning from
        // the tests screen carries the edited list into the next save; observing with
        // viewLifecycleOwner stops updates once the view is gone.
        viewModel.getTests()
            .observe(viewLifecycleOwner) {
                data.setTests(it.toMutableList())
            }
    }

    /**
     * A fresh list is created on every call, so views from an earlier view instance are dropped
     * when the view is recreated.
     */
    private fun initClickListeners() {
        formViews = ArrayList()
        requireBinding.dateInput.setOnClickListener { v ->
            this.onDateClick(v)
        }
        (formViews as ArrayList<View>).add(requireBinding.dateInput)

        requireBinding.timeInput.setOnClickListener{ v ->
            this.onTimeClick(v)
        }
        (formViews as ArrayList<View>).add(requireBinding.timeInput)

        val typeAdapter = createSpinnerAdapter(ArrayResources.appointment_types)

        // The listener is attached before the adapter; order does not matter for the result since
        // neither step triggers a selection.
        requireBinding.typeInput.setOnItemClickListener { parent, v, position, id ->
            this.onTypeItemSelected(parent, v, position, id)
        }

        requireBinding.typeInput.setAdapter(typeAdapter)
        (formViews as ArrayList<View>).add(requireBinding.typeInput)

        val options = createSpinnerAdapter(ArrayResources.appointment_categories)

        requireBinding.categoryInput.setOnItemClickListener { parent, v, position, id ->
            this.onOptionItemSelected(parent, v, position, id)
        }
        requireBinding.categoryInput.setAdapter(options)
        (formViews as ArrayList<View>).add(requireBinding.categoryInput)

        requireBinding.testsButton.setOnClickListener { v ->
            this.onTestsClicked(v)
        }
        (formViews as ArrayList<View>).add(requireBinding.testsButton)

        requireBinding.healthPlanButton.setOnClickListener { v ->
            this.onHealthPlanClicked(v)
        }
        (formViews as ArrayList<View>).add(requireBinding.healthPlanButton)

        requireBinding.saveButton.setOnClickListener { v ->
            this.onSaveClicked(v)
        }

    }

    /**
     * The picker opens on the current appointment date and only allows days from one year before
     * now to one year after now, so a pick keeps within about two years around today.
     */
    private fun onDateClick(v: View) {
        val date = DateTimeConversions.toEpochMillis(
            data.getDateTime())
        val min = DateTimeConversions.toEpochMillis(
            LocalDateTime.now().minusYears(1))
        val max = DateTimeConversions.toEpochMillis(
            LocalDateTime.now().plusYears(1))

        BrandedDatePickerDialog(
            StringResources.date,
            null,
            date,
            0,
            min,
            max
        ) { dateMs ->

            val ld = DateTimeConversions.toLocalDate(dateMs)

            // Only the date part changes; the time of day already stored is kept, so picking a new
            // day for a 14:30 appointment still gives 14:30 on that day.
            data.setDateTime(
                LocalDateTime.of(
                    ld,
                    data.getDateTime().toLocalTime()
                )
            )
            this@AppointmentFragment.requireBinding.dateInput.setText(
                ld.format(
                    DateTimeFormatter.ofLocalizedDate(
                        FormatStyle.LONG
                    )
                )
            )
        }.build().show(this.childFragmentManager, "BrandedDatePickerDialog")
    }

    /**
     * The picker starts at the stored hour and minute and follows the device's 12 or 24 hour
     * setting.
     */
    private fun onTimeClick(v: View) {
        val dialog = BrandedTimePickerDialog(
                StringResources.select_time,
                null,
                BrandedTimePickerDialog.is24HourFormat(requireContext()),
                data.getDateTime().hour,
                data.getDateTime().minute
        ) { h, m ->

            this@AppointmentFragment.data.setDateTime(
                this@AppointmentFragment.data.getDateTime().withHour(h).withMinute(m)
            )
            // Formats the same value just written to data, so the field and the model stay in
            // step.
            this@AppointmentFragment.requireBinding.timeInput.text =
                TimeFormatter.formatTime(
                    this@AppointmentFragment.activity,
                    this@AppointmentFragment.data.getDateTime()
                        .withHour(h).withMinute(m), false
                )
        }
        dialog.build()
            .show(this.childFragmentManager, "BrandedTimePickerDialog")
    }

    /**
     * Maps the dropdown position to the stored type code: position 0 gives 1, position 1 gives 2,
     * and any other position, for example 2, gives 4. The field text is then rebuilt from the
     * stored type rather than taken from the list row.
     */
    private fun onTypeItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        val type: Int = when (position) {
            0 -> 1

            1 -> 2

            else -> 4
        }
        data.setType(type)
        requireBinding.typeInput.text = data.getTypeText(resources)
    }

    private fun onOptionItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        // Category codes are one-based positions, so the first row stores 1; save treats -1 as no
        // category chosen.
        data.setCategory(position + 1)
    }

    /**
     * Replaces the content of the container with the tests screen and adds the change to the back
     * stack, so Back returns to this form with the same fragment state.
     */
    private fun onTestsClicked(v: View?) {
        parentFragmentManager.beginTransaction()
                .replace(IdResources.container, AppointmentTestsFragment(),
                    "AppointmentTestsFragment")
                .addToBackStack(null).commit()
    }

    private fun onHealthPlanClicked(v: View?) {
        startActivity(
            BaseHealthPlanFragment.createIntent(requireContext(), config, "")
        )
    }

    private fun onSaveClicked(v: View) {
        save()
    }

    /**
     * Builds a dropdown adapter from a string-array resource; row order in the array decides the
     * positions that the selection handlers turn into codes.
     */
    private fun createSpinnerAdapter(resId: Int): ArrayAdapter<String> {
        val types = listOf(*resources.getStringArray(resId))
        return DropdownAdapter(requireContext(),
            LayoutResources.dropdown_item,
            types
        )
    }

    private fun setViewsEnabledFor(enabled: Boolean) {
        for (formView in formViews!!) {
            formView.isEnabled = enabled
        }
    }

    /**
     * Runs after the old entry has been deleted: on success it sends the update of the edited
     * appointment, whose result goes to updateCallback, so a date change costs two requests in
     * sequence.
     */
    private val deleteCallback: OviaCallback<PropertiesStatus> =
        object : CallbackAdapter<PropertiesStatus>() {
            override fun onResponseSucceeded(data: PropertiesStatus) {
                val service = restService
                val call = service.updateData(
                    AppointmentUpdate(this@AppointmentFragment.data),
                    updateCallback
                )
                registerCall(call)
            }

            // The base adapter handles the failure first, then the form is given back to the user
            // with the original entry still in place.
            override fun onResponseFailed(restError: RestError) {
                super.onResponseFailed(restError)
                toggle.setState(ProgressShowToggle.State.CONTENT)
                setViewsEnabledFor(true)
            }
        }

    /**
     * Ends every save and delete request: a response counts as success only when it is non-null
     * and reports isSuccess, anything else restores the form.
     */
    private val updateCallback: OviaCallback<PropertiesStatus> =
        object : OviaCallback<PropertiesStatus> {
            // A cancelled request leaves the form as it is.
            override fun onRequestCanceled() {}

            override fun onResponseSucceeded(data: PropertiesStatus?) {
                if (data?.isSuccess == true) {
                    navigateHome()
                } else {
                    toggle.setState(ProgressShowToggle.State.CONTENT)
                    setViewsEnabledFor(true)
                }
            }

            override fun onResponseFailed(restError: RestError) {
                toggle.setState(ProgressShowToggle.State.CONTENT)
                setViewsEnabledFor(true)
            }
        }

    /**
     * Holds the fragment explicitly because it is a nested, non-inner class. Deletes the entry
     * stored at the date the screen opened with, even if the user has edited the date since, and
     * routes the result through updateCallback so a successful delete also navigates home.
     */
    private class DeleteConfirmAction(
        private val fragment: AppointmentFragment
    ) : ConfirmAction() {
        override fun onConfirm() {
            fragment.setViewsEnabledFor(false)
            val dateTime = fragment.originalDate.format(
                DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            // Same delete request shape as the date-change path in save, keyed by the ISO local
            // date-time text.
            val delete = SimpleDelete(529, dateTime)
            fragment.toggle.setState(ProgressShowToggle.State.PROGRESS)
            val call = fragment.restService.deleteData(delete, fragment.updateCallback)
            fragment.registerCall(call)
        }
    }

     /**
      * When this activity is the root of its task, the launch intent is started first, with the
      * appointment time in epoch milliseconds; MainActivity is then started with the appointment's
      * date-time and the activity finishes, so the form is not left on the back stack.
      */
     private fun navigateHome() {
         if (requireActivity().isTaskRoot) {
             startActivity(BaseApplication.getInstance()
                 .getLaunchIntent(requireActivity(),
                     DateTimeConversions.toEpochMillis(data.getDateTime())
                 )
             )
         }

         MainActivity.start(
             requireActivity(),
             data.getDateTime(),
             -1, !requireActivity().isTaskRoot)
         requireActivity().finish()
     }

    /**
     * Tied to this fragment's lifecycle at RESUMED, so the items are added while the fragment is
     * resumed and removed when it leaves that state.
     */
    private fun setupMenu(activity: MenuHost) {
        activity.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Clears items other providers already added before inflating this screen's menu.
                menu.clear()
                menuInflater.inflate(MenuResources.appointment_menu,
                    menu)
                // Delete is offered only for an existing entry opened in edit mode.
                menu.findItem(IdResources.action_delete)
                    .isVisible = editMode
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                val id = menuItem.itemId
                when {
                    id == IdResources.action_save -> {
                        save()
                    }
                    id == IdResources.action_delete -> {
                        // The message fills the entry placeholder with the lowercased word for
                        // appointment, using the default locale, and confirming runs
                        // DeleteConfirmAction.
                        OviaAlertDialog.Builder()
                            .setMessage(
                                TextTemplate
                                    .from(resources,
                                        StringResources.delete_entry_message)
                                    .put("entry",
                                        getString(StringResources.appointment)
                                            .lowercase(Locale.getDefault()))
                                    .format()
                                    .toString())
                            .setPositiveText(getString(StringResources.delete))
                            .setNegativeText(getString(StringResources.cancel))
                            .setListener(
                                DeleteConfirmAction(
                                    this@AppointmentFragment
                                )
                            )
                            .build()
                            .show(
                                childFragmentManager)
                    }
                    // The Up button finishes the activity instead of popping the fragment back
                    // stack.
                    id == android.R.id.home -> {
                        requireActivity().finish()
                    }
                    else -> return false
                }
                return true
            }
        }, this, Lifecycle.State.RESUMED)
    }

    /**
     * Called from both the save button and the save menu item; validates first, then runs one of
     * the two request paths.
     */
    private fun save() {

        // A category has to be chosen before the appointment can be saved
        if (data.getCategory() == -1) {
            // The error is shown on the category layout, whose end icon and text are tinted with
            // the highlight colour; focus moves to the field and no request is sent.
            val type = requireView()
                .findViewById<TextInputLayout>(
                    IdResources.category_layout)
            type.error = resources.getString(
                StringResources.category_required)

            val tint = ContextCompat.getColor(requireContext(), ColorResources.highlight)
            type.endIconTintList = ColorStateList.valueOf(tint)
            requireBinding.categoryInput.setTextColor(tint)
            requireBinding.categoryInput.requestFocus()
            requireBinding.categoryInput.sendAccessibilityEvent(8)
            return
        }

        // The note is read from its field only here, so typing in it changes nothing until save.
        data.setNote(requireBinding.noteInput.text.toString())

        // Disabling the form before the request stops a second save or edit while one is in
        // flight.
        setViewsEnabledFor(false)
        toggle.setState(ProgressShowToggle.State.PROGRESS)
        // A changed date on an existing entry removes the old entry before the new one is stored
        if (editMode && originalDate != data.getDateTime()) {
            val dateTime =
                originalDate.format(
                    DateTimeFormatter.ISO_LOCAL_DATE_TIME)

            val delete = SimpleDelete(529, dateTime)

            val call = restService.deleteData(delete, deleteCallback)
            registerCall(call)
        } else {
            // A new entry, or an edited one whose date and time are unchanged, is sent as a single
            // update.
            val call =
                restService.updateData(
                    AppointmentUpdate(this.data), updateCallback)
            registerCall(call)
        }
    }
}
