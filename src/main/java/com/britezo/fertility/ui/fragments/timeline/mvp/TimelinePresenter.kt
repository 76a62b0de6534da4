/*
 * Drives the fertility calendar screen. start and loadTimeline fetch the today-dashboard and
 * cycle-window responses and compare them with the copies held in FertilityPrefs. They save
 * whatever changed and hide the event view when anything was saved. The tap handlers read the
 * stored dashboard and fertility goal to pick an icon, strings, a color and a link for the view,
 * and log an analytics event each time. coroutineContext pairs the main dispatcher with one Job,
 * which onDestroy cancels.
 */
package com.britezo.fertility.ui.fragments.timeline.mvp

import app.analytics.Analytics
import apptentive.com.android.feedback.Apptentive
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.model.FertilityForecast
import com.britezo.fertility.model.trackdata.Dashboard
import com.britezo.fertility.services.network.FertilityRestService
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.data.utils.DispatcherProvider
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.network.AdInfoPresenter
import com.britezo.ovia.timeline.mvp.BaseTimelinePresenter
import com.britezo.ovia.timeline.util.InterstitialsController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import retrofit2.Response
import timber.log.Timber

class TimelinePresenter(
    private val view: TimelineCalendarView,
    interstitialsController: InterstitialsController,
    private val restService: FertilityRestService,
    private val configuration: FertilityPrefs,
    coroutineContextProvider: DispatcherProvider
) : BaseTimelinePresenter(view, restService, configuration, interstitialsController, coroutineContextProvider), TimelineDashboardView {

    /**
     * Parent of every coroutine started in coroutineContext. Once onDestroy cancels it, coroutines
     * launched in this context are cancelled at once, so the presenter cannot be reused after
     * destroy.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /**
     * Null, empty and "?" in any letter case count as no value. For example, "3" gives true and
     * "?" gives false.
     */
    private fun hasValue(value: String?): Boolean {
        return !value.isNullOrEmpty() && !value.equals("?", true)
    }

    /**
     * Returns true only when a fetch was started here. If ad info is already loaded, nothing is
     * fetched and refreshAds is not called. start() ignores the result.
     */
    private suspend fun loadAdInfo(): Boolean {
        val action: Boolean
        val isAdInfoLoaded = AdInfoPresenter.isAdInfoLoaded
        if (isAdInfoLoaded) {
            action = false
        } else {
            AdInfoPresenter.fetchData(FertilityApplication.getInstance().adLoaderRestService)
            FertilityApplication.getInstance().refreshAds()
            action = true
        }
        return action
    }

    private fun handleDashboardResponses(
        resProfile: Response<List<ResponseData>>,
        resFertility: Response<List<ResponseData>>
    ) {
        // The two responses are handled independently: an unsuccessful one leaves its stored value
        // untouched. Any exception, including get(0) on an empty body list, is logged and passed
        // to onNetworkError rather than thrown out of the coroutine.
        try {
            var hasChanges = false
            if (resProfile.isSuccessful) {
                // A missing body or null data becomes an empty list, so createFromResponse still
                // builds a Dashboard, which can replace the stored one.
                val data = resProfile.body()?.get(0)?.data?.toList() ?: emptyList()
                val dashboard = Dashboard.createFromResponse(data)
                if (configuration.dashboard != dashboard) {
                    // The dashboard animation flag is set only when the fertility score differs. A
                    // change in any other dashboard field saves the dashboard without requesting
                    // the animation.
                    if (configuration.dashboard.fertilityScore != dashboard.fertilityScore) {
                        configuration.isPlayDashboardAnimation = true
                    }
                    configuration.saveDashboard(dashboard)
                    hasChanges = true
                }
            }
            if (resFertility.isSuccessful) {
                val data = resFertility.body()?.get(0)?.data?.toList()
                // Unlike the profile branch, missing or empty forecast data leaves the stored
                // forecast in place instead of replacing it.
                if (!data.isNullOrEmpty()) {
                    val forecast = FertilityForecast(data)
                    if (configuration.fertilityForecast != forecast) {
                        configuration.fertilityForecast = forecast
                        hasChanges = true
                    }
                }
            }
            // hideEvent runs at most once per call, whichever of the two stored values changed.
            if (hasChanges) {
                view.hideEvent()
            }
        } catch (ex: Exception) {
            Timber.d("Exception handling dashboard and fertility forecast responses: $ex")
            onNetworkError(ex)
        }
    }

    override fun showTimelineProgress() {
        Analytics.logEvent("CycleDayBoxTapped")
        // The dashboard is read from prefs, so this shows whatever the last handled response
        // saved, not fresh network data.
        val dashboard = configuration.dashboard
        val cyclePhase = dashboard.cyclePhase?.trim()
        val cyclePhaseTitle = dashboard.cyclePhaseTitle
        val cyclePhaseDescription = dashboard.cyclePhaseDescription
        // A null phase returns here, after the analytics event has already been logged, so the
        // view shows nothing.
        val phase = cyclePhase ?: return
        val cyclePhaseIcon: Int
        val cyclePhaseColor: Int
        val cyclePhaseLearnMoreUrl: String
        // The branches test the trimmed phase case-insensitively in order, and the first substring
        // match wins. For example, "Late Luteal" fails the first three tests and gets the
        // powder-puff icon. Early and late luteal share a color and link, and any unmatched phase
        // falls to the menstrual branch.
        when {
            phase.contains("fertile", true) -> {
                cyclePhaseIcon = R.raw.ic_beyonce
                cyclePhaseColor = R.color.data_green
                cyclePhaseLearnMoreUrl = "https://www.oviahealth.com/guide/61/tracking-fertility-during-the-fertile-window"
            }
            phase.contains("proliferative", true) -> {
                cyclePhaseIcon = R.raw.ic_bubbles
                cyclePhaseColor = R.color.blueberry_blue
                cyclePhaseLearnMoreUrl = "https://www.oviahealth.com/guide/60/tracking-fertility-during-the-proliferative-phase"
            }
            phase.contains("early luteal", true) -> {
                cyclePhaseIcon = R.raw.ic_lutealladyheian
                cyclePhaseColor = R.color.data_blue_dark
                cyclePhaseLearnMoreUrl = "https://www.oviahealth.com/guide/62/tracking-fertility-during-the-luteal-phase"
            }
            phase.contains("late luteal", true) -> {
                cyclePhaseIcon = R.raw.ic_powderpuff
                cyclePhaseColor = R.color.data_blue_dark
                cyclePhaseLearnMoreUrl = "https://www.oviahealth.com/guide/62/tracking-fertility-during-the-luteal-phase"
            }
            else -> {
                cyclePhaseIcon = R.raw.ic_menstrualmadame
                cyclePhaseColor = R.color.data_pink_red_dark
                cyclePhaseLearnMoreUrl = "https://www.oviahealth.com/guide/59/tracking-fertility-during-the-menstrual-phase"
            }
        }

        view.showEvent(
            cyclePhaseIcon,
            cyclePhase,
            cyclePhaseTitle,
            cyclePhaseDescription,
            cyclePhaseColor,
            cyclePhaseLearnMoreUrl
        )
    }

    override fun hideTimelineProgress() {
        Analytics.logEvent("FWBXT")
        val daysUntilFertileWindow = configuration.dashboard.daysUntilFertile
        // Only whether a value exists selects the icon and info string. The count itself is not
        // passed, and both branches send zeros for the last two arguments.
        if (hasValue(daysUntilFertileWindow)) {
            view.showCalendarDay(
                R.raw.ic_window_day,
                R.string.days_until_fertile_window_title,
                R.string.days_until_fertile_window_info,
                0,
                0
            )
        } else {
            view.showCalendarDay(
                R.raw.ic_window_sunset,
                R.string.days_until_fertile_window_title,
                R.string.days_until_fertile_window_no_info,
                0,
                0
            )
        }
    }

    /**
     * Refreshes the dashboard after the base reload (the next response replaces the list). Unlike
     * start(), ad info is not requested here.
     */
    override fun loadTimeline() {
        super.loadTimeline()
        // The two requests run one after the other inside one block, and their responses are
        // handled together once both have returned.
        runNetworkRequest {
            val resDashboardProfile = restService.getTodayData()
            val resDashboardFertility = restService.getCycleWindowData()
            handleDashboardResponses(resDashboardProfile, resDashboardFertility)
        }
    }

    override fun start() {
        super.start()
        // Inside the block, the dashboard responses are handled first, then ad info and
        // interstitials are requested, and only then is the base loadTimeline called.
        // super.loadTimeline is used, so the dashboard is not fetched a second time through this
        // class's override.
        runNetworkRequest {
            val resDashboardProfile = restService.getTodayData()
            val resDashboardFertility = restService.getCycleWindowData()
            handleDashboardResponses(resDashboardProfile, resDashboardFertility)
            // The Boolean result is discarded, so whether a fetch started has no effect on the
            // next steps.
            loadAdInfo()
            loadInterstitialAds()
            super.loadTimeline()
        }
    }

    override fun onTimelineCleared() {
        view.clearCalendar()
    }

    override fun onNoData() {
        Analytics.logEvent("FertilityScoreBoxTapped")
        Apptentive.engage("FSBXT")
        // This card is the same whatever the stored dashboard holds. Only the analytics and
        // engagement events accompany it.
        view.showCalendarDay(
            R.raw.ic_jewel,
            R.string.fertility_score_title,
            R.string.fertility_score_info,
            0,
            0
        )
    }

    override fun onDestroy() {
        // Nothing else is released here. Only coroutines under job are stopped.
        job.cancel()
    }

    override fun handleLoadError(restError: RestError) {
        super.handleLoadError(restError)
    }

    override fun onRetry() {
        // The stored goal chooses the card: TTC goals get the pregnancy-test title and icon, and
        // other goals get the period title. In both branches, the presence of
        // daysUntilPregnancyTest picks the text, and for non-TTC goals it also picks the icon.
        val goal = FertilityGoal.parse(configuration.fertilityGoal)
        val isTTC = goal.isTtc
        val daysUntilPregnancyTest = configuration.dashboard.daysUntilPregnancyTest

        val title: Int
        val text: Int
        val icon: Int

        if (isTTC) {
            Analytics.logEvent("DUPTXT")
            title = R.string.days_until_pregnancy_test_title
            icon = R.raw.ic_pregnancy_test
            text = if (hasValue(daysUntilPregnancyTest)) {
                R.string.days_until_pregnancy_test_info
            } else {
                R.string.days_until_pregnancy_test_no_info
            }
        } else {
            Analytics.logEvent("DUPXT")
            title = R.string.days_until_period_title
            if (hasValue(daysUntilPregnancyTest)) {
                icon = R.raw.ic_crystal_ball
                text = R.string.days_until_period_info
            } else {
                icon = R.raw.ic_einstein
                text = R.string.days_until_period_no_info
            }
        }
        // Every branch above assigns all three values before this single view call, and the last
        // two arguments are zero as in the other cards.
        view.showCalendarDay(icon, title, text, 0, 0)
    }

    companion object
}
