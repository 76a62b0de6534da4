/*
 * Hosts a three-stage health plan enrollment screen in Compose, drawing the current stage from the
 * view model's state flow and any pop-up from its separate progress flow. Each user action is
 * forwarded to the view model, which emits the next state. The back button also goes to the view
 * model, through a callback that stays active until closeFragment turns it off. Employer search
 * runs as a separate screen whose result is fed back into the view model. When enrollment
 * finishes, the eligibility value decides whether the user sees welcome cards, a closed screen or
 * the verification-failure flow.
 */
package com.dordevan.healthplan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import apptentive.com.android.feedback.Apptentive
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.branding.theme.views.WhatIsThisDialog
import com.dordevan.healthplan.composable.HealthPlanStageOneForm
import com.dordevan.healthplan.composable.HealthPlanStageThreeForm
import com.dordevan.healthplan.composable.HealthPlanStageTwoForm
import com.dordevan.healthplan.composable.StageHeader
import com.dordevan.healthplan.data.model.Insurance
import com.dordevan.healthplan.viewmodel.ClosePage
import com.dordevan.healthplan.viewmodel.EligibilityState
import com.dordevan.healthplan.viewmodel.EnrollmentCodeWhatsThis
import com.dordevan.healthplan.viewmodel.EnrollmentFinishedContentType
import com.dordevan.healthplan.viewmodel.HealthPlanViewModel
import com.dordevan.healthplan.viewmodel.HealthPlanWhatsThis
import com.dordevan.healthplan.viewmodel.PinCodeWhatsThis
import com.dordevan.healthplan.viewmodel.StageOneContentType
import com.dordevan.healthplan.viewmodel.StageThreeContentType
import com.dordevan.healthplan.viewmodel.StageTwoContentType
import com.dordevan.healthplan.viewmodel.VerificationFailedContentType
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.model.benefit.InfoCard
import com.britezo.ovia.model.enums.EmploymentType
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.services.FetchPartnerDataWorker
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.BottomBarActivity
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import dagger.hilt.android.AndroidEntryPoint
import com.dordevan.healthplan.dialogs.HealthPlanWhatsThisDialog
import com.dordevan.healthplan.dialogs.VerificationFailedDialog
import javax.inject.Inject
import snackbar.SnackbarHelper
import timber.log.Timber
import java.util.ArrayList
import java.util.HashMap

@AndroidEntryPoint
class HealthPlanFragment : HealthPlanFragmentBase() {

    override fun getScreenName(): String = "HealthPlanFragment"

    private val viewModel: HealthPlanViewModel by viewModels()

    @Inject
    lateinit var config: AppPreferences

    @Inject
    lateinit var launchSecureAccess: (FragmentActivity) -> Unit

