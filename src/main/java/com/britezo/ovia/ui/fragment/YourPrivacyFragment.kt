/*
 * Builds a privacy consent screen whose mode is picked by the "settings_mode" argument. In
 * onboarding mode, three required switches (terms, data, medical guidelines) must all be on before
 * the action button runs continueAction. Otherwise an error header lists each switch that is off,
 * and that row gets detail text. In settings mode the switches are shown checked and disabled, the
 * action button is hidden, and links and buttons are wired for privacy preferences, email and push
 * settings, account deletion, data export and data use. The export and data-use dialogs send a
 * timestamp property update through restService in lifecycleScope and show a failure dialog when
 * it does not succeed.
 */
package com.britezo.ovia.ui.fragment

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.accessibility.ErrorListBinder
import app.accessibility.ViewAccessibilityUtils
import app.binding.ScrollDetailBinding
import app.config.RemoteConfig
import app.resources.ColorIds
import app.resources.StringRes2
import app.spans.SpannableTextUtils
import com.britezo.ovia.application.AppPreferences
import dataprivacy.createDataUsageDialogConfig
import dataprivacy.createExportDataDialogConfig
import dataprivacy.createFailureDialogConfig
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import ui.dialog.MessageDialogFragment
import ui.widgets.SwitchRowHolder
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.LinkifiedText
import com.britezo.ovia.utils.UriUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import com.squareup.phrase.Phrase

/**
 * Open so a subclass can add to the settings-mode screen through onSettingsViewReady.
 */
open class YourPrivacyFragment : BaseYourPrivacyFragment() {

