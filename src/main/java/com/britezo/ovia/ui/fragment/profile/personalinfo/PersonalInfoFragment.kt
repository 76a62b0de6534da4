/*
 * Drives the personal-info editing screen in Compose from two view-model flows: `state` picks what
 * to show and `dialogState` adds the compliance dialog. A Loaded state's `type` chooses between
 * opening email verification, the location interstitial, the form itself, or the form wrapped with
 * a retry. Field edits go to `viewModel.updateField`, and saving comes from the Save button, the
 * back press or the error screen's retry. Results from verification come back through
 * `verificationLauncher`. Based on the argument read in `onViewCreated`, that launcher either
 * reloads the data or closes the host activity.
 */
package com.britezo.ovia.ui.fragment.profile.personalinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.viewModels
import backpress.ActivityBackHandler
import com.dordevan.branding.theme.buttonMargin
import com.dordevan.branding.theme.captionLineHeight
import com.dordevan.branding.theme.captionTextSize
import com.dordevan.branding.theme.defaultSpacing
import com.dordevan.branding.theme.dividerColor
import com.dordevan.branding.theme.extensions.formatDateInput
import com.dordevan.branding.theme.horizontalMargin
import com.dordevan.branding.theme.iconSpacing
import com.dordevan.branding.theme.infoBackgroundColor
import com.dordevan.branding.theme.largeSpacing
import com.dordevan.branding.theme.smallSpacing
import com.dordevan.branding.theme.views.ComplianceStates
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.RequiredFieldsNote
import com.dordevan.branding.theme.views.SectionDivider
import com.britezo.ovia.R
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.compliance.LocationInterstitialActivity
import com.britezo.ovia.ui.fragment.settings.common.SettingsViews
import com.britezo.ovia.ui.fragment.settings.common.verificationButton
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationFragment
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelInputType
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputErrorType
import com.britezo.ovia.ui.view.compose.ComplianceDialog
import com.britezo.ovia.ui.view.compose.ComplianceView
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.DialogViewState
import com.britezo.ovia.viewmodel.ProfileViewState
import java.util.Locale

/**
 * Screen host whose fields hold the country lists, the view model and the dismissal flag read from
 * its arguments.
 */
class PersonalInfoFragment : BaseComposeFragment2() {

    /**
     * Built in `onViewCreated` from the country and country-code arrays and the select-country
     * hint, then passed to `ComplianceView`. Reading it before that assignment throws, because it
     * is lateinit.
     */
    private lateinit var states: ComplianceStates

    private val viewModel: PersonalInfoViewModel by viewModels()

    /**
     * Chooses what a verification result does. False reloads the data, and true closes the
     * activity once verification succeeds or reports failure.
     */
    private var shouldDismissAfterVerification = false

    // Reloads the data unless the screen should close once verification has finished
    private val verificationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Only `RESULT_OK` counts as success.
        val isSuccess = it.resultCode == Activity.RESULT_OK
        // True only for a non-OK result whose data has `verification_failure` set to true. A null
        // intent gives null, which is not `== true`, so a plain cancel is not a failure.
        val isFail = !isSuccess && it.data?.getBooleanExtra(
            "verification_failure",
            false
        ) == true

