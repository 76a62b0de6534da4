/*
 * Edits a baby nickname and optional partner name and email, checks them, asks for confirmation in
 * a dialog, sends the values as one update, then opens the due-date screen. onViewCreated copies
 * the stored values from AppPreferences into savedNickname and savedPartnerName and fills the
 * partner fields from them. Both the menu item and the save button call
 * saveNicknameAndPartnerDetails, which validates the fields and then runs showConfirmDialog,
 * runNetworkRequest and saveData in that order. The two saved fields are the baseline for choosing
 * the dialog text, for deciding which properties to send, and for deciding which preferences to
 * write after a successful save.
 */
package com.dordevan.babynickname

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import app.analytics.Analytics
import bindings.BabyNicknameBinding
import ui.dialog.DialogCallback
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.SimpleTextWatcher
import dagger.hilt.android.AndroidEntryPoint
import com.britezo.ovia.utils.error.ErrorUtils
import app.accessibility.ErrorListBinder
import app.includes.ErrorBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.spans.SpannableTextUtils.hintWithRequiredMark
import timber.log.Timber
import app.validation.NoAngleBracketsValidator
import app.validation.UrlValidator
import app.ui.ViewUtils

@AndroidEntryPoint
class BabyNicknameFragment : HiltBabyNicknameFragment(), NetworkingDelegate {

    @Inject
    lateinit var restService: OviaRestService
    @Inject
    lateinit var config: AppPreferences

    /**
     * Snapshot of config.partnerName taken in onViewCreated; the partner name field is compared
     * with it.
     */
    private var savedNickname: String? = null
    /**
     * Snapshot of config.partnerEmail; the partner email field is compared with it.
     */
    private var savedPartnerName: String? = null
    private var _binding: BabyNicknameBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so code that can run late must check
     * _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Parent of the coroutines started through coroutineContext; being a SupervisorJob, one failed
     * child does not cancel the others, and onDestroy cancels them all.
     */
    private val job = SupervisorJob()
    override val coroutineContext = Dispatchers.Main + job

