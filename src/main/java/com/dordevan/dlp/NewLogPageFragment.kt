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
import com.dordevan.dlp.views.LogItemRow
import com.dordevan.dlp.views.LogItemShortcut
import com.dordevan.dlp.views.SaveButton
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.data.utils.isAccessibilityEnabled
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.OviaImageViewActivity
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.DismissListener
import com.britezo.ovia.utils.PicturesHandler
import com.britezo.ovia.utils.UriUtils
import com.britezo.ovia.viewmodel.DialogState.ShowContentEvent
import com.britezo.ovia.viewmodel.UiState.LogPageUiStateError
import com.britezo.ovia.viewmodel.UiState.LogPageUiStateLoading
import com.britezo.ovia.viewmodel.UiState.LogPageUiStateSuccess
import com.squareup.phrase.Phrase
import text.isToday
import text.localDateTimeToEpochMillis
import ui.dialog.MessageDialogFragment
import torrera.ErrorScreen
import java.time.LocalDate
import java.util.Locale
import java.util.concurrent.Executor
import javax.inject.Inject
import kotlinx.coroutines.launch
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.listener.OnViewInflateListener
import app.ui.MediaActionDialog
import states.defaultErrorState

class NewLogPageFragment : LogPageFragmentBase(), DismissListener {

    internal val viewModel: LogPageViewModel by viewModels()

    private lateinit var mediaContentPicker: PicturesHandler
    private lateinit var mediaActions: MediaActionDialog

    @Inject
    lateinit var config: AppPreferences

    private lateinit var dateView: TextView
    private lateinit var nextDate: MaterialButton
    private lateinit var prevDate: MaterialButton
    private lateinit var inputDialogHandler: DialogLauncher

    override fun getScreenName(): String {
        return "NewLogPageFragment"
    }

    private fun setupMenuProvider() {
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.log_page, menu)
                menu.findItem(R.id.action_save)?.let {
                    // Re-evaluated each time the menu is rebuilt; setNavigationEnabled calls
                    // invalidateOptionsMenu so saving becomes possible only once the state is
                    // Success.
                    it.isEnabled = (viewModel.uiState.value is LogPageUiStateSuccess)
                    it.actionView?.findViewById<ImageButton>(R.id.save_button)
                        ?.setOnClickListener { viewModel.save("top") }
                }

