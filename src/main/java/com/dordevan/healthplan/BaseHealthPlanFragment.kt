/*
 * Runs a health-plan and eligibility form screen: the user picks a state, an insurer or an
 * employer, enters personal details and sets the terms, HIPAA, data-sharing and PIN switches.
 * onViewCreated builds the switch delegates and the postal-code validator, collects the view
 * model's view state and asks it to load data. Each Content state goes through dispatchContent to
 * a renderer; bindForm shows or hides sections from the InsurerForm. submitForm reads only the
 * visible widgets, builds a UserInfo, has the view model validate it, then saves it or marks the
 * fields in error. The fields source, hasInviteToken, fromBottom and formSaved carry flow context
 * into analytics and navigation, and subclasses supply showPinSetup and onFormCompleted.
 */
package com.dordevan.healthplan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.Analytics
import appconfig.Config
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.dordevan.healthplan.data.model.FormErrorType
import com.dordevan.healthplan.data.model.Insurance
import com.dordevan.healthplan.data.model.InsurerForm
import com.dordevan.healthplan.data.model.PartnerVerifiedEligible
import com.dordevan.healthplan.data.model.UserInfo
import com.dordevan.healthplan.dialogs.SampleCardDialog
import com.dordevan.healthplan.viewmodel.BaseHealthPlanViewModel
import com.dordevan.healthplan.viewmodel.ContentType
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.helpshift.HelpshiftHolderActivity
import com.britezo.ovia.model.InsuranceInfo
import com.britezo.ovia.services.FetchPartnerDataWorker
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.MainBottomNavActivity
import com.britezo.ovia.ui.dialogs.AlertDialogListener
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.ui.fragment.BaseOviaFragment
import com.britezo.ovia.ui.utils.FullStateToggle
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.LinkTextBuilder
import com.britezo.ovia.viewmodel.ProfileViewState
import databinding.HealthPlanBinding
import errors.showErrors
import errors.showMessage
import formstate.FormError
import formstate.HealthPlanState
import healthdata.NativeHealthDataSource
import inject.LazyProvider
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import snackbar.SnackbarHelper
import timber.log.Timber
import com.dordevan.views.DateTextWatcher
import ui.ToggleDelegate
import text.isValidDate
import text.parseIsoDate
import app.validation.PostalCodeValidator
import validation.RequiredValidator
import ui.DropdownAdapter as HealthPlanDropdownAdapter

/**
 * Subclasses must implement showPinSetup, which is opened from the PIN row, and onFormCompleted,
 * which runs when the flow ends; reloadData may be overridden.
 */
abstract class BaseHealthPlanFragment : BaseOviaFragment() {

    /**
     * Read in onAttach, so it must be set before the fragment attaches; it supplies the stored
     * PIN, the invite token and the country code.
     */
    lateinit var config: Config

    /**
     * Used only in completeForm, which calls get() and resets the token on the data source.
     */
    lateinit var nativeHealthDataSource: LazyProvider<NativeHealthDataSource>

    /**
     * Comes from the "arg_source" argument in onAttach; the value "signup" switches every
     * analytics event to its AfterSignup name and shows the close icon.
     */
    private var source = ""
    /**
     * True when an enterprise invite token existed at attach. While it is true, submitForm sends
     * only the terms answer and the home button declines the terms; showFormContent clears it
     * after the first bind.
     */
    private var hasInviteToken = false
    /**
     * Set to true by the bottom save button and to false by the menu save action; it is reported
     * to analytics as "bottom" or "top".
     */
    private var fromBottom = false
    /**
     * Set by onFormSaved so that onDestroyView does not log a dismiss event after a successful
     * save.
     */
    private var formSaved = false

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter below throws
     * outside that window.
     */
    private var _binding: HealthPlanBinding? = null
    private val binding: HealthPlanBinding get() = _binding!!

    /**
     * Switches the main content among PROGRESS, CONTENT and ERROR; onPrepareOptionsMenu reads its
     * state to decide whether the save action shows.
     */
    private lateinit var fullStateToggle: FullStateToggle

    /**
     * Each delegate wraps a switch row and its title view; all four are created in onViewCreated
     * and must exist before any bindForm or submitForm call.
     */
    private lateinit var pinToggleDelegate: ToggleDelegate
    private lateinit var termsToggleDelegate: ToggleDelegate
    private lateinit var dataSharingToggleDelegate: ToggleDelegate
    private lateinit var hipaaToggleDelegate: ToggleDelegate

    /**
     * Built in onViewCreated from the configured country code; it validates the postal code and
     * supplies its empty and invalid error messages.
     */
    private lateinit var postalCodeValidator: PostalCodeValidator

    private val viewModel: BaseHealthPlanViewModel by viewModels()

