/*
 * Shows the fertility timeline list plus a floating action button menu, and acts as the
 * TimelineView that the presenter calls to open screens, info sheets and logs. createPresenter
 * builds both the presenter and the adapter from injected factories, and createAdapter only hands
 * back that adapter, so createPresenter must run first or the lateinit adapter read throws. The
 * FAB menu is rebuilt in onViewCreated and after a non-past-data flow result. The past-data action
 * sets isPastDataPending, so the next onFlowResult passes control to viewPastDataHelper instead of
 * refreshing the title, list and menu.
 */
package com.britezo.fertility.ui.fragments.timeline

import app.analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.TaskStackBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dordevan.dlp.NewLogPageFragment
import com.dordevan.healthplan.HealthPlanFragment
import com.britezo.fertility.R
import com.britezo.fertility.application.Configuration
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.fertility.ui.fragments.calendar.FertilityCalendarFragment
import com.britezo.fertility.ui.fragments.timeline.mvp.TimelinePresenterBase
import com.britezo.fertility.ui.fragments.timeline.mvp.TimelineView
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.timeline.mvp.TimelineBasePresenter
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.utils.FullStateToggle
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.ui.view.fab.actions.FabAction
import com.britezo.ovia.ui.view.fab.actions.FabActionsView
import com.britezo.ovia.utils.ViewPastDataHelper
import com.britezo.ovia.utils.error.ErrorUtils
import dagger.hilt.android.AndroidEntryPoint
import dates.DateFormatter
import factories.TimelineFactories
import interstitials.TimelineInterstitials
import java.util.Calendar
import javax.inject.Inject
import text.TextTemplate
import web.WebHealthFragment

@AndroidEntryPoint
class FertilityTimelineFragment : TimelineBaseFragment(), TimelineView {
    /**
     * Set true only by the second loadPastData callback, just before settings work is scheduled.
     * onFlowResult and the failure callback set it back to false.
     */
    private var isPastDataPending = false

    @Inject
    lateinit var presenterFactory: TimelineFactories.PresenterFactory

    @Inject
    lateinit var itemPresenterFactory: TimelineFactories.ItemPresenterFactory

    @Inject
    lateinit var adapterFactory: TimelineFactories.AdapterFactory

    @Inject
    lateinit var interstitialsControllerFactory: TimelineInterstitials.InterstitialsControllerFactory

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var viewPastDataHelper: ViewPastDataHelper

    /**
     * Assigned in createPresenter, together with adapter, which is built from the same factory
     * chain.
     */
    private lateinit var presenter: TimelinePresenterBase
    private lateinit var adapter: TimelineAdapter
    /**
     * Assigned only when addFabActions finds main_container. onDestroyView and clearFabActions
     * read it without an isInitialized check, so they rely on at least one successful build.
     */
    private lateinit var fabActions: FabActionsView
    /**
     * Created in onViewCreated. The past-data callbacks flip it between PROGRESS and CONTENT.
     */
    private lateinit var fullStateToggle: FullStateToggle

    override fun createPresenter(): TimelineBasePresenter {
        // The interstitials controller is registered on the base class before the presenter is
        // built.
        val interstitialsController = interstitialsControllerFactory.create(this)
        setInterstitialsController(interstitialsController)

        // Inside also, the new presenter is wrapped in a PresenterHolder and paired with an item
        // presenter, so the adapter and this field share the same presenter instance.
        presenter = presenterFactory.create(this, timelineSource).also {
            itemPresenterFactory.create(this).let { itemPresenter ->
                val presenterHolder = PresenterHolder(it)
                adapter = adapterFactory.create(presenterHolder, itemPresenter)
            }
        }
        return presenter
    }

    override fun onLoadingFinished() {
    }
    /**
     * Returns the instance made in createPresenter. It creates no new adapter.
     */
    override fun createAdapter(): TimelineAdapter {
        return adapter
    }

    /**
     * Opens the fragment-holder activity on the screen registered as "DoctorProviderFragment".
     */
    override val launchIntent: Intent
        get() = BaseFragmentHolderActivity.createIntent(
            activity,
            "DoctorProviderFragment"
        )

