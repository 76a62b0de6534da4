package com.britezo.ovia.ui.fragment.webview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.britezo.ovia.R

/**
 * Target of the share action of the in-app browser tab (see CustomTabsHelper): the tab hands over
 * the page it shows as the intent's data, and the page address is offered to the share sheet.
 */
class CustomTabsShareReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Without a page address there is nothing to share.
        val url = intent.dataString ?: return
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        // Started from a receiver, so the chooser needs a task of its own.
        val chooser = Intent.createChooser(shareIntent, context.getString(R.string.share_title))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