    override fun getScreenName(): String = "BabyNicknameFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items already in the menu so that only this screen's menu shows.
        menu.clear()
        inflater.inflate(BabyNicknameMenus.BABY_NICKNAME, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = BabyNicknameBinding.inflate(inflater, container, false)
        .also { _binding = it }
        .root


    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == BabyNicknameMenuIds.SUBMIT) {
            saveNicknameAndPartnerDetails()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(BabyNicknameStrings.TITLE)
        // Rebuilds the hint from the layout's own hint text plus a required mark; this runs on
        // every view creation because the view is inflated anew each time.
        binding.babyNicknameLayout.hint = hintWithRequiredMark(
            requireContext(),
            binding.babyNicknameLayout.hint.toString(),
            BabyNicknameColors.REQUIRED_MARK
        )
        // Any edit to the nickname hides the error set by a failed save until the next save checks
        // again.
        binding.babyNicknameEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                binding.babyNicknameLayout.isErrorEnabled = false
                binding.babyNicknameLayout.error = null
            }
        })
        // The validator is stored on the wrapper and run later by isValid() in
        // saveNicknameAndPartnerDetails.
        binding.partnerEmailWrapper.setValidator(UrlValidator(getString(BabyNicknameStrings.PARTNER_EMAIL_ERROR)))
        savedNickname = config.partnerName
        savedPartnerName = config.partnerEmail

        binding.partnerNameEditText.apply {
            setText(savedNickname)
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    binding.clearButton.isEnabled = isAnyFieldFilled()
                }
            })
        }
        binding.partnerEmailEditText.apply {
            setText(savedPartnerName)
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    binding.clearButton.isEnabled = isAnyFieldFilled()
                }
            })
        }
        binding.clearButton.apply {
            // Starts in the right state for the stored values; the watchers above keep it current
            // after that.
            isEnabled = isAnyFieldFilled()
            setOnClickListener {
                // setText(null) fires the watchers, which disable the clear button once both
                // fields are blank.
                binding.partnerNameEditText.setText(null)
                binding.partnerEmailEditText.setText(null)

            }
        }
        binding.saveButton.setOnClickListener {
            saveNicknameAndPartnerDetails()
        }
    }

    /**
     * Only the two partner fields count, so a filled nickname alone leaves the clear button
     * disabled.
     */
    private fun isAnyFieldFilled(): Boolean {
        return binding.partnerNameEditText.text.isNullOrBlank().not() || binding.partnerEmailEditText.text.isNullOrBlank().not()
    }

    private fun saveNicknameAndPartnerDetails() {
        val errorMessages = mutableListOf<String>()
        var isDataValid: Boolean
        clearErrors()
        AppUtils.hideKeyboard(activity)
        // The nickname check decides the first value of isDataValid; the email check below can
        // only turn it false.
        isDataValid = NoAngleBracketsValidator("")
            .hasNoAngleBrackets(binding.babyNicknameEditText.text.toString())

        if (isDataValid.not()) {
            binding.babyNicknameLayout.isErrorEnabled = true
            binding.babyNicknameLayout.error = getString(BabyNicknameStrings.BABY_NAME_ERROR)
            errorMessages.add(getString(BabyNicknameStrings.BABY_NAME_ERROR))
        }
        // The email is optional: an empty field skips validation, while a non-empty but invalid
        // one blocks the save.
        if (binding.partnerEmailEditText.text.toString().isNotEmpty() && binding.partnerEmailWrapper.isValid().not()) {
            isDataValid = false
            binding.partnerEmailWrapper.isErrorEnabled = true
            binding.partnerEmailWrapper.error = getString(BabyNicknameStrings.PARTNER_EMAIL_ERROR)
            errorMessages.add(getString(BabyNicknameStrings.PARTNER_EMAIL_ERROR))
        }
        if (isDataValid) {
            showConfirmDialog {
                runNetworkRequest { saveData() }
            }
        } else {
            // On failure, focus and accessibility events go to the error summary, which lists each
            // message gathered above in the order checked.
            binding.babyNicknameLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            binding.errorsView.titleTextView.text = getString(BabyNicknameStrings.ERROR_SUMMARY_TITLE)
            binding.errorsView.messageTextView.text = getString(BabyNicknameStrings.ERROR_SUMMARY_MESSAGE)
            binding.errorsView.errorSummaryLayout.visibility = View.VISIBLE
            ErrorListBinder.showErrors(ErrorBinding.bind(binding.errorsView.errorSummaryLayout), errorMessages)
            binding.errorsView.errorSummaryLayout.requestFocus()
        }
    }

    override fun onNetworkError(e: Exception) {
        ErrorUtils.showErrorDialog(context, childFragmentManager)
        Timber.d(e)
        CrashReporter.report(e)
    }

    override fun setLoading(enabled: Boolean) {
        // A save cancelled in onDestroy ends after the view is gone.
        if (_binding == null) return
        ViewUtils.setVisibleOrGone(binding.loadingView.root, enabled.not())
        binding.babyNicknameEditText.isEnabled = enabled
    }

    /**
     * Reads the field values while running, so they are whatever the user left in place when the
     * dialog closed.
     */
    private suspend fun saveData() {
        val partnerName = binding.partnerNameEditText.text?.toString()
        val partnerEmail = binding.partnerEmailEditText.text?.toString()
        // Property codes: "88" baby nickname, "41" partner email, "87" partner name
        val builder = UpdatableBuilder.Builder()
            .addBasicTimestampProperty("88", binding.babyNicknameEditText.text.toString())

        // Partner properties are sent only when they differ from the snapshot; the nickname is
        // sent every time. For example, an unchanged email and a name changed from "Sam" to "Alex"
        // send "88" and "87".
        if (partnerEmail != savedPartnerName) {
            builder.addBasicTimestampProperty("41", partnerEmail)
        }

        if (partnerName != savedNickname) {
            builder.addBasicTimestampProperty("87", partnerName)
        }

        // Preferences and navigation change only when the update reports success; otherwise the
        // screen and snapshots stay as they were.
        if (restService.updateDataCoroutine(builder.build()).isSuccess()) {
            if (partnerEmail != savedPartnerName) config.partnerEmail = partnerEmail
            if (partnerName != savedNickname) config.partnerName = partnerName
            navigateToDueDate()
        }
    }

    private fun clearErrors() {
        binding.babyNicknameEditText.error = null
        binding.partnerEmailEditText.error = null
        binding.babyNicknameLayout.isErrorEnabled = false
        binding.partnerEmailWrapper.isErrorEnabled = false
    }

    private fun showConfirmDialog(doAfter: (() -> Unit)) {
        val changedPartnerName: String? = binding.partnerNameEditText.text?.toString()
        val changedPartnerEmail: String? = binding.partnerEmailEditText.text?.toString()
        val (titleId, messageId, event) = when {
            savedNickname.isNullOrBlank() && savedPartnerName.isNullOrBlank() -> {
                if (changedPartnerEmail.isNullOrBlank()) {
                    doAfter.invoke()
                    return
                } else {
                    Triple(
                        BabyNicknameStrings.ADDED_TITLE,
                        BabyNicknameStrings.ADDED_MESSAGE,
                        "AAAPPIAdded"
                    )
                }
            }
            changedPartnerName == savedNickname && changedPartnerEmail == savedPartnerName -> {
                Triple(
                    BabyNicknameStrings.CONFIRMED_TITLE,
                    BabyNicknameStrings.CONFIRMED_MESSAGE,
                    "AAPPIConfirmed"
                )
            }
            !changedPartnerName.isNullOrBlank() || !changedPartnerEmail.isNullOrBlank() -> {
                Triple(
                    BabyNicknameStrings.CHANGED_TITLE,
                    BabyNicknameStrings.CHANGED_MESSAGE,
                    "AAPPIChanged"
                )
            }
            else -> {
                Triple(
                    BabyNicknameStrings.REMOVED_TITLE,
                    BabyNicknameStrings.REMOVED_MESSAGE,
                    "AAPPIRemoved"
                )
            }
        }
        OviaAlertDialog.Builder()
            .apply {
                setTitle(getString(titleId))
                setMessage(getString(messageId))
                setPositiveLabel(getString(BabyNicknameStrings.POSITIVE))
                setNegativeLabel(getString(BabyNicknameStrings.NEGATIVE))
                setListener(object : DialogCallback {
                    override fun onShow() {
                    }

                    // The analytics event and the save run when the dialog reports that it has
                    // been hidden.
                    override fun onHide() {
                        Analytics.logEvent(event)
                        doAfter.invoke()
                    }
                })
            }
            .build()
            .show(childFragmentManager)
    }

    /**
     * Finishing the current activity removes this screen from the back stack behind the due-date
     * screen.
     */
    private fun navigateToDueDate() {
        activity?.startActivity(
            BaseFragmentHolderActivity.createFragmentIntent(
                activity,
                "DueDateFragment", true
            )
        )
        activity?.finish()
    }

    companion object
}
