/*
 * Renders an editable personal-details form in Jetpack Compose inside a fragment, and sends edits
 * and saves to PersonalInfoViewModel. The view model's uiState flow decides what is shown: an
 * error screen with retry, a blocking spinner, the form, a saved confirmation around the form, or
 * a step that launches email verification. Each text edit goes through a small handler to
 * viewModel.updateWrapper. Save can be started from the button, the menu or the error screen's
 * retry. Email verification runs as a separate activity through one result launcher, and its
 * result either closes the host activity or reloads the data, depending on a flag read from the
 * arguments in onViewCreated.
 */
package com.dordevan.profile.personalinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.viewModels
import app.resources.ArrayRes
import app.resources.DrawableRes
import app.resources.StringRes2
import coverage.ErrorScreen
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.formatDate
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.LabelledOptions
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.textRequiredFields
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.BottomBarActivity
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFragment
import com.britezo.ovia.ui.fragment.settings.common.EmailVerificationBanner
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelContent
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.ui.fragment.settings.common.DataSaved as DataSavedContent
import app.ui.setupMenu

class PersonalInfoFragment : PersonalInfoFragmentBase() {

    /**
     * Fixed name that this fragment reports to its base class as its screen name.
     */
    override fun getScreenName(): String = "PersonalInfoFragment"
    /**
     * The view model is scoped to this fragment, so it is kept across configuration changes and
     * shared by every composable below.
     */
    private val viewModel: PersonalInfoViewModel by viewModels()
    private var options: LabelledOptions? = null
    /**
     * Stays false until onViewCreated reads it from the arguments, and is only read in
     * onVerificationResult.
     */
    private var shouldDismissAfterVerification = false
    /**
     * Registered as a property initializer so that registration happens while the fragment is
     * being created, before it is started, as the Activity Result API requires. Both verification
     * entry points share this launcher, so every result is routed to onVerificationResult.
     */
    private val verificationLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { onVerificationResult(it) }

    // Closes the screen after a finished verification when it was opened for that, otherwise reloads.
    private fun onVerificationResult(result: ActivityResult) {
        val verificationSuccess = result.resultCode == Activity.RESULT_OK
        // Counts as a failure only when the result is not RESULT_OK and the returned intent
        // carries the failure extra set to true. For example, RESULT_CANCELED with null data gives
        // false, because the safe call yields null and the elvis operator turns it into false.
        val verificationFailure = !verificationSuccess && result.data?.getBooleanExtra(
                "verification_failure",
                false
        ) ?: false
        // When the flag is set, either a success or a reported failure finishes the host activity.
        // A plain cancel without the extra, or any result when the flag is false, reloads the data
        // instead.
        when {
            (verificationSuccess || verificationFailure) && shouldDismissAfterVerification -> {
                if (verificationFailure) {
                    // Passes the failure on to whoever started the host activity, using the same
                    // extra key, so that caller can tell a failed verification from a plain back
                    // press.
                    activity?.setResult(
                            Activity.RESULT_CANCELED,
                            Intent().apply {
                                putExtra("verification_failure", true)
                            }
                    )
                }
                activity?.finish()
            }
            else -> viewModel.reload()
        }
    }

    private fun launchEmailVerification() {
        // Opens EmailVerificationFragment in a holder activity with createArguments(false, 2). The
        // banner in Content passes true as the first argument instead.
        val intent = BaseFragmentHolderActivity.createIntentWithArguments(
                context,
                "EmailVerificationFragment",
                EmailVerificationFragment.createArguments(false, 2)
        )
        verificationLauncher.launch(intent)
    }

    @Composable
    private fun PersonalInfoErrorSummary(
            model: PersonalInfoUiModel,
            bringIntoViewRequester: BringIntoViewRequester
    ) {
        // Starts hidden so the first change of targetState to true animates the summary in.
        val visibleState = remember { MutableTransitionState(false) }
        val focusRequested = remember { mutableStateOf(false) }
        val items = viewModel.items

        // Keyed on the items reference, so the effect runs again only when the view model hands
        // out a new items value. It then shows the summary and requests focus.
        LaunchedEffect(items) {
            if (model.isValid) {
                visibleState.targetState = true
                focusRequested.value = true
            }
        }

        // The summary is composed only while model.isValid is true, and the effect above uses the
        // same check.
        if (model.isValid) {
            // Each item is cast to Int and looked up as a string resource, so every entry must be
            // a resource id. Any other type throws ClassCastException.
            ErrorSummary(
                    viewModel.items.map { resources.getString(it as Int) },
                    focusRequested,
                    visibleState,
                    bringIntoViewRequester
            )
        }
    }

