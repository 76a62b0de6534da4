/*
 * Hosts a day-based log page: it loads the page structure and the user's entries for one date,
 * shows them in a list with a section side navigation, and saves edits before changing day or
 * closing. A load starts in onViewCreated: requestLogPageStructure fetches and parses the
 * structure, hands it to logPageManager, builds the side nav, then requestUserData fills in
 * entries and scrolls to the requested section. Every save goes through validateThenSave, then
 * saveData, then a callback that either moves the date or queues a close task. Closing and retry
 * work is stored in pendingOnResumeTask and runs only while the fragment is resumed. The mutable
 * currentDate is shared by loading, saving, date navigation and the change broadcast.
 */
package com.britezo.ovia.ui.logpage

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.content.Context
import android.content.Intent

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.data.utils.DateUtils
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.model.LogPageStructureResponse
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.services.logpage.utils.TextAreaMetaData
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.BaseLogFragment
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.ui.fragment.logpage.FullScreenTextInputFragment
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.ui.utils.ProgressContentController
import com.britezo.ovia.utils.ActivityHelpers
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.PicturesHandler
import com.britezo.ovia.utils.MediaOptionsListener
import com.britezo.ovia.utils.RedirectDialogs
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import app.analytics.Analytics
import databinding.FragmentLogPageBinding
import dates.CalendarConverter
import com.britezo.ovia.utils.error.ErrorUtils
import manager.LogPageManager
import media.MediaActions
import messages.MessageBars
import res.R
import sidenav.SectionSideNavAdapter
import me.toptas.fancyshowcase.listener.OnViewInflateListener

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.toptas.fancyshowcase.FancyShowCaseView

import okhttp3.ResponseBody

import retrofit2.Response

import timber.log.Timber
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Abstract base for log page screens. Subclasses can replace the data source, the manager, the
 * structure request and the close hook. Coroutines launched through this fragment's own scope run
 * on the main thread and are cancelled in onDestroy.
 */
