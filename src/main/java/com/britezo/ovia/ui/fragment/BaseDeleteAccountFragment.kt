/*
 * Base screen for deleting the account or unsubscribing; subclasses decide what happens after a
 * successful delete. onViewCreated creates the progress/content toggle and wires both buttons. The
 * delete button opens a confirmation dialog whose callback calls deleteAccount, while unsubscribe
 * sends its request right away. Both requests go through runNetworkRequest on the main-thread
 * scope, which switches the toggle around the call and passes thrown exceptions to onNetworkError.
 * toggle is lateinit and first assigned in onViewCreated, so no request may start before the view
 * exists.
 */
package com.britezo.ovia.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.LayoutIds
import app.resources.StringRes
import app.resources.ViewIds
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.data.network.update.DeleteAccountUpdate
import com.britezo.ovia.data.network.update.UnsubscribeUpdate
import com.britezo.ovia.ui.utils.ProgressContentController
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import com.squareup.phrase.Phrase
import snackbar.SnackbarHelper
import timber.log.Timber
import ui.dialog.ConfirmationDialogFragment

abstract class BaseDeleteAccountFragment : BaseOviaFragment(), NetworkingDelegate {

    private lateinit var toggle: ProgressContentController
    /**
     * With the Main dispatcher, request blocks can update views and show snackbars directly. This
     * Job is the parent of every launched request.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    protected abstract fun onDeleteSuccess()

    private fun showDeleteDialog() {
        val dialog = ConfirmationDialogFragment.newInstance {
            deleteAccount()
        }
        dialog.show(requireFragmentManager(), "DeleteAccountDialog")
    }

    private fun deleteAccount() {
        // Progress shows at once. runNetworkRequest sets it again and restores content in its
        // finally block, even after onDeleteSuccess has run.
        toggle.state = ProgressShowToggle.State.PROGRESS
        runNetworkRequest {
            val requestBody = DeleteAccountUpdate()
            val status = OviaApplication.getInstance().restService
                .deleteDataCoroutine(requestBody)
            if (status.isSuccess()) {
                onDeleteSuccess()
            } else {
                // This handles a failure status that comes back without an exception. Thrown
                // exceptions go to onNetworkError instead.
                toggle.state = ProgressShowToggle.State.CONTENT
                SnackbarHelper.make(activity, StringRes.delete_account_error, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun onUnsubscribeRequested() {
        unsubscribe()
    }

    /**
     * Sends the unsubscribe request and navigates back when it succeeds.
     */
    private fun unsubscribe() {
        toggle.state = ProgressShowToggle.State.PROGRESS
        runNetworkRequest {
            val requestBody = UnsubscribeUpdate()
            val status = OviaApplication.getInstance().restService
                .updateDataCoroutine(requestBody)
            if (status.isSuccess()) {
                // On success the screen goes back through the activity's back dispatcher; if there
                // is no activity, nothing happens.
                activity?.onBackPressedDispatcher?.onBackPressed()
            } else {
                toggle.state = ProgressShowToggle.State.CONTENT
                SnackbarHelper.make(
                    requireActivity(),
                    StringRes.unsubscribe_error,
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun getScreenName(): String {
        return "DeleteAccountFragment"
    }

    override fun onNetworkError(e: Exception) {
        toggle.state = ProgressShowToggle.State.CONTENT
        Timber.e(e)
        // requireContext throws when the fragment is detached, so that failure is only logged.
        try {
            SnackbarHelper.make(
                activity,
                NetworkUtils.getGeneralizedErrorMessage(requireContext()),
                Snackbar.LENGTH_SHORT
            )
                .show()
        } catch (e1: Exception) {
            Timber.e(e1)
        }
    }

    override fun setLoading(enabled: Boolean) {
        // true shows content and false shows progress, which fits runNetworkRequest passing false
        // before the request and true after it.
        toggle.state = if (enabled) ProgressShowToggle.State.CONTENT
        else ProgressShowToggle.State.PROGRESS
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.setTitle(StringRes.delete_account_title)
        return inflater.inflate(LayoutIds.delete_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toggle = ProgressContentController(activity, view)
        val text = view.findViewById<TextView>(ViewIds.delete_account_text)
        // Phrase puts the app label in the application_name placeholder, so the string resource
        // must declare that key.
        text.text = Phrase.from(resources, StringRes.delete_account_message)
            .put("application_name", AppUtils.getAppLabel(activity))
            .format()
        view.findViewById<MaterialButton>(ViewIds.delete_account_button).setOnClickListener {
            showDeleteDialog()
        }

        view.findViewById<MaterialButton>(ViewIds.unsubscribe_button).setOnClickListener {
            onUnsubscribeRequested()
        }
    }
}
