/*
 * Renders the wallet enrollment screen in Compose from two view model flows: screenState chooses
 * between an error with retry, a spinner, the enrollment form and an SSO handoff, and dialogState
 * picks at most one dialog to draw over the form. The form composables read and write the mutable
 * field objects inside FormState directly. The private handlers update a field and clear its
 * error, while continue and submit actions go to the view model. Dialog buttons lead to view model
 * calls, a back press, or a Helpshift conversation carrying custom issue fields. Link clicks, the
 * chat button and view destruction are reported through viewModel.trackEvent or
 * trackFormDismissal.
 */
package com.dordevan.wallet

import com.britezo.ovia.ui.fragment.BaseComposeFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.AccentColor
import com.dordevan.branding.theme.BodyTextSize
import com.dordevan.branding.theme.BorderWidth
import com.dordevan.branding.theme.BrandTheme
import com.dordevan.branding.theme.ButtonHorizontalPadding
import com.dordevan.branding.theme.ButtonVerticalPadding
import com.dordevan.branding.theme.CheckboxCornerRadius
import com.dordevan.branding.theme.CheckboxSpacing
import com.dordevan.branding.theme.CheckboxTextSpacing
import com.dordevan.branding.theme.ContentPadding
import com.dordevan.branding.theme.DefaultTextColor
import com.dordevan.branding.theme.ErrorColor
import com.dordevan.branding.theme.ExpandedTextStartPadding
import com.dordevan.branding.theme.FieldHorizontalPadding
import com.dordevan.branding.theme.FieldSpacing
import com.dordevan.branding.theme.FundCornerRadius
import com.dordevan.branding.theme.FundNameTextSize
import com.dordevan.branding.theme.HeaderEndPadding
import com.dordevan.branding.theme.HeaderTextSize
import com.dordevan.branding.theme.HeaderVerticalPadding
import com.dordevan.branding.theme.IconButtonSize
import com.dordevan.branding.theme.IconSpacing
import com.dordevan.branding.theme.InfoBoxPadding
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ItemSpacing
import com.dordevan.branding.theme.NeutralColor
import com.dordevan.branding.theme.PrimaryColor
import com.dordevan.branding.theme.SecondaryButtonMinHeight
import com.dordevan.branding.theme.SecondaryColor
import com.dordevan.branding.theme.SectionSpacing
import com.dordevan.branding.theme.SmallIconSize
import com.dordevan.branding.theme.extensions.sanitized
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.CheckboxIcon
import com.dordevan.branding.theme.views.Dropdown
import com.dordevan.branding.theme.views.DropdownItem
import com.dordevan.branding.theme.views.ExpandIcon
import com.dordevan.branding.theme.views.ExpandableBox
import com.dordevan.branding.theme.views.ExpandableContent
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.SecondaryButton
import com.dordevan.branding.theme.views.SectionDivider
import com.dordevan.branding.theme.views.SectionHeader
import com.dordevan.branding.theme.views.StyledText
import com.dordevan.coaching.ui.CoachingActivity
import com.dordevan.helpshiftwrapper.MultilineString
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.helpshift.HelpshiftHolderActivity
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.LinkText
import com.britezo.ovia.utils.findDropdownItemName
import com.britezo.ovia.utils.getStateItems
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.ScreenState
import components.LoadingIndicator
import components.WalletSetupInstructions
import dialogs.SuccessDialog
import enrollment.AddressState
import enrollment.FormState
import enrollment.FundSelection
import enrollment.ValidationState
import userforms.UserDetailsForm
import errors.toErrorState
import java.util.Locale
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Hosts the enrollment UI. State lives in WalletEnrollmentViewModel, and this class only renders
 * it and forwards user actions.
 */
class WalletEnrollmentFragment : WalletEnrollmentFragmentBase() {

    /**
     * Scoped to this fragment by viewModels(), so the form and dialog state survive recreation of
     * the view.
     */
    private val viewModel: WalletEnrollmentViewModel by viewModels()

    /**
     * Supplies userFirstName to both success dialogs. It must be injected before Dialogs first
     * composes a success state.
     */
    @Inject
    lateinit var config: AppConfig

    /**
     * This is the same string that start() passes to
     * BaseFragmentHolderActivity.launchWithArguments.
     */
    override fun getScreenName(): String {
        return "WalletEnrollmentFragment"
    }

    /**
     * Both are composed on every pass. Dialogs emits nothing unless dialogState is ShowDialog, so
     * the form stays underneath any dialog.
     */
    @Composable
    override fun ComposableContent() {
        Content()
        Dialogs()
    }

