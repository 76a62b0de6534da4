/*
 * Binds the timeline's dashboard row by putting Compose content into the row's ComposeViews. bind
 * copies the adapter's dashboard mode and the prefs' dashboard data into two Compose state fields.
 * When that data is valid and the settings are updated, bind sets content that reads those fields.
 * Menopause, birth control and postpartum each get one card; other modes get a three-page pager.
 * Page 0 of the pager stores its measured height in DashboardViewModel so the two forecast pages
 * can use the same height. A second ComposeView gets the log-period section only when the prefs
 * ask for it.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dordevan.branding.theme.pagerIndicatorBottomPadding
import com.dordevan.branding.theme.pagerIndicatorColor
import com.dordevan.branding.theme.pagerIndicatorFocusColor
import com.dordevan.branding.theme.pagerIndicatorSelectedColor
import com.dordevan.branding.theme.pagerIndicatorSelectedSize
import com.dordevan.branding.theme.pagerIndicatorSize
import com.dordevan.branding.theme.pagerSpacerSize
import com.dordevan.branding.theme.views.PagerIndicators
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.model.enums.DashboardMode
import com.britezo.fertility.ui.fragments.timeline.TimelineDashboardAdapter
import com.britezo.fertility.ui.fragments.timeline.mvp.TimelineView
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.timeline.ui.viewholders.TimelineItemViewHolder
import java.time.LocalDate
import com.britezo.ovia.theme.AppTheme
import kotlinx.collections.immutable.toPersistentList

/**
 * Takes the dashboard mode from timelineAdapter and the dashboard data and flags from config.
 * clickListener goes to every card that accepts one.
 */
