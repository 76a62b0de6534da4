/*
 * Runs one onboarding screen. A goal dropdown shows or hides several sections: cycle details with
 * a last-period calendar, time spent trying to conceive, postpartum delivery and period tracking,
 * or a pregnancy form bound through OnboardingFormBinding. User choices are kept in view tags and
 * boolean flags. Each field's PredicateValidator lambda reads those tags and flags, and it passes
 * whenever its section is GONE. validateForm collects failing fields into an error summary, and
 * clearFieldError and clearCalendarError remove single entries as the user fixes them.
 * submitOnboarding copies the choices into the OnboardingData from the host OnLoginListener, logs
 * analytics events and calls onOnboardingComplete with the app mode.
 */
package com.britezo.fertility.ui.fragments

import app.analytics.Analytics
import android.animation.LayoutTransition
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.dordevan.calendar.OviaCalendarView
import com.dordevan.profile.fertility.TrackPeriod
import com.britezo.fertility.R
import com.britezo.fertility.ui.activities.LoginActivity
import com.britezo.fonts.Font
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.enums.DeliveryType
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.data.model.enums.TimeTTC
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.ui.activity.onboarding.OnboardingData
import com.britezo.ovia.ui.dialogs.BrandedDatePickerDialog
import com.britezo.ovia.ui.dialogs.HeightPickerDialog
import com.britezo.ovia.ui.dialogs.InfoDialog
import com.britezo.ovia.ui.dialogs.WeightPickerDialog
import com.britezo.ovia.ui.dialogs.WeightPickerMode
import com.britezo.ovia.ui.fragment.WeekPickerFragment
import com.britezo.ovia.ui.view.ValidatedTextInputLayout
import com.britezo.ovia.utils.ActionTracker
import androidx.core.content.ContextCompat
import com.britezo.ovia.application.AppConfig
import dagger.hilt.android.AndroidEntryPoint
import databinding.OnboardingBinding
import databinding.OnboardingFormBinding
import decorators.DayDecorator
import decorators.SelectionDecorator
import forms.DateInputWatcher
import forms.QuantityStringAdapter
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import javax.inject.Inject
import listeners.OnLoginListener
import spans.TextStyles
import com.squareup.phrase.Phrase
import utils.FormValues
import utils.toLocalDate
import utils.toMillis
import validators.DateOfBirthValidator
import validators.NameValidator
import widgets.ErrorSummary
import widgets.ViewStyler

@AndroidEntryPoint
class OnboardingFragment : BaseFragment() {

    companion object Holder

    /**
     * Set in onAttach from the host activity. It supplies the shared OnboardingData that
     * restoreFormData reads and submitOnboarding fills, and it receives onOnboardingComplete.
     */
    private var loginListener: OnLoginListener? = null
    /**
     * Non-null from onCreateView until onDestroy. requireBinding and every binding!! throw
     * NullPointerException outside that window.
     */
    private var binding: OnboardingBinding? = null;
    /**
     * Null until the goal dropdown is used. The goal validator fails while it is null, and
     * submitOnboarding branches on it to choose which fields to copy.
     */
    private var fertilityGoal: FertilityGoal? = null
    /**
     * Stays -1 until the time-trying dropdown is used. After that it holds
     * TimeTTC.JUST_STARTED.value for the first item and the item index for any other item.
     */
    private var timeTtc = -1;
    /**
     * Each selection flag is set true by its own dropdown listener and read by that dropdown's
     * validator. ttcSelected is reset whenever TRYING_TO_CONCEIVE is chosen, and the two length
     * flags are reset when the cycle type becomes no period.
     */
    private var ttcSelected = false
    private var fullCycleLengthSelected = false;
    private var periodLengthSelected = false
    /**
     * Set only by the postpartum period dropdown, true for its first item. Choosing POSTPARTUM
     * reads it to decide whether h is shown.
     */
    private var hasPeriod = false
    private var deliveryTimeSelected = false
    private var deliveryTypeSelected = false
    private var trackPeriodSelected = false

    /**
     * Injected by Hilt. onViewCreated reads config.country and config.countryCodeMethod from it
     * for the CountryCode event.
     */
    @Inject
    lateinit var config: AppConfig


    private var cycleTypeSelected = false
    /**
     * Last values returned by the week picker, both 0 at first. showWeekPicker passes them back so
     * the picker reopens at the previous choice.
     */
    private var pregnancyWeeks: Int = 0
    private var pregnancyDays: Int = 0

    /**
     * Same failure as binding!! when called outside the view lifetime.
     */
    private fun requireBinding(): OnboardingBinding = binding!!

    /**
     * The keyboard is hidden before the dialog opens. The previous pick is read back from p's tag,
     * which onWeightPicked sets, and -1f is passed when nothing has been picked yet.
     */
    private fun showWeightPicker(formBinding: OnboardingFormBinding) {
        ActionTracker.hideKeyboard(activity)

        val weight = formBinding.p.tag as? Float
        val dialog = WeightPickerDialog.create(WeightPickerMode.ADULT, weight ?: -1f)
        dialog.setOnWeightPicked { value, label -> onWeightPicked(formBinding, value, label) }
        dialog.show(parentFragmentManager, "weight_picker")
    }

    /**
     * The label becomes the visible text and the numeric value goes to the tag. The weight
     * validator and submitOnboarding read only the tag, so typed text alone never counts as a
     * weight.
     */
    private fun onWeightPicked(formBinding: OnboardingFormBinding, value: Float, label: String) {
        formBinding.p.setText(label)
        formBinding.p.tag = value
        clearFieldError(formBinding.q, formBinding.p)
    }

    private fun onLoginClick() {
        (activity as LoginActivity).openSignIn()
    }

