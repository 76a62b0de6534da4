/*
 * A Compose screen that renders the verification state from its view model. It shows a progress
 * indicator, an error with support and dismiss actions, or one of three verification prompts. Two
 * content cases only trigger navigation: opening enrollment or closing. Every verification flow
 * starts through one shared activity-result launcher, so each return passes through the same
 * callback: it either closes the screen on a reported failure or re-initializes the view model to
 * load the new state. Support actions open a conversation activity with the user's email, or the
 * text "null", as a custom issue field.
 */
package com.dordevan.wallet

import com.britezo.ovia.ui.fragment.BaseComposeFragment
import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.buttonHorizontalPadding
import com.dordevan.branding.theme.buttonTopSpacing
import com.dordevan.branding.theme.contentSpacing
import com.dordevan.branding.theme.headerBottomSpacing
import com.dordevan.branding.theme.highlightTextColor
import com.dordevan.branding.theme.linkHorizontalPadding
import com.dordevan.branding.theme.linkVerticalPadding
import com.dordevan.branding.theme.smallSpacing
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.heading
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.helpshiftwrapper.MultilineString
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.helpshift.HelpshiftHolderActivity
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationFragment
import com.britezo.ovia.viewmodel.ScreenState
import javax.inject.Inject
import res.R

/**
 * The view model decides which case is shown, and this class turns each case into UI or
 * navigation.
 */
class WalletVerificationFragment : WalletVerificationFragmentBase() {

    @Inject
    lateinit var config: AppConfig

