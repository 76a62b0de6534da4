/*
 * Renders the birth-report form from the view model's state flow, choosing between an error
 * screen, a spinner, the form and the two end states, save and undo. Edits in the form become view
 * model calls. Date and time pickers are requested through the separate progress flow and shown by
 * Dialogs. Hospital search and complications run as separate activities, and their results come
 * back through the two launchers into the view model. A successful save goes to
 * showSuccessOrFinish, which schedules background work and then either finishes the activity or
 * swaps in the success fragment.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.cyvalor.ui.BirthReportSuccessFragment
import com.dordevan.cyvalor.ui.complications.ComplicationsFragment
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.SearchHospitalFragment
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.dordevan.cyvalor.ui.BabyDetails
import com.dordevan.cyvalor.ui.DeliveryDetails
import com.dordevan.cyvalor.ui.HiltBirthReportFragment
import com.dordevan.cyvalor.viewmodel.BirthFormEvent
import com.dordevan.cyvalor.viewmodel.CyvaLorViewModel
import com.dordevan.cyvalor.viewmodel.DatePickerEvent
import com.dordevan.cyvalor.viewmodel.SaveSuccess
import com.dordevan.cyvalor.viewmodel.TimePickerEvent
import com.dordevan.cyvalor.viewmodel.UndoSuccess
import com.dordevan.branding.theme.views.ErrorSummary
import app.birth.BabyDetails as BabyFormData
import app.birth.BirthFormState
import dagger.hilt.android.AndroidEntryPoint
import ui.dialog.TimePickerConfig2
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import com.squareup.phrase.Phrase
import kotlinx.coroutines.launch
import resources.AnimResources
import resources.IdResources
import resources.MenuResources
import resources.StringRes
import app.analytics.Analytics

/**
 * AndroidEntryPoint lets Hilt fill the Inject fields. mainActivityIntent is only read from click
 * handlers and effects, which run after the fragment is attached.
 */
