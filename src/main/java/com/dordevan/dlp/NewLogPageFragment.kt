/*
 * Shows a single date's data-entry log page and saves it on the way out. Compose renders the view
 * model's uiState as an error screen, a progress indicator or the section list, and finishes the
 * screen when the state carries a Finish result. The date label, the next and previous buttons and
 * the options menu are views in the host activity, wired in onViewCreated. The progress flow
 * carries one dialog request at a time, and each handler clears it through resetProgress. Saving
 * goes through onSave with a source tag: top, back, bottom or retry.
 */
package com.dordevan.dlp

import app.analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.button.MaterialButton
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.DefaultElevation
import com.dordevan.branding.theme.DialogBackgroundColor
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.dlp.views.SaveButton
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.OviaImageViewActivity
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.DismissListener
import com.britezo.ovia.utils.PicturesHandler
import com.britezo.ovia.utils.UriUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.squareup.phrase.Phrase
import text.isToday
import text.localDateTimeToEpochMillis
import ui.dialog.MessageDialogFragment
import coverage.ErrorScreen
import java.time.LocalDate
import java.util.Locale
import java.util.concurrent.Executor
import javax.inject.Inject
import kotlinx.coroutines.launch
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.listener.OnViewInflateListener
import app.ui.MediaActionDialog
import app.tracking.SignalBus
import app.form.section.LinkModel
import com.britezo.ovia.utils.error.ErrorUtils

/**
 * Passes itself as the listener to MediaActionDialog, so the DismissListener callbacks below
 * receive that dialog's choices. The lateinit fields are assigned in onViewCreated, and the
 * composed content and menu read them, so those paths assume the view already exists.
 */
class NewLogPageFragment : NewLogPageFragmentBase(), DismissListener {

    /**
     * Scoped to this fragment, so the state survives configuration changes but not the removal of
     * the fragment.
     */
    internal val viewModel: LogPageViewModel by viewModels()

    /**
     * Built with cropping enabled; its gallery and camera results both end in
     * viewModel.onImageSelected.
     */
    private lateinit var mediaContentPicker: PicturesHandler
    private lateinit var mediaActions: MediaActionDialog

    /**
     * Read when the menu is built, to decide whether the customize intro should appear.
     */
    @Inject
    lateinit var config: AppPreferences

    private lateinit var dateView: TextView
    private lateinit var nextDate: MaterialButton
    private lateinit var prevDate: MaterialButton
    /**
     * Shows the time, duration, number and text entry dialogs on the activity's fragment manager.
     */
    private lateinit var inputDialogHandler: DialogLauncher

    override fun getScreenName(): String {
        return "NewLogPageFragment"
    }

    /**
     * Tied to viewLifecycleOwner at STARTED, so the menu is added once the view is started and
     * removed when it goes below that state.
     */
    private fun setupMenuProvider() {
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.log_page, menu)
                menu.findItem(R.id.action_save)?.let {
                    // onCreateMenu runs again after each invalidateOptionsMenu call from
                    // setNavigationEnabled, so this enabled state follows the current uiState. The
                    // action view's button gets its own listener because clicks on a custom action
                    // view do not reach onMenuItemSelected.
                    it.isEnabled = (viewModel.uiState.value is UiState.Success<*>)
                    it.actionView?.findViewById<ImageButton>(R.id.save_button)
                        ?.setOnClickListener { viewModel.onSave("top") }
                }

