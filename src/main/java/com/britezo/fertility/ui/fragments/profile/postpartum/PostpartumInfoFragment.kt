/*
 * Shows and edits a user's postpartum details on a Compose form hosted by a fragment, with saving
 * done through PostpartumViewModel. The view model's viewState chooses between an error screen, a
 * spinner and the form. A loaded state carries either ModelInput or SaveSuccess, and both draw the
 * same form from a PostpartumModel. Each field is a MutableInputWrapper, and every edit goes back
 * through a view model method. Saving starts from the button, from the back handler or from the
 * error screen's retry. A separate dialogState flow drives the "what's this" dialogs, and the
 * error summary and the form share one BringIntoViewRequester that reacts to viewModel.errors.
 */
package com.britezo.fertility.ui.fragments.profile.postpartum

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.viewModels
import backhandler.ActivityBackHandler
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.toContentDescription
import com.dordevan.branding.theme.views.Dropdown
import com.dordevan.branding.theme.views.DropdownItem
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.FormHeader
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.dialogs.BrandedAnnotatedDialog
import com.dordevan.branding.theme.views.dialogs.BrandedDialog
import com.britezo.fertility.R
import com.britezo.fertility.model.enums.CycleType
import com.britezo.fertility.ui.view.CycleTypeInput
import com.britezo.fertility.ui.view.FlowLengthInput
import com.britezo.fertility.ui.view.LoggedPeriodsInput
import com.britezo.fertility.ui.view.PeriodLengthInput
import com.britezo.ovia.ui.dialogs.BrandedDatePickerDialog
import com.britezo.ovia.ui.fragment.settings.common.SaveSuccessLayout
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelInput
import com.britezo.ovia.ui.fragment.settings.settingsinput.SaveSuccess
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.DialogViewState
import com.britezo.ovia.viewmodel.MutableInputWrapper
import com.britezo.ovia.viewmodel.ProfileViewState
import dateutils.dateFromMillis
import dateutils.reformatDate
import kotlinx.collections.immutable.toImmutableList
import java.time.format.DateTimeFormatter

class PostpartumInfoFragment : PostpartumBaseFragment() {
    override fun getScreenName() = "PostpartumInfoFragment"

