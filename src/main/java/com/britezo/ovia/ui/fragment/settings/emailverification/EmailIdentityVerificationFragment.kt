/*
 * Runs the email identity verification screen: the user sees their email address, types a numeric
 * code and asks the view model to verify it, and the result is reported to the host activity. The
 * view model drives the UI through two flows: stateFlow picks between the form, a loading
 * indicator or an error screen, and dialogFlow picks which dialog is drawn on top. The form itself
 * reads and writes the view model's formState model, which also decides the error text, the help
 * and resend links and whether back navigation is blocked. When verification completes, the screen
 * logs an event, shows a toast and either opens the main activity or returns RESULT_OK to the
 * caller, then finishes its activity.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.OviaTheme
import com.dordevan.branding.theme.border
import com.dordevan.branding.theme.cornerRadius
import com.dordevan.branding.theme.currentContentColor
import com.dordevan.branding.theme.linkTextStyle
import com.dordevan.branding.theme.onEmergencySubtle
import com.dordevan.branding.theme.onSuccessSubtleVariant
import com.dordevan.branding.theme.space1
import com.dordevan.branding.theme.space2
import com.dordevan.branding.theme.space3
import com.dordevan.branding.theme.space4
import com.dordevan.branding.theme.spaceSm
import com.dordevan.branding.theme.spaceXs
import com.dordevan.branding.theme.surfaceSubtle
import com.dordevan.branding.theme.textSizeLarge
import com.dordevan.branding.theme.textSizeSmall
import com.dordevan.branding.theme.views.HeaderImage
import com.dordevan.branding.theme.views.LoadingIndicator
import com.dordevan.branding.theme.views.OviaDivider
import com.dordevan.branding.theme.views.OviaSecondaryButton
import com.dordevan.branding.theme.views.OviaTextButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.ViewError
import app.analytics.Analytics
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.helpshift.HelpshiftHolderActivity
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.ScreenState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import resources.R

/**
 * Both composables are drawn on every composition, so a dialog from dialogFlow overlays whatever
 * stateFlow currently shows.
 */
@AndroidEntryPoint
class EmailIdentityVerificationFragment : ComposeFragment() {
    /**
     * Shared by every composable here; formState, stateFlow and dialogFlow all come from this one
     * instance.
     */
    private val viewModel by viewModels<EmailIdentityVerificationViewModel>()

    /**
     * Builds the intent used to open the main activity on success; it is only called with -1 as
     * the Int argument.
     */
    @Inject
    lateinit var getMainActivityIntent: (Context, Int) -> Intent

    /**
     * Receives the status write in onDestroy when the form model reports that it is finishing.
     */
    @Inject
    lateinit var config: AppPreferences

    // Swallows back presses while the verification has to be completed.
    private class BackPressCallback : OnBackPressedCallback(true) {
        /**
         * The callback is created enabled, so while it is registered it consumes the back press
         * and no other handler or default back behaviour runs.
         */
        override fun handleOnBackPressed() = Unit
    }

    @Composable
    override fun ComposableContent() {
        EmailIdentityVerificationScreen()
        Dialogs()
    }

    @Composable
    private fun Dialogs() {
        // Reading .value inside composition means a new dialogFlow value recomposes this block;
        // any state other than ShowDialog draws no dialog.
        val dialogState = viewModel.dialogFlow.collectAsState().value

        if (dialogState is DialogState.ShowDialog<*>) {
            // The dialog payload is cast unchecked, so any other dialog type placed in dialogFlow
            // throws a ClassCastException here.
            when (val dialog = dialogState.dialog as EmailIdentityVerificationDialogs) {
                is EmailIdentityVerificationDialogs.Shown -> {
                    Analytics.logEvent("EmailVerificationFailure")
                    // The canceled result with the failure flag is set before the dialog is drawn,
                    // so it is already in place if the activity finishes while the dialog is open.
                    setVerificationFailureResult()
                    ShowVerificationErrorDialog(dialog.title, dialog.hasHelpshift)
                }

                is EmailIdentityVerificationDialogs.DismissibleDialog -> {
                    // Dismissing the help dialog resets dialogFlow, which removes the dialog from
                    // the next composition.
                    ShowHelpDialog(
                        onDismiss = { viewModel.resetDialogState() }
                    )
                }
            }
        }
    }