    /**
     * Fills five named placeholders in the help string with the goal option labels. The same five
     * strings are then handed to TextStyles.spannable so that those substrings are styled inside
     * the message.
     */
    private fun onGoalHelpClick() {
        val goalTMC: String = getString(R.string.goal_option_tmc)
        val goalTTC: String = getString(R.string.goal_option_ttc)
        val goalTMP: String = getString(R.string.goal_option_tmp)
        val goalPP: String = getString(R.string.goal_option_pp)
        val goalMM: String = getString(R.string.goal_option_mm)

        val message: String = Phrase
            .from(resources, R.string.onboarding_goal_help)
            .put("bold_tmc", goalTMC).put("bold_ttc", goalTTC)
            .put("bold_tmp", goalTMP).put("bold_pp", goalPP)
            .put("bold_mm", goalMM)
            .format().toString()

        val styledMessage = TextStyles.spannable(context, message, listOf(goalTMC, goalTTC, goalTMP, goalPP, goalMM))

        InfoDialog.Builder(
            titleRes = R.string.what_is_your_goal,
            message = styledMessage,
            layoutRes = R.layout.dialog_info,
        ).build().show(childFragmentManager, "DIALOG_WHAT_IS_YOUR_GOAL")
    }

    /**
     * A pick sets deliveryTimeSelected, which the delivery time validator reads. The date is shown
     * in the locale's LONG format, and o's tag keeps LocalDate.toString, an ISO yyyy-MM-dd string
     * that submitOnboarding copies to postpartumDeliveryDate.
     */
    private fun onDeliveryDateClick() {
        BrandedDatePickerDialog(
            title = getString(R.string.title_delivery_date),
            onDateSelected = { millis: Long ->
                deliveryTimeSelected = true
                val date = millis.toLocalDate()
                requireBinding().o.setText(date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)))
                requireBinding().o.tag = date.toString()
                clearFieldError(requireBinding().p, requireBinding().o)
            },
        ).createPicker().show(parentFragmentManager, "BrandedDatePickerDialog")
    }

    /**
     * Same pattern as onGoalHelpClick, with two placeholders and two styled substrings.
     */
    private fun onCycleTypeHelpClick() {
        val ciclovariable: String = getString(R.string.onboarding_cycle_type_regular)
        val irregular: String = getString(R.string.onboarding_cycle_type_irregular)

        val message: String = Phrase
            .from(resources, R.string.onboarding_cycle_type_help)
            .put("bold_regular", ciclovariable)
            .put("bold_irregular", irregular)
            .format().toString()

        val styledMessage = TextStyles.spannable(context, message, listOf(ciclovariable, irregular))

        InfoDialog.Builder(
            titleRes = R.string.onboarding_cycle_type_help_title,
            message = styledMessage,
            layoutRes = R.layout.dialog_info,
        ).build().show(childFragmentManager, "DIALOG_CYCLE_TYPE")
    }

    private fun onFullCycleLengthHelpClick() {
        InfoDialog.Builder(
            titleRes = R.string.full_cycle_length_info_title,
            messageRes = R.string.full_cycle_length_info_text,
            layoutRes = R.layout.dialog_info,
        ).build().show(childFragmentManager, "DIALOG_FULL_CYCLE_LENGTH")
    }

    private fun onPeriodLengthHelpClick() {
        InfoDialog.Builder(
            titleRes = R.string.period_length_info_title,
            messageRes = R.string.period_length_info_text,
            layoutRes = R.layout.dialog_info,
        ).build().show(childFragmentManager, "DIALOG_PERIOD_LENGTH")
    }

    /**
     * Keeps r in step with the calendar: r is checked exactly when no date is selected. The
     * calendar error is cleared only when d is currently visible.
     */
    private fun onCalendarDateChanged(calendarView: OviaCalendarView) {
        requireBinding().r.isChecked = calendarView.selectedDates.isEmpty()
        if (requireBinding().d.visibility == View.VISIBLE) {
            clearCalendarError()
        }
    }

    /**
     * Only the checked transition acts. Checking r clears the calendar selection, while unchecking
     * leaves the calendar as it is.
     */
    private fun onNoDatesChecked(isChecked: Boolean) {
        if (isChecked) {
            requireBinding().c.clearSelectedDates()
            if (requireBinding().d.visibility == View.VISIBLE) {
                clearCalendarError()
            }
        }
    }

    /**
     * Same flow as showWeightPicker, with the height value kept in g's tag and a -1f default.
     */
    private fun onHeightClick(formBinding: OnboardingFormBinding) {
        ActionTracker.hideKeyboard(activity)

        val height = formBinding.g.tag as? Float
        val dialog = HeightPickerDialog.newInstance(height ?: -1f)
        dialog.setOnHeightPicked { value, label -> onHeightPicked(formBinding, value, label) }
        dialog.show(parentFragmentManager, "height_picker")
    }

    private fun onHeightPicked(formBinding: OnboardingFormBinding, value: Float, label: String) {
        formBinding.g.setText(label)
        formBinding.g.tag = value
        clearFieldError(formBinding.h, formBinding.g)
    }

    /**
     * Does nothing until a due date method has been chosen, because k's tag is null before that.
     * WEEKS_PREGNANT opens the week picker, and every other method opens a date picker bounded by
     * that method's limits.
     */
    private fun onDueDateMethodClicked(formBinding: OnboardingFormBinding) {
        ActionTracker.hideKeyboard(activity)
        val selectedMethod = formBinding.k.tag as? DueDateMethod
        if (selectedMethod != null) {
            if (selectedMethod == DueDateMethod.WEEKS_PREGNANT) {
                showWeekPicker()
            } else {
                showDatePicker(selectedMethod)
            }
        }
    }

    /**
     * Clears the due date field error first, then keeps the picked values so the picker can reopen
     * at them.
     */
    private fun onWeekPicked(weeks: Int, days: Int) {
        clearFieldError(requireBinding().J.f, requireBinding().J.e)
        pregnancyWeeks = weeks
        pregnancyDays = days
        // The tag stores a derived last-period date rather than the week count. For example, 10
        // weeks and 3 days gives today minus 73 days, since 10*7 + 3 = 73.
        val lmpDate = LocalDate.now().minusDays(weeks * 7L + days)
        val stringBuilder = StringBuilder()
        if (weeks > 0) stringBuilder.append("$weeks ${resources.getQuantityString(R.plurals.label_weeks, weeks, weeks)}")
        // The joining word is added only when both parts are present. 10 weeks and 3 days becomes
        // "10 <weeks> <and> 3 <days>", while 0 weeks and 3 days becomes only the day part.
        if (weeks > 0 && days > 0) stringBuilder.append(" ${getString(R.string.label_and)} ")
        if (days > 0) stringBuilder.append("$days ${resources.getQuantityString(R.plurals.label_day, days, days)}")
        // Reached only when weeks and days are both 0. In that case the text is "0" followed by
        // label_no_weeks.
        if (stringBuilder.isEmpty()) stringBuilder.append("0 ${getString(R.string.label_no_weeks)}")
        requireBinding().J.e.setText(stringBuilder.toString())
        requireBinding().J.e.tag = lmpDate.toString()
    }

    /**
     * The cast assumes the layout's editText is an AutoCompleteTextView and throws otherwise.
     * Setup resets the visible text to the "select an option" label. A click passes the item
     * position to listener and then clears the field's error. Whether a choice was made is decided
     * only by validator, never by the text.
     */
    private fun setUpDropdown(dropdownLayout: ValidatedTextInputLayout, errorMessage: String, errorSummaryMessage: String, adapterItems: List<String>, validator: () -> Boolean, listener: (position: Int) -> Unit) {
        ActionTracker.hideKeyboard(activity)
        (dropdownLayout.editText as AutoCompleteTextView).apply {
            setAdapter(QuantityStringAdapter(requireContext(), R.layout.auto_complete_demo, adapterItems))
            setText(getString(R.string.label_select_an_option))
            setOnItemClickListener { _, _, position, _ ->
                listener.invoke(position)
                clearFieldError(dropdownLayout, this)
            }
        }
        setUpValidator(dropdownLayout, errorMessage, errorSummaryMessage, validator)
    }

    /**
     * Wraps the lambda in a PredicateValidator that carries the inline error text and the summary
     * text. validateForm later calls validate() on the layout, which runs the lambda.
     */
    private fun setUpValidator(layout: ValidatedTextInputLayout, errorMessage: String, errorSummaryMessage: String, validator: () -> Boolean) {
        layout.setValidator(PredicateValidator(errorMessage, errorSummaryMessage, validator))
    }

    /**
     * The messages follow the current method: WEEKS_PREGNANT gets week-specific texts, and any
     * other method, or none, gets the due-date texts. The dropdown listener calls this again after
     * every choice so the messages match the selection.
     */
    private fun setUpDueDateValidator() {
        var errorMessage = getString(R.string.label_due_date)
        var errorSummaryMessage = getString(R.string.error_no_due_date_calendar)
        if (requireBinding().J.k.tag == DueDateMethod.WEEKS_PREGNANT) {
            errorMessage = getString(R.string.label_weeks_pregnant)
            errorSummaryMessage = getString(R.string.error_no_pregnancy_weeks)
        }
        setUpValidator(requireBinding().J.f, errorMessage, errorSummaryMessage) {
            // Passes when the tag holds a non-empty date string, or when the form root or the
            // field layout is GONE. Hidden fields therefore never block submission.
            !(requireBinding().J.e.tag as? String).isNullOrEmpty() ||
                requireBinding().J.root.visibility == View.GONE ||
                requireBinding().J.f.visibility == View.GONE
        }
    }

    /**
     * Every validator set up here also passes when the form root is GONE. These fields therefore
     * matter only after TRACKING_PREGNANCY makes the form visible.
     */
    private fun setUpPregnancyForm() {
        val formBinding = requireBinding().J
        formBinding.g.setOnClickListener { onHeightClick(formBinding) }
        setUpValidator(formBinding.h, getString(R.string.label_height), getString(R.string.error_invalid_height)) {
            formBinding.g.tag != null || formBinding.root.visibility == View.GONE
        }
        formBinding.p.setOnClickListener { showWeightPicker(formBinding) }
        setUpValidator(formBinding.q, getString(R.string.label_weight), getString(R.string.error_invalid_weight)) {
            formBinding.p.tag != null || formBinding.root.visibility == View.GONE
        }
        setUpValidator(formBinding.n, getString(R.string.label_baby_nickname), getString(R.string.error_not_valid)) {
            !formBinding.m.text.isNullOrBlank() || formBinding.root.visibility == View.GONE
        }
        // Once the nickname error clears, its message is removed from the error summary without
        // waiting for the next validateForm.
        formBinding.n.setErrorStateChangeCallback { hasError ->
            val errorSummaryMessage = formBinding.n.errorSummaryMessage
            if (!hasError && !errorSummaryMessage.isNullOrBlank()) {
                ErrorSummary.clear(requireBinding().s, errorSummaryMessage)
            }
        }
        // The labels follow DueDateMethod.entries order, so the dropdown position indexes that
        // same list in the listener.
        val labels = DueDateMethod.entries.map { getString(it.stringResId) }
        setUpDropdown(
            dropdownLayout = formBinding.l,
            errorMessage = getString(R.string.label_due_date_method),
            errorSummaryMessage = getString(R.string.error_no_due_date_method),
            adapterItems = labels,
            validator = { formBinding.k.tag != null || formBinding.root.visibility == View.GONE },
            listener = { position ->
                formBinding.k.tag = DueDateMethod.entries[position]
                setUpDueDateValidator()
            },
        )
        formBinding.e.setOnClickListener { onDueDateMethodClicked(formBinding) }
        formBinding.c.contentDescription = getString(R.string.label_date_picker) + " " + getString(R.string.label_calendar);
        // Called once here with no method chosen yet, so the due-date messages apply until the
        // dropdown is used.
        setUpDueDateValidator()
    }

    /**
     * The allowed range is today minus daysLowerLimit through today plus daysUpperLimit. For
     * example, a lower limit of 280 and an upper limit of 0 would allow only the past 280 days up
     * to today.
     */
    private fun showDatePicker(dueDateMethod: DueDateMethod) {
        val currentDate = LocalDate.now()
        val minDatePossible = currentDate.minusDays(dueDateMethod.daysLowerLimit.toLong())
        val maxDatePossible = currentDate.plusDays(dueDateMethod.daysUpperLimit.toLong())
        // Reopens at the date stored in the tag when there is one. Otherwise it opens at today
        // plus the method's daysDifference.
        var initialDate = (requireBinding().J.e.tag as? String)?.let { LocalDate.parse(it) }
        if (initialDate == null) {
            initialDate = LocalDate.now().plusDays(dueDateMethod.daysDifference.toLong())
        }
        // The picker title is the text currently shown in k.
        BrandedDatePickerDialog(
            title = requireBinding().J.k.text,
            selection = initialDate.atStartOfDay().toMillis(),
            minDate = minDatePossible.atStartOfDay().toMillis(),
            maxDate = maxDatePossible.atStartOfDay().toMillis(),
            onDateSelected = { millis: Long ->
                clearFieldError(binding!!.J.f, binding!!.J.e)
                val newDate = millis.toLocalDate()
                binding!!.J.e.setText(newDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)))
                var dueDateToShow = newDate
                if (binding!!.J.k.tag as DueDateMethod == DueDateMethod.DATE_OF_CONCEPTION) {
                    dueDateToShow = newDate.plusDays(DueDateMethod.DATE_OF_CONCEPTION.daysDifference.toLong())
                }
                binding!!.J.e.tag = dueDateToShow.toString()
            },
        ).createPicker().show(parentFragmentManager, "BrandedDatePickerDialog")
    }

    private fun showWeekPicker() {
        WeekPickerFragment.create(
                getString(R.string.title_fragment_weeks_pregnant),
                pregnancyWeeks = pregnancyWeeks,
                pregnancyDays = pregnancyDays,
                onWeeksPicked = { pickerWeeks, pickerDays ->
                    onWeekPicked(pickerWeeks, pickerDays)
                },
            )
            .show(parentFragmentManager, "WeekPickerFragment")
    }

    /**
     * Hides d, turns e back to nickel_2 and removes the last-period message from the summary. It
     * runs whether or not an error is currently showing.
     */
    private fun clearCalendarError() {
        requireBinding().d.visibility = View.GONE
        requireBinding().e.setTextColor(ContextCompat.getColor(requireContext(), R.color.nickel_2))
        ErrorSummary.clear(requireBinding().s, getString(R.string.error_no_last_period_start))
    }

    /**
     * Only changes the views. validateForm adds the matching summary message itself.
     */
    private fun showCalendarError() {
        requireBinding().d.visibility = View.VISIBLE
        requireBinding().e.setTextColor(ContextCompat.getColor(requireContext(), R.color.ruby))
    }

    /**
     * Has two modes. With true it runs on submit and checks every listed field and the calendar.
     * With false it runs as a live refresh after a goal change and re-checks only fields that
     * already show an error. It returns false and shows the summary when any message was
     * collected.
     */
    private fun validateForm(showErrorSummary: Boolean): Boolean {
        // The live refresh does nothing while the summary is hidden, so errors never appear before
        // the first submit attempt.
        if (!showErrorSummary && binding!!.s.root.visibility == View.GONE) {
            return true
        }
        val errorOutput: MutableList<String> = ArrayList()
        // Fields in hidden sections still run validate() on submit, but their lambdas pass through
        // the visibility checks set up earlier.
        val views = listOf(binding!!.A, binding!!.N, binding!!.p, binding!!.P, binding!!.L, binding!!.j, binding!!.w, binding!!.F, binding!!.J.h, binding!!.J.q, binding!!.J.n, binding!!.J.l, binding!!.J.f, binding!!.u, binding!!.n)
            .filter { view -> view.error != null || showErrorSummary }
        views.forEach { input ->
            input.validate()
            if (!input.isValid) {
                val message = input.errorSummaryMessage
                if (message != null) {
                    errorOutput.add(message)
                }
            } else {
                // A field that now passes loses its inline error.
                input.setErrorEnabled(false)
            }
        }
        val dates = binding!!.c.formattedSelectedDates
        // A last-period date is required only on submit, when none is selected and r is unchecked.
        // Even then it is required only while h is visible, and every other case clears the
        // calendar error.
        if (showErrorSummary && dates.isEmpty() && !binding!!.r.isChecked) {
            if (binding!!.h.visibility == View.VISIBLE) {
                showCalendarError()
                errorOutput.add(getString(R.string.error_no_last_period_start))
            } else {
                clearCalendarError()
            }
        } else {
            clearCalendarError()
        }
        if (errorOutput.isNotEmpty()) {
            // Only the submit mode passes binding.I to ErrorSummary.show, while the live refresh
            // passes null.
            val view = if (showErrorSummary) binding!!.I else null
            ErrorSummary.show(binding!!.s, errorOutput, view)
            binding!!.s.root.visibility = View.VISIBLE
            return false
        }
        // With nothing collected the summary is hidden again, which also stops later live
        // refreshes until the next failed submit.
        binding!!.s.root.visibility = View.GONE
        return true
    }

    private fun submitOnboarding() {
        // Order matters: validation stops here before any data is copied, analytics are logged or
        // the flow completes.
        if (!validateForm(true)) { return }
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        // Reads the field text as MM/dd/yyyy, the same pattern restoreFormData writes, and stores
        // it as ISO yyyy-MM-dd. For example, 03/07/1990 becomes 1990-03-07.
        val date = LocalDate.parse(binding!!.l.text.toString(), DateTimeFormatter.ofPattern("MM/dd/yyyy")).format(formatter)

        // When there is no listener or no data, nothing is copied, but the analytics events and
        // onOnboardingComplete below still run.
        loginListener?.getOnboardingData()?.let {
            it.goal = fertilityGoal
            it.firstName = binding!!.t.text.toString()
            it.lastName = binding!!.B.text.toString()
            it.birthday = date
            // Only the chosen goal's fields are copied. TRACKING_PREGNANCY copies the pregnancy
            // form, and weight and height fall back to 0f without a pick. POSTPARTUM copies the
            // cycle fields plus period tracking and delivery details. Every other goal, null
            // included, copies only the cycle fields.
            when (fertilityGoal) {
                FertilityGoal.TRACKING_PREGNANCY -> {
                    it.prePregnancyWeight = (binding!!.J.p.tag as? Float) ?: 0f
                    it.date = FormValues.text(binding!!.J.e.tag)
                    it.babyNickname = FormValues.text(binding!!.J.m.text)
                    it.height = (binding!!.J.g.tag as? Float) ?: 0f
                    it.pregnancyDateType = binding!!.J.k.tag as? DueDateMethod
                }
                FertilityGoal.POSTPARTUM -> {
                    it.cycleType = binding!!.i.tag as? CycleType
                    it.fullCycleLength = binding!!.v.tag as? Int
                    it.periodLength = binding!!.E.tag as? Int
                    it.unprotectedSex = timeTtc
                    it.lastPeriodDays = binding!!.c.formattedSelectedDates
                    it.postpartumTrackPeriod = binding!!.K.tag as? TrackPeriod
                    it.postpartumDeliveryDate = binding!!.o.tag as? String
                    it.postpartumDeliveryType = binding!!.O.tag as? DeliveryType
                }
                else -> {
                    it.cycleType = binding!!.i.tag as? CycleType
                    it.fullCycleLength = binding!!.v.tag as? Int
                    it.periodLength = binding!!.E.tag as? Int
                    it.unprotectedSex = timeTtc
                    it.lastPeriodDays = binding!!.c.formattedSelectedDates
                }
            }
        }

        // Maps the goal to a short event code. MANAGING_MENOPAUSE and null share the fallback
        // code.
        val type = when (fertilityGoal) {
            FertilityGoal.TRACKING_MY_CYCLE -> "@trk"
            FertilityGoal.TRYING_TO_CONCEIVE -> "X@"
            FertilityGoal.TRACKING_PREGNANCY -> "PMT"
            FertilityGoal.POSTPARTUM -> "PP"
            else -> "AOT"
        }
        Analytics.logEventWithParams(
            "WYGCompleted",
            mapOf(
                "source" to "Onboarding",
                "type" to type
            )
        )

        // Reads the cycle type from i's tag. NOT_SURE and an unset tag both map to the fallback
        // code.
        val cycleType = when (binding!!.i.tag) {
            CycleType.REGULAR -> "R"
            CycleType.IRREGULAR -> "I"
            CycleType.NO_PERIOD -> "IDHAP"
            else -> "IDK"
        }
        Analytics.logEventWithParams(
            "CTCompleted",
            mapOf(
                "source" to "Onboarding",
                "type" to cycleType
            )
        )

        if (fertilityGoal == FertilityGoal.TRACKING_PREGNANCY) {
            // The non-null cast relies on a method having been chosen, which the method validator
            // requires while the form is visible. The when lists all seven methods.
            Analytics.logEventWithProperty("BabyDetailsMethod", "type", when (binding!!.J.k.tag as DueDateMethod) {
                DueDateMethod.LMP_DATE -> "LMP"
                DueDateMethod.DUE_DATE_ESTIMATED -> "EDD"
                DueDateMethod.DATE_OF_CONCEPTION -> "DOC"
                DueDateMethod.DAY_3_EMBRYO_TRANSFER -> "3ET"
                DueDateMethod.DAY_5_EMBRYO_TRANSFER -> "5ET"
                DueDateMethod.DAY_6_EMBRYO_TRANSFER -> "6ET"
                DueDateMethod.WEEKS_PREGNANT -> "WP"
            })
        }

        // Only TRACKING_PREGNANCY selects the pregnancy mode, and every other goal, null included,
        // selects the default mode.
        val mode = if (fertilityGoal == FertilityGoal.TRACKING_PREGNANCY) AppMode.PREGNANCY.mode else AppMode.OVIA.mode
        loginListener?.onOnboardingComplete(mode)
    }

    /**
     * Resets the inline error, removes this field's message from the summary when one is set and
     * restores the nickel_2 text color.
     */
    private fun clearFieldError(menuLayout: ValidatedTextInputLayout, menu: EditText) {
        menuLayout.error = null
        menuLayout.setErrorEnabled(false)
        menuLayout.errorSummaryMessage?.let { message ->
            ErrorSummary.clear(binding!!.s, message)
        }
        menu.setTextColor(ContextCompat.getColor(requireContext(), R.color.nickel_2))
    }

    override fun getScreenName(): String {
        return "OnboardingFragment"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnLoginListener, or this cast throws.
        loginListener = activity as OnLoginListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OnboardingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is released only here, so between onDestroyView and onDestroy it still
        // refers to the old views.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        Analytics.logEvent("GetStartedView")
        // Runs on every resume, so stored names and birthday are written into the fields again
        // each time the screen returns.
        restoreFormData()
    }

    /**
     * Null or empty stored values leave their fields untouched. The birthday is stored as ISO
     * yyyy-MM-dd and shown as MM/dd/yyyy, the pattern submitOnboarding parses back. The tag keeps
     * the ISO form.
     */
    private fun restoreFormData() {
        val data: OnboardingData? = loginListener?.getOnboardingData()
        if (data != null) {
            if (!data.firstName.isNullOrEmpty()) {
                binding!!.t.setText(data.firstName)
            }
            if (!data.lastName.isNullOrEmpty()) {
                binding!!.B.setText(data.lastName)
            }
            if (!data.birthday.isNullOrEmpty()) {
                val birthdayDate = LocalDate.parse(data.birthday)
                binding!!.l.setText(birthdayDate.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")))
                binding!!.l.tag = data.birthday
            }
        }
    }

    /**
     * Wires every dropdown, picker, validator and calendar. Each callback reads binding at the
     * time it fires rather than capturing values from here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An empty country is replaced by a fixed fallback string before logging.
        Analytics.logEventWithParams("CountryCode", mapOf(
            "country" to config.country.ifEmpty { "XXXX" },
            "source" to config.countryCodeMethod,
        ))

        // The action label is lowercased with the default locale.
        binding!!.y.text = getText(R.string.action_subscribe_to_updates).toString().lowercase(Locale.getDefault())
        val onboardingData = loginListener?.getOnboardingData()
        // The sign-in prompt appears only when onboarding data exists and has no existing account.
        // Otherwise D is hidden.
        if (onboardingData != null && !onboardingData.hasExistingOviaAccount) {
            val substrings = listOf(
                getString(R.string.onboarding_sign_in_description),
                getString(R.string.onboarding_sign_in_button),
                getString(R.string.onboarding_sign_in_women_button_women),
                getString(R.string.onboarding_sign_in_women_button_men)
            )
            // Each of the four strings is made semi-bold and given the accent color wherever it
            // occurs in the description.
            binding!!.D.c.text = TextStyles.colorSpans(
                requireContext(),
                TextStyles.fontSpans(context, getString(R.string.onboarding_sign_in_description), substrings, Font.SEMI_BOLD),
                substrings,
                R.color.accent
            )
            binding!!.D.d.setOnClickListener { onLoginClick() }
        } else {
            binding!!.D.root.visibility = View.GONE
        }
        setOf(
            binding!!.y,
            binding!!.Q,
            binding!!.g,
            binding!!.b,
            binding!!.J.r,
            binding!!.J.b
        ).forEach { textView -> ViewStyler.applyStyle(textView) }
        // Starts e in ruby. clearCalendarError later switches it to nickel_2.
        binding!!.e.let {
            it.text = TextStyles.colorText(requireContext(), it.text.toString(), R.color.ruby)
        }

        // Labels follow FertilityGoal.entries order, so the clicked position indexes entries
        // directly.
        val items = FertilityGoal.entries.map { goal -> getString(goal.stringResId) }
        setUpDropdown(
            binding!!.A,
            getString(R.string.label_goal),
            getString(R.string.error_choose_goal),
            items,
            { fertilityGoal != null },
            { position ->
                fertilityGoal = FertilityGoal.entries[position]
                // Each goal sets the visibility of H, N, J.root and h. Validators read those
                // visibilities, so this choice also decides which fields are required.
                when (fertilityGoal!!) {
                    FertilityGoal.TRACKING_MY_CYCLE -> {
                        binding!!.H.visibility = View.GONE
                        binding!!.N.visibility = View.GONE
                        binding!!.J.root.visibility = View.GONE
                        binding!!.h.visibility = View.VISIBLE
                    }
                    FertilityGoal.TRYING_TO_CONCEIVE -> {
                        binding!!.H.visibility = View.GONE
                        binding!!.J.root.visibility = View.GONE
                        binding!!.N.visibility = View.VISIBLE
                        binding!!.h.visibility = View.VISIBLE
                        // Re-choosing TRYING_TO_CONCEIVE resets the time-trying field text and
                        // ttcSelected, so it must be answered again.
                        binding!!.M.setText(getString(R.string.label_select_an_option))
                        ttcSelected = false
                    }
                    FertilityGoal.TRACKING_PREGNANCY -> {
                        binding!!.H.visibility = View.GONE
                        binding!!.N.visibility = View.GONE
                        binding!!.h.visibility = View.GONE
                        binding!!.J.root.visibility = View.VISIBLE
                    }
                    FertilityGoal.POSTPARTUM -> {
                        binding!!.H.visibility = View.VISIBLE
                        binding!!.N.visibility = View.GONE
                        binding!!.J.root.visibility = View.GONE
                        // h is shown only if the postpartum period question was already answered
                        // with its first item. Otherwise it stays hidden until that answer.
                        binding!!.h.visibility = if (hasPeriod) View.VISIBLE else View.GONE
                    }
                    FertilityGoal.MANAGING_MENOPAUSE -> {
                        binding!!.H.visibility = View.GONE
                        binding!!.N.visibility = View.GONE
                        binding!!.J.root.visibility = View.GONE
                        binding!!.h.visibility = View.VISIBLE
                    }
                    else -> { }
                }
                // A live refresh: it updates only fields already showing errors, and only while
                // the summary is visible.
                validateForm(false)
            }
        )
        binding!!.R.setOnClickListener { onGoalHelpClick() }
        // Index 0 is "just started" and index 1 is "not sure". Indexes 2 to 12 hold month labels
        // for 2 to 12 months, and index 13 is "other".
        val TTCItems = mutableListOf(
            getString(R.string.onboarding_ttc_just_started),
            getString(R.string.onboarding_ttc_not_sure),
        )
        for (i in 2..12) {
            TTCItems.add(Phrase.from(resources, R.string.label_number_of_months).put("amount", i).format().toString())
        }
        TTCItems.add(getString(R.string.label_other))
        setUpDropdown(
            binding!!.N,
            getString(R.string.label_how_long_are_you_trying_to_conceive),
            getString(R.string.error_choose_ttc),
            TTCItems.toList(),
            { ttcSelected || binding!!.N.visibility == View.GONE },
        ) { index: Int ->
            ttcSelected = true;
            // Because labels start at index 2 with 2 months, the index equals the month count. For
            // example, index 5 gives 5, index 1 ("not sure") gives 1 and index 13 gives 13.
            timeTtc = (if (index == 0) TimeTTC.JUST_STARTED.value else index)
        }
        setUpValidator(
            binding!!.p, getString(R.string.label_delivery_time), getString(R.string.error_choose_delivery_time)
        ) {
            // Satisfied by a pick in onDeliveryDateClick, or by H being hidden.
            deliveryTimeSelected || binding!!.H.visibility == View.GONE
        }

        binding!!.o.setOnClickListener { onDeliveryDateClick() }
        val deliveryType = listOf(
            getString(R.string.label_vaginal),
            getString(R.string.label_unplanned_csection),
            getString(R.string.label_planned_csection),
            getString(R.string.label_vbac),
        )
        setUpDropdown(
            binding!!.P,
            getString(R.string.label_delivery_type),
            getString(R.string.error_choose_delivery_type),
            deliveryType,
            { deliveryTypeSelected || binding!!.H.visibility == View.GONE },
            { position ->
                deliveryTypeSelected = true;
                // The list order matches the deliveryType labels, so the clicked position selects
                // the matching DeliveryType.
                binding!!.O.tag = (listOf(
                    DeliveryType.VAGINAL,
                    DeliveryType.UNPLANNED_C_SECTION,
                    DeliveryType.PLANNED_C_SECTION,
                    DeliveryType.VBAC
                ).get(position))
            }
        )
        // Whether the period is tracked postpartum
        val hasPostpartumPeriod = listOf(
            getString(R.string.label_yes),
            getString(R.string.label_no),
            getString(R.string.label_i_dont_have_a_period_right_now)
        )
        setUpDropdown(
            binding!!.L,
            getString(R.string.postpartum_period_title),
            getString(R.string.error_choose_track_period),
            hasPostpartumPeriod,
            { trackPeriodSelected || binding!!.H.visibility == View.GONE },
            { position ->
                trackPeriodSelected = true;
                // Only the first answer shows h and sets hasPeriod. The other two hide h and store
                // their own TrackPeriod value in K's tag.
                when (position) {
                    0 -> {
                        binding!!.h.visibility = View.VISIBLE
                        hasPeriod = true
                        binding!!.K.tag = (TrackPeriod.YES)
                    }
                    1 -> {
                        binding!!.h.visibility = View.GONE
                        hasPeriod = false
                        binding!!.K.tag = (TrackPeriod.NO)
                    }
                    2 -> {
                        binding!!.h.visibility = View.GONE
                        hasPeriod = false
                        binding!!.K.tag = (TrackPeriod.I_DONT_HAVE_A_PERIOD_RIGHT_NOW)
                    }
                }
            }
        )

        val cycleTypes = listOf(
            getString(R.string.onboarding_cycle_type_regular),
            getString(R.string.onboarding_cycle_type_irregular),
            getString(R.string.onboarding_cycle_type_no_period),
            getString(R.string.label_not_sure)
        )
        setUpDropdown(
            binding!!.j,
            getString(R.string.label_cycle_type),
            getString(R.string.error_cycle_type),
            cycleTypes,
            { cycleTypeSelected || binding!!.h.visibility == View.GONE },
            { position ->
                cycleTypeSelected = true;
                // The list order matches the cycleTypes labels, so the position selects the
                // matching CycleType.
                binding!!.i.tag = (
                        listOf(
                            CycleType.REGULAR,
                            CycleType.IRREGULAR,
                            CycleType.NO_PERIOD,
                            CycleType.NOT_SURE
                        ).get(position))
                // Position 2 is CycleType.NO_PERIOD.
                if (position == 2) {
                    // No period: hide the cycle and period length fields, reset them to their defaults
                    // and clear the last period dates.
                    binding!!.w.visibility = View.GONE
                    binding!!.x.visibility = View.GONE
                    binding!!.v.setText(getString(R.string.label_select_an_option))
                    // Resets to the same default of 28 that is set before the dropdown is wired.
                    binding!!.v.tag = 28
                    clearFieldError(binding!!.w, binding!!.v)
                    fullCycleLengthSelected = false
                    binding!!.F.visibility = View.GONE
                    binding!!.G.visibility = View.GONE
                    binding!!.E.setText(getString(R.string.label_select_an_option))
                    // Resets to the same default of 5 that is set before the dropdown is wired.
                    binding!!.E.tag = 5
                    clearFieldError(binding!!.F, binding!!.E)
                    periodLengthSelected = false
                    binding!!.f.visibility = View.GONE
                    binding!!.c.clearSelectedDates()
                    // Checking r also clears the calendar through onNoDatesChecked.
                    binding!!.r.isChecked = true
                    clearCalendarError()
                } else {
                    // Any other type shows the fields again and unchecks r. Earlier tags and flags
                    // are kept, so a prior length pick still counts.
                    binding!!.w.visibility = View.VISIBLE
                    binding!!.x.visibility = View.VISIBLE
                    binding!!.F.visibility = View.VISIBLE
                    binding!!.G.visibility = View.VISIBLE
                    binding!!.f.visibility = View.VISIBLE
                    binding!!.r.isChecked = false
                }
            }
        )
        binding!!.k.setOnClickListener { onCycleTypeHelpClick() }
        // "Not sure" followed by 10 to 100 days; "not sure" keeps the default of 28 days
        val fullCycleLengthLabels = buildList {
            // Index 0 is "not sure", and indexes 1 to 91 hold the labels for 10 to 100 days.
            add(resources.getString(R.string.label_not_sure))
            for (i in 10..100) {
                add(Phrase.from(resources, R.string.label_number_of_days).put("amount", i).format().toString())
            }
        }
        // Set before any pick so that submitOnboarding sends 28 if the dropdown is never used.
        binding!!.v.tag = 28
        setUpDropdown(binding!!.w, getString(R.string.onboarding_full_cycle_length), getString(R.string.error_full_cycle_length),
            fullCycleLengthLabels,
            {
                val type = binding!!.i.tag as? CycleType
                // Passes when h is hidden, when the cycle type is NO_PERIOD, or once a length was
                // picked.
                binding!!.h.visibility == View.GONE || type == CycleType.NO_PERIOD || fullCycleLengthSelected
            },
            { position ->
                fullCycleLengthSelected = true
                // Index 0 gives 28, and any other index gives index + 9. For example, index 1
                // gives 10, index 19 gives 28 and index 91 gives 100.
                binding!!.v.tag = (if (position == 0) 28 else position + 9)
            })

        binding!!.x.setOnClickListener { onFullCycleLengthHelpClick() }

        // "Not sure", one day, then 2 to 20 days; "not sure" keeps the default of 5 days
        val periodLengthLabels = buildList {
            // Index 0 is "not sure", index 1 is the one-day label, and indexes 2 to 20 hold the
            // labels for 2 to 20 days.
            add(resources.getString(R.string.label_not_sure))
            add(getString(R.string.label_one_day))
            for (i in 2..20) {
                add(Phrase.from(resources, R.string.label_number_of_days).put("amount", i).format().toString())
            }
        }
        // Set before any pick so that submitOnboarding sends 5 if the dropdown is never used.
        binding!!.E.tag = 5
        setUpDropdown(
            binding!!.F,
            getString(R.string.onboarding_period_length),
            getString(R.string.error_period_length),
            periodLengthLabels,
            {
                val type = binding!!.i.tag as? CycleType
                binding!!.h.visibility == View.GONE || type == CycleType.NO_PERIOD || periodLengthSelected
            },
            { position ->
                periodLengthSelected = true
                // Index 0 gives 5, and any other index is the day count itself. For example, index
                // 1 gives 1 and index 20 gives 20.
                binding!!.E.tag = (if (position == 0) 5 else position)

            },
        )
        binding!!.G.setOnClickListener { onPeriodLengthHelpClick() }

        // Animates f's size changes as children are shown or hidden.
        binding!!.f.layoutTransition = LayoutTransition().apply { enableTransitionType(LayoutTransition.CHANGING) }
        binding!!.c.let { calendarView ->
            calendarView.clearDecorators()
            calendarView.addDecorator(DayDecorator(calendarView.context))
            calendarView.addDecorator(SelectionDecorator(calendarView.context))
            calendarView.setHeaderBackgroundColor(ContextCompat.getColor(calendarView.context, R.color.accent))
            calendarView.setHeaderTextAppearance(R.style.ThemeOverlay_Ovia_CalendarViewHeaderFont)
            calendarView.setWeekDayTextAppearance(R.style.ThemeOverlay_Ovia_CalendarViewDayFont)
            calendarView.setWeekDayBackgroundColor(R.color.white)
            calendarView.setDateTextAppearance(R.style.ThemeOverlay_Ovia_CalendarViewDateFont)
            calendarView.setLeftArrow(R.drawable.ic_arrow_left_dinosaur)
            calendarView.setRightArrow(R.drawable.ic_arrow_right_dinosaur)
            // All styling calls come before finishSetup and updateTitle.
            calendarView.finishSetup()
            calendarView.updateTitle()
            // Every date change goes through onCalendarDateChanged to keep r and the calendar
            // error in step.
            calendarView.setOnDateChangedListener { _, _, _ -> onCalendarDateChanged(calendarView) }
        }
        binding!!.e.contentDescription = Phrase.from(resources, R.string.field_with_value_accessibility_template).put("hint", getString(R.string.onboarding_last_period_title)).format().toString()

        binding!!.r.setOnCheckedChangeListener { _, isChecked -> onNoDatesChecked(isChecked) }

        // First-name validation is done by NameValidator. The callback below removes its summary
        // message once the error clears.
        binding!!.u.setValidator(NameValidator(getString(R.string.label_first_name), 2, getString(R.string.error_invalid_first_name)))
        binding!!.u.setErrorStateChangeCallback { hasError ->
            val message = binding!!.u.errorSummaryMessage
            if (!hasError && !message.isNullOrBlank()) {
                ErrorSummary.clear(binding!!.s, message)
            }
        }
        ViewStyler.setAccessibilityHint(binding!!.t, Phrase.from(resources, R.string.field_with_value_accessibility_template).put("hint", getString(R.string.hint_first_name)).format().toString())

        binding!!.n.setValidator(DateOfBirthValidator(getString(R.string.error_invalid_date_of_birth), errorSummaryMessage = getString(R.string.error_invalid_date_of_birth)))
        // DateInputWatcher reacts to edits typed into the birthday field.
        binding!!.l.addTextChangedListener(DateInputWatcher())
        binding!!.n.setErrorStateChangeCallback { hasError ->
            binding!!.m.visibility = if (hasError) View.GONE else View.VISIBLE
            val message = binding!!.n.errorSummaryMessage
            if (!hasError && !message.isNullOrBlank()) {
                ErrorSummary.clear(binding!!.s, message)
            }
        }
        ViewStyler.setAccessibilityHint(binding!!.l, Phrase.from(resources, R.string.field_with_value_accessibility_template).put("hint", getString(R.string.hint_dob)).format().toString())
        // The only path to submitOnboarding.
        binding!!.q.setOnClickListener { submitOnboarding() }
        // Runs last, after the shared dropdowns and validators are wired.
        setUpPregnancyForm()
    }
}