    /**
     * Applies an InsurerForm to the widgets. isFromDeepLink forces the data-sharing switch off, so
     * callers pass hasInviteToken, isEmployerChanged, isInsurerChanged or isRefreshingEligibility.
     * The terms switch is always reset to unchecked at the end, so every rebind makes the user
     * agree again.
     */
    private fun bindForm(form: InsurerForm?, info: UserInfo?, isFromDeepLink: Boolean) {

        // The eligibility block needs both the form flag and the view model's feature check;
        // otherwise the block is hidden and isEligibilityVisible turns false.
        if (form?.showEligibilityForm == true && viewModel.isEligibilityEnabled()) {

            // Reports the form as shown only when it is not on screen yet and there is no saved
            // user info, that is, when the user sees it for the first time.
            if (!isEligibilityVisible() && info == null) {
                viewModel.setEligibilityFormShown(true)
            }

            if (!form.title.isNullOrEmpty()) {
                binding.formHeader.text = form.title
                binding.formHeader.visibility = View.VISIBLE
            } else {
                binding.formHeader.visibility = View.GONE
            }

            if (!form.introText.isNullOrEmpty()) {
                binding.formSubHeader.text = form.introText
                binding.formSubHeader.visibility = View.VISIBLE
            } else {
                binding.formSubHeader.visibility = View.GONE
            }

            // Prefills from saved info; the ISO birth date is reformatted for display, so
            // "1990-04-15" becomes "04/15/1990", and an empty date leaves the field untouched.
            if (info != null) {
                binding.firstNameInput.setText(info.firstName.trim())
                binding.lastNameInput.setText(info.lastName.trim())
                if (info.dateOfBirth.isNotEmpty()) {
                    binding.dobInput.setText(
                        info.dateOfBirth.parseIsoDate()
                            .format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
                    )
                }
                binding.postalCodeInput.setText(info.postalCode.trim())
                binding.enrollmentCodeInput.setText(info.enrollmentCode?.trim())
                binding.memberIdInput.setText(info.memberId.trim())
                hipaaToggleDelegate.switchView().isChecked = info.hipaaOptIn ?: false
                // After a deep link the data-sharing consent always starts unchecked, so the user
                // has to opt in again.
                if (isFromDeepLink) {
                    dataSharingToggleDelegate.switchView().isChecked = false
                } else {
                    // Checked only when the saved sharing type equals the form's type: saved 2 and
                    // form 2 checks it, while a saved null or 3 against form 2 leaves it
                    // unchecked.
                    dataSharingToggleDelegate.switchView().isChecked =
                        info.sharingType != null && info.sharingType == form.dataSharingType
                }
            }
            binding.enrollmentCodeLayout.visibility = if (form.showEnrollmentCodeField) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.enrollmentCodeInfo.visibility = if (form.showEnrollmentCodeField) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.eligibilityLayout.visibility = View.VISIBLE

            // Analytics
            if (viewModel.isRefreshingEligibility()) {
                Analytics.logEventWithParams(
                    if (source == "signup") {
                        "EligibilityFormPresentedAfterSignup"
                    } else {
                        "EligibilityFormPresented"
                    },
                    viewModel.buildAnalyticsParams(source = source, includeSource = true)
                )
            }
        } else {
            binding.eligibilityLayout.visibility = View.GONE
        }

        // These run whatever the eligibility outcome, and hiding a section also unchecks its
        // switch. The block below then restores the saved choices that these calls may have
        // cleared.
        updateHipaaSection(form?.showHipaaToggle == true, form?.hipaaFormUrl)
        updateDataSharing(form?.showDataSharingField == true, form?.dataSharingType)

        if (info != null) {
            if (form?.showHipaaToggle == true) {
                hipaaToggleDelegate.switchView().isChecked = info.hipaaOptIn ?: false
            }
            // Applies the same sharing-type match as above; a deep link or a hidden sharing field
            // leaves the switch unchecked.
            if (form?.showDataSharingField == true && !isFromDeepLink) {
                dataSharingToggleDelegate.switchView().isChecked =
                    info.sharingType != null && info.sharingType == form.dataSharingType
            } else {
                dataSharingToggleDelegate.switchView().isChecked = false
            }
        }
        updatePinSection(form?.isUnlockRequired == true)

        // Terms visibility follows the view model's eligibility feature check, not the form's own
        // flag.
        if (viewModel.isEligibilityEnabled()) {
            binding.terms.root.visibility = View.VISIBLE
        } else {
            binding.terms.root.visibility = View.GONE
        }

        // Let's reset the terms and conditions toggle, and make the user agree to T&C
        termsToggleDelegate.switchView().isChecked = false
    }

    /**
     * The section shows only when the flag is set and a form URL exists; the title is rebuilt with
     * an "authorization_form" link to that URL. Hiding the section unchecks the switch, so
     * submitForm never reads a stale opt-in.
     */
    private fun updateHipaaSection(showHipaaSection: Boolean, formUrl: String?) {
        if (showHipaaSection && !formUrl.isNullOrEmpty()) {
            LinkTextBuilder.from(hipaaToggleDelegate.titleView(), R.string.hipaa_toggle_text)
                .addLink("authorization_form", R.string.hipaa_authorization_link_text, formUrl)
                .build()
            binding.hipaaContainer.root.visibility = View.VISIBLE
        } else {
            binding.hipaaContainer.root.visibility = View.GONE
            hipaaToggleDelegate.switchView().isChecked = false
        }
    }

    /**
     * Maps the numeric sharing type to its title string. Any value outside 1 to 4 throws
     * IllegalStateException, and a null type or a false flag hides the section and unchecks it.
     */
    private fun updateDataSharing(showDataSharing: Boolean, sharingType: Int?) {
        if (showDataSharing && sharingType != null) {
            val textRes = when (sharingType) {
                1 -> R.string.data_sharing_basic
                2 -> R.string.data_sharing_comprehensive
                3 -> R.string.data_sharing_limited
                4 -> R.string.data_sharing_extended
                else -> throw IllegalStateException("Unsupported data sharing value, value = $sharingType")
            }
            // Only types 1 to 3 get their title rebuilt with the "why we ask" link; for type 4 the
            // title view is left as it was.
            if (sharingType != 4) {
                LinkTextBuilder.from(dataSharingToggleDelegate.titleView(), textRes)
                    .addLink(
                        "ask_for_this",
                        R.string.why_we_ask_link_text,
                        "https://www.company.example/guide/255768/why-do-we-ask-for-this"
                    )
                    .build()
            }
            binding.dataSharingContainer.root.visibility = View.VISIBLE
        } else {
            binding.dataSharingContainer.root.visibility = View.GONE
            dataSharingToggleDelegate.switchView().isChecked = false
        }
    }