        // Worked cases: a cancel with no failure extra reloads whatever the flag says. When the
        // flag is false, every result reloads. When the flag is true, an OK result finishes with
        // no result set, and a failure finishes with `RESULT_CANCELED`.
        if ((!isSuccess && !isFail) || !shouldDismissAfterVerification) {
            viewModel.reload()
        } else {
            if (isFail) {
                // Passes the same `verification_failure` marker up to the caller of this activity,
                // so it can tell a failed check from a plain cancel.
                activity?.setResult(
                    Activity.RESULT_CANCELED,
                    Intent().apply {
                        putExtra(
                            "verification_failure",
                            true
                        )
                    }
                )
            }

            // Reached only when the flag is set and verification ended in success or reported
            // failure.
            activity?.finish()
        }
    }

    override fun getScreenName(): String = "PersonalInfoFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.personal_info_title))

        // Built here, where `resources` can be read, so that `Content` has the lists before it
        // passes them to `ComplianceView`.
        states = ComplianceStates(
            countries = resources.getStringArray(R.array.countries),
            countryCodes = resources.getStringArray(R.array.countries_codes),
            selectedHint = resources.getString(R.string.select_country)
        )

        // Missing arguments or a missing key both give false, so the default is to reload after
        // verification.
        shouldDismissAfterVerification = arguments?.getBoolean(SHOULD_DISMISS_AFTER_VERIFICATION)
            ?: false

        // Sends the back press to `saveChanges`, so leaving the screen goes through the view
        // model's save path.
        ActivityBackHandler.register(
            requireActivity(),
            this
        ) {
            viewModel.saveChanges()
        }
    }

    @Composable
    override fun ComposableContent() {
        PersonalInfoScreen()
        // Composed next to the screen, so a compliance dialog can appear over whichever state is
        // showing.
        Dialogs()
    }

    @Composable
    private fun Dialogs() {
        val dialogState = viewModel.dialogState.collectAsState().value
        if (dialogState is DialogViewState.DialogShowing) {
            // Any showing dialog must be a `PersonalInfoDialog`, because this cast throws for
            // other types. `Compliance` is the only case handled.
            when (val dialog = dialogState.dialog as PersonalInfoDialog) {
                is PersonalInfoDialog.Compliance -> ComplianceDialog(dialog.data) {
                    // Closing the dialog leaves the state change to the view model's
                    // `dismissDialog`.
                    viewModel.dismissDialog()
                }
            }
        }
    }

    @Composable
    private fun PersonalInfoScreen() {
        // Each new value from the state flow recomposes this branch.
        when (val state = viewModel.state.collectAsState().value) {
            is ProfileViewState.LoadingState -> ProgressIndicator()
            is ProfileViewState.ErrorState -> ErrorScreen(message = ErrorUtils.getMessage(LocalContext.current)) {
                // Retry from the error screen calls `saveChanges` rather than `reload`.
                viewModel.saveChanges()
            }

            is ProfileViewState.Loaded -> when (val type = state.type) {
                // Opens email verification with false as its first argument, whereas the in-form
                // button passes true.
                VerifyEmailInputType -> launchEmailVerification()
                is LocationInputType -> {
                    // Starts the location interstitial with `skipLocation` set to true.
                    val intent = Intent(activity, LocationInterstitialActivity::class.java)
                    intent.putExtra(
                        "skipLocation",
                        true
                    )
                    activity?.startActivity(intent)
                    // When `finishAfter` is set, the flow continues to email verification.
                    // Otherwise this activity closes and leaves the interstitial on top.
                    if (type.finishAfter) {
                        launchEmailVerification()
                    } else {
                        activity?.finish()
                    }
                }

                is ModelInputType -> {
                    // The model comes typed loosely and must be a `PersonalInfoUiModel`, or the
                    // cast throws.
                    val model = type.model as PersonalInfoUiModel
                    Content(model)
                }

                is SettingsInputErrorType -> {
                    // Shows the same form inside `SettingsViews`, which gets the error type's
                    // retry action.
                    SettingsViews(
                        retry = type.retry,
                        activity = requireActivity()
                    ) {
                        Content(type.model as PersonalInfoUiModel)
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * Info row shown above the postal-code field, with an icon and caption-sized explanatory text.
     */
    @Composable
    private fun PostalCodeDescription() {
        Row(
            modifier = Modifier
                .background(infoBackgroundColor)
                .padding(
                    horizontal = horizontalMargin,
                    vertical = defaultSpacing
                )
        ) {
            // The null content description marks the icon as decorative, so the text next to it
            // carries the meaning.
            Image(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = null,
                modifier = Modifier.padding(top = smallSpacing, end = iconSpacing)
            )
            Text(
                text = stringResource(R.string.postal_code_description),
                fontSize = captionTextSize,
                lineHeight = captionLineHeight
            )
        }
    }

    /**
     * Scrollable form. Each field shows the model's value and sends raw input to `updateField`
     * with its field object, so the displayed text always comes back from the view model.
     */
    @Composable
    private fun Content(model: PersonalInfoUiModel) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Shown only when the model asks for it. The result returns through
            // `verificationLauncher`, like the automatic launch.
            if (model.showEmailVerification) {
                verificationButton {
                    val intent = BaseFragmentHolderActivity.createIntent(
                        context,
                        "EmailIdentityVerificationFragment",
                        EmailIdentityVerificationFragment.newInstance(
                            true,
                            2
                        )
                    )
                    verificationLauncher.launch(intent)
                }
            }

            // Remembered so one requester lives across recompositions. It is shared with the error
            // summary, which attaches it to the summary view.
            val bringModelRequester = remember { BringIntoViewRequester() }

            // Keyed on the errors reference, so it runs again whenever the view model publishes a
            // new error list. It scrolls to the summary only if some field is invalid.
            LaunchedEffect(viewModel.errors) {
                if (model.hasInvalidFields) {
                    bringModelRequester.bringIntoView()
                }
            }

            Column(
                modifier = Modifier.padding(horizontal = horizontalMargin)
            ) {
                PersonalInfoErrorSummary(model, bringModelRequester)

                // Example: no invalid fields and the verification button visible gives
                // `largeSpacing`. Any other combination gives `defaultSpacing`.
                RequiredFieldsNote(
                    Modifier.padding(
                        top = if (!model.hasInvalidFields && model.showEmailVerification) largeSpacing else defaultSpacing
                    )
                )

                // Required field with error styling. `model.firstName.error` is passed to
                // `stringResource` even when there is no error, so it must always hold a valid
                // string resource id.
                PrimaryTextField(
                    value = model.firstName.value,
                    label = stringResource(R.string.first_name),
                    modifier = Modifier.padding(top = defaultSpacing),
                    isRequired = true,
                    isError = model.firstName.isError,
                    supportingText = stringResource(model.firstName.error),
                    showErrorIcon = false,
                    onValueChange = {
                        viewModel.updateField(
                            model.firstName,
                            it
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Next
                    )
                )
                // Sets no `isRequired`, `isError` or supporting text, so this field never shows an
                // error state here.
                PrimaryTextField(
                    value = model.lastName.value,
                    label = stringResource(R.string.last_name),
                    modifier = Modifier.padding(top = defaultSpacing),
                    onValueChange = {
                        viewModel.updateField(
                            model.lastName,
                            it
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Next
                    )
                )
                // Email keyboard. Its error id, like the first name's, is resolved on every
                // composition.
                PrimaryTextField(
                    value = model.email.value,
                    label = stringResource(R.string.email),
                    modifier = Modifier.padding(top = defaultSpacing),
                    isRequired = true,
                    isError = model.email.isError,
                    onValueChange = {
                        viewModel.updateField(
                            model.email,
                            it
                        )
                    },
                    supportingText = stringResource(model.email.error),
                    showErrorIcon = false,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    )
                )
                // Number keyboard, with `formatDateInput` applied to each input. The placeholder
                // stays visible to show the expected date format.
                PrimaryTextField(
                    value = model.dateOfBirth.value,
                    label = stringResource(R.string.date_of_birth),
                    modifier = Modifier.padding(
                        top = defaultSpacing,
                        bottom = defaultSpacing
                    ),
                    isRequired = true,
                    isError = model.dateOfBirth.isError,
                    placeholder = stringResource(R.string.date_of_birth_hint),
                    supportingText = stringResource(model.dateOfBirth.error),
                    showErrorIcon = false,
                    alwaysShowPlaceholder = true,
                    onValueChange = {
                        viewModel.updateField(
                            model.dateOfBirth,
                            it
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next
                    ),
                    formatter = { formatDateInput(it) }
                )
                // One callback serves both pickers. `isCountry` routes the value to
                // `residenceCountry` or `areaOfResidence`, and compliance checkbox changes go to
                // `onComplianceCheckedChange`.
                ComplianceView(
                    model.complianceData,
                    states,
                    model.residenceCountry,
                    model.areaOfResidence,
                    { viewModel.onComplianceCheckedChange(it) },
                    { isCountry, value ->
                        if (isCountry) {
                            viewModel.updateField(model.residenceCountry, value)
                        } else {
                            viewModel.updateField(model.areaOfResidence, value)
                        }
                    }
                )
                SectionDivider(
                    Modifier.padding(top = iconSpacing, bottom = smallSpacing),
                    dividerColor
                )
                PostalCodeDescription()

                // Example: "US" gives a number keyboard. Any other value, including an unset
                // country, gives a text keyboard.
                val postalKeyboardType = if (model.residenceCountry.value == "US") {
                    KeyboardType.Number
                } else {
                    KeyboardType.Text
                }
                // Optional field that turns input to upper case with `Locale.ROOT`, so casing does
                // not change with the device's language.
                PrimaryTextField(
                    value = model.postalCode.value,
                    label = stringResource(R.string.postal_code),
                    modifier = Modifier.padding(top = defaultSpacing),
                    isError = model.postalCode.isError,
                    supportingText = stringResource(model.postalCode.error),
                    showErrorIcon = false,
                    onValueChange = {
                        viewModel.updateField(
                            model.postalCode,
                            it
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Characters,
                        keyboardType = postalKeyboardType,
                        imeAction = ImeAction.Done
                    ),
                    formatter = { it.uppercase(Locale.ROOT) }
                )
                // Goes through the same save path as the back press.
                PrimaryButton(
                    text = stringResource(id = R.string.save),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(buttonMargin)
                ) {
                    viewModel.saveChanges()
                }
            }
        }
    }

    /**
     * Shows the list of errors only while the model has invalid fields. The transition state and
     * focus flag are handed to `ErrorSummary`.
     */
    @Composable
    private fun PersonalInfoErrorSummary(model: PersonalInfoUiModel, requester: BringIntoViewRequester) {
        // Starts hidden and is only turned on by the effect below, so the summary can animate in
        // after the first invalid save.
        val visibleState = remember {
            MutableTransitionState(false)
        }

        // Set to true to ask `ErrorSummary` to take focus, which lets accessibility users reach
        // the error list first.
        val focusRequested = remember {
            mutableStateOf(false)
        }

        // Shares the `viewModel.errors` key with the effect in `Content`, so showing, focusing and
        // scrolling are all triggered by the same error update.
        LaunchedEffect(viewModel.errors) {
            if (model.hasInvalidFields) {
                visibleState.targetState = true
                focusRequested.value = true
            }
        }

        if (model.hasInvalidFields) {
            // Each error is a string resource id, read through the fragment's resources each time
            // this composes.
            val errorSummary = viewModel.errors.map { resources.getString(it) }
            ErrorSummary(errorSummary, focusRequested, visibleState, requester)
        }
    }

    /**
     * Launch used by the state machine, with false as the first argument. Its result is handled by
     * `verificationLauncher`, like the button's launch.
     */
    private fun launchEmailVerification() {
        val intent = BaseFragmentHolderActivity.createIntent(
            context,
            "EmailIdentityVerificationFragment",
            EmailIdentityVerificationFragment.newInstance(false, 2)
        )
        verificationLauncher.launch(intent)
    }

    companion object {
        /**
         * Argument key read in `onViewCreated` to set `shouldDismissAfterVerification`.
         */
        private const val SHOULD_DISMISS_AFTER_VERIFICATION = "shouldDismissAfterVerification"
    }
}
