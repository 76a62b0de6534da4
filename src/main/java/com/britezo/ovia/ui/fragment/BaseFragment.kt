package com.britezo.ovia.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.britezo.ovia.theme.AppTheme

/**
 * Base of the app's screens. A screen either builds its own view or draws [ComposableContent];
 * a settings update broadcast reaches it as [onResultReceived] with the status as request code
 * (22 = updated). The activity asks it first on Back ([handleBackPressed]) and locks the
 * orientation when it is [isPortraitOnly].
 */
abstract class BaseFragment : BaseOviaFragment() {

    open fun isPortraitOnly(): Boolean = true

    /** True when the screen has consumed the Back press. */
    open fun handleBackPressed(): Boolean = false

    open fun onResultReceived(requestCode: Int, data: Intent) = Unit

    override fun onStatusReceived(status: Int, data: Intent) {
        onResultReceived(status, data)
    }

    /** The screen's content when it builds no view of its own. */
    @Composable
    open fun ComposableContent() = Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                ComposableContent()
            }
        }
    }
}
