/*
 * Builds a Compose settings screen inside a fragment. It shows a progress indicator, an error
 * screen or grouped setting rows, depending on the state flow of SettingsViewModel. Row taps go to
 * private companion handlers. Each handler opens another screen or calls the view model, and most
 * then log the selection through trackSelection. A separate progress flow drives confirmation and
 * result dialogs; its handlers return it to an idle value through resetProgress. Email and push
 * screens are opened through result launchers, and the subscription counts they return are written
 * back into the view model.
 */
package com.britezo.ovia.ui.fragment.settings

import app.analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import apptentive.com.android.feedback.Apptentive
import com.dordevan.branding.theme.avatarIconTint
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.AvatarImage
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.dialogs.BrandedAlertDialog
import androidx.compose.ui.text.AnnotatedString
import com.dordevan.branding.theme.views.heading
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.model.enums.StartWeekOn
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpOnDemandPersonalizationConsentActivity
import com.britezo.ovia.ui.activity.licenses.LicensesActivity
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.UiState
import com.squareup.phrase.Phrase
import com.britezo.ovia.ui.fragment.settings.common.PrivacySettingsButton
import com.britezo.ovia.ui.fragment.settings.common.SettingsPrivacyPolicy
import com.britezo.ovia.ui.fragment.settings.common.SettingsColoredItem
import com.britezo.ovia.ui.fragment.settings.common.SettingsItem
import dataprivacy.DataDisclosureDialog
import dataprivacy.DataPrivacyFailureDialog
import dataprivacy.ExportDataDialog
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import resources.R
import snackbar.SnackbarHelper

/**
 * The host must assign the lateinit launch callbacks and profileIntent before the matching rows
 * are tapped. Reading one that was never assigned throws UninitializedPropertyAccessException.
 */
class SettingsFragment : SettingsFragmentHilt() {

    /**
     * Every handler here takes the fragment as an explicit argument, so the Compose lambdas pass
     * this@SettingsFragment rather than capturing members.
     */
    companion object {
        /**
         * Opens the email settings screen through the result launcher, not startActivity, so that
         * onEmailSubscriptionsResult receives the count that screen returns.
         */
        private fun onEmailSettingsClick(fragment: SettingsFragment) {
            val intent = BaseFragmentHolderActivity.createIntent(
                fragment.requireContext(),
                "EmailSettingsFragment"
            )
            fragment.emailSettingsLauncher.launch(intent)
            fragment.trackSelection("Email settings")
        }

        /**
         * Only RESULT_OK updates the count; a cancelled or failed result leaves the current value
         * in place.
         */
        private fun onEmailSubscriptionsResult(
            fragment: SettingsFragment,
            result: ActivityResult
        ) {
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                // Bundle.getInt returns 0 when the key is absent, so a missing extra reads as zero
                // subscriptions. A missing intent or missing extras yields null, which is passed
                // on to the view model unchanged.
                val subscriptionCount =
                    intent?.extras?.getInt("emailSubscriptionsCount")
                fragment.settingsViewModel.updateEmailSubscriptionCount(subscriptionCount)
            }
        }

        /**
         * Works like onEmailSettingsClick, but uses the push launcher and its own destination
         * name.
         */
        private fun onPushNotificationsClick(fragment: SettingsFragment) {
            val intent = BaseFragmentHolderActivity.createIntent(
                fragment.requireContext(),
                "PushNotificationsFragment"
            )
            fragment.pushSettingsLauncher.launch(intent)
            fragment.trackSelection("Push notifications")
        }