    /**
     * Scoped to this fragment through viewModels(), so the same instance survives configuration
     * changes. Its state drives ComposableContent, and its source is read by the
     * identity-verification button.
     */
    private val viewModel: WalletVerificationViewModel by viewModels()
    /**
     * Registered while the fragment is being constructed, because registerForActivityResult must
     * be called before the fragment reaches STARTED. The three verification launches all share
     * this launcher and its callback.
     */
    private val verificationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // A reported verification failure closes this screen; any other result reloads the state
            if (result.resultCode != Activity.RESULT_OK &&
                result.data?.getBooleanExtra(
                    "verification_failure",
                    false
                ) == true
            ) {
                // Both conditions must hold. For example, RESULT_CANCELED with the flag set lands
                // here. RESULT_OK with the flag, or a cancel without the flag, falls through to a
                // reload.
                activity?.onBackPressedDispatcher?.onBackPressed()
                // Returning early stops the state from being reloaded for a screen that is already
                // being popped.
                return@registerForActivityResult
            }
            // Reloads the state so the screen reflects what the launched flow changed.
            viewModel.initialize()
        }

    override fun getScreenName(): String = "WalletVerificationFragment"

    @Composable
    override fun ComposableContent() {
        // collectAsState recomposes this function on each new emission. The value is read once per
        // composition.
        val screenState = viewModel.uiStateFlow.collectAsState().value

        when (screenState) {
            is ScreenState.Error -> {
                // No email is known on this path, so the support field carries the literal text
                // "null".
                GenericWalletError(
                    onContactSupportClick = {
                        openHelpshift(
                            hashMapOf("ovia_wallet_identity_verification_email" to MultilineString("null"))
                        )
                    },
                    onDismiss = {
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                )
            }

            ScreenState.Loading -> {
                ProgressIndicator()
            }

            is ScreenState.Content<*> -> {
                // The payload is cast without a check. A Content holding any other type would
                // throw ClassCastException here.
                when (val content = screenState.content as WalletVerificationContent) {
                    is WalletVerificationContent.EnrollmentContent -> LaunchedEffect(content) {
                        openWalletEnrollment(content.source)
                    }
                    WalletVerificationContent.CloseContent -> {
                        // Same keying as above: the back press fires once for this content, not on
                        // each recomposition.
                        LaunchedEffect(content) {
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        }
                    }

                    is WalletVerificationContent.EmailVerificationContent -> {
                        WalletEmailVerificationContent(content.email)
                    }

                    is WalletVerificationContent.IdentityVerificationContent -> {
                        WalletIdentityVerificationContent(content.email)
                    }

                    WalletVerificationContent.IdentityVerificationNoEmailContent -> {
                        WalletIdentityVerificationNoEmail()
                    }
                }
            }
        }
    }

    @Composable
    private fun WalletEmailVerificationContent(email: String) {
        // Sets the activity title during composition, so this runs again on every recomposition of
        // this function.
        activity?.title = getString(R.string.email_verification_title)
        val scrollState = rememberScrollState()
        // Vertical scrolling keeps the buttons reachable when the text is taller than the screen.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            heading(stringResource(id = R.string.email_verification_title))
            Text(
                text = stringResource(R.string.email_verification_message),
                modifier = Modifier.padding(start = contentSpacing, top = headerBottomSpacing, end = contentSpacing)
            )
            Text(
                text = email,
                modifier = Modifier.padding(start = contentSpacing, top = smallSpacing, end = contentSpacing),
                fontWeight = FontWeight.Bold
            )
            // The result comes back through verificationLauncher, which then reloads or closes
            // this screen.
            PrimaryButton(
                text = stringResource(R.string.verify_email),
                modifier = Modifier.fillMaxWidth()
                    .padding(start = buttonHorizontalPadding, top = buttonTopSpacing, end = buttonHorizontalPadding),
                onClick = { openEmailIdentityVerification() }
            )
            // The flag passed here tells the personal info screen to dismiss after verification.
            // Its result also goes through the shared launcher.
            InverseButton(
                text = stringResource(R.string.edit_personal_info),
                modifier = Modifier.fillMaxWidth()
                    .padding(start = buttonHorizontalPadding, top = contentSpacing, end = buttonHorizontalPadding),
                onClick = { openPersonalInfoAfterVerification() }
            )
        }
    }

    @Composable
    private fun WalletIdentityVerificationContent(email: String) {
        activity?.title = getString(R.string.identity_verification_title)
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            heading(stringResource(id = R.string.identity_verification_title))
            // The explanation is read as a single block by accessibility services
            Column(modifier = Modifier.semantics(mergeDescendants = true) {}) {
                Text(
                    text = stringResource(R.string.identity_verification_message),
                    modifier = Modifier.padding(start = contentSpacing, top = headerBottomSpacing, end = contentSpacing)
                )
                Text(
                    text = email,
                    modifier = Modifier.padding(start = contentSpacing, top = contentSpacing, end = contentSpacing),
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(R.string.identity_verification_note),
                    modifier = Modifier.padding(start = contentSpacing, top = contentSpacing, end = contentSpacing)
                )
            }
            // Unlike the email prompt, this call passes the shown email and the view model's
            // source to the verification screen.
            PrimaryButton(
                text = stringResource(R.string.verify_email),
                modifier = Modifier.fillMaxWidth()
                    .padding(start = buttonHorizontalPadding, top = buttonTopSpacing, end = buttonHorizontalPadding),
                onClick = { openEmailVerificationWithEmail(email, viewModel.source) }
            )
            // Support receives the email this screen displays as its custom issue field.
            TextButton(
                onClick = {
                    openHelpshift(hashMapOf("ovia_wallet_identity_verification_email" to MultilineString(email)))
                },
                modifier = Modifier.align(Alignment.CenterHorizontally),
                contentPadding = PaddingValues(horizontal = linkHorizontalPadding, vertical = linkVerticalPadding)
            ) {
                Text(text = stringResource(R.string.contact_support))
            }
        }
    }

    @Composable
    private fun WalletIdentityVerificationNoEmail() {
        activity?.title = getString(R.string.identity_verification_title)
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            heading(stringResource(id = R.string.identity_verification_title))
            // The explanation is read as a single block by accessibility services
            Column(modifier = Modifier.semantics(mergeDescendants = true) {}) {
                Text(
                    text = stringResource(R.string.identity_verification_no_email_message),
                    modifier = Modifier.padding(start = contentSpacing, top = headerBottomSpacing, end = contentSpacing)
                )
                Text(
                    text = stringResource(R.string.identity_verification_no_email_highlight),
                    modifier = Modifier.padding(start = contentSpacing, top = contentSpacing, end = contentSpacing),
                    color = highlightTextColor,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(R.string.identity_verification_no_email_note),
                    modifier = Modifier.padding(start = contentSpacing, top = contentSpacing, end = contentSpacing)
                )
            }
            // This is the only action on this screen. No email exists here, so the field carries
            // the literal text "null".
            PrimaryButton(
                text = stringResource(R.string.contact_support),
                modifier = Modifier.fillMaxWidth()
                    .padding(start = buttonHorizontalPadding, top = buttonTopSpacing, end = buttonHorizontalPadding),
                onClick = {
                    openHelpshift(
                        hashMapOf("ovia_wallet_identity_verification_email" to MultilineString("null"))
                    )
                }
            )
        }
    }

    /**
     * Passes only the first two positional values and a named mode. Source and email are left to
     * the callee's defaults.
     */
    private fun openEmailIdentityVerification() {
        val bundle = EmailIdentityVerificationFragment.createArguments(
            true,
            4,
            mode = 1
        )
        // Launches the holder activity for the verification screen. The result returns to
        // verificationLauncher's callback.
        verificationLauncher.launch(
            BaseFragmentHolderActivity.createIntentWithArguments(
                context,
                "EmailIdentityVerificationFragment",
                bundle
            )
        )
    }

    /**
     * Same target screen as openEmailIdentityVerification, but with the source, a different
     * numeric argument, and a pre-filled email.
     */
    private fun openEmailVerificationWithEmail(email: String, source: String) {
        verificationLauncher.launch(
            BaseFragmentHolderActivity.createIntentWithArguments(
                context,
                "EmailIdentityVerificationFragment",
                EmailIdentityVerificationFragment.createArguments(
                    true,
                    4,
                    source,
                    2,
                    email
                )
            )
        )
    }

    private fun openPersonalInfoAfterVerification() {
        // This local copy shadows the fragment property, so the same value is used when the intent
        // is built.
        val context = context
        BaseFragmentHolderActivity.createIntentWithArguments(
            context,
            "PersonalInfoFragment",
            Bundle().apply {
                putBoolean("shouldDismissAfterVerification", true)
            }
        ).also {
            // Launched through the shared launcher so the verification state reloads when personal
            // info returns.
            verificationLauncher.launch(it)
        }
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    private fun openHelpshift(helpshiftCustomIssueFields: HashMap<String, Any>) {
        val host = requireActivity()
        // Uses a plain startActivity rather than the launcher, so returning from support does not
        // reload or close this screen.
        startActivity(
            HelpshiftHolderActivity.createIntent(
                host,
                "helpshift_conversation",
                helpshiftCustomIssueFields
            )
        )
    }

    private fun openWalletEnrollment(source: String) {
        // Enrollment is started first, then a back press is dispatched so this screen does not
        // stay showing.
        WalletEnrollmentFragment.start(requireContext(), source)
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    companion object {
        /**
         * Packs the source, mode and existing-user flag under fixed keys, then opens this fragment
         * in a holder activity. isExistingWalletUser defaults to false when the caller omits it.
         */
        fun start(
            context: Context,
            source: String,
            mode: Int,
            isExistingWalletUser: Boolean = false
        ) {
            val bundle = Bundle()
            bundle.putString("arg_source", source)
            bundle.putInt("arg_mode", mode)
            bundle.putBoolean("arg_is_existing_wallet_user", isExistingWalletUser)
            BaseFragmentHolderActivity.launchWithArguments(context, "WalletVerificationFragment", bundle)
        }
    }
}
