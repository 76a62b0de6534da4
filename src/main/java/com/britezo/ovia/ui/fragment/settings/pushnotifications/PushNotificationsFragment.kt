/*
 * Shows push notification settings as a Compose list that the view model loads once the view is
 * created. The screen follows viewModel.state: a progress indicator while loading, rows while
 * items are present, and an error screen with a retry action. Pressing back asks the view model to
 * save instead of leaving. When the state reports SaveSuccess, the local notification refresh is
 * rescheduled and the activity finishes with the count of enabled children as its result.
 */
package com.britezo.ovia.ui.fragment.settings.pushnotifications

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import coverage.ErrorScreen
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.AccentPaleHeading
import com.britezo.ovia.R
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.utils.error.ErrorUtils
import kotlinx.collections.immutable.ImmutableList

open class PushNotificationsFragment : PushNotificationsHiltFragment() {
    /**
     * Assigned only in createViewModel, which onViewCreated calls, so the back callback and the
     * composables read it only after that point.
     */
    protected lateinit var viewModel: PushNotificationsViewModel
    override fun getScreenName(): String = "PushNotificationsFragment"

    /**
     * While enabled, this callback consumes back presses, so the default back navigation does not
     * run. Back triggers a save, and the screen closes only through the SaveSuccess branch, which
     * calls finish.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.save()
        }
    }

    @Composable
    override fun ComposableContent() {
        PushNotificationsScreen()
    }

    @Composable
    private fun PushNotificationsScreen() {
        // collectAsState makes the screen recompose each time the view model emits a new UiState.
        when (val state = viewModel.state.collectAsState().value) {
            is UiState.Error -> {
                // Once an error is shown, back no longer triggers a save
                backPressedCallback.isEnabled = false
                val errorModel = ErrorUtils.createErrorContent(LocalContext.current)

                ErrorScreen(
                    error = errorModel,
                    onAction = when ((state.errorType as? PushNotificationsSaveResult)) {
                        is PushNotificationsSaveResult.SaveError -> viewModel::save
                        else -> viewModel::loadPushNotificationData
                    }
                )
            }

            is UiState.Success<*> -> {
                // Setting this on success turns back-to-save on again after a retry recovers from
                // an error.
                backPressedCallback.isEnabled = true
                when (val model = state.data) {
                    is ItemsState -> Content(model.items)
                    is SaveSuccess -> {
                        // requireActivity throws if the fragment is not attached.
                        val context = requireActivity()
                        // The refresh is cancelled and then scheduled again, both with the
                        // application context rather than the activity that finish ends below.
                        LocalNotificationRefreshService.cancelRefresh(context.applicationContext)
                        LocalNotificationRefreshService.schedulePeriodicRefresh(
                            context.applicationContext
                        )
                        // The caller reads the enabled count under the key
                        // "pushNotificationSubscriptionsCount" with RESULT_OK.
                        activity?.setResult(
                            Activity.RESULT_OK,
                            Intent().putExtra(
                                "pushNotificationSubscriptionsCount",
                                viewModel.getEnabledChildCount()
                            )
                        )
                        activity?.finish()
                    }
                }
            }

            // Empty and Loading look the same to the user.
            UiState.Empty, UiState.Loading -> {
                ProgressIndicator()
            }
        }
    }

    @Composable
    private fun Content(items: ImmutableList<PushNotificationSetting>) {
        LazyColumn(
            contentPadding = WindowInsets.safeDrawing.asPaddingValues(),
        ) {
            // Header items render as a heading only; all other items render as a switch bound to
            // the view model.
            items(items) { item ->
                if (item.header) {
                    AccentPaleHeading(item.label)
                } else {
                    // Type 1 gets its own label and a bold text style
                    HorizontalSwitch(
                        checked = item.checked.value,
                        onCheckedChange = {
                            viewModel.onSettingChecked(item, it)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dp12),
                        label = when (item.type) {
                            1 -> stringResource(R.string.all_allowed)
                            else -> item.label
                        },
                        textStyle = when (item.type) {
                            1 -> BrandedTheme.oldTypography.bodyBase.semiBold
                            else -> BrandedTheme.oldTypography.bodyBase.default
                        }
                    )
                }
            }
        }
    }

    /**
     * Open and protected, so a subclass can supply the view model another way.
     */
    protected open fun createViewModel() {
        viewModel = ViewModelProvider(this)[PushNotificationsViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this fragment as lifecycle owner removes the callback when the fragment's
        // lifecycle is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(R.string.push_notifications)
        // The view model must exist before the load call on the next line.
        createViewModel()
        viewModel.loadPushNotificationData()
    }

    companion object
}
