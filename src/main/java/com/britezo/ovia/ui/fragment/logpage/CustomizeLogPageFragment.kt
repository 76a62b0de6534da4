/*
 * Lets the user reorder log page sections by dragging them up or down and switch them on or off,
 * then saves the result to the server. onCreateView builds the list and progress toggle, and
 * onActivityCreated attaches the adapter and then requests the sections. SectionListCallback fills
 * the adapter, keeps a baseline copy of each section's id and enabled state, and may show a
 * one-time intro over the first row. The save button compares the adapter with that baseline, logs
 * analytics, sends the update, and SaveCallback returns RESULT_OK and navigates back.
 */
package com.britezo.ovia.ui.fragment.logpage

import app.analytics.Analytics
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.CallbackAdapter
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.model.LogPageOrderedSection
import com.britezo.ovia.model.LogPageOrderedSectionResponse
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.utils.ProgressShowToggle
import ui.widgets.NavigationBarSpacingDecoration
import javax.inject.Inject
import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.listener.OnViewInflateListener
import app.resources.LayoutIds
import app.resources.Menus
import app.resources.StringRes2
import app.resources.ViewIds
import selection.SectionSelection
import snackbar.SnackbarHelper
import app.ui.ViewUtils

/**
 * Represents Customize Feature fragment
 */
class CustomizeLogPageFragment : BaseCustomizeLogPageFragment() {


    /**
     * Holds the flag that decides whether the feature intro is shown; the flag is read after
     * loading and cleared once the intro is queued.
     */
    @Inject
    lateinit var configuration: AppPreferences

    @Inject
    lateinit var restService: OviaRestService

    /**
     * Assigned in onCreateView, which runs before onActivityCreated, where setUpRecyclerView first
     * uses it.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * Set to PROGRESS before each request, and set back to CONTENT on every success and failure
     * path of both callbacks.
     */
    private lateinit var progressToggle: ProgressShowToggle

    private lateinit var adapter: SectionAdapter

    /**
     * Baseline of id and enabled pairs as loaded from the server; edits change only the adapter,
     * so this stays the reference for hasChanged and trackSectionChanges.
     */
    private val selections = ArrayList<SectionSelection>()

    private val sectionListCallback = SectionListCallback()

    private val saveCallback = SaveCallback()

    override fun getScreenName(): String {
        return "CustomizeLogPageFragment"
    }

    /**
     * The adapter must exist before loadSections, because the list callback assigns
     * adapter.sections.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpRecyclerView()
        loadSections()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        if (activity != null && (activity as BaseActivity).supportActionBar != null) {
            (activity as BaseActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The save button sits inside the menu item's action view, so its click is wired here and not
     * in onOptionsItemSelected; if the action view or button is absent, nothing triggers
     * saveCustomization.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(Menus.customizeLogPage, menu)
        val customMenuItem = menu.findItem(ViewIds.saveMenuItem)
        customMenuItem.actionView?.apply {
            findViewById<ImageButton>(ViewIds.saveButton)?.apply {
                setOnClickListener {
                    saveCustomization()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(LayoutIds.customizeLogPageFragment, container, false)
        recyclerView = view.findViewById(ViewIds.recyclerView)
        recyclerView.addItemDecoration(NavigationBarSpacingDecoration())
        // The toggle swaps between the progress view and recyclerView as the content view.
        progressToggle = ProgressShowToggle(
            view.context,
            view.findViewById(ViewIds.progressView),
            recyclerView
        )
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(StringRes2.customizeTitle)
    }

    private fun setUpRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A zero change duration makes item change updates take effect at once, with no
        // cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0L
        // Drag is allowed only up and down; swipe directions are 0, so onSwiped is never reached.
        val touchHelper = ItemTouchHelper(object : ItemTouchHelper
        .SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        ) {
            // Long press does not start a drag; the helper is passed to SectionAdapter, so any
            // drag start has to come from there.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Dragging the third row onto the first gives from=2 and to=0, so moveItem(2, 0)
                // runs; equal positions return false and the adapter is left alone.
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                if (from != to) {
                    adapter.moveItem(from, to)
                }
                return from != to
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })

        touchHelper.attachToRecyclerView(recyclerView)
        adapter = SectionAdapter(touchHelper)
        recyclerView.adapter = adapter
    }

    /**
     * Has three outcomes: no enabled section shows a toast and stays, no change against the
     * baseline shows a toast and leaves, and any other state shows progress and sends the update.
     */
    private fun saveCustomization() {
        if (!adapter.hasEnabledSections()) {
            ViewUtils.showToastResource(activity, StringRes2.noSectionEnabled, 0)
        } else if (!adapter.hasChanged(selections)) {
            ViewUtils.showToastResource(activity, StringRes2.noChanges, 0)
            activity?.onBackPressedDispatcher?.onBackPressed()
        } else {
            progressToggle.state = ProgressShowToggle.State.PROGRESS
            // Analytics are logged before the request, so they are recorded even if the save later
            // fails.
            trackSectionChanges()
            ViewUtils.showToastResource(activity, StringRes2.savingChanges, 0)
            trackCall(restService.updateData(adapter, saveCallback))
        }
    }

