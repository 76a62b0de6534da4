/*
 * Base fragment that hosts Compose UI. onCreateView returns a ComposeView whose content is the
 * subclass's ComposableContent wrapped in AppTheme. onResume reports the subclass's screen name to
 * Analytics.
 */
package com.britezo.ovia.ui.fragment

import app.analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.compose.content
import com.britezo.ovia.theme.AppTheme

abstract class BaseComposeFragment: Fragment(), ScreenNamed {
    @Composable
    abstract fun ComposableContent()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = content {
        AppTheme {
            ComposableContent()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen logs it again; requireActivity throws
        // if no activity is attached.
        Analytics.logScreen(requireActivity(), getScreenName())
    }
}
