/*
 * Runs as a WorkManager job, either once on demand or daily. doWork fetches the schedule and
 * cancels the alarms whose ids the last run saved in private preferences. It then sets an
 * RTC_WAKEUP alarm for every reminder with a readable future time and saves the new ids, so the
 * next run or cancelRefresh can find them. Every alarm uses one PendingIntent shape, keyed only by
 * the reminder id.
 */
package com.britezo.ovia.services.gcm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.model.LocalNotification
import java.io.IOException
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Keeps the local reminders in step with the server: reads the reminder schedule (property 1153),
 * drops the alarms set from the previous schedule and sets one alarm per upcoming reminder. Each
 * alarm reaches [LocalNotificationReceiver], which shows the reminder.
 */
class LocalNotificationRefreshService(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        val app = OviaApplication.getInstance()
        // On an IOException the method returns retry before any alarm is cancelled, so the
        // previous reminders stay in force.
        val response = try {
            app.restService.getNotificationSchedule()
        } catch (e: IOException) {
            Timber.w(e, "Reminder schedule could not be read")
            return Result.retry()
        }
        // Signed out (no response) or a failed call leaves no reminders.
        val reminders = response?.takeIf { it.isSuccessful }?.body()?.data.orEmpty()
        // This must run before storeScheduledIds. It reads the ids saved by the previous run,
        // which the store call below overwrites.
        cancelAlarms(applicationContext)
        val now = System.currentTimeMillis()
        // Example: with now at 1000 ms, reminders due at 900 and 2000 give one alarm, at 2000, and
        // only that reminder's id is saved. Reminders with unreadable times are skipped the same
        // way.
        val scheduledIds = reminders.mapNotNull { reminder ->
            val time = reminder.triggerTimeMillis() ?: return@mapNotNull null
            if (time <= now) return@mapNotNull null
            setAlarm(applicationContext, reminder, time)
            reminder.id
        }
        storeScheduledIds(applicationContext, scheduledIds)
        // The flag is true only when at least one alarm was set in this run.
        app.settings.setHasNotificationSchedule(scheduledIds.isNotEmpty())
        return Result.success()
    }

    companion object {
        private const val WORK_NAME = "local_notification_refresh"
        private const val PERIODIC_WORK_NAME = "local_notification_refresh_daily"
        private const val PREFS_NAME = "local_notifications"
        private const val KEY_SCHEDULED_IDS = "scheduled_ids"
        /**
         * HH is the 24-hour hour. The text carries no zone, so it is read in the device's zone.
         */
        private const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"

        /**
         * Reads the schedule again and resets the reminders; a refresh still waiting is replaced.
         */
        @JvmStatic
        fun enqueueWork(context: Context) {
            // REPLACE drops a refresh that is still waiting and queues this one in its place.
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.from(LocalNotificationRefreshService::class.java)
            )
        }

        /**
         * Reads the schedule again once a day from now on, so reminders follow server changes;
         * a daily refresh already set is replaced.
         */
        @JvmStatic
        fun schedulePeriodicRefresh(context: Context) {
            // UPDATE keeps an existing daily job and its timing rather than starting a new period.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                PERIODIC_WORK_NAME,
                ExistingPeriodicWorkPolicy.UPDATE,
                PeriodicWorkRequest.Builder(
                    LocalNotificationRefreshService::class.java, 1, TimeUnit.DAYS
                ).build()
            )
        }

        /**
         * Stops a waiting refresh and removes every reminder set so far.
         */
        @JvmStatic
        fun cancelRefresh(context: Context) {
            // Both jobs are cancelled before the alarms, so a queued refresh cannot set alarms
            // again after they are removed.
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
            WorkManager.getInstance(context).cancelUniqueWork(PERIODIC_WORK_NAME)
            cancelAlarms(context)
            // Clearing the ids leaves a later cancelAlarms with nothing to cancel.
            storeScheduledIds(context, emptyList())
        }

        private fun LocalNotification.triggerTimeMillis(): Long? = try {
            LocalDateTime.parse(datetime, DateTimeFormatter.ofPattern(DATE_PATTERN))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        } catch (e: DateTimeParseException) {
            Timber.w(e, "Reminder %d has an unreadable time", id)
            null
        }

        private fun setAlarm(context: Context, reminder: LocalNotification, time: Long) {
            val intent = LocalNotificationReceiver.createIntent(context, reminder, time)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP wakes the device at that wall-clock time; from API 19 the system may
            // deliver the alarm inexactly. Setting an alarm with an equal PendingIntent replaces
            // the one already set, so for duplicate reminder ids only the last is kept.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent(context, reminder.id, intent))
        }

        private fun cancelAlarms(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            scheduledIds(context).forEach { id ->
                val intent = Intent(context, LocalNotificationReceiver::class.java)
                // This intent carries no extras yet still matches the one that was set.
                // PendingIntent matching ignores extras and compares the component and the request
                // code.
                alarmManager.cancel(pendingIntent(context, id, intent))
            }
        }

        private fun pendingIntent(context: Context, id: Int, intent: Intent): PendingIntent =
            PendingIntent.getBroadcast(
                context,
                id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        /**
         * A missing key gives an empty list, and entries that are not numbers are dropped.
         */
        private fun scheduledIds(context: Context): List<Int> =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getStringSet(KEY_SCHEDULED_IDS, emptySet())
                .orEmpty()
                .mapNotNull { it.toIntOrNull() }

        private fun storeScheduledIds(context: Context, ids: List<Int>) {
            // Storing as a set collapses duplicate ids. apply writes asynchronously.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putStringSet(KEY_SCHEDULED_IDS, ids.map { it.toString() }.toSet())
                .apply()
        }
    }
}
