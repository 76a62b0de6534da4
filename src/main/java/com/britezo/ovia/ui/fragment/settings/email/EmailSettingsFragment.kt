/*
 * Shows a list of email subscription switches built from the uiState of EmailSettingsViewModel,
 * and returns a result to the host activity once saving completes. onViewCreated sets the title
 * and starts loading. The composable then shows a progress indicator, an error screen or the list,
 * depending on the state. A back-press callback registered in onAttach calls save instead of
 * leaving, so the screen closes only when the state reaches Finish. The callback is switched off
 * while an error is shown and back on when content loads.
 */
package com.britezo.ovia.ui.fragment.settings.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import coverage.ErrorScreen
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp9
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.utils.error.ErrorUtils
import kotlinx.collections.immutable.PersistentList
import resources.R

class EmailSettingsFragment : EmailSettingsHiltFragment() {

    private val viewModel by viewModels<EmailSettingsViewModel>()

    /**
     * The callback is enabled from the start, so every back press while it is active goes to save
     * rather than popping the screen.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.save()
        }
    }

    @Composable
    override fun ComposableContent() {
        val content = viewModel.uiState.collectAsState().value
        when (content) {
            is UiState.Error -> {
                // Stop intercepting back presses once an error is shown
                backPressCallback.isEnabled = false
                val errorHandler = ErrorUtils.createErrorContent(LocalContext.current)
                val error = content.errorType
                // Retry depends on the error: a SaveError retries save, and any other error
                // reloads the data. Keying remember on viewModel keeps the same function reference
                // across recompositions.
                ErrorScreen(errorHandler, onAction = if (error is EmailSettingsError.SaveError) {
                    remember(viewModel) { viewModel::save }
                } else {
                    remember(viewModel) { viewModel::loadEmailData }
                })
            }

            UiState.Empty, UiState.Loading -> ProgressIndicator()

            is UiState.Success<*> -> {
                backPressCallback.isEnabled = true
                // Success data is treated as ContentType. Finish ends the screen, and ItemsContent
                // draws the switch list.
                val successContent = content.data as ContentType
                when (successContent) {
                    is ContentType.Finish -> {
                        // The caller reads the value from getCountOtherChecked under the extra key
                        // emailSubscriptionsCount, alongside RESULT_OK.
                        val intent = Intent().putExtra(
                            "emailSubscriptionsCount",
                            viewModel.getCountOtherChecked()
                        )
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }

                    is ContentType.ItemsContent ->
                        renderContent(items = successContent.items)
                }
            }
        }
    }

    override fun getScreenName(): String = "EmailSettingsFragment"

    @Composable
    private fun renderContent(items: PersistentList<EmailSettingsModel>) {
        LazyColumn(
            modifier = Modifier
                .padding(top = dp9)
        ) {
            buildEmailList(items)
        }
    }

    private fun LazyListScope.buildEmailList(options: PersistentList<EmailSettingsModel>) {
        items(options.size) { index ->
            val option = options[index]
            val isChecked = option.checked.value
            // Options of type 1 show a localized label instead of their own
            val subscriptionWrapperText = when (option.type) {
                1 -> {
                    stringResource(R.string.email_subscription_wrapper)
                }

                else -> {
                    option.label
                }
            }
            // Type 1 rows are also drawn semi-bold, so the wrapper row stands out from the
            // regular-weight rows.
            val textStyle = if (option.type == 1) {
                BrandedTheme.oldTypography.bodyBase.semiBold
            } else {
                BrandedTheme.oldTypography.bodyBase.default
            }
            // The switch only reflects option.checked. A toggle passes the option and the new
            // value to updateEmailSetting, and the row redraws from the updated state.
            HorizontalSwitch(
                isChecked,
                { viewModel.updateEmailSetting(option, it) },
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dp12),
                label = subscriptionWrapperText,
                textStyle = textStyle,
            )
            // A divider follows every row, including the last one.
            divider()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing the fragment as lifecycle owner means the callback is active only while the
        // fragment is started, and it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            backPressCallback
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(R.string.email_prefs_title)
        // Data is requested each time the view is created, so a recreated view starts from a fresh
        // load.
        viewModel.loadEmailData()
    }

    companion object
}
