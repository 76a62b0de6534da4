/*
 * Drives the cycle settings form by seeding a MyCycleState from AppPreferences and validating the
 * fields that the current cycle type calls for. onSaved copies the fields back to preferences.
 * When a goal comes in the arguments, a successful save also updates the fertility goal remotely
 * and locally. Failing fields are tracked as a list of positions in selectedDates, and each edit
 * prunes that list. The switchingGoals and switchingFromPregMode arguments change the defaults,
 * whether the form is editable, and which extra mode updates go out on save.
 */
package com.dordevan.profile.fertility.mycycle

import app.analytics.Analytics
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.profile.AdInfoLoader
import com.dordevan.profile.R
import com.dordevan.profile.remote.ProfileRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.fertility.model.enums.TimeTTC
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.network.AdLoaderRestService
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel
import com.britezo.ovia.utils.GlomStatusUtil
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.time.format.DateTimeFormatter

class MyCycleViewModel(
    private val repository: ProfileRepository,
    private val config: AppPreferences,
    private var adLoaderRestService: AdLoaderRestService,
    private val adInfoLoader: AdInfoLoader,
    arguments: SavedStateHandle
) : SettingsInputViewModel(repository) {
    /**
     * initializeState assigns this in init; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var model: MyCycleState

    /**
     * Set once updateProperties has sent the OVIA experience update, so notifySaved does not send
     * it a second time.
     */
    private var updateSent = false
    /**
     * Despite the name, holds the positions (string resource ids) of fields that failed canSave.
     * It is empty after a passing check or once every failing field has been edited.
     */
    var selectedDates by mutableStateOf(listOf<Int>())
    private val switchingGoals: Boolean = arguments.get<Boolean>("arg_switching_goals") ?: false
    private val switchingFromPregMode: Boolean =
        arguments.get<Boolean>("switching_from_preg_mode") ?: false
    private val goal = arguments.get<Int>("arg_mode_on_success")?.let {
        FertilityGoal.parse(it)
    }

    /**
     * initializeState must run first because model is lateinit.
     */
    init {
        initializeState()
        showModel()
    }

    /**
     * Maps the goal to the event's type property, falling back to the default label for any other
     * goal or for null.
     */
    private fun trackCompletedInProfile() {
        var fertilityGoalType = "AOT"
        when (goal) {
            FertilityGoal.TRACKING_MY_CYCLE -> fertilityGoalType = "@trk"
            FertilityGoal.TRYING_TO_CONCEIVE -> fertilityGoalType = "X@"
            else -> {}
        }
        Analytics.logEventWithProperty(
            "WYGCompletedInProfile",
            "type",
            fertilityGoalType
        )
    }

    /**
     * Clearing the last outstanding position also clears hasErrors.
     */
    private fun removeValueFromDates(valueToRemove: Int) {
        selectedDates = selectedDates.filter { it != valueToRemove }
        if (selectedDates.isEmpty()) {
            model.hasErrors = false
        }
    }

    /**
     * Picking dates unchecks the no-period option and drops the dates field's error position.
     */
    fun onDatesSelected(dates: List<CalendarDay>) {
        model.selectedDatesField.keyValue = dates
        model.noPeriodSelected.value = false
        if (model.selectedDatesField.isExpanded) model.selectedDatesField.updateExpanded()
        removeValueFromDates(R.string.settings_input_col2_last_period_dates)
    }

    private fun initializeState() {
        val title = if (switchingGoals) R.string.profile_wyg_title else R.string.fertility_my_cycle
        val cycleType = config.cycleType
        val cycleLengthValue = config.cycleLength
        // -1 means unset. Outside a goal switch, an unset value takes the defaults below: a stored
        // -1 gives a cycle length of 28 and a period length of 5. A goal switch keeps -1, so that
        // field fails its predicate.
        val cycleLength = if (switchingGoals || cycleLengthValue != -1) cycleLengthValue else null

        val periodLengthValue = config.periodLength
        val periodLength =
            if (switchingGoals || periodLengthValue != -1) periodLengthValue else null

        model = MyCycleState(
            title,
            CycleType.parse(cycleType),
            cycleLength ?: 28,
            periodLength ?: 5,
            switchingGoals
        ).apply {
            // The first wrappers leave out the dates field; canSave rebuilds this list before
            // validating.
            wrappers = listOf(cycleTypeField, cycleLengthField, periodLengthField)
        }
    }

    fun onSaveCancelled() {
        notifySaved(false)
    }

    fun showMessageDialog(title: String, message: CharSequence) {
        mutableProgress.value = ViewEvent.ShowContentEvent(WhatsThis(title, message))
    }

    /**
     * Checking the box discards any picked dates.
     */
    fun onNoPeriodToggled(checked: Boolean) {
        model.noPeriodSelected.value = checked
        if (checked) {
            model.selectedDatesField.keyValue = listOf<CalendarDay>()
        }
        if (model.selectedDatesField.isExpanded) {
            model.selectedDatesField.updateExpanded()
        }
        removeValueFromDates(R.string.settings_input_col2_last_period_dates)
    }

    override fun notifySaved(isSuccess: Boolean) {
        // On any failure the block reruns with false, which skips the goal updates and passes the
        // unsuccessful result up.
        viewModelScope.safeLaunch(onError = { _, _ -> notifySaved(false) }) {
            if (goal != null && isSuccess) {
                // Skipped once updateProperties has already sent this update.
                if (switchingFromPregMode && !updateSent) {
                    repository.updateSelectedExperience(AppMode.OVIA.mode)
                }
                // hide is false only for TRACKING_MY_CYCLE with content already hidden. So the
                // flag stored below stays true in that case and becomes false for every other
                // goal.
                val hide = !(goal == FertilityGoal.TRACKING_MY_CYCLE && config.isHideFertilityContent)
                val ttc =
                    if (goal == FertilityGoal.TRYING_TO_CONCEIVE) TimeTTC.JUST_STARTED.value else 14

                // Reads the flag before it is overwritten below, so the remote call gets the value
                // held when the save began.
                repository.updateFertilityGoal(goal, ttc, !config.isHideFertilityContent)
                trackCompletedInProfile()
                config.fertilityGoal = goal.value
                config.isHideFertilityContent = !hide
                if (switchingFromPregMode) {
                    config.setAppMode(AppMode.OVIA.mode)
                    config.setSendPushToken(true)
                    config.setShowViewPastDataDialog(true)
                    GlomStatusUtil.fetchAndReportGlomStatus(viewModelScope, adLoaderRestService)
                } else {
                    adInfoLoader.loadAdInfo()
                }
            }
            super.notifySaved(isSuccess)
        }
    }

    /**
     * Keys 13 and 10 equal the extra values given to the cycle type and dates fields in
     * MyCycleState. The type is sent as its value, and the dates as a map from yyyy-MM-dd to 1;
     * two picks on the same day collapse into one entry.
     */
    override fun valueFor(key: String, value: Any?): Any? {
        return when (key.toIntOrNull()) {
            13 -> model.cycleTypeField.keyValue.value
            10 -> model.selectedDatesField.keyValue.map {
                it.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) to 1
            }.toMap()

            else -> super.valueFor(key, value)
        }
    }

    /**
     * Editing a field clears its error position first. Picking NO_PERIOD also hides cycle length,
     * collapses all four fields and clears their positions, which can end the error state.
     */
    override fun updateWrapper(wrapper: ViewItem<Any?>, value: Any) {
        removeValueFromDates(wrapper.position)
        super.updateWrapper(wrapper, value)
        if (value is CycleType) {
            val noPeriod = value == CycleType.NO_PERIOD
            model.cycleLengthField.isVisible = !noPeriod
            if (noPeriod) {
                model.fieldList.forEach {
                    it.isExpanded = false
                    removeValueFromDates(it.position)
                }
            }
        }
    }

    /**
     * Sends the experience update before the properties and sets updateSent, so notifySaved does
     * not repeat it.
     */
    override suspend fun updateProperties(properties: Map<String, Any?>) {
        if (switchingFromPregMode) {
            repository.updateSelectedExperience(AppMode.OVIA.mode)
            updateSent = true
            GlomStatusUtil.fetchAndReportGlomStatus(viewModelScope, adLoaderRestService)
        }
        super.updateProperties(properties)
    }

    /**
     * Cycle type is stored as its value; both lengths are stored as they stand, including -1.
     */
    override fun onSaved() {
        config.cycleType = model.cycleTypeField.keyValue.value
        config.cycleLength = model.cycleLengthField.keyValue
        config.periodLength = model.periodLengthField.keyValue
    }

    /**
     * Collapses every field first, then chooses the fields to check. Cycle type is always checked.
     * Both lengths are checked unless the type is NO_PERIOD. Dates are checked only when the form
     * is also editable and no-period is unchecked.
     */
    override fun canSave(): Boolean {
        model.fieldList.forEach {
            it.isExpanded =
                false
        }//reset all focus just in case we dont know what state its in at this point

        val fields = mutableListOf<ViewItem<Any?>>()
        fields.add(model.cycleTypeField)

        if (model.cycleTypeField.keyValue != CycleType.NO_PERIOD) {
            fields.addAll(listOf(model.cycleLengthField, model.periodLengthField))
            if (
                model.isEditable &&
                model.noPeriodSelected.value.not()
            ) {
                fields.add(model.selectedDatesField)
            }
        }
        model.wrappers = fields.toList()
        val wrappers = model.wrappers
        wrappers.forEach { it.updateExpanded() }
        // A kept field that is still expanded after updateExpanded counts as failing, and its
        // position goes into selectedDates.
        model.hasErrors = wrappers.any { it.isExpanded }
        selectedDates = if (model.hasErrors)
            model.wrappers.filter { it.isExpanded }.map { it.position } else emptyList()
        return !model.hasErrors
    }
}
