/*
 * A fragment that shows a pregnancy timeline. It builds its presenter, item view model and adapter
 * through injected factories, then answers the presenter's view callbacks, mostly by launching
 * activities or showing baby-size dialogs. The view callbacks that touch adapter or presenter
 * assume createPresenter has already assigned those lateinit fields. A filter arrives three ways:
 * from the arguments when the presenter is created, from a filter screen whose OK result goes back
 * to the base presenter, and from an activity-scoped shared view model whose filter actions
 * trigger a refresh. startPregDate, read from the configuration store, anchors the ticker text and
 * the week counts.
 */
package com.dordevan.pregnancy.ui.fragment.timeline

import app.analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dordevan.dlp.NewLogPageFragment
import com.dordevan.doctorappointment.data.model.Appointment
import com.dordevan.doctorappointment.ui.AppointmentActivity
import com.dordevan.healthplan.HealthPlanFragment
import com.dordevan.pregnancy.model.TimelineHeader
import com.dordevan.pregnancy.ui.activity.AddEntryDelegateActivity
import com.dordevan.pregnancy.ui.fragment.BabySizeDialogFragment
import com.dordevan.pregnancy.ui.fragment.timeline.mvp.PregnancyTimelineView
import com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelineMainView
import com.dordevan.pregnancybyweek.ui.InTheWombViewerActivity
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.data.model.timeline.BackendFields
import com.britezo.ovia.data.utils.TimelineDateFormatter
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.timeline.mvp.TimelineView
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.timeline.util.InterstitialsController
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.OviaImageViewActivity
import com.britezo.ovia.ui.utils.ProgressContentController
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.ThemeAttrUtils
import com.britezo.ovia.utils.ViewPastDataHelper
import dagger.hilt.android.AndroidEntryPoint
import app.fabmenu.FabMenu
import app.fabmenu.FabAction
import timelinefilter.FilterFragment
import interstitials.TimelineInterstitials
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ui.MediaActionDialog
import com.britezo.ovia.utils.error.ErrorUtils
import app.context.PregnancyConfigStore
import app.weightchart.resources.DimenIds
import app.weightchart.resources.DimenRes
import app.weightchart.resources.DrawableIds
import app.weightchart.resources.IdRes
import app.weightchart.resources.LayoutIds
import com.dordevan.pregnancy.R
import com.dordevan.pregnancy.ui.fragment.timeline.filter.FilterItem
import com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelinePresenter
import app.weightchart.resources.StringIds
import navigation.MainRoute
import com.squareup.phrase.Phrase
import timeline.TimelineDependencies.TimelineControllerFactory
import timeline.TimelineDependencies.TimelineViewModelFactory
import timeline.TimelineDependencies.TimelinePresenterFactory
import text.calendarToLocalDate
import java.time.temporal.ChronoUnit
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Calendar

/**
 * Displays the pregnant user's timeline of activities
 */
@AndroidEntryPoint
class PregnancyTimelineFragment : TimelineHiltFragmentBase(), PregnancyTimelineView {
    /**
     * Builds the TimelinePresenter from this fragment and the interstitials controller, which must
     * already exist.
     */
    @Inject
    lateinit var presenterFactory: TimelineControllerFactory

    /**
     * Creates the per-item view model that is handed to the adapter factory.
     */
    @Inject
    lateinit var itemPresenterFactory: TimelineViewModelFactory

    /**
     * Builds the PregnancyTimelineAdapter from the action handler and the item view model.
     */
    @Inject
    lateinit var adapterFactory: TimelinePresenterFactory

    /**
     * Creates the inherited interstitialsController field before the presenter factory needs it.
     */
    @Inject
    lateinit var interstitialsControllerFactory: TimelineInterstitials.Factory

    /**
     * Supplies the user's first name, the first-trimester start date and the settings-updated
     * flag, and is passed on to HealthPlanFragment.
     */
    @Inject lateinit var configuration: PregnancyConfigStore

    /**
     * Started as-is by scrollToTop.
     */
    @Inject lateinit var profileIntent: Intent

    /**
     * Runs the "view past data" flow from the FAB and the navigation that follows it in
     * onStatusReceived.
     */
    @Inject
    lateinit var viewPastDataHelper: ViewPastDataHelper

