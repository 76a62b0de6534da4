/*
 * Builds the main bottom bar's expandable plus button and the actions it fans out into. MainFab
 * reads the selected day from the activity-scoped SharedCalendarViewModel and asks isNotInFuture
 * about it. It then hands both to getMiniFabs, which picks the Ovia list or the pregnancy list.
 * Each entry is a MiniFabConfig whose click logs an analytics event tagged with the given source,
 * then opens a screen, usually tied to the selected day. The caller owns the expansion state:
 * expanded comes in, and both click callbacks pass straight through to ExpandableFab.
 */
package app.mainbottombar

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.analytics.Analytics
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.views.ExpandableFab
import com.dordevan.branding.theme.views.MiniFabConfig
import com.dordevan.dlp.NewLogPageFragment
import com.dordevan.doctorappointment.data.model.Appointment
import com.dordevan.doctorappointment.ui.AppointmentActivity
import com.dordevan.pregnancy.ui.activity.AddEntryDelegateActivity
import com.britezo.fertility.R
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.dordevan.pregnancy.ui.fragment.calendar.SharedCalendarViewModel
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import text.isNotInFuture

/**
 * The default viewModel uses LocalActivity.current as its store. That is a ComponentActivity and
 * so a ViewModelStoreOwner, so the selected date is shared with every other screen that asks the
 * same activity for SharedCalendarViewModel.
 */
@Composable
fun MainFab(
    expanded: Boolean,
    isOvia: Boolean,
    showPastData: Boolean,
    showReportPregnancy: Boolean,
    analyticsSource: String,
    onMainFabClick: () -> Unit,
    onMiniFabClick: () -> Unit,
    onViewPastDataClick: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SharedCalendarViewModel = viewModel(viewModelStoreOwner = LocalActivity.current as ViewModelStoreOwner)
) {
    // Reading the collected State here subscribes this composition. Each new selectedDate
    // recomposes MainFab and rebuilds the mini-fab list, so the click lambdas capture the new day.
    val date = viewModel.selectedDate.collectAsState().toLocalDate()
    // This one flag gates the day-bound entries: track health in both lists, and the bump photo in
    // the pregnancy list.
    val shouldShowOviaData = isNotInFuture(date)

    val miniFabs = getMiniFabs(
        isOvia = isOvia, showPastData = showPastData, showReportPregnancy = showReportPregnancy,
        currentSelectedDate = date, shouldShowOviaData = shouldShowOviaData, analyticsSource = analyticsSource,
        onViewPastDataClick = onViewPastDataClick,
    )

    ExpandableFab(
        expanded = expanded,
        onMainFabClick = onMainFabClick,
        onMiniFabClick = onMiniFabClick,
        miniFabs = miniFabs,
        modifier = modifier
    )
}

private fun State<LocalDate>.toLocalDate() = value

/**
 * Opens the add-entry screen for the selected day at the current clock time; type and tagId are
 * passed to AddEntryDelegateActivity as given.
 */
private fun onBumpTrackerTapped(
    analyticsSource: String,
    date: LocalDate,
    activity: ComponentActivity
) {
    Analytics.logEventWithProperty("PlusButtonBumpTrackerTapped", "source", analyticsSource)
    // Zoning to the system default and back keeps the wall-clock time, so 14:05 now gives 14:05 on
    // the selected day. Inside a daylight-saving gap, java.time moves the time forward by the
    // gap's length.
    val dateTime = date.atTime(LocalTime.now()).atZone(ZoneId.systemDefault())
    // This uses the same entry type as onMilestoneTapped. Only tagId = 1 differs.
    activity.startActivity(
        AddEntryDelegateActivity.createWithDate(
            context = activity,
            type = 502,
            tagId = 1,
            date = dateTime.toLocalDateTime()
        )
    )
}

/**
 * Starts two activities as one task: MainActivity showing MoreFragment underneath, with
 * ProfileFragment on top, so back from the profile lands on MainActivity. TaskStackBuilder adds
 * new-task and clear-task flags to the first intent, so the current back stack is replaced.
 */
private fun onUpdateGoalTapped(
    analyticsSource: String,
    activity: ComponentActivity
) {
    Analytics.logEventWithProperty("PlusButtonUpdateGoalTapped", "source", analyticsSource)
    TaskStackBuilder.create(activity)
        .addNextIntent(MainActivity.launcher.createIntent(activity, "MoreFragment"))
        .addNextIntent(BaseFragmentHolderActivity.createIntent(activity, "ProfileFragment"))
        .startActivities()
}

/**
 * Only logs, then defers to the caller's callback; the caller that passed onViewPastDataClick
 * decides what opens.
 */
private fun onViewOviaDataTapped(
    analyticsSource: String,
    onViewPastDataClick: () -> Unit
) {
    Analytics.logEventWithProperty("PlusButtonViewOviaDataTapped", "source", analyticsSource)
    onViewPastDataClick()
}

