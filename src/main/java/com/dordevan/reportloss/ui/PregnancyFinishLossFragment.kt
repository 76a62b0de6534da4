/*
 * Shows the screen that follows a reported pregnancy loss and handles its three actions: reset the
 * account, finish, or open the baby nickname screen. Two view-model flows drive it. `uiState`
 * picks between an error screen, a loading spinner and the main content, which shows the
 * `NicknameEvent` text in its title. `progress` drives the reset flow: the reset button calls
 * `viewModel.dismiss()`, and a confirmation dialog appears only while `progress` holds a
 * `ShowContentEvent` whose type is `ReportLossDismissedEvent`. Confirming calls `resetAccount()`.
 * A later confirmed event finishes the activity, and a cancelled event shows an error toast.
 */
package com.dordevan.reportloss.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.appendLink
import com.dordevan.branding.theme.handleLinkClickAt
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.reportloss.R
import com.dordevan.reportloss.viewmodel.PregnancyFinishLossViewModel
import com.dordevan.reportloss.viewmodel.ReportLossCancelledEvent
import com.dordevan.reportloss.viewmodel.ReportLossConfirmedEvent
import com.dordevan.reportloss.viewmodel.ReportLossDismissedEvent
import com.dordevan.reportloss.viewmodel.NicknameEvent
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.UriUtils
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.UiState
import navigation.FragmentIntentProvider
import coverage.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils

/**
 * Stores the loss date under the "lossDate" argument key. A null date is stored as null, not left
 * out of the bundle.
 */
