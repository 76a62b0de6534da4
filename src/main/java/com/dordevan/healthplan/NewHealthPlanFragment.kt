/*
 * Runs a three-stage health plan enrollment flow in Compose, rendering whichever stage the view
 * model's uiState holds and sending form events back to the view model. A second flow,
 * dialogState, draws dialogs over any stage; its enrollment-finished branch records enrollment and
 * decides where to go next. Back presses go to the view model through a callback registered in
 * onAttach, until exitFragment disables it and replays the back press to leave. Employer search
 * runs as a separate screen through a result launcher, and the verification-failed and
 * welcome-card screens are handed to BaseFragmentHolderActivity.
 */
package com.dordevan.healthplan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import apptentive.com.android.feedback.Apptentive
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.healthplan.composable.HealthPlanStageOneForm
import com.dordevan.healthplan.composable.HealthPlanStageThreeForm
import com.dordevan.healthplan.composable.HealthPlanStageTwoForm
import com.dordevan.healthplan.composable.StageHeader
import com.dordevan.healthplan.dialogs.HealthPlanWhatsThisDialog
import com.dordevan.healthplan.dialogs.VerificationFailedDialog
import com.dordevan.healthplan.viewmodel.HealthPlanContentType
import com.dordevan.healthplan.viewmodel.NewHealthPlanViewModel
import com.britezo.ovia.services.FetchPartnerDataWorker
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.MainBottomNavActivity
import com.britezo.ovia.viewmodel.DialogViewState
import com.britezo.ovia.viewmodel.ProfileViewState
import config.DeletionConfig
import datasource.NativeHealthDataSource
import health.HealthDataStore
import timber.log.Timber
import snackbar.SnackbarHelper
import java.util.ArrayList
import java.util.HashMap

class NewHealthPlanFragment : BaseComposeFragment() {
    /**
     * Read only in the enrollment-finished dialog branch; being lateinit, it must be assigned
     * before that branch renders or the read throws.
     */
    lateinit var config: DeletionConfig

    /**
     * Like config, this is read only when the enrollment-finished dialog is drawn, so it must be
     * set before then.
     */
    lateinit var nativeHealthDataSource: NativeHealthDataSource<HealthDataStore>

    private val viewModel: NewHealthPlanViewModel by viewModels()

    /**
     * Created enabled, so a back press is consumed and handed to viewModel.onBack instead of
     * popping the fragment; only exitFragment turns it off.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onBack()
        }
    }

    /**
     * Registered in a property initializer because the Activity Result API requires registration
     * before the fragment is created; results arrive in handleEmployerResult.
     */
    private val employerSearchLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { handleEmployerResult(it) }

    /**
     * Called by the stage three form with the host activity, so it must be assigned before that
     * stage can fire it.
     */
    lateinit var launchSecureAccess: (ComponentActivity) -> Unit

    override fun screenName() = "NewHealthPlanFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing the fragment as lifecycle owner means the callback only intercepts while the
        // fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onScreenShown()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onPinChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.new_health_plan_title)