/**
 * isOvia alone picks the list. showReportPregnancy is only forwarded to the Ovia list, because the
 * pregnancy list has no report entry.
 */
@Composable
private fun getMiniFabs(
    isOvia: Boolean,
    showPastData: Boolean,
    showReportPregnancy: Boolean,
    currentSelectedDate: LocalDate,
    shouldShowOviaData: Boolean,
    analyticsSource: String,
    onViewPastDataClick: () -> Unit,
) = if (isOvia) {
    getOviaMiniFabs(
        showPastData = showPastData,
        shouldShowOviaData = shouldShowOviaData,
        currentSelectedDate = currentSelectedDate,
        showReportPregnancy = showReportPregnancy,
        analyticsSource = analyticsSource,
        onViewPastDataClick = onViewPastDataClick,
    )
} else {
    getPregnancyMiniFabs(
        showPastData = showPastData,
        shouldShowOviaData = shouldShowOviaData,
        currentSelectedDate = currentSelectedDate,
        analyticsSource = analyticsSource,
        onViewPastDataClick = onViewPastDataClick,
    )
}

/**
 * Entries are added in display order: track health when shouldShowOviaData, update goal always,
 * report pregnancy when showReportPregnancy, past data when showPastData. With all three flags
 * false the list holds only update goal, so it is never empty.
 */
@Composable
private fun getOviaMiniFabs(
    showPastData: Boolean,
    shouldShowOviaData: Boolean,
    currentSelectedDate: LocalDate,
    showReportPregnancy: Boolean,
    analyticsSource: String,
    onViewPastDataClick: () -> Unit,
): PersistentList<MiniFabConfig> {
    // Read once per composition and closed over by every click lambda below, so the handlers start
    // activities from the activity hosting this composition.
    val activity = LocalActivity.current
    return buildList {
        if (shouldShowOviaData) {
            add(MiniFabConfig(
                titleRes = R.string.track_health,
                icon = R.drawable.ic_add,
                onClick = {
                    onOviaTrackHealthTapped(analyticsSource, currentSelectedDate, activity)
                }
            ))
        }
        add(
            element = MiniFabConfig(R.string.update_goal, R.drawable.ic_person_rounded_solid) {
                onOviaUpdateGoalTapped(analyticsSource, activity)
            }
        )
        if (showReportPregnancy) {
            add(MiniFabConfig(R.string.report_pregnancy, R.drawable.ic_person_pregnant_solid) {
                onReportPregnancyTapped(analyticsSource, activity)
            })
        }
        if (showPastData) {
            add(MiniFabConfig(
                titleRes = R.string.past_data_view_pregnancy,
                icon = R.drawable.ic_ovia_fertility,
                onClick = {
                    onViewPregnancyDataTapped(analyticsSource, onViewPastDataClick)
                }
            ))
        }
    }.toPersistentList()
}

/**
 * Unlike the pregnancy variant, which calls launchWithArguments, this builds the intent itself and
 * starts it with startActivity. Both pass NewLogPageFragment.createArgs of the selected day.
 */
private fun onOviaTrackHealthTapped(
    analyticsSource: String,
    currentSelectedDate: LocalDate,
    activity: ComponentActivity
) {
    Analytics.logEventWithProperty("PlusButtonHealthTrackingTapped", "source", analyticsSource)
    activity.startActivity(
        BaseFragmentHolderActivity.createIntentWithArguments(
            activity,
            "NewLogPageFragment",
            NewLogPageFragment.createArgs(currentSelectedDate)
        )
    )
}

/**
 * Logs the same event name and builds the same two-activity stack as onUpdateGoalTapped, so both
 * app modes report the same event and reach the same profile screen.
 */
private fun onOviaUpdateGoalTapped(
    analyticsSource: String,
    activity: ComponentActivity
) {
    Analytics.logEventWithProperty("PlusButtonUpdateGoalTapped", "source", analyticsSource)
    TaskStackBuilder.create(activity)
        .addNextIntent(MainActivity.launcher.createIntent(activity, "MoreFragment"))
        .addNextIntent(BaseFragmentHolderActivity.createIntent(activity, "ProfileFragment"))
        .startActivities()
}

/**
 * Like update goal, this ignores the selected day and opens ReportPregnancyFragment through
 * BaseFragmentHolderActivity.launch.
 */
private fun onReportPregnancyTapped(
    analyticsSource: String,
    activity: ComponentActivity
) {
    Analytics.logEventWithProperty("PlusButtonReportPregnancyTapped", "source", analyticsSource)
    BaseFragmentHolderActivity.launch(activity, "ReportPregnancyFragment")
}

/**
 * Invokes the same callback as onViewOviaDataTapped, differing only in the logged event name, so
 * analytics can tell which list the tap came from.
 */
private fun onViewPregnancyDataTapped(
    analyticsSource: String,
    onViewPastDataClick: () -> Unit
) {
    Analytics.logEventWithProperty(
        "PlusButtonViewPregnancyDataTapped",
        "source",
        analyticsSource
    )
    onViewPastDataClick()
}