class DashboardVH(
    view: View,
    private val timelineAdapter: TimelineDashboardAdapter,
    private val config: FertilityPrefs,
    private val presenter: TimelineView,
    private val clickListener: TimelineDashboardListener
) : TimelineItemViewHolder(view, presenter) {

    private val rootView: View = view
    /**
     * This is Compose state, so when bind reassigns it, content that was already set recomposes
     * with the new mode.
     */
    private var modeState by mutableStateOf(timelineAdapter.dashboardMode)

    /**
     * Works the same way as modeState, but for the prefs' dashboard data, which the cards read
     * while they compose.
     */
    private var dashboardState by mutableStateOf(config.dashboard)

    /**
     * Chooses either a single card or the pager from modeState. viewModel() defaults to the
     * ViewModel of the store owner found for this ComposeView, so the measured spacing survives
     * recompositions.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun renderDashboard(viewModel: DashboardViewModel = viewModel()) {

        // Menopause, birth control and postpartum show a single card; other modes use a three-page pager
        val pageCount = if (modeState == DashboardMode.MENOPAUSE ||
            modeState == DashboardMode.BIRTH_CONTROL ||
            modeState == DashboardMode.POSTPARTUM
        ) {
            // For example, BIRTH_CONTROL gives 1, and the when below then takes its else branch.
            // Any mode not listed gives 3.
            1
        } else {
            3
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            if (pageCount == 1) {
                // Parsed here because it sets both the ttc flag and which countdown the
                // birth-control card receives.
                val ttc = FertilityGoal.parse(config.fertilityGoal).isTtc
                // Only the three single-card modes can reach this when, so the else branch runs
                // only for BIRTH_CONTROL.
                when (modeState) {
                    DashboardMode.MENOPAUSE -> {
                        MenopauseDash(
                            CycleDayLabel(
                                dashboardState.cycleDay,
                                dashboardState.isPastProjectionWindow
                            ), clickListener
                        )
                    }

                    DashboardMode.POSTPARTUM -> {
                        // If deliveryLocalDate is null, today's date is passed instead.
                        PostpartumDash(
                            PostpartumTimeSpan(
                                config.userFirstName,
                                config.userAvatar,
                                dashboardState.postpartumByWeekLink,
                                config.deliveryLocalDate ?: LocalDate.now()
                            )
                        )
                    }

                    else -> {
                        // With ttc true, daysUntil is daysUntilPregnancyTest; with ttc false, it
                        // is daysUntilPeriod. The other fields come straight from dashboardState.
                        BirthControlDash(
                            BirthControlData(
                                ttc,
                                dashboardState.cycleDay,
                                if (ttc) dashboardState.daysUntilPregnancyTest else dashboardState.daysUntilPeriod,
                                dashboardState.isPastProjectionWindow,
                                dashboardState.isPeriodConfirmed,
                                clickListener
                            )
                        )
                    }
                }
            } else {
                // The page-count lambda returns the fixed 3 set above.
                val state = rememberPagerState(pageCount = { pageCount })
                // Remembered so the same requester lasts across recompositions. It is attached to
                // the spacer above the pager and passed to PagerIndicators.
                val fr = remember {
                    BringIntoViewRequester()
                }
                // One FocusRequester is shared by page 0's requester parameter, both forecast
                // pages and PagerIndicators.
                val focus = remember {
                    FocusRequester()
                }
                // Passed to renderPage so it can convert page 0's height from pixels to dp.
                val density = LocalDensity.current

                Spacer(
                    Modifier
                        .size(pagerSpacerSize)
                        .bringIntoViewRequester(fr)
                )
                // The pager renders each index from 0 to 2 lazily through renderPage.
                HorizontalPager(state) { index ->
                    renderPage(viewModel, density, focus, index)
                }
                // Receives the pager state, the focus and bring-into-view requesters, and the
                // theme's sizes and colors for the selected, normal and focused indicators.
                PagerIndicators(
                    pageCount,
                    state,
                    focus,
                    fr,
                    Modifier.padding(bottom = pagerIndicatorBottomPadding),
                    stringResource(R.string.dashboard_indicator_content_desc),
                    pagerIndicatorSelectedSize,
                    pagerIndicatorSelectedColor,
                    pagerIndicatorSize,
                    pagerIndicatorColor,
                    pagerIndicatorFocusColor
                )
            }
        }
    }

    /**
     * Draws one pager page; any index outside 0 to 2 draws nothing. The forecast pages read
     * v.spacing, which changes only when page 0 reports its size.
     */
    @Composable
    private fun renderPage(
        v: DashboardViewModel,
        density: Density,
        fr: FocusRequester,
        index: Int
    ) {
        // Both forecast pages take slices of this list, so it needs at least 14 entries. A shorter
        // list makes subList throw IndexOutOfBoundsException.
        val forecast = config.fertilityForecast.forecast
        when (index) {
            // The TTC flag is parsed again from the prefs each time page 0 composes.
            0 -> FertilityInfoDash(
                DashboardUiState(
                    FertilityGoal.parse(config.fertilityGoal).isTtc,
                    dashboardState,
                    clickListener
                ),
                // Forecast pages take the measured height of this page
                modifier = Modifier.onSizeChanged { size ->
                    with(density) {
                        // For example, a page 600 px high at density 2.0 gives 300 dp.
                        val newValue = size.height.toDp()
                        // Stored in the ViewModel so pages 1 and 2, which the pager composes
                        // separately, use the same height as page 0.
                        v.spacing = newValue
                    }
                },
                shouldPlayAnimation = config.isPlayDashboardAnimation,
                onAnimationFinished = { dismissForecast() },
                requester = fr
            )

            1 -> {
                // First week: entries 0 through 6, since the end index of subList is exclusive.
                FertilityForecastDash(
                    forecast.subList(0, 7).toPersistentList(),
                    Modifier
                        .height(v.spacing)
                        .focusRequester(fr)
                        .focusable(),
                    OviaApplication.getInstance().locale
                )
            }

            2 -> {
                // Second week: entries 7 through 13.
                FertilityForecastDash(
                    forecast.subList(7, 14).toPersistentList(),
                    Modifier
                        .height(v.spacing)
                        .focusRequester(fr)
                        .focusable(),
                    OviaApplication.getInstance().locale
                )
            }
        }
    }

    /**
     * Runs when page 0's animation finishes. Clearing the pref means later renders pass
     * shouldPlayAnimation as false.
     */
    private fun dismissForecast() {
        config.isPlayDashboardAnimation = false
    }

    @Composable
    private fun composeDashboard() {
        AppTheme {
            renderDashboard()
        }
    }

    @Composable
    private fun composeLogPeriod() {
        AppTheme {
            composeLogPeriodContent()
        }
    }

    /**
     * Kept separate from composeLogPeriod so that only this part runs inside AppTheme.
     */
    @Composable
    private fun composeLogPeriodContent() {
        // The list presenter's clearSelectedDate has the timeline open the period log.
        LogPeriodSection(presenter::clearSelectedDate)
    }

    /**
     * Refreshes both state fields before the content check. Content set on an earlier bind
     * therefore recomposes with the new values even when this bind sets no new content.
     */
    override fun bind(data: Any?) {
        super.bind(data)
        modeState = timelineAdapter.dashboardMode
        dashboardState = config.dashboard

        // Content is set only when the prefs' dashboard passes isValid and isSettingsUpdated is
        // true. Otherwise neither ComposeView gets content from this bind.
        if (dashboardState.isValid() && config.isSettingsUpdated) {
            // The row layout must contain a ComposeView with the id compose_view.
            val composeView = rootView.findViewById<ComposeView>(R.id.compose_view)
            // Calling setContent on each qualifying bind replaces any earlier content with a
            // lambda that reads this holder's current fields.
            composeView.setContent {
                composeDashboard()
            }
            // The log-period section needs both of the conditions above and, in addition,
            // isShowLogPeriod.
            if (config.isShowLogPeriod) {
                val logPeriodComposeView =
                    rootView.findViewById<ComposeView>(R.id.log_period_compose_view)
                logPeriodComposeView.setContent {
                    composeLogPeriod()
                }
            }
        }
    }
}
