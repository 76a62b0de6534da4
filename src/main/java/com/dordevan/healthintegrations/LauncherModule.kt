/*
 * Supplies a function that, given a context, calls BaseFragmentHolderActivity.launch with the
 * "DevicesFragment" screen name.
 */
package com.dordevan.healthintegrations

import android.content.Context
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity

class LauncherModule {
    fun launchSecureAccess(): (Context) -> Unit = { context ->
        BaseFragmentHolderActivity.launch(
            context,
            "DevicesFragment"
        )
    }
}
