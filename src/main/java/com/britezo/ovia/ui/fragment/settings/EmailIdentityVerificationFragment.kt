/*
 * Shows a Compose screen where the user types an emailed verification code, asks for a new code or
 * contacts support, and reports the outcome to the hosting activity as its result. Screen and
 * dialog state are flows from EmailIdentityVerificationViewModel, collected during composition.
 * The EmailVerificationState returned by getState() supplies the texts, the entered code and the
 * Helpshift metadata. A Verified content state sets RESULT_OK and finishes the activity, and an
 * error dialog sets RESULT_CANCELED with KEY_VERIFICATION_FAILURE. If the fragment is destroyed
 * without success and not for a configuration change, AppConfig is told the verification was
 * abandoned, and when verification is required the back press is blocked.
 */
package com.britezo.ovia.ui.fragment.settings

import com.britezo.ovia.ui.fragment.BaseComposeFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.ThemeTextStyles
import com.dordevan.branding.theme.ThemeTypography
import com.dordevan.branding.theme.views.AlertTextView
import com.dordevan.branding.theme.views.Divider
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.dialogs.BrandedDialog
import com.britezo.ovia.R
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.helpshift.HelpshiftHolderActivity
import com.britezo.ovia.ui.activity.ActionBarHost
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.ScreenState
import java.util.HashMap
import javax.inject.Inject

class EmailIdentityVerificationFragment : BaseComposeFragment() {

    /**
     * Scoped to this fragment, so the view model and its state object survive configuration
     * changes, and every composable here reads the same getState() instance.
     */
    private val viewModel by viewModels<EmailIdentityVerificationViewModel>()

    /**
     * Read only in onDestroy, and only when abandonment is reported; if it was never injected, the
     * lateinit access throws there.
     */
    @Inject
    lateinit var config: AppConfig

    @Composable
    private fun Dialogs() {
        // Collected as Compose state, so each new dialog value recomposes this function; any value
        // other than DialogsLoaded shows no dialog.
        val dialogState = viewModel.getDialogState().collectAsState().value
        (dialogState as? DialogState.DialogsLoaded)?.apply {
            // The loaded dialog must be an EmailIdentityVerificationDialogs, or this cast throws.
            val dialog = dialog as EmailIdentityVerificationDialogs
            when (dialog) {
                is EmailIdentityVerificationDialogs.DefaultErrorDialog -> {
                    // Sets the cancelled result with the failure flag before the dialog is drawn,
                    // so if the activity closes from here the caller receives the failure. This
                    // repeats on each recomposition while the dialog state stays the same.
                    setVerificationFailureResult()
                    ShowVerificationErrorDialog(R.string.email_verification_error)
                }

                is EmailIdentityVerificationDialogs.ErrorResDialog -> {
                    setVerificationFailureResult()
                    // Shows the message resource carried by the dialog in place of the generic
                    // error text.
                    ShowVerificationErrorDialog(dialog.errorStringResId)
                }

                else -> {
                }
            }
        }
    }

    @Composable
    private fun EmailIdentityVerificationScreen() {
        // Loading shows only the progress indicator, while both the loaded and the failed states
        // keep the form visible.
        when (val screenState = viewModel.getScreenState().collectAsState().value) {
            is ScreenState.ScreenLoaded -> {
                VerificationForm(viewModel.getState())
                val contentState = screenState.content as EmailIdentityVerificationContent
                if (contentState is EmailIdentityVerificationContent.Verified) {
                    // Keyed on Unit, so the success steps run once while this branch stays in
                    // composition, not on every recomposition.
                    LaunchedEffect(Unit) {
                        Toast.makeText(context, R.string.email_verification_success, Toast.LENGTH_SHORT).show()
                        // Cleared before finishing so that onDestroy does not report the
                        // verification as abandoned.
                        viewModel.getState().shouldFinishOnDestroy = false
                        Intent().also { intent ->
                            intent.putExtra("source", 5)
                            requireActivity().setResult(Activity.RESULT_OK, intent)
                        }
                        // Finishing the activity destroys this fragment, which leads into
                        // onDestroy with the flag already cleared.
                        requireActivity().finish()
                    }
                }
            }

            is ScreenState.ScreenFailed -> {
                VerificationForm(viewModel.getState())
                // Keyed on the failed state, so a new, unequal failure value shows the error
                // dialog again, while recompositions with an equal state do not repeat it.
                LaunchedEffect(screenState) {
                    ErrorUtils.showErrorDialog(requireContext(), childFragmentManager)
                }
            }

            is ScreenState.ScreenLoading -> ProgressIndicator()
            else ->  Unit
        }
    }

