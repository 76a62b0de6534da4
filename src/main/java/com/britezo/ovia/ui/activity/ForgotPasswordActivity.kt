/*
 * Hosts the forgot-password screen: it sets Compose content wrapped in AppTheme and an
 * OviaScaffold titled from string resources, then lets ForgotPasswordViewModel draw the page and
 * its dialogs. The toolbar back button and dialog dismissal both go through
 * onBackPressedDispatcher, so they act like a system back press.
 */
package com.britezo.ovia.ui.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.views.OviaScaffold
import resources.StringRes
import com.britezo.ovia.theme.AppTheme

class ForgotPasswordActivity : BaseHiltActivity() {

    /**
     * Obtained through viewModels(), so it is scoped to this activity and kept across
     * configuration changes.
     */
    private val viewModel: ForgotPasswordViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ActivityContent()
        }
    }

    @Composable
    private fun ActivityContent() {
        AppTheme {
            PageContent()
        }
    }

    @Composable
    private fun PageContent() {
        OviaScaffold(
            title = stringResource(StringRes.forgot_password_title),
            onBackClick = ::onBackButtonPressed,
        ) {
            ScreenContent()
        }
    }

    private fun onBackButtonPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    @Composable
    private fun ScreenContent() {
        viewModel.showPage()
        viewModel.showDialogs(onDismiss = ::onBackNavigation)
    }

    private fun onBackNavigation() {
        onBackPressedDispatcher.onBackPressed()
    }
}
