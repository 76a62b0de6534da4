/*
 * Switches the app between the OVIA and PREGNANCY experiences when the button is pressed,
 * optionally after a confirmation dialog, and can open the main screen with the calendar above it.
 * handleFabClick refreshes the cached mode, then either shows the dialog or switches at once. The
 * switch runs in the activity's lifecycleScope. It updates the repository first, then the
 * preferences and notifications, and reports the outcome through the caller's callbacks.
 */
package com.britezo.ovia.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.analytics.Analytics
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import kotlinx.coroutines.launch
import app.resources.StringRes2
import ui.dialog.DialogCallback

class ViewPastDataHelper(
    private val config: AppPreferences,
    private val repository: OviaRepository,
    private val getMainActivityIntent: (Activity, Int) -> Intent,
    private val getCalendarIntent: (Activity) -> Intent
) {
    /**
     * Cached mode; handleFabClick re-reads it before each use, so the dialog text and the switch
     * target follow the current preference.
     */
    private var oviaMode: Boolean = config.appMode === AppMode.OVIA

    /**
     * Adapts the dialog callbacks: onHide logs an event and runs onProceed, which starts the
     * switch, while onShow only logs.
     */
    internal class ModalActionListener(private val onProceed: () -> Unit) :
        DialogCallback {
        override fun onShow() {
            Analytics.logEvent("ViewDataModalCancelled")
        }

        override fun onHide() {
            Analytics.logEvent("ViewDataModalProceed")
            onProceed.invoke()
        }
    }

    private suspend fun modeSwitch(
        context: Context,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // If updateSelectedExperience throws, the local mode stays unchanged and onFailure runs
        // after the crash report; a failure in a later step also ends up here, after the
        // repository was already updated.
        try {
            val newMode = if (oviaMode) AppMode.PREGNANCY else AppMode.OVIA
            val newSplash = if (oviaMode) 20 else 1
            repository.updateSelectedExperience(newMode.mode)
            config.setAppMode(newMode.mode)
            config.setSendPushToken(true)
            LocalNotificationRefreshService.enqueueWork(context)
            onSuccess.invoke()
        } catch (ex: Exception) {
            CrashReporter.report(ex)
            onFailure.invoke()
        }
    }

    private fun showViewDataDialog(activity: Activity, onProceed: () -> Unit) {
        Analytics.logEvent("ViewDataModalDisplayed")
        val formatId = if (oviaMode) StringRes2.view_data_message_pregnancy else StringRes2.view_data_message_ovia
        OviaAlertDialog.Builder()
            .setTitle(activity.getString(StringRes2.view_data_title))
            .setMessage(activity.getString(formatId))
            .setPositiveLabel(activity.getString(StringRes2.view_data_positive))
            .setNegativeLabel(activity.getString(StringRes2.view_data_negative))
            .setListener(ModalActionListener(onProceed))
            .setDismissCallback {
                // Any dismissal turns this flag off, so later clicks switch modes without asking.
                config.isShowViewPastDataDialog = false
            }
            .build().show((activity as FragmentActivity).supportFragmentManager)
    }

    fun handleFabClick(
        activity: Activity,
        modeSwitchStarted: () -> Unit,
        modeSwitchSuccess: () -> Unit,
        modeSwitchFailure: () -> Unit
    ) {
        oviaMode = config.appMode === AppMode.OVIA
        val switchModes = {
            (activity as LifecycleOwner).lifecycleScope.launch {
                modeSwitchStarted.invoke()
                modeSwitch(activity, modeSwitchSuccess, modeSwitchFailure)
            }
        }
        // The activity must be a LifecycleOwner, and a FragmentActivity when the dialog is shown,
        // or the casts throw.
        if (config.isShowViewPastDataDialog) {
            showViewDataDialog(activity) { switchModes.invoke() }
        } else {
            switchModes.invoke()
        }
    }

    fun startHomeAndCalendar(activity: Activity) {
        // The calendar intent comes last in the array, so it is shown with the dashboard beneath
        // it on the back stack.
        val dashboardIntent = getMainActivityIntent.invoke(activity, -1)
        val calendarIntent = getCalendarIntent.invoke(activity)
        activity.startActivities(arrayOf(dashboardIntent, calendarIntent))
    }

    companion object
}