    /**
     * Matches each baseline entry to the adapter's current sections by id and logs only when
     * exactly one section matches and its enabled state differs. For example, a baseline of
     * enabled=true and a current isEnabled=false logs DataEntryCustomizeDisable with that
     * section's idConstant. Ids with zero or several matches are skipped, and a pure reorder logs
     * only DataEntryCustomizeSaved.
     */
    private fun trackSectionChanges() {
        Analytics.logEvent("DataEntryCustomizeSaved")
        for (selection: SectionSelection in selections) {
            val matchedItems = ArrayList<LogPageOrderedSection>()
            for (orderedSection: LogPageOrderedSection in adapter.sections) {
                if (orderedSection.id == selection.id) {
                    matchedItems.add(orderedSection)
                }
            }
            if (matchedItems.size == 1) {
                if (selection.enabled != matchedItems[0].isEnabled) {
                    if (matchedItems[0].isEnabled) {
                        Analytics.logEventWithProperty(
                            "DataEntryCustomizeEnable",
                            "sectionID",
                            matchedItems[0].idConstant
                        )
                    } else {
                        Analytics.logEventWithProperty(
                            "DataEntryCustomizeDisable",
                            "sectionID",
                            matchedItems[0].idConstant
                        )
                    }
                }
            }
        }
    }

    private fun loadSections() {
        progressToggle.state = ProgressShowToggle.State.PROGRESS
        trackCall(restService.getLogPageOrderedSectionList(sectionListCallback))
    }


    private inner class SectionListCallback : CallbackAdapter<LogPageOrderedSectionResponse>() {

        override fun onResponseSucceeded(response: LogPageOrderedSectionResponse?) {
            // A null response or list leaves the adapter and baseline as they were, but the
            // content view is still restored and the intro may still run.
            if (response?.sectionList != null) {
                adapter.sections = response.sectionList
                // Clearing first stops a repeat load from appending duplicate baseline entries.
                selections.clear()
                for (orderedSection: LogPageOrderedSection in response.sectionList) {
                    selections.add(SectionSelection(orderedSection.id, orderedSection.isEnabled))
                }
            }
            progressToggle.state = ProgressShowToggle.State.CONTENT
            // The default of true shows the intro on first use; it is skipped while TalkBack is
            // on.
            if (configuration.getFlag(
                    "show_feature_intro_dlp_customize", true
                ) && !isTalkBackEnabled(context)
            ) {
                // Posting defers the intro until the list has laid out, so getChildAt(0) can find
                // an attached row.
                recyclerView.post { showFeatureIntro() }
            }
        }

        override fun onResponseFailed(restError: RestError) {
            progressToggle.state = ProgressShowToggle.State.CONTENT
            SnackbarHelper.make(
                view,
                restError,
                0
            ).show()
        }


        private fun showFeatureIntro() {
            // Requires at least one attached row. getChildAt returns null otherwise, and the
            // intro is then skipped.
            val firstRow = recyclerView.getChildAt(0) ?: return
            val showCaseEnabledButBlocked = buildShowCase(
                firstRow, ViewIds.introFirstTarget,
                StringRes2.introFirstText
            )
            val showCaseDisabledButBlocked = buildShowCase(
                firstRow, ViewIds.introSecondTarget,
                StringRes2.introSecondText
            )
            val showCaseNonBlockable = buildShowCase(
                firstRow, null, StringRes2.introLastText, true
            )
            // Steps are shown in the order added; a step is left out when buildShowCase returned
            // null because the fragment had no activity.
            with(FancyShowCaseQueue()) {
                showCaseEnabledButBlocked?.also {
                    add(it)
                }
                showCaseDisabledButBlocked?.also {
                    add(it)
                }
                showCaseNonBlockable?.also {
                    add(it)
                }
                show()
            }
            // The flag is cleared as soon as the queue is shown, so the intro does not come back
            // even if it is dismissed early.
            configuration.clearFlag("show_feature_intro_dlp_customize", true)
        }

        /**
         * Returns null when the fragment is detached from its activity. A non-null viewId focuses
         * that view inside the row and lets it receive touches; a null viewId gives a step with no
         * focus target.
         */
        private fun buildShowCase(
            parent: View,
            viewId: Int?,
            textRes: Int,
            enableSkipButton: Boolean = false
        ): FancyShowCaseView? {
            val activity = activity ?: return null
            val showCaseBuilder = FancyShowCaseView.Builder(activity)
            if (null != viewId) {
                val view: View = parent.findViewById(viewId)
                showCaseBuilder.focusOn(view).enableTouchOnFocusedView(true)
            }
            return showCaseBuilder.closeOnTouch(true)
                .customView(
                    LayoutIds.showCaseLayout,
                    object : OnViewInflateListener {
                        override fun onViewInflated(inflatedView: View) {
                            (inflatedView.findViewById<TextView>(ViewIds.showCaseText) as TextView).setText(
                                getString(textRes)
                            )
                            // Only the step built with enableSkipButton shows the skip button,
                            // which closes the current showcase through hideCurrent.
                            if (enableSkipButton) {
                                inflatedView.findViewById<TextView>(ViewIds.showCaseSkipButton).apply {
                                    visibility = View.VISIBLE
                                    setOnClickListener {
                                        FancyShowCaseView.hideCurrent(activity)
                                    }
                                }
                            }
                        }
                    }
                )
                .build()
                .also {
                    // Places the showcase before the list in accessibility traversal order.
                    it.setAccessibilityTraversalBefore(ViewIds.recyclerView)
                }
        }
    }

    private inner class SaveCallback : CallbackAdapter<PropertiesStatus>() {

        override fun onResponseFailed(restError: RestError) {
            progressToggle.state = ProgressShowToggle.State.CONTENT
            SnackbarHelper.make(
                view,
                restError,
                0
            ).show()
        }

        override fun onResponseSucceeded(response: PropertiesStatus) {
            // Sets RESULT_OK on the host activity before navigating back, so whoever started that
            // activity receives an OK result.
            activity?.setResult(Activity.RESULT_OK)
            progressToggle.state = ProgressShowToggle.State.CONTENT
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    companion object
}
