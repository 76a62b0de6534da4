/*
 * Adds a reset-account action to the privacy settings screen. The extra button opens a
 * confirmation dialog, and confirming sends an update for property "161" through restService.
 * Success shows a snackbar, schedules the settings worker and marks the account as reset in
 * oviaConfig. An unsuccessful status or any non-cancellation exception shows the failure snackbar
 * instead.
 */
package com.dordevan.pregnancy.ui.fragment

import android.view.View
import android.widget.Button
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import ui.dialog.DefaultDialogCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import app.resources.ViewIds
import resources.Strings
import snackbar.SnackbarHelper

@AndroidEntryPoint
class PregYourPrivacyFragment : HiltYourPrivacyFragmentBase() {

    override fun onSettingsViewReady(view: View) {
        view.findViewById<Button>(ViewIds.extraButton).apply {
            isVisible = true
            setOnClickListener {
                val listener = object : DefaultDialogCallback() {
                    // The positive button reports onHide.
                    override fun onHide() {
                        // lifecycleScope ties the request to the fragment, so destroying it
                        // cancels the update.
                        lifecycleScope.launch {
                            try {
                                val update = UpdatableBuilder.Builder()
                                    .addBasicTimestampProperty("161", 1, false)
                                    .build(true)
                                val status = restService.updateDataCoroutine(update)
                                // On success the snackbar appears first, then the settings work is
                                // scheduled and the reset flag is set.
                                if (status.isSuccess()) {
                                    SnackbarHelper.make(
                                        this@PregYourPrivacyFragment.view,
                                        Strings.resetAccountSuccess,
                                        -1
                                    ).show()
                                    // If the fragment is detached, activity is null and no work is
                                    // scheduled, but the flag is still set.
                                    activity?.let { BaseSettingsWorker.scheduleWork(it) }
                                    oviaConfig.isAccountReset = true
                                } else {
                                    SnackbarHelper.make(
                                        this@PregYourPrivacyFragment.view,
                                        Strings.resetAccountFailed,
                                        -1
                                    ).show()
                                }
                            } catch (ex: CancellationException) {
                                // Cancellation is rethrown so the coroutine ends as cancelled
                                // instead of showing the failure message.
                                throw ex
                            } catch (ex: Exception) {
                                // Other exceptions, such as a request that throws, show the same
                                // message as an unsuccessful status.
                                SnackbarHelper.make(
                                    this@PregYourPrivacyFragment.view,
                                    Strings.resetAccountFailed,
                                    -1
                                ).show()
                            }
                        }
                    }

                    // The negative button reports onShow: cancelling leaves the account as it is.
                    override fun onShow() = Unit
                }

                val dialog = OviaAlertDialog.Builder()
                    .setTitle(getString(Strings.resetAccountTitle))
                    .setMessage(getString(Strings.resetAccountMessage))
                    .setListener(listener)
                    .build()
                // Shown with childFragmentManager, so the dialog belongs to this fragment.
                dialog.show(childFragmentManager)
            }
        }
    }
}