    @Composable
    private fun ShowVerificationErrorDialog(@StringRes stringResId: Int) {
        // Dismissing goes through the view model, which changes the dialog state that Dialogs
        // collects. The trailing lambda opens the Helpshift conversation with the state's
        // metadata.
        BrandedDialog(
            title = stringResource(id = R.string.email_verification_error_title),
            description = stringResource(id = stringResId),
            onActionButtonClick = { viewModel.dismissDialog() },
            actionButtonLabelText = stringResource(id = R.string.contact_support),
            cancelButtonLabelText = "",
        ) { openHelpshift(viewModel.getState().getHelpshiftMetadata()) }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun VerificationForm(uiModel: EmailVerificationState) {
        val scrollState = rememberScrollState()
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
        ) {
            // The alert, the description and its highlighted part all come from the state, so this
            // form works for every mode without branching here.
            AlertTextView(text = stringResource(id = uiModel.getAlertTextResId()))
            Divider(
                modifier = Modifier
                    .padding(start = ThemeDimens.contentPadding, top = ThemeDimens.sectionSpacing)
            )
            Text(
                text = ThemeTextStyles.highlightText(
                    stringResource(id = uiModel.getDescriptionResId()),
                    uiModel.getHighlightedText()
                ),
                modifier = Modifier.padding(
                    horizontal = ThemeDimens.contentPadding,
                    vertical = ThemeDimens.sectionSpacing
                )
            )
            PrimaryTextField(
                text = "",
                label = stringResource(id = R.string.verification_code_label),
                modifier = Modifier
                    .padding(
                        horizontal = ThemeDimens.contentPadding,
                        vertical = ThemeDimens.fieldSpacing
                    )
                    .fillMaxWidth(),
                isKeyboardNumber = true,
                isError = uiModel.hasCodeError(),
                placeHolder = stringResource(id = R.string.verification_code_placeholder),
                onValueChange = {
                    if (TextUtils.isDigitsOnly(it)) {
                        // Only digit strings reach the state. For example, if the stored code is
                        // 12, typing 12a leaves it at 12. maxLength is passed as 6.
                        uiModel.setVerificationCode(it)
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                maxLength = 6,
            )
            // Submitting only delegates to verifyCode, and its outcome arrives later through the
            // screen and dialog state flows.
            PrimaryButton(
                text = stringResource(id = R.string.email_verification_submit),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = ThemeDimens.buttonSpacing,
                        top = ThemeDimens.buttonSpacing,
                        end = ThemeDimens.buttonSpacing,
                        bottom = ThemeDimens.sectionSpacing
                    )
            ) { viewModel.verifyCode() }
            FlowRow(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.sectionSpacing)
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = stringResource(id = R.string.resend_code_prompt),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    fontSize = ThemeDimens.secondaryTextSize
                )
                // Asks the view model for a new code; nothing here changes the entered code or the
                // screen state directly.
                TextButton(
                    onClick = { viewModel.resendCode() },
                    modifier = Modifier.align(Alignment.CenterVertically),
                    content = { Text(text = stringResource(id = R.string.resend_code)) })
            }
            // The support link is hidden in MODE_ENTERING_EMAIL, which is also the default mode in
            // buildBundle.
            if (viewModel.getMode() != MODE_ENTERING_EMAIL) {
                Text(
                    text = stringResource(id = R.string.contact_support),
                    fontSize = ThemeDimens.secondaryTextSize,
                    textAlign = TextAlign.Center,
                    style = ThemeTypography.linkStyle(),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(ThemeDimens.contentPadding)
                        .clickable {
                            openHelpshift(uiModel.getHelpshiftMetadata())
                        }
                )
            }
        }
    }

    @Composable
    override fun ComposableContent() {
        EmailIdentityVerificationScreen()
        // Composed next to the screen, so an error dialog appears over whichever screen state is
        // showing, including the form after a failure.
        Dialogs()
    }

    override fun getScreenName(): String = "EmailIdentityVerificationFragment"

    /**
     * Reports abandonment when the fragment is destroyed other than for a configuration change,
     * unless the Verified branch cleared
     * shouldFinishOnDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        // With no attached activity, activity?.isChangingConfigurations is null, and null != true
        // is true, so abandonment is still reported.
        if (viewModel.getState().shouldFinishOnDestroy && activity?.isChangingConfigurations != true) {
            config.onVerificationAbandoned()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title comes from the state, so it can differ by mode without the activity knowing
        // which mode is active.
        requireActivity().title = viewModel.getState().getScreenTitle()
        if (viewModel.getState().isVerificationRequired()) {
            (activity as? ActionBarHost)?.supportActionBar?.o(false)
            // Registered with viewLifecycleOwner, so the callback is removed when this view is
            // destroyed, and each new view registers its own.
            activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, BackPressCallback())
        }
    }

    private fun setVerificationFailureResult() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.also {
            val intent = Intent()
            intent.putExtra(KEY_VERIFICATION_FAILURE, true)
            it.setResult(Activity.RESULT_CANCELED, intent)
        }
    }

    /**
     * requireActivity throws if the fragment is detached; both callers are click handlers that run
     * while the screen is shown.
     */
    private fun openHelpshift(parameters: HashMap<String, Any>) =
        startActivity(
            HelpshiftHolderActivity.createIntent(
                requireActivity(),
                "helpshift_conversation",
                parameters
            )
        )

    companion object {
        // Key of the boolean extra that setVerificationFailureResult puts into the cancelled
        // result.
        const val KEY_VERIFICATION_FAILURE = "verification_failure"
        const val KEY_EMAIL = "email"
        const val MODE_ENTERING_EMAIL = 1

        // Builds the fragment's arguments. A null walletSource or email is still stored under its
        // key with a null value, and mode defaults to MODE_ENTERING_EMAIL.
        fun buildBundle(
            needToRequestVerificationCode: Boolean,
            source: Int,
            walletSource: String? = null,
            mode: Int = MODE_ENTERING_EMAIL,
            email: String? = null,
        ): Bundle = Bundle().apply {
            putBoolean("request_verification_code", needToRequestVerificationCode)
            putInt("source", source)
            putString("wallet_source", walletSource)
            putInt("mode", mode)
            putString(KEY_EMAIL, email)
        }
    }

}