    /**
     * The switch shows whether a PIN is already stored in config, not what the user tapped. The
     * view shows the section only when the form requires an unlock.
     */
    private fun updatePinSection(show: Boolean) {
        pinToggleDelegate.switchView().isChecked = config.pin.isNotEmpty()
        binding.pinLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Resets every field error that showFieldError can set; the date icon is restored because a
     * birthday error hides it.
     */
    private fun clearErrors() {
        binding.stateLayout.error = null
        setHealthPlanError(null)
        setEmployerError(null)
        binding.firstNameLayout.error = null
        binding.firstNameLayout.isErrorEnabled = false
        binding.lastNameLayout.error = null
        binding.lastNameLayout.isErrorEnabled = false
        binding.dobLayout.error = null
        binding.dobLayout.isErrorEnabled = false
        binding.dobIcon.visibility = View.VISIBLE
        binding.postalCodeLayout.error = null
        binding.postalCodeLayout.isErrorEnabled = false
        binding.enrollmentCodeLayout.error = null
        binding.enrollmentCodeLayout.isErrorEnabled = false
        pinToggleDelegate.setError(null)
        termsToggleDelegate.setError(null)
    }

    /**
     * Dismisses the soft keyboard and drops focus from every text input so the error summary is
     * not covered.
     */
    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
        binding.firstNameInput.clearFocus()
        binding.lastNameInput.clearFocus()
        binding.postalCodeInput.clearFocus()
        binding.dobInput.clearFocus()
        binding.memberIdInput.clearFocus()
        binding.enrollmentCodeInput.clearFocus()
        binding.otherInsurer.clearFocus()
    }

    /**
     * Resolves each error to its message, marks the matching field, then shows the full list in
     * the errors view along with the data message view.
     */
    private fun showValidationErrors(errors: List<FormError>) {
        hideKeyboard()
        val errorsList = mutableListOf<String>()

        errors.forEach { error ->
            val msg = getErrorMessage(error)
            errorsList.add(msg)
            showFieldError(error.type, msg)
        }

        binding.errorsView.root.visibility = View.VISIBLE
        binding.errorsView.showErrors(errorsList, binding.dataMessage)
    }

    /**
     * Error types without a case here appear only in the summary list. The data-sharing case uses
     * its fixed resource string rather than the message passed in.
     */
    private fun showFieldError(field: FormErrorType, message: String) {
        when (field) {
            FormErrorType.EMPTY_STATE -> {
                binding.stateLayout.error = message
            }
            // A single error covers both pickers, because either a health plan or an employer
            // satisfies the requirement.
            FormErrorType.EMPTY_HEALTH_PLAN_AND_EMPLOYER -> {
                setHealthPlanError(message)
                setEmployerError(message)
            }
            FormErrorType.EMPTY_FIRST_NAME, FormErrorType.INVALID_FIRST_NAME -> {
                binding.firstNameLayout.error = message
            }
            FormErrorType.EMPTY_LAST_NAME, FormErrorType.INVALID_LAST_NAME -> {
                binding.lastNameLayout.error = message
            }
            FormErrorType.INVALID_BIRTHDAY_MAX_AGE_REQUIREMENT,
            FormErrorType.INVALID_BIRTHDAY_MIN_AGE_REQUIREMENT,
            FormErrorType.EMPTY_BIRTHDAY -> {
                binding.dobLayout.error = message
                binding.dobIcon.visibility = View.GONE
            }
            FormErrorType.EMPTY_POSTAL_CODE, FormErrorType.INVALID_POSTAL_CODE -> {
                binding.postalCodeLayout.error = message
            }
            FormErrorType.NO_TERMS_AND_CONDITIONS -> {
                termsToggleDelegate.setError(message)
            }
            FormErrorType.SECURE_UNLOCK_IS_REQUIRED -> {
                pinToggleDelegate.setError(message)
            }
            FormErrorType.EMPTY_ENROLLMENT_CODE, FormErrorType.INVALID_ENROLLMENT_CODE -> {
                binding.enrollmentCodeLayout.error = message
            }
            FormErrorType.INVALID_CUSTOM_HEALTH_PLAN -> {
                binding.otherInsurerLayout.error = message
            }
            FormErrorType.DATA_SHARING_NOT_ACCEPTED -> {
                dataSharingToggleDelegate.setError(getString(R.string.data_sharing_required_error))
            }
            else -> Unit
        }
    }

