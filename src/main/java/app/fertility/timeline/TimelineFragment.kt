/*
 * Builds the presenter, its interstitials controller and the list adapter together in
 * createPresenter, then answers the presenter's view callbacks by showing bottom sheets, logging
 * analytics events and starting other screens with built arguments. The adapter is refreshed
 * through hideEvent on each resume and after a status result, so createPresenter must run before
 * either of those. The activity title is rebuilt from the user's first name when the settings flag
 * is on at inflation, and after a status result when no past-data hand-off is pending. A companion
 * function maps launch extras to a MainRoute.
 */
package app.fertility.timeline

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.analytics.Analytics
import app.browser.WebViewFragment
import app.interstitial.TimelineFragmentFactory
import app.interstitial.TimelinePresenterFactory
import app.interstitial.TimelineViewFactory
import com.dordevan.calendar.fertility.ui.FertilityCalendarFragment
import com.dordevan.dlp.NewLogPageFragment
import com.dordevan.healthplan.HealthPlanFragment
import com.dordevan.logperiod.ui.LogPeriodFragment
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.fertility.ui.fragments.timeline.TimelineDashboardAdapter
import com.britezo.fertility.ui.fragments.timeline.mvp.TimelineCalendarView
import com.britezo.fertility.ui.fragments.timeline.mvp.TimelineDashboardView
import com.britezo.ovia.timeline.mvp.TimelineView
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.utils.ProgressContentController
import com.britezo.ovia.utils.ViewPastDataHelper
import interstitials.TimelineInterstitials
import navigation.MainRoute
import com.squareup.phrase.Phrase
import text.calendarToLocalDate
import java.util.Calendar
import javax.inject.Inject

class TimelineFragment : HiltFragment(), TimelineCalendarView {

    @Inject
    lateinit var presenterFactory: TimelinePresenterFactory

    @Inject
    lateinit var itemPresenterFactory: TimelineViewFactory

    @Inject
    lateinit var adapterFactory: TimelineFragmentFactory

    @Inject
    lateinit var interstitialsControllerFactory: TimelineInterstitials.Factory

    @Inject
    lateinit var configuration: FertilityPrefs

    @Inject
    lateinit var viewPastDataHelper: ViewPastDataHelper

    /**
     * Set together with adapter in createPresenter, and the adapter's info view wraps this same
     * presenter instance.
     */
    private lateinit var presenter: TimelineDashboardView
    private lateinit var adapter: TimelineDashboardAdapter
    private lateinit var progressContent: ProgressContentController
    private var pendingPastData = false

    override fun showCalendarDay(
        rawIconId: Int,
        titleResId: Int,
        descriptionId: Int,
        topicTitle: Int,
        colorResId: Int
    ) {
        if (!canShowDialog()) return

        // A topic id of 0 or less means no topic, so topicTitle = 0 yields a null topic instead of
        // a getString(0) lookup, which would throw Resources.NotFoundException.
        val topicString = if (topicTitle > 0) getString(topicTitle) else null

        // Attached to this fragment's child manager, while showEvent uses the activity's manager
        // under the same tag.
        InfoBottomSheet.newInstance(
            getString(titleResId),
            getString(descriptionId),
            topicString,
            rawIconId,
            null
        )
            .show(childFragmentManager, "FertilityInfoBottomSheet")
    }

    override val timelineAdapter: TimelineDashboardAdapter
        get() = adapter

    override fun markItemRead(timeline: TimelineUiModel) {
    }

    override fun bindTicker(ticker: TextView?, dataItem: TimelineUiModel?) {
        // A null ticker does nothing, and a null item or null dateShortLabel sets the ticker's
        // text to null.
        ticker?.text = dataItem?.dateShortLabel
    }

    override val deepLinkIntent: Intent
        get() = BaseFragmentHolderActivity.createIntent(
            activity,
            "DoctorProviderFragment"
        )

    override fun onDateChanged(date: Calendar) {
        // The date is passed as epoch milliseconds. The cast expects a MainActivity host and
        // throws for any other host or a missing one.
        val args = FertilityCalendarFragment.createArgs(date.timeInMillis)
        (activity as MainActivity).navigateTo("FertilityCalendarFragment", args)
    }

    override fun clearCalendar() {
        Analytics.logEvent("LAMSTapped")
        val intent = WebViewFragment.FACTORY.createIntentForUrl(
            requireContext(),
            "https://www.app.example/blog/fertility-cycle-tracker/menopause-symptoms"
        )
        requireContext().startActivity(intent)
    }