                val config = config
                // The intro needs the stored flag to be true, with false as the default, and
                // TalkBack to be off. showFeatureIntro clears the flag, so the intro appears at
                // most once per time the flag is set.
                if (config.getFlag("show_feature_intro_dlp", false)
                    && !isTalkBackEnabled(context)
                ) {
                    val activity = activity
                    if (activity != null) {
                        val executor: Executor = ContextCompat.getMainExecutor(activity)
                        // Posted to the main executor so it runs after onCreateMenu returns and
                        // the menu has been built.
                        executor.execute { showFeatureIntro(activity, this@NewLogPageFragment) }
                    }
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Runs for every item, including items that return false.
                AppUtils.hideKeyboard(activity)
                if (menuItem.itemId == R.id.action_customize) {

                    Analytics.logEvent("DataEntryCustomizeTapped")

                    // Opens the customize screen through resultLauncher, which reloads the page
                    // when that screen returns RESULT_OK.
                    resultLauncher.launch(
                        BaseFragmentHolderActivity.createIntentWithArgumentsAndBack(
                            activity,
                            "CustomizeLogPageFragment", null, false
                        )
                    )
                    return true
                }
                // Returns false so other menu providers can handle items this provider does not
                // know.
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    /**
     * While enabled, back saves the page instead of leaving it. The page closes only when the save
     * produces a Finish result.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onSave("back")
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(backPressCallback)
    }


    /**
     * Registered as a field initializer because activity result launchers have to be registered
     * before the fragment is created.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK)
            viewModel.reload()
    }

    @Composable
    override fun ComposableContent() {
        renderLogPageScreen()
        renderDialogs()
    }

    @Composable
    private fun renderLogPageScreen() {
        // collectAsState recomposes this function on each new uiState value.
        val uiState = viewModel.uiState.collectAsState().value

        when (uiState) {
            is UiState.Error -> {
                // Date arrows, the save item and the back-save callback stay off while the error
                // screen shows.
                setNavigationEnabled(false)
                // A save error retries the save with onSave("retry"); any other error reloads the
                // page.
                val onTryAgain: () -> Unit =
                    if (uiState.errorType == LogPageResult.SaveError.INSTANCE)
                        ::retryFromLogPage else ::reloadFromLogPage
                ErrorScreen(
                    error = ErrorUtils.createErrorContent(LocalContext.current),
                    onAction = onTryAgain
                )
            }

            UiState.Empty, UiState.Loading -> {
                setNavigationEnabled(false)
                ProgressIndicator()
            }

            is UiState.Success<*> -> {
                setNavigationEnabled(true)

                // A Finish result ends the screen straight from composition, through
                // finishWithResult.
                when (val result = uiState.data as LoadResult) {
                    is LoadResult.LoadingComplete -> {
                        renderPageContent(result.model)
                    }

                    is LoadResult.Finish -> finishWithResult(
                        result.dataSaved,
                        result.redirect
                    )
                }
            }
        }
    }

    /**
     * As the task root, it opens the calendar and then finishes the activity. Otherwise it
     * dispatches back to the previous screen. Either way the redirect is opened first. Example:
     * saved=true and not root sends the redirect, pops back, shows the toast and broadcasts the
     * date.
     */
    private fun finishWithResult(saved: Boolean, redirect: OviaActor?) {
        val activity = activity
        val isRootTaskActivity: Boolean = (activity != null && activity.isTaskRoot)
        val onFinish: () -> Unit = { sendRedirect(redirect) }

        if (isRootTaskActivity) {
            openCalendar(saved)
            onFinish()
            activity?.finish()
        } else {
            onFinish()
            // Disabled first so the dispatched back press skips this callback and reaches the next
            // handler instead of calling onSave again.
            backPressCallback.isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // The broadcast is sent only when returning to an earlier screen. As the root, the
        // calendar intent already carries the date.
        if (saved) {
            Toast.makeText(requireActivity(), R.string.data_saved, Toast.LENGTH_SHORT).show()
            if (!isRootTaskActivity) {
                broadcastDataChanged()
            }
        }
    }

    @Composable
    private fun renderDialogs() {
        val inputDialogManager = requireActivity().supportFragmentManager

        // Only ShowContentEvent values carry a DialogRequest; any other progress value shows no
        // dialog.
        val request = viewModel.progress.collectAsState().value

        if (request is ViewEvent.ShowContentEvent<*>) {
            when (val contentEvent = request.type as DialogRequest) {
                is DialogRequest.TimePickerDialog -> inputDialogHandler
                    .showTimePickerDialog(
                        stringResource(contentEvent.extras.titleResId ?: R.string.time_dialog_title),
                        contentEvent.extras.hour,
                        contentEvent.extras.minute,
                        contentEvent.extras.onTimeSetListener
                    )

                is DialogRequest.HoursMinutesInputDialog -> inputDialogHandler
                    .showDurationPicker(
                        contentEvent.initialValue,
                        contentEvent.hint.composableLabel(),
                        contentEvent.onValueSet
                    )

                is DialogRequest.NumberInputDialog -> inputDialogHandler
                    .showNumberEntryDialog(
                        contentEvent.initialValue,
                        contentEvent.hint?.composableLabel() ?: "",
                        contentEvent.decimals,
                        contentEvent.minValue,
                        contentEvent.maxValue
                    ) { entered ->
                        // The dialog hands back the typed text; decimal entry reads a decimal,
                        // whole-number entry an integer.
                        val text = entered?.toString().orEmpty()
                        // Example: decimals=2 and "3.5" gives 3.5. decimals=0 and "3.5" gives
                        // null, so onValueSet is not called and the entry is dropped.
                        val number: Number? =
                            if (contentEvent.decimals > 0) text.toDoubleOrNull() else text.toIntOrNull()
                        number?.let(contentEvent.onValueSet)
                    }

                is DialogRequest.StringInputDialog -> inputDialogHandler
                    .showValueEntryDialog(null, contentEvent.hint, contentEvent.maxChars) {
                        // A null result reaches onValueSet as an empty string.
                        contentEvent.onValueSet(it?.toString().orEmpty())
                    }

                is DialogRequest.ErrorDialog -> {
                    // The heading puts the lowercased section title into section_error. Back
                    // presses and outside taps are turned off, so only the two buttons close it.
                    // Confirm runs the request's onReset and then clears the request.
                    AlertDialog(
                        heading = Phrase.from(requireContext(), R.string.section_error)
                            .put("section", contentEvent.section.sectionDetails.title.composableLabel().lowercase())
                            .format()
                            .toString(),
                        title = contentEvent.section.getLabel(requireContext()) ?: "",
                        confirmText = stringResource(R.string.alert_confirm),
                        dismissText = stringResource(R.string.alert_cancel),
                        onConfirm = {
                            onDialogActionConfirmed(contentEvent)
                        },
                        onDismiss = ::onDialogCancelled,
                        onDismissRequest = ::onDialogCancelled,
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false
                    )
                }

                is DialogRequest.InfoDialog -> {
                    // title, text and items here are members of contentEvent.modal.
                    with(contentEvent.modal) {
                        MessageDialogFragment.Builder().apply {
                            setTitleTextString(SpannableString(title.composableLabel().lowercase()))
                            // Turns the two characters backslash and n into real line breaks.
                            // Example: the text a\nb shows a and b on separate lines.
                            setMessageTextString(SpannableString(text.composableLabel().replace("\\n", "\n")))
                            // Only LinkModel items become (label, url) pairs; a null item list
                            // passes null.
                            setMessageLinks(items?.filterIsInstance<LinkModel>()?.map { it.text.composableLabel() to it.url })
                            setDismissAction {
                                onInfoDialogClosed()
                            }
                        }
                    }.build().show(inputDialogManager, "InfoDialog")
                }

                is DialogRequest.ImageActions -> {
                    // addActionsOnly=false calls showAllOptions and true calls showPrimaryOptions.
                    // The dialog's choices come back through the DismissListener callbacks below.
                    if (!contentEvent.addActionsOnly) {
                        startMediaCapture()
                    } else {
                        stopMediaCapture()
                    }
                }

                is DialogRequest.ViewImage -> {
                    OviaImageViewActivity.start(requireActivity(), contentEvent.imageUri)
                    // Cleared right after launch. Otherwise the request would stay in progress and
                    // each recomposition would open the viewer again.
                    viewModel.resetProgress()
                }

            }
        }
    }

    private fun startMediaCapture() {
        mediaActions.showAllOptions()
    }

    private fun stopMediaCapture() {
        mediaActions.showPrimaryOptions()
    }

    /**
     * Gallery results arrive here by way of onConfirm.
     */
    private fun onGalleryImagePicked(imgPath: String) {
        viewModel.onImageSelected(imgPath)
    }

    /**
     * Camera results arrive here by way of onClose.
     */
    private fun onCameraImagePicked(imgPath: String) {
        viewModel.onImageSelected(imgPath)
    }

    /**
     * Both picker paths end in viewModel.onImageSelected with the chosen file path.
     */
    override fun onClose() {
        // Starts the camera through takePhoto.
        mediaContentPicker.takePhoto(::onCameraImagePicked)
    }

    override fun onConfirm() {
        with(mediaContentPicker) {
            // Temporary files of an earlier pick are cleared before each gallery pick.
            clearTempFiles()
            pickImage(::onGalleryImagePicked)
        }
    }

    /**
     * onRetry, onCancelled and onDismiss forward straight to the view model: refresh the image
     * state, clear the image, or clear the pending request.
     */
    override fun onRetry() {
        viewModel.updateImageState()
    }

    override fun onCancelled() {
        viewModel.onImageCleared()
    }

    override fun onDismiss() {
        viewModel.resetProgress()
    }

    @Composable
    private fun renderPageContent(data: SectionState) {
        val listState = rememberLazyListState()
        val nestedScrollConnection = rememberNestedScrollInteropConnection()
        // -1 means no section is fixed. Otherwise it holds the index that ScrollToHighlight
        // selected.
        val firstSelectionItemPosition = remember { mutableIntStateOf(-1) }

        val shouldAllowAnimation = !isTalkBackEnabled(LocalContext.current)

        // Holds the last index computed below, used as the fallback while the list is idle.
        val showOnBoardingCard = remember { mutableIntStateOf(-1) }
        val firstItemPosition = remember {
            // derivedStateOf recomputes when the list layout, the scroll flag or these int states
            // change. It also writes its result back into showOnBoardingCard. Example: with no
            // fixed selection and the first visible item at 5, it gives 5 while scrolling and the
            // stored value once idle. With no items it gives -1.
            derivedStateOf {
                // Without a fixed selection, follow the first visible item while the list is idle
                // and remember the result as the fallback for the next read
                val index: Int? = if (firstSelectionItemPosition.intValue == -1) {
                    val layoutInfo = listState.layoutInfo
                    val firstVisible = layoutInfo.visibleItemsInfo.firstOrNull()?.index
                    when {
                        layoutInfo.totalItemsCount == 0 -> -1
                        firstVisible == 0 -> 0
                        !listState.isScrollInProgress -> showOnBoardingCard.intValue
                        else -> firstVisible
                    }
                } else {
                    firstSelectionItemPosition.intValue
                }
                // A null index is stored as 0.
                showOnBoardingCard.intValue = index ?: 0
                index
            }
        }
        // True while ScrollToHighlight is scrolling, so AutoScrollTracker can tell that scroll
        // apart from a user's.
        val isAutoScroll = remember { mutableStateOf(false) }

        // Fixes the highlight on the selected section and scrolls to it; the scroll it starts
        // itself is flagged, so it does not count as a user scroll.
        LaunchedEffect(data.selectedIndex) {
            ScrollToHighlight(
                data,
                shouldAllowAnimation,
                listState,
                firstSelectionItemPosition,
                showOnBoardingCard,
                isAutoScroll
            ).run()
        }

        // Logs the section the user scrolled to once a user scroll stops.
        LaunchedEffect(listState) {
            AutoScrollTracker(listState, isAutoScroll, showOnBoardingCard, data).run()
        }

        // The main list takes the width left over after the shortcut column.
        Row(modifier = Modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection)) {
            LazyColumn(
                modifier = Modifier.weight(1F),
                state = listState,
            ) {
                val dataItems = data.sections
                // Receives the fragment so rows can call back into it.
                val rowContent = LazyItemsContent(dataItems, shouldAllowAnimation, this@NewLogPageFragment)
                // Stable keys keep each row's state attached to its section when the list changes.
                items(
                    count = dataItems.size,
                    key = { dataItems[it].index }
                ) { index ->
                    rowContent(this, index)
                }
                // The save button comes after all sections, so its index equals data.sections.size
                // and no shortcut matches it.
                item {
                    // The bottom save uses the "bottom" tag.
                    SaveButton(onClick = {
                        onBottomActionClicked()
                    })
                }
            }

            // Padded by the navigation bar insets so the last shortcut is not drawn under the
            // system bar.
            LazyColumn(
                contentPadding = WindowInsets.navigationBars.asPaddingValues(),
                modifier = Modifier
                    .fillMaxHeight()
                    .shadow(DefaultElevation)
                    .background(BrandedTheme.colors.background)
                    // Read by accessibility services before the main list
                    .semantics {
                        // -1 is below the default traversal index of 0.
                        this.traversalIndex = -1F
                    }
            ) {
                val dataItems = data.sections
                // Gets firstItemPosition so the shortcut rail can follow the section at the top of
                // the main list.
                val shortcutContent = LazyIndexedItemsContent(dataItems, data, firstItemPosition)
                // Shortcut indices match the main list because both columns iterate the same
                // data.sections in the same order.
                items(count = dataItems.size) { index ->
                    shortcutContent(this, index)
                }
            }
        }
    }

    private fun onBottomActionClicked() {
        viewModel.onSave("bottom")
    }

    /**
     * Focuses the customize action and passes touches through to it. Any touch closes the
     * showcase. TitleBinder fills the custom layout, and accessibility traversal puts the showcase
     * before the previous-date button.
     */
    private fun showFeatureIntro(activity: FragmentActivity, fragment: NewLogPageFragment) {
        FancyShowCaseView.Builder(activity)
            .focusOn(activity.findViewById<View>(R.id.action_customize))
            .enableTouchOnFocusedView(true)
            .closeOnTouch(true)
            .customView(
                R.layout.customize_showcase,
                TitleBinder(fragment)
            ).build()
            .also {
                it.setAccessibilityTraversalBefore(R.id.prev_date)
            }.show()

        // Cleared after show so later menu builds skip the intro.
        fragment.config.clearFlag("show_feature_intro_dlp", false)
    }

    /**
     * These views belong to the host activity's layout, not this fragment's view, so the activity
     * must contain date, next_date and prev_date by the time onViewCreated runs.
     */
    private fun bindViews() {
        dateView = requireActivity().findViewById(R.id.date) as TextView
        dateView.setOnClickListener { v -> onDateClicked(v) }
        // Marks the label as clickable for accessibility services and names its click action with
        // select_date.
        ViewCompat.setAccessibilityDelegate(
            dateView,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    v: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(v, info)
                    info.isClickable = true
                    info.addAction(
                        AccessibilityNodeInfoCompat
                            .AccessibilityActionCompat(
                                AccessibilityNodeInfoCompat.ACTION_CLICK,
                                getString(R.string.select_date)
                            )
                    )
                }
            })
        // Observed with viewLifecycleOwner, so each new date re-renders the label and arrows while
        // the view exists.
        viewModel.dateFlow.observe(viewLifecycleOwner) { date -> bindDate(date) }
        nextDate = requireActivity().findViewById(R.id.next_date) as MaterialButton
        nextDate.setOnClickListener { v -> onNextDateClicked(v) }
        prevDate = requireActivity().findViewById(R.id.prev_date) as MaterialButton
        prevDate.setOnClickListener { v -> onPrevDateClicked(v) }
    }


    private fun onInfoDialogDismissed() {
        viewModel.resetProgress()
    }

    /**
     * Accepts only ErrorDialog requests. onReset runs before the request is cleared.
     */
    private fun onDialogActionConfirmed(request: DialogRequest) {
        (request as DialogRequest.ErrorDialog).onReset.invoke()
        viewModel.resetProgress()
    }

    private fun onDialogCancelled() {
        viewModel.resetProgress()
    }

    private fun onInfoDialogClosed() {
        viewModel.resetProgress()
    }

    private fun retryFromLogPage() {
        viewModel.onSave("retry")
    }

    private fun reloadFromLogPage() {
        viewModel.reload()
    }

    /**
     * invalidateOptionsMenu rebuilds the menu so the save item rereads uiState. With the callback
     * off, back during loading or error falls through to the default handling.
     */
    private fun setNavigationEnabled(value: Boolean) {
        prevDate.isClickable = value
        prevDate.isEnabled = value
        nextDate.isClickable = value
        nextDate.isEnabled = value
        activity?.invalidateOptionsMenu()
        backPressCallback.isEnabled = value
    }

    /**
     * A saved page opens the notification intent with the current date's start-of-day millis, or
     * null when there is no date. An unsaved page opens the main intent.
     */
    private fun openCalendar(saved: Boolean) {
        startActivity(
            if (saved) BaseApplication.getInstance()
                .createNotificationIntent(
                    requireContext(),
                    viewModel.dateFlow.value
                        ?.atStartOfDay()?.let {
                        it.localDateTimeToEpochMillis()
                    }
                )
            else BaseApplication.getInstance().getMainIntent()
        )
    }

    private fun sendRedirect(it: OviaActor?) {
        // A null actor opens nothing.
        it?.let {
            UriUtils.openUrl(
                activity,
                UriUtils.buildActorUrl(
                    resources,
                    it
                )
            )
        }
    }

    private fun broadcastDataChanged() {
        // Millis at the start of the shown date, or null when dateFlow has no value.
        val changesDate = viewModel.dateFlow.value?.atStartOfDay()?.let {
            it.localDateTimeToEpochMillis()
        }
        val intent = Intent("action_dlp_data_changed")
        // The same value goes to local broadcast receivers and, through SignalBus, to its
        // collectors.
        intent.putExtra("arg_changes_date_millis", changesDate)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        lifecycleScope.launch {
            SignalBus.emitLong(changesDate)
        }
    }

    private fun onDateClicked(v: View?) {
        // Tapping the date label jumps back to today.
        viewModel.resetToToday()
    }

    private fun bindDate(date: LocalDate) {
        dateView.text = DateTimeUtils.formatRelativeDay(
            resources, date.atStartOfDay()
        )
        // INVISIBLE rather than GONE keeps the arrows' space, so the label does not shift when one
        // hides. The next arrow hides only on today.
        val isDateToday = date.isToday()
        nextDate.visibility =
            if (isDateToday) View.INVISIBLE else View.VISIBLE
        // Previous is offered only for dates strictly after defaultDate.
        prevDate.visibility =
            if (date.compareTo(LogPageViewModel.defaultDate) > 0) View.VISIBLE else View.INVISIBLE
    }

    private fun onNextDateClicked(v: View?) {
        viewModel.goToNextDate()
    }

    private fun onPrevDateClicked(v: View?) {
        viewModel.goToPreviousDate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The picker and dialogs are built before setupMenuProvider and bindViews so callbacks
        // from either find them ready.
        mediaContentPicker = PicturesHandler(this).apply {
            setCropEnabled(true)
        }
        mediaActions = MediaActionDialog(requireContext(), this)
        inputDialogHandler = DialogLauncher(
            requireActivity().supportFragmentManager,
            requireActivity()
        )
        setupMenuProvider()
        bindViews()
    }


    companion object {
        /**
         * -1 means omitted, so that key is left out. Example: createArgs(sectionId = 3) stores
         * target_date as today and section_id as 3, with no data_pid.
         */
        fun createArgs(
            date: LocalDate = LocalDate.now(),
            sectionId: Int = -1,
            dataPid: Int = -1
        ): Bundle = Bundle().apply {
            putSerializable("target_date", date)
            if (sectionId != -1) {
                putInt("section_id", sectionId)
            }
            if (dataPid != -1) {
                // The stored value goes through mapDataPid. Example: dataPid 68 is stored as 583,
                // and 12 stays 12.
                putInt(
                    "data_pid",
                    mapDataPid(dataPid)
                )
            }
        }

        // Redirects pids 67 and 68 to the pids used in their place
        private fun mapDataPid(dataPid: Int): Int =
            when (dataPid) {
                67 -> 570
                68 -> Integer.parseInt("583")
                else -> dataPid
            }
    }


}