    /**
     * Created enabled, so every back press goes to the view model rather than popping the screen;
     * only closeFragment disables it.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onBackClicked()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is passed as lifecycle owner, so the dispatcher drops this callback when
        // the fragment is destroyed and it does not pile up across attaches.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Registered as a property initializer, so the launcher exists before the fragment is created,
     * as the Activity Result API requires.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // A cancelled search leaves the employer selection unchanged.
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.selectEmployer(
                it.data?.getStringExtra("keyEmployerName").orEmpty(),
                it.data?.getIntExtra("keyEmployerId", DEFAULT_EMPLOYER_ID) ?: -1
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads viewModel.source in onCreate, before any view exists, to decide the action bar
        // title.
        setupActionBar()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onScreenPaused()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the employer search and secure access
        // screens launched here.
        viewModel.onPinToggled()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.health_plan_title)
        // Runs every time the view is created, after the activity title is set.
        viewModel.init()
    }

    @Composable
    override fun ComposableContent() {
        // Both are drawn together: stage content from state, and any dialog from progress, on top.
        renderContentStage()
        renderDialogs()
    }

    @Composable
    private fun renderContentStage() {
        val screenState by viewModel.state.collectAsState()
        // Copied to a local val so the smart casts in the branches below apply to one stable
        // value.
        when (val currentState = screenState) {
            is UiState.Success<*> -> {
                when (val content = currentState.data) {
                    is StageOneContentType ->
                        Column(modifier = Modifier.verticalScroll(rememberScrollState()).imePadding()) {
                            StageHeader(1)
                            HealthPlanStageOneForm(
                                content.data,
                                onWhatsThisClick = viewModel::showEmptyState,
                                onPrimaryValueChanged = ::onStateSelected,
                                onInsuranceSelected = ::onInsuranceSelected,
                                onSecondaryValueChanged = ::onNameChanged,
                                onEmploymentTypeSelected = ::onEmploymentTypeSelected,
                                onInsuranceClick = ::openEmployerSearch,
                                onContinue = ::submitPlanDetails
                            )
                        }
                    is StageTwoContentType ->
                        Column(modifier = Modifier.verticalScroll(rememberScrollState()).imePadding()) {
                            StageHeader(2)
                            HealthPlanStageTwoForm(
                                content.data,
                                onPrimaryAction = ::onStageTwoBack,
                                onFieldChanged = ::onStageTwoFieldChanged,
                                onSubmit = ::onStageTwoContinue
                            )
                        }
                    is StageThreeContentType ->
                        Column(modifier = Modifier.verticalScroll(rememberScrollState()).imePadding()) {
                            // Only stage three passes the verified flag to the header.
                            StageHeader(3, viewModel.isVerified())
                            HealthPlanStageThreeForm(
                                content.data,
                                onFieldChange = ::onStageThreeFieldChanged,
                                onLearnMore = ::onStageThreeBack,
                                onSecurityToggle = ::launchSecureAccessFlow,
                                onSubmit = ::onStageThreeContinue
                            )
                        }
                    is ClosePage -> {
                        // A null or empty message closes the screen without a toast.
                        val message = content.message
                        if (!message.isNullOrEmpty()) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        }
                        // Called straight from composition, so the screen closes as soon as
                        // ClosePage is emitted.
                        closeFragment()
                    }
                    else -> Unit
                }
            }
            is UiState.Loading ->
                Column {
                    // The header stays visible during loading, using the view model's current
                    // stage number, so the step indicator does not disappear.
                    StageHeader(viewModel.stage, viewModel.isVerified())
                    BlockingProgressIndicator()
                }
            is UiState.Error -> {
                // Errors show a snackbar over the existing view; no stage content is drawn while
                // the state is an error.
                SnackbarHelper.make(view, currentState.error?.message, -1).show()
            }
            else -> Unit
        }
    }

    private fun submitPlanDetails() {
        viewModel.onStageOneContinue()
    }

    private fun onStateSelected(state: String) {
        viewModel.onStateChanged(state)
    }

    private fun onInsuranceSelected(insurance: Insurance) {
        viewModel.selectInsurance(insurance)
    }

    private fun onNameChanged(name: String) {
        viewModel.selectInsuranceName(name)
    }

    private fun onEmploymentTypeSelected(employmentType: EmploymentType) {
        // The localized label is passed with the type, so the view model receives display text
        // along with the enum value.
        viewModel.selectEmploymentType(employmentType, getString(R.string.ob3_your_employer))
    }

    private fun openEmployerSearch() {
        openEmployerSearchScreen()
    }

    private fun onStageOneContinue() {
        viewModel.onStageOneContinue()
    }

    private fun onStageTwoBack() {
        viewModel.showInitialState()
    }

    private fun onStageTwoFieldChanged(field: ViewItem<Any?>, value: Any) {
        viewModel.updateField(field, value)
    }

    private fun onStageTwoContinue() {
        viewModel.onStageTwoSubmit()
    }

    private fun onStageThreeFieldChanged(field: ViewItem<Any?>, value: Any) {
        viewModel.updateField(field, value)
    }

    private fun onStageThreeBack() {
        // The learn-more link of stage three: the view model shows the PIN dialog.
        viewModel.showUnavailableState()
    }

    private fun launchSecureAccessFlow() {
        // The injected launcher receives the host activity; what it opens is decided by its
        // binding.
        launchSecureAccess.invoke(requireActivity())
    }

    private fun onStageThreeContinue() {
        viewModel.onStageThreeSubmit()
    }

    @Composable
    private fun renderDialogs() {
        // Each branch's dismiss handler calls resetProgress, which clears the dialog on the next
        // emission.
        when (val currentDialog = viewModel.progress.collectAsState().value) {
            is ViewEvent.ShowContentEvent<*> -> {
                when (currentDialog.type) {
                    is HealthPlanWhatsThis ->
                        HealthPlanWhatsThisDialog(onDismiss = ::retryEnrollment)
                    is EnrollmentCodeWhatsThis ->
                        WhatIsThisDialog(
                            title = stringResource(id = R.string.csp_enrollment_certificate),
                            message = stringResource(id = R.string.csp_enrollment_certificate_description),
                            onDismiss = ::retryAfterError
                        )
                    is PinCodeWhatsThis ->
                        WhatIsThisDialog(
                            title = stringResource(id = R.string.csp_healthplan_pin),
                            message = stringResource(id = R.string.csp_healthplan_pin_description),
                            onDismiss = ::retryAfterFailure
                        )
                    is VerificationFailedContentType ->
                        VerificationFailedDialog(
                            onDismiss = ::retryVerification,
                            onButtonClick = { showVerificationFailedDialog(currentDialog) }
                        )
                    is EnrollmentFinishedContentType -> {
                        // The eligibility state carried by the finished event drives every step
                        // below.
                        val params = currentDialog.type.state
                        // Keyed on the event, so the preference write, worker scheduling and
                        // navigation run once per distinct event rather than on every
                        // recomposition.
                        LaunchedEffect(currentDialog) {
                            config.setHpeFormSubmitted(true)
                            if (params.enabled) {
                                // When enabled, settings work is scheduled and the bottom bar
                                // activity is started, before the eligibility branch runs.
                                BaseSettingsWorker.scheduleWork(requireContext())
                                BottomBarActivity.start(context)
                            }
                            // 333 marks a user who is not on Ovia+
                            when (params.eligibility.value) {
                                // Value 1: partner data is fetched, then welcome cards replace
                                // this screen, or it simply closes when there are none.
                                1 -> {
                                    FetchPartnerDataWorker.enqueue(requireContext())

                                    if (params.welcomeCards.isNotEmpty()) {
                                        showInfoCards(params.welcomeCards)
                                    } else {
                                        closeFragment()
                                    }
                                }
                                333 -> {
                                    Timber.tag("HealthPlanFragment").d(
                                        "Clearing \"%s\" custom person data from Alchemer, not Ovia+ user",
                                        "client_partner"
                                    )
                                    // Removes the partner key from the Apptentive person data
                                    // before closing.
                                    Apptentive.removeCustomPersonData("client_partner")
                                    closeFragment()
                                }
                                else -> Unit
                            }
                        }
                        // Any value other than 1 or 333 falls through the effect and shows the
                        // failure dialog instead; for example 2 shows it, and 333 closes.
                        if (params.eligibility.value != 1 && params.eligibility.value != 333) {
                            VerificationFailedDialog(
                                onDismiss = ::dismissEnrollmentDialog,
                                onButtonClick = { showEnrollmentResult(params) }
                            )
                        }
                    }
                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    private fun retryEnrollment() {
        viewModel.resetProgress()
    }

    private fun retryAfterError() {
        viewModel.resetProgress()
    }

    private fun retryAfterFailure() {
        viewModel.resetProgress()
    }

    private fun retryVerification() {
        viewModel.resetProgress()
    }

    private fun showVerificationFailedDialog(d: ViewEvent.ShowContentEvent<*>) {
        // The cast holds because this is only reached from the VerificationFailedContentType
        // branch.
        showVerificationFailed((d.type as VerificationFailedContentType).customIssueFields)
    }

    private fun dismissEnrollmentDialog() {
        viewModel.resetProgress()
    }

    private fun showEnrollmentResult(result: EligibilityState) {
        // A missing lookup map is replaced by an empty one, so the failure screen always gets a
        // map.
        showVerificationFailed(result.lookup ?: hashMapOf())
    }

    private fun closeFragment() {
        // Must come before the dispatch below; otherwise the re-dispatched back press would reach
        // this callback again and go to viewModel.onBackClicked instead of leaving.
        backPressedCallback.isEnabled = false
        // With this callback disabled, the dispatcher hands the press to the next enabled callback
        // or the activity's default back handling.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun setupActionBar() {
        // Only the signup source or an enterprise invite changes the title and enables the options
        // menu.
        if (viewModel.source == "signup" || viewModel.isEnterpriseInvite) {
            setHasOptionsMenu(true)
            (activity as BaseActivity?)?.supportActionBar?.setTitle(R.string.health_plan_onboarding)
        }
    }

    private fun openEmployerSearchScreen() {
        val fragmentIntent =
            BaseFragmentHolderActivity.createIntent(requireContext(), "SearchEmployerFragment")
        // The result comes back through activityResultLauncher, which forwards the chosen employer
        // to the view model.
        activityResultLauncher.launch(fragmentIntent)
    }

    private fun showVerificationFailed(helpshiftCustomIssueFields: HashMap<String, String>) {
        // This screen is closed before the failure screen is launched, so back from that screen
        // does not return here.
        closeFragment()
        val bundle = Bundle().apply {
            // The map travels as a Serializable under "custom_issue_fields", which works because
            // HashMap is Serializable.
            putSerializable("custom_issue_fields", helpshiftCustomIssueFields)
        }
        BaseFragmentHolderActivity.launchWithArguments(
            requireActivity(),
            "HPEVerificationFailedFragment",
            bundle
        )
    }

    private fun showInfoCards(cards: List<InfoCard>) {
        // Capacity 1 for the single "cardContent" entry.
        val fragmentArguments = HashMap<String, String>(1)
        fragmentArguments["cardContent"] = "WelcomeHealth"
        val fragment = InfoCardsFragment.newInstance(ArrayList(cards), fragmentArguments)
        (requireActivity() as BaseFragmentHolderActivity).replaceFragment(
            fragment,
            "InfoCardsFragment",
            false
        )
    }

    companion object {
        /**
         * Fallback id used when an OK employer search result has data but no id extra.
         */
        private const val DEFAULT_EMPLOYER_ID = 1

        fun createIntent(
            context: Context,
            config: AppPreferences,
            source: String?,
            landingPageVersion: String = "none"
        ): Intent {
            val args = Bundle().apply {
                putString("arg_source", source)
                putString("arg_landing_page", landingPageVersion)
            }
            // An invite token or a specific landing page version opens this fragment directly;
            // otherwise the landing page comes first. For example, the default "none" with an
            // empty token gives HPELandingPageFragment.
            val fragment =
                if (config.enterpriseInviteToken.isNotEmpty() || landingPageVersion != "none") {
                    "HealthPlanFragment"
                } else {
                    "HPELandingPageFragment"
                }
            // Both arguments go to whichever fragment was chosen, so the landing page also
            // receives source and version.
            return BaseFragmentHolderActivity.createIntentWithArguments(context, fragment, args)
        }
    }
}
