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
    }
}