    @Composable
    private fun EmailIdentityVerificationScreen() {
        val screenState = viewModel.stateFlow.collectAsState().value
        // Content and Error both draw the form, so typed code stays visible; Loading replaces it
        // with only the indicator.
        if (screenState is ScreenState.Content<*>) {
            VerificationForm(model = viewModel.formState)

            when (screenState.content as EmailIdentityVerificationContent) {
                is EmailIdentityVerificationContent.Completed -> {
                    // Keyed on Unit, so the success steps run once while this Completed content
                    // stays in composition instead of on every recomposition.
                    LaunchedEffect(Unit) {
                        Analytics.logEvent("EmailVerificationCompleted")
                        Toast.makeText(context, R.string.email_identity_verification_success, Toast.LENGTH_SHORT).show()
                        // Clearing the error flag first keeps the form's error keyboard and focus
                        // effect from firing during the exit.
                        viewModel.formState.hasError = false
                        // The source argument comes from createArguments; with source 6 the main
                        // activity is opened and no result is set, otherwise the caller gets
                        // RESULT_OK with source 5 as an extra.
                        if (arguments?.getInt("source") == 6) {
                            startActivity(getMainActivityIntent(requireContext(), -1))
                        } else {
                            val intent = Intent().putExtra("source", 5)
                            requireActivity().setResult(Activity.RESULT_OK, intent)
                        }
                        // Runs on both branches, so the verification activity always closes after
                        // success.
                        requireActivity().finish()
                    }
                }

                is EmailIdentityVerificationContent.Default -> Unit
            }
        } else if (screenState is ScreenState.Loading) {
            LoadingIndicator()
        } else if (screenState is ScreenState.Error) {
            VerificationForm(model = viewModel.formState)
            // Retry only resets the dialog state; whether that leaves the Error state depends on
            // the view model.
            ErrorScreen(ErrorUtils.createErrorContent(requireContext()), retry = viewModel::resetDialogState)
        }
    }

