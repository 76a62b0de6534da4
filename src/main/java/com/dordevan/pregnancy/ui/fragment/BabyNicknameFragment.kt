/*
 * Edits the baby nickname and optional partner name and email, checks them, asks the user to
 * confirm, then sends one update request and opens the due date screen. Both the save menu item
 * and the save button call validateAndSave, which leads to showConfirmationDialog, then
 * ConfirmDialogListener.onConfirm, then launchNetworkCall running saveData. The partner values
 * read from config in onViewCreated are kept as a snapshot. That snapshot picks the dialog text
 * and decides which partner fields saveData sends. The binding only exists between onCreateView
 * and onDestroyView.
 */
package com.dordevan.pregnancy.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.dialogs.DialogActionListener
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.KeyboardUtils
import com.britezo.ovia.utils.SimpleTextWatcher
import com.britezo.ovia.utils.error.ErrorUtils
import app.analytics.Analytics
import errors.show
import formatting.TextFormatter
import views.ViewUtils
import validation.NonBlankValidator
import app.validation.NoAngleBracketsValidator
import resources.AttrResources
import resources.IdResources
import resources.MenuResources
import resources.StringRes
import configuration.AppConfiguration
import databinding.BabyNicknameBinding
import network.LossRestService
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber

class BabyNicknameFragment : PregnancyBaseFragment(), NetworkingDelegate {

    @Inject
    lateinit var restService: LossRestService
    @Inject
    lateinit var config: AppConfiguration

    private var _binding: BabyNicknameBinding? = null
    /**
     * The !! throws if this is read before onCreateView or after onDestroyView, so every listener
     * that reads it must only fire while the view is alive.
     */
    private val binding get() = _binding!!

    /**
     * Set once in onViewCreated and never updated afterwards; showConfirmationDialog and saveData
     * compare the current text against these values.
     */
    private var initialPartnerName: String? = null
    private var initialPartnerEmail: String? = null

    /**
     * A SupervisorJob means one failed child coroutine does not cancel the others; the Main
     * dispatcher lets saveData read and update views directly.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    override val screenName: String?
        get() = "BabyNicknameFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items other owners added, so only the save menu is shown.
        menu.clear()
        inflater.inflate(MenuResources.menu_save, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BabyNicknameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once cancelled the job cannot restart, so any save still running stops and nothing new
        // can launch in this context.
        job.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to avoid holding a
        // destroyed view hierarchy.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The menu item runs the same path as the save button; the method still returns whatever
        // super returns.
        if (item.itemId == IdResources.action_save) {
            validateAndSave()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(getString(StringRes.baby_nickname_title))

        // Rebuilds the hint from its existing text, adding the required indicator in the themed
        // colour.
        binding.nicknameWrapper.hint = TextFormatter.formatHint(
            requireContext(),
            binding.nicknameWrapper.getHint().toString(),
            AttrResources.required_indicator_color
        )

        // Any edit to the nickname hides its error until the next validateAndSave.
        binding.nickname.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                binding.nicknameWrapper.isErrorEnabled = false
                binding.nicknameWrapper.error = null
            }
        })

        // The wrapper's isValid result is read in validateAndSave, together with a separate email
        // pattern check.
        binding.partnerEmailWrapper.setValidator(
            NonBlankValidator(getString(StringRes.invalid_email_error))
        )

        initialPartnerName = config.getPartnerName()
        initialPartnerEmail = config.getPartnerEmail()

        binding.partnerName.setText(initialPartnerName)
        binding.partnerName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // The clear button is enabled while at least one partner field has non-blank text,
                // recomputed after every edit and once more below.
                binding.clear.isEnabled = hasAnyNickname()
            }
        })

        binding.partnerEmail.setText(initialPartnerEmail)
        binding.partnerEmail.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                binding.clear.isEnabled = hasAnyNickname()
            }
        })

        binding.clear.isEnabled = hasAnyNickname()
        // Setting both fields to null fires the two watchers, so the clear button disables itself.
        binding.clear.setOnClickListener { clearFields() }

        binding.save.setOnClickListener { validateAndSave() }
    }

    override fun setLoading(loading: Boolean) {
        ViewUtils.setVisible(binding.progressView.root, !loading)
        binding.nickname.isEnabled = loading
    }

    override fun handleError(e: Exception) {
        ErrorUtils.showErrorDialog(context, childFragmentManager)
        Timber.d(e)
        CrashReporter.log(e)
    }

    private fun clearErrors() {
        binding.nickname.error = null
        binding.partnerEmail.error = null
        binding.nicknameWrapper.isErrorEnabled = false
        binding.partnerEmailWrapper.isErrorEnabled = false
    }

    /**
     * Looks at the partner fields only; the nickname field plays no part.
     */
    private fun hasAnyNickname(): Boolean =
        !binding.partnerName.text.isNullOrBlank() ||
            !binding.partnerEmail.text.isNullOrBlank()

    private fun clearFields() {
        binding.partnerName.setText(null)
        binding.partnerEmail.setText(null)
    }