class PregnancyFinishLossFragment : HiltPregnancyFinishLossFragment() { companion object Factory { fun newInstance(lossDate: String?): PregnancyFinishLossFragment {
        val fragment = PregnancyFinishLossFragment()
        val bundle = Bundle()
        bundle.putString("lossDate", lossDate)
        fragment.arguments = bundle
        return fragment
    } }
    lateinit var navigator: FragmentIntentProvider
    lateinit var intent: Intent
    /**
     * `viewModels()` scopes the view model to this fragment, so it survives configuration changes
     * but not removal of the fragment.
     */
    private val viewModel: PregnancyFinishLossViewModel by viewModels()
    /**
     * Shown only from `Dialogs`, while `progress` holds a dismissed event. Confirm asks the view
     * model to reset the account. Dismiss calls `resetProgress` instead.
     */
    @Composable private fun ResetAccountDialog() {
        AlertDialog(
            title = stringResource(R.string.reset_account_dialog_message),
            confirmText = stringResource(R.string.reset_account_dialog_confirm),
            dismissText = stringResource(R.string.reset_account_dialog_cancel),
            onConfirm = {
                viewModel.resetAccount()
            },
            onDismiss = {
                viewModel.resetProgress()
            }
        )
    }
    /**
     * Builds one text run: plain body text, then a styled link, then plain closing text. Taps on
     * the link are routed through `clickableTextLinks`.
     */
    @Composable private fun TextWithLink() {
        val context = LocalContext.current
        val resources = LocalResources.current
        val bodyStyle = BrandedTheme.oldTypography.bodySmall.default.toSpanStyle()
        // `remember` has no keys, so the annotated text is built once per composition of this call
        // and is not rebuilt on recomposition.
        val annotatedText = remember {
            buildAnnotatedString {
                withStyle(bodyStyle) {
                    append(resources.getString(R.string.letmiri_reset_account_body2))
                }
                withStyle(AppTypography.linkStyle.copy(fontSize = ThemeDimens.sp6)) {
                    appendLink(
                        linkText = resources.getString(R.string.letmiri_reset_account_body2_link),
                        uri = "https://www.guide-site.example/guide/10545/what-happens-after-miscarriage/"
                    )
                }
                withStyle(bodyStyle) {
                    append(resources.getString(R.string.letmiri_reset_account_body2_end))
                }
            }
        }
        // `ClickableText` reports the character offset that was tapped. That offset is checked
        // against the annotated string to find a link.
        ClickableText(
            text = annotatedText,
            onClick = { offset -> clickableTextLinks(annotatedText, context, offset) }
        )
    }
    private fun clickableTextLinks(
        string: AnnotatedString,
        context: Context,
        offset: Int
    ) {
        // The lambda receives the link found at the tapped offset and opens it with the
        // composable's context.
        string.handleLinkClickAt(at = offset) { link ->
            openLink(link, context)
        }
    }
    private fun openLink(link: String, context: Context) {
        UriUtils.openUrl(context, link)
    }
    /**
     * Runs from a `LaunchedEffect` after a confirmed reset. It schedules the settings work, shows
     * a success toast, then finishes the hosting activity. `requireActivity` throws if the
     * fragment is no longer attached.
     */
    private fun finishAfterReset() {
        BaseSettingsWorker.scheduleWork(requireActivity())
        Toast.makeText(requireContext(), resources.getString(R.string.reset_account_success), Toast.LENGTH_SHORT).show()
        requireActivity().finish()
    }
    /**
     * Uses the generic page-error text. It is shown after a cancelled reset event.
     */
    private fun showErrorToast() {
        Toast.makeText(requireContext(), resources.getString(R.string.page_error), Toast.LENGTH_SHORT).show()
    }
    /**
     * `activity` may be null here. The fragment to show is named by the string
     * "BabyNicknameFragment".
     */
    private fun navigateToBabyNickname() {
        startActivity(BaseFragmentHolderActivity.createIntent(activity, "BabyNicknameFragment"))
    }
    /**
     * `baby` is inserted into the title's format string, and the column scrolls vertically when
     * the content is taller than the screen.
     */
    @Composable private fun Content(baby: String) {
        Column(
            modifier = Modifier
                .padding(
                    horizontal = ThemeDimens.dp12,
                    vertical = ThemeDimens.dp14
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.finish_loss_title, baby),
                style = TextStyle(
                    color = ThemeColors.color22,
                    fontFamily = AppTypography.fontFamily,
                    fontSize = ThemeDimens.sp4
                )
            )
            Text(
                text = stringResource(R.string.finish_loss_subtitle),
                modifier = Modifier.padding(vertical = ThemeDimens.dp14),
                style = TextStyle(
                    color = ThemeColors.color39,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTypography.fontFamily,
                    fontSize = ThemeDimens.sp6
                )
            )
					// The buttons appear in this order: reset, which only starts the dialog flow
					// through `dismiss()`; done, which ends the screen; then the nickname screen.
					TextWithLink()
					InverseButton(stringResource(R.string.finish_loss_reset_button), modifier = Modifier
							.fillMaxWidth()
							.padding(top = ThemeDimens.dp20, bottom = ThemeDimens.dp12),
							onClick = {
								viewModel.dismiss()
							})
					InverseButton(stringResource(R.string.finish_loss_done_button), modifier = Modifier
							.fillMaxWidth(),
							onClick = {
								finishWithResult()
							})
					InverseButton(stringResource(R.string.finish_loss_nickname_button), modifier = Modifier
							.fillMaxWidth()
							.padding(top = ThemeDimens.dp12),
							onClick = {
								navigateToBabyNickname()
							})
        }
    }
    /**
     * Reads `progress` as state, so each new event value recomposes this block and picks which
     * dialog or side effect applies. Any value that is not a `ShowContentEvent` shows nothing.
     */
    @Composable private fun Dialogs() {
        val events by viewModel.progress.collectAsState()
        when (events) {
            is ViewEvent.ShowContentEvent<*> -> {
                // A `ShowContentEvent` whose type matches none of the three events draws nothing.
                when ((events as ViewEvent.ShowContentEvent<*>).type) {
                    is ReportLossDismissedEvent -> ResetAccountDialog()
                    is ReportLossConfirmedEvent -> {
                        // Keying on `events` runs `finishAfterReset` once when this event value
                        // arrives, not again on each recomposition.
                        LaunchedEffect(events) {
                            finishAfterReset()
                        }
                    }
                    is ReportLossCancelledEvent -> LaunchedEffect(events) {
                        // The toast is shown first, then `resetProgress` is called. Both run once
                        // per distinct event value.
                        showErrorToast()
                        viewModel.resetProgress()
                    }
                }
            }
            else -> {}
        }
    }
    /**
     * Picks what to draw from `uiState`. An error shows `ErrorScreen` with a no-op action. Empty
     * and loading both show a spinner. Success draws `Content` only when its data is a
     * `NicknameEvent`, and any other data draws nothing.
     */
    @Composable private fun FinishLossScreen() {
        val uiState by viewModel.uiState.collectAsState()
        when (uiState) {
            is UiState.Error -> ErrorScreen(error = ErrorUtils.createErrorContent(LocalContext.current), onAction = {})
            UiState.Empty, UiState.Loading -> ProgressIndicator()
            is UiState.Success<*> -> {
                when (val model = (uiState as UiState.Success<*>).data) {
                    is NicknameEvent -> Content(model.text)
                }
            }
        }
    }
    /**
     * In the fertility app the activity reports `RESULT_OK` to its caller. Otherwise `openPaths`
     * is called with the fixed arguments, where `context` may be null. In both cases the activity
     * is finished afterwards.
     */
    private fun finishWithResult() {
        if (BaseApplication.getInstance().isFertilityApp) {
            requireActivity().setResult(Activity.RESULT_OK)
        } else {
            AppUtils.openPaths(context, "gZn1", "de6caf68")
        }
        requireActivity().finish()
    }
    /**
     * The screen is emitted before the dialogs, so a dialog is drawn above the content.
     */
    @Composable override fun ComposableContent() {
        FinishLossScreen()
        Dialogs()
    }
    override fun getScreenName(): String = "PregnancyFinishLossFragment"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // `activity?` skips setting the title when the fragment has no activity.
        activity?.setTitle(R.string.pig_toolbar_title)
    }
}