    /**
     * A non-blank message sets the error and turns the input text to the error color; null or
     * blank clears it, turns off error mode and restores the default color.
     */
    private fun setHealthPlanError(error: String?) {
        if (!error.isNullOrBlank()) {
            binding.healthPlanTextLayout.error = error
            binding.healthPlanInput.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_error
                )
            )
        } else {
            binding.healthPlanTextLayout.error = null
            binding.healthPlanTextLayout.isErrorEnabled = false
            binding.healthPlanInput.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_default
                )
            )
        }
    }

    private fun setEmployerError(error: String?) {
        if (!error.isNullOrBlank()) {
            binding.employerTextLayout.error = error
            binding.employerInput.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_error
                )
            )
        } else {
            binding.employerTextLayout.error = null
            binding.employerTextLayout.isErrorEnabled = false
            binding.employerInput.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_default
                )
            )
        }
    }

    /**
     * Field errors map to local strings and Message errors carry their own text. The empty
     * postal-code message comes from the country-specific validator, and any type not listed falls
     * back to the generic form error.
     */
    private fun getErrorMessage(error: FormError): String {
        return when (error) {
            is FormError.Field -> {
                when (error.type) {
                    FormErrorType.EMPTY_FIRST_NAME, FormErrorType.INVALID_FIRST_NAME ->
                        getString(R.string.first_name_error)
                    FormErrorType.EMPTY_LAST_NAME, FormErrorType.INVALID_LAST_NAME ->
                        getString(R.string.last_name_error)
                    FormErrorType.EMPTY_STATE ->
                        getString(R.string.state_required_error)
                    FormErrorType.EMPTY_HEALTH_PLAN_AND_EMPLOYER ->
                        getString(R.string.health_plan_or_employer_required_error)
                    FormErrorType.INVALID_CUSTOM_HEALTH_PLAN ->
                        getString(R.string.custom_health_plan_error)
                    FormErrorType.EMPTY_BIRTHDAY ->
                        getString(R.string.birthday_required_error)
                    FormErrorType.EMPTY_POSTAL_CODE ->
                        postalCodeValidator.emptyErrorMessage()
                    FormErrorType.NO_TERMS_AND_CONDITIONS ->
                        getString(R.string.terms_required_error)
                    FormErrorType.INVALID_BIRTHDAY_MAX_AGE_REQUIREMENT ->
                        getString(R.string.birthday_max_age_error)
                    FormErrorType.INVALID_BIRTHDAY_MIN_AGE_REQUIREMENT ->
                        getString(R.string.birthday_min_age_error)
                    FormErrorType.SECURE_UNLOCK_IS_REQUIRED ->
                        getString(R.string.secure_unlock_required_error)
                    FormErrorType.EMPTY_ENROLLMENT_CODE ->
                        getString(R.string.enrollment_code_error)
                    FormErrorType.DATA_SHARING_NOT_ACCEPTED -> getString(R.string.data_sharing_required_error)
                    else -> getString(R.string.generic_form_error)
                }
            }
            is FormError.Message -> error.message
        }
    }

    /**
     * Opens the employer search screen in the holder activity by fragment name; the result comes
     * back through searchEmployerLauncher.
     */
    private fun launchEmployerSearch() {
        val intent = BaseFragmentHolderActivity.createIntent(
            requireContext(),
            "SearchEmployerFragment"
        )
        searchEmployerLauncher.launch(intent)
    }

    /**
     * Registered in a property initializer so the launcher exists during fragment construction, as
     * the Activity Result API requires before the fragment is started.
     */
    private val searchEmployerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        handleEmployerResult(result)
    }

    /**
     * Runs only on RESULT_OK. If the extra is missing the ID defaults to 1, and if the result has
     * no intent it is -1. The ID goes into the employer layout's tag, both picker errors are
     * cleared and the view model is told of the choice. The form is then rebound, with
     * isEmployerChanged acting as the deep-link flag so data sharing resets.
     */
    private fun handleEmployerResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val employerName = data?.getStringExtra("keyEmployerName") ?: ""
            val employerId = data?.getIntExtra("keyEmployerId", 1) ?: -1
            Timber.tag("HealthPlanFragment").d(
                "Employer ID for '%s': %d",
                employerName, employerId
            )
            binding.employerInput.setText(employerName)
            binding.employerTextLayout.tag = employerId

            setEmployerError(null)
            setHealthPlanError(null)
            viewModel.onEmployerSelected(employerName, employerId)
            bindForm(
                viewModel.currentState().insurerForm,
                viewModel.currentState().userInfo,
                viewModel.isEmployerChanged()
            )

            // Show a hint
            if (binding.enrollmentCodeLayout.isGone) {
                binding.errorsView.showMessage(getString(R.string.enrollment_code_error))
            }

            // Announces the updated employer field to accessibility services.
            binding.employerTextLayout.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_VIEW_FOCUSED
            )
        }
    }

    /**
     * Gathers input only from the visible sections and validates through the view model. It saves
     * on success and otherwise shows the errors; errors are cleared first so earlier marks do not
     * linger.
     */
    private fun submitForm() {
        // Hidden terms count as not agreed, so validation can report missing terms.
        val termsAgreed = if (binding.terms.root.isVisible) {
            termsToggleDelegate.switchView().isChecked
        } else {
            false
        }

        // Null, not false, when the HIPAA section is hidden, so the view model can tell "not
        // asked" from "declined".
        val wantsToHipaa = if (binding.hipaaContainer.root.isVisible) {
            hipaaToggleDelegate.switchView().isChecked
        } else {
            null
        }

        clearErrors()

        // With an invite token only the accepted terms need to be sent
        if (hasInviteToken && termsAgreed) {
            viewModel.saveTermsAndConditions(termsAgreed, wantsToHipaa)
            return
        }

        // Starts with the enrollment-code message keyed by INVALID_ENROLLMENT_CODE and passes the
        // map to validateForm; the invalid postal-code message is added below when needed.
        val errors = mutableMapOf(
            Pair(FormErrorType.INVALID_ENROLLMENT_CODE, resources.getString(R.string.enrollment_code_error))
        )

        var userInfo: UserInfo? = null
        // UserInfo is built only while the eligibility block is shown; otherwise it stays null
        // unless the HIPAA copy below replaces it.
        if (isEligibilityVisible()) {
            // A code that fails the validator becomes null, which both adds the invalid-postal
            // entry and puts null in UserInfo.
            val postalCode = binding.postalCodeInput.text.toString().trim().takeIf {
                postalCodeValidator.validate(it)
            }
            if (postalCode == null) {
                errors[FormErrorType.INVALID_POSTAL_CODE] =
                    resources.getString(postalCodeValidator.invalidErrorMessageRes())
            }

            // A valid "MM/dd/yyyy" entry is converted to ISO, so "04/15/1990" becomes
            // "1990-04-15"; anything else becomes an empty string for the view model to judge.
            val dob = if (binding.dobInput.text.toString().isValidDate("MM/dd/yyyy")) {
                LocalDate.parse(
                    binding.dobInput.text.toString(),
                    DateTimeFormatter.ofPattern("MM/dd/yyyy")
                ).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            } else {
                ""
            }

            // Null when the field is hidden, and an empty string when it is shown but left blank,
            // so the view model can tell the two apart.
            val enrollmentCode = if (binding.enrollmentCodeLayout.isVisible) {
                binding.enrollmentCodeInput.text.toString().trim()
            } else {
                null
            }

            val insuranceForm = viewModel.currentState().insurerForm
            userInfo = UserInfo(
                firstName = binding.firstNameInput.text.toString().trim(),
                lastName = binding.lastNameInput.text.toString().trim(),
                dateOfBirth = dob,
                postalCode = postalCode,
                enrollmentCode = enrollmentCode,
                memberId = binding.memberIdInput.text.toString().trim(),
                hipaaOptIn = wantsToHipaa,
                sharingType = insuranceForm?.dataSharingType
            )
        }

        // Comes from whether config already stores a PIN, not from the switch, and is null when
        // the PIN section is hidden.
        val isSecureAccessEnabled = if (binding.pinLayout.isVisible) {
            config.pin.isNotEmpty()
        } else {
            null
        }

        val dataSharingSelected = if (binding.dataSharingContainer.root.isVisible) {
            dataSharingToggleDelegate.switchView().isChecked
        } else {
            null
        }

        val formValidationErrors =
            viewModel.validateForm(
                userInfo,
                errors,
                termsAgreed,
                isSecureAccessEnabled,
                dataSharingSelected
            )

        // In order to keep steady state of the UI even if the eligibility form has not been changed
        // We can set hipaa opt in in the latest user info what is coming from server
        if (isEligibilityVisible().not() && wantsToHipaa != null) {
            userInfo = viewModel.currentState().userInfo?.copy(
                hipaaOptIn = wantsToHipaa
            )
        }

        if (formValidationErrors.isEmpty()) {
            // Save form
            viewModel.saveForm(userInfo)
        } else {
            showValidationErrors(formValidationErrors)
        }
    }

    /**
     * Treats the layout's visibility as the record of whether the eligibility block is active;
     * bindForm is the code that sets it.
     */
    private fun isEligibilityVisible(): Boolean =
        binding.eligibilityLayout.visibility == View.VISIBLE

    override fun getScreenName(): String = "HealthPlanFragment"

    /**
     * Asks the view model to reload; the result arrives through the view-state collector.
     */
    open fun reloadData() {
        viewModel.refresh()
    }

    abstract fun showPinSetup()

    abstract fun onFormCompleted()

    /**
     * The title is the health plan title by default and the terms title when openHealthPlan is
     * true. Invalidating the menu lets onPrepareOptionsMenu show the save action again.
     */
    private fun showContent(openHealthPlan: Boolean = false) {
        val bar = activity
        if (!openHealthPlan) {
            bar?.setTitle(R.string.health_plan_title)
        } else {
            bar?.setTitle(R.string.terms_and_conditions_title)
        }
        activity?.invalidateOptionsMenu()
        fullStateToggle.setState(ProgressShowToggle.State.CONTENT)
    }

    /**
     * Keeps the form on screen so the user's input survives, and reports the failed save in a
     * short snackbar.
     */
    private fun showError() {
        fullStateToggle.setState(ProgressShowToggle.State.CONTENT)
        SnackbarHelper.make(view, R.string.save_form_error, Snackbar.LENGTH_SHORT).show()
    }

    private fun showProgress() {
        activity?.invalidateOptionsMenu()
        fullStateToggle.setState(ProgressShowToggle.State.PROGRESS)
    }

    /**
     * Switches to the full-screen error state with a network-dependent message from NetworkUtils.
     */
    private fun showNetworkError() {
        fullStateToggle.setState(ProgressShowToggle.State.ERROR)
        val message = NetworkUtils.getGeneralizedErrorMessageDescriptive(requireContext())
        fullStateToggle.setErrorMessage(message)
    }

    /**
     * Rebinds only the insurer dropdown from the current state and then shows the content.
     */
    private fun showContentWithAllWidgets() {
        bindInsuranceInfo(
            viewModel.currentState().insurances,
            viewModel.currentState().insuranceInfo
        )
    }

    /**
     * Renders a freshly loaded form. Dropdowns and the employer field come first, then the terms
     * text, then bindForm, then the view shows content and logs the display event with the
     * resulting HIPAA state.
     */
    private fun showFormContent(state: HealthPlanState) {
        setupStateDropdown(state.states, state.selectedStateIndex)
        setupInsurerDropdown(
            state.insurances,
            state.insuranceInfo.id,
            state.insuranceInfo.insuranceName
        )

        // A blank employer name shows the placeholder text; the employer ID goes into the layout
        // tag either way.
        if (state.insuranceInfo.employerName.isNullOrBlank()) {
            binding.employerInput.setText(getString(R.string.employer_placeholder))
        } else {
            binding.employerInput.setText(state.insuranceInfo.employerName)
        }
        binding.employerTextLayout.tag = state.insuranceInfo.employerId
        setupTermsText()
        bindForm(
            state.insurerForm,
            state.userInfo,
            isFromDeepLink = hasInviteToken
        )
        // Cleared after the first bind, so later rebinds are no longer treated as a deep link and
        // submitForm takes the normal path.
        hasInviteToken = false
        showContent(false)
        Analytics.logEventWithParams(
            if (source == "signup") {
                "HealthPlanFormDisplayedAfterSignup"
            } else {
                "HealthPlanFormDisplayed"
            },
            viewModel.buildAnalyticsParams(
                hasHipaaForm = isShowHipaa(),
                userWantsToAuthorizeHipaa = hipaaToggleDelegate.switchView().isChecked,
                source = source,
                includeSource = true
            )
        )
    }

    private fun isShowHipaa(): Boolean {
        return binding.hipaaContainer.root.visibility == View.VISIBLE
    }

    /**
     * Shows the SSO variant: the health-plan pickers are hidden, the intro text goes into the SSO
     * text view and the terms row is always shown, reset to unchecked. The title is the terms
     * title when there is no form or no eligibility form.
     */
    private fun showSsoForm(eob: InsurerForm?) {
        binding.healthPlansLayout.visibility = View.GONE
        setupTermsText()
        updatePinSection(eob?.isUnlockRequired == true)
        updateHipaaSection(
            eob?.showHipaaToggle == true,
            eob?.hipaaFormUrl
        )
        updateDataSharing(
            eob?.showDataSharingField == true,
            eob?.dataSharingType
        )
        binding.ssoTextView.also {
            it.text = eob?.introText
            it.visibility = View.VISIBLE
        }
        binding.terms.root.visibility = View.VISIBLE

        // Let's reset the terms and conditions toggle, and make the user agree to T&C
        termsToggleDelegate.switchView().isChecked = false
        Analytics.logEvent("SSOTermsAndConditionsFormDisplayed")
        showContent(eob == null || !eob.showEligibilityForm)
    }

    private fun bindInsuranceInfo(insurances: List<Insurance>, selectedInsurance: InsuranceInfo) {
        setupInsurerDropdown(insurances, selectedInsurance.id, selectedInsurance.insuranceName)
        showContent()
    }

    /**
     * Always clears the invite token first. A non-empty message means the terms were saved: it is
     * toasted, then the screen goes back (forceNavigateBack) or reloads. An empty or null message
     * means the form was dismissed and the screen goes back. The analytics event reflects which
     * case ran.
     */
    private fun handleSsoResult(forceNavigateBack: Boolean, eob: String?) {
        config.clearEnterpriseInviteToken()
        var analyticsEvent = ""
        var eligibility = ""
        if (!eob.isNullOrEmpty()) {
            eligibility = if (fromBottom) "bottom" else "top"
            Toast.makeText(context, eob, Toast.LENGTH_SHORT).show()
            if (forceNavigateBack) {
                activity?.onBackPressed()
            } else {
                reloadData()
            }
            analyticsEvent = "SSOTermsAndConditionsFormSaved"
        } else {
            activity?.onBackPressed()
            analyticsEvent = "SSOTermsAndConditionsFormDismissed"
        }
        Analytics.logEventWithParams(
            analyticsEvent,
            viewModel.buildAnalyticsParams(
                hasHipaaForm = isShowHipaa(),
                userWantsToAuthorizeHipaa = hipaaToggleDelegate.switchView().isChecked,
                eligibility = eligibility
            )
        )
    }

    /**
     * Routes each view-model content type to its renderer; unlisted types are ignored.
     */
    @Suppress("NestedBlockDepth")
    private fun dispatchContent(content: ContentType, state: HealthPlanState) {
        when (content) {
            ContentType.SaveError -> showError()
            ContentType.FormLoaded -> showFormContent(state)
            ContentType.InsurancesUpdated -> showContentWithAllWidgets()
            ContentType.EligibilityFormUpdated -> {
                bindForm(
                    viewModel.currentState().insurerForm,
                    viewModel.currentState().userInfo,
                    viewModel.isRefreshingEligibility()
                )
                showContent()
            }
            ContentType.FormSaved -> onFormSaved()
            // Starts the main navigation screen and then runs the same info-card and completion
            // path as FormCompleted.
            ContentType.OpenHome -> {
                MainBottomNavActivity.start(context)
                openInfoCards()
            }
            ContentType.PartnerEligibility -> showEligibilityDialog()
            ContentType.FormCompleted -> openInfoCards()
            ContentType.SsoForm -> showSsoForm(state.ssoForm)
            is ContentType.SsoResult -> handleSsoResult(false, content.message)
            is ContentType.SsoResultAndClose -> handleSsoResult(true, content.message)
            else -> Unit
        }
    }

    /**
     * Always enqueues the partner data fetch, then shows info cards if there are any. completeForm
     * finishes the activity only for an empty list. For example, three cards show the cards
     * fragment and keep the activity, an empty list finishes it, and a null value neither shows
     * cards nor finishes.
     */
    private fun openInfoCards() {
        FetchPartnerDataWorker.enqueue(requireContext())

        val cards = viewModel.infoCards().value
        if (!cards.isNullOrEmpty()) {
            val analyticInfoCard = hashMapOf("cardContent" to "WelcomeHealth")
            val activity = requireActivity() as BaseFragmentHolderActivity
            activity.showFragment(
                InfoCardsFragment.newInstance(
                    ArrayList(cards),
                    analyticInfoCard
                ),
                INFO_CARDS_FRAGMENT_TAG,
                false
            )
        }
        completeForm(cards?.isEmpty() == true)
    }

    /**
     * Clears the native health data token, runs the subclass hook and, when asked, returns
     * RESULT_OK and navigates back.
     */
    private fun completeForm(toFinishActivity: Boolean) {
        nativeHealthDataSource.get().setToken("")
        onFormCompleted()
        if (toFinishActivity) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.onBackPressed()
        }
    }

    /**
     * Fills the insurer picker with the titles. An ID not found gives index -1, so getOrNull
     * returns null and the placeholder shows. Choosing the last entry of a list with more than one
     * item reveals the custom-insurer field; with 5 entries, position 4 shows it. Each choice
     * clears the picker errors, informs the view model and rebinds with isInsurerChanged.
     */
    private fun setupInsurerDropdown(
        insurances: List<Insurance>,
        insuranceId: Int,
        insuranceName: String?
    ) {
        val adapter = HealthPlanDropdownAdapter(
            requireContext(),
            R.layout.dropdown_item,
            insurances.map { it.title }
        )
        adapter.setDropDownViewResource(R.layout.dropdown_item)

        val selectedIndex = insurances.indexOfFirst { it.id == insuranceId }

        binding.healthPlanInput.apply {
            setText(insurances.getOrNull(selectedIndex)?.title ?: getString(R.string.health_plan_placeholder))
            setAdapter(adapter)
            setOnItemClickListener { _, _, position, _ ->
                binding.otherInsurerLayout.visibility =
                    if (adapter.count > 1 && position == adapter.count - 1) View.VISIBLE else View.GONE

                // Clear health plan and employer errors
                setEmployerError(null)
                setHealthPlanError(null)

                viewModel.onInsurerSelected(position)
                bindForm(
                    viewModel.currentState().insurerForm,
                    viewModel.currentState().userInfo,
                    viewModel.isInsurerChanged()
                )
            }
        }

        // The custom insurer ID shows the free-text field prefilled with the saved name; any other
        // ID hides it and clears its text.
        if (insuranceId == CUSTOM_INSURER_ID) {
            if (!insuranceName.isNullOrEmpty()) {
                binding.otherInsurer.setText(insuranceName)
            }
            binding.otherInsurerLayout.visibility = View.VISIBLE
        } else {
            binding.otherInsurerLayout.visibility = View.GONE
            binding.otherInsurer.setText("")
        }
    }

    /**
     * Requires selectedIndex to be a valid index into states. Index 0 is reported to the view
     * model right away, and picking a state reveals the health-plan layout and reports the new
     * position.
     */
    private fun setupStateDropdown(states: List<String>, selectedIndex: Int) {
        val adapter = HealthPlanDropdownAdapter(
            requireContext(),
            R.layout.dropdown_item,
            states
        )
        val stateInput = binding.stateInput
        if (selectedIndex == 0) {
            viewModel.onStateSelected(0)
        }
        stateInput.setText(states[selectedIndex])
        stateInput.setAdapter(adapter)
        stateInput.setOnItemClickListener { _, _, position, _ ->
            binding.healthPlanTextLayout.visibility = View.VISIBLE
            viewModel.onStateSelected(position)
        }
    }

    /**
     * Rebuilds the terms switch title with links to the privacy policy and the terms of use.
     */
    private fun setupTermsText() {
        LinkTextBuilder.from(
            termsToggleDelegate.titleView(),
            R.string.terms_toggle_text
        ).addLink(
            "privacy",
            R.string.privacy_policy,
            getString(R.string.privacy_policy_url)
        ).addLink(
            "terms",
            R.string.terms_of_use,
            getString(R.string.terms_of_use_url)
        ).build()
    }

    /**
     * Shows an OK-only dialog, with the tag identifying it in the child fragment manager.
     */
    private fun showInfoDialog(titleRes: Int, messageRes: Int, tag: String) {
        OviaAlertDialog.Builder()
            .setTitle(getString(titleRes))
            .setMessage(getString(messageRes))
            .setPositiveText(getString(R.string.ok))
            .hideNegativeButton()
            .build()
            .show(childFragmentManager, tag)
    }

    /**
     * Does nothing when the view model has no partner eligibility value. A value of 1 means
     * eligible: the dialog offers continue, which reloads data. Any other value offers contact
     * support, which opens the support conversation, plus a close button. The matching analytics
     * event is logged before the dialog is shown on the parent fragment manager.
     */
    private fun showEligibilityDialog() {
        val content =
            viewModel.partnerEligibility().value as PartnerVerifiedEligible?
        content?.let {
            val isEligible = it.value == 1
            val positiveButtonTitle = getString(
                if (isEligible) R.string.eligibility_continue else R.string.contact_support
            )
            val toBuild = OviaAlertDialog
                .Builder().setTitle(it.title).setMessage(it.text)
                .setListener(
                    object : AlertDialogListener {
                        override fun onPositiveClick() {
                            if (isEligible) {
                                reloadData()
                                return
                            }
                            HelpshiftHolderActivity.launch(
                                requireContext(),
                                "helpshift_conversation"
                            )
                        }

                        override fun onNegativeClick() = Unit
                    }
                )
                .setPositiveText(positiveButtonTitle)
            val event: String
                if (!isEligible) {
                    toBuild.setNegativeText(getString(R.string.close))
                    event =
                        if (source == "signup") {
                            "EligibilityFormEligibilityFailedAfterSignup"
                        } else {
                            "EligibilityFormEligibilityFailed"
                        }
                } else {
                    toBuild.hideNegativeButton()
                    event = if (source == "signup") {
                        "EligibilityFormEligibilityVerifiedAfterSignup"
                    } else {
                        "EligibilityFormEligibilityVerified"
                    }
                }
            Analytics.logEventWithParams(
                event,
                viewModel.buildAnalyticsParams(source = source, includeSource = true)
            )
            val dialog = toBuild.build()
            dialog.showDialog(this.parentFragmentManager)
        }
    }

    private fun showErrorState() = showNetworkError()

    private fun showProgressState() = showProgress()

    /**
     * Logs the save with the current section states and the bottom or top origin, then sets
     * formSaved so onDestroyView does not log a dismiss event.
     */
    private fun onFormSaved() {
        val eventName = if (source == "signup") {
            "HealthPlanFormSavedAfterSignup"
        } else {
            "HealthPlanFormSaved"
        }

        Analytics.logEventWithParams(
            eventName,
            viewModel.buildAnalyticsParams(
                hasHipaaForm = isShowHipaa(),
                userWantsToAuthorizeHipaa = hipaaToggleDelegate.switchView().isChecked,
                isEligibilityFormVisible = isEligibilityVisible(),
                eligibility = if (fromBottom) "bottom" else "top",
                source = source,
                includeSource = true
            )
        )

        formSaved = true
        showContent(false)
    }

    /**
     * For signup or invite-token flows, passes the close drawable to the support action bar; it
     * relies on onAttach having already set source and hasInviteToken.
     */
    private fun setupActionBar() {
        if (source == "signup" || hasInviteToken) {
            (activity as BaseActivity?)
                ?.supportActionBar
                ?.u(R.drawable.ic_close)
        }
    }

    /**
     * onAttach runs before onCreate, so setupActionBar sees the final source and token flag here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setupActionBar()
    }

    /**
     * Returning from PIN setup refreshes the PIN switch from config, but only while the PIN
     * section is shown.
     */
    override fun onResume() {
        super.onResume()
        if (binding.pinLayout.isVisible) {
            updatePinSection(true)
        }
    }

    /**
     * Clears the host's items first so only this screen's menu is shown.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.health_plan, menu)
    }

    /**
     * The save action shows only in the CONTENT state, which hides it during loading and error
     * screens.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_save).isVisible =
            fullStateToggle.getState() == ProgressShowToggle.State.CONTENT
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * The HIPAA choice is read up front because the home action may send it along with the
     * declined terms.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val wantsToHipaa = if (binding.hipaaContainer.root.isVisible) {
            hipaaToggleDelegate.switchView().isChecked
        } else {
            null
        }
        return when (item.itemId) {
            R.id.action_save -> {
                fromBottom = false
                submitForm()
                true
            }
            // With an invite token, home sends "not agreed" to the view model instead of simply
            // navigating back.
            android.R.id.home -> {
                if (hasInviteToken) {
                    viewModel.saveTermsAndConditions(false, wantsToHipaa)
                } else {
                    activity?.onBackPressed()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reads the launch argument and the invite token here, before onCreate uses them, so config
     * must already be set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        source = arguments?.getString("arg_source", "") ?: ""
        hasInviteToken = config.enterpriseInviteToken.isNotEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = HealthPlanBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The view-state collector starts before the PIN, data-sharing and HIPAA delegates and the
     * postal validator are created further down.
     */
    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.employerInput.setOnClickListener {
            launchEmployerSearch()
        }

        binding.helpPin.setOnClickListener {
            SampleCardDialog().show(childFragmentManager, "SAMPLE_CARD_DIALOG")
        }

        binding.secureAccessInfo.setOnClickListener {
            showInfoDialog(
                R.string.secure_access_info_title,
                R.string.secure_access_info_message,
                "DIALOG_SECURE_ACCESS"
            )
        }

        binding.enrollmentCodeInfo.setOnClickListener {
            showInfoDialog(
                R.string.enrollment_code_info_title,
                R.string.enrollment_code_info_message,
                "DIALOG_ENROLLMENT_CODE"
            )
        }

        // The bottom button marks its origin before submitting, unlike the menu save action, which
        // clears it.
        binding.formSave.setOnClickListener {
            fromBottom = true
            submitForm()
        }

        // The terms row starts checked and hidden; bindForm and showSsoForm later reset it to
        // unchecked and control whether it shows.
        termsToggleDelegate = ToggleDelegate(
            binding.terms.root,
            ""
        )

        termsToggleDelegate.switchView().isChecked = true

        binding.terms.root.visibility = View.GONE

        // Starts in PROGRESS so the form stays covered until the first content state arrives.
        fullStateToggle = FullStateToggle(
            activity,
            view,
            R.id.main_content,
            ProgressShowToggle.State.PROGRESS
        )

        // Collects view state while the view lifecycle is at least CREATED; Content payloads are
        // cast to ContentType and dispatched with the view model's current state.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.CREATED
            ) {
                viewModel.viewState().collect {
                    when (it) {
                        is ProfileViewState.Loading -> showProgressState()
                        is ProfileViewState.Error -> showErrorState()
                        is ProfileViewState.Content ->
                            dispatchContent(it.content as ContentType, viewModel.currentState())
                        else -> Unit
                    }
                }
            }
        }

        viewModel.loadData()

        // Every edit of the custom insurer field is pushed to the view model, which keeps the name
        // in its state.
        binding.otherInsurer.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setCustomInsurerName(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            }
        )
        // Formats typed digits as a date while the user types in the birth date field.
        binding.dobInput.addTextChangedListener(DateTextWatcher())

        ViewCompat.setAccessibilityDelegate(
            binding.dobInput,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    // Keeps the default node info first, then hands it the date-of-birth format
                    // hint string.
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.x0(getString(R.string.date_of_birth_format_hint))
                }
            }
        )

        // Each required layout gets a RequiredValidator built with an empty message.
        binding.firstNameLayout.addValidator(RequiredValidator(""))

        binding.lastNameLayout.addValidator(RequiredValidator(""))

        binding.postalCodeLayout.addValidator(RequiredValidator(""))

        binding.enrollmentCodeLayout.addValidator(RequiredValidator(""))

        binding.otherInsurerLayout.addValidator(RequiredValidator(""))

        pinToggleDelegate = ToggleDelegate(
            binding.pinContainer.root,
            getString(R.string.secure_access_toggle_title)
        )

        // Tapping the row opens PIN setup when the switch is off, then flips the switch; onResume
        // later resets it to whether a PIN is really stored.
        binding.pinContainer.root.setOnClickListener {
            if (!pinToggleDelegate.switchView().isChecked) {
                showPinSetup()
            }
            pinToggleDelegate.switchView().isChecked = !pinToggleDelegate.switchView().isChecked
        }

        // A direct tap on the switch opens PIN setup only when it has just become checked.
        pinToggleDelegate.switchView().setOnClickListener {
            if ((it as SwitchMaterial).isChecked) {
                showPinSetup()
            }
        }

        dataSharingToggleDelegate = ToggleDelegate(
            binding.dataSharingContainer.root,
            ""
        )

        hipaaToggleDelegate = ToggleDelegate(
            binding.hipaaContainer.root,
            ""
        )

        // Throws if config has no country code. US and AU get a numeric keyboard; all others get
        // text input with capital letters.
        val countryCode = config.countryCode!!
        postalCodeValidator = PostalCodeValidator(
            getString(R.string.postal_code_hint),
            countryCode
        )
        binding.postalCodeInput.inputType = when (countryCode) {
            "US", "AU" -> InputType.TYPE_CLASS_NUMBER
            else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        }
    }

    /**
     * Logs the dismiss event only when no save happened. It still reads the binding here, before
     * the binding is cleared below.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (!formSaved) {
            val eventName = if (source == "signup") {
                "HealthPlanFormDismissedAfterSignup"
            } else {
                "HealthPlanFormDismissed"
            }

            Analytics.logEventWithParams(
                eventName,
                viewModel.buildAnalyticsParams(
                    hasHipaaForm = isShowHipaa(),
                    userWantsToAuthorizeHipaa = hipaaToggleDelegate.switchView().isChecked,
                    isEligibilityFormVisible = isEligibilityVisible(),
                    source = source,
                    includeSource = true
                )
            )
        }

        _binding = null
    }

    companion object {

        private const val CUSTOM_INSURER_ID = 1
        private const val INFO_CARDS_FRAGMENT_TAG = "InfoCardsFragment"

        /**
         * Picks the screen to launch. With an invite token it is always "HealthPlanFragment";
         * otherwise the default "none" gives "HPELandingPageFragment" and any other version gives
         * "NewHealthPlanFragment". The source and landing-page version travel as arguments.
         */
        fun createLaunchIntent(
            context: Context,
            config: Config,
            source: String?,
            landingPageVersion: String = "none"
        ): Intent {
            val args = Bundle().apply {
                putString("arg_source", source)
                putString("arg_landing_page", landingPageVersion)
            }

            val needSetupByBenefitBridge = config.enterpriseInviteToken.isNotEmpty()
            val fragmentName =
                if (needSetupByBenefitBridge) {
                    "HealthPlanFragment"
                } else {
                    when (landingPageVersion) {
                        "none" -> "HPELandingPageFragment"
                        else -> "NewHealthPlanFragment"
                    }
                }
            return BaseFragmentHolderActivity.createIntentWithArguments(
                context, fragmentName, args
            )
        }
    }
}