    /**
     * Runs whenever the view is torn down, including configuration changes and the SSO path that
     * finishes the activity, so the dismissal event can fire more than once per visit.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.trackFormDismissal()
    }

    /**
     * Only sets the title. If the fragment is not attached (activity is null), the call is
     * skipped.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        activity?.setTitle(getString(R.string.wallet_enrollment_title))
    }

    /**
     * Collects screenState so that each new state emitted by the view model recomposes this
     * branch.
     */
    @Composable
    private fun Content() {
        val screenState = viewModel.screenState.collectAsState()
        when (val resolvedState = screenState.value) {
            is ScreenState.Error -> {
                // The Error state shows a message with a retry action. Retry re-runs
                // viewModel.initialize().
                val message = LocalContext.current.toErrorState()
                LoadingIndicator(
                    message = message,
                    onRetry = ::onRetryClicked
                )
            }

            ScreenState.Loading -> ProgressIndicator()
            is ScreenState.Content<*> -> {
                // The unchecked cast throws ClassCastException if the view model ever emits
                // Content holding something other than a WalletNavigation.
                when (val content = resolvedState.content as WalletNavigation) {
                    is WalletNavigation.FormScreen -> {
                        WalletEnrollmentForm(
                            formState = content.form,
                            onContinue = ::onContinueClicked,
                            onCancel = ::onCancelClicked
                        )
                    }

                    is WalletNavigation.Sso -> {
                        // Keyed on the url, so recomposition with the same url does not launch the
                        // web app twice. finish() only requests finishing, so the fragment is
                        // still attached and requireActivity() in openWebApp still succeeds.
                        LaunchedEffect(content.url) {
                            activity?.finish()
                            openWebApp(content.url)
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun Dialogs() {
        val dialogState = viewModel.dialogState.collectAsState()
        val state = dialogState.value
        if (state is DialogState.ShowDialog<*>) {
            // Only DialogState.ShowDialog shows a dialog. Any other dialog state renders nothing
            // here.
            when (val dialog = state.dialog as WalletDialogs) {
                is WalletDialogs.DuplicateEmail -> {
                    // Closing this dialog emits navigation instead of returning to the form.
                    EmailInUseDialog(onDismiss = ::onEmailInUseDismissed)
                }

                is WalletDialogs.GeneralError -> {
                    // The value becomes the Helpshift custom field value: an existing user yields
                    // "subsequent", a new user yields "first".
                    val type = if (dialog.isExistingUser) "subsequent" else "first"
                    // Because of the parameter swap inside EnrollmentFailedDialog,
                    // onDismissRequest and the confirm button both run onDialogRetry, and only the
                    // support button opens Helpshift.
                    EnrollmentFailedDialog(
                        onConfirm = {
                            reportEnrollmentFailure(type)
                        },
                        onDismiss = ::onDialogRetry
                    )
                }

                is WalletDialogs.NewUserSuccess -> {
                    // New users see a single button. Continuing emits navigation.
                    EnrollmentSuccessDialog(
                        firstName = config.userFirstName,
                        onContinue = ::onEnrollmentSuccessContinue
                    )
                }

                is WalletDialogs.ExistingUserSuccess -> {
                    // Existing users get a second button. It clears the dialog and then backs out
                    // of the screen.
                    SubsequentEnrollmentSuccessDialog(
                        firstName = config.userFirstName,
                        onContinue = ::onSubsequentEnrollmentContinue,
                        onClose = ::onSubsequentCloseClicked
                    )
                }

                is WalletDialogs.SsoRedirect -> {
                    // The first lambda files a Helpshift issue containing the SSO url. The second
                    // clears the dialog and presses back.
                    GenericWalletError(
                        { reportInvalidSsoUrl(dialog) },
                        ::onFailureCloseClicked
                    )
                }
            }
        }
    }

    @Composable
    private fun WalletEnrollmentForm(
        formState: FormState,
        onContinue: () -> Unit,
        onCancel: () -> Unit
    ) {
        // This is keyed on the funds list, so it is rebuilt only when formState.funds changes. It
        // is seeded from each not-enrolled fund's own isExpanded, so entries follow the order of
        // the available funds in formState.funds.
        val fundsExpandedStates = remember(formState.funds) {
            // Example: funds [A enrolled, B, C] gives [B.isExpanded, C.isExpanded].
            // ExpandableFunds indexes this list with the not-enrolled funds from partition, which
            // keeps the same order, so index i always refers to the same fund in both lists.
            formState.funds.filter { !it.isEnrolled }.map { it.isExpanded }.toMutableStateList()
        }
        // The whole form scrolls as one column. ErrorSummary's bringIntoView depends on this
        // scroll container to move the summary on screen.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            Header()
            // Placed directly under the header so that scrolling to it shows the errors before any
            // field.
            ErrorSummary(formState)
            SectionDivider(Modifier.padding(horizontal = ContentPadding, vertical = ItemSpacing))
            // formState.article serves as the benefit summary link URL. The Boolean
            // formState.noFundSelected goes in as shareDataUrl and controls the error styling and
            // the immediate onContinue on toggles.
            FundEnrollmentSection(
                funds = formState.funds,
                termsAndConditions = formState.article,
                shareDataUrl = formState.noFundSelected,
                expandedStates = fundsExpandedStates,
                onContinue = onContinue
            )
            // Existing users skip the wallet setup and address sections. Their form holds only
            // funds, consents and the footer.
            if (!formState.isExistingUser) {
                OviaWalletSetup(walletSetupState = formState.details)
                // The address fields come from formState.appConfig, which is an AddressState.
                Address(addressState = formState.appConfig)
            }
            TermsAndConditions(
                terms = formState.consents,
                termsAndConditions = formState.article
            )
            Footer(onCancel = onCancel)
        }
    }

    @Composable
    private fun Header() {
        Column {
            Spacer(
                modifier = Modifier
                    .size(1.dp)
                    .background(PrimaryColor)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SecondaryColor)
                    .padding(horizontal = SectionSpacing, vertical = HeaderVerticalPadding)
            ) {
                // weight(1f) lets the text take all width left over after the badge, so the badge
                // stays at the end of the row and long titles wrap rather than push it out.
                Text(
                    text = stringResource(id = R.string.wallet_enrollment_header),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = HeaderEndPadding)
                        .semantics { heading() },
                    style = TextStyle(
                        color = AccentColor,
                        fontSize = HeaderTextSize,
                        fontFamily = AppTypography.headingFontFamily()
                    )
                )
                CircleWithIcon()
            }
        }
    }

    @Composable
    private fun BenefitSummaryInfoBox(
        benefitsSummaryUrl: String
    ) {
        // Modifier order matters. The top padding comes before clip so the gap stays uncoloured.
        // Clip precedes background so the fill gets rounded corners. The inner padding comes after
        // background so the coloured area includes it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ContentPadding)
                .clip(RoundedCornerShape(InfoBoxPadding))
                .background(PrimaryColor)
                .padding(horizontal = InfoBoxPadding, vertical = ContentPadding)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_wallet_info),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = IconSpacing)
                    .size(ItemSpacing),
                tint = SecondaryColor
            )
            // The link is registered under the key "benefit_summary". A click reports
            // WalletFormClickLink with link=benefit_summary_top.
            LinkText(R.string.wallet_benefit_summary_info)
                .withLink(
                    "benefit_summary",
                    LinkText.Link(
                        R.string.wallet_benefit_summary_link,
                        benefitsSummaryUrl,
                        onClick = { onBenefitSummaryLinkClicked() }
                    )
                )
                .Content(
                    modifier = Modifier.padding(start = InfoBoxPadding),
                    style = BrandTheme.typography.body.regular.copy(fontSize = BodyTextSize)
                )
        }
    }

    /**
     * Composed only for users who are not yet enrolled.
     */
    @Composable
    private fun OviaWalletSetup(
        walletSetupState: UserDetailsForm
    ) {
        Column {
            SectionHeader(
                stringResource(id = R.string.wallet_setup_title),
                Modifier.padding(top = SectionSpacing),
                PrimaryColor,
                SecondaryColor
            )
            Text(
                text = stringResource(id = R.string.wallet_setup_description),
                modifier = Modifier.padding(
                    start = ContentPadding,
                    top = ContentPadding,
                    end = ContentPadding,
                    bottom = ItemSpacing
                )
            )
            WalletSetupInstructions(walletSetupState, horizontalPadding = 0.dp)
            Spacer(Modifier.size(SectionSpacing))
        }
    }

    @Composable
    private fun CircleWithIcon() {
        // clip comes before background so the AccentColor fill is a 78dp circle, and the centered
        // image sits in its middle.
        Column(
            modifier = Modifier
                .clip(CircleShape)
                .background(AccentColor)
                .size(78.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_wallet),
                contentDescription = null,
                modifier = Modifier.size(IconButtonSize)
            )
        }
    }

    /**
     * Three consent checkboxes, each bound to one field of ValidationState through value, hasError
     * and errorMessageRes. stringResource is called with errorMessageRes even when there is no
     * error, so that id must always name a real string resource or composition throws.
     */
    @Composable
    private fun TermsAndConditions(
        terms: ValidationState,
        termsAndConditions: String
    ) {
        Column {
            SectionHeader(
                stringResource(id = R.string.wallet_terms_title),
                Modifier.padding(top = SectionSpacing),
                PrimaryColor,
                SecondaryColor
            )
            // The privacy and terms links both take their URLs from string resources. Toggling
            // updates ppTou and clears its error.
            LinkText(R.string.wallet_terms_consent)
                .withLink(
                    "privacy",
                    LinkText.Link(
                        R.string.wallet_privacy_link,
                        stringResource(id = R.string.wallet_privacy_url),
                        onClick = { onPrivacyClicked() }
                    )
                )
                .withLink(
                    "terms",
                    LinkText.Link(
                        R.string.wallet_terms_link,
                        stringResource(id = R.string.wallet_terms_url),
                        onClick = { onTermsClicked() }
                    )
                )
                .CheckboxContent(
                    terms.ppTou.value,
                    { onPrivacyConsentChanged(terms, it) },
                    Modifier.padding(
                        start = ContentPadding,
                        top = SectionSpacing,
                        end = ContentPadding,
                        bottom = CheckboxSpacing
                    ),
                    true,
                    terms.ppTou.hasError,
                    stringResource(id = terms.ppTou.errorMessageRes),
                    linksEnabled = true
                )
            // The "why we ask" link uses a fixed URL. The checkbox writes shareData.
            LinkText(R.string.wallet_share_data_consent)
                .withLink(
                    "ask_for_this",
                    LinkText.Link(
                        R.string.wallet_why_we_ask_link,
                        "https://www.guide.example/guide/255768/why-do-we-ask-for-this",
                        onClick = { onShareDataClicked() }
                    )
                )
                .CheckboxContent(
                    terms.shareData.value,
                    { onShareDataConsentChanged(terms, it) },
                    Modifier.padding(
                        start = ContentPadding,
                        top = CheckboxSpacing,
                        end = ContentPadding,
                        bottom = CheckboxSpacing
                    ),
                    true,
                    terms.shareData.hasError,
                    stringResource(id = terms.shareData.errorMessageRes),
                    linksEnabled = true
                )
            // This links to the same URL as the info box (formState.article) but reports a
            // different analytics value, benefit_summary_attestation. The checkbox writes
            // eligibility.
            LinkText(R.string.wallet_benefits_summary_consent)
                .withLink(
                    "benefits_summary",
                    LinkText.Link(
                        R.string.wallet_benefits_summary_link,
                        termsAndConditions,
                        onClick = { onBenefitSummaryAttestationClicked() }
                    )
                )
                .CheckboxContent(
                    terms.eligibility.value,
                    { onBenefitsSummaryConsentChanged(terms, it) },
                    Modifier.padding(
                        start = CheckboxTextSpacing,
                        top = CheckboxSpacing,
                        end = ContentPadding
                    ),
                    true,
                    terms.eligibility.hasError,
                    stringResource(id = terms.eligibility.errorMessageRes),
                    linksEnabled = true
                )
        }
    }

    @Composable
    private fun EnrollmentFailedDialog(
        onConfirm: () -> Unit = { },
        onDismiss: () -> Unit = { }
    ) {
        // The confirm button and onDismissRequest run the onDismiss argument, and the
        // contact-support button runs onConfirm. Both labels are uppercased with the device's
        // default locale. Taps outside are ignored, so only the buttons or back can close the
        // dialog.
        AlertDialog(
            heading = stringResource(id = R.string.wallet_error_title),
            title = stringResource(id = R.string.wallet_enrollment_failed_message),
            confirmText = stringResource(
                id = R.string.wallet_enrollment_failed_confirm
            ).uppercase(
                Locale.getDefault()
            ),
            dismissText = stringResource(
                id = R.string.wallet_contact_support
            ).uppercase(
                Locale.getDefault()
            ),
            onConfirm = onDismiss,
            onDismiss = onConfirm,
            onDismissRequest = onDismiss,
            dismissOnClickOutside = false
        )
    }

    @Composable
    private fun EnrollmentSuccessDialog(
        firstName: String,
        onContinue: () -> Unit
    ) {
        // Shows the user's first name with a single action.
        SuccessDialog(
            firstName,
            R.string.wallet_enrollment_success_title,
            R.string.wallet_ok,
            onContinue,
            messageRes = R.string.wallet_enrollment_success_message
        )
    }

    @Composable
    private fun SubsequentEnrollmentSuccessDialog(
        firstName: String,
        onContinue: () -> Unit,
        onClose: () -> Unit
    ) {
        // Same dialog as the new-user case, with a secondary button wired to onClose.
        SuccessDialog(
            firstName,
            R.string.wallet_subsequent_enrollment_success_title,
            R.string.wallet_subsequent_enrollment_success_action,
            onContinue,
            secondaryButtonTextRes = R.string.wallet_subsequent_enrollment_success_dismiss,
            onSecondaryButtonClick = onClose
        )
    }

    @Composable
    private fun EmailInUseDialog(
        onDismiss: () -> Unit = {}
    ) {
        // One button. Back presses also route to onDismiss, because outside taps are disabled.
        AlertDialog(
            heading = stringResource(id = R.string.wallet_error_title),
            title = stringResource(id = R.string.wallet_email_in_use_message),
            confirmText = stringResource(id = R.string.wallet_ok),
            onConfirm = onDismiss,
            onDismissRequest = onDismiss,
            dismissOnClickOutside = false
        )
    }

    /**
     * Read-only list of funds the user already has, each shown with a check icon. Callers only
     * compose it when the list is not empty.
     */
    @Composable
    private fun EnrolledFunds(
        funds: ImmutableList<FundSelection>
    ) {
        Text(
            text = stringResource(id = R.string.wallet_enrolled_funds),
            modifier = Modifier.padding(top = SectionSpacing)
        )
        funds.forEach {
            Row(
                modifier = Modifier.padding(top = ContentPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_wallet_check),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = IconSpacing)
                        .size(SmallIconSize),
                    tint = SecondaryColor
                )
                Text(
                    text = it.title,
                    color = SecondaryColor,
                    fontSize = BodyTextSize,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    @Composable
    private fun ErrorSummary(formState: FormState) {
        // The summary starts hidden (false), so it animates in when errors first arrive instead of
        // appearing already shown.
        val visibleState = remember { MutableTransitionState(false) }
        val isError = remember { mutableStateOf(false) }
        val focusRequester = remember { BringIntoViewRequester() }
        // Keyed on errorMessages. If a new value equals the previous one, the effect does not
        // rerun, so an identical set of errors after resubmitting does not scroll again.
        LaunchedEffect(formState.errorMessages) {
            // Shows the summary whenever errors are present and scrolls it into view
            val hasErrors = formState.errorMessages.isNotEmpty()
            visibleState.targetState = hasErrors
            isError.value = hasErrors
            if (hasErrors) {
                focusRequester.bringIntoView()
            }
        }
        Column {
            // The requester is attached to this BorderWidth-sized spacer at the top of the
            // summary, so bringIntoView scrolls the form until the summary's top edge is visible.
            Spacer(
                Modifier
                    .size(BorderWidth)
                    .bringIntoViewRequester(focusRequester)
            )
            // errorMessages holds string resource ids. They are resolved on every recomposition,
            // so the text follows the current locale.
            val messages = formState.errorMessages.map {
                stringResource(id = it)
            }
            // The full package name is needed because an unqualified ErrorSummary call here would
            // resolve to this private composable and recurse.
            com.dordevan.branding.theme.views.ErrorSummary(
                messages,
                isError,
                visibleState,
                Modifier.padding(start = ContentPadding, top = ItemSpacing, end = ContentPadding)
            )
        }
    }

    @Composable
    private fun FundEnrollmentSection(
        funds: ImmutableList<FundSelection>,
        termsAndConditions: String,
        shareDataUrl: Boolean,
        expandedStates: SnapshotStateList<Boolean>,
        onContinue: () -> Unit
    ) {
        Column {
            SectionHeader(
                stringResource(id = R.string.wallet_fund_enrollment),
                Modifier,
                PrimaryColor,
                SecondaryColor
            )
            Column(
                Modifier.padding(start = ContentPadding, top = ContentPadding, end = ContentPadding)
            ) {
                // When shareDataUrl is true, the prompt turns bold and ErrorColor, and a
                // required-selection row with an error icon appears below it.
                StyledText(
                    text = stringResource(id = R.string.wallet_select_funds),
                    style = BrandTheme.typography.body.regular.copy(
                        color = if (shareDataUrl) ErrorColor else DefaultTextColor,
                        fontWeight = if (shareDataUrl) FontWeight.Bold else FontWeight.Normal
                    )
                )
                if (shareDataUrl) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_wallet_error),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = IconSpacing)
                                .size(SmallIconSize),
                            tint = ErrorColor
                        )
                        Text(
                            text = stringResource(id = R.string.wallet_fund_selection_required),
                            color = ErrorColor,
                            fontSize = BodyTextSize,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                BenefitSummaryInfoBox(benefitsSummaryUrl = termsAndConditions)
                // partition keeps the original order. Example: [A enrolled, B, C] gives enrolled
                // [A] and available [B, C]. Only the available funds are toggleable.
                val (enrolledFunds, availableFunds) = funds.partition { it.isEnrolled }
                ExpandableFunds(
                    shareDataUrl = shareDataUrl,
                    funds = availableFunds.toImmutableList(),
                    expandedStates = expandedStates,
                    onContinue = onContinue
                )
                if (enrolledFunds.isNotEmpty()) {
                    EnrolledFunds(funds = enrolledFunds.toImmutableList())
                }
            }
        }
    }

    @Composable
    private fun ExpandableFunds(
        shareDataUrl: Boolean,
        funds: ImmutableList<FundSelection>,
        expandedStates: SnapshotStateList<Boolean>,
        onContinue: () -> Unit
    ) {
        funds.forEachIndexed { index, fund ->
            val isExpanded = expandedStates[index]
            Row(
                modifier = Modifier
                    .padding(top = ItemSpacing)
                    .background(PrimaryColor, RoundedCornerShape(FundCornerRadius))
                    .clip(RoundedCornerShape(FundCornerRadius))
                    .heightIn(min = IconButtonSize)
                    .fillMaxWidth()
                    .toggleable(
                        value = fund.isSelected,
                        role = Role.Checkbox,
                        onValueChange = { checked ->
                            fund.isSelected = checked
                            if (shareDataUrl) {
                                // While no fund is selected (shareDataUrl is true), each toggle
                                // immediately calls onContinue, which asks the view model to
                                // update the fund selection.
                                onContinue()
                            }
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Surface(
                        modifier = Modifier.padding(start = ContentPadding),
                        shape = RoundedCornerShape(CheckboxCornerRadius),
                        border = BorderStroke(BorderWidth, SecondaryColor)
                    ) {
                        CheckboxIcon(
                            checked = fund.isSelected,
                            size = SectionSpacing,
                            checkedColor = SecondaryColor,
                            uncheckedColor = NeutralColor,
                            checkmarkColor = AccentColor
                        )
                    }
                    Text(
                        text = fund.title,
                        modifier = Modifier.padding(start = CheckboxTextSpacing),
                        color = SecondaryColor,
                        fontSize = FundNameTextSize,
                        fontWeight = FontWeight.Bold
                    )
                }
                // ExpandableBox reads fund.isExpanded and ExpandableContent reads
                // expandedStates[index], so the click writes both to keep them equal. Example:
                // isExpanded false sets both to true.
                ExpandableBox(
                    Modifier.size(IconButtonSize),
                    fund.isExpanded,
                    {
                        expandedStates[index] = !isExpanded
                        fund.isExpanded = expandedStates[index]
                    },
                    PaddingValues(end = ContentPadding)
                ) {
                    // The fund title is the icon's content description, so screen readers name
                    // which fund expands.
                    ExpandIcon(
                        SecondaryColor,
                        Modifier
                            .align(Alignment.Center)
                            .semantics { contentDescription = fund.title },
                        fund.isExpanded
                    )
                }
            }
            // The fund details appear only while this fund's entry in expandedStates is true.
            ExpandableContent(isExpanded) {
                Text(
                    text = fund.details,
                    modifier = Modifier.padding(
                        start = ExpandedTextStartPadding,
                        top = ContentPadding,
                        end = ContentPadding,
                        bottom = ContentPadding
                    )
                )
            }
        }
    }

    @Composable
    private fun Footer(onCancel: () -> Unit) {
        Column {
            // The submit button calls onCancel. The form passes onCancelClicked, which runs
            // viewModel.submit().
            PrimaryButton(
                stringResource(id = R.string.wallet_submit),
                Modifier
                    .padding(horizontal = ButtonHorizontalPadding, vertical = ButtonVerticalPadding)
                    .fillMaxWidth(),
                onClick = { onCancel() }
            )
            Column(
                modifier = Modifier
                    .background(PrimaryColor)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.wallet_questions),
                    modifier = Modifier
                        .padding(top = SectionSpacing)
                        .semantics { heading() },
                    color = SecondaryColor,
                    fontSize = HeaderTextSize,
                    fontFamily = AppTypography.headingFontFamily()
                )
                SecondaryButton(
                    stringResource(id = R.string.wallet_chat_care_advocate),
                    { openCoachingChat() },
                    Modifier.padding(top = SectionSpacing, bottom = ButtonVerticalPadding),
                    minHeight = SecondaryButtonMinHeight
                )
            }
        }
    }

    @Composable
    private fun Address(
        addressState: AddressState
    ) {
        Column {
            SectionHeader(
                stringResource(id = R.string.wallet_address),
                Modifier,
                PrimaryColor,
                SecondaryColor
            )
            Column(Modifier.padding(horizontal = FieldHorizontalPadding)) {
                Text(
                    text = stringResource(id = R.string.wallet_address_description),
                    modifier = Modifier.padding(top = ContentPadding, bottom = ItemSpacing)
                )
                // The first address line is stored through onFirstNameChanged, capped at 100
                // characters.
                PrimaryTextField(
                    value = addressState.address.value,
                    label = stringResource(id = R.string.wallet_address),
                    modifier = Modifier.fillMaxWidth(),
                    isRequired = true,
                    isError = addressState.address.hasError,
                    errorText = stringResource(id = addressState.address.errorMessageRes),
                    onValueChange = { onFirstNameChanged(addressState, it) },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Next
                    ),
                    maxLength = 100,
                    singleLine = true
                )
                PrimaryTextField(
                    value = addressState.addressLine2.value,
                    label = stringResource(id = R.string.wallet_address_line_2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = FieldSpacing),
                    isRequired = false,
                    onValueChange = { onLastNameChanged(addressState, it) },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Next
                    ),
                    maxLength = 100,
                    singleLine = true
                )
                // The city value is stored through onEmailChanged.
                PrimaryTextField(
                    value = addressState.city.value,
                    label = stringResource(id = R.string.wallet_city),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = FieldSpacing),
                    isRequired = true,
                    isError = addressState.city.hasError,
                    errorText = stringResource(id = addressState.city.errorMessageRes),
                    onValueChange = { onEmailChanged(addressState, it) },
                    maxLength = 100,
                    singleLine = true
                )
                val resources = LocalResources.current
                // If addressState.states is null, the list built from resources by getStateItems
                // is used instead.
                val states = addressState.states ?: getStateItems(resources)
                // Looks up the display name for the stored id. When no item matches, the
                // placeholder text is shown.
                val selectedStateName = findDropdownItemName(addressState.state.value, states)
                    ?: stringResource(id = R.string.wallet_state_placeholder)
                Dropdown(
                    states,
                    selectedStateName,
                    stringResource(id = R.string.wallet_state),
                    Modifier.padding(top = FieldSpacing),
                    addressState.state.hasError,
                    stringResource(id = addressState.state.errorMessageRes),
                    isRequired = true,
                    onItemSelected = { onRegionSelected(addressState, states, it) }
                )
                // The last field, so the IME shows Done. Input passes through normalizeInput
                // before it is stored, and is limited to 10 characters.
                PrimaryTextField(
                    value = addressState.postalCode.value,
                    label = stringResource(id = R.string.wallet_zip_code),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = FieldSpacing),
                    isRequired = true,
                    isError = addressState.postalCode.hasError,
                    errorText = stringResource(id = addressState.postalCode.errorMessageRes),
                    onValueChange = { onSecondaryFieldChanged(addressState, normalizeInput(it)) },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    maxLength = 10,
                    singleLine = true
                )
            }
        }
    }

    /**
     * Stores the new text in the address field. Any shown error is cleared as soon as the user
     * edits, and stays off until something sets it again.
     */
    private fun onFirstNameChanged(
        fields: AddressState,
        firstName: String
    ) {
        fields.address.update(firstName)
        if (fields.address.hasError) {
            fields.address.clearError()
        }
    }

    private fun onLastNameChanged(
        fields: AddressState,
        lastName: String
    ) {
        fields.addressLine2.update(lastName)
    }

    /**
     * Stores the text in city and drops any error on that field.
     */
    private fun onEmailChanged(
        fields: AddressState,
        email: String
    ) {
        fields.city.update(email)
        if (fields.city.hasError) {
            fields.city.clearError()
        }
    }

    private fun onRegionSelected(
        fields: AddressState,
        regions: ImmutableList<DropdownItem>,
        regionName: String
    ) {
        val field = fields.state
        // first throws NoSuchElementException if no region has the given id. The stored value is
        // the item's id.
        field.update(regions.first { it.id == regionName }.id)
        if (fields.state.hasError) {
            fields.state.clearError()
        }
    }

    /**
     * The value arrives already sanitized by normalizeInput.
     */
    private fun onSecondaryFieldChanged(
        fields: AddressState,
        secondaryFieldValue: String
    ) {
        fields.postalCode.update(secondaryFieldValue)
        if (fields.postalCode.hasError) {
            fields.postalCode.clearError()
        }
    }

    /**
     * Applied only to the postal code field.
     */
    private fun normalizeInput(input: String): String {
        return input.sanitized()
    }

    /**
     * All five link handlers report the same event, WalletFormClickLink, and are told apart only
     * by the "link" parameter value.
     */
    private fun onBenefitSummaryLinkClicked() {
        viewModel.trackEvent("WalletFormClickLink", mapOf("link" to "benefit_summary_top"))
    }

    private fun onPrivacyClicked() {
        viewModel.trackEvent("WalletFormClickLink", mapOf("link" to "pp"))
    }

    private fun onTermsClicked() {
        viewModel.trackEvent("WalletFormClickLink", mapOf("link" to "tou"))
    }

    private fun onShareDataClicked() {
        viewModel.trackEvent("WalletFormClickLink", mapOf("link" to "share_data"))
    }

    private fun onBenefitSummaryAttestationClicked() {
        viewModel.trackEvent(
            "WalletFormClickLink",
            mapOf("link" to "benefit_summary_attestation")
        )
    }

    private fun onRetryClicked() {
        viewModel.initialize()
    }

    /**
     * Called from fund toggles only while the no-fund-selected flag is set.
     */
    private fun onContinueClicked() {
        viewModel.updateFundSelection()
    }

    private fun onCancelClicked() {
        viewModel.submit()
    }

    /**
     * Only clears the dialog, which leaves the filled form in place for another submit.
     */
    private fun onDialogRetry() {
        viewModel.dismissDialog()
    }

    /**
     * Closing this dialog emits navigation rather than clearing the dialog and returning to the
     * form.
     */
    private fun onEmailInUseDismissed() {
        viewModel.emitNavigation()
    }

    /**
     * Both success paths (new and existing user) emit the same navigation call.
     */
    private fun onEnrollmentSuccessContinue() {
        viewModel.emitNavigation()
    }

    private fun onSubsequentEnrollmentContinue() {
        viewModel.emitNavigation()
    }

    /**
     * The dialog state is cleared before the back press, so a restored screen does not show the
     * dialog again.
     */
    private fun onSubsequentCloseClicked() {
        viewModel.dismissDialog()
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Same sequence as onSubsequentCloseClicked, used for the SSO error dialog.
     */
    private fun onFailureCloseClicked() {
        viewModel.dismissDialog()
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * The three consent handlers follow one pattern: store the checked value, then clear that
     * field's error.
     */
    private fun onPrivacyConsentChanged(
        fields: ValidationState,
        checked: Boolean
    ) {
        fields.ppTou.update(checked)
        if (fields.ppTou.hasError) {
            fields.ppTou.clearError()
        }
    }

    private fun onShareDataConsentChanged(
        fields: ValidationState,
        checked: Boolean
    ) {
        fields.shareData.update(checked)
        if (fields.shareData.hasError) {
            fields.shareData.clearError()
        }
    }

    private fun onBenefitsSummaryConsentChanged(
        fields: ValidationState,
        checked: Boolean
    ) {
        fields.eligibility.update(checked)
        if (fields.eligibility.hasError) {
            fields.eligibility.clearError()
        }
    }

    /**
     * The context argument is "first" or "subsequent" and is sent as the value of the
     * wallet_enrollment_failure field.
     */
    private fun reportEnrollmentFailure(context: String) {
        openHelpshift(hashMapOf("wallet_enrollment_failure" to context))
    }

    /**
     * The url goes through toString and is wrapped in MultilineString before it becomes the field
     * value.
     */
    private fun reportInvalidSsoUrl(dialog: WalletDialogs.SsoRedirect) {
        openHelpshift(hashMapOf("invalid_wallet_sso_url" to MultilineString(dialog.url.toString())))
    }

    private fun openWebApp(url: String) {
        // Launches the web app with the hosting activity, which the SSO effect still holds even
        // after requesting finish.
        FirstDollarWebAppActivity.Launcher.start(requireActivity(), url)
    }

    /**
     * Values may be of any type (not null). The map is handed unchanged to the Helpshift
     * holder intent.
     */
    private fun openHelpshift(customIssueFields: HashMap<String, Any>) {
        // The intent is tagged "helpshift_conversation" and carries the custom fields map.
        startActivity(
            HelpshiftHolderActivity.createIntent(
                context = requireActivity(),
                tag = "helpshift_conversation",
                customIssueFields = customIssueFields
            )
        )
    }

    private fun openCoachingChat() {
        // The chat click is tracked before the coaching activity starts, opened at its inbox
        // fragment.
        viewModel.trackEvent("WalletFormChatCareAdvocate")
        val context: Context = requireActivity()
        context.startActivity(
            CoachingActivity.createIntent(
                context = requireActivity(),
                fragTag = "CoachingInboxFragment",
            )
        )
    }

    companion object {
        /**
         * source is stored under "arg_source". The fragment name passed to the holder activity is
         * the same string that getScreenName returns.
         */
        fun start(context: Context, source: String) {
            val args = Bundle().apply {
                putString("arg_source", source)
            }
            BaseFragmentHolderActivity.launchWithArguments(context, "WalletEnrollmentFragment", args)
        }
    }
}