    override fun getScreenName(): String {
        return "YourPrivacyFragment"
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter's !! throws if it
     * is read outside that window.
     */
    private var _binding: ScrollDetailBinding? = null

    protected val binding: ScrollDetailBinding
        get() = _binding!!

    /**
     * The three row holders are created in onViewCreated and must not be touched before it runs.
     */
    private lateinit var termsToggleDelegate: SwitchRowHolder

    /**
     * In settings mode onViewCreated reads restService and oviaConfig, so they must be assigned
     * before then; onboarding mode reads neither.
     */
    lateinit var restService: OviaRestService

    private lateinit var dataToggleDelegate: SwitchRowHolder

    private lateinit var medGuidelinesToggleDelegate: SwitchRowHolder

    /**
     * Re-read from the arguments each time the view is created.
     */
    private var settingsMode: Boolean = false

    /**
     * Runs only when all three switches are on in onboarding mode; if it is null, a valid click
     * does nothing.
     */
    private var continueAction: (() -> Unit)? = null

    lateinit var oviaConfig: AppPreferences

    lateinit var remoteConfig: RemoteConfig

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = ScrollDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = arguments
        // Comparing with true turns missing arguments or a missing key into false, which selects
        // onboarding mode.
        settingsMode = arguments?.getBoolean("settings_mode") == true
        val activity = activity

        activity?.setTitle(resources.getString(StringRes2.privacyScreenTitle))

        dataToggleDelegate = SwitchRowHolder(
            binding.sectionOne.root,
            getString(StringRes2.dataToggleLabel)
        )
        val context = requireContext()

        medGuidelinesToggleDelegate = SwitchRowHolder(
            binding.footerSection.root,
            getString(StringRes2.medGuidelinesToggleLabel)
        )

        // The label passed here is replaced at once by the spannable title set on the next
        // statement.
        termsToggleDelegate = SwitchRowHolder(
            binding.sectionTwo.root,
            ""
        )
        // SPANNABLE buffer type lets LinkifiedText add link spans onto this text, including the
        // required mark, instead of rebuilding it.
        termsToggleDelegate.titleView.setText(
            SpannableTextUtils.hintWithRequiredMark(
                context, getString(StringRes2.termsToggleLabel),
                ColorIds.requiredMark
            ),
            TextView.BufferType.SPANNABLE
        )

        val factory = LinkifiedText.Factory
        // Adds two links, keyed "privacy" and "terms", to the text already in the terms title
        // view.
        factory.fromText(termsToggleDelegate.titleView, termsToggleDelegate.titleView.text)
            .addLink("privacy", StringRes2.privacyPolicyLink, getString(StringRes2.privacyPolicy))
            .addLink("terms", StringRes2.termsOfUseLink, getString(StringRes2.termsOfUse))
            .applyLinks()
        ViewAccessibilityUtils.markAsRequired(termsToggleDelegate.titleView)

        listOf(dataToggleDelegate.titleView, medGuidelinesToggleDelegate.titleView).forEach {
            // Takes back the label given to SwitchRowHolder as a plain string, which drops any
            // spans, and sets it again with the required mark appended.
            it.setText(
                SpannableTextUtils.hintWithRequiredMark(
                    context,
                    it.text.toString(), ColorIds.requiredMark
                )
            )
            ViewAccessibilityUtils.markAsRequired(it)
        }

        // Unlike the links on the terms row, this link gets an explicit text color from
        // ColorIds.privacyLink.
        val privacyLinkData = LinkifiedText.LinkData(
            StringRes2.privacyPolicyLink, getString(StringRes2.privacyPolicy),
            textColor = ContextCompat.getColor(
                context,
                ColorIds.privacyLink
            )
        )
        factory.fromResource(binding.titleText, StringRes2.checkOutPrivacy)
            .addLinkData("privacy", privacyLinkData)
            .applyLinks()
        // The settings branch never sets a click listener on materialAction, so the onboarding
        // check cannot run here even though the button is only hidden.
        if (settingsMode) {
            binding.footerRow.visibility = View.VISIBLE
            termsToggleDelegate.switchView.isChecked = true
            termsToggleDelegate.setRowEnabled(false)
            dataToggleDelegate.switchView.isChecked = true
            dataToggleDelegate.setRowEnabled(false)
            medGuidelinesToggleDelegate.switchView.isChecked = true
            medGuidelinesToggleDelegate.setRowEnabled(false)
            binding.materialAction.visibility = View.GONE

            // onSettingsViewReady runs after the switches and preference links are set but before
            // the delete, export and data-use buttons have listeners.
            onPrivacyLinksInit(context)
            onSettingsViewReady(view)
            initDeleteAccountButton(context)
            initExportDataButton(context)
            initDataUseButton(context)

            factory.fromResource(binding.subtitleText, StringRes2.bottomPrivacyAndTerms)
                .addLink("privacy", StringRes2.privacyPolicyLink, getString(StringRes2.privacyPolicy))
                .addLink("terms", StringRes2.termsOfUseLink, getString(StringRes2.termsOfUse))
                .applyLinks()
        } else {
            binding.materialAction.setOnClickListener {
                // All three switches must be on; any one off takes the error path.
                if (termsToggleDelegate.switchView.isChecked
                    && dataToggleDelegate.switchView.isChecked
                    && medGuidelinesToggleDelegate.switchView.isChecked
                ) {
                    continueAction?.invoke()
                } else {
                    binding.headerSection.title.text = getString(StringRes2.errorsTitle)
                    binding.headerSection.root.visibility = View.VISIBLE
                    // Errors are added in the order terms, data, guidelines; e.g. with only terms
                    // on, the list holds the data error and then the guidelines error, and only
                    // those two rows get detail text.
                    val errors: MutableList<String> = ArrayList()
                    if (!termsToggleDelegate.switchView.isChecked) {
                        errors.add(resources.getString(StringRes2.termsRequiredError))
                        termsToggleDelegate.setDetailText(getString(StringRes2.termsRequiredError))
                    }
                    if (!dataToggleDelegate.switchView.isChecked) {
                        errors.add(resources.getString(StringRes2.dataRequiredError))
                        dataToggleDelegate.setDetailText(getString(StringRes2.dataRequiredError))
                    }
                    if (!medGuidelinesToggleDelegate.switchView.isChecked) {
                        errors.add(resources.getString(StringRes2.medGuidelinesRequiredError))
                        medGuidelinesToggleDelegate.setDetailText(getString(StringRes2.medGuidelinesRequiredError))
                    }
                    ErrorListBinder.showErrors(
                        binding.headerSection,
                        errors,
                        binding.root
                    )
                }
            }
        }
    }

    open fun onSettingsViewReady(view: View) {
        // Override in subclass
    }

