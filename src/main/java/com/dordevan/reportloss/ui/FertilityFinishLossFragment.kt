/*
 * Shows a Compose screen where the user marks period dates on an embedded Android calendar view
 * after a loss, then submits them through the view model. FinishLossScreen collects the view
 * model's state and shows a spinner, an error screen or the form, or finishes the activity when a
 * save event arrives. The calendar view is inflated once. Its date listener pushes each change
 * back to the view model, whose next state recomposes the screen. newInstance stores the loss date
 * in the fragment arguments under "lossDate".
 */
package com.dordevan.reportloss.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import kotlinx.collections.immutable.PersistentList
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.appendLink
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.dp20
import com.dordevan.branding.theme.dp9
import com.dordevan.branding.theme.handleLinkClickAt
import com.dordevan.branding.theme.labelTextColor
import com.dordevan.branding.theme.sp4
import com.dordevan.branding.theme.sp6
import com.dordevan.branding.theme.titleTextColor
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.calendar.OviaCalendarView
import com.dordevan.reportloss.viewmodel.FertilityFinishLossViewModel
import com.dordevan.reportloss.viewmodel.LossDateContent
import com.dordevan.reportloss.viewmodel.LossDateError
import com.dordevan.reportloss.viewmodel.SaveSuccessEvent
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.model.enums.StartWeekOn
import com.britezo.ovia.utils.UriUtils
import com.britezo.ovia.viewmodel.UiState
import com.prolificinteractive.materialcalendarview.CalendarDay
import calendar.decorators.NonTodayFontDecorator
import calendar.decorators.ResourceDayDecorator
import com.britezo.ovia.utils.error.ErrorUtils
import coverage.ErrorScreen
import app.ids.ColorIds
import app.ids.DrawableIds
import app.ids.LayoutIds
import ids.StringIds
import app.ids.StyleIds
import app.ids.ViewIds
import javax.inject.Inject
import app.loss.LossDateSelection
import androidx.compose.ui.res.stringResource

internal class FertilityFinishLossFragment : HiltFertilityFinishLossFragment() {
    /**
     * One view model per fragment. The screen reads its state, the submit button calls submit, and
     * the calendar listener feeds it the selected dates.
     */
    private val viewModel by viewModels<FertilityFinishLossViewModel>()

    /**
     * Read only inside the calendar factory, to choose the first day of the week.
     */
    @Inject
    lateinit var config: AppPreferences

    override fun getScreenName() = "FertilityFinishLossFragment"

    @Composable
    override fun ComposableContent() {
        FinishLossScreen()
    }