@StabilityInferred(parameters = 0)
abstract class LogPageFragment : BaseLogFragment(),
    MediaOptionsListener,
    View.OnClickListener,
    NetworkingDelegate {

    /**
     * Changed in place by shiftDay, so every later request and the close broadcast use the day
     * currently shown.
     */
    protected lateinit var currentDate: Calendar
    private val job = Job()
    /**
     * Combines the main dispatcher with job, so cancelling job in onDestroy stops every coroutine
     * started through this scope.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job
    private lateinit var stateToggle: ProgressContentController
    private lateinit var prevDate: MaterialButton
    private lateinit var nextDate: MaterialButton
    private lateinit var dateView: TextView
    /**
     * Set in onViewCreated. isDateModified compares currentDate against it to tell whether the
     * user left the starting day.
     */
    private var initialDateMillis = 0L
    /**
     * Non-null only between onCreateView and onDestroyView. The binding!! uses throw if they run
     * outside that window.
     */
    private var binding: FragmentLogPageBinding? = null
    /**
     * Holds at most one deferred action, either a close task or retryTask. A newer assignment
     * replaces an older one. runOnResumeTask clears it only after the action returns.
     */
    private var pendingOnResumeTask: (suspend () -> Unit)? = null
    /**
     * Makes overlapping saves and back presses during a save do nothing.
     */
    private var isSaving: Boolean = false
    /**
     * Kept so setupSideNav can detach the previous listener before it adds a new one. Otherwise
     * each reload would stack another listener on the list.
     */
    private var sideNavScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * The three launchers are registered while the fragment is being constructed, as
     * registerForActivityResult requires before the fragment is created.
     */
    private val customizeLauncher =
        registerForActivityResult(StartActivityForResult(), ::onCustomizedResult)

    private val textInputLauncher =
        registerForActivityResult(StartActivityForResult(), ::onDataEntryResult)

    private val entryLauncher =
        registerForActivityResult(StartActivityForResult(), ::onEntryResult)

    /**
     * Built in onCreate by createAdapter. It owns the list adapter, the structure, the user data,
     * the validation and the section/position mapping.
     */
    lateinit var logPageManager: LogPageManager

    @Inject
    lateinit var adapterFactory: BaseLogPage.LogPageAdapterFactory

    /**
     * Comes from the "data_pid" argument, default -1. It is used only when no section_id was
     * given, to find the section to scroll to.
     */
    private var dataPid = -1

    /**
     * Set in onViewCreated so that scrollToPendingSection scrolls once after the first user data
     * load, then clears it.
     */
    private var needsScroll: Boolean = false

    /**
     * Comes from the "section_id" argument, default -1. It is also the section first selected in
     * the side nav.
     */
    private var initialSectionId = -1

    /**
     * Read by onPrepareOptionsMenu to enable or disable the top save item.
     */
    private var controlsEnabled = true
    lateinit var mediaContentPicker: PicturesHandler

    @Inject
    lateinit var config: AppConfig

    @Inject
    lateinit var restService: OviaRestService

    @Inject
    lateinit var dataSourceFactory: LogPageDataSourceFactory

    @Inject
    lateinit var moshi: Moshi

    private lateinit var mediaActions: MediaActions

    /**
     * Becomes true after a successful save, so isDateModified reports a change even if the date
     * never moved.
     */
    private var dataChanged: Boolean = false

    /**
     * Queued by saveData when a save throws. Note that it reloads the user data rather than
     * repeating the save.
     */
    private val retryTask: suspend () -> Unit = {
        requestUserData()
    }

    /**
     * mediaActions is assigned in onViewCreated. Calling this or stopMediaCapture before then
     * throws UninitializedPropertyAccessException.
     */
    fun startMediaCapture() {
        mediaActions.startCapture()
    }

    fun stopMediaCapture() {
        mediaActions.stopCapture()
    }

    private lateinit var dataSource: LogPageDataSource

    fun showMessageForSection(messageResId: Int, sectionId: Int) {
        val message = getString(messageResId)
        showSnackbarForSection(message, sectionId)
    }

    /**
     * Shows the message, then smooth-scrolls the list so the affected section reaches the top.
     */
    fun showSnackbarForSection(message: String, sectionId: Int) {
        MessageBars.makeWithText(activity, message, -1).show()
        scrollToSection(sectionId)
    }

    protected open fun onCloseRequested(shouldOpenCalendar: Boolean) {
    }

    protected open fun createDataSource(): LogPageDataSource {
        return dataSourceFactory.create(logPageManager)
    }

    /**
     * Despite its name, this builds the LogPageManager that wraps the given adapter. onCreate
     * calls it once.
     */
    protected open fun createAdapter(adapter: BaseLogPage): LogPageManager {
        return LogPageManager(this, adapter)
    }

    override fun onGalleryOptionSelected() {
        mediaContentPicker.pickImage(::onImagePicked)
    }

    override fun onRemoveOptionSelected() {
        logPageManager.setImagePath(null)
    }

    private fun onImagePicked(imgPath: String) {
        logPageManager.setImagePath(imgPath)
    }

    /**
     * When the save result is successful, or the date or data was already changed, the close task
     * opens the calendar. The close runs now if resumed, otherwise on the next onResume.
     */
    private fun onTopSaveClicked(view: View) {
        validateThenSave(LOCATION_TOP) {
            val shouldOpenCalendar = it?.isSuccess == true || isDateModified()
            pendingOnResumeTask = createUpdateCompletedTask(shouldOpenCalendar)
            if (isResumed) {
                runOnResumeTask()
            }
        }
    }

    override fun onCameraOptionSelected() {
        mediaContentPicker.takePhoto(::onMediaPicked)
    }

    private fun onMediaPicked(imgPath: String) {
        logPageManager.setImagePath(imgPath)
    }

    /**
     * The dialog needs an attached fragment, but the error is logged and reported even when the
     * fragment is detached.
     */
    override fun onNetworkError(e: Exception) {
        if (isAdded) {
            ErrorUtils.showErrorDialog(context, childFragmentManager)
        }
        Timber.d(e)
        CrashReporter.report(e)
    }

    protected open fun onUserDataRequestStarted() {
    }

    private fun onBackPressedCallback(ignored: OnBackPressedCallback) {
        // Back presses are ignored while a save is running
        if (!isSaving) {
            // The screen closes only after validation passes and the save coroutine finishes. If
            // validation fails, the back press does nothing and the user stays on the page.
            validateThenSave(LOCATION_BACK) {
                closeFragment(isDateModified())
            }
        }
    }

    /**
     * The text editor opens full screen in a holder activity. Its result is passed to
     * onDataEntryResult.
     */
    fun launchTextInput(metaData: TextAreaMetaData) {
        val args = FullScreenTextInputFragment.createArgs(metaData)
        val intent = BaseFragmentHolderActivity.createIntent(
            activity,
            FULL_SCREEN_TEXT_INPUT_FRAGMENT,
            args
        )
        textInputLauncher.launch(intent)
    }

    fun launchEntry(entryIntent: Intent) {
        entryLauncher.launch(entryIntent)
    }

    /**
     * The load fails into the error state, with a retry option, in these cases: a null body, JSON
     * that parses to null, an empty list (structure[0] throws), or any exception from the request,
     * from parsing, or from requestUserData. If the first element has no data, a "page empty"
     * error is shown with no retry listener.
     */
    protected suspend fun requestLogPageStructure() {
        try {
            val requestDate = DateUtils.getFormattedDate(currentDate)
            val dayStructure = requestLogPageStructureFor(requestDate).await()

            val body = dayStructure.body()
            if (body != null) {
                // The body is parsed as a JSON array of LogPageStructureResponse. Only the first
                // element is used.
                val type = Types.newParameterizedType(
                    List::class.java,
                    LogPageStructureResponse::class.java
                )
                val adapter = moshi.adapter<List<LogPageStructureResponse>>(type)

                val structure: List<LogPageStructureResponse>? =
                    adapter.fromJson(body.source())

                if (structure != null) {
                    if (structure[0].data.isEmpty()) {
                        // The retry listener is removed because reloading an empty page would give
                        // the same result.
                        stateToggle.setOnRequestContentListener(null)
                        stateToggle.setErrorMessage(getString(R.string.log_page_empty))
                        stateToggle.setState(ProgressShowToggle.State.ERROR)
                        return
                    }

                    logPageManager.setStructure(structure[0].data)

                    // The side nav is rebuilt after each structure load, for example after a day
                    // change or a customize result.
                    setupSideNav()

                    requestUserData()
                    return
                }
            }
            throw JsonDataException("Empty response body")
        } catch (e: Exception) {
            Timber.tag("LogPageFragment").d(e)
            showErrorState()
        }
    }

    protected open suspend fun requestLogPageStructureFor(targetDate: String):
            Deferred<Response<ResponseBody>> {
        // The call is made here and its response is wrapped in an already-completed Deferred, so
        // await() in the caller returns right away.
        return CompletableDeferred(restService.getData("244", targetDate, targetDate))
    }

    /**
     * The day state is set before the entries, based on currentDate. The !! assumes DateUtils can
     * format any Calendar. The user data request is not wrapped in a try, so failures go to
     * whoever called this method.
     */
    protected open suspend fun requestUserData() {

        logPageManager.setDayState(DateUtils.getDayState(currentDate))

        onUserDataRequestStarted()

        val userData = dataSource.getUserData(DateUtils.getFormattedDate(currentDate)!!)
        logPageManager.setUserData(userData.data)

        scrollToPendingSection()
    }

    /**
     * Returns null without saving when nothing changed or another save is running. Callers still
     * receive that null, so they go on to close or change day. Any exception queues retryTask and
     * is then rethrown to runNetworkRequest.
     */
    private suspend fun saveData(location: String): PropertiesStatus? {
        var startedSave = false
        try {
            // Text still being edited is committed first, so its section appears in
            // getChangedSections.
            if (logPageManager.hasPendingInput()) {
                logPageManager.commitPendingInput()
            }
            val sectionsChanged = logPageManager.getChangedSections()
            if (sectionsChanged.isEmpty() || isSaving) {
                return null
            }
            isSaving = true
            startedSave = true

            val userData = dataSource.saveUserData(currentDate)

            logSectionsSaved(sectionsChanged!!, location)

            // dataChanged only turns on, never off, here. A failed result does not undo an earlier
            // successful save.
            if (userData.isSuccess) {
                dataChanged = true
            }

            // This message appears whenever saveUserData returns without throwing, whatever
            // isSuccess is.
            MessageBars.makeWithResource(activity, R.string.data_saved, -1).show()

            // A redirect dialog is shown for each property status whose redirect has actorType 2
            // or 3. Several matching statuses show several dialogs.
            for (status in userData.propertiesStatus) {
                val redirect = status.redirect
                if (null != redirect &&
                    (redirect.actorType == 2 ||
                            redirect.actorType == 3)
                ) {
                    val spannable =
                        RedirectDialogs.buildMessage(redirect.actorName, redirect.messages)
                    RedirectDialogs.show(activity, spannable)
                }
            }
            return userData
        } catch (e: Exception) {
            Timber.d(e)
            pendingOnResumeTask = retryTask
            if (isResumed) {
                runOnResumeTask()
            }
            throw e
        } finally {
            // Cleared only by the call that set it
            if (startedSave) {
                isSaving = false
            }
        }
    }

    /**
     * The task must run before the field is cleared. If the task throws, it stays queued and runs
     * again on the next resume.
     */
    private suspend fun runOnResumeTask() {
        pendingOnResumeTask?.let {
            it()
            pendingOnResumeTask = null
        }
    }


    /**
     * Only the top and bottom save buttons highlight invalid fields. Back and day changes validate
     * without highlighting. When validation fails, no request starts and onFinished is never
     * called.
     */
    protected fun validateThenSave(
        location: String,
        onFinished: suspend (userData: PropertiesStatus?) -> Unit
    ) {
        val highlightError = location == LOCATION_TOP || location == LOCATION_BOTTOM
        if (logPageManager.validate(highlightError)) {
            runNetworkRequest {
                val userData = saveData(location)
                onFinished(userData)
            }
        }
    }

    /**
     * Same flow as the top save, but the analytics location is "bottom".
     */
    fun saveFromBottomButton() {
        validateThenSave(LOCATION_BOTTOM) {
            val shouldOpenCalendar = it?.isSuccess == true || isDateModified()
            pendingOnResumeTask = createUpdateCompletedTask(shouldOpenCalendar)
            if (isResumed) {
                runOnResumeTask()
            }
        }
    }


    /**
     * For example, sections {4, 7} saved from "top" log two DataSectionSaved events, then one
     * DataEntrySaved event with nSections "2" and location "top".
     */
    private fun logSectionsSaved(sectionsChanged: HashSet<Int>, location: String) {
        sectionsChanged.forEach {
            Analytics.logEventWithProperty(
                "DataSectionSaved",
                "sectionID", it.toString()
            )
        }

        Analytics.logEventWithParams(
            "DataEntrySaved",
            mapOf("nSections" to sectionsChanged.size.toString(),
                "location" to location)
        )
    }

    private fun highlightSection(sectionId: Int) {
        val position = logPageManager.getPositionForSection(sectionId)
        logPageManager.getAdapter().highlightPosition(position)
    }

    /**
     * Points the showcase at the customize menu item and puts its text in through
     * ShowcaseTextBinder. The setting is then turned off, so the intro appears only once.
     */
    private fun showFeatureIntro(activity: FragmentActivity) {
        val builder = FancyShowCaseView.Builder(activity)

        val descriptionBinder = ShowcaseTextBinder(this)

        val view =
            activity.findViewById<View>(R.id.action_customize)
        val showFancyShowCaseView = builder
            .focusOn(view)
            .enableTouchOnFocusedView(true)
            .closeOnTouch(true)
            .customView(R.layout.showcase_customize, descriptionBinder)
            .build()

        // Accessibility traversal visits the showcase before the previous-day button.
        showFancyShowCaseView.setAccessibilityTraversalBefore(R.id.prev_date)
        showFancyShowCaseView.show()

        config.setBooleanSetting(KEY_SHOW_FEATURE_INTRO_DLP, false)
    }

    private fun showErrorState() {
        // A tap on retry reloads the structure from scratch.
        stateToggle.setOnRequestContentListener { retryLogPageStructure() }
        // No message: the generic online or offline error text is shown.
        stateToggle.setErrorMessage(null)
        stateToggle.setState(ProgressShowToggle.State.ERROR)
    }

    /**
     * The progress state is shown first, so the error view goes away while the request runs.
     */
    private fun retryLogPageStructure() {
        stateToggle.setState(ProgressShowToggle.State.PROGRESS)
        runNetworkRequest {
            requestLogPageStructure()
        }
    }

    private fun setupSideNav() {
        val items = logPageManager.getSideNavItems(requireContext())!!
        // Tapping a nav item calls onSectionSelected with the tapped id and the adapter's
        // smoothScroll flag.
        val sideNavAdapter = SectionSideNavAdapter(items, initialSectionId) { id, smoothScroll ->
            onSectionSelected(id, smoothScroll)
        }

        with(binding!!) {
            sideNavList.layoutManager = LinearLayoutManager(requireContext())
            sideNavList.adapter = sideNavAdapter

            sideNavScrollListener?.let { logPageList.removeOnScrollListener(it) }
            val listener = object : RecyclerView.OnScrollListener() {

                // Runs on every scroll step. First it applies a one-time highlight queued by
                // scrollToSectionIfAccessible. Then, unless a nav tap is still scrolling, it waits
                // 25 ms and selects the section of the first fully visible item in the side nav.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (scrollPending) {
                        highlightSection(pendingSectionId)
                        scrollPending = false
                    }
                    lifecycleScope.launch {
                        if (sideNavAdapter.hasPendingSelection()) {
                            return@launch
                        }
                        delay(25)
                        val firstVisiblePosition =
                            (recyclerView.layoutManager as LinearLayoutManager)
                                .findFirstCompletelyVisibleItemPosition()
                        val sectionId = logPageManager.getSectionIdAtPosition(firstVisiblePosition)
                        sideNavAdapter.setSelectedSection(sectionId)
                    }
                }

                // After a scroll started by a nav tap comes to rest, the tapped section is
                // highlighted and the pending selection is cleared. This lets onScrolled resume
                // syncing the nav.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (sideNavAdapter.hasPendingSelection()) {
                            highlightSection(sideNavAdapter.getPendingSectionId())
                            sideNavAdapter.clearPendingSelection()
                        }
                    }
                }
            }
            sideNavScrollListener = listener
            logPageList.addOnScrollListener(listener)
        }
    }

    /**
     * Highlights at once only when smoothScroll is true. Otherwise the highlight comes from the
     * scroll listener when scrolling becomes idle.
     */
    private fun onSectionSelected(sectionId: Int, smoothScroll: Boolean) {
        smoothScrollToPosition(logPageManager.getPositionForSection(sectionId))
        if (smoothScroll) {
            highlightSection(sectionId)
        }
    }

    /**
     * Only RESULT_OK results from the text editor reach the manager, under request code 3.
     */
    private fun onDataEntryResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            logPageManager.onActivityResult(
                3,
                result.resultCode,
                result.data
            )
        }
    }

    /**
     * Every result is forwarded with RESULT_FIRST_USER as the request code, including
     * cancellations.
     */
    private fun onEntryResult(result: ActivityResult) {
        logPageManager.onActivityResult(Activity.RESULT_FIRST_USER, result.resultCode, result.data)
    }

    /**
     * Once customization succeeds, the structure is reloaded so the changes appear.
     */
    private fun onCustomizedResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            runNetworkRequest {
                requestLogPageStructure()
            }
        }
    }

    private fun createUpdateCompletedTask(shouldOpenCalendar: Boolean): suspend () -> Unit = {
        closeFragment(shouldOpenCalendar)
    }

    /**
     * If the activity is the task root, the subclass hook runs first and then the activity
     * finishes. Otherwise a changed day is broadcast before finishing, so another screen can
     * react.
     */
    private fun closeFragment(shouldOpenCalendar: Boolean) {
        if (activity?.isTaskRoot == true) {
            onCloseRequested(shouldOpenCalendar)
            activity?.finish()
        } else if (shouldOpenCalendar) {
            broadcastChangesAndFinish()
        } else {
            activity?.finish()
        }
    }

    /**
     * The broadcast carries the millis of the day being shown, which may differ from the day the
     * screen opened on.
     */
    private fun broadcastChangesAndFinish() {
        val intent = Intent("action_dlp_data_changed")
        intent.putExtra("arg_changes_date_millis", currentDate.timeInMillis)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        activity?.finish()
    }

    /**
     * For example, opening on day X and pressing previous once makes currentDate one day earlier
     * than initialDateMillis, so this returns true even with no successful save.
     */
    private fun isDateModified(): Boolean {
        return currentDate.timeInMillis != initialDateMillis || dataChanged
    }

    private fun updateDateText() {
        dateView.text = DateUtils.formatDateLabel(resources, CalendarConverter.toDisplayDate(currentDate))
    }

    /**
     * INVISIBLE keeps the button's space, so the layout does not shift when the view reaches
     * today.
     */
    private fun updateNextDateVisibility() {
        val isToday = DateUtils.isToday(currentDate)
        nextDate.visibility = if (isToday) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The current day is validated and saved first. Only then does the date move and the new day's
     * structure load. If validation fails, the date stays the same.
     */
    private fun shiftDay(shift: Int) {
        validateThenSave(LOCATION_DAY) {
            currentDate.add(Calendar.DAY_OF_YEAR, shift)
            requestLogPageStructure()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.next_date -> shiftDay(1)
            R.id.prev_date -> shiftDay(-1)
            R.id.date_view -> {
                // Jumps to today by the offset DateUtils.daysBetween gives from the shown day to
                // now. An offset of zero means today is already shown, so no request is made.
                val days = DateUtils.daysBetween(currentDate.time, Date())
                if (days != 0) {
                    shiftDay(days)
                }
            }
        }
    }

    /**
     * These views are looked up in the activity, not in this fragment's binding.
     */
    private fun bindViews() {
        val activity = requireActivity()
        dateView = activity.findViewById(R.id.date_view)
        dateView.setOnClickListener(this)
        // The delegate runs each time accessibility node info is built for the date view. It
        // attaches a click action labelled with date_action_label.
        ViewCompat.setAccessibilityDelegate(
            dateView,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.y0(true)
                    info.b(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            getString(R.string.date_action_label)
                        )
                    )
                }
            }
        )
        nextDate = activity.findViewById(R.id.next_date)
        nextDate.setOnClickListener(this)

        prevDate = activity.findViewById(R.id.prev_date)
        prevDate.setOnClickListener(this)
    }

    /**
     * With TalkBack on, item animations are removed and the adapter uses stable IDs. The manager's
     * adapter must not have observers yet when setHasStableIds runs.
     */
    private fun setupRecyclerView() {
        with(binding!!.logPageList) {
            if (!isTalkBackEnabled(this@LogPageFragment.context)) {
                this.itemAnimator?.w(0)
            } else {
                itemAnimator = null
                logPageManager.getAdapter().setHasStableIds(true)
            }
            layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * Runs once per view creation. If no section_id argument was given, the section is looked up
     * from dataPid, and the result is remembered in initialSectionId.
     */
    fun scrollToPendingSection() {
        if (needsScroll) {
            if (initialSectionId == -1) {
                initialSectionId = logPageManager.getSectionIdForPid(dataPid)
            }
            scrollToSection(initialSectionId)
            needsScroll = false
        }
    }

    private fun scrollToSection(sectionId: Int) {
        smoothScrollToPosition(logPageManager.getPositionForSection(sectionId))
    }

    /**
     * Builds a new scroller for each call, since a smooth scroller is tied to a single scroll.
     */
    private fun smoothScrollToPosition(itemPosition: Int) {
        val scroller = TopSnapScroller(context)
        scroller.targetPosition = itemPosition
        binding!!.logPageList.layoutManager?.startSmoothScroll(scroller)
    }

    /**
     * Set together with pendingSectionId by scrollToSectionIfAccessible. They are consumed by the
     * first onScrolled callback that follows.
     */
    private var scrollPending = false

    private var pendingSectionId: Int = -1

    /**
     * Has an effect only when TalkBack is on. It jumps without animation, and the section is
     * highlighted once the list reports the scroll.
     */
    fun scrollToSectionIfAccessible(sectionId: Int) {
        if (isTalkBackEnabled(context)) {
            scrollPending = true
            pendingSectionId = sectionId
            binding!!.logPageList.scrollToPosition(logPageManager.getPositionForSection(sectionId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // The section_id and data_pid arguments default to -1 when missing or when there are no
        // arguments.
        initialSectionId = arguments?.getInt(
            "section_id",
            -1
        )
            ?: -1

        dataPid = arguments?.getInt("data_pid", -1)
            ?: -1

        // If no target_date argument was given, the page opens on the current moment.
        currentDate = arguments?.getSerializable(
            "target_date"
        ) as Calendar?
            ?: Calendar.getInstance()
        // The manager and the data source are created here, before any view exists. The data
        // source is built from that manager.
        logPageManager = createAdapter(adapterFactory.create(childFragmentManager))
        dataSource = createDataSource()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.log_page, menu)
        // The intro appears only while the setting is still true and TalkBack is off.
        if (config.getBooleanSetting(KEY_SHOW_FEATURE_INTRO_DLP, true)
            && !isTalkBackEnabled(context)
        ) {
            val activity = activity
            if (null != activity) {
                val handler = Handler()
                // Posting defers the intro until after this callback returns, when the customize
                // item's view can be found.
                handler.post { showFeatureIntro(activity) }
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLogPageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Clearing the task keeps a queued close or retry from running after destruction.
     */
    override fun onDestroy() {
        pendingOnResumeTask = null
        job.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Only the MediaOptionsListener version of onDismiss is called.
     */
    override fun onDismiss() {
        super<MediaOptionsListener>.onDismiss()
    }

    /**
     * The keyboard is hidden for every menu item, not only for customize.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ActivityHelpers.hideKeyboard(activity)
        return if (item.itemId == R.id.action_customize) {
            Analytics.logEvent("DataEntryCustomizeTapped")
            customizeLauncher.launch(
                BaseFragmentHolderActivity
                    .createIntentForFragment(activity, "CustomizeLogPageFragment", false)
            )
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The top save button lives in the item's action view, so its click listener is attached here
     * rather than handled in onOptionsItemSelected.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(R.id.action_save)
        if (null != item) {
            item.isEnabled = controlsEnabled
            val buttonContainer = item.actionView
            val button = buttonContainer?.findViewById<ImageButton>(R.id.save_button)
            button?.setOnClickListener { view -> onTopSaveClicked(view) }
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Runs any close or retry task that was queued while the fragment was not resumed.
     */
    override fun onResume() {
        super.onResume()
        launch {
            runOnResumeTask()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mediaContentPicker = PicturesHandler(this)
        mediaContentPicker.setCropEnabled(true)
        mediaActions = MediaActions(requireContext(), this)
        bindViews()
        setupRecyclerView()
        stateToggle =
            ProgressContentController(activity, view, binding!!.logPageList.id)
        logPageManager.attachRecyclerView(binding!!.logPageList)
        // The start date and dataChanged are reset each time the view is created, so
        // isDateModified tracks changes for this view only.
        initialDateMillis = currentDate.timeInMillis
        dataChanged = false
        needsScroll = true
        updateNextDateVisibility()
        updateDateText()

        runNetworkRequest {
            requestLogPageStructure()
        }
        val compatActivity: ComponentActivity? = activity
        if (null != compatActivity) {
            // The callback is tied to viewLifecycleOwner, so it is removed when the view is
            // destroyed.
            compatActivity.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner
            ) { onBackPressedCallback(this) }
        }
    }

    /**
     * Shows content or the progress state and enables or disables the date buttons. The stored
     * flag and invalidateOptionsMenu make onPrepareOptionsMenu apply the same state to the save
     * item.
     */
    override fun setContentEnabled(enabled: Boolean) {
        stateToggle.setState(
            if (enabled) ProgressShowToggle.State.CONTENT else ProgressShowToggle.State.PROGRESS
        )
        prevDate.isClickable = enabled
        prevDate.isEnabled = enabled
        nextDate.isClickable = enabled
        nextDate.isEnabled = enabled
        updateNextDateVisibility()
        controlsEnabled = enabled
        activity?.let {
            it.invalidateOptionsMenu()
            updateDateText()
        }
    }

    override fun onCancelOptionSelected() {
        logPageManager.onMediaSelectionCancelled()
    }

    /**
     * Called when the showcase's custom layout is inflated. It fills in the intro text.
     */
    class ShowcaseTextBinder(private val fragment: LogPageFragment) : OnViewInflateListener {
        override fun onViewInflated(view: View) {
            with(view) {
                findViewById<TextView>(R.id.showcase_text).text = fragment.getString(R.string.customize_intro)
            }
        }
    }

    /**
     * SNAP_TO_START aligns the target item with the top of the list when the smooth scroll ends.
     */
    private class TopSnapScroller(context: Context?) : LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    companion object {
        /**
         * The location strings are logged as analytics properties. Top and bottom also turn on
         * error highlighting in validateThenSave.
         */
        private const val LOCATION_TOP = "top"
        private const val LOCATION_BOTTOM = "bottom"
        private const val LOCATION_BACK = "back"
        private const val LOCATION_DAY = "day"
        private const val KEY_SHOW_FEATURE_INTRO_DLP = "show_feature_intro_dlp"
        private const val FULL_SCREEN_TEXT_INPUT_FRAGMENT = "FullScreenTextInputFragment"
    }

}