@AndroidEntryPoint
class BirthReportFragment :
    HiltBirthReportFragment() {
    /**
     * A fixed name rather than the class name. The success screen uses "CyvaLorSuccessFragment",
     * which is also the tag it gets when it replaces this form.
     */
    override fun getScreenName(): String = "CyvaLorFragment"

    /**
     * Builds the intent that opens the main screen at a timeline entry point (-1 for none).
     */
    @Inject
    lateinit var mainActivityIntent: (Context, Int) -> Intent

    /**
     * Scoped to this fragment, so the form state survives configuration changes.
     */
    private val viewModel: CyvaLorViewModel by viewModels()

    // ===============================================================================================
    // Lifecycle
    // ===============================================================================================
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The title is set on the activity, so it stays until another screen sets its own, as the
        // success fragment does in its onViewCreated.
        activity?.setTitle(StringRes.eop_rb_toolbar_title)

        // Done in onViewCreated because the provider is bound to viewLifecycleOwner, which exists
        // only once a view does.
        registerMenu(requireActivity() as MenuHost)
    }

    // ===============================================================================================
    // Composable contents
    // ===============================================================================================
    @Composable
    override fun ComposableContent() {
        // Both run in the same composition. The screen follows state while Dialogs follows
        // progress, so a picker can open over any page state.
        BirthReportScreen()
        Dialogs()
    }

    /**
     * The payload of a Success state selects the form, one of the two end states, or an error
     * fallback.
     */
    @Composable
    private fun BirthReportScreen() {
        // Any other state renders nothing.
        when (val pageState = viewModel.state.collectAsState().value) {
            is UiState.Error -> {
                // Retry calls initData. The new state arrives through the same flow and recomposes
                // this branch.
                ErrorScreen(
                    ErrorUtils.createErrorContent(LocalContext.current),
                    retry = { viewModel.initData() },
                )
            }

            UiState.Loading -> {
                ProgressIndicator()
            }

            is UiState.Success<*> -> {
                // data has a star-projected type, so the page is picked by runtime checks.
                // BirthFormEvent carries the form, and the two end states are matched against
                // their INSTANCE objects.
                when (val page = pageState.data) {
                    is BirthFormEvent ->
                        Content(
                            model = page.form,
                        )

                    SaveSuccess.INSTANCE -> {
                        // Keyed on Unit, so the effect runs once while this branch stays in
                        // composition, and recompositions do not repeat the analytics, the
                        // scheduling or the navigation.
                        LaunchedEffect(Unit) {
                            showSuccessOrFinish()
                        }
                    }

                    UndoSuccess.INSTANCE -> {
                        LaunchedEffect(Unit) {
                            // Same once-only effect. Undo goes to the main screen instead of the
                            // success screen.
                            openMainActivity()
                        }
                    }

                    else -> {
                        // Any other Success payload gets the same error screen and retry as a
                        // failed load.
                        ErrorScreen(
                            ErrorUtils.createErrorContent(LocalContext.current),
                            retry = { viewModel.initData() },
                        )
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * model changes with each state emission. The list position, error texts and panel state are
     * remembered here, so they persist across those recompositions.
     */
    @Composable
    private fun Content(model: BirthFormState) {
        val listState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()

        // Starts true and is never changed here, so every submit click also scrolls the list to
        // the top.
        val scrollToTop = remember { mutableStateOf(true) }
        // Delegated with by, so the assignment in the effect below recomposes ErrorSummary with
        // the new list.
        var summaryErrors by remember { mutableStateOf(emptyList<String>()) }
        // The error panel starts hidden and its visibility is driven through this transition
        // state.
        val summaryErrorsVisibility = remember { MutableTransitionState(false) }
        // Passed as the state itself rather than its value, so ErrorSummary can both read and
        // write the focus request.
        val summaryErrorsFocusRequested = remember { mutableStateOf(false) }

        // A save that finds errors raises isLoading: rebuild the summary errors and go back to
        // the top of the list
        LaunchedEffect(viewModel.isLoading) {
            // The key is the value of isLoading read at composition, so the effect restarts only
            // when a recomposition sees that value change.
            if (viewModel.isLoading) {
                // Clearing the flag means the next restart sees false and does nothing, so one
                // raise is handled once.
                viewModel.isLoading = false
                // Built from the model captured by this composition, so it matches the data that
                // was just validated.
                summaryErrors = buildSummaryErrors(model.babyDetails)
                // The panel's visibility and its focus request both follow model.expanded. A false
                // value hides the panel and requests no focus, even when errors were found.
                summaryErrorsVisibility.targetState = model.expanded
                summaryErrorsFocusRequested.value = model.expanded
                // Runs in the effect's coroutine, so the scroll is cancelled if Content leaves
                // composition.
                listState.animateScrollToItem(0)
            }
        }

        // Item order: header slot, one item per baby, delivery details, error summary, submit
        // button.
        LazyColumn(
            state = listState,
        ) {
            // This item is always present even when babyBirthday is null and nothing renders. The
            // first baby therefore stays at list index 1 either way.
            item {
                // The pattern gives the full month name and a zero-padded day, and ofPattern
                // formats with the default locale.
                viewModel.babyBirthday?.let { birthday ->
                    PostpartumHeader(
                        date = birthday.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy")),
                    )
                }
            }

            // Items have no key, so each one is identified by its position in the list.
            itemsIndexed(model.babyDetails) { index, baby ->
                // The baby's number (from 1) that its section's labels show.
                baby.selectedIndex = index + 1
                // shouldFocus is fixed to false and onFocusRequested does nothing, so no baby
                // section asks for focus on this screen. Remove shows on every section when there
                // is more than one baby. Add shows only on the last section; with three babies,
                // only index 2 shows it.
                BabyDetails(
                    model = model,
                    baby = baby,
                    onDateClicked = { viewModel.showBirthDatePicker(baby) },
                    onTimeClicked = { viewModel.showTimePicker(baby) },
                    // Babies are counted from 1 on the complications screen.
                    onComplicationsClicked = {
                        launchComplications(index + 1, baby.complications.filterIsInstance<Int>())
                    },
                    onRemoveClicked = { viewModel.removeBaby(baby) },
                    onAddMultipleClicked = { viewModel.addBaby() },
                    showRemove = model.hasMultipleBabies,
                    showAdd = index == model.babyDetails.lastIndex,
                    shouldFocus = false,
                    onFocusRequested = {},
                )
            }

            item {
                // The hospital search gets the delivery state's extra cast to String. An extra of
                // any other type sends null.
                DeliveryDetails(
                    model = model.deliveryDetails,
                    isMetric = model.isWeightMetric,
                    onOutsideUSChecked = { viewModel.setOutsideUs(it) },
                    onStateInfoButtonClicked = { viewModel.updateVisibility() },
                    onHospitalNameClicked = {
                        launchHospitalSearch(model.deliveryDetails.state.extra as? String)
                    },
                    updateStateVisibility = { viewModel.updateVisibility() },
                    onDayAdmittedClicked = { viewModel.showAdmittedDatePicker() },
                    onDayDischargedClicked = { viewModel.showDischargedDatePicker() },
                    // -1 targets the delivery as a whole.
                    onComplicationsClicked = {
                        launchComplications(-1, model.deliveryDetails.complications.filterIsInstance<Int>())
                    },
                )
            }

            item {
                // Shows and hides with the transition state and takes focus through the shared
                // flag, both of which are set in the effect above.
                ErrorSummary(
                    summaryErrors,
                    summaryErrorsFocusRequested,
                    summaryErrorsVisibility,
                )
            }

            item {
                // The click only starts the save and the scroll. The outcome arrives later through
                // the state flow or through isLoading.
                PrimaryButton(
                    text = stringResource(StringRes.submitButtonText),
                    modifier = Modifier
                        .padding(horizontal = ThemeDimens.buttonPadding, vertical = ThemeDimens.itemSpacing)
                        .fillMaxWidth(),
                    onClick = {
                        viewModel.onSaveClicked()
                        if (scrollToTop.value) {
                            // Launched in the composition's scope because onClick is not a
                            // coroutine. Leaving composition cancels it.
                            coroutineScope.launch { listState.animateScrollToItem(0) }
                        }
                    },
                )
            }
        }
    }

    /**
     * Watches progress separately from state and shows a picker dialog fragment for each new event
     * value.
     */
    @Composable
    private fun Dialogs() {
        // The activity's fragment manager hosts the pickers, not this fragment's child manager.
        val fragmentManager = requireActivity().supportFragmentManager
        val event = viewModel.progress.collectAsState().value
        // Each picker request is shown once; the view model resets the event after a pick.
        LaunchedEffect(event) {
            // A null event, an event of another kind, or an unknown type opens no dialog.
            val request = (event as? ViewEvent.ShowContentEvent<*>)?.type
            when (request) {
                is DatePickerEvent -> {
                    // The picker and its callbacks come entirely from the event's config. Only the
                    // tag is chosen here.
                    request.config.createPicker().show(
                        fragmentManager,
                        "BrandedDatePickerDialog",
                    )
                }
                is TimePickerEvent -> {
                    // Hour, minute and the confirm listener come from the event. The 24-hour
                    // format is whatever is24HourFormat reports for this context. Dismissing the
                    // dialog resets progress in the view model.
                    TimePickerConfig2(
                        titleResId = StringRes.eop_today_edd_time_hint,
                        is24Hour = TimePickerConfig2.is24HourFormat(requireContext()),
                        hour = request.config.hour,
                        minute = request.config.minute,
                        onDismiss = { viewModel.resetProgress() },
                        onPositiveClick = request.config.onTimeSetListener,
                    ).build().show(
                        fragmentManager,
                        "BrandedTimePickerDialog",
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Drawn only when a birth date is known. It offers a return to due date entry or a skip to the
     * main screen.
     */
    @Composable
    private fun PostpartumHeader(date: String) {
        Column(
            modifier = Modifier.padding(
                start = ThemeDimens.screenPadding,
                top = ThemeDimens.sectionSpacing,
                end = ThemeDimens.screenPadding,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Phrase fills the birth_date key with the formatted date. Phrase throws if the string
            // resource lacks that key.
            Text(
                text = Phrase.from(
                    requireContext(),
                    StringRes.eop_rb_header_title,
                ).put("birth_date", date).format().toString(),
                fontWeight = FontWeight.Bold,
            )

            Text(
                text = stringResource(StringRes.eop_rb_header_msg),
                modifier = Modifier.padding(
                    top = ThemeDimens.screenPadding,
                ),
            )

            // Opens "DueDateFragment" in the holder activity and finishes this activity, so back
            // from the due date screen does not return to this form.
            PrimaryButton(
                text = stringResource(StringRes.eop_due_date_before_btn),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = ThemeDimens.buttonPadding,
                        top = ThemeDimens.itemSpacing,
                        end = ThemeDimens.buttonPadding,
                        bottom = ThemeDimens.screenPadding,
                    ),
                onClick = {
                    // Send analytics
                    Analytics.logEvent("RBBNPXT")

                    // Return to due date page
                    val intent = BaseFragmentHolderActivity.createFragmentIntent(
                        requireContext(),
                        "DueDateFragment",
                        true,
                    )
                    startActivity(intent)

                    // Finish the current activity
                    requireActivity().finish()
                },
            )

            // Skip takes the same path as an undo: the main screen, opened with CLEAR_TOP.
            InverseButton(
                text = stringResource(StringRes.eop_rb_skip_btn),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ThemeDimens.buttonPadding,
                    ),
                onClick = {
                    openMainActivity()
                },
            )

            Divider(
                modifier = Modifier
                    .padding(
                        top = ThemeDimens.itemSpacing,
                        bottom = ThemeDimens.sectionSpacing,
                    )
                    .fillMaxWidth(),
                color = ThemeColors.dividerColor,
            )

            Text(
                text = stringResource(StringRes.eop_rb_header_temp_data_only_title),
            )
        }
    }

    // ===============================================================================================
    // Private methods
    // ===============================================================================================

    private fun buildSummaryErrors(list: List<BabyFormData>): List<String> =
        list.mapIndexedNotNull { index, model ->
            if (model.hasErrors()) index else null
        }.flatMap { index ->
            buildList {
                // Only babies whose hasErrors is true are kept. Each then adds one message per
                // field whose isExpanded flag is set, numbered with index.inc(), so the first baby
                // is 1. Example: with two babies where only the second has a name error, the
                // result is one plural name message formatted with 2.
                if (list[index].name.isExpanded) {
                    // Singular wording is used only when the list holds one baby, however many
                    // babies have errors.
                    add(
                        getString(
                            if (list.size > 1) StringRes.eop_summary_errors_baby_name_plural else StringRes.eop_summary_errors_baby_name_singular,
                            index.inc(),
                        ),
                    )
                }
                if (list[index].dateOfBirth.isExpanded) {
                    add(
                        getString(
                            if (list.size > 1) StringRes.eop_summary_errors_baby_date_of_birth_plural else {
                                StringRes.eop_summary_errors_baby_date_of_birth_singular
                            },
                            index.inc(),
                        ),
                    )
                }
                if (list[index].timeOfBirth.isExpanded) {
                    add(
                        getString(
                            if (list.size > 1) StringRes.eop_summary_errors_baby_time_of_birth_plural else {
                                StringRes.eop_summary_errors_baby_time_of_birth_singular
                            },
                            index.inc(),
                        ),
                    )
                }
            }
        }

    private fun launchHospitalSearch(state: String?) {
        // The search lists the hospitals of the state the delivery is in.
        val arguments = SearchHospitalFragment.newArguments(
            state,
        )
        // The search runs as "SearchHospitalFragment" inside the generic holder activity. Its
        // answer returns through hospitalSearchLauncher.
        val intent = BaseFragmentHolderActivity.createIntentWithArguments(
            requireActivity(),
            "SearchHospitalFragment",
            arguments,
        )
        hospitalSearchLauncher.launch(intent)
    }

    /**
     * babyPos is 1-based for babies and -1 for the delivery. list holds the ids already selected,
     * passed in as the screen's arguments.
     */
    private fun launchComplications(
        babyPos: Int,
        list: List<Int>,
    ) {
        // The baby position is passed along so the result can be matched back to this baby.
        val arguments = ComplicationsFragment.newInstance(
            babyPos,
            list,
        )
        val intent = BaseFragmentHolderActivity.createIntentWithArguments(
            requireContext(),
            "ComplicationsFragment",
            arguments,
        )
        // The result returns through complicationsLauncher.
        complicationsLauncher.launch(intent)
    }

    /**
     * Called only from the SaveSuccess effect, so it runs once per successful save shown.
     */
    private fun showSuccessOrFinish() {
        // Send analytics
        Analytics.logEvent("RBXS")

        // The settings sync and notification refresh run before the branch, so they happen whether
        // the activity finishes or the success screen is shown. The application context keeps this
        // work separate from an activity that may be finishing.
        BaseSettingsWorker.scheduleWork(
            requireContext().applicationContext,
        )
        LocalNotificationRefreshService.enqueueWork(
            requireContext().applicationContext,
        )
        LocalNotificationRefreshService.schedulePeriodicRefresh(
            requireContext().applicationContext,
        )

        // An edited report finishes the activity; a first report shows the success screen
        if (viewModel.hasBirthDateTime) {
            // hasBirthDateTime is read at this moment, after the save, to pick the branch.
            requireActivity().finish()
        } else {
            // The success fragment replaces this one in fragment_container of the parent manager.
            val enterAnim = AnimResources.slide_in_from_right
            val exitAnim = AnimResources.slide_out_to_left
            // The same animations are used for the pop direction, and adding to the back stack
            // lets back return to this form.
            parentFragmentManager.beginTransaction().setCustomAnimations(
                enterAnim,
                exitAnim,
                enterAnim,
                exitAnim,
            ).replace(
                IdResources.fragment_container,
                BirthReportSuccessFragment(),
                "CyvaLorSuccessFragment",
            ).addToBackStack(null).commit()
        }
    }

    /**
     * Bound to the view lifecycle at STARTED, so the finish action shows only while the view is
     * started, and a recreated view does not add a second provider.
     */
    private fun registerMenu(host: MenuHost) {
        host.addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(
                    menu: Menu,
                    menuInflater: MenuInflater,
                ) {
                    // The inflated menu must contain menu_action. Otherwise findItem returns null
                    // and setting the title throws.
                    menuInflater.inflate(MenuResources.menu_report_birth, menu)
                    // The title is set from code, so it overrides whatever the menu resource
                    // defines.
                    menu.findItem(IdResources.menu_action).title = getString(StringRes.eop_rb_toolbar_finish_menu)
                }

                // Only the finish action is consumed. Returning false lets other providers handle
                // any other item.
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
                    IdResources.menu_action -> {
                        // Saves exactly like the submit button but does not scroll the list.
                        viewModel.onSaveClicked()
                        true
                    }
                    else -> false
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.STARTED,
        )
    }

    private fun openMainActivity() {
        // -1 opens the main screen at no timeline entry point. CLEAR_TOP closes the activities
        // above an existing main activity in the task instead of stacking a new one.
        val intent = mainActivityIntent(
            requireContext(),
            -1,
        ).setAction(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    // ===============================================================================================
    // Events handlers
    // ===============================================================================================

    private val hospitalSearchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Cancelled or failed results are ignored, so backing out of the search leaves the current
        // hospital unchanged.
        if (it.resultCode == Activity.RESULT_OK) {
            // A missing name becomes an empty string.
            val hospitalName = it.data?.getStringExtra("keyHospitalName").orEmpty()
            // A missing result intent or missing extra both give -1, so the view model has to
            // treat -1 as "no hospital id".
            val hospitalId = it.data?.getIntExtra("keyHospitalId", -1) ?: -1
            // Name and id are always set together, so an empty name can arrive alongside -1.
            viewModel.setSelectedHospital(hospitalName, hospitalId)
        }
    }

    /**
     * Both launchers are property initializers because registerForActivityResult has to be called
     * before the fragment is created.
     */
    private val complicationsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Cancelled or failed results are ignored, leaving the current complications unchanged.
        if (it.resultCode == Activity.RESULT_OK) {
            // The position comes back from the complications screen so the result goes to the baby
            // that opened it. -1 means no position was returned.
            val index = it.data?.getIntExtra("babyPosition", -1) ?: -1
            // A missing array or a missing intent both become an empty list, so the view model
            // always gets a non-null list.
            val complications = it.data?.getIntArrayExtra("complications")
                ?.asList()
                .orEmpty()
            // -1 comes both from the delivery screen and from a missing babyPosition extra, so the
            // view model receives these two cases in the same form.
            viewModel.updateComplications(index, complications)
        }
    }

    companion object
}
