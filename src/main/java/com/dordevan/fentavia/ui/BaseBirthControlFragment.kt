/*
 * Abstract base for birth-control screens that turns the shared view model's screen state into
 * what the view shows. Once the view exists, it builds a progress toggle for it. It then collects
 * uiState while the view lifecycle is at least STARTED. Loading shows progress, and an error shows
 * content plus an alert. Content either shows the screen or, when the flow is done, finishes the
 * host activity. Subclasses use the protected viewModel and call bindInfoButton once their view
 * exists.
 */
package com.dordevan.fentavia.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.Analytics
import com.dordevan.fentavia.viewmodel.BirthControlContent
import com.dordevan.fentavia.viewmodel.BirthControlDone
import com.dordevan.fentavia.viewmodel.FentaViaViewModel
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.ui.fragment.BaseLogFragment
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.ui.utils.ProgressStateToggle
import com.britezo.ovia.viewmodel.ScreenState
import kotlinx.coroutines.launch
import resources.Ids
import resources.Strings

abstract class BaseBirthControlFragment : BaseLogFragment() {

    /**
     * Scoped to this fragment through viewModels(), so each subclass instance gets its own
     * FentaViaViewModel, which survives configuration changes.
     */
    protected val viewModel: FentaViaViewModel by viewModels()

    /**
     * Assigned in onViewCreated before collection starts; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var fullStateToggle: ProgressStateToggle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fullStateToggle = ProgressStateToggle(activity, view)
        lifecycleScope.launch {
            // Collection starts each time the view lifecycle reaches STARTED and is cancelled when
            // it drops below, so no state is handled while stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    when (state) {
                        ScreenState.Loading -> fullStateToggle.setState(ProgressShowToggle.State.PROGRESS)
                        is ScreenState.Error -> {
                            // Switches back to content before the alert opens, so the progress
                            // state does not stay up behind it.
                            fullStateToggle.setState(ProgressShowToggle.State.CONTENT)
                            // Attached to childFragmentManager, so the dialog belongs to this
                            // fragment rather than its parent.
                            OviaAlertDialog
                                .Builder()
                                .setTitle(getString(Strings.errorDialogTitle))
                                .setMessage(state.error.getDisplayMessage(activity))
                                .withPositiveButton()
                                .build()
                                .show(childFragmentManager)
                        }

                        is ScreenState.Content -> {
                            // BirthControlDone ends the flow by finishing the host activity; if
                            // the fragment is detached, activity is null and nothing happens.
                            when (state.content) {
                                is BirthControlContent -> fullStateToggle.setState(ProgressShowToggle.State.CONTENT)
                                is BirthControlDone -> activity?.finish()
                            }
                        }
                    }
                }
            }
        }
    }

    // Logs the tap and opens the info dialog for the given section
    protected fun bindInfoButton(
        title: Int, subTitle: Int, bolds: Int,
        boldedLocations: Int, sectionId: Int
    ) {
        // If the view is gone or has no infoButton, the safe calls skip binding silently.
        view?.findViewById<TextView?>(Ids.infoButton)
            ?.setOnClickListener { v ->
                Analytics.logEventWithParams("CxnConfigInfoButtonXT", mapOf("sectionID" to sectionId.toString()))
                // The result is shown on the parent fragment manager under a tag built from
                // screenName(), for example "Pill:InfoDialog" when screenName() returns "Pill".
                LogPageDataSourceFactory.newInstance(
                    requireContext(),
                    title,
                    subTitle,
                    bolds,
                    boldedLocations
                ).show(
                    parentFragmentManager,
                    screenName() + ":InfoDialog"
                )
            }
    }
}
