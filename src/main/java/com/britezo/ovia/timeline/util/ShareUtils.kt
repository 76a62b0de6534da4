/*
 * Builds a send intent for a text message, with an image stream attached when a Uri is given, and
 * launches it through a system chooser whose title comes from a string resource. Both public entry
 * points funnel into the private sender without a stream: shareApp fills the two placeholders of a
 * message template, and shareText passes the caller's text unchanged.
 */
package com.britezo.ovia.timeline.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.squareup.phrase.Phrase
import resources.StringRes

abstract class ShareUtils {

    companion object ShareLauncher {
        private fun sendShareIntent(context: Context, message: String, shareUri: Uri?) {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, message)
                // The same text also goes into the "sms_body" extra, alongside EXTRA_TEXT.
                putExtra("sms_body", message)
                if (shareUri != null) {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, shareUri)
                    // Lets the receiving app read the shared Uri.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } else {
                    type = "text/plain"
                }
            }

            val chooser = Intent.createChooser(shareIntent, context.getString(StringRes.SHARE_TITLE))

            // An application or service context cannot start an activity without a new task, so
            // only non-Activity contexts get this flag.
            if (context !is Activity) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(chooser)
        }

        @JvmStatic
        fun shareApp(context: Context, url: String) {
            val message = Phrase.from(context.resources, StringRes.SHARE_MESSAGE)
                .put("share_url", url)
                .put("app_url", "https://www.app.example/join/?utm_channel=inapp&utm_adset=usershare")
                .format()
                .toString()
            sendShareIntent(context, message, null)
        }

        fun shareText(context: Context, shareText: String) {
            sendShareIntent(context, shareText, null)
        }
    }
}
