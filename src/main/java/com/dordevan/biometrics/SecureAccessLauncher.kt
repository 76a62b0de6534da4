package com.dordevan.biometrics

import android.content.Context
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity

/**
 * Nothing is launched until the returned lambda is called with a Context.
 */
class SecureAccessLauncher {
    
    /**
     * Creates an action that navigates to the secure access screen when called.
     */
    fun rememberSecureAccessAction(): (Context) -> Unit = { context ->
        BaseFragmentHolderActivity.launch(context, "SecureAccessFragment")
    }
}
