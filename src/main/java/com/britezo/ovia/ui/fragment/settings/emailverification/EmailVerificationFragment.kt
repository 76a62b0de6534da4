/*
 * Runs the email verification screen: it shows the account email, a six-digit code field, a verify
 * button and a resend link, all built in Compose from the view model's shared formState.
 * ComposableContent draws the screen from the view model's state flow and then the dialogs from
 * its progress flow. On a VerificationSuccessful state it either opens the main activity (source
 * 6) or returns RESULT_OK, and then finishes the activity. An error dialog event sets a
 * RESULT_CANCELED result that carries a failure flag. If formState.isSending is still true when
 * the fragment is destroyed, config.logOut is called.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification

import app.analytics.Analytics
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.AccentPaleHeading
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.textRequiredFields
import com.dordevan.branding.theme.views.whatsThisInfoTextLink
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.dordevan.branding.theme.views.dialogs.BrandedDialog
import dialogs.ErrorDialog
import javax.inject.Inject
import kotlinx.coroutines.delay
import app.resources.DrawableRes
import resources.StringRes

class EmailVerificationFragment : EmailVerificationHiltFragment() {
    /**
     * Used only in onDestroy, to log out when a send was left unfinished.
     */
    @Inject
    lateinit var config: AppPreferences

    /**
     * Builds the intent for the main activity; this fragment calls it only with -1 as the second
     * argument, when the source argument is 6.
     */
    @Inject
    lateinit var getMainActivityIntent: (Context, Int) -> Intent

    /**
     * Scoped to this fragment, so formState and both flows outlive configuration changes while the
     * fragment stays in its stack.
     */
    private val viewModel: EmailVerificationViewModel by viewModels()

    companion object {
        // The keys are plain string literals, so any reader must use the same spelling; within
        // this class only "source" is read back. Callers get mode 1 and a null email unless they
        // pass their own.
        fun createArguments(
            requestVerificationCode: Boolean,
            source: Int,
            mode: Int = 1,
            email: String? = null
        ) = Bundle().apply {
            putBoolean("request_verification_code", requestVerificationCode)
            putInt("source", source)
            putInt("mode", mode)
            putString("email", email)
        }
    }

    /**
     * Only a ShowContentEvent draws anything, and its payload is cast to EmailVerificationDialogs,
     * so this flow must carry only that type in such events.
     */
    @Composable
    private fun Dialogs() {
        when (val event = viewModel.progress.collectAsState().value) {
            is ViewEvent.ShowContentEvent<*> -> {
                when (val eventType = event.type as EmailVerificationDialogs) {
                    is EmailVerificationDialogs.ShowErrorMessage -> {
                        // These calls run on every composition of this branch, not once per event.
                        // They repeat until the progress value changes.
                        Analytics.logEvent("EmailVerificationFailure")
                        setVerificationFailureResult()
                        ShowVerificationErrorDialog(eventType.messageRes)
                    }

                    is EmailVerificationDialogs.Idle -> {
                        // Idle inside a content event shows the help dialog, and dismissing it
                        // resets the dialog state.
                        ShowHelpDialog { viewModel.resetDialogState() }
                    }
                }
            }
            else -> {}
        }
    }

    @Composable
    private fun EmailVerificationScreen() {
        val state = viewModel.state.collectAsState().value
        when (state) {
            is UiState.Error -> {
                // On error the form stays on screen, so the user's entered code is still shown
                // under the generic error dialog.
                VerificationForm(viewModel.formState)
                ErrorDialog(onDismissed = viewModel::resetDialogState)
            }

            is UiState.Success<*> -> {
                VerificationForm(viewModel.formState)
                // The data is cast to VerificationState. Only VerificationSuccessful triggers
                // navigation; every other state just shows the form.
                when (val content = state.data as VerificationState) {
                    is VerificationState.VerificationSuccessful -> {
                        Analytics.logEvent("EmailVerificationCompleted")
                        Toast.makeText(context, StringRes.email_verification_success, Toast.LENGTH_SHORT).show()
                        // Clearing isSending before finish keeps onDestroy from calling logOut
                        // after a successful verification.
                        viewModel.formState.isSending = false
                        // With null arguments the comparison is null == 6, which is false. A
                        // missing key reads as 0, so only an explicit source 6 takes this branch.
                        // Every other source returns RESULT_OK with source 5 to the caller.
                        if (arguments?.getInt("source") == 6) {
                            startActivity(getMainActivityIntent(requireContext(), -1))
                        } else {
                            val intent = Intent().apply {
                                putExtra("source", 5)
                            }
                            requireActivity().setResult(Activity.RESULT_OK, intent)
                        }
                        // Runs in both branches, so the screen is always closed after success.
                        requireActivity().finish()
                    }

                    else -> {}
                }
            }

            is UiState.Empty, UiState.Loading -> ProgressIndicator()
        }
    }

    /**
     * The header is fixed; only the message changes, coming from the string resource id carried by
     * ShowErrorMessage.
     */
    @Composable
    private fun ShowVerificationErrorDialog(messageId: Int) =
        BrandedDialog(
            title = stringResource(StringRes.msg_email_not_verified_header),
            message = stringResource(messageId),
            onDismiss = {
                viewModel.resetDialogState()
            }
        )

    @Composable
    private fun VerificationForm(uiModel: FormUiModel) {
        val inLineErrorRequester = remember { FocusRequester() }
        val keyboard = LocalSoftwareKeyboardController.current
        // Keyed on isCodeEntryEnabled, so it restarts whenever that flag changes. It only acts
        // when the flag becomes true: it shows the keyboard, waits 100 ms, then focuses the code
        // field through the shared requester.
        LaunchedEffect(uiModel.isCodeEntryEnabled) {
            if (uiModel.isCodeEntryEnabled) {
                keyboard?.show()
                delay(100)
                inLineErrorRequester.requestFocus()
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // The heading colour is the only part of this screen that depends on the app flavour
            // check.
            val headingColor =
                if (OviaApplication.getInstance().isFertilityApp()) {
                    ThemeColors.color80
                } else {
                    ThemeColors.color21
                }
            AccentPaleHeading(
                text = stringResource(uiModel.descriptionRes),
                textColor = headingColor
            )
            textRequiredFields(
                modifier = Modifier.padding(start = ThemeDimens.dp12, top = ThemeDimens.dp14)
            )
            // Sections are stacked in this order inside one scrolling column: email, code entry,
            // footer.
            EmailSection(uiModel)
            VerifyCodeSection(uiModel, inLineErrorRequester)
            Footer()
        }
    }

    @Composable
    private fun VerifyCodeSection(uiModel: FormUiModel, focusRequester: FocusRequester) {
        Column(
            modifier = Modifier.padding(horizontal = ThemeDimens.dp12)
        ) {
            Column(
                modifier = Modifier
                    .background(
                        color = ThemeColors.color10,
                        shape = RoundedCornerShape(ThemeDimens.borderRadiusTertiary)
                    )
                    .padding(ThemeDimens.dp14)
            ) {
                // The field is disabled while isCodeEntryEnabled is false, but it still displays
                // whatever code is held in formState.
                PrimaryTextField(
                    value = uiModel.code,
                    label = stringResource(id = StringRes.verification_code_label),
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .fillMaxWidth(),
                    singleLine = true,
                    isEnabled = uiModel.isCodeEntryEnabled,
                    contentDescription = stringResource(StringRes.verification_code_description) + ", " +
                        stringResource(StringRes.verification_code_extra_description),
                    onValueChange = {
                        if (TextUtils.isDigitsOnly(it)) {
                            // Only digit-only input is stored. For example, typing "12a" leaves
                            // the previous "12" in place. An empty string passes the check, so the
                            // field can be cleared.
                            uiModel.code = it
                        }
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number
                    ),
                    maxLength = 6
                )
                whatsThisInfoTextLink(
                    modifier = Modifier.padding(start = ThemeDimens.dp14),
                    text = stringResource(id = StringRes.help_link_text),
                    textSize = ThemeDimens.sp4,
                    onClick = viewModel::onHelpClicked
                )
            }
            // No length or emptiness check happens here; the click goes straight to verifyCode.
            PrimaryButton(
                text = stringResource(id = StringRes.verify_email_button),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = ThemeDimens.dp12, top = ThemeDimens.dp18, end = ThemeDimens.dp12),
                onClick = {
                    viewModel.verifyCode()
                }
            )
        }
    }

    /**
     * Shows the account email from formState, and shows the change-email link only while code
     * entry is enabled.
     */
    @Composable
    private fun EmailSection(uiModel: FormUiModel) {
        Column(
            modifier = Modifier.padding(horizontal = ThemeDimens.dp12)
        ) {
            divider(
                modifier = Modifier.padding(top = ThemeDimens.dp14),
                color = ThemeColors.colorDivider
            )
            Text(
                text = stringResource(StringRes.email_section_title),
                color = ThemeColors.color15,
                modifier = Modifier.padding(vertical = ThemeDimens.dp14),
                fontWeight = FontWeight.Medium,
                fontSize = ThemeDimens.sp11
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(bottom = ThemeDimens.dp14)
            ) {
                Icon(
                    painterResource(id = DrawableRes.ic_email),
                    modifier = Modifier
                        .padding(start = ThemeDimens.dp13, end = ThemeDimens.dp13)
                        .size(ThemeDimens.dp18),
                    contentDescription = null,
                    tint = ThemeColors.color15
                )
                Text(
                    uiModel.email,
                    color = ThemeColors.color15,
                    fontWeight = FontWeight.Normal
                )
            }
            if (uiModel.isCodeEntryEnabled) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(bottom = ThemeDimens.dp14)
                        .clickable(role = Role.Button) {
                            // Dispatches a back press rather than navigating directly. If
                            // onViewCreated registered its no-op callback, that callback receives
                            // this dispatch first.
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        }
                ) {
                    Icon(
                        painterResource(id = DrawableRes.ic_change_email),
                        modifier = Modifier
                            .padding(end = ThemeDimens.dp6)
                            .size(ThemeDimens.dp12),
                        contentDescription = null,
                        tint = ThemeColors.colorLinkIcon
                    )
                    Text(
                        text = stringResource(id = StringRes.change_email),
                        fontSize = ThemeDimens.sp4,
                        style = TextStyle.Default.merge(AppTypography.linkStyle)
                    )
                }
            }
            divider(
                modifier = Modifier.padding(bottom = ThemeDimens.dp14),
                color = ThemeColors.colorDivider
            )
        }
    }

    /**
     * Resend calls requestVerificationCode each time it is tapped; nothing here limits how often.
     */
    @Composable
    private fun Footer() {
        Column(
            modifier = Modifier.padding(horizontal = ThemeDimens.dp12),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            divider(
                modifier = Modifier.padding(top = ThemeDimens.dp18, bottom = ThemeDimens.dp6),
                color = ThemeColors.colorDivider
            )
            FlowRow(
                horizontalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = stringResource(id = StringRes.email_verification_footer),
                    fontSize = ThemeDimens.sp4,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    textAlign = TextAlign.Center
                )
                TextButton(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    onClick = {
                        viewModel.requestVerificationCode()
                    }
                ) {
                    Text(text = stringResource(id = StringRes.resend_code))
                }
            }
            divider(
                modifier = Modifier.padding(top = ThemeDimens.dp6),
                color = ThemeColors.colorDivider
            )
        }
    }

    @Composable
    override fun ComposableContent() {
        // The screen is composed before the dialogs, so dialogs from the progress flow appear
        // above the form and above the error dialog.
        EmailVerificationScreen()
        Dialogs()
    }

    /**
     * A fixed screen name returned to the base fragment.
     */
    override fun getScreenName(): String = "EmailVerificationFragment"

    /**
     * Does nothing when the fragment is not attached to an activity. A later setResult, such as
     * the RESULT_OK on success, replaces this result.
     */
    private fun setVerificationFailureResult() {
        activity?.let {
            val intent = Intent().apply {
                putExtra("verification_failure", true)
            }
            it.setResult(Activity.RESULT_CANCELED, intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // isSending is cleared only in the success branch, so leaving in any other way while it is
        // true triggers logOut.
        if (viewModel.formState.isSending) {
            config.logOut()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title comes from formState and is set each time the view is created.
        requireActivity().setTitle(viewModel.formState.titleRes)
        // When showResend is true, the up arrow is hidden and a back callback is registered. It is
        // tied to viewLifecycleOwner, so it is removed along with the view.
        if (viewModel.formState.showResend) {
            (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            // Swallows back presses while this screen is shown
            activity?.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() = Unit
                }
            )
        }
        // Logged on each view creation, so it fires again whenever the view is recreated.
        Analytics.logEvent("EmailVerificationDisplayed")
    }
}