/**
 * Display order: track health when shouldShowOviaData, note, milestone, appointment, bump photo
 * when shouldShowOviaData, update goal, then past data when showPastData. With shouldShowOviaData
 * and showPastData both false this yields four entries: note, milestone, appointment, update goal.
 */
@Composable
private fun getPregnancyMiniFabs(
    showPastData: Boolean,
    shouldShowOviaData: Boolean,
    currentSelectedDate: LocalDate,
    analyticsSource: String,
    onViewPastDataClick: () -> Unit,
): PersistentList<MiniFabConfig> {
    val activity = LocalActivity.current
    return buildList {
        if (shouldShowOviaData) {
            add(MiniFabConfig(
                titleRes = R.string.track_health,
                icon = R.drawable.ic_add,
                onClick = {
                    onPregnancyTrackHealthTapped(analyticsSource, currentSelectedDate, activity)
                }
            ))
        }
        add(MiniFabConfig(
            titleRes = R.string.write_a_note,
            icon = R.drawable.ic_note,
            onClick = {
                onWriteNoteTapped(analyticsSource, currentSelectedDate, activity)
            }
        ))
        add(MiniFabConfig(
            titleRes = R.string.add_a_milestone,
            icon = R.drawable.ic_milestone,
            onClick = {
                onMilestoneTapped(analyticsSource, currentSelectedDate, activity)
            }
        ))
        add(MiniFabConfig(
            titleRes = R.string.appointment_fab_action,
            icon = R.drawable.ic_doctor_appointment,
            onClick = {
                onAppointmentTapped(analyticsSource, activity, currentSelectedDate)
            }
        ))
        // The bump photo sits after the appointment entry but shares the track-health condition,
        // so the two appear or vanish together as the selected day changes.
        if (shouldShowOviaData) {
            add(MiniFabConfig(
                titleRes = R.string.add_bump_photo,
                icon = R.drawable.ic_person_pregnant_solid,
                onClick = {
                    onBumpTrackerTapped(analyticsSource, currentSelectedDate, activity)
                }
            ))
        }
        add(MiniFabConfig(R.string.update_goal, R.drawable.ic_person_rounded_solid) {
            onUpdateGoalTapped(analyticsSource, activity)
        })
        if (showPastData) {
            add(MiniFabConfig(
                titleRes = R.string.past_data_view_ovia,
                icon = R.drawable.ic_ovia_fertility,
                onClick = {
                    onViewOviaDataTapped(analyticsSource, onViewPastDataClick)
                }
            ))
        }
    }.toPersistentList()
}

private fun onPregnancyTrackHealthTapped(
    analyticsSource: String,
    currentSelectedDate: LocalDate,
    activity: ComponentActivity
) {
    Analytics.logEventWithProperty("PlusButtonHealthTrackingTapped", "source", analyticsSource)
    BaseFragmentHolderActivity.launchWithArguments(
        activity,
        "NewLogPageFragment",
        NewLogPageFragment.createArgs(currentSelectedDate)
    )
}

/**
 * Uses the same date handling as onBumpTrackerTapped but with type 501 and no tagId, so
 * createWithDate falls back to its default for that argument.
 */
private fun onWriteNoteTapped(
    analyticsSource: String,
    currentSelectedDate: LocalDate,
    activity: ComponentActivity
) {
    Analytics.logEventWithProperty("PlusButtonNotePhotoTapped", "source", analyticsSource)
    val dateTime = currentSelectedDate.atTime(LocalTime.now()).atZone(ZoneId.systemDefault())
    activity.startActivity(
        AddEntryDelegateActivity.createWithDate(
            context = activity,
            type = 501,
            date = dateTime.toLocalDateTime()
        )
    )
}

/**
 * Passes the same type as onBumpTrackerTapped but leaves tagId at createWithDate's default; the
 * logged event name is the other difference.
 */
private fun onMilestoneTapped(
    analyticsSource: String,
    currentSelectedDate: LocalDate,
    activity: ComponentActivity
) {
    Analytics.logEventWithProperty("PlusButtonMilestoneTapped", "source", analyticsSource)
    val dateTime = currentSelectedDate.atTime(LocalTime.now()).atZone(ZoneId.systemDefault())
    activity.startActivity(
        AddEntryDelegateActivity.createWithDate(
            context = activity,
            type = 502,
            date = dateTime.toLocalDateTime()
        )
    )
}

private fun onAppointmentTapped(
    analyticsSource: String,
    activity: ComponentActivity,
    currentSelectedDate: LocalDate
) {
    Analytics.logEventWithProperty("PlusButtonDATapped", "source", analyticsSource)
    // The appointment is prefilled at 10:00 on the selected day, whatever the current time is.
    // editMode = false opens it as a new appointment.
    activity.startActivity(
        AppointmentActivity.createIntent(
            context = activity,
            appointment = Appointment(currentSelectedDate.atTime(10, 0)),
            editMode = false
        )
    )
}