                val config = config
                // The intro defaults to shown and is skipped whenever an accessibility service is
                // on.
                if (config.getBoolean("show_feature_intro_dlp", true)
                    && !isAccessibilityEnabled(context)
                ) {
                    val activity = activity
                    if (activity != null) {
                        val executor: Executor = ContextCompat.getMainExecutor(activity)
                        // Queued on the main executor rather than run inline, so it runs after
                        // this menu has been created and focusOn can find the action_customize
                        // view.
                        executor.execute { showFeatureIntro(activity, this@NewLogPageFragment) }
                    }
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // The keyboard is hidden for every menu item, including ones this provider does
                // not handle.
                AppUtils.hideKeyboard(activity)
                if (menuItem.itemId == R.id.action_customize) {

                    Analytics.logEvent("DataEntryCustomizeTapped")

                    resultLauncher.launch(
                        BaseFragmentHolderActivity.createIntent(
                            activity,
                            "CustomizeLogPageFragment", false
                        )
                    )
                    return true
                }
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    /**
     * Enabled from the start, so a back press saves the page instead of leaving it.
     * setNavigationEnabled turns it off while loading or showing an error, and finishWithResult
     * turns it off before re-dispatching back so that press leaves rather than saving again.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.save("back")
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(backPressCallback)
    }


    /**
     * Declared as a property so the launcher is registered before the fragment starts, as the
     * Activity Result API requires. Only RESULT_OK from the customize screen triggers a reload;
     * cancelling keeps the current data.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK)
            viewModel.reload()
    }

    @Composable
    override fun renderContent() {
        renderLogPageScreen()
        renderDialogs()
    }

    @Composable
    private fun renderLogPageScreen() {
        val uiState = viewModel.uiState.collectAsState().value

        when (uiState) {
            is LogPageUiStateError -> {
                // Runs on every recomposition in this state; date arrows, the menu and
                // back-to-save stay off until content loads.
                setNavigationEnabled(false)
                // A failed save retries the save; any other error reloads the page.
                val onTryAgain: () -> Unit =
                    if ((uiState.error as? LogPageResult) == LogPageResult.SaveError)
                        ::retryFromLogPage else ::reloadFromLogPage
                ErrorScreen(
                    error = defaultErrorState(LocalContext.current),
                    onTryAgain = onTryAgain
                )
            }

            LogPageUiStateLoading -> {
                setNavigationEnabled(false)
                ProgressIndicator()
            }

            is LogPageUiStateSuccess -> {
                setNavigationEnabled(true)

                when (val result = uiState.content as LoadResult) {
                    is LoadResult.LoadingComplete -> {
                        renderPageContent(result.data)
                    }

                    is LoadResult.Finish -> finishWithResult(
                        result.dataSaved,
                        result.redirect
                    )
                }
            }
        }
    }

    private fun finishWithResult(saved: Boolean, redirect: OviaActor?) {
        val activity = activity
        // When this activity is the task root there is no screen to go back to, so the calendar or
        // main screen is started before finishing.
        val isRootTaskActivity: Boolean = (activity != null && activity.isTaskRoot)
        val onFinish: () -> Unit = { sendRedirect(redirect) }

        if (isRootTaskActivity) {
            openCalendar(saved)
            onFinish()
            activity?.finish()
        } else {
            onFinish()
            // Must be disabled before dispatching, otherwise this same callback would catch the
            // press and call save again.
            backPressCallback.isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        if (saved) {
            Toast.makeText(requireActivity(), R.string.data_saved, Toast.LENGTH_SHORT).show()
            // The root path already hands the selected date to the calendar intent, so only the
            // non-root path broadcasts the change.
            if (!isRootTaskActivity) {
                broadcastDataChanged()
            }
        }
    }

    @Composable
    private fun renderDialogs() {
        val inputDialogManager = requireActivity().supportFragmentManager

        val request = viewModel.dialogState.collectAsState().value

        if (request is ShowContentEvent) {
            when (val contentEvent = request.dialog as DialogRequest) {
                is DialogRequest.TimePickerDialog -> inputDialogHandler
                    .showTimePicker(
                        stringResource(contentEvent.config.titleRes ?: R.string.time_dialog_title),
                        contentEvent.config.time,
                        contentEvent.config.dataKey,
                        contentEvent.config.onTimeSelected
                    )

                is DialogRequest.HoursMinutesInputDialog -> inputDialogHandler
                    .showDurationInput(
                        contentEvent.value,
                        contentEvent.title.composableLabel(),
                        contentEvent.onValueEntered
                    )

                is DialogRequest.NumberInputDialog -> inputDialogHandler
                    .showNumberInput(
                        contentEvent.value,
                        contentEvent.unit?.composableLabel() ?: "",
                        contentEvent.title,
                        contentEvent.minValue,
                        contentEvent.maxValue, contentEvent.onValueEntered
                    )

                is DialogRequest.StringInputDialog -> inputDialogHandler
                    .showTextInput(null, contentEvent.title, contentEvent.value, contentEvent.onValueEntered)

                is DialogRequest.ErrorDialog -> {
                    AlertDialog(
                        title = Phrase.from(requireContext(), R.string.section_error)
                            .put("section", contentEvent.item.section.title.composableLabel().lowercase())
                            .format()
                            .toString(),
                        description = contentEvent.item.errorMessage(requireContext()) ?: "",
                        primaryActionText = stringResource(R.string.alert_confirm),
                        secondaryActionText = stringResource(R.string.alert_cancel),
                        dialogContainerColor = DialogBackgroundColor,
                        onPrimaryActionClick = ::onInfoDialogDismissed,
                        onPrimaryActionClickCallback = {
                            onDialogActionConfirmed(contentEvent)
                        },
                        onDismiss = ::onDialogCancelled,
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false
                    )
                }

                is DialogRequest.InfoDialog -> {
                    with(contentEvent.info) {
                        MessageDialogFragment.Builder().apply {
                            title(SpannableString(header.composableLabel().lowercase()))
                            // Turns literal backslash-n sequences in the body text into real line
                            // breaks.
                            message(SpannableString(body.composableLabel().replace("\\n", "\n")))
                            showTitleInMessage(true)
                            // Each link becomes a label and URL pair; with no links, null is
                            // passed.
                            extraNote(links?.map { it.label.composableLabel() to it.url })
                            primaryActionResId(R.layout.info_dialog_footer)
                            listener {
                                onInfoDialogClosed()
                            }
                        }
                    }.build().show(inputDialogManager, "InfoDialog")
                }

                is DialogRequest.ImageActions -> {
                    if (contentEvent.hasImage) {
                        startMediaCapture()
                    } else {
                        stopMediaCapture()
                    }
                }

                is DialogRequest.ViewImage -> {
                    OviaImageViewActivity.start(requireActivity(), contentEvent.image)
                    // The image viewer is a separate activity, so the request is cleared at once;
                    // left in place, every recomposition would start the viewer again.
                    viewModel.dismissDialog()
                }

            }
        }
    }

    private fun startMediaCapture() {
        mediaActions.showWithImage()
    }

    private fun stopMediaCapture() {
        mediaActions.showWithoutImage()
    }

    private fun onGalleryImagePicked(imgPath: String) {
        viewModel.addImage(imgPath)
    }

    private fun onCameraImagePicked(imgPath: String) {
        viewModel.addImage(imgPath)
    }

    /**
     * Both picker paths end in viewModel.addImage with the chosen file path.
     */
    override fun onClose() {
        mediaContentPicker.takePhoto(::onCameraImagePicked)
    }

    override fun onConfirm() {
        with(mediaContentPicker) {
            // reset runs before each gallery pick.
            reset()
            pickFromGallery(::onGalleryImagePicked)
        }
    }

    override fun onRetry() {
        viewModel.onImageRetry()
    }

    override fun onCancelled() {
        viewModel.onImageCancelled()
    }

    override fun onDismiss() {
        viewModel.dismissDialog()
    }

    @Composable
    private fun renderPageContent(data: LogPageData) {
        val listState = rememberLazyListState()
        val nestedScrollConnection = rememberNestedScrollInteropConnection()
        // -1 means no fixed selection, so the highlight follows scrolling.
        val firstSelectionItemPosition = remember { mutableIntStateOf(-1) }

        val shouldAllowAnimation = !isAccessibilityEnabled(LocalContext.current)

        // Holds the last highlighted shortcut index and is read back as the fallback while the
        // list is idle; -1 means none.
        val showOnBoardingCard = remember { mutableIntStateOf(-1) }
        val firstItemPosition = remember {
            derivedStateOf {
                // Without a fixed selection, follow the first visible item while the list is idle
                // and remember the result as the fallback for the next read
                val index: Int? = if (firstSelectionItemPosition.intValue == -1) {
                    val layoutInfo = listState.layoutInfo
                    val firstVisible = layoutInfo.visibleItemsInfo.firstOrNull()?.index
                    // Example with no target: an empty list gives -1, the first row on screen
                    // gives 0, a list settled at row 5 keeps the previous value, and scrolling
                    // past row 5 gives 5. A null index is stored as 0.
                    when {
                        layoutInfo.totalItemsCount == 0 -> -1
                        firstVisible == 0 -> 0
                        !listState.isScrollInProgress -> showOnBoardingCard.intValue
                        else -> firstVisible
                    }
                } else {
                    firstSelectionItemPosition.intValue
                }
                showOnBoardingCard.intValue = index ?: 0
                index
            }
        }
        val hasScrolledToTarget = remember { mutableStateOf(false) }

        // Fixes the highlight on the target row, then scrolls to it. The flag is set only after
        // the scroll ends, so the scroll it starts itself does not count as a user scroll.
        LaunchedEffect(data.targetPosition) {
            val target = data.targetPosition ?: return@LaunchedEffect
            firstSelectionItemPosition.intValue = target
            showOnBoardingCard.intValue = target
            if (shouldAllowAnimation) {
                listState.animateScrollToItem(target)
            } else {
                listState.scrollToItem(target)
            }
            hasScrolledToTarget.value = true
        }

        // The first scroll after reaching the target resets the fallback highlight to 0, or -1
        // when there are no items.
        LaunchedEffect(listState) {
            snapshotFlow { listState.isScrollInProgress }.collect { isScrolling ->
                if (isScrolling && hasScrolledToTarget.value) {
                    hasScrolledToTarget.value = false
                    showOnBoardingCard.intValue = if (data.items.isEmpty()) -1 else 0
                }
            }
        }

        Row(modifier = Modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection)) {
            LazyColumn(
                modifier = Modifier.weight(1F),
                state = listState,
            ) {
                val dataItems = data.items
                // Stable keys keep each row's state attached to its item when the list changes.
                items(
                    items = dataItems,
                    key = { it.key }
                ) { item ->
                    LogItemRow(
                        item = item,
                        animate = shouldAllowAnimation,
                        listener = this@NewLogPageFragment
                    )
                }
                // The save button comes after all items, so its index equals data.items.size and
                // no shortcut matches it.
                item {
                    SaveButton(onClick = {
                        onBottomActionClicked()
                    })
                }
            }

            LazyColumn(
                contentPadding = WindowInsets.navigationBars.asPaddingValues(),
                modifier = Modifier
                    .fillMaxHeight()
                    .shadow(DefaultElevation)
                    .background(BrandedTheme.colors.background.primary)
                    // Read by accessibility services before the main list
                    .semantics {
                        this.traversalIndex = -1F
                    }
            ) {
                val dataItems = data.items
                // Shortcut indices match the main list because both columns iterate the same
                // data.items in the same order.
                this.itemsIndexed(dataItems) { index, item ->
                    LogItemShortcut(
                        item = item,
                        isHighlighted = firstItemPosition.value == index
                    )
                }
            }
        }
    }

