/*
 * Hosts the due date Compose screen, its options menu and a local broadcast receiver. Tapping the
 * post changes item calls the view model's postChanges. When a settings updated broadcast arrives,
 * onStatusBroadcast acts only if the view model's hasPendingChanges flag is set. On success it
 * records the change in the app configuration and notifies the host activity; on any other status
 * it shows an error dialog. The receiver is registered in onViewCreated and unregistered in
 * onDestroyView, so broadcasts are handled only while the view exists.
 */
package com.dordevan.pregnancy.ui.fragment.duedate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.error.ErrorUtils
import configuration.AppConfiguration
import javax.inject.Inject
import resources.IdResources
import resources.MenuResources
import resources.StringRes

/**
 * Screen for the pregnancy due date. Pending changes are finished once the
 * settings update broadcast reports its status.
 */
class DueDateFragment : BaseComposeFragment2() {
    /**
     * Injected before use; reading it earlier throws because it is lateinit.
     */
    @Inject lateinit var config: AppConfiguration

    /**
     * Scoped to this fragment, so its state, including the pending flag, survives configuration
     * changes.
     */
    private val viewModel: DueDateViewModel by viewModels()

    private val statusReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                // A missing extra falls back to 50, which is not 22, so it ends in the error
                // dialog.
                val status = intent.getIntExtra("com.britezo.ovia.services.status", 50)
                onStatusBroadcast(status)
            }
        }

    private fun onStatusBroadcast(status: Int) {
        // Clearing the flag before acting means a repeated broadcast for the same save is handled
        // only once.
        if (viewModel.hasPendingChanges) {
            viewModel.hasPendingChanges = false
            // 22 is the success status of the settings update
            if (status == 22) {
                config.setDueDateChanged(true)

                // For a pregnancy that is not existing, any stored existing pregnancy data is
                // cleared.
                if (!viewModel.isExistingPregnancy()) {
                    config.setExistingPregnancyData(null)
                }

                (activity as? BaseFragmentHolderActivity)?.onSettingsUpdated()
            } else {
                // Any status other than 22 lands here, and the dialog uses this fragment's child
                // fragment manager.
                ErrorUtils.showErrorDialog(context, childFragmentManager)
            }
        }
    }

    override fun getScreenName(): String = "DueDateFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for onCreateOptionsMenu to be called, so that the post changes item appears.
        setHasOptionsMenu(true)
    }

    /** UI setup */
    @Composable
    override fun ComposableContent() {
        showCalculatorPage(viewModel)
        // Dialogs go through the activity's fragment manager, unlike the error dialog.
        showDialogs(viewModel, requireActivity().supportFragmentManager)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        // Cleared first so that items placed by others don't remain beside the due date menu.
        menu.clear()
        inflater.inflate(MenuResources.dueDateMenu, menu)
    }

    override fun onDestroyView() {
        // Matches the registration in onViewCreated, so that the receiver stops acting once the
        // view is gone.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(
            statusReceiver,
        )
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only this item is consumed here; all other items fall through to the default handling.
        if (item.itemId == IdResources.postChangesItem) {
            viewModel.postChanges()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only after creation.
        viewModel.updateUiState()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        activity?.setTitle(StringRes.dueDateTitle)
        // Registered with LocalBroadcastManager, so only in-process broadcasts of this action
        // reach the receiver.
        val filter = IntentFilter("com.britezo.ovia.settings_updated")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            statusReceiver,
            filter,
        )
    }

    companion object {
        /**
         * Puts the flag into a new Bundle under the is_existing_pregnancy key.
         */
        fun createArguments(isExistingPregnancy: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putBoolean("is_existing_pregnancy", isExistingPregnancy)
            return bundle
        }
    }
}