    override fun showFertilityInfo(
        rawIconId: Int,
        phase: String,
        title: String,
        description: String,
        colorResId: Int,
        linkUrl: String
    ) {
        // A detached fragment has no activity, and requireActivity would throw, so the request is
        // dropped silently.
        if (!isAttached) {
            return
        }
        // Shown on the activity's fragment manager, unlike showTopicInfo, which uses the child
        // manager. Arguments go in the order phase, description, title.
        FertilityInfoSheets.newInstance(
            phase, description, title,
            rawIconId, linkUrl
        ).show(requireActivity().supportFragmentManager, "FertilityInfoBottomSheet")
    }

    override fun showTopicInfo(
        rawIconId: Int,
        titleResId: Int,
        descriptionId: Int,
        topicTitle: Int,
        colorResId: Int
    ) {
        if (!isAttached) {
            return
        }
        // A resource id of zero or below means no topic, so 0 gives a null topic instead of a
        // getString failure.
        val topic = if (topicTitle > 0) getString(topicTitle) else null
        // Titles and descriptions arrive as resource ids and are resolved here. No link is passed.
        FertilityInfoSheets.newInstance(
            getString(titleResId), getString(descriptionId), topic,
            rawIconId, null
        ).show(this.childFragmentManager, "FertilityInfoBottomSheet")
    }

    /**
     * Called from onResume, onFlowResult and the presenter.
     */
    override fun refreshAdapter() {
        adapter.refresh()
    }

    override fun onTimelineUpdated(timeline: TimelineUiModel) {}

    override fun openHealthPlan() {
        startActivity(
            HealthPlanFragment.createIntent(
                requireActivity(),
                configuration,
                "deeplink"
            )
        )
    }

    override fun openCalendar(date: Calendar) {
        // The cast assumes the host is MainActivity. Any other host throws ClassCastException.
        val fragment = FertilityCalendarFragment.newInstance(date)
        (activity as MainActivity).showFragment(fragment, "CalendarFragment")
    }

    override fun clearFabActions() {
        fabActions.removeViews()
    }

    override fun openMenopauseArticle() {
        Analytics.logEvent("LAMSTapped")
        val intent = WebHealthFragment.newIntent(
            requireContext(),
            "https://www.cycle-app.example/blog/fertility-cycle-tracker/menopause-symptoms"
        )
        requireContext().startActivity(intent)
    }

    override fun onFlowResult(status: Int, data: Intent) {
        super.onFlowResult(status, data)
        // After the past-data flow, the flag is consumed first so a later result takes the normal
        // path, then the helper takes over. Any other result refreshes the title, list and FAB
        // menu.
        if (isPastDataPending) {
            isPastDataPending = false
            viewPastDataHelper.onPastDataSaved(requireActivity())
        } else {
            updateTitle()
            refreshAdapter()
            addFabActions()
        }
    }

    override fun openNewLog(dataPid: Int, date: Calendar) {
        // The date goes through DateFormatter into the bundle next to dataPid.
        val bundle = NewLogPageFragment.createBundle(
            DateFormatter.format(date),
            dataPid = dataPid
        )
        BaseFragmentHolderActivity.startFragmentWithArgs(activity, "NewLogPageFragment", bundle)
    }

    override fun bindTicker(ticker: TextView?, dataItem: TimelineUiModel?) {
        // A null ticker does nothing. A null dataItem clears the ticker text.
        ticker?.text = dataItem?.displayText()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_fertility_timeline,
            container,
            false
        )
        // The activity title is set only when configuration allows it. onFlowResult sets it
        // unconditionally.
        if (configuration.shouldShowTitle()) {
            updateTitle()
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The FAB views are built into the activity's coordinator, not this fragment's view, so
        // they are removed here or they would outlive the view.
        fabActions.removeViews()
    }

    override fun onResume() {
        super.onResume()
        refreshAdapter()
    }

    private fun updateTitle() {
        // The user's name fills the "user_name" placeholder of the string template.
        val title = TextTemplate.from(resources, R.string.calendar_of_user_name)
            .put("user_name", configuration.userName)
            .format()
        requireActivity().title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu is built before fullStateToggle exists. Its click handlers read the toggle only
        // later, when the user taps.
        addFabActions()
        fullStateToggle = FullStateToggle(activity, view, R.id.main_container)
    }