    private fun onBottomActionClicked() {
        viewModel.save("bottom")
    }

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
                // Makes accessibility services read the showcase before the previous-day button.
                it.setAccessibilityTraversalBefore(R.id.prev_date)
            }.show()

        fragment.config.putBoolean("show_feature_intro_dlp", true)
    }

    private fun bindViews() {
        // The date bar is looked up in the activity's views, not in this fragment's, so it must
        // already be in the activity layout when onViewCreated runs.
        dateView = requireActivity().findViewById(R.id.date) as TextView
        dateView.setOnClickListener { v -> onDateClicked(v) }
        ViewCompat.setAccessibilityDelegate(
            dateView,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    v: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(v, info)
                    info.y0(true)
                    // Gives screen readers a "select date" label for the click action.
                    info.addAction(
                        AccessibilityNodeInfoCompat
                            .AccessibilityActionCompat(
                                AccessibilityNodeInfoCompat.ACTION_CLICK,
                                getString(R.string.select_date)
                            )
                    )
                }
            })
        // Bound to the view lifecycle, so updates stop when the view is destroyed.
        viewModel.selectedDate.observe(viewLifecycleOwner) { date -> bindDate(date) }
        nextDate = requireActivity().findViewById(R.id.next_date) as MaterialButton
        nextDate.setOnClickListener { v -> onNextDateClicked(v) }
        prevDate = requireActivity().findViewById(R.id.prev_date) as MaterialButton
        prevDate.setOnClickListener { v -> onPrevDateClicked(v) }
    }


    private fun onInfoDialogDismissed() {
        viewModel.dismissDialog()
    }

    private fun onDialogActionConfirmed(request: DialogRequest) {
        (request as DialogRequest.ErrorDialog).onConfirm.invoke()
        viewModel.dismissDialog()
    }

    private fun onDialogCancelled() {
        viewModel.dismissDialog()
    }

    private fun onInfoDialogClosed() {
        viewModel.dismissDialog()
    }

    private fun retryFromLogPage() {
        viewModel.save("retry")
    }

    private fun reloadFromLogPage() {
        viewModel.reload()
    }

    /**
     * Both clickable and enabled are set so the buttons also look disabled.
     */
    private fun setNavigationEnabled(value: Boolean) {
        prevDate.isClickable = value
        prevDate.isEnabled = value
        nextDate.isClickable = value
        nextDate.isEnabled = value
        activity?.invalidateOptionsMenu()
        backPressCallback.isEnabled = value
    }

    private fun openCalendar(saved: Boolean) {
        // After a save the calendar opens at the start of the selected day in epoch millis, or
        // with null if no date is set; without a save the main screen opens.
        startActivity(
            if (saved) BaseApplication.getInstance()
                .getCalendarIntent(
                    context,
                    viewModel.selectedDate.value
                        ?.atStartOfDay()?.let {
                        it.localDateTimeToEpochMillis()
                    }
                )
            else BaseApplication.getInstance().getMainIntent(context)
        )
    }

    private fun sendRedirect(it: OviaActor?) {
        it?.let {
            UriUtils.openUri(
                activity,
                UriUtils.buildActorUri(
                    it.actorName,
                    it.messages
                )
            )
        }
    }

    private fun broadcastDataChanged() {
        val changesDate = viewModel.selectedDate.value?.atStartOfDay()?.let {
            it.localDateTimeToEpochMillis()
        }
        // The date extra may be null when no date is selected.
        val intent = Intent("action_dlp_data_changed")
        intent.putExtra("arg_changes_date_millis", changesDate)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        lifecycleScope.launch {
            Analytics.logDataChanged(changesDate)
        }
    }

    private fun onDateClicked(v: View?) {
        viewModel.showDatePicker()
    }

    private fun bindDate(date: LocalDate) {
        dateView.text = DateTimeUtils.formatDate(
            resources, date.atStartOfDay()
        )
        // Hidden on today so the user cannot go forward past it. INVISIBLE keeps the button's
        // space, so the date text does not shift.
        val isDateToday = date.isToday()
        nextDate.visibility =
            if (isDateToday) View.INVISIBLE else View.VISIBLE
        // Previous is offered only for dates strictly after minDate.
        prevDate.visibility =
            if (date.compareTo(LogPageViewModel.minDate) > 0) View.VISIBLE else View.INVISIBLE
    }

    private fun onNextDateClicked(v: View?) {
        viewModel.showNextDay()
    }

    private fun onPrevDateClicked(v: View?) {
        viewModel.showPreviousDay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The picker, the media dialog and the dialog launcher are created before bindViews and
        // the menu setup, which use them through their callbacks.
        mediaContentPicker = PicturesHandler(this).apply {
            initialize(true)
        }
        mediaActions = MediaActionDialog(requireContext(), this)
        inputDialogHandler = DialogLauncher(
            requireActivity().supportFragmentManager,
            requireActivity()
        )
        // The provider is tied to the view lifecycle and is active only while at least STARTED.
        setupMenuProvider()
        bindViews()
    }


    companion object {
        /**
         * A value of -1 means "not given" and leaves that key out. For example,
         * createArgs(sectionId = 3) stores today's date and section_id 3, with no data_pid.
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
