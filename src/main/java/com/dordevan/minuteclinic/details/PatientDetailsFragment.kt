/*
 * Collects and validates a patient's contact and identity details before an appointment request is
 * sent, and shows the clinic address, the phone number and the visit summary beside the form.
 * onViewCreated binds the views, pre-fills fields from application settings, and switches the
 * layout between two modes chosen by the "holdMyPlaceInLine" argument from newInstance. In that
 * mode a service spinner writes the chosen entry into dataSource.latLong; otherwise the shown
 * reason and time are read back from the data source. Fields are checked when they lose focus and
 * again together on submit. Only a fully valid form builds a PatientInfo and passes it to the
 * activity's presenter inside lifecycleScope.
 */
package com.dordevan.minuteclinic.details

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioGroup
import android.widget.TextView
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.dordevan.minuteclinic.ClinicDateUtils
import com.dordevan.minuteclinic.MinuteClinicActivity
import com.dordevan.minuteclinic.R
import com.dordevan.minuteclinic.datasource.MinuteClinicDataSource
import com.dordevan.minuteclinic.models.PatientInfo
import com.dordevan.views.DateTextWatcher
import com.britezo.fonts.Font
import com.britezo.fonts.IconFont
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.ui.fragment.BaseFragment
import com.britezo.ovia.ui.dialogs.InfoDialog
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.ui.fragment.ProgressDialogFragment
import com.britezo.ovia.ui.view.AnimCheckBox
import com.britezo.ovia.ui.view.OviaSpinner
import com.britezo.ovia.utils.LinkifiedText
import com.britezo.ovia.domain.extensions.isValidDate
import com.squareup.phrase.Phrase
import app.analytics.Analytics
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class PatientDetailsFragment : BaseFragment() {
    private lateinit var firstNameView: TextInputLayout
    private lateinit var lastNameView: TextInputLayout
    private lateinit var emailAddressView: TextInputLayout
    private lateinit var phoneNumberView: TextInputLayout
    private lateinit var phoneNumberFormatView: TextView
    private lateinit var dateOfBirthView: TextInputLayout
    private lateinit var dateOfBirthFormatView: TextView
    private lateinit var zipCodeView: TextInputLayout
    private lateinit var sexView: RadioGroup
    private lateinit var sexLabelView: TextView
    private lateinit var isMobileView: RadioGroup
    private lateinit var covidDisclaimerView: TextView
    private lateinit var textUpdatesRequiredBg: View
    private lateinit var textUpdatesRequired: TextView
    private lateinit var textUpdatesRequiredIcon: TextView
    private lateinit var phoneRequiredWarning: TextView
    private lateinit var canTextView: AnimCheckBox
    private lateinit var seeDetailsView: TextView
    private lateinit var dataSource: MinuteClinicDataSource
    private lateinit var textUpdatesGroup: Group

    override fun getScreenName() = "PatientDetailsFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_patient_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast assumes the hosting activity is MinuteClinicActivity; the data source taken
        // from it is shared with the presenter that later receives the appointment request.
        dataSource = (activity as MinuteClinicActivity).dataSource

        // Both the clinic and its details must already be loaded; a null for either makes
        // requireNotNull throw an IllegalArgumentException, so the screen cannot open without
        // them.
        val clinicDetails = requireNotNull(dataSource.clinic)
        val services = requireNotNull(clinicDetails.details)

        firstNameView = view.findViewById(R.id.first_name)
        lastNameView = view.findViewById(R.id.last_name)
        dateOfBirthView = view.findViewById(R.id.date_of_birth)
        dateOfBirthFormatView = view.findViewById(R.id.date_of_birth_format)
        zipCodeView = view.findViewById(R.id.zip_code)
        sexView = view.findViewById(R.id.sex_radio_group)
        sexLabelView = view.findViewById(R.id.sex_label)
        emailAddressView = view.findViewById(R.id.email)
        phoneNumberView = view.findViewById(R.id.patient_phone)
        phoneNumberFormatView = view.findViewById(R.id.phone_format)
        isMobileView = view.findViewById(R.id.is_it_mobile_radio_group)
        covidDisclaimerView = view.findViewById(R.id.covid_mobile_number_disclaimer)
        textUpdatesRequired = view.findViewById(R.id.text_updates_required)
        textUpdatesRequiredBg = view.findViewById(R.id.text_updates_required_bg)
        textUpdatesRequiredIcon = view.findViewById(R.id.phone_required_icon)
        phoneRequiredWarning = view.findViewById(R.id.please_consent_to_being_contacted)
        canTextView = view.findViewById(R.id.text_updates_checkbox)
        textUpdatesGroup = view.findViewById(R.id.text_updates_group)
        seeDetailsView = view.findViewById(R.id.data_rates_info)

        // Must run after every findViewById above, because it uses the lateinit input layouts and
        // assigning them late would throw.
        initFormFields()

        val where = view.findViewById<TextView>(R.id.where)
        where.paintFlags = where.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Phrase fills the street, city, state and zip placeholders of the address template. The
        // same string is shown and is also used as the map query.
        val address = Phrase.from(where.resources, R.string.full_address)
            .put("street", clinicDetails.street)
            .put("city", clinicDetails.city)
            .put("state", clinicDetails.state)
            .put("zip", clinicDetails.zip)
            .format()
            .toString()
        where.text = address
        where.setOnClickListener {
            where.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))))
        }

        val clinicPhoneView = view.findViewById<TextView>(R.id.clinic_phone)
        // The clinic number is formatted with US conventions, and Linkify then turns it into a
        // tappable dial link.
        clinicPhoneView.text = PhoneNumberUtils.formatNumber(clinicDetails.clinicPhone, "US")
        Linkify.addLinks(clinicPhoneView, Linkify.PHONE_NUMBERS)
        clinicPhoneView.setLinkTextColor(ContextCompat.getColor(clinicPhoneView.context, R.color.peacock_100))

        // The "link" placeholder in the age text is replaced by the services-page label, which
        // links to its URL once applyLinks runs.
        val ageInfo = LinkifiedText.fromResource(view.findViewById(R.id.age_info), R.string.patient_age_info)
        ageInfo.addLink("link", R.string.minute_clinic_services_page, getString(R.string.minute_clinic_services_link))
        ageInfo.applyLinks()

        view.findViewById<TextView>(R.id.submit_button).setOnClickListener { submit() }

        // Any answer other than "yes" unchecks the text-consent box and hides the text-updates
        // group, so a consent given earlier cannot stay hidden but still checked.
        isMobileView.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != R.id.yes) {
                canTextView.isChecked = false
            }
            textUpdatesGroup.isVisible = checkedId == R.id.yes
        }

        seeDetailsView.paintFlags = seeDetailsView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        seeDetailsView.setOnClickListener {
            // The dialog shows the carrier-rates text with one extra link, pairing the
            // privacy-policy label with its URL.
            val alert = InfoDialog.Builder(
                layoutRes = R.layout.dialog_info,
                titleRes = R.string.carrier_rates_may_apply,
                messageRes = R.string.participating_carriers_text,
                links = listOf(Pair(getString(R.string.view_privacy_policy), getString(R.string.cvs_privacy_policy_link)))
            )
            alert.build().show(childFragmentManager, "PatientDetailsFragment")
        }

        val privacyPolicyUrl = resources.getString(R.string.cvs_privacy_policy_link)
        val termsOfUseUrl = resources.getString(R.string.cvs_terms_of_use_link)
        // Two placeholders in the late-policy text get separate links, one to the privacy policy
        // and one to the terms of use.
        val latePolicyInfo = LinkifiedText.fromResource(view.findViewById(R.id.late_policy_info), R.string.late_policy_info)
        latePolicyInfo.addLink("privacy_policy", R.string.cvs_privacy_policy, privacyPolicyUrl)
        latePolicyInfo.addLink("terms_of_use", R.string.cvs_terms_of_use, termsOfUseUrl)
        latePolicyInfo.applyLinks()

        val whereLabel = view.findViewById<TextView>(R.id.where_label)
        val heading = view.findViewById<TextView>(R.id.heading)
        // Missing arguments or a missing key both count as false, so the scheduled-appointment
        // layout is the default.
        if (arguments?.getBoolean("holdMyPlaceInLine") == true) {
            view.findViewById<Group>(R.id.schedule_appointment_views).isVisible =
                false
            view.findViewById<Group>(R.id.hold_my_place_in_line_views).isVisible =
                true
            heading.text = resources.getString(R.string.hold_your_place_in_line)
            whereLabel.text = resources.getString(R.string.at)
            whereLabel.typeface = ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro_regular)

            // Only this mode lets the patient pick a service. The adapter shows the map values in
            // iteration order, so adapter position n matches the nth entry of
            // servicesOffered.toList().
            val spinner = view.findViewById<OviaSpinner>(R.id.reason_for_visit_spinner)
            val reasonForVisitAdapter = ArrayAdapter(
                requireContext(), R.layout.reason_for_visit_spinner,
                services.servicesOffered.values.toList()
            )
            reasonForVisitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
            spinner.adapter = reasonForVisitAdapter
            // When key "30" is among the offered services, its position in key order becomes the
            // initial selection. Otherwise the spinner keeps its default position.
            if ("30" in services.servicesOffered) {
                spinner.setSelection(services.servicesOffered.keys.toList().indexOf("30"))
            }
            // Seeds dataSource.latLong with the key/value pair at the current position before the
            // listener is set, so a value is stored even if the user never touches the spinner.
            dataSource.latLong = services.servicesOffered.toList()[spinner.selectedItemPosition]
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Uses the same map order as the adapter, so selecting position 2 stores the
                    // third pair of servicesOffered.
                    dataSource.latLong = services.servicesOffered.toList()[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            Analytics.logEventWithProperty("CVSPatientDetailsScreen", "userFlow", "HMPIL")
        } else {
            heading.text = resources.getString(R.string.visit_information)
            whereLabel.text = resources.getString(R.string.where_colon)
            whereLabel.typeface = ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro_bold)
            view.findViewById<Group>(R.id.schedule_appointment_views).isVisible =
                true
            view.findViewById<Group>(R.id.hold_my_place_in_line_views).isVisible =
                false
            // In the scheduled flow the reason was chosen earlier, and the value half of the
            // stored pair is shown.
            view.findViewById<TextView>(R.id.reason_for_visit).text = dataSource.latLong?.second
            view.findViewById<TextView>(R.id.visit_when).text = buildVisitDateText()
            Analytics.logEventWithProperty("CVSPatientDetailsScreen", "userFlow", "Scheduled")
        }
    }

    /**
     * Returns the slot's date and time in the local zone, wrapped in a "today" or "tomorrow"
     * template when dataSource.selectedDate is today or the next day. Any later date returns the
     * bare formatted string, which is null when no slot is selected.
     */
    private fun buildVisitDateText(): String? {
        var appointmentTime: String? = null
        val today = LocalDate.now()
        val selectedSlotDateTime = dataSource.getSelectedSlotDateTime()
        if (selectedSlotDateTime != null) {
            // ClinicDateUtils moves the slot to the local zone before formatting, so the shown
            // time matches the device's clock.
            val time = ClinicDateUtils.withLocalZone(selectedSlotDateTime)
            appointmentTime = time?.format(DateTimeFormatter.ofPattern(resources.getString(R.string.date_at_time_format)))
        }
        // The comparison uses selectedDate, not the slot time, and today comes from the device's
        // current date.
        return if (dataSource.selectedDate.isEqual(today)) {
            Phrase.from(resources, R.string.today_label)
                .put("date", appointmentTime)
                .format()
                .toString()
        } else {
            if (dataSource.selectedDate.isEqual(today.plusDays(1))) {
                Phrase.from(resources, R.string.tomorrow_label)
                    .put("date", appointmentTime)
                    .format()
                    .toString()
            } else appointmentTime
        }
    }

    /**
     * Returns true when the field is INVALID: either its text is null or blank, or the caller's
     * extra evaluation is true. An invalid field shows the message with a warning icon; a valid
     * one has its error display turned off.
     */
    private fun validateField(inputLayout: TextInputLayout, @StringRes error: Int, evaluation: Boolean = false): Boolean =
        if (inputLayout.editText?.text.isNullOrBlank() || evaluation) {
            inputLayout.isErrorEnabled = true
            inputLayout.error = IconFont.getIcon(R.string.ic_warning, Font.AWESOME, getString(error), requireContext())
            true
        } else {
            inputLayout.isErrorEnabled = false
            false
        }

    /**
     * True only when every field passes. The date, phone, sex and consent checks run first, so
     * their styling updates on every call. In the final if, the four text-field checks are joined
     * with ||, so after the first invalid one the later ones are not re-checked on that call.
     */
    private val authenticInputFields: Boolean
        get() {
            // Besides being non-blank, the date text must match MM/dd/yyyy; "13/01/2000" would be
            // flagged through the evaluation argument.
            val invalidDob = validateField(
                dateOfBirthView,
                R.string.error_invalid_date_of_birth,
                !dateOfBirthView.editText?.text.toString().isValidDate("MM/dd/yyyy")
            ).also {
                // The format hint under the field is visible only while no error is shown, so the
                // hint and the error never appear together.
                dateOfBirthFormatView.isVisible = !it
            }
            val phoneNumber = phoneNumberView.editText?.text.toString()
            // 14 is the length of a fully formatted number, e.g. "(555) 555-5555"
            val invalidPhoneNumber = validateField(
                phoneNumberView,
                R.string.error_invalid_phone_number,
                phoneNumber.length < 14
            ).also {
                phoneNumberFormatView.isVisible = !it
            }
            // A value of -1 means no radio button in the group is checked.
            val invalidSex = sexView.checkedRadioButtonId == -1
            // A missing sex choice turns the label red and semi-bold; a valid state resets it to
            // gray and regular, so a fixed error clears on the next submit.
            val (textUpdatesRequiredTextColorResId, textUpdatesRequiredTypefaceResId) = if (invalidSex) {
                R.color.negative_100 to R.font.source_sans_pro_semi_bold
            } else {
                R.color.gray_100 to R.font.source_sans_pro_regular
            }
            sexLabelView.setTextColor(ContextCompat.getColor(requireContext(), textUpdatesRequiredTextColorResId))
            sexLabelView.typeface = ResourcesCompat.getFont(requireContext(), textUpdatesRequiredTypefaceResId)
            // Consent to text updates is required: an unchecked box flags the form whatever the
            // mobile answer is.
            val invalidConsent = !canTextView.isChecked
            val (consentTextColorResId, consentTypefaceResId) = if (invalidConsent) {
                R.color.negative_100 to R.font.source_sans_pro_semi_bold
            } else {
                R.color.gray_100 to R.font.source_sans_pro_regular
            }
            textUpdatesRequired.setTextColor(ContextCompat.getColor(requireContext(), consentTextColorResId))
            textUpdatesRequired.typeface = ResourcesCompat.getFont(requireContext(), consentTypefaceResId)
            // The consent block's background, icon and warning all change together, so the
            // highlight follows the checkbox state.
            textUpdatesRequiredBg.setBackgroundColor(
                if (invalidConsent) {
                    ContextCompat.getColor(requireContext(), R.color.peach_10)
                } else {
                    ContextCompat.getColor(requireContext(), R.color.blueberry_05)
                }
            )
            textUpdatesRequiredIcon.isVisible = invalidConsent
            phoneRequiredWarning.isVisible = invalidConsent
            if (validateField(firstNameView, R.string.error_invalid_first_name) ||
                validateField(lastNameView, R.string.error_invalid_last_name) ||
                validateField(zipCodeView, R.string.error_invalid_zip_code) ||
                validateField(emailAddressView, R.string.error_invalid_email_address) ||
                invalidDob ||
                invalidPhoneNumber ||
                invalidSex ||
                invalidConsent
            ) {
                // A single generic dialog asks the user to review the form; the messages for each
                // field are already shown on the fields.
                val alertBuilder = OviaAlertDialog.Builder()
                alertBuilder.setTitle(resources.getString(R.string.oops))
                alertBuilder.setMessage(resources.getString(R.string.review_form))
                alertBuilder.setPositiveLabel(resources.getString(R.string.ok))
                alertBuilder.build().show(childFragmentManager)
                return false
            }
            return true
        }

    /**
     * Pre-fills name, birth date, zip and email from the application settings and attaches checks
     * on focus loss. The phone field starts empty and gets formatting only.
     */
    private fun initFormFields() {
        val config = BaseApplication.getInstance().settings
        firstNameView.editText?.apply {
            setText(config.userFirstName)
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    validateField(firstNameView, R.string.error_invalid_first_name)
                }
            }
        }
        lastNameView.editText?.apply {
            setText(config.userLastName)
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    validateField(lastNameView, R.string.error_invalid_last_name)
                }
            }
        }
        dateOfBirthView.editText?.apply {
            // The stored birth date is written in the same MM/dd/yyyy pattern that validation
            // later requires; when it is null, setText receives null.
            setText(config.userBirthDate?.format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")))
            // DateTextWatcher reshapes the typed input as it changes, and the focus listener
            // checks the result when the user leaves the field.
            addTextChangedListener(DateTextWatcher())
            onFocusChangeListener = DateOfBirthFocusListener()
        }
        zipCodeView.editText?.apply {
            setText(config.zipCode)
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    validateField(zipCodeView, R.string.error_invalid_zip_code)
                }
            }
        }
        emailAddressView.editText?.apply {
            setText(config.userEmail)
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    validateField(emailAddressView, R.string.error_invalid_email_address)
                }
            }
        }
        phoneNumberView.editText?.apply {
            // The platform watcher inserts separators while typing, producing the "(555) 555-5555"
            // form that the 14-character length check expects.
            addTextChangedListener(PhoneNumberFormattingTextWatcher())
            onFocusChangeListener = PhoneNumberFocusListener()
        }
    }

    private fun submit() {
        if (authenticInputFields) {
            // Validation has already ensured some radio button is checked, so any choice other
            // than the female button becomes "M".
            val sex = if (sexView.checkedRadioButtonId == R.id.female) "F" else "M"
            val progressBarDialogFragment = ProgressDialogFragment.newInstance()
            // The progress dialog is shown before the coroutine starts and dismissed only after
            // makeAppointment returns inside it.
            progressBarDialogFragment.showProgress(childFragmentManager)
            // lifecycleScope ties the request to the fragment's lifecycle, so the coroutine is
            // cancelled when the fragment is destroyed.
            lifecycleScope.launch {
                (activity as MinuteClinicActivity).presenter.makeAppointment(
                    PatientInfo(
                        firstName = firstNameView.editText?.text.toString(),
                        lastName = lastNameView.editText?.text.toString(),
                        dateOfBirth = dateOfBirthView.editText?.text.toString(),
                        sex = sex,
                        email = emailAddressView.editText?.text.toString(),
                        phone = PhoneNumberUtils.stripSeparators(phoneNumberView.editText?.text.toString()),
                        zip = zipCodeView.editText?.text.toString(),
                        isMobile = isMobileView.checkedRadioButtonId == R.id.yes,
                        canText = canTextView.isChecked
                    )
                )
                progressBarDialogFragment.dismiss()
            }
        }
    }

    /**
     * On focus loss it repeats the date-of-birth check from authenticInputFields, so the error and
     * format hint update before submit.
     */
    private inner class DateOfBirthFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            if (!hasFocus) {
                val invalidDob: Boolean = validateField(
                    dateOfBirthView,
                    R.string.error_invalid_date_of_birth,
                    !dateOfBirthView.editText?.text.toString().isValidDate(
                        "MM/dd/yyyy"
                    )
                )
                dateOfBirthFormatView.isVisible =
                    !invalidDob
            }
        }
    }

    /**
     * On focus loss it repeats the 14-character phone check from authenticInputFields and toggles
     * the format hint the same way.
     */
    private inner class PhoneNumberFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            if (!hasFocus) {
                val phoneNumber = phoneNumberView.editText?.text.toString()
                val invalidPhoneNumber: Boolean = validateField(
                    phoneNumberView,
                    R.string.error_invalid_phone_number,
                    phoneNumber.length < 14
                )
                phoneNumberFormatView.isVisible =
                    !invalidPhoneNumber
            }
        }
    }

    companion object {
        /**
         * The flag goes into the arguments bundle under "holdMyPlaceInLine", which onViewCreated
         * reads to choose the layout mode.
         */
        fun newInstance(holdMyPlaceInLine: Boolean) = PatientDetailsFragment().also {
            it.arguments = Bundle().also { bundle ->
                        bundle.putBoolean("holdMyPlaceInLine", holdMyPlaceInLine)
                    }
        }
    }
}