    /**
     * Set by setSelectedDateTime and cleared by hidePhotoPrompt. When it is set and earlier than
     * an item's time, bindTicker shows time since birth instead of pregnancy age.
     */
    private var babyBirthDate: LocalDateTime? = null
    /**
     * Assigned in onViewCreated and reloaded in onStatusReceived. bindTicker and onItemAction read
     * it, so they throw if they run before onViewCreated.
     */
    private lateinit var startPregDate: LocalDate
    private lateinit var presenter: TimelinePresenter
    private lateinit var adapter: PregnancyTimelineAdapter
    /**
     * Switches the coordinator view between progress and content while the past-data flow runs.
     */
    private lateinit var fullStateToggle: ProgressContentController

    private lateinit var emptyTimelineText: TextView
    private lateinit var filterBar: TextView

    /**
     * Last filter text from showDialogMessage. A null or empty value hides the filter bar.
     */
    private var currentFilter: String? = null
    /**
     * Scoped to the activity, so other fragments in the same activity share its filter and its
     * filter actions.
     */
    private val sharedViewModel: SharedPregnancyTimelineViewModel by activityViewModels()

    // Track whether the user came from "View your past data" FAB
    private var viewPastDataActive = false

    companion object {
        /**
         * Turns the argument bundle into a PregnancyTimeline route. A null bundle, or any missing
         * key, gives null for that field.
         */
        fun parseArgs(args: Bundle?): MainRoute {
            // A bundle without "arg_entry_point" (the filter, size-dialog and provider links') gives no entry point.
            val entryPoint = args?.takeIf { it.containsKey("arg_entry_point") }?.getInt("arg_entry_point")
            val invite = args?.getString("invite_token")
            val email = args?.getString("provider_email")
            val phone = args?.getString("provider_phone")
            val filter = args?.getString("timeline_filter")
            val sizeDialogType = args?.getString("size_dialog_type")

            // The constructor takes phone before email and invite, which is not the order the
            // values are read in.
            return MainRoute.PregnancyTimeline(entryPoint, phone, email, invite, filter, sizeDialogType)
        }

        /**
         * Uses the same key that createPresenter reads to set the presenter's filter.
         */
        fun createFilterArgs(filter: String?): Bundle {
            val args = Bundle()
            args.putString("timeline_filter", filter)
            return args
        }

        /**
         * bindHeader reads this key once and removes it. Only "baby-size", "hand-size",
         * "foot-size" and "baby-weekly" open a dialog; any other value does nothing.
         */
        fun createSizeDialogArgs(sizeDialogType: String?): Bundle {
            val args = Bundle()
            args.putString("size_dialog_type", sizeDialogType)
            return args
        }
    }

    /**
     * Assigned only by setupFabActions when the FAB is not hidden and the coordinator is found, so
     * every other use checks isInitialized first.
     */
    private lateinit var fabActions: FabMenu

    override fun showWeekBadge() {
        adapter.updateLoadingState(false)
    }

    /**
     * Opens "UserProviderFragment" in the generic fragment-holder activity.
     */
    override val deepLinkIntent: Intent
        get() = BaseFragmentHolderActivity.createIntent(
            activity, "UserProviderFragment"
        )

    override fun getCurrentWeekLabel(): String {
        // Both the header and its avatarTimestamp are asserted non-null, so calling this before a
        // header is set throws a NullPointerException.
        return adapter.header!!.avatarTimestamp!!
    }

    override fun onTimeSet(dataPid: Int, date: Calendar) {
        // The time of day is dropped; only the picked date and the data id reach the new log page.
        val logDate = date.calendarToLocalDate()
        val createArgs = NewLogPageFragment.createArgs(logDate, dataPid = dataPid)
        BaseFragmentHolderActivity.launchWithArguments(
            activity,
            "NewLogPageFragment", createArgs
        )
    }