        viewModel.init()
    }

    @Composable
    override fun ComposableContent() {
        Content()
        Dialogs()
    }

    @Composable
    private fun Content() {
        val viewState by viewModel.uiState.collectAsState()

        // Binding the subject to state lets the branches smart-cast it and read content or message
        // directly.
        when (val state = viewState) {
            is ProfileViewState.Loaded -> {
                val viewModelState = state.content
                when (viewModelState) {
                    is HealthPlanContentType.StageOne -> {
                        Column(
                            modifier = Modifier.verticalScroll(rememberScrollState())
                        ) {
                            // Each stage passes its own fixed number to the header; the loading
                            // branch below asks the view model for the current stage instead.
                            StageHeader(1)
                            HealthPlanStageOneForm(
                                viewModelState.state,
                                { viewModel.onStageOneAction() },
                                { viewModel.onStateChanged(it) },
                                { viewModel.onInsuranceSelected(it) },
                                { viewModel.onInsuranceNameChanged(it) },
                                { viewModel.onEmploymentTypeSelected(it, getString(R.string.employment_type_label)) },
                                { openEmployerSearch() },
                                { viewModel.onInsuranceSubmit() },
                            )
                        }
                    }

                    is HealthPlanContentType.StageTwo -> {
                        Column(
                            modifier = Modifier.verticalScroll(rememberScrollState())
                        ) {
                            StageHeader(2)
                            HealthPlanStageTwoForm(
                                viewModelState.state,
                                { viewModel.showLoader() },
                                { field, value -> viewModel.onFieldChanged(field, value) },
                                { viewModel.onStageTwoSubmit() }
                            )
                        }
                    }

                    is HealthPlanContentType.StageThree -> {
                        Column(
                            modifier = Modifier.verticalScroll(rememberScrollState())
                        ) {
                            StageHeader(3)
                            HealthPlanStageThreeForm(
                                viewModelState.state,
                                { field, value -> viewModel.onFieldChanged(field, value) },
                                { viewModel.onStageThreeAction() },
                                { launchSecureAccess(requireActivity()) },
                                { viewModel.onStageThreeSubmit() }
                            )
                        }
                    }

                    is HealthPlanContentType.Exit -> {
                        // An Exit content from the view model leaves the screen through
                        // exitFragment, not through the back callback.
                        exitFragment()
                    }

                    else -> Unit
                }
            }

            is ProfileViewState.LoadingState -> {
                Column(modifier = Modifier) {
                    StageHeader(viewModel.getStage())
                    ProgressIndicator()
                }
            }

            is ProfileViewState.ErrorState -> {
                // Errors surface as a snackbar on the fragment's root view, so this branch
                // composes no UI of its own.
                SnackbarHelper.make(view, state.message, -1).show()
            }
        }
    }

    @Composable
    private fun Dialogs() {
        val dialogState by viewModel.dialogState.collectAsState()
        // Any dialog state other than DialogShowing draws nothing.
        if (dialogState is DialogViewState.DialogShowing) {
            // The explicit cast is needed because a delegated property like dialogState cannot be
            // smart-cast.
            when (val dialogContent = (dialogState as DialogViewState.DialogShowing).content) {
                is HealthPlanContentType.WhatsThis -> {
                    HealthPlanWhatsThisDialog(onDismiss = { viewModel.dismissDialog() })
                }

                is HealthPlanContentType.Info -> {
                    AlertDialog(
                        title = stringResource(R.string.info_dialog_title),
                        text = stringResource(R.string.info_dialog_message),
                        onDismiss = { viewModel.dismissDialog() },
                    )
                }

                is HealthPlanContentType.Error -> {
                    AlertDialog(
                        title = stringResource(R.string.error_dialog_title),
                        text = stringResource(R.string.error_dialog_message),
                        onDismiss = { viewModel.dismissDialog() },
                    )
                }

                is HealthPlanContentType.VerificationFailed -> {
                    // Confirming passes the failed fields to showVerificationFailed, which pops
                    // this screen before opening the failure screen.
                    VerificationFailedDialog(
                        onDismiss = { viewModel.dismissDialog() },
                        onConfirm = { showVerificationFailed(dialogContent.data) },
                    )
                }

                is HealthPlanContentType.EnrollmentFinished -> {
                    // Enrollment is stored before any navigation below, so it is recorded
                    // whichever status branch runs.
                    nativeHealthDataSource.get().setValue("")
                    config.setHealthPlanEnrolled(true)
                    val dataHolder = dialogContent.data
                    // The main screen launch is independent of the status branch; both can happen
                    // for the same result.
                    if (dataHolder.openMainScreen) {
                        MainBottomNavActivity.launch(context)
                    }

                    // The status value selects the follow-up: 1 schedules partner data and shows
                    // welcome cards, 333 clears a custom person field and exits, and any other
                    // value shows the verification-failed dialog with customIssueFields.
                    when (dataHolder.status.value) {
                        1 -> {
                            val context = requireContext()
                            FetchPartnerDataWorker.enqueue(context)
                            val welcomeData = dataHolder.infoCards
                            // With no cards to show, the flow leaves the screen directly instead
                            // of opening InfoCardsFragment.
                            if (welcomeData.isNotEmpty()) {
                                showWelcomeCards(welcomeData)
                            } else {
                                exitFragment()
                            }
                        }
                        333 -> {
                            Timber.tag("NewHealthPlanFragment")
                                .d("Clearing \"%s\" custom person data from Alchemer, not Ovia+ user", "client_partner")
                            // Removes the client_partner key from the Apptentive custom person
                            // data before the screen is left.
                            Apptentive.removeCustomPersonData("client_partner")
                            exitFragment()
                        }
                        else -> {
                            VerificationFailedDialog(
                                onDismiss = { viewModel.dismissDialog() },
                                onConfirm = { showVerificationFailed(dataHolder.customIssueFields) },
                            )
                        }
                    }
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }

    private fun exitFragment() {
        // This must come first: while the callback is enabled, the replayed back press would reach
        // viewModel.onBack again instead of the activity's default handling.
        backPressedCallback.isEnabled = false

        // The safe calls make this a no-op when the fragment is no longer attached to an activity.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun handleEmployerResult(activityResult: ActivityResult) {
        // Only a RESULT_OK result reaches the view model; a cancelled search leaves the stage one
        // form as it was.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val employerName: String = activityResult.data?.getStringExtra("keyEmployerName") ?: ""
            val employerId: Int = activityResult.data?.getIntExtra("keyEmployerId", 1) ?: -1
            viewModel.onEmployerSelected(employerName, employerId)
        }
    }

    private fun openEmployerSearch() {
        // The employer search fragment is named by string and hosted in
        // BaseFragmentHolderActivity; its result comes back through employerSearchLauncher.
        val intent = BaseFragmentHolderActivity
            .createIntent(requireContext(), "SearchEmployerFragment")
        employerSearchLauncher.launch(intent)
    }

    private fun showVerificationFailed(verificationFailedFields: HashMap<String, String>) {
        // The screen is popped first, then the failure screen is started with the fields stored
        // under custom_issue_fields as a serializable extra.
        exitFragment()
        val args = Bundle()
        args.putSerializable("custom_issue_fields", verificationFailedFields)
        BaseFragmentHolderActivity.start(requireActivity(), "HPEVerificationFailedFragment", args)
    }

    private fun showWelcomeCards(cardData: List<InfoCardData>) {
        // A single-entry map telling InfoCardsFragment which card content to use.
        val args = HashMap<String, String>(1).apply {
            put("cardContent", "WelcomeHealth")
        }

        (requireActivity() as BaseFragmentHolderActivity)
            .showFragment(InfoCardsFragment.newInstance(ArrayList(cardData), args), "InfoCardsFragment", false)
    }

    companion object
}