    /**
     * Whatever its name suggests, this method only logs a tap and opens LogPeriodFragment with the
     * source "home".
     */
    override fun onDismiss2() {
        Analytics.logEvent("BulkEditHomeTapped")
        val args = LogPeriodFragment.withSource("home")
        BaseFragmentHolderActivity.launchWithArguments(
            activity,
            "LogPeriodFragment",
            args
        )
    }

    override fun onTimeSet(dataPid: Int, date: Calendar) {
        // The second argument keeps its default value
        val args = NewLogPageFragment.createArgs(
            date.calendarToLocalDate(),
            dataPid = dataPid,
        )
        BaseFragmentHolderActivity.launchWithArguments(
            activity,
            "NewLogPageFragment",
            args
        )
    }

    override fun createPresenter(): TimelineView {
        // The controller is created first because the presenter factory takes it as an argument.
        interstitialsController = interstitialsControllerFactory.create(this)
        presenter = presenterFactory.create(this, interstitialsController)

        val itemPresenter = itemPresenterFactory.create(this)
        // The info view wraps the presenter built just above, so item info events reach that same
        // instance.
        adapter = adapterFactory.create(
            TimelineInfoPresenterView(presenter),
            itemPresenter
        )

        return presenter
    }

    override fun onLoadComplete() {
        // Opens the health plan screen with the injected prefs and "deeplink" as its source
        // string.
        startActivity(
            HealthPlanFragment.createIntent(
                requireActivity(),
                configuration,
                "deeplink"
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view. The title is
        // set here only when isSettingsUpdated is true.
        return inflater.inflate(R.layout.fragment_fertility_timeline, container, false).also {
            if (configuration.isSettingsUpdated) {
                updateTitle()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the adapter on every resume. If createPresenter has not run yet, the lateinit
        // adapter throws UninitializedPropertyAccessException.
        hideEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds progress/content switching to the container inside the inflated view, so the
        // controller exists only from this point on.
        progressContent = ProgressContentController(activity, view, R.id.timeline_layout_container)
    }

    override fun onPullRefresh() {
    }

    override fun showEvent(
        rawIconId: Int,
        phase: String,
        title: String,
        description: String,
        colorResId: Int,
        linkUrl: String
    ) {
        if (!canShowDialog()) return

        InfoBottomSheet.newInstance(phase, description, title, rawIconId, linkUrl)
            .show(requireActivity().supportFragmentManager, "FertilityInfoBottomSheet")
    }

    override fun hideEvent() {
        // Only asks the adapter to refresh; onResume and onStatusReceived both depend on this.
        adapter.requestRefresh()
    }

    override fun onStatusReceived(status: Int, data: Intent) {
        super.onStatusReceived(status, data)
        // When pendingPastData is set, control passes to ViewPastDataHelper, and neither the title
        // nor the list is refreshed here.
        if (pendingPastData) {
            viewPastDataHelper.startHomeAndCalendar(requireActivity())
        } else {
            updateTitle()
            hideEvent()
        }
    }

    private fun updateTitle() {
        // Phrase needs a {user_name} key in the string resource, and put throws for any key the
        // pattern lacks, so the key and the resource must change together.
        val sequence: CharSequence = Phrase
            .from(resources, R.string.timeline_possesive)
            .put("user_name", configuration.userFirstName)
            .format()

        requireActivity().title = sequence
    }

    companion object {

        /**
         * Bundle.getInt returns 0 for a missing key, so the containsKey guard is what keeps an
         * absent entry point null rather than 0.
         */
        fun fromBundle(bundle: Bundle?): MainRoute {
            // With a null bundle every value here is null; a bundle that lacks "arg_entry_point"
            // (the provider contact's) gives no entry point either.
            val entryPoint = bundle?.takeIf { it.containsKey("arg_entry_point") }?.getInt("arg_entry_point")
            val inviteToken = bundle?.getString("invite_token")
            val providerEmail = bundle?.getString("provider_email")
            val providerPhone = bundle?.getString("provider_phone")
            // The arguments are positional in the order entry point, phone, email, token, which
            // differs from the read order. For example, a bundle holding only invite_token = "abc"
            // gives FertilityTimeline(null, null, null, "abc").
            return MainRoute.FertilityTimeline(
                entryPoint,
                providerPhone,
                providerEmail,
                inviteToken
            )
        }
    }
}
