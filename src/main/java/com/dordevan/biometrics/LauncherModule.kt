/*
 * Builds a deferred launcher that opens the fragment named SecureAccessFragment.
 */
package com.dordevan.biometrics

import android.content.Context
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity

class LauncherModule {
    /**
     * Nothing launches until the returned lambda is called with a Context.
     */
    fun launchSecureAccess(): (Context) -> Unit = { context ->
        BaseFragmentHolderActivity.launchFragment(context, "SecureAccessFragment")
    }
}