    override fun createPresenter(): TimelineView {
        // The order is required: the presenter factory takes the interstitials controller, the
        // action handler wraps the presenter, and the adapter takes the handler.
        interstitialsController = interstitialsControllerFactory.create(this)
        presenter = presenterFactory.create(this, interstitialsController)
        val itemPresenter = itemPresenterFactory.create(this)

        val adapterDependencies = TimelineActionHandler(
            presenter, MediaActionDialog(
                requireActivity(),
                this
            )
        )
        adapter = adapterFactory.create(adapterDependencies, itemPresenter)

        // When the bundle exists, its filter is applied before the presenter is returned. A
        // missing key passes null.
        arguments?.let { args ->
            val filter = args.getString("timeline_filter")
            presenter.setFilter(filter)
        }

        return presenter
    }

    /**
     * Fills the "user_name" slot of the title template with the configured first name and sets it
     * as the activity title.
     */
    private fun updateTitle() {
        val userName = configuration.userFirstName
        requireActivity().title = Phrase.from(resources, StringIds.timelineTitle)
            .put("user_name", userName)
            .format()
    }

    override fun onStatusReceived(status: Int, data: Intent) {
        super.onStatusReceived(status, data)
        // While the past-data flow is active, the status hands control to the helper. Otherwise
        // the start date, title, list and FAB menu are refreshed from the new settings.
        if (viewPastDataActive) {
            viewPastDataHelper.startHomeAndCalendar(requireActivity())
        } else {
            startPregDate = configuration.firstTrimesterStartDate
            updateTitle()
            adapter.notifyDataSetChanged()
            // setupFabActions removes the previous menu views first, so repeated status updates do
            // not stack menus.
            setupFabActions()
        }
    }

    override fun setSelectedDateTime(babyBirthDate: LocalDateTime) {
        this.babyBirthDate = babyBirthDate
    }

    override fun showPhotoPrompt() {
        val args = Bundle()
        // Opens DueDateFragment flagged as an existing pregnancy.
        args.putBoolean("is_existing_pregnancy", true)
        startActivity(
            BaseFragmentHolderActivity.createIntentWithArguments(
                activity,
                "DueDateFragment", args
            )
        )
    }

    override fun hidePhotoPrompt() {
        babyBirthDate = null
    }

