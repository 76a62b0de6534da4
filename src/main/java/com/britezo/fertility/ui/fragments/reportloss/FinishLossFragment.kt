/*
 * Shows the final step of reporting a loss as a Compose screen driven by a fragment-scoped view
 * model. FinishLossScreen collects the view model's uiState and picks what to draw: an error
 * screen, a progress indicator, or the form built by Content. The form shows a header with the
 * loss date, explanatory text with a tappable link, a calendar for picking days, and a continue
 * button. Each calendar selection change sends the calendar's full selected set to the view model
 * through addDates. The continue button calls submit, and a later LossFinished state closes the
 * hosting activity.
 */
package com.britezo.fertility.ui.fragments.reportloss

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.BrandingTheme
import com.dordevan.branding.theme.appendLink
import com.dordevan.branding.theme.getURLForOffset
import com.dordevan.branding.theme.headerFontSize
import com.dordevan.branding.theme.linkFontSize
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.screenPadding
import com.dordevan.branding.theme.sectionSpacing
import com.dordevan.branding.theme.textColorPrimary
import com.dordevan.branding.theme.textColorSecondary
import com.dordevan.branding.theme.textSpacing
import com.dordevan.branding.theme.titleSpacing
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.calendar.OviaCalendarView
import com.britezo.fertility.R
import com.britezo.fertility.application.AppConfiguration
import com.britezo.fertility.ui.fragments.CalendarDayDecorator
import com.britezo.fertility.ui.fragments.SelectedDayDecorator
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.model.enums.StartWeekOn
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.utils.openUrl
import com.britezo.ovia.viewmodel.ProfileViewState
import com.prolificinteractive.materialcalendarview.CalendarDay
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList

/**
 * Fragment to finish the reporting of a loss.
 */
@AndroidEntryPoint
class FinishLossFragment : ComposeFragment() {

    /**
     * Factory that puts the given loss date, which may be null, into the arguments bundle under
     * the "lossDate" key.
     */
    companion object {
        fun newInstance(lossDate: String?): FinishLossFragment {
            return FinishLossFragment().also {
                it.arguments = Bundle().apply {
                    putString("lossDate", lossDate)
                }
            }
        }
    }

    /**
     * Field-injected by Hilt once the fragment is attached. Only the calendar factory reads it,
     * for startWeekOn, so it is set before any composition uses it.
     */
    @Inject
    lateinit var config: AppConfiguration

    /**
     * Scoped to this fragment, so the state survives recomposition and configuration changes while
     * the fragment exists.
     */
    private val viewModel: FinishLossViewModel by viewModels()

    override fun getScreenName(): String = "FinishLossFragment"

    @Composable
    override fun ComposableContent() {
        FinishLossScreen()
    }