    @Composable
    private fun PersonalInfoScreen() {
        // collectAsState makes this screen recompose on every new uiState emission. The when
        // covers Error, Empty, Loading and Success.
        when (val uiState = viewModel.uiState.collectAsState().value) {
            is UiState.Error -> ErrorScreen(
                    ErrorUtils.createErrorContent(LocalContext.current)
            ) { viewModel.save() }
            // Empty and Loading look the same to the user: the screen blocks input until data or
            // an error arrives.
            UiState.Empty, UiState.Loading -> BlockingProgressIndicator()
            is UiState.Success<*> -> {
                when (val uiModel = uiState.data) {
                    is ModelContent -> Content(uiModel.model as PersonalInfoUiModel)
                    is DataSaved -> {
                        // Runs during composition, so it repeats on every recomposition while the
                        // state stays DataSaved.
                        BottomBarActivity.broadcastBottomBarUpdate(activity)
                        DataSavedContent(
                                uiModel.isSuccess,
                                requireActivity()
                        ) {
                            Content(uiModel.model as PersonalInfoUiModel)
                        }
                    }
                    is EmailUpdatedEvent -> LaunchedEffect(uiModel) { launchEmailVerification() }
                    else -> {}
                }
            }
        }
    }

    @Composable
    private fun Content(model: PersonalInfoUiModel) {
        // Remembered across recompositions and passed to both the scroll effect and the error
        // summary, so they act on the same target.
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        // imePadding adds bottom inset while the keyboard is open, so the scrolled column can
        // still reach the lower fields.
        Column(Modifier.verticalScroll(rememberScrollState()).imePadding()) {
            if (model.isSaving) {
                // Shown only while model.isSaving is true. Clicking it opens verification with
                // createArguments(true, 2) through the shared launcher.
                EmailVerificationBanner({
                    val intent = BaseFragmentHolderActivity.createIntentWithArguments(
                            context,
                            "EmailVerificationFragment",
                            EmailVerificationFragment.createArguments(true, 2)
                    )
                    verificationLauncher.launch(intent)
                })
            }
            // Scrolls the error summary into view whenever the error list changes.
            LaunchedEffect(viewModel.items) {
                if (model.isValid) {
                    bringIntoViewRequester.bringIntoView()
                }
            }
            Column(modifier = Modifier.padding(horizontal = ThemeDimens.dp12)) {
                PersonalInfoErrorSummary(model, bringIntoViewRequester)
                // Top padding shrinks to dp1 only when isValid is false and isSaving is true. For
                // example, isValid=false and isSaving=true gives dp1, while isValid=true with any
                // isSaving gives dp14.
                textRequiredFields(
                        Modifier.padding(
                                top = if (!model.isValid && model.isSaving) ThemeDimens.dp1 else ThemeDimens.dp14
                        )
                )
                val firstNameOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Next
                )
                // Each field takes its value from keyValue, shows an error when isExpanded is
                // true, and gets its error text from the positionValue resource id.
                PrimaryTextField(
                        value = model.firstNameField.keyValue,
                        label = stringResource(StringRes2.firstNameLabel),
                        modifier = Modifier.padding(top = ThemeDimens.dp14),
                        onValueChange = { onFirstNameChanged(model, it) },
                        isError = model.firstNameField.isExpanded,
                        errorText = stringResource(model.firstNameField.positionValue),
                        readOnly = false,
                        keyboardOptions = firstNameOptions
                )
                PrimaryTextField(
                        value = model.lastNameField.keyValue,
                        label = stringResource(StringRes2.lastNameLabel),
                        modifier = Modifier.padding(top = ThemeDimens.dp14),
                        onValueChange = { onLastNameChanged(model, it) },
                        isError = model.lastNameField.isExpanded,
                        errorText = stringResource(model.lastNameField.positionValue),
                        keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Sentences,
                                imeAction = ImeAction.Next
                        )
                )
                PrimaryTextField(
                        value = model.emailField.keyValue,
                        label = stringResource(StringRes2.emailLabel),
                        modifier = Modifier.padding(top = ThemeDimens.dp14),
                        onValueChange = { onEmailChanged(model, it) },
                        isError = model.emailField.isExpanded,
                        errorText = stringResource(model.emailField.positionValue),
                        readOnly = false,
                        keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Email,
                                imeAction = ImeAction.Next
                        )
                )
                // Text typed here is passed through formatDate before it reaches the view model,
                // so the stored value is the formatted string, not the raw keystrokes.
                PrimaryTextField(
                        value = model.birthDateField.keyValue,
                        label = stringResource(StringRes2.birthDateLabel),
                        modifier = Modifier.padding(
                                top = ThemeDimens.dp14,
                                bottom = ThemeDimens.dp14
                        ),
                        onValueChange = { onBirthDateChanged(model, normalizeInput(it)) },
                        isError = model.birthDateField.isExpanded,
                        errorText = stringResource(model.birthDateField.positionValue),
                        readOnly = false,
                        supportingText = stringResource(StringRes2.birthDateHint),
                        keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Next
                        )
                )
                divider(
                        Modifier.padding(
                                top = ThemeDimens.dp16,
                                bottom = ThemeDimens.sectionSpacing
                        ),
                        ThemeColors.dividerColor
                )
                // Explains the postal code field that follows.
                PostalCodeDescription()
                // Input is upper-cased before it is stored. The keyboard is numeric only when
                // countryCode is exactly "US", otherwise a text keyboard. Done closes the keyboard
                // because this is the last field.
                PrimaryTextField(
                        value = model.zipCodeField.keyValue,
                        label = stringResource(StringRes2.zipCodeLabel),
                        modifier = Modifier.padding(top = ThemeDimens.dp14),
                        onValueChange = { onZipCodeChanged(model, uppercaseInput(it)) },
                        isError = model.zipCodeField.isExpanded,
                        errorText = stringResource(model.zipCodeField.positionValue),
                        readOnly = false,
                        keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Characters,
                                keyboardType = if (model.countryCode == "US") {
                                    KeyboardType.Number
                                } else {
                                    KeyboardType.Text
                                },
                                imeAction = ImeAction.Done
                        )
                )
                // Calls the same save action as the menu item and the error screen's retry.
                PrimaryButton(
                        text = stringResource(StringRes2.saveButton),
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(ThemeDimens.dp18)
                ) { viewModel.save() }
            }
        }
    }

    @Composable
    private fun PostalCodeDescription() {
        Row(
                modifier = Modifier.background(
                        ThemeColors.color74
                ).padding(
                        ThemeDimens.dp12,
                        ThemeDimens.dp14
                )
        ) {
            // Decorative icon with a null content description, so accessibility services skip it
            // and read only the text next to it.
            Image(
                    painter = painterResource(id = DrawableRes.postalCodeIcon),
                    contentDescription = null,
                    modifier = Modifier.padding(
                            top = ThemeDimens.sectionSpacing,
                            end = ThemeDimens.dp16
                    )
            )
            Text(
                    text = stringResource(StringRes2.postalCodeDescription),
                    fontSize = ThemeDimens.sp5,
                    lineHeight = ThemeDimens.bodyLineHeight
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The screen title and the option labels come from resources here, once the view exists.
        activity?.title = getString(StringRes2.personalInfoTitle)
        val genderArray = resources.getStringArray(ArrayRes.optionLabels)
        val genderDescriptionArray = resources.getStringArray(ArrayRes.optionDescriptions)
        val genderHeader = resources.getString(StringRes2.optionsHeader)

        options = LabelledOptions(
                genderArray,
                genderDescriptionArray,
                genderHeader
        )

        // Defaults to false when there are no arguments, so without this argument a finished
        // verification only reloads the data.
        shouldDismissAfterVerification = arguments?.getBoolean(
                "shouldDismissAfterVerification"
        ) ?: false

        // The menu action is tied to this fragment as owner and saves through the view model.
        requireActivity().setupMenu(this@PersonalInfoFragment) {
            viewModel.save()
        }
    }

    @Composable
    override fun ComposableContent() {
        // The base class calls this as its Compose entry point, and all rendering starts from
        // PersonalInfoScreen.
        PersonalInfoScreen()
    }

    /**
     * Each change handler passes the field object from the current model and the new text to
     * updateWrapper. The view model then emits an updated state, which recomposes the form.
     */
    private fun onLastNameChanged(model: PersonalInfoUiModel, value: String) {
        viewModel.updateWrapper(model.lastNameField, value)
    }

    private fun onFirstNameChanged(model: PersonalInfoUiModel, value: String) {
        viewModel.updateWrapper(model.firstNameField, value)
    }

    private fun onEmailChanged(model: PersonalInfoUiModel, value: String) {
        viewModel.updateWrapper(model.emailField, value)
    }

    private fun onBirthDateChanged(model: PersonalInfoUiModel, value: String) {
        viewModel.updateWrapper(model.birthDateField, value)
    }

    private fun onZipCodeChanged(model: PersonalInfoUiModel, value: String) {
        viewModel.updateWrapper(model.zipCodeField, value)
    }

    /**
     * Delegates to the shared formatDate extension that the birth-date field uses.
     */
    private fun normalizeInput(it: String) = formatDate(it)

    /**
     * Kotlin's uppercase() does not depend on the device locale, so "ab1c" always becomes "AB1C".
     */
    private fun uppercaseInput(it: String) = it.uppercase()

    companion object
}