    /*
           Private
         */
    private fun addFabActions() {
        val mainActivity = requireActivity()
        val builder = FabActionsView.Builder(mainActivity)

        // Past data is offered only when pregnancy data exists. Reporting a pregnancy is offered
        // only when the goal equals TRYING_TO_CONCEIVE's value.
        if (configuration.hasPregnancyData()) {
            builder.addAction(FabAction(getString(R.string.fab_view_past_data), R.drawable.ic_pregnancy))
        }

        if (configuration.fertilityGoal == FertilityGoal.TRYING_TO_CONCEIVE.value) {
            builder.addAction(
                FabAction(
                    getString(R.string.fab_report_pregnancy),
                    R.drawable.ic_baby_plus
                )
            )
        }
        // The update-goal and symptoms actions are always present, so the menu has two to four
        // actions.
        builder.addAction(
            FabAction(
                getString(R.string.fab_update_goal),
                R.drawable.ic_fertility_fab
            )
        )
            .addAction(FabAction(getString(R.string.fab_symptoms_details), R.drawable.ic_add))
            .setAnchorId(R.id.timeline_view)
            .setActionClickListener { fab: FloatingActionButton, tag: String -> onFabActionSelected(fab, tag) }
            .setToggleListener { fab: FloatingActionButton, toggled: Boolean -> onFabToggled(fab, toggled) }

        val coordinatorLayout = requireActivity().findViewById<CoordinatorLayout>(R.id.main_container)
        // Without main_container, no menu is built and any previous one stays.
        if (coordinatorLayout != null) {
            // The old menu is removed before it is replaced, so repeated calls from onFlowResult
            // don't stack duplicate buttons.
            if (::fabActions.isInitialized) {
                fabActions.removeViews()
            }
            fabActions = builder.build(coordinatorLayout)
            // The screen reader reaches the main FAB before the timeline view.
            fabActions.mainFab.accessibilityTraversalBefore = R.id.timeline_view
        }
    }

    private fun onFabActionSelected(fab: FloatingActionButton, tag: String) {
        processFabActionClick(tag)
    }

    private fun onFabToggled(fab: FloatingActionButton, toggled: Boolean) {
        if (toggled) {
            Analytics.logEvent("TimelinePlusTapped")
        }
    }

    private fun processFabActionClick(tag: String) {
        // The tag is compared with the same label strings used in addFabActions, so a label and
        // its handler change together. A tag matching none does nothing.
        if (tag == getString(R.string.fab_symptoms_details)) {
            Analytics.logEventWithProperty(
                "PlusButtonHealthTrackingTapped",
                "source",
                "homescreen"
            )
            startActivity(BaseFragmentHolderActivity.createIntent(activity, "NewLogPageFragment"))
        } else if (tag == getString(R.string.fab_update_goal)) {
            Analytics.logEventWithProperty(
                "PlusButtonUpdateGoalTapped",
                "source",
                "homescreen"
            )
            // Two activities are started as one stack, so Back from the profile screen lands on
            // MainActivity showing MoreFragment.
            TaskStackBuilder.create(requireActivity())
                .addNextIntent(
                    MainActivity.createIntent(
                        activity,
                        "MoreFragment"
                    )
                )
                .addNextIntent(
                    BaseFragmentHolderActivity.createIntent(activity, "ProfileFragment")
                )
                .startActivities()
        } else if (tag == getString(R.string.fab_report_pregnancy)) {
            Analytics.logEventWithProperty(
                "PlusButtonReportPregnancyTapped",
                "source",
                "homescreen"
            )
            BaseFragmentHolderActivity.startFragment(requireContext(), "ReportPregnancyFragment")
        } else if (tag == getString(R.string.fab_view_past_data)) {
            Analytics.logEventWithProperty(
                "PlusButtonViewPregnancyDataTapped",
                "source",
                "homescreen"
            )
            // In order, the callbacks show progress, then mark the result pending and schedule
            // settings work, then clear the flag, restore content and show an error dialog.
            viewPastDataHelper.loadPastData(
                requireActivity(),
                {
                    fullStateToggle.state =
                        ProgressShowToggle.State.PROGRESS
                },
                {
                    isPastDataPending = true
                    BaseSettingsWorker.scheduleWork(requireContext())
                },
                {
                    isPastDataPending = false
                    fullStateToggle.state =
                        ProgressShowToggle.State.CONTENT
                    ErrorUtils.showErrorDialog(this.context, parentFragmentManager)
                }
            )
        }
    }
}