    @Composable
    private fun FinishLossScreen() {
        // collectAsState recomposes this function on every new state. The value is read once per
        // composition and dispatched below.
        val uiState = viewModel.state.collectAsState().value
        when (uiState) {
            is UiState.Error -> ErrorScreen(ErrorUtils.createErrorContent(LocalContext.current), onAction = { })
            // Empty and Loading both show the spinner, so a screen with no content yet looks the
            // same as one that is loading.
            UiState.Empty, UiState.Loading -> ProgressIndicator()
            is UiState.Success<*> -> {
                // Success carries an untyped payload, so the content type is matched here.
                // Payloads of any other type render nothing.
                when (val data = uiState.data) {
                    is LossDateContent -> Content(data.selection)
                    is SaveSuccessEvent -> requireActivity().finish()
                    is LossDateError -> {
                        // On a save error the form stays visible with the last selection, so the
                        // user can submit again without re-entering dates.
                        Content(data.selection)
                        // Keyed on the error object, so the toast shows once per new
                        // LossDateError, not on every recomposition. An equal error keeps the same
                        // key and does not show it again.
                        LaunchedEffect(data) {
                            Toast.makeText(
                                requireContext(),
                                NetworkUtils.getGeneralizedErrorMessage(requireContext()),
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    @Composable
    private fun Content(dateSelection: LossDateSelection) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The loss date from the selection is formatted into the title string resource.
            Text(
                modifier = Modifier.padding(start = dp12, top = dp14, end = dp12),
                text = stringResource(StringIds.finishLossTitle, dateSelection.lossDate),
                fontSize = sp4,
                color = titleTextColor,
            )
            Text(
                text = stringResource(StringIds.finishLossPrompt),
                modifier = Modifier.padding(horizontal = dp12, vertical = dp14),
                fontWeight = FontWeight.Medium,
            )
            TextWithLink()
            // Only the stored dates are passed in. The calendar applies them once, when its view
            // is created.
            Calendar(dateSelection.selectedPeriodDates)
            // Submit gives no direct result. Success, error or the finish event comes back as a
            // new state in FinishLossScreen.
            PrimaryButton(
                text = stringResource(StringIds.submitButton),
                modifier = Modifier
                    .padding(horizontal = dp12, vertical = dp20)
                    .fillMaxWidth(),
                onClick = { viewModel.submit() },
            )
        }
    }

    @Composable
    private fun TextWithLink() {
        val context = LocalContext.current
        val resources = LocalResources.current
        val style = BrandedTheme.oldTypography.bodyBase.default.toSpanStyle()
        // remember has no keys, so the string is built on the first composition with the style and
        // resources of that moment. A later theme or resource change is not picked up while this
        // stays composed.
        val annotatedString = remember {
            buildAnnotatedString {
                withStyle(style) {
                    append(resources.getString(StringIds.guideTextStart))
                }
                // The link style is copied with a larger font size, so the link differs from the
                // surrounding body text in both style and size.
                withStyle(AppTypography.linkStyle.copy(fontSize = sp6)) {
                    appendLink(
                        resources.getString(StringIds.guideLinkText),
                        "https://www.pregnancy-guides.example/guide/10545/what-happens-after-miscarriage/",
                    )
                }
                withStyle(style) { append(resources.getString(StringIds.guideTextEnd)) }
            }
        }
        // ClickableText reports the character offset of a tap. handleLinkClickAt matches it
        // against the link added by appendLink and opens that URL through UriUtils.
        ClickableText(
            modifier = Modifier.padding(horizontal = dp12),
            text = annotatedString,
            onClick = { offset ->
                annotatedString.handleLinkClickAt(
                    at = offset,
                    onClick = { url -> UriUtils.openUrl(context, url) },
                )
            },
        )
    }

    @Composable
    private fun Calendar(selectedDates: PersistentList<CalendarDay>) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.padding(start = dp12, top = dp20, end = dp12, bottom = dp9),
                text = stringResource(StringIds.calendarLabel),
                color = labelTextColor,
            )
            val density = LocalDensity.current
            // Starts at 0.dp, so the box has no minimum height until the calendar has been
            // measured.
            var calendarHeight by remember { mutableStateOf(0.dp) }
            // Animates changes to the minimum height. For example, moving from a five-row month to
            // a six-row month grows the box smoothly instead of jumping.
            val animatedHeight by animateDpAsState(
                targetValue = calendarHeight,
                label = "calendar-height",
            )
            // The host view is cast so it can serve as the parent for inflation. Passing false
            // below gives the view layout params without attaching it. The cast throws if the host
            // is not a ViewGroup.
            val viewGroup = LocalView.current as ViewGroup
            // The measured calendar height acts as a floor, so the box does not collapse below the
            // last laid-out month.
            Box(modifier = Modifier.heightIn(min = animatedHeight)) {
                AndroidView(
                    factory = {
                        val view = layoutInflater.inflate(LayoutIds.layoutId, viewGroup, false)
                        view.findViewById<OviaCalendarView>(ViewIds.viewId)
                            .apply {
                                // Reset calendar decorators
                                clearDecorators()
                                // These decorators are added after clearDecorators, so the view
                                // ends up with exactly these two regardless of what the layout set
                                // up.
                                addDecorator(ResourceDayDecorator(requireContext()))
                                addDecorator(NonTodayFontDecorator(requireContext()))
                                // Set calendar header color
                                setHeaderBackgroundColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        ColorIds.primaryColor,
                                    ),
                                )
                                setHeaderTextAppearance(StyleIds.titleStyle)
                                setWeekDayTextAppearance(StyleIds.bodyStyle)
                                setWeekDayBackgroundColor(ColorIds.accentColor)
                                setDateTextAppearance(StyleIds.baseStyle)
                                setLeftArrow(DrawableIds.backgroundDrawable)
                                setRightArrow(DrawableIds.iconDrawable)
                                // Multiple selection is set before the stored dates are applied
                                // below. The factory runs only once, so those dates come from the
                                // first composition. Later selection changes reach the view model
                                // through the listener; update only re-measures the height.
                                setMultipleSelectionMode()
                                // The view is reset to today before the week start and selections
                                // are applied, so the stored dates are set on a freshly reset
                                // calendar.
                                resetToToday()
                                // The stored preference integer is mapped through StartWeekOn to
                                // the calendar's day value.
                                setWeekStartDay(
                                    StartWeekOn.fromInt(
                                        config.startWeekOn,
                                    ).day,
                                )
                                // Clear selection
                                clearSelection()
                                // Setting selection
                                selectedDates.forEach { date ->
                                    setDateSelected(date, true)
                                }
                                // The listener's arguments are ignored. On each tap the view's
                                // whole current selection is sent to the view model, which keeps
                                // the view model in step with the view for both additions and
                                // removals.
                                setOnDateChangedListener { _, _, _ ->
                                    viewModel.setSelectedDates(this@apply.selectedDates)
                                }
                                // Follow the calendar's height once a new month is laid out
                                setOnMonthChangedListener { calendar, _ ->
                                    calendar.post {
                                        // The read is posted so it runs after the new month has
                                        // been laid out; reading immediately could return the
                                        // previous month's height. Pixels are then converted to dp
                                        // with the captured density.
                                        calendarHeight =
                                            with(density) { calendar.height.toDp() }
                                    }
                                }
                            }
                        view
                    },
                    update = {
                        with(it.findViewById<OviaCalendarView>(ViewIds.viewId)) {
                            // update runs whenever a state it reads changes. It re-reads the
                            // height after layout, so the box floor matches the calendar even
                            // without a month change.
                            post { calendarHeight = with(density) { height.toDp() } }
                        }
                    },
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The safe call means the title is only set while the fragment is attached to an activity.
        activity?.setTitle(StringIds.screenTitle)
    }

    companion object {
        /**
         * lossDate may be null. putString stores the null under the key, so a reader of "lossDate"
         * receives null instead of finding the key missing.
         */
        fun newInstance(lossDate: String?): FertilityFinishLossFragment {
            val fragment = FertilityFinishLossFragment()
            val args = Bundle()
            args.putString("lossDate", lossDate)
            fragment.arguments = args
            return fragment
        }
    }
}
