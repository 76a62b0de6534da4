/*
 * Sends a local broadcast announcing that entry data changed. It carries the change time converted
 * to a calendar value, an entry-type code and whether the calendar should refresh. Receivers
 * registered for that action through LocalBroadcastManager pick it up.
 */
package com.britezo.ovia.ui.activity

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.time.LocalDateTime
import text.localDateTimeToCalendar

abstract class EntryChangeActivity : BaseActivity() {

    companion object {
        fun broadcastEntryChanged(
            context: Context,
            changesDate: LocalDateTime,
            dataEntryType: Int,
            refreshCalendar: Boolean,
        ) {
            val intent = Intent("action_entry_data_changed").apply {
                putExtra("arg_changes_date", changesDate.localDateTimeToCalendar())
                putExtra("arg_data_entry_type", dataEntryType)
                putExtra("arg_refresh_calendar", refreshCalendar)
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
