/*
 * Backs a form that starts pregnancy tracking from height, weight, a due-date method and a date.
 * On creation it builds the input model, then fills it either from stored pregnancy data or from a
 * stored LMP date. Picker choices come in through onDateSelected and updateWrapper, which keep the
 * field's text, its LocalDate in extra and its position in step. canSave and removeSelectedValue
 * share selectedValues and model.isLoading to follow which wrappers are still expanded.
 * updateProperties turns the chosen date into the stored property map, and onSaved then switches
 * the app to pregnancy mode.
 */
package com.dordevan.profile.fertility.trackpregnancy

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.profile.ProfileEditStrings
import com.dordevan.profile.remote.ProfileRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.network.AdLoaderRestService
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel
import com.britezo.ovia.utils.GlomStatusUtil
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import text.parseLocalDate
import text.parseLocalDateOrNull
import text.reformatDate
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit

class TrackPregnancyViewModel(
    repository: ProfileRepository,
    private val config: AppPreferences,
    private var adLoaderRestService: AdLoaderRestService,
    savedStateHandle: SavedStateHandle
) : SettingsInputViewModel(repository) {
    private val repository: ProfileRepository = repository

    /**
     * A missing "prefillData" entry counts as false, so the LMP path is taken.
     */
    private val hasPrefillData: Boolean = savedStateHandle["prefillData"] ?: false
    /**
     * Set to "" in init so updateWrapper can read it even when no LMP date was ever fetched.
     */
    private lateinit var lmpDateString: String
    /**
     * Positions of wrappers that canSave found expanded; each updateWrapper call removes its
     * wrapper's position.
     */
    var selectedValues: List<Int> by mutableStateOf(listOf())

    override lateinit var model: TrackPregnancyInputModel

    init {
        this.lmpDateString = ""
        setModel()
    }

    /**
     * Does nothing unless the repository reports a current pregnancy; the load runs with PREGNANCY
     * selected, and OVIA is selected again afterwards.
     */
    private suspend fun loadPregnancyData() {
        if (!repository.isCurrentlyPregnant()) return
        repository.updateSelectedExperience(AppMode.PREGNANCY.mode)
        repository.loadPregnancyData(model)
        repository.updateSelectedExperience(AppMode.OVIA.mode)
    }

    private suspend fun prePopulateLmpDate() {
        lmpDateString = repository.fetchLmpDate()
        if (lmpDateString.isNotEmpty()) {
            // A stored LMP preselects the LMP method. The field shows "MMMM dd, yyyy" text, while
            // extra holds the parsed LocalDate that updateProperties and valueFor use.
            model.dueDateMethodField.keyValue = DueDateMethod.LMP_DATE
            model.dueDateField.keyValue =
                lmpDateString.reformatDate(
                    "yyyy-MM-dd",
                    "MMMM dd, yyyy"
                )
            model.dueDateField.extra = lmpDateString.parseLocalDate("yyyy-MM-dd")
            model.dueDateField.isVisible = true
        }
    }

    fun setModel() {
        val heightUnits = config.heightUnits
        val weightUnits = config.weightUnits
        model = TrackPregnancyInputModel(heightUnits, weightUnits)
        // Only one of the two loaders runs, and showModel comes after it, so the model is shown
        // already filled; wrappers is assigned outside this block and does not wait for it.
        viewModelScope.safeLaunch {
            if (hasPrefillData) {
                loadPregnancyData()
            } else {
                prePopulateLmpDate()
            }
            showModel()
        }
        model.wrappers = listOf(
            model.heightField,
            model.weightField,
            model.dueDateMethodField,
            model.dueDateField,
            model.extraField
        )
    }

    /**
     * Opens the picker that matches the selected method, preset from the current field values.
     */
    fun updateDialogState() {
        if (model.dueDateMethodField.keyValue == DueDateMethod.WEEKS_PREGNANT) {
            val extra = model.dueDateField.extra as? LocalDate
            val totalDays = extra?.let {
                // Days from the stored date to today, split into weeks and days: 17 days gives 2
                // weeks and 3 days; no stored date gives 0 and 0.
                ChronoUnit.DAYS.between(it, LocalDate.now()).toInt()
            } ?: 0
            val weeks = totalDays / 7
            val days = totalDays % 7
            mutableProgress.value = ViewEvent.ShowContentEvent(
                TrackPregnancyDialogs.WeeksPickerDialog(
                    selectedWeeks = weeks,
                    selectedDays = days
                )
            )
        } else {
            // Text that is missing or does not parse as "MMMM dd, yyyy" yields null, and the
            // picker then opens on today shifted by the method's daysDifference.
            val selectedDate = (model.dueDateField.keyValue as String?)?.parseLocalDateOrNull("MMMM dd, yyyy")
            val dueDateMethod = model.dueDateMethodField.keyValue as DueDateMethod
            val defaultDate = LocalDate.now().plusDays(dueDateMethod.daysDifference)
            mutableProgress.value = ViewEvent.ShowContentEvent(
                TrackPregnancyDialogs.DatePickerDialog(
                    dueDateMethod = dueDateMethod,
                    selectedDate = selectedDate ?: defaultDate
                )
            )
        }
    }

    /**
     * Once the last pending position is removed, the loading flag is cleared.
     */
    private fun removeSelectedValue(valueToRemove: Int) {
        selectedValues = selectedValues.filterNot { it == valueToRemove }
        if (selectedValues.isEmpty()) {
            model.isLoading = false
        }
    }

    /**
     * Reports a failed save through the same state as a success, with the flag set to false.
     */
    fun emitFailure() {
        notifySaved(false)
    }

    /**
     * extra is set before updateWrapper so that any work it triggers sees the new date; without
     * valueString the text is the locale's long date format.
     */
    fun onDateSelected(selectedDate: LocalDate, valueString: String? = null) {
        model.dueDateField.extra = selectedDate
        updateWrapper(model.dueDateField, valueString ?: selectedDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)))
    }

    override fun notifySaved(isSuccess: Boolean) {
        // The outcome travels in DataSaved's flag; the UiState is Success either way.
        mutableState.value = UiState.Success(DataSaved(model, isSuccess))
    }

    override fun stringValue(data: Any?): String {
        // A LocalDate is turned into the selected method's value rather than into date text; with
        // no method or value the result is "".
        if (data is LocalDate) {
            val dueDateMethod = model.dueDateMethodField.keyValue
            return dueDateMethod?.value?.toString() ?: ""
        }
        return super.stringValue(data)
    }

    override fun valueFor(key: String, value: Any?): Any? {
        // Keys 202, 296 and 81 all take the date in extra as yyyy-MM-dd; other keys, including
        // non-numeric ones, go to the parent.
        return when (key.toIntOrNull()) {
            202, 296, 81 -> (model.dueDateField.extra as LocalDate).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            else -> super.valueFor(key, value)
        }
    }

    override fun updateWrapper(wrapper: ViewItem<Any?>, value: Any) {
        // The wrapper's position leaves the pending list before the parent stores the value.
        removeSelectedValue(wrapper.position)
        super.updateWrapper(wrapper, value)
        if (value is DueDateMethod) {
            // Changing the method resets the due date field and extra (the stored LMP date for
            // LMP, otherwise null), so a date picked under the old method is never reused.
            model.dueDateField.apply {
                isVisible = true
                keyValue =
                    if (value == DueDateMethod.LMP_DATE) {
                        lmpDateString.reformatDate(
                            "yyyy-MM-dd", "MMMM dd, yyyy"
                        )
                    } else {
                        ""
                    }
                extra = if (value == DueDateMethod.LMP_DATE) {
                    lmpDateString.parseLocalDateOrNull("yyyy-MM-dd")
                } else {
                    null
                }
                // The weeks method takes the weeks position and value; every other method takes
                // the date ones.
                positionValue = if (value == DueDateMethod.WEEKS_PREGNANT) {
                    ProfileEditStrings.weeksPositionValue
                } else {
                    ProfileEditStrings.datePositionValue
                }
                position = if (value == DueDateMethod.WEEKS_PREGNANT) {
                    ProfileEditStrings.weeksPosition
                } else {
                    ProfileEditStrings.datePosition
                }
                // Only an expanded field reruns canSave, which rebuilds the pending list and
                // loading flag.
                if (isExpanded) canSave()
            }
        }
    }

    override suspend fun updateProperties(properties: Map<String, Any?>) {
        repository.updateSelectedExperience(AppMode.PREGNANCY.mode)
        GlomStatusUtil.fetchAndReportGlomStatus(viewModelScope, adLoaderRestService)
        val updatingProperties = mutableMapOf<String, Any?>()
        // Entries with an empty key are dropped before the fixed keys are added.
        updatingProperties.putAll(properties.filterKeys { it.isNotEmpty() })

        val pregnancyStart = 1
        val pregnancyStatusKey = "44"
        val quickTutorialStatus = 1
        val quickTutorialStatusKey = "90"
        val isLmpOrDueDate = model.isDueDateMethodSelected

        updatingProperties[pregnancyStatusKey] = pregnancyStart
        updatingProperties[quickTutorialStatusKey] = quickTutorialStatus
        // Key 296 gets the isDueDateMethodSelected flag here.
        updatingProperties["296"] = isLmpOrDueDate

        val pregnancyStartDate = model.dueDateField.extra as LocalDate
        val dueDateMethod = model.dueDateMethodField.keyValue as DueDateMethod

        // The picked date is shifted by the method's daysFromLmp; key 81 gets that date, and key
        // 202 gets the date 280 days after it, both as yyyy-MM-dd.
        val startDate = pregnancyStartDate.plusDays(dueDateMethod.daysFromLmp)
        val dueDate = startDate.format(
            DateTimeFormatter.ofPattern("yyyy-MM-dd")
        )
        // A pregnancy lasts 280 days from its start date
        val pregnancyEndDate = startDate.plusDays(280L).format(
            DateTimeFormatter.ofPattern("yyyy-MM-dd")
        )
        updatingProperties["81"] = dueDate
        updatingProperties["202"] = pregnancyEndDate

        if (model.isDueDateMethodSelected) {
            // Day 3 transfer maps to 1, day 5 transfer to 2, and any other method to 3.
            val protocolType = when (model.dueDateMethodField.keyValue) {
                DueDateMethod.DAY_3_EMBRYO_TRANSFER -> 1
                DueDateMethod.DAY_5_EMBRYO_TRANSFER -> 2
                else -> 3
            }
            // Key 294 holds a one-entry map from that protocol number to the picked date, not the
            // shifted one.
            updatingProperties["294"] = mapOf(
                protocolType.toString() to
                    ((model.dueDateField.extra as LocalDate).format(
                        DateTimeFormatter.ofPattern("yyyy-MM-dd")
                    ))
            )
        }

        // A read-only copy of the built map is sent in a single call.
        repository.updateProperties(updatingProperties.toMap())
    }

    /**
     * Runs after a save and switches the app to pregnancy mode.
     */
    override fun onSaved() {
        config.setAppMode(AppMode.PREGNANCY.mode)
        config.setSendPushToken(true)
        config.setShowViewPastDataDialog(true)
    }

    override fun canSave(): Boolean {
        // Each wrapper refreshes its expanded state first, so the checks below use current values.
        model.wrappers.forEach { it.updateExpanded() }
        model.isLoading = model.wrappers.any { it.isExpanded }
        if (model.isLoading) {
            // The pending list is rebuilt only while some wrapper is expanded; otherwise the old
            // list stays as it was.
            selectedValues = model.wrappers.filter { it.isExpanded }.map { it.position }
        }

        // Saving is allowed only when no wrapper is expanded.
        return !model.isLoading
    }
}
