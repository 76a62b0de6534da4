package com.britezo.ovia.ui.activity

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import promo.PromoHost

abstract class BottomBarActivity : EntryChangeActivity(), PromoHost, NetworkingDelegate {

    companion object {
        fun broadcastBottomBarUpdate(context: Context?) {
            // A null context skips the broadcast silently.
            if (context == null) return
            // The intent carries no extras; receivers only learn that an update is due.
            val intent = Intent("action_update_bottom_bar")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }

        /**
         * Opens the app's bottom-bar home through its launcher entry, over what is already open.
         */
        fun start(context: Context?) {
            val intent = launchIntent(context) ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context!!.startActivity(intent)
        }

        /**
         * Starts the app's home over a new task, so every screen is built again from the saved
         * settings.
         */
        fun restart(context: Context?) {
            val intent = launchIntent(context) ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context!!.startActivity(intent)
        }

        private fun launchIntent(context: Context?): Intent? =
            context?.packageManager?.getLaunchIntentForPackage(context.packageName)
    }
}