    private fun onPrivacyLinksInit(context: Context) {
        // Phrase fills the user_code, mode and user_type keys of the URL pattern; it throws if a
        // key is put that the pattern lacks, or if a pattern key is left unset.
        val url = Phrase.from(getString(StringRes2.privacyPreferencesUrl))
            .put("user_code", oviaConfig.getUserCode())
            .put("mode", oviaConfig.getAppMode().mode.toString())
            .put("user_type", restService.networkInfoProvider.userType)
            .format()
            .toString()

        // OR-ing keeps the existing paint flags and only adds underlining.
        binding.captionText.paintFlags = binding.captionText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // The URL is built once at setup, so later changes to the user code, mode or user type
        // show only after the view is recreated.
        binding.captionText.setOnClickListener { UriUtils.openUrl(context, url) }

        binding.labelText.paintFlags = binding.labelText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.labelText.setOnClickListener {
            BaseFragmentHolderActivity.launch(context, "EmailSettingsFragment")
        }

        binding.summaryText.paintFlags =
            binding.summaryText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.summaryText.setOnClickListener {
            BaseFragmentHolderActivity.launch(context, "PushNotificationsFragment")
        }
    }

    private fun initDataUseButton(context: Context) {
        // Runs when the user confirms the data-use dialog; the request runs in the fragment's
        // lifecycleScope.
        val dataUseListener: MessageDialogFragment.ActionListener = object : MessageDialogFragment.ActionListener {
            override fun onAction() {
                lifecycleScope.launch {
                    try {
                        // Builds a single basic timestamp property update with the key and values
                        // shown and sends it through restService.
                        val basicPropertiesUpdates =
                            UpdatableBuilder.Builder()
                                .addBasicTimestampProperty(
                                    "1177",
                                    1,
                                    false
                                )
                                .build(true)

                        val result = restService.updateDataCoroutine(basicPropertiesUpdates)

                        // An unsuccessful result and a thrown exception both end in the same
                        // failure dialog.
                        if (!result.isSuccess()) {
                            createFailureDialogConfig()
                                .build()
                                .show(childFragmentManager, "DataDisclosureDialog")
                        }
                    } catch (err: CancellationException) {
                        // Rethrown so that cancelling the coroutine does not show a failure dialog
                        // or get reported; the generic catch below would otherwise catch it, since
                        // CancellationException is an Exception.
                        throw err
                    } catch (err: Exception) {
                        createFailureDialogConfig()
                            .build()
                            .show(childFragmentManager, "DataDisclosureDialog")

                        // Only thrown exceptions are reported; an unsuccessful result only shows
                        // the dialog.
                        CrashReporter.report(err)
                    }
                }
            }
        }
        // Built once at setup with the email known at that moment, and the same dialog instance is
        // shown on every click.
        val dataUsageDialog = createDataUsageDialogConfig(
                dataUseListener,
                oviaConfig.userEmail,
                context
            )
            .build()
        binding.primaryButton.setOnClickListener {
            // Shown under the same tag the failure dialog uses.
            dataUsageDialog.show(
                childFragmentManager,
                "DataDisclosureDialog"
            )
        }
    }

    private fun initDeleteAccountButton(context: Context) {
        binding.secondaryButton.setOnClickListener {
            // The target screen is named by a string that BaseFragmentHolderActivity resolves.
            BaseFragmentHolderActivity.launch(context, "DeleteAccountFragment")
        }
    }

    private fun initExportDataButton(context: Context) {
        val exportListener: MessageDialogFragment.ActionListener = object : MessageDialogFragment.ActionListener {
            override fun onAction() {
                lifecycleScope.launch {
                    // Same request flow as the data-use listener, with its own property key and
                    // the ExportDataDialog tag.
                    try {
                        val basicPropertiesUpdates =
                            UpdatableBuilder.Builder()
                                .addBasicTimestampProperty(
                                    "1071",
                                    1,
                                    false
                                )
                                .build(true)

                        val result = restService.updateDataCoroutine(basicPropertiesUpdates)
                        if (!result.isSuccess()) {
                            createFailureDialogConfig().build()
                                .show(childFragmentManager, "ExportDataDialog")
                        }
                    } catch (err: CancellationException) {
                        throw err
                    } catch (err: Exception) {
                        createFailureDialogConfig().build()
                            .show(childFragmentManager, "ExportDataDialog")

                        CrashReporter.report(err)
                    }
                }
            }
        }
        binding.actionButton.setOnClickListener {
            // Unlike the data-use dialog, this config is rebuilt on every click, so it reads the
            // current userEmail each time.
            createExportDataDialogConfig(
                    exportListener,
                    oviaConfig.userEmail,
                    context
                )
                .build()
                .show(childFragmentManager, "ExportDataDialog")
        }
    }

    companion object
}