    @Composable
    private fun EmailSection(model: EmailIdentityVerificationUiModel) {
        Column(modifier = Modifier.padding(horizontal = space2)) {
            OviaDivider(
                modifier = Modifier.padding(top = space1),
                color = border,
            )
            Text(
                text = stringResource(id = R.string.email_identity_email),
                modifier = Modifier.padding(vertical = space1),
                color = currentContentColor,
                fontSize = textSizeLarge,
                fontWeight = FontWeight.SemiBold,
            )
            Row(
                modifier = Modifier.padding(bottom = space1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_email),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            start = spaceXs,
                            end = spaceXs,
                        )
                        .size(space3),
                    tint = currentContentColor
                )
                Text(
                    text = model.email,
                    color = currentContentColor,
                    fontWeight = FontWeight.Normal,
                )
            }
            // The change-email row appears only for a verified address, and tapping it goes
            // through the back dispatcher, so an enabled BackPressCallback registered in
            // onViewCreated receives the press first.
            if (model.isVerified) {
                Row(
                    modifier = Modifier
                        .padding(bottom = space1)
                        .clickable(
                            role = Role.Button,
                            onClick = { activity?.onBackPressedDispatcher?.onBackPressed() }
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.check_circle),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = spaceSm)
                            .size(space2),
                        tint = onSuccessSubtleVariant
                    )
                    Text(
                        text = stringResource(id = R.string.change_email),
                        fontSize = textSizeSmall,
                        style = linkTextStyle,
                    )
                }
            }
            OviaDivider(
                modifier = Modifier.padding(bottom = space1),
                color = border,
            )
        }
    }

    @Composable
    private fun Footer(model: EmailIdentityVerificationUiModel) {
        Column(
            modifier = Modifier.padding(horizontal = space2),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            OviaDivider(
                modifier = Modifier.padding(top = space3, bottom = spaceSm),
                color = border,
            )
            FlowRow(
                horizontalArrangement = Arrangement.Center,
            ) {
                Text(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    text = stringResource(id = R.string.email_identity_verification_footer_text),
                    fontSize = textSizeSmall,
                    textAlign = TextAlign.Center,
                )
                // Cancel finishes the activity directly rather than through the back dispatcher,
                // so BackPressCallback cannot block it.
                TextButton(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    onClick = { activity?.finish() },
                    content = { Text(stringResource(id = R.string.cancel)) },
                )
            }
            // The help link passes the model's custom issue fields into the support conversation
            // so it carries context about this verification.
            if (model.showHelp()) {
                Text(
                    text = stringResource(id = R.string.empty_states_evergreen_cta),
                    modifier = Modifier
                        .padding(bottom = space4)
                        .align(Alignment.CenterHorizontally)
                        .clickable { openHelpshift(model.customIssueFields()) },
                    fontSize = textSizeSmall,
                    textAlign = TextAlign.Center,
                    style = linkTextStyle,
                )
            }
            OviaDivider(modifier = Modifier.padding(top = spaceSm), color = border)
        }
    }

    @Composable
    private fun ShowVerificationErrorDialog(titleRes: Int, showHelp: Boolean) {
        // Confirming and dismissing by outside tap both reset the dialog state; the dismiss button
        // label is null when help is off, and its action opens support with the current form's
        // issue fields.
        AlertDialog(
            heading = stringResource(R.string.reset_password_confirmation_error_title),
            title = stringResource(titleRes),
            onConfirm = { viewModel.resetDialogState() },
            dismissText = if (showHelp) stringResource(id = R.string.empty_states_evergreen_cta) else null,
            onDismiss = { openHelpshift(customIssueFields = viewModel.formState.customIssueFields()) },
            onDismissRequest = { viewModel.resetDialogState() },
        )
    }

    @Composable
    private fun VerificationForm(model: EmailIdentityVerificationUiModel) {
        val focusRequester = remember { FocusRequester() }
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        // Keyed on hasError, so the effect restarts only when the flag changes; on a change to
        // true it shows the keyboard, waits 100 ms, then moves focus into the code field.
        LaunchedEffect(model.hasError) {
            if (model.hasError) {
                softwareKeyboardController?.show()
                delay(100)
                focusRequester.requestFocus()
            }
        }
        // The whole form scrolls as one column, which keeps the verify button and footer reachable
        // when the keyboard takes up space.
        val columnModifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())

        Column(modifier = columnModifier) {
            // Drawn on every composition; the message resource is always chosen by the model's
            // errorText().
            ViewError(
                message = stringResource(id = model.errorText()),
                contentColor = OviaTheme.colors.onDangerSubtle,
            )

            HeaderImage(modifier = Modifier.padding(start = space2, top = space1))

            EmailSection(model)

            VerifyCodeSection(model, focusRequester)

            Footer(model)
        }
    }

    @Composable
    private fun VerifyCodeSection(
        model: EmailIdentityVerificationUiModel, focusRequester: FocusRequester
    ) {
        Column(modifier = Modifier.padding(horizontal = space2)) {
            Column(
                modifier = Modifier
                    .background(color = surfaceSubtle, shape = RoundedCornerShape(cornerRadius))
                    .padding(space1)
            ) {
                // The model holds the code, so the field shows only values accepted through
                // updateCode.
                PrimaryTextField(
                    value = model.code,
                    label = stringResource(id = R.string.email_identity_verification_code),
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .fillMaxWidth(),
                    showLabel = true,
                    isError = model.hasError,
                    errorText = stringResource(id = R.string.email_identity_verification_error),
                    readOnly = false,
                    placeholder = stringResource(id = R.string.email_identity_verification_code_examples),
                    onValueChange = {
                        // The verification code is numeric only.
                        if (TextUtils.isDigitsOnly(it)) {
                            // TextUtils.isDigitsOnly returns true for an empty string, so clearing
                            // the field is allowed; input such as "12a" is rejected and the field
                            // keeps its previous value.
                            model.updateCode(it)
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    maxLength = 6,
                    trailingIcon = null
                )
                // When resend is hidden, the spacer keeps the bottom padding inside the tinted box
                // the same height.
                if (model.showResend()) {
                    OviaTextButton(
                        modifier = Modifier.padding(start = space1),
                        text = stringResource(id = R.string.get_new_code),
                        fontSize = textSizeSmall,
                        onClick = viewModel::onHelpClicked
                    )
                } else {
                    Spacer(Modifier.height(space1))
                }
            }
            OviaSecondaryButton(
                text = stringResource(id = R.string.verify_code),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = space2,
                        top = space3,
                        end = space2,
                    ),
                onClick = { viewModel.verifyCode() }
            )
        }
    }

    override fun getScreenName(): String {
        return "EmailIdentityVerificationFragment"
    }

    /**
     * Opens the support conversation activity in a new screen on top of this one; requireActivity
     * throws if the fragment is no longer attached.
     */
    private fun openHelpshift(customIssueFields: HashMap<String, Any>) {
        val requireActivity = requireActivity()
        startActivity(
            HelpshiftHolderActivity.createIntent(
                requireActivity,
                "helpshift_conversation",
                customIssueFields
            )
        )
    }

    private fun setVerificationFailureResult() {
        // Uses the nullable activity, so a call after detach does nothing instead of throwing.
        val activity = activity
        if (activity != null) {
            val intent = Intent().putExtra("verification_failure", true)
            // A canceled result carrying verification_failure = true lets the caller tell a failed
            // verification apart from a plain cancel.
            activity.setResult(Activity.RESULT_CANCELED, intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The status write depends only on the form model's isFinishing() check at destroy time,
        // not on whether verification succeeded.
        if (viewModel.formState.isFinishing()) {
            config.setEmailVerificationStatus(1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title resource comes from the form model, so it can vary with the arguments the
        // screen was opened with.
        requireActivity().setTitle(viewModel.formState.title())
        // When the model asks for a back handler, the up arrow is hidden and system back is
        // consumed, so the user leaves through cancel or a completed verification.
        if (viewModel.formState.hasBackHandler()) {
            (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            // Registered with viewLifecycleOwner, so the callback is removed automatically when
            // this fragment's view is destroyed.
            activity?.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner,
                BackPressCallback()
            )
        }
        Analytics.logEvent("EmailVerificationDisplayed")
    }

    companion object {
        /**
         * Builds the fragment's argument bundle; the source value is read back in the Completed
         * branch, and null walletSource or email values are stored as null entries.
         */
        fun createArguments(
            requestVerificationCode: Boolean,
            source: Int,
            walletSource: String? = null,
            mode: Int = 1,
            email: String? = null
        ): Bundle {
            return Bundle().apply {
                putBoolean("request_verification_code", requestVerificationCode)
                putInt("source", source)
                putString("wallet_source", walletSource)
                putInt("mode", mode)
                putString("email", email)
            }
        }
    }
}