    @Composable
    private fun FinishLossScreen() {
        // collectAsState makes this composable recompose on every uiState emission. Reading .value
        // here means each state change re-runs the whole when block below.
        val uiState = viewModel.uiState.collectAsState().value
        when (uiState) {
            is ProfileViewState.ErrorState -> {
                // The retry callback is an empty lambda, so the error screen offers no way back
                // into loading from here.
                ErrorScreen(ErrorUtils.getGeneralizedErrorMessage(LocalContext.current)) {}
            }

            ProfileViewState.LoadingState -> {
                ProgressIndicator()
            }

            is ProfileViewState.Loaded<*> -> {
                // Loaded wraps an untyped payload, so its data is matched again by type. Any
                // payload type not listed falls through to the empty else and draws nothing.
                when (val action = uiState.data) {
                    is PeriodDaysState -> {
                        Content(action.model)
                    }

                    is LossFinished -> {
                        // Called from composition, so it runs as soon as a composition sees
                        // LossFinished. The activity then closes instead of showing a completion
                        // screen.
                        requireActivity().finish()
                    }

                    is NewProviderView -> {
                        // The form stays visible under the error toast, so the user keeps the
                        // selection and can press continue again.
                        Content(action.model)
                        // Shown from composition, so a recomposition while the state stays
                        // NewProviderView shows it again.
                        Toast.makeText(
                            requireContext(),
                            NetworkUtils.getGeneralizedErrorMessage(requireContext()),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    @Composable
    private fun Content(model: PeriodDayModel) {
        // The column scrolls vertically because the header, text, calendar and button together can
        // be taller than the screen.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
        ) {
            // The loss date is formatted into the header string resource. A null date is passed to
            // the format as it is.
            Text(
                text = stringResource(R.string.report_period_lost_header,
                    model.lossDate),
                color = textColorPrimary,
                fontSize = headerFontSize,
                modifier = Modifier.padding(
                    start = screenPadding,
                    top = textSpacing,
                    end = screenPadding,
                ),
            )

            Text(
                text = stringResource(id = R.string.report_period_lost_description),
                modifier = Modifier.padding(
                    horizontal = screenPadding,
                    vertical = textSpacing,
                ),
                fontWeight = FontWeight.Bold,
            )

            // The link text sits between the description and the calendar.
            TextWithLink()

            Calendar(model.selectedDates)

            // The continue button only calls submit. The day selections have already reached the
            // view model through addDates on each calendar change.
            PrimaryButton(
                text = stringResource(id = R.string.general_continue),
                modifier = Modifier
                    .padding(
                        horizontal = screenPadding,
                        vertical = sectionSpacing,
                    )
                    .fillMaxWidth(),
                onClick = {
                    viewModel.submit()
                },
            )
        }
    }

    @Composable
    private fun TextWithLink() {
        val context = LocalContext.current
        val textColor = BrandingTheme.current.typography.spans.body
        // remember has no keys, so the annotated string is built once while this composable stays
        // in composition. A later change to the context or the body span style does not rebuild
        // it.
        val textWithLink = remember {
            buildAnnotatedString {
                withStyle(textColor)
                {
                    append(context.resources.getString(R.string.report_period_lost_further_details_prefix))
                }
                // Only the middle segment gets the link style and the URL annotation. The prefix
                // and postfix keep the body colour, so only taps on the middle text match a link.
                withStyle(AppTypography.linkStyle.copy(
                    fontSize = linkFontSize,
                )
                ) {
                    appendLink(
                        context.resources.getString(R.string.report_period_lost_further_details_link_text),
                        "https://www.health-guide.example/guide/10545/what-happens-after-miscarriage/"
                    )
                }
                withStyle(textColor)
                {
                    append(context.resources.getString(R.string.report_period_lost_further_details_postfix))
                }
            }
        }

        // onClick receives the character offset that was tapped. getURLForOffset looks up the link
        // annotation at that offset and passes its URL to openUrl.
        ClickableText(
            text = textWithLink,
            modifier = Modifier.padding(
                horizontal = screenPadding,
            ),
            onClick = { offset ->
                textWithLink.getURLForOffset(offset = offset) { link ->
                    openUrl(context, link)
                }
            }
        )
    }

    @Composable
    private fun Calendar(selectedPeriodDates: ImmutableList<CalendarDay>) {
        Column {
            Text(
                text = stringResource(id = R.string.report_period_select_days_period_lost),
                color = textColorSecondary,
                modifier = Modifier
                    .padding(
                        start = screenPadding,
                        top = sectionSpacing,
                        end = screenPadding,
                        bottom = titleSpacing,
                    ),
            )

            val density = LocalDensity.current
            // The height starts at 0.dp and is only raised once the calendar has been measured.
            // Until then the Box has no minimum height and takes the calendar's own wrapped size.
            var heightState by remember {
                mutableStateOf(0.dp)
            }
            // Animates each new target height, so the box grows or shrinks smoothly when a month
            // change alters the number of week rows.
            val height = animateDpAsState(
                targetValue = heightState,
                label = "calendar-height",
            )

            // The host view is passed as the parent to inflate so the layout's root parameters are
            // resolved. attachToRoot is false because AndroidView adds the returned view itself.
            val viewGroup = LocalView.current as ViewGroup
            Box(
                modifier = Modifier.heightIn(min = height.value)
            ) {
                // The factory runs once when the view is created. Everything set up inside it,
                // including the pre-selected dates and the listeners, is not re-applied on later
                // recompositions.
                AndroidView(
                    factory = {
                        val view =
                            layoutInflater.inflate(R.layout.calendar_view, viewGroup, /*attachToRoot*/ false)

                        view.findViewById<OviaCalendarView>(R.id.calendar_view).apply {
                            // initialize runs before any decorator or style setter, and applyTheme
                            // and applyStyles run after all the setters. The setter values are
                            // therefore in place when the theme and styles are applied.
                            initialize()

                            addDecorator(CalendarDayDecorator(requireContext()))
                            addDecorator(SelectedDayDecorator(requireContext()))

                            setHeaderBackgroundColor(
                                ContextCompat.getColor(
                                    requireContext(), R.color.calendar_header_background_color
                                )
                            )
                            setHeaderTextAppearance(R.style.CalendarHeaderText)
                            setWeekDayTextAppearance(R.style.CalendarWeekDaysText)
                            setWeekDayBackgroundColor(R.color.calendar_week_days_background_color)
                            setDateTextAppearance(R.style.CalendarDateText)

                            setLeftArrow(R.drawable.left_white_arrow_selector)
                            setRightArrow(R.drawable.right_white_arrow_selector)

                            applyTheme()
                            applyStyles()

                            // config.startWeekOn is converted to a day through StartWeekOn.fromInt
                            // before being passed to the calendar.
                            setWeekStartDay(
                                StartWeekOn.fromInt(config.startWeekOn).day
                            )

                            // The calendar is refreshed after the week start and styles change.
                            // The saved dates are selected only after that.
                            refresh()

                            // Marks every date from the model as selected. This restores an
                            // earlier selection when the view is created.
                            for (date in selectedPeriodDates) {
                                setDaySelected(date, true)
                            }

                            // Every date change sends the calendar's whole current selection, not
                            // only the changed day. The view model therefore always receives the
                            // full set.
                            setOnDateChangedListener { _, _, _ ->
                                viewModel.addDates(selectedDates)
                            }

                            // A new month can have a different number of week rows, so the height
                            // is read again on each month change.
                            setOnMonthChangedListener { widget, _ ->
                                widget.post {
                                    // Converts pixels to dp using the screen density. For example,
                                    // 960 px at density 3.0 gives 320.dp, which becomes the new
                                    // animation target.
                                    heightState = with(density) { widget.height.toDp() }
                                }
                            }
                        }
                        view
                    },
                    // Keep the animated height in sync with the calendar's measured height
                    update = {
                        val calendarView = it.findViewById<OviaCalendarView>(R.id.calendar_view)
                        calendarView.post {
                            // Posted for the same reason as in the month listener, so the height
                            // is read after layout has measured the calendar.
                            heightState = with(density) { calendarView.height.toDp() }
                        }
                    },
                )
            }
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        // Sets the hosting activity's title when the view is created. If the fragment is not
        // attached, activity is null and the call is skipped.
        activity?.setTitle(R.string.title_report_period_lost)
    }
}