    /**
     * Scoped to this fragment by viewModels(), so the form state lasts across recompositions and
     * configuration changes but not past the fragment.
     */
    private val viewModel: PostpartumViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.postpartum))
        // The handler's action is viewModel.save(), so the back action is tied to saving the form.
        ActivityBackHandler.register(requireActivity(), this) { viewModel.save() }
    }

    @Composable
    override fun ComposableContent() {
        // Both are composed on every pass and read separate flows, so a dialog can show over any
        // form state.
        PostpartumInfo()
        Dialogs()
    }

    @Composable
    private fun PostpartumInfo() {
        // collectAsState recomposes this when the flow emits, and the when picks the screen for
        // the newest state.
        when (val viewStateValue = viewModel.viewState.collectAsState().value) {
            is ProfileViewState.ErrorState -> ErrorScreen(
                ErrorUtils.getErrorModel(LocalContext.current),
                retryClick = { viewModel.save() }
            )

            is ProfileViewState.LoadingState -> ProgressIndicator()
            is ProfileViewState.Loaded -> {
                // Only ModelInput and SaveSuccess draw anything; any other data value leaves the
                // screen blank.
                when (val viewState = viewStateValue.data) {
                    is ModelInput -> Content(viewState.model as PostpartumModel)
                    is SaveSuccess -> {
                        // This runs during composition, so the result is set again on each
                        // recomposition while the state stays SaveSuccess. The extra tells the
                        // calling activity that a save finished.
                        activity?.setResult(
                            Activity.RESULT_OK,
                            Intent().putExtra("postpartum_save_success", true)
                        )
                        // The form is passed as the layout's content, so it stays on screen
                        // beneath the success display.
                        SaveSuccessLayout(viewState.showSuccessMessage, requireActivity()) {
                            Content(viewState.model as PostpartumModel)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    @Composable
    private fun Content(model: PostpartumModel) {
        // remember keeps one requester across recompositions. The same instance goes to the error
        // summary, which ties it to the view that gets scrolled into view.
        val bringIntoViewRequester = remember { BringIntoViewRequester() }

        // Keyed on viewModel.errors, so this runs again only when that value changes. It scrolls
        // the shared requester's target into view only while model.isValid() returns false.
        LaunchedEffect(viewModel.errors) {
            if (!model.isValid()) {
                bringIntoViewRequester.bringIntoView()
            }
        }

        // The scroll state is what lets bringIntoView move the error summary on screen when the
        // form is longer than the viewport.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
        ) {
            FormHeader(modifier = Modifier.padding(contentPadding))
            PostpartumErrorSummary(model, bringIntoViewRequester)
            DeliveryDateInput(deliveryDate = model.deliveryDate)

            DeliveryTypeDropDown(deliveryType = model.deliveryType)
            TrackPeriodDropDown(trackPeriod = model.trackPeriod)

            // Cycle details are only asked for when period tracking was not already on
            if (model.trackPeriod.initialValue != TrackPeriod.YES) {
                // Visibility follows the current value. For example, if the initial value is NO
                // and the user picks YES, the cycle inputs expand, and picking NO again shrinks
                // them. If the initial value was YES, this block is never composed, even after the
                // value changes.
                AnimatedVisibility(
                    visible = (model.trackPeriod.value == TrackPeriod.YES),
                    enter = expandVertically(),
                    exit = shrinkVertically()
                ) {
                    CycleTrackingLayout(model = model, viewModel = viewModel)
                }
            }

            PrimaryButton(
                text = stringResource(id = R.string.save),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ThemeDimens.buttonHorizontalPadding,
                        vertical = ThemeDimens.buttonVerticalPadding
                    ),
                onClick = { viewModel.save() })
        }
    }

    /**
     * No bottom padding is set, so spacing between fields comes only from each field's top
     * padding. This is a property, so it is ready before any composable reads it.
     */
    private val contentPadding = PaddingValues(
        start = ThemeDimens.screenHorizontalPadding,
        top = ThemeDimens.fieldTopPadding,
        end = ThemeDimens.screenHorizontalPadding,
    )

    @Composable
    private fun DeliveryDateInput(deliveryDate: MutableInputWrapper) {
        // The stored value is a "yyyy-MM-dd" string, and an empty string means no date is set yet.
        // A set date is shown in the "MMMM dd, yyyy" pattern, with the month spelled out.
        val date = if ((deliveryDate.value as String).isEmpty()) {
            stringResource(id = R.string.unspecified)
        } else {
            reformatDate(
                deliveryDate.value as String,
                "yyyy-MM-dd",
                "MMMM dd, yyyy"
            )
        }

        // The field is disabled and read-only, so the only way to change it is the click, which
        // opens a date picker. The picker's millis are formatted back to "yyyy-MM-dd", the same
        // pattern read above, before onValueChange stores them.
        PrimaryTextField(
            value = date,
            label = stringResource(id = R.string.delivery_date),
            modifier = Modifier.padding(
                contentPadding
            ),
            enabled = false,
            readOnly = true,
            isError = deliveryDate.isError,
            supportText = stringResource(id = R.string.required),
            onClick = {
                val picker = BrandedDatePickerDialog(
                    title = getString(R.string.choose_date),
                    onDateSelectedListener = { newDate: Long ->
                        val formattedDate = dateFromMillis(newDate)
                            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                        viewModel.onValueChange(deliveryDate, formattedDate)
                    })
                picker.create().show(childFragmentManager, "BrandedDatePickerDialog")
            },
            contentDescription = { it.toContentDescription() })
    }

    @Composable
    private fun DeliveryTypeDropDown(deliveryType: MutableInputWrapper) {
        // UNSPECIFIED is left out of the choices, so it can be the current value but can never be
        // picked again.
        val items = DeliveryType.entries
            .filterNot { it == DeliveryType.UNSPECIFIED }
            .map { DropdownItem(stringResource(id = it.stringResId), it) }

        // The selected text is the label of the current enum value. The callback receives the
        // chosen DeliveryType itself, not its label.
        Dropdown(
            dropDownMenuItems = items.toImmutableList(),
            selectedItem = (deliveryType.value as DeliveryType).getLabel(requireContext()),
            label = stringResource(id = R.string.delivery_type),
            modifier = Modifier.padding(contentPadding),
            isError = deliveryType.isError,
            placeholderHelperText = stringResource(id = R.string.required_selection),
            isFormMode = true
        ) { selectedItemInfo: DeliveryType ->
            viewModel.onValueChange(deliveryType, selectedItemInfo)
        }
    }

    @Composable
    private fun Dialogs() {
        // A dialog appears only for DialogShowing with WhatsThisDialogContent; other states and
        // content types draw nothing.
        when (val dialogViewStateValue = viewModel.dialogState.collectAsState().value) {
            is DialogViewState.DialogShowing -> {
                when (val content = dialogViewStateValue.content) {
                    is WhatsThisDialogContent -> WhatsThisDialog(
                        content.title,
                        content.message
                    )

                    else -> {}
                }
            }

            else -> {}
        }
    }

    @Composable
    private fun PostpartumErrorSummary(
        model: PostpartumModel,
        bringIntoViewRequester: BringIntoViewRequester
    ) {
        // The summary starts collapsed. The effect below expands it, so each new set of errors
        // animates open.
        val shouldExpand = remember { MutableTransitionState(false) }
        val shouldRequestFocus = remember { mutableStateOf(false) }

        // This runs again only when viewModel.errors changes. It both expands the summary and asks
        // it to take focus, but only while the model is invalid.
        LaunchedEffect(viewModel.errors) {
            if (!model.isValid()) {
                shouldExpand.targetState = true
                shouldRequestFocus.value = true
            }
        }

        // The summary is present only while the model is invalid. Each error is a string resource
        // id that is resolved to text here.
        if (!model.isValid()) {
            ErrorSummary(
                errorMessages = viewModel.errors.map { resources.getString(it) },
                shouldRequestFocus = shouldRequestFocus,
                shouldExpand = shouldExpand,
                bringIntoViewRequester = bringIntoViewRequester
            )
        }
    }

    @Composable
    private fun TrackPeriodDropDown(trackPeriod: MutableInputWrapper) {
        // If the current value has an empty label, the field shows the "unspecified" text instead.
        // The delivery type dropdown has no such fallback.
        val label = (trackPeriod.value as TrackPeriod)
            .getLabel(requireContext()).ifEmpty { stringResource(id = R.string.unspecified) }

        // As with delivery type, UNSPECIFIED is removed so it cannot be chosen.
        val items = TrackPeriod.entries
            .filterNot { it == TrackPeriod.UNSPECIFIED }
            .map { DropdownItem(stringResource(id = it.stringResId), it) }

        Dropdown(
            dropDownMenuItems = items.toImmutableList(),
            selectedItem = label,
            label = stringResource(id = R.string.track_period),
            modifier = Modifier.padding(contentPadding),
            isError = trackPeriod.isError,
            placeholderHelperText = stringResource(id = R.string.pregnancy_info_helper_text),
            isFormMode = true
        ) { selectedItemInfo: TrackPeriod ->
            viewModel.onValueChange(trackPeriod, selectedItemInfo)
        }
    }

    @Composable
    private fun WhatsThisDialog(title: String, message: CharSequence) {
        // The runtime type of the message decides which dialog is used. A CharSequence that is
        // neither a String nor an AnnotatedString shows no dialog.
        if (message is String) {
            BrandedDialog(
                title = title,
                message = message,
                onDismiss = { viewModel.dismissDialog() }
            )
        } else if (message is AnnotatedString) {
            BrandedAnnotatedDialog(
                title = title,
                message = message,
                onDismiss = { viewModel.dismissDialog() }
            )
        }
    }

    /**
     * Unlike the other composables here, this one is public and takes the view model as a
     * parameter, which shadows the fragment's property inside the function.
     */
    @Composable
    fun CycleTrackingLayout(
        model: PostpartumModel,
        viewModel: PostpartumViewModel,
        modifier: Modifier = Modifier
    ) {
        Column(modifier = modifier) {
            // The inline padding has the same values as contentPadding, so this first field lines
            // up with the others.
            CycleTypeInput(
                cycleInfo = model.cycleType,
                onValueChange = viewModel::onValueChange,
                modifier = Modifier.padding(
                    start = ThemeDimens.screenHorizontalPadding,
                    top = ThemeDimens.fieldTopPadding,
                    end = ThemeDimens.screenHorizontalPadding,
                ),
                onWhatsThisClick = viewModel::updateDialogState
            )

            // Choosing NO_PERIOD hides the length and logged-period inputs. Their values stay in
            // the model, since nothing here clears them.
            if (model.cycleType.value != CycleType.NO_PERIOD) {
                PeriodLengthInput(
                    periodLength = model.periodLength,
                    onValueChange = viewModel::onValueChange,
                    modifier = Modifier.padding(contentPadding),
                    onWhatsThisClick = viewModel::updateDialogState
                )

                FlowLengthInput(
                    flowLength = model.flowLength,
                    onValueChange = viewModel::onValueChange,
                    modifier = Modifier.padding(contentPadding),
                    onWhatsThisClick = viewModel::updateDialogState
                )

                // Logged dates and the "don't know" flag change through their own view model
                // methods rather than onValueChange.
                LoggedPeriodsInput(
                    loggedPeriods = model.loggedPeriods.dates,
                    dontKnowPeriodDays = model.dontKnowPeriodDays.value,
                    onDontKnowPeriodDaysChange = viewModel::updateDontKnowPeriodDays,
                    onDatesChanged = viewModel::onDatesChanged
                )
            }
        }
    }
}