    private fun showConfirmationDialog(onConfirm: () -> Unit) {
        val analyticsName: String
        val title: Int
        val message: Int

        val enteredPartnerName = binding.partnerName.text?.toString()
        val enteredPartnerEmail = binding.partnerEmail.text?.toString()

        val initialPartnerName = this.initialPartnerName
        val initialPartnerEmail = this.initialPartnerEmail

        // This branch handles the case where nothing was stored before this screen opened.
        if (initialPartnerName.isNullOrBlank() && initialPartnerEmail.isNullOrBlank()) {
            if (enteredPartnerEmail.isNullOrBlank()) {
                // they haven't entered a partner email, dont show the dialog
                return onConfirm()
            } else {
                title = StringRes.partner_added_title
                message = StringRes.partner_added_message
                analyticsName = "AAAPPIAdded"
            }
        } else {
            // The comparison is exact, so a change in case or spacing alone counts as a change.
            if (enteredPartnerName.equals(initialPartnerName) &&
                enteredPartnerEmail.equals(initialPartnerEmail)
            ) {
                analyticsName = "AAPPIConfirmed"
                title = StringRes.partner_confirmed_title
                message = StringRes.partner_confirmed_message
            } else {
                if (enteredPartnerName.isNullOrBlank() && enteredPartnerEmail.isNullOrBlank()) {
                    analyticsName = "AAPPIRemoved"
                    title = StringRes.partner_removed_title
                    message = StringRes.partner_removed_message
                } else {
                    analyticsName = "AAPPIChanged"
                    title = StringRes.partner_changed_title
                    message = StringRes.partner_changed_message
                }
            }
        }

        // Nothing is saved unless the positive button is pressed, because onConfirm is only called
        // from ConfirmDialogListener.onConfirm.
        val dialog: OviaAlertDialog =
            OviaAlertDialog.Builder()
                .setTitle(getString(title))
                .setMessage(getString(message))
                .setPositiveButton(getString(StringRes.confirm))
                .setNegativeButton(getString(StringRes.cancel))
                .setListener(
                    ConfirmDialogListener(onConfirm, analyticsName)
                )
                .build()
        dialog.show(childFragmentManager)
    }

    /**
     * Runs on the main dispatcher, so it reads the view text directly. It is only reached after
     * the user has confirmed, or straight away on the no-email first-time path.
     */
    private suspend fun saveData() {
        val partnerName = binding.partnerName.text?.toString()
        val partnerEmail = binding.partnerEmail.text?.toString()

        val builder = UpdatableBuilder.Builder()
        builder.addBasicTimestampProperty(
            "88",
            binding.nickname.text.toString()
        )

        // Only partner fields that differ from the values loaded at start are sent, and written to
        // config once the update succeeds. The nickname is always sent.
        if (partnerEmail != initialPartnerEmail) {
            builder.addBasicTimestampProperty("41", partnerEmail)
        }
        if (partnerName != initialPartnerName) {
            builder.addBasicTimestampProperty("87", partnerName)
        }
        val updatable = builder.build()
        // If the result is not a success, config keeps its old partner values and the screen stays
        // open.
        val result = restService.updateDataCoroutine(updatable)
        if (result.isSuccess) {
            // Config is written only after a successful result, so a failed update never changes
            // the stored partner values.
            if (partnerEmail != initialPartnerEmail) config.setPartnerEmail(partnerEmail)
            if (partnerName != initialPartnerName) config.setPartnerName(partnerName)
            navigateToDueDate()
        }
    }

    private fun navigateToDueDate() {
        // Finishing this activity after starting the due date screen means Back does not return
        // here.
        activity?.startActivity(
            BaseFragmentHolderActivity.createIntent(
                activity,
                "DueDateFragment", true
            )
        )
        activity?.finish()
    }

    /**
     * Errors from any earlier attempt are cleared first, so the fields and the summary show only
     * the current problems. The errors list collects the message for each check that fails.
     */
    private fun validateAndSave() {
        val errors: MutableList<String> = ArrayList<String>()
        clearErrors()
        KeyboardUtils.hideKeyboard(activity)
        var isValid = true
        // A nickname that the validator rejects marks the field and adds the same message to the
        // summary list.
        if (!NoAngleBracketsValidator("").validate(binding.nickname.text.toString())) {
            binding.nicknameWrapper.isErrorEnabled = true
            binding.nicknameWrapper.error = getString(StringRes.nickname_error)
            errors.add(getString(StringRes.nickname_error))
            isValid = false
        }

        // only validate if data exists
        if (binding.partnerEmail.text.toString().isNotEmpty() &&
            (!binding.partnerEmailWrapper
                .isValid ||
                !Patterns.EMAIL_ADDRESS.matcher(binding.partnerEmail.text.toString()).matches())
        ) {
            // Reached when the email is non-empty and either the wrapper validator or the address
            // pattern fails; for example, "sam@" does not match Patterns.EMAIL_ADDRESS.
            binding.partnerEmailWrapper.isErrorEnabled = true
            binding.partnerEmailWrapper.error = getString(StringRes.invalid_email_error)
            errors.add(getString(StringRes.invalid_email_error))
            isValid = false
        }

        if (isValid) {
            // The save is wrapped so it runs only when onConfirm is called.
            showConfirmationDialog { launchNetworkCall { saveData() } }
        } else {
            binding.nicknameWrapper.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_VIEW_FOCUSED
            ) // Fix a11y focus

            // The summary gets the collected messages and takes focus, so an accessibility service
            // lands on it after a failed save.
            binding.errorsView.errorsTitle.text = getString(StringRes.error_summary_title)
            binding.errorsView.errorsDescription.text =
                getString(StringRes.error_summary_message)
            binding.errorsView.errorSummaryLayout.visibility = View.VISIBLE
            binding.errorsView.show(errors)
            binding.errorsView.errorSummaryLayout.requestFocus()
        }
    }

    /**
     * Logs the chosen analytics event and then runs the save action. Cancelling does nothing, so
     * the fields and stored values stay as they were.
     */
    private class ConfirmDialogListener(
        private val onConfirmAction: () -> Unit,
        private val analyticsName: String
    ) : DialogActionListener {

        override fun onCancel() {}

        override fun onConfirm() {
            Analytics.logEvent(analyticsName)
            onConfirmAction()
        }
    }
}