    override fun bindTicker(ticker: TextView?, dataItem: TimelineUiModel?) {
        val ts = dataItem?.backendFields?.date?.toLocalDateTime()
        val date = dataItem?.backendFields?.date?.toLocalDate()

        // Time since birth is used only when a birth date is set and falls before the item's time.
        // For example, a birth at 10:00 and an item at 12:00 the same day give time since birth,
        // while an earlier item gives pregnancy age. Both branches use the same two-line padded
        // template.
        val tickerText: String = (if (babyBirthDate != null && babyBirthDate!!.isBefore(ts)) {
            TimelineDateFormatter.formatSinceBirth(
                resources, babyBirthDate?.toLocalDate(),
                date, "%2d %s\n%3d %s", true
            )
        } else {
            // Pregnancy age is measured from the start of day of startPregDate to the item's
            // timestamp. The `!!` throws if the formatter returns null.
            TimelineDateFormatter.formatPregnancyAge(
                startPregDate.atStartOfDay(), ts,
                "%2d %s\n%3d %s",
                resources
            )
        })!!
        ticker?.text = tickerText
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The title is set here only when the settings flag is raised; otherwise it waits for
        // onStatusReceived.
        if (configuration.isSettingsUpdated) {
            updateTitle()
        }
        return inflater.inflate(R.layout.fragment_pregnancy_timeline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // filterBar must be found before updateFilterBar runs just below.
        filterBar = view.findViewById<TextView>(IdRes.filterBar)
        filterBar.setOnClickListener { v: View -> onFilterBarClicked(v) }

        setupMenu(requireActivity())
        updateFilterBar()
        setupFabActions()

        // Read before any ticker is bound, because bindTicker and onItemAction use it.
        startPregDate = configuration.firstTrimesterStartDate

        // The callback is created enabled and tied to the view lifecycle. While the view exists it
        // closes the FAB menu if open, and otherwise passes the back press on.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Turning the callback off around the re-dispatch stops the dispatcher from
                    // calling this same callback again. Turning it back on afterwards lets the
                    // next back press reach the FAB menu check.
                    if (!this@PregnancyTimelineFragment::fabActions.isInitialized || !fabActions.closeIfOpen()) {
                        isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                    }
                }
            })

        // Must exist before the past-data callbacks call showLoadingState or
        // onViewPastDataFinished.
        fullStateToggle = ProgressContentController(
            activity, view,
            IdRes.coordinator
        )
        emptyTimelineText = view.findViewById<TextView>(IdRes.emptyTimelineText)

        // Collects only while the view is at least STARTED and restarts on each start. Every
        // emitted filter action causes one timeline refresh.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                sharedViewModel.filterActionFlow.collect {
                    presenter.refreshTimeline()
                }
            }
        }
    }

    /**
     * Tapping the filter bar only refreshes the timeline.
     */
    private fun onFilterBarClicked(v: View) {
        presenter.refreshTimeline()
    }

    private fun updateFilterBar() {
        // With no filter the bar is cleared and removed from layout. Otherwise the filter name
        // fills the "filter_name" slot of the template.
        if (currentFilter.isNullOrEmpty()) {
            filterBar.text = ""
            filterBar.visibility = View.GONE
        } else {
            filterBar.text =
                Phrase.from(filterBar.context.resources, StringIds.filterBarText)
                    .put("filter_name", currentFilter)
                    .format()
            filterBar.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The FAB menu was built into a coordinator found through the activity, so its views are
        // removed explicitly when this view goes away.
        filterBar.visibility = View.GONE
        if (::fabActions.isInitialized) {
            fabActions.removeViews()
        }
    }

    private fun setupFabActions() {
        // When the app-wide hidden flag is set, nothing is built and fabActions keeps whatever
        // value it had.
        if (BaseApplication.getInstance().isFabHidden()) return
        val builder = FabMenu.Builder(requireActivity())

        // Each label doubles as the action tag that handleFabAction compares against, so a label
        // and its comparison must use the same resource.
        builder.addAction(FabAction(getString(StringIds.fabActionFirst), DrawableIds.fabIconFirst))
        builder.addAction(FabAction(getString(StringIds.fabActionSecond), DrawableIds.fabIconSecond))
        builder.addAction(FabAction(getString(StringIds.fabActionThird), DrawableIds.fabIconThird))
        builder.addAction(FabAction(getString(StringIds.fabActionFourth), DrawableIds.fabIconFourth))
        builder.addAction(FabAction(getString(StringIds.fabActionFifth), DrawableIds.fabIconFifth))

        builder.setAnchorId(IdRes.fabAnchor).setActionListener {
                _: FloatingActionButton, tag: String ->
            this.handleFabAction(
                tag
            )
        }
            .setToggleListener { _: FloatingActionButton, opened: Boolean ->
                if (opened) {
                    // Logged only when the menu opens, not when it closes.
                    Analytics.logEvent("TimelinePlusTapped")
                }
            }

        val coordinatorLayout =
            requireActivity().findViewById<CoordinatorLayout>(IdRes.coordinator)
        // If the coordinator is not in the activity's layout, no menu is built and the old one
        // stays.
        if (coordinatorLayout != null) {
            if (::fabActions.isInitialized) {
                fabActions.removeViews()
            }
            fabActions = builder.build(coordinatorLayout)
            val fabButton = fabActions.mainFab
            // The main FAB starts hidden; showBabyNameSuggestions makes it visible.
            fabButton.visibility = View.GONE

            fabButton.setAccessibilityTraversalBefore(IdRes.fabAnchor)
        }
    }

    private fun handleFabAction(tag: String) {
        // Action tags are the localised labels passed to FabAction, so each comparison uses
        // the same string resource as the label.
        if (tag == getString(StringIds.fabActionFifth)) {
            // The first matching tag wins, and a tag that matches none does nothing.
            presenter.hideEmptyState()
        } else if (tag == getString(StringIds.fabActionFourth)) {
            presenter.hideProgress2()
        } else if (tag == getString(StringIds.fabActionThird)) {
            presenter.showEmptyState2()
        } else if (tag == getString(StringIds.fabActionSecond)) {
            presenter.showTutorial()
        } else if (tag == getString(StringIds.fabActionFirst)) {
            presenter.dismissTutorial()
        } else if (tag == getString(StringIds.fabActionExtra)) {
            presenter.clearSelection()
        } else if (tag == getString(StringIds.fabActionViewOviaData)) {
            Analytics.logEventWithProperty("PlusButtonViewOviaDataTapped", "source", "homescreen")

            // The helper gets three callbacks: one to show the loading state, one when the flow
            // starts and one when it finishes.
            viewPastDataHelper.handleFabClick(
                requireActivity(),
                { this.showLoadingState() },
                { this.onViewPastDataStarted() },
                { this.onViewPastDataFinished() }
            )
        }
    }

    private fun showLoadingState() {
        // Hides the empty-timeline text and shows progress over the content.
        setFavoriteState(false)
        fullStateToggle.setState(
            ProgressShowToggle.State.PROGRESS
        )
    }

    private fun onViewPastDataStarted() {
        // Raising the flag makes the next onStatusReceived start home and calendar instead of
        // refreshing this screen.
        viewPastDataActive = true
        BaseSettingsWorker.scheduleWork(requireContext())
    }

    private fun onViewPastDataFinished() {
        // Clears the flag, restores the content view and shows the error dialog.
        viewPastDataActive = false
        fullStateToggle.setState(
            ProgressShowToggle.State.CONTENT
        )
        ErrorUtils.showErrorDialog(context, parentFragmentManager)
    }

    private fun setupMenu(menuHost: MenuHost) {
        // The provider is tied to the view lifecycle and is active from STARTED, so it is removed
        // when the view is destroyed.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.pregnancy_timeline, menu)

                val filterItem = menu.findItem(IdRes.filterMenuItem)
                // The filter item is shown only when presenter.isPhotoAllowed returns true.
                filterItem.isVisible = presenter.isPhotoAllowed()

                // The icon follows the filter state when the menu is built. invalidateOptionsMenu
                // in bindHeader and showDialogMessage rebuilds it so the icon stays current.
                val iconRes =
                    if (presenter.isFilterApplied()) DrawableIds.filterActive else DrawableIds.filterInactive
                val colorHex = ThemeAttrUtils.getThemeColor(
                    requireContext(),
                    android.R.attr.textColorPrimaryInverse
                )

                // The dimensions are truncated to whole pixels.
                val actionSize = resources.getDimension(DimenRes.menuActionSize).toInt()
                val actionPadding = resources.getDimension(DimenRes.menuActionPadding).toInt()

                val iconView = ImageView(context)
                iconView.setImageResource(iconRes)
                iconView.imageTintList = ColorStateList.valueOf(colorHex)
                iconView.layoutParams = ViewGroup.LayoutParams(actionSize, actionSize)
                iconView.contentDescription = getString(StringIds.filterIconDescription)
                iconView.setPadding(
                    actionPadding, actionPadding, actionPadding,
                    actionPadding
                )

                // Taps on the custom action view arrive here, which is why onMenuItemSelected
                // returns false for every item.
                iconView.setOnClickListener { presenter.refreshTimeline() }

                filterItem.actionView = iconView
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    override fun showLoadingOverlay() {
        // Starts the add-entry delegate with the fixed values 502 and 1.
        startActivity(
            AddEntryDelegateActivity.createWithDate(
                requireActivity(),
                502, 1
            )
        )
    }

    override fun hideLoadingOverlay() {
        startActivity(
            BaseFragmentHolderActivity.createIntent(
                activity,
                "BabyNicknameFragment"
            )
        )
    }

    override fun showRetryButton() {
        // Runs only when canShowDialog allows it and a header exists. The dialog gets the header
        // items, a fixed code and the week count, under the "BabyInfoFragment" tag that bindHeader
        // looks up. showEmptyTimeline, showMilestoneCards and showCalendar differ only in the
        // event name and the code.
        if (canShowDialog()) {
            Analytics.logEvent("BabySizeThemeTapped")
            val header = getHeader()
            if (header != null) {
                BabySizeDialogFragment.newInstance(
                    header.extendedHeaderItems,
                    2057, header.weeks
                )
                    .show(
                        requireActivity().supportFragmentManager,
                        "BabyInfoFragment"
                    )
            }
        }
    }

    override fun hideRetryButton() {
        startActivity(
            BaseFragmentHolderActivity.createIntent(
                activity,
                "CyvaLorFragment"
            )
        )
    }

    override fun onItemAction(viewModel: TimelineUiModel, itemPosition: Int) {
        startActivity(
            InTheWombViewerActivity.createIntent(
                requireActivity(),
                ChronoUnit.WEEKS.between(startPregDate, viewModel.backendFields.date.toLocalDate()).toInt()
            ),
            ActivityOptionsCompat.makeCustomAnimation(
                requireContext(),
                R.anim.enter,
                R.anim.exit
            ).toBundle()
        )
    }

    override fun showTitle(packageName: String) {
        // Opens the app with the given package name.
        AppUtils.openApp(activity, packageName)
    }

    override fun collapseMenu() {
        if (::fabActions.isInitialized) {
            // Closes the FAB menu if it is open; otherwise does nothing.
            fabActions.closeIfOpen()
        }
    }

    override fun showBabyNameSuggestions() {
        // Shows the main FAB that setupFabActions hid.
        if (::fabActions.isInitialized) {
            (fabActions.mainFab as View).visibility = View.VISIBLE
        }
    }

    override fun setFavoriteState(visible: Boolean) {
        if (visible) {
            emptyTimelineText.visibility = View.VISIBLE
        } else {
            emptyTimelineText.visibility = View.GONE
        }
    }

    override fun showNoNetworkMessage() {
        BaseFragmentHolderActivity.launch(activity, "NewLogPageFragment")
    }

    override fun hideNoNetworkMessage() {
        val activity = requireActivity()
        // Only the hour and minute are replaced, so the seconds and nanoseconds of now remain. For
        // example, 15:42:37 becomes 10:00:37 today.
        val appointmentTime = LocalDateTime.now().withHour(10).withMinute(0)
        val appointment = Appointment(appointmentTime)

        startActivity(AppointmentActivity.createIntent(activity, appointment, false))
    }

    override fun showEmptyTimeline() {
        if (canShowDialog()) {
            Analytics.logEvent("BabySizeTapped")
            val header = getHeader()
            if (header != null) {
                BabySizeDialogFragment.newInstance(
                    header.extendedHeaderItems,
                    2063, header.weeks
                )
                    .show(
                        requireActivity().supportFragmentManager,
                        "BabyInfoFragment"
                    )
            }
        }
    }

    override fun showMilestoneCards() {
        if (canShowDialog()) {
            Analytics.logEvent("HandSizeTapped")
            val header = getHeader()
            if (header != null) {
                BabySizeDialogFragment.newInstance(
                    header.extendedHeaderItems,
                    2059, header.weeks
                )
                    .show(
                        requireActivity().supportFragmentManager,
                        "BabyInfoFragment"
                    )
            }
        }
    }

    override fun scrollToTop() {
        startActivity(this.profileIntent)
    }

    override fun showCalendar() {
        if (canShowDialog()) {
            Analytics.logEvent("FootSizeTapped")
            val header = getHeader()
            if (header != null) {
                BabySizeDialogFragment.newInstance(
                    header.extendedHeaderItems,
                    2062, header.weeks
                )
                    .show(
                        requireActivity().supportFragmentManager,
                        "BabyInfoFragment"
                    )
            }
        }
    }

    override fun getHeader(): TimelineHeader? {
        // Null until the adapter has a header.
        return adapter.header
    }

    override fun updateHeader(headerData: TimelineHeader) {
        // Only stores the model; bindHeader is the step that redraws.
        adapter.headerModel = headerData
    }

    override fun bindHeader(headerData: TimelineHeader) {
        // Updates the items of an open size dialog, redraws the list and menu, then handles the
        // one-time dialog-type argument.
        val sizeDialog =
            requireActivity().supportFragmentManager.findFragmentByTag("BabyInfoFragment") as
                    BabySizeDialogFragment?
        if (sizeDialog != null) {
            sizeDialog.setHeaders(headerData.extendedHeaderItems)
        }

        adapter.notifyDataSetChanged()
        requireActivity().invalidateOptionsMenu()

        val args = arguments
        // Checking args for null avoids requireArguments, which throws when there are no
        // arguments.
        if (args != null && requireArguments().containsKey("size_dialog_type")) {
            val type = requireArguments().getString("size_dialog_type")
            // The key is removed before any dialog is shown, so later header binds do not open it
            // again.
            requireArguments().remove("size_dialog_type")
            if (!type.isNullOrEmpty()) {
                if (sizeDialog != null) {
                    // An open dialog is dismissed before the requested one opens. For example,
                    // "hand-size" leads to showMilestoneCards and its dialog.
                    sizeDialog.dismissAllowingStateLoss()
                }
                when (type) {
                    "baby-size" -> showRetryButton()
                    "hand-size" -> showMilestoneCards()
                    "foot-size" -> showCalendar()
                    "baby-weekly" -> showEmptyTimeline()
                    else -> {}
                }
            }
        }
    }

    override fun onItemUpdated(viewModel: TimelineUiModel) {
        // The intent is built with the application instance as its context and started from this
        // fragment.
        startActivity(
            AddEntryDelegateActivity.createFromTimeline(
                BaseApplication.getInstance(), viewModel.userDataType,
                viewModel.id, viewModel
            )
        )
    }

    override fun markItemRead(timeline: TimelineUiModel) {
        startActivity(
            AddEntryDelegateActivity.createFromTimeline(
                requireActivity(), timeline.userDataType,
                timeline.id, timeline
            )
        )
    }

    override fun resetItems() {
        // Starts the add-entry delegate with 501, -1 and the current time; refreshHeader differs
        // only in the first value.
        startActivity(
            AddEntryDelegateActivity.createWithDate(
                requireActivity(),
                501, -1, LocalDateTime.now()
            )
        )
    }

    override fun refreshHeader() {
        startActivity(
            AddEntryDelegateActivity.createWithDate(
                requireActivity(),
                502, -1, LocalDateTime.now()
            )
        )
    }

    override val timelineAdapter: PregnancyTimelineAdapter
        get() = adapter

    override fun onPullRefresh() {
        // Opens the image viewer on the avatar file's URI.
        OviaImageViewActivity.start(requireActivity(), Uri.fromFile(avatarFileHandler.avatarFile()))
    }

    /**
     * The list is cast to FilterItem without a check, so any other element type fails only when an
     * element is read. The screen's result returns through filterLauncher.
     */
    override fun setTimelineItems(filterList: List<*>) {
        @Suppress("UNCHECKED_CAST")
        val args = FilterFragment.createArgs(null, filterList as List<FilterItem>, presenter.isFilterApplied())
        val intent = BaseFragmentHolderActivity.createIntentWithArguments(
            activity,
            "FilterFragment",
            args
        )
        intent.putExtra("request_code", 0)
        filterLauncher.launch(intent)
    }

    override fun showDialogMessage(filterText: String) {
        // Stores the text, updates the filter bar and rebuilds the menu so the filter icon
        // matches.
        currentFilter = filterText
        updateFilterBar()
        requireActivity().invalidateOptionsMenu()
    }

    override fun showSubtitle(filterDisplayName: String?) {
        // Publishes the display name to the activity-scoped model that other fragments share.
        sharedViewModel.setFilter(filterDisplayName)
    }

    override fun onLoadComplete() {
        startActivity(
            HealthPlanFragment.createIntent(
                requireActivity(),
                configuration, "deeplink"
            )
        )
    }

    /**
     * Registered in a property initializer, so registration happens when the fragment is
     * constructed, before it is created, as the Activity Result API requires.
     */
    private val filterLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { data: ActivityResult ->
        onFilterResult(
            this, data
        )
    }

    private fun onFilterResult(
        pregnancyTimelineFragment: PregnancyTimelineFragment,
        data: ActivityResult
    ) {
        // Only RESULT_OK is forwarded. A cancelled filter screen leaves the timeline unchanged.
        if (data.resultCode == Activity.RESULT_OK) {
            pregnancyTimelineFragment.basePresenter.onIntent(data.data)
        }
    }
}
