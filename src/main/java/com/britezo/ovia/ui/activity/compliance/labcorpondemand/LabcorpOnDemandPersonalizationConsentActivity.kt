/*
 * Hosts the personalization consent flow as Compose content inside AppTheme, and finishes the
 * activity when the flow dismisses.
 */
package com.britezo.ovia.ui.activity.compliance.labcorpondemand

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.britezo.ovia.theme.AppTheme
import app.ui.applyDefaultSystemBars
import com.dordevan.branding.theme.LocalActivity

class LabcorpOnDemandPersonalizationConsentActivity : LabcorpOnDemandPersonalizationConsentBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDefaultSystemBars()
        setContent {
            AppTheme {
                // Content casts LocalActivity to ViewModelStoreOwner to scope its view model, so
                // this activity must be provided here.
                CompositionLocalProvider(LocalActivity provides this) {
                    Content(onDismiss = ::finish)
                }
            }
        }
    }
}
