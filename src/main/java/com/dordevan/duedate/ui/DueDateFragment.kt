/*
 * Shows the due date calculator and finishes an edit when a settings-updated broadcast arrives.
 * The done menu item calls postChanges on the view model. The receiver is registered in
 * onViewCreated and removed in onDestroyView. It reads the service status and, only while editing,
 * clears that flag and then either marks the account reset and goes back or shows an error dialog.
 * onResume asks the view model to publish its state again.
 */
package com.dordevan.duedate.ui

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
import com.dordevan.duedate.viewmodel.DueDateViewModel
import com.dordevan.pregnancy.R
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import dagger.hilt.android.AndroidEntryPoint
import com.britezo.ovia.utils.error.ErrorUtils
import javax.inject.Inject

/**
 * Fragment hosting the due date calculator screen; reacts to settings update broadcasts.
 */
@AndroidEntryPoint
class DueDateFragment : DueDateFragmentBase() {
    private val viewModel: DueDateViewModel by viewModels()

    @Inject
    lateinit var config: AppPreferences
    /**
     * LocalBroadcastManager delivers this on the main thread; a missing status extra defaults to
     * 50, which takes the error branch.
     */
    private val settingsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val status =
                intent.getIntExtra("com.britezo.ovia.services.status", 50)
            handleServiceStatus(status)
        }
    }

    override fun getScreenName(): String {
        return "DueDateFragment"
    }

    private fun handleServiceStatus(status: Int) {
        // Comparing with true also treats a null flag as not editing, so broadcasts arriving
        // outside an edit are ignored.
        if (viewModel.isEditing == true) {
            viewModel.setEditing(false)
            // 22: the service call completed successfully
            if (status == 22) {
                config.setAccountReset(true)

                // Only an explicit false clears the stored baby birthday; true or null keeps it.
                if (viewModel.isExistingPregnancy == false) {
                    config.setBabyBirthday(null)
                }

                // The cast yields null on any other host activity type, so the back step is
                // skipped there.
                val activity = getActivity() as? BaseFragmentHolderActivity
                if (activity != null) {
                    activity.handleBackPress()
                }
            } else {
                ErrorUtils.showErrorDialog(context, childFragmentManager)
            }
        }
    }

    @Composable
    override fun ComposableContent() {
        DueDateCalculatorPage(viewModel)
        Dialogs(viewModel, requireActivity().supportFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items already in the menu, so only this screen's menu items appear.
        menu.clear()
        inflater.inflate(R.menu.due_date_menu, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getActivity()?.setTitle(R.string.due_date_title)
        val intentFilter = IntentFilter("com.britezo.ovia.settings_updated")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(settingsReceiver, intentFilter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            viewModel.postChanges()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        viewModel.publishState()
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated, so a recreated view does not leave the
        // receiver registered twice.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(settingsReceiver)
        super.onDestroyView()
    }

    companion object {

        /**
         * Packs the flag under is_existing_pregnancy for use as this fragment's arguments.
         */
        fun createArguments(isExistingPregnancy: Boolean): Bundle {
            val args = Bundle()
            args.putBoolean("is_existing_pregnancy", isExistingPregnancy)
            return args
        }
    }
}
