/*
 * Shows a kick-counting screen that draws itself from the view model's state flows and sends user
 * taps back to the view model. Content switches on the UI state: an error screen with a retry and
 * a snackbar, the main screen once the data is a FetchSuccess, or a spinner while the state is
 * Empty. Dialogs reads a separate progress flow and shows one of two alert dialogs, and their
 * buttons clear that flow through resetProgress. The main screen stacks the description, timer,
 * play button, counter and reset/save buttons, followed by the active entries and then the
 * archived entries grouped by date, both in reverse of their stored order. The lifecycle callbacks
 * pause the timer in onStop and resume it in onStart, using a private flag to track this.
 */
package com.dordevan.kickcounter.ui

import android.os.Bundle
import android.view.View
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import coverage.ErrorScreen
import com.google.android.material.snackbar.Snackbar
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.LinearProgressIndicator
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.ResetSaveButtons
import com.dordevan.branding.theme.views.AccentPaleHeading
import com.dordevan.kickcounter.viewmodel.FetchSuccess
import com.dordevan.kickcounter.viewmodel.KickCounterViewModel
import com.dordevan.kickcounter.viewmodel.MaxKicksDialog
import com.dordevan.kickcounter.viewmodel.TwoHoursDialog
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.utils.error.ErrorUtils
import kickcounter.R
import model.KickModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class KickCounterFragment : Hilt_KickCounterFragment() {

    override fun getScreenName() = "KickCounterFragment"

    /**
     * viewModels() scopes the view model to this fragment, so every composable below reads and
     * changes the same instance, and that instance outlives configuration changes.
     */
    private val viewModel: KickCounterViewModel by viewModels()

    @Composable
    override fun ComposableContent() {
        // Dialogs is emitted next to Content instead of inside it, so a dialog can appear over
        // whichever UI state is showing.
        Content()
        Dialogs()
    }

    @Composable
    private fun Content() {
        val uiState by viewModel.state.collectAsState()

        // States not matched here, and Success data that is not a FetchSuccess, render nothing at
        // all.
        when (uiState) {
            is UiState.Error -> {
                val context = LocalContext.current
                val errorModel = ErrorUtils.createErrorContent(context)
                ErrorScreen(error = errorModel, onAction = { viewModel.fetchData() })
                // The effect is keyed on uiState, so the snackbar shows once each time a new error
                // value arrives, not on every recomposition of this branch.
                LaunchedEffect(uiState) {
                    Snackbar.make(requireView(), R.string.error_message, Snackbar.LENGTH_LONG).show()
                }
            }

            is UiState.Success<*> -> {
                // The explicit cast is needed because uiState is a delegated property, which
                // Kotlin cannot smart-cast after the is check.
                when ((uiState as UiState.Success<*>).data) {
                    is FetchSuccess -> {
                        KickCounterScreen()
                    }

                    else -> {
                    }
                }
            }

            is UiState.Empty -> {
                ProgressIndicator()
            }

            else -> {
            }
        }
    }

    @Composable
    private fun Dialogs() {
        val progressState by viewModel.progress.collectAsState()

        when (progressState) {
            is ViewEvent.ShowContentEvent<*> -> {
                // The dialog stays on screen for as long as progress holds this event, and its
                // buttons call resetProgress to clear it. The same cast reason applies as in
                // Content.
                when ((progressState as ViewEvent.ShowContentEvent<*>).type) {
                    is MaxKicksDialog -> {
                        MaxKicksDialog()
                    }

                    is TwoHoursDialog -> {
                        TwoHoursDialog()
                    }

                    else -> {
                    }
                }
            }

            else -> {
            }
        }
    }

    @Composable
    private fun KickCounterScreen() {
        // The color fades between the two theme colors whenever isTimerRunning flips. Timer,
        // KickCounts and ActionButtons all take this color, so they dim together when no session
        // is running.
        val backgroundColor by animateColorAsState(
            if (viewModel.isTimerRunning) ThemeColors.textColor else ThemeColors.inactiveColor,
            label = ""
        )

        Column(
            modifier = Modifier
                .background(ThemeColors.screenBackground)
                .verticalScroll(rememberScrollState())
                .safeDrawingPadding()
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Description()
            Timer(backgroundColor)
            PlayButton()
            KickCounts(backgroundColor)
            ActionButtons(backgroundColor)

            // Either the progress bar or the spacer fills this slot, so the entry lists below
            // start after one of them in every case.
            if (viewModel.isLoading) {
                LinearProgressIndicator(color = ThemeColors.progressColor, trackColor = ThemeColors.accentColor)
            } else {
                Spacer(modifier = Modifier.height(ThemeDimens.spacingLarge))
            }

            if (viewModel.activeEntries.value.isNotEmpty()) {
                AccentPaleHeading(stringResource(R.string.active_entries_heading))

                // reversed() returns a reversed list, so rows render in the opposite of the stored
                // order. The column header is drawn only once, before the first row.
                viewModel.activeEntries.value.reversed().forEachIndexed { index, kick ->
                    if (index == 0) {
                        TableHeader()
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = ThemeDimens.spacingMedium),
                            color = ThemeColors.dividerColor
                        )
                    }
                    KickItem(kick)
                }
            }

            if (viewModel.archivedEntries.value.isNotEmpty()) {
                AccentPaleHeading(stringResource(R.string.archived_entries_heading))
                // Holds the previous KickModel, not a date, so the comparison below uses its
                // displayDate. It is null before the first row.
                var previousDate: KickModel? = null

                viewModel.archivedEntries.value.reversed().forEachIndexed { index, kick ->
                    // A date header starts every group of entries that share a date
                    if (viewModel.activeEntries.value.isEmpty() && index == 0) {
                        TableHeader()
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = ThemeDimens.spacingMedium),
                            color = ThemeColors.dividerColor
                        )
                        DateHeader(kick)
                    } else if (index == 0) {
                        DateHeader(kick)
                    } else if (kick.displayDate != previousDate?.displayDate) {
                        DateHeader(kick)
                    }
                    KickItem(kick)

                    previousDate = kick
                }
            }
        }
    }

    @Composable
    private fun TableHeader() {
        Row(
            modifier = Modifier
                .padding(start = ThemeDimens.spacingMedium, top = ThemeDimens.spacingMedium, bottom = ThemeDimens.spacingSmall)
                .clearAndSetSemantics { }
                .fillMaxWidth()
        ) {
            Text(
                text = stringResource(R.string.time_column_label),
                modifier = Modifier.width(ThemeDimens.timeColumnWidth),
                color = ThemeColors.textColor,
                fontSize = ThemeDimens.fontSizeLabel,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.size(ThemeDimens.columnSpacing))

            Text(
                text = stringResource(R.string.count_column_label),
                color = ThemeColors.textColor,
                fontSize = ThemeDimens.fontSizeLabel,
                fontWeight = FontWeight.Bold
            )
        }
    }

    @Composable
    fun DateHeader(kickModel: KickModel) {
        Column {
            Text(
                text = kickModel.displayDate,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ThemeDimens.spacingMedium, vertical = ThemeDimens.spacingSmall),
                color = ThemeColors.textColor,
                fontSize = ThemeDimens.fontSizeLabel,
                fontWeight = FontWeight.Bold
            )

            HorizontalDivider(
                modifier = Modifier.padding(horizontal = ThemeDimens.spacingMedium),
                color = ThemeColors.dividerColor
            )
        }
    }

    @Composable
    private fun KickItem(kick: KickModel) {
        // The parse accepts only strings in exactly this pattern. A datetime in any other shape
        // makes LocalDateTime.parse throw while this item is being composed.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val localDateTime = LocalDateTime.parse(kick.datetime, formatter)

        // Despite its name, date holds the kick count text from kickCountText, and it fills the
        // count column.
        val date = kick.kickCountText(resources)
        val time = DateTimeUtils.formatTime(context, localDateTime, false)

        val labelDate = stringResource(R.string.time_column_label)
        val labelCount = stringResource(R.string.count_column_label)
        val labelDelete = stringResource(R.string.delete_entry_description)

        Row(
            modifier = Modifier
                .padding(start = ThemeDimens.spacingMedium)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weight 1f this inner row takes all width left over after the delete button,
            // which keeps the button at the end. Its semantics merge time and count into one
            // spoken phrase, such as "label: time, label: count".
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clearAndSetSemantics {
                        contentDescription = "$labelDate: $time, $labelCount: $date"
                    }
            ) {
                Text(
                    text = time,
                    modifier = Modifier
                        .width(ThemeDimens.timeColumnWidth),
                    color = ThemeColors.textColor,
                    fontSize = ThemeDimens.fontSizeBody
                )

                Spacer(modifier = Modifier.size(ThemeDimens.columnSpacing))

                Text(
                    text = date,
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = ThemeColors.textColor,
                    fontSize = ThemeDimens.fontSizeBody
                )

                Spacer(modifier = Modifier.weight(1f))
            }

            // deleteEntry receives the whole KickModel for this row.
            IconButton(
                onClick = {
                    viewModel.deleteEntry(kick)
                },
                content = {
                    Icon(
                        painter = painterResource(R.drawable.ic_delete),
                        modifier = Modifier
                            .size(ThemeDimens.iconSize),
                        tint = ThemeColors.textColor,
                        contentDescription = labelDelete
                    )
                }
            )
        }
    }

    @Composable
    private fun Description() {
        Text(
            text = stringResource(R.string.kick_counter_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ThemeDimens.spacingMedium, vertical = ThemeDimens.spacingMedium),
            color = ThemeColors.textColor,
            fontSize = ThemeDimens.fontSizeBody
        )
    }

    @Composable
    private fun Timer(backgroundColor: Color) {
        val timerLabel = stringResource(R.string.timer_label)
        // These use the fragment's getString instead of stringResource. They format the hours,
        // minutes and seconds of currentEntry for the spoken description, while the visible text
        // comes from elapsedText.
        val hoursText = getString(R.string.hours_format, viewModel.currentEntry.hours)
        val minutesText = getString(R.string.minutes_format, viewModel.currentEntry.minutes)
        val secondsText = getString(R.string.seconds_format, viewModel.currentEntry.seconds)

        Text(
            text = viewModel.elapsedText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = ThemeDimens.spacingSmall)
                .clearAndSetSemantics {
                    contentDescription = "$timerLabel, $hoursText, $minutesText, $secondsText"
                },
            color = backgroundColor,
            fontSize = ThemeDimens.fontSizeLarge,
            textAlign = TextAlign.Center
        )
    }

    @Composable
    private fun KickCounts(backgroundColor: Color) {
        Row(
            modifier = Modifier
                .padding(vertical = ThemeDimens.spacingSmall)
                .clearAndSetSemantics {
                    // The kicks label and the count are joined with no separator. The region is
                    // marked polite only while the timer runs, so screen readers announce changes
                    // to the count during a session.
                    contentDescription = "${getString(R.string.kicks_label)}${viewModel.kickCount.value}"
                    if (viewModel.isTimerRunning) {
                        liveRegion = LiveRegionMode.Polite
                    }
                },
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(R.string.kicks_label),
                color = backgroundColor,
                fontSize = ThemeDimens.fontSizeLarge,
                fontFamily = AppTypography.titleFontFamily,
                textAlign = TextAlign.Center,
            )

            Text(
                text = viewModel.kickCount.value.toString(),
                color = backgroundColor,
                fontSize = ThemeDimens.fontSizeLarge,
                fontFamily = AppTypography.titleFontFamily,
                textAlign = TextAlign.Center,
            )
        }
    }

    @Composable
    private fun PlayButton() {
        // The icon, its size and its x offset all switch on isTimerRunning, so the pause and play
        // glyphs each get their own sizing inside the same circle.
        val iconId = if (viewModel.isTimerRunning) R.drawable.ic_pause else R.drawable.ic_play

        // background paints the circle first. The later clip then bounds the clickable ripple to
        // the circle instead of the square box.
        Box(
            modifier = Modifier
                .size(ThemeDimens.playButtonSize)
                .background(ThemeColors.accentColor, CircleShape)
                .clip(CircleShape)
                .clearAndSetSemantics {
                    contentDescription =
                        if (viewModel.isTimerRunning) getString(R.string.timer_running_description)
                        else getString(R.string.timer_stopped_description)
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = true, color = ThemeColors.rippleColor),
                    onClick = { viewModel.pendingAction.value.invoke() },
                ),
        ) {
            Icon(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = Modifier
                    .size(if (viewModel.isTimerRunning) ThemeDimens.pauseIconSize else ThemeDimens.playIconSize)
                    .offset(
                        x = if (viewModel.isTimerRunning) ThemeDimens.pauseIconOffset else ThemeDimens.playIconOffset
                    )
                    .align(Alignment.Center),
                tint = ThemeColors.textColor
            )
        }
    }

    @Composable
    private fun ActionButtons(backgroundColor: Color) {
        // This animates a color that KickCounterScreen has already animated. The reset and save
        // buttons are enabled only while the timer runs.
        val buttonColor = animateColorAsState(backgroundColor, label = "button-color")

        ResetSaveButtons(
            actionBarColor = buttonColor.value,
            enableButtons = viewModel.isTimerRunning,
            onResetClicked = { viewModel.resetSession() },
            onSaveClicked = { viewModel.finishSession() }
        )
    }

    @Composable
    fun MaxKicksDialog() {

        AlertDialog(
            heading = stringResource(R.string.max_kicks_dialog_title),
            title = stringResource(R.string.max_kicks_dialog_message),
            confirmText = stringResource(R.string.max_kicks_dialog_confirm),
            onConfirm = {
                viewModel.resetSession()
                viewModel.resetProgress()
            },
        )
    }

    @Composable
    fun TwoHoursDialog() {

        AlertDialog(
            heading = stringResource(R.string.two_hours_dialog_title),
            title = stringResource(R.string.two_hours_dialog_message),
            neutralText = stringResource(R.string.two_hours_dialog_neutral),
            confirmText = stringResource(R.string.two_hours_dialog_confirm),
            onConfirm = {
                viewModel.resetSession()
                viewModel.resetProgress()
            },
            onNeutral = {
                viewModel.finishSession()
                viewModel.resetProgress()
            },
        )
    }

    /**
     * Becomes true only when onStop actually paused the timer. onStart resumes the timer only
     * after such a pause.
     */
    private var pausedInStop = false

    override fun onStop() {
        super.onStop()
        // The timer pauses only when a session is active and the fragment stops. onStart
        // resumes it under the same condition, so leaving and returning to the screen pauses and
        // then restarts a running session.
        if (viewModel.isTrackingEnabled) {
            viewModel.pauseTimer()
            pausedInStop = true
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared before the check, so one stop/start pair causes at most one resume.
        // isTrackingEnabled is checked again because tracking may have ended while the fragment
        // was stopped.
        if (pausedInStop) {
            pausedInStop = false
            if (viewModel.isTrackingEnabled) {
                viewModel.resumeTimer()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.title = getString(R.string.kick_counter_title)
        // Here the timer resumes whenever tracking is enabled, even if nothing was paused in
        // onStop. The flag is then cleared, and since onViewCreated runs before onStart, a
        // recreated view does not trigger a second resume from onStart.
        if (viewModel.isTrackingEnabled) {
            viewModel.resumeTimer()
        }
        pausedInStop = false
    }

    companion object

}