        private fun onPushSubscriptionsResult(
            fragment: SettingsFragment,
            result: ActivityResult
        ) {
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                // Follows the same rules as the email result: absent key gives 0, absent intent or
                // extras gives null.
                val subscriptionCount =
                    intent?.extras?.getInt("pushNotificationSubscriptionsCount")
                fragment.settingsViewModel.updatePushSubscriptionCount(subscriptionCount)
            }
        }

        /**
         * Used by the error screen's retry; it reloads only the subscription counts through the
         * view model.
         */
        private fun onSettingsRetry(fragment: SettingsFragment) {
            fragment.settingsViewModel.loadSubscriptionCounts()
        }

        /**
         * Unlike the email and push rows, this screen is launched without a result, so nothing on
         * this screen updates when it closes.
         */
        private fun onChangePasswordClick(fragment: SettingsFragment) {
            BaseFragmentHolderActivity.launch(
                fragment.context,
                "ChangePasswordFragment"
            )
            fragment.trackSelection("Change password")
        }

        /**
         * Navigation is delegated to the injected launchSecureAccess callback, which must already
         * be assigned.
         */
        private fun onSecureAccessClick(fragment: SettingsFragment) {
            fragment.launchSecureAccess(fragment.requireContext())
            fragment.trackSelection("Secure access")
        }

        /**
         * Logs the extra NavToHealthIntegration event as well as the shared SettingsItemSelected
         * event.
         */
        private fun onDevicesAndAppsClick(fragment: SettingsFragment) {
            fragment.launchDevicesAndApps(fragment.requireContext())
            fragment.trackSelection("Devices & apps")
            Analytics.logEvent("NavToHealthIntegration")
        }

        private fun onUnitsClick(fragment: SettingsFragment) {
            BaseFragmentHolderActivity.launch(
                fragment.context,
                "UnitsFragment"
            )
            fragment.trackSelection("Units")
        }

        private fun onStartWeekOnClick(fragment: SettingsFragment) {
            BaseFragmentHolderActivity.launch(
                fragment.context,
                "StartWeekOnFragment"
            )
            fragment.trackSelection("Start week on")
        }

        private fun onColorThemesClick(fragment: SettingsFragment) {
            fragment.launchAppThemes(fragment.requireContext())
            fragment.trackSelection("Color themes")
        }

        /**
         * Opens the system locale settings instead of an in-app screen, and also reports a
         * Apptentive engagement event.
         */
        private fun onLanguageClick(fragment: SettingsFragment) {
            fragment.startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))
            fragment.trackSelection("Language")
            Apptentive.engage("SettingsLanguageTapped")
        }

        /**
         * Finishes the hosting activity right after starting the profile intent, so the user does
         * not return to this settings screen with Back.
         */
        private fun onProfileClick(fragment: SettingsFragment) {
            fragment.startActivity(fragment.profileIntent)
            fragment.requireActivity().finish()
            fragment.trackSelection("Profile")
        }

        /**
         * The view model decides what happens next; a DataExport action on the progress flow makes
         * renderDialogs show the export dialog.
         */
        private fun onExportDataClick(fragment: SettingsFragment) {
            fragment.settingsViewModel.onDataExportClicked()
            fragment.trackSelection("Export my data")
        }

        private fun onDeleteAccountClick(fragment: SettingsFragment) {
            fragment.launchDeleteAccount(fragment.requireContext())
            fragment.trackSelection("Delete my account")
        }

        /**
         * Shows no confirmation itself; the view model is expected to emit ResetAccount, which
         * renderDialogs turns into the confirmation dialog.
         */
        private fun onResetAccountClick(fragment: SettingsFragment) {
            fragment.settingsViewModel.onResetAccountClicked()
            fragment.trackSelection("Reset my account")
        }

        /**
         * Leads, through the view model's progress flow, to the DataDisclosureDialog branch in
         * renderDialogs.
         */
        private fun onDataUsageClick(fragment: SettingsFragment) {
            fragment.settingsViewModel.onHowIsDataUsedClicked()
            fragment.trackSelection("How is my data used?")
        }

        private fun onLicensesClick(fragment: SettingsFragment) {
            fragment.startActivity(
                Intent(fragment.requireContext(), LicensesActivity::class.java)
            )
            fragment.trackSelection("Licenses")
        }

        /**
         * Sets settings_mode to true in the extras before opening the personalization consent
         * activity.
         */
        private fun onPersonalizationConsentClick(fragment: SettingsFragment) {
            val intent = Intent(
                fragment.requireContext(),
                LabcorpOnDemandPersonalizationConsentActivity::class.java
            ).also { it.putExtras(bundleOf("settings_mode" to true)) }
            fragment.startActivity(intent)
            fragment.trackSelection("PartnerContentSettings")
        }

        /**
         * Runs when the log-out confirmation is accepted; it calls logout with the reason "manual"
         * and does not reset progress.
         */
        private fun onManualActionDialog() {
            BaseApplication.getInstance().logout("manual")
        }

        /**
         * Wired to the log-out dialog's onDismiss, so dismissing it clears progress just as Cancel
         * does.
         */
        private fun onDialogRetryClick(fragment: SettingsFragment) {
            fragment.settingsViewModel.resetProgress()
        }

        private fun onDialogCancel(fragment: SettingsFragment) {
            fragment.settingsViewModel.resetProgress()
        }

        /**
         * Wired to the export dialog's OK button; it passes the fixed code 1071 to the view model.
         */
        private fun onErrorDialogRetry(fragment: SettingsFragment) {
            fragment.settingsViewModel.onDataPrivacyOkButtonClicked(1071)
        }

        private fun onErrorDialogDismiss(fragment: SettingsFragment) {
            fragment.settingsViewModel.resetProgress()
        }

        /**
         * Wired to the data disclosure dialog's OK button; it passes the fixed code 1177.
         */
        private fun onErrorDialogOk(fragment: SettingsFragment) {
            fragment.settingsViewModel.onDataPrivacyOkButtonClicked(1177)
        }

        private fun onWarningDialogDismiss(fragment: SettingsFragment) {
            fragment.settingsViewModel.resetProgress()
        }

        private fun onInfoDialogDismiss(fragment: SettingsFragment) {
            fragment.settingsViewModel.resetProgress()
        }

        /**
         * Despite its name, this confirms the reset-account dialog by calling
         * onResetAccountOkButtonClicked.
         */
        private fun onEmailDialogDismiss(fragment: SettingsFragment) {
            fragment.settingsViewModel.onResetAccountOkButtonClicked()
        }

        private fun onPushDialogDismiss(fragment: SettingsFragment) {
            fragment.settingsViewModel.resetProgress()
        }
    }

    /**
     * Scoped to this fragment by viewModels(), so its state and progress flows outlive
     * configuration changes of the view.
     */
    private val settingsViewModel: SettingsViewModel by viewModels()

    /**
     * Supplied from outside the fragment; each takes a Context and starts the matching screen.
     */
    lateinit var launchSecureAccess: (Context) -> Unit
    lateinit var launchDevicesAndApps: (Context) -> Unit

    lateinit var launchAppThemes: (Context) -> Unit
    /**
     * Started as-is by onProfileClick; it must be set before the profile row is tapped.
     */
    lateinit var profileIntent: Intent
    lateinit var launchDeleteAccount: (Context) -> Unit

    /**
     * Both launchers are registered as field initializers because AndroidX requires registration
     * before the fragment reaches the created state.
     */
    private val emailSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onEmailSubscriptionsResult(this, it)
    }
    private val pushSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onPushSubscriptionsResult(this, it)
    }

    /**
     * Every row selection is logged under a single event name, with the row's fixed label as the
     * selection property.
     */
    private fun trackSelection(analyticValue: String) {
        Analytics.logEventWithProperty("SettingsItemSelected", "selection", analyticValue)
    }

    /**
     * Turns a count into the row's secondary label. For example, 0 gives the none string,
     * Int.MAX_VALUE puts the all string into the amount template, and 3 puts "3" into that
     * template.
     */
    private fun formatSubscriptionCount(subscriptionCount: Int): String {
        // Zero returns early, so it never reaches the amount template.
        if (subscriptionCount == 0) {
            return getString(R.string.subscriptions_none)
        }
        val displayed = when (subscriptionCount) {
            Int.MAX_VALUE -> getString(R.string.subscriptions_all)
            else -> subscriptionCount.toString()
        }

        // Phrase fills the amount placeholder in the subscriptions_amount resource with either the
        // word or the digits.
        return Phrase.from(context, R.string.subscriptions_amount)
            .put("amount", displayed).format().toString()
    }

    /**
     * Shows the email row and the push row, each with its formatted count. The push row is the
     * last in the group, so it hides its divider.
     */
    @Composable
    private fun renderNotifications(
        emailSubscriptionCount: Int,
        pushSubscriptionCount: Int
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            heading(text = stringResource(R.string.notifications))
            // Calls getString on the fragment instead of reading a Compose resource, so this text
            // is rebuilt on each recomposition.
            val emailValue = formatSubscriptionCount(emailSubscriptionCount)
            SettingsItem(
                label = stringResource(R.string.email_settings),
                onClick = { onEmailSettingsClick(this@SettingsFragment) },
                secondaryLabel = emailValue
            )
            val pushValue = formatSubscriptionCount(pushSubscriptionCount)
            SettingsItem(
                label = stringResource(R.string.push_notifications),
                showDivider = false,
                onClick = { onPushNotificationsClick(this@SettingsFragment) },
                secondaryLabel = pushValue
            )
        }
    }

    /**
     * Chooses which screen to show from the view model's state flow. Dialogs are drawn separately
     * by renderDialogs.
     */
    @Composable
    private fun renderSettingsScreen() {
        // collectAsState recomposes this function each time the view model emits a new UiState.
        val responseState by settingsViewModel.state.collectAsState()
        when (val response = responseState) {
            is UiState.Error -> ErrorScreen(
                ErrorUtils.createErrorContent(LocalContext.current),
                retry = { onSettingsRetry(this@SettingsFragment) }
            )

            // Empty and Loading both show the spinner, so the two states look the same to the
            // user.
            UiState.Empty, UiState.Loading -> {
                ProgressIndicator()
            }

            is UiState.Success<*> -> {
                // The success payload is cast to SettingsContent; any other type would throw
                // ClassCastException. Only the Loaded case is handled.
                when (val data = response.data as SettingsContent) {
                    is SettingsContent.Loaded -> {
                        renderContent(data.state)
                    }
                }
            }
        }
    }

    /**
     * displaySecureAccess chooses only the enabled or disabled label, and showDevicesAndApps
     * decides whether the last row appears at all.
     */
    @Composable
    private fun renderAccountSecurity(
        displaySecureAccess: Boolean,
        showDevicesAndApps: Boolean
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            heading(text = stringResource(R.string.account_security))
            SettingsItem(
                label = stringResource(R.string.change_password),
                onClick = { onChangePasswordClick(this@SettingsFragment) }
            )
            // The label reflects the flag at compose time; it changes only when the state flow
            // emits a new value.
            val valueRes = if (displaySecureAccess) R.string.secure_access_enabled else R.string.secure_access_disabled
            SettingsItem(
                label = stringResource(R.string.secure_access),
                onClick = { onSecureAccessClick(this@SettingsFragment) },
                secondaryLabel = stringResource(valueRes)
            )
            // When this row is hidden, the secure access row becomes the last one shown but still
            // draws its divider.
            if (showDevicesAndApps) {
                SettingsItem(
                    label = stringResource(R.string.devices_and_apps),
                    showDivider = false,
                    onClick = { onDevicesAndAppsClick(this@SettingsFragment) }
                )
            }
        }
    }

    /**
     * The start-week row shows the current StartWeekOn as text from getContentDescription. The
     * language row always comes last, without a divider.
     */
    @Composable
    private fun renderAppPreferences(
        startWeekOn: StartWeekOn,
        showColorThemes: Boolean
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            heading(text = stringResource(R.string.app_preferences))
            SettingsItem(
                label = stringResource(R.string.units),
                onClick = { onUnitsClick(this@SettingsFragment) }
            )
            SettingsItem(
                label = stringResource(R.string.start_week_on),
                onClick = { onStartWeekOnClick(this@SettingsFragment) },
                secondaryLabel = startWeekOn.getContentDescription(requireContext())
            )
            // Gated by the flag the caller passes in, which renderContent takes from
            // showPregnancyOptions.
            if (showColorThemes) {
                SettingsItem(
                    label = stringResource(R.string.color_themes),
                    onClick = { onColorThemesClick(this@SettingsFragment) }
                )
            }
            SettingsItem(
                label = stringResource(R.string.language),
                showDivider = false,
                onClick = { onLanguageClick(this@SettingsFragment) }
            )
        }
    }

    /**
     * The profile row shows the avatar loaded from url, with a placeholder drawable. The privacy
     * policy link and the optional privacy settings button log under the shared
     * SettingsItemSelected event name.
     */
    @Composable
    private fun renderBottomLinks(
        url: String,
        showDataPrivacy: Boolean
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SettingsColoredItem(
                label = stringResource(R.string.profile),
                leadingContent = {
                    AvatarImage(
                        url = url,
                        placeholder = R.drawable.avatar_placeholder,
                        size = ThemeDimens.avatarSize,
                        contentDescription = "cacheAvatar"
                    )
                },
                onClick = { onProfileClick(this@SettingsFragment) }
            )
            SettingsPrivacyPolicy("SettingsItemSelected")
            if (showDataPrivacy) {
                PrivacySettingsButton("SettingsItemSelected")
            }
        }
    }

    /**
     * Lays out the five sections in a fixed order inside one scrolling column. Each section
     * receives only the fields of SettingsState it uses.
     */
    @Composable
    private fun renderContent(state: SettingsState) {
        // verticalScroll lets the whole list scroll as one, and navigationBarsPadding keeps the
        // last rows clear of the system navigation bar.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            renderAccountSecurity(
                displaySecureAccess = state.isSyncEnabled,
                showDevicesAndApps = state.showHealthConnect
            )
            renderNotifications(
                state.emailSubscriptionCount,
                state.pushSubscriptionCount
            )
            // The color themes row is gated by showPregnancyOptions, not by a separate theme flag.
            renderAppPreferences(state.startWeekOn, state.showPregnancyOptions)
            // showUsState controls the personalization consent row, and showResetAccount controls
            // the reset row.
            renderDataUseAndPrivacy(state.showUsState, state.showResetAccount)
            renderBottomLinks(
                url = state.avatarUrl,
                showDataPrivacy = state.showDataPrivacy
            )
        }
    }

    /**
     * Export, delete, data-use and licenses always appear. Reset and personalization consent
     * appear only when their flags are true.
     */
    @Composable
    private fun renderDataUseAndPrivacy(
        showOnDemandSettings: Boolean,
        showResetAccountItem: Boolean
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            heading(text = stringResource(R.string.data_use_and_privacy))
            SettingsItem(
                label = stringResource(R.string.export_my_data),
                onClick = { onExportDataClick(this@SettingsFragment) }
            )
            SettingsItem(
                label = stringResource(R.string.delete_my_account),
                onClick = { onDeleteAccountClick(this@SettingsFragment) }
            )
            if (showResetAccountItem) {
                SettingsItem(
                    label = stringResource(R.string.reset_my_account),
                    onClick = { onResetAccountClick(this@SettingsFragment) }
                )
            }
            SettingsItem(
                label = stringResource(R.string.how_is_my_data_used),
                onClick = { onDataUsageClick(this@SettingsFragment) }
            )
            SettingsItem(
                label = stringResource(R.string.licenses),
                showDivider = false,
                onClick = { onLicensesClick(this@SettingsFragment) }
            )
            // This row comes after licenses, which has already hidden its divider, so when shown
            // it is the last row in the group.
            if (showOnDemandSettings) {
                SettingsItem(
                    label = stringResource(R.string.personalization_consent_settings),
                    onClick = { onPersonalizationConsentClick(this@SettingsFragment) }
                )
            }
        }
    }

    @Composable
    private fun renderDialogs() {
        // A dialog is shown only while progress is a ShowContentEvent; every other progress
        // state renders nothing here.
        val progress by settingsViewModel.progress.collectAsState()
        (progress as? ViewEvent.ShowContentEvent<*>)?.let { content ->
            when (val action = content.type as SettingsAction) {
                is SettingsAction.ResetAccount -> {
                    // The message uses the pregnancy-specific text when action.isPregnancyMode is
                    // true. OK confirms the reset, while dismissing only clears progress.
                    BrandedAlertDialog(
                        title = "",
                        message = AnnotatedString(if (action.isPregnancyMode) {
                            stringResource(
                                R.string.reset_account_confirmation_pregnancy
                            )
                        } else {
                            stringResource(
                                R.string.reset_account_confirmation
                            )
                        }),
                        buttonText = stringResource(R.string.reset),
                        cancelButtonText = stringResource(R.string.cancel),
                        onOkClick = { onEmailDialogDismiss(this@SettingsFragment) },
                        onDismiss = { onPushDialogDismiss(this@SettingsFragment) }
                    )
                }

                is SettingsAction.DataExport -> {
                    // OK sends code 1071 to the view model; dismissing clears progress.
                    ExportDataDialog(
                        email = action.email,
                        onOkClick = { onErrorDialogRetry(this@SettingsFragment) },
                        onDismiss = { onErrorDialogDismiss(this@SettingsFragment) }
                    )
                }

                is SettingsAction.DataPrivacyError -> {
                    // The failure dialog has a single callback, which clears progress.
                    DataPrivacyFailureDialog { onInfoDialogDismiss(this@SettingsFragment) }
                }

                is SettingsAction.HowIsDataUsed -> {
                    // OK sends code 1177; dismissing clears progress.
                    DataDisclosureDialog(
                        email = action.email,
                        onOkClick = { onErrorDialogOk(this@SettingsFragment) },
                        onDismiss = { onWarningDialogDismiss(this@SettingsFragment) }
                    )
                }

                is SettingsAction.LogOut -> {
                    // Only OK logs out; Cancel and dismiss both go through resetProgress, which
                    // removes the dialog.
                    BrandedAlertDialog(
                        title = "",
                        message = AnnotatedString(stringResource(R.string.log_out_confirmation)),
                        cancelButtonText = stringResource(R.string.cancel),
                        onOkClick = { onManualActionDialog() },
                        onCancelButtonClick = { onDialogCancel(this@SettingsFragment) },
                        onDismiss = { onDialogRetryClick(this@SettingsFragment) }
                    )
                }

                is SettingsAction.ResetAccountSuccess -> {
                    // The text is chosen here because stringResource can only be called during
                    // composition, not inside the effect's coroutine.
                    val message = if (action.isSuccess) {
                        stringResource(R.string.reset_account_success)
                    } else {
                        stringResource(R.string.reset_account_error)
                    }
                    // Keyed on action, so the effect runs once for each distinct result instead of
                    // on every recomposition.
                    LaunchedEffect(action) {
                        if (action.isSuccess) {
                            BaseSettingsWorker.scheduleWork(requireContext())
                        }
                        // Uses the fragment's root view as the snackbar anchor, together with the
                        // fixed duration argument 0.
                        SnackbarHelper.make(view, message, 0).show()
                        // Resetting progress last means the effect leaves composition only after
                        // the work is scheduled and the snackbar is shown.
                        settingsViewModel.resetProgress()
                    }
                }
            }
        }
    }

    /**
     * Returns a fixed screen name for this fragment.
     */
    override fun getScreenName(): String = "SettingsFragment"

    /**
     * Draws the screen first and the dialogs after it in the same composition, so any dialog
     * appears above the content.
     */
    @Composable
    override fun ComposableContent() {
        renderSettingsScreen()
        renderDialogs()
    }

    /**
     * Refreshes user info each time the fragment resumes, including after returning from screens
     * opened here, so values such as the avatar and flags can update.
     */
    override fun onResume() {
        super.onResume()
        settingsViewModel.refreshUserInfo()
    }

    /**
     * Sets the activity title and adds the log-out menu each time a view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(R.string.settings)
        // Tying the provider to viewLifecycleOwner with STARTED adds the menu only while the view
        // is started and removes it when the view is destroyed, so providers do not pile up.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_activity_settings, menu)

                val actionViewItem = menu.findItem(R.id.action_log_out)
                // The click listener is attached to the item's action view, so taps go to
                // onLogOutClicked rather than to onMenuItemSelected. If the item has no action
                // view, nothing is attached.
                actionViewItem.actionView?.setOnClickListener {
                    settingsViewModel.onLogOutClicked()
                }
            }

            // Returning false marks every menu item selection as not handled here.
            override fun onMenuItemSelected(menuItem: MenuItem) = false
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }
}
