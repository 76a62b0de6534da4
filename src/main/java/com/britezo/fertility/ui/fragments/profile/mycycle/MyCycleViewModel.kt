/*
 * Backs the cycle settings screen: it builds a MyCycleModel from stored config and a saved-state
 * flag, follows user edits, checks the inputs and writes the values back to config. Validation
 * picks which settings are inputs, validates them and stores the title ids of those whose
 * isValid() is true in selectedDates. removeSelectedId strips ids as fields are edited and resets
 * the model's anyInputValid once the list is empty.
 */
package com.britezo.fertility.ui.fragments.profile.mycycle

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.britezo.fertility.R
import com.britezo.ovia.application.AppConfig
import com.britezo.fertility.model.enums.CycleType
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel
import com.britezo.ovia.viewmodel.ComposeFlags
import com.britezo.ovia.viewmodel.DialogViewState
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.time.format.DateTimeFormatter

class MyCycleViewModel(
    repository: OviaRepository,
    private val config: AppConfig,
    arguments: SavedStateHandle,
) : SettingsInputViewModel(repository) {

    private val selectedDates = mutableStateOf(listOf<Int>())
    /**
     * Initializers run in declaration order, so this is set before the init block reads it; placed
     * after init it would still read false there.
     */
    private val switchingFromPostpartum: Boolean =
        arguments.get<Boolean>("arg_switching_from_postpartum") ?: false

    init {
        // initModel assigns the lateinit model, so it has to run first; reading model before that
        // throws.
        initModel()
        onModelInitialized()
    }

    fun getSelectedDates() = selectedDates.value

    override lateinit var model: MyCycleModel

    override fun initModel() {
        model = MyCycleModel(
            titleRes = if (switchingFromPostpartum) {
                R.string.my_cycle
            } else {
                R.string.cycle_tracking_history
            },
            cycleType = CycleType.parse(config.getCycleType()),
            cycleLength = config.getCycleLength().let {
                if (!switchingFromPostpartum && it == -1) {
                    null
                } else {
                    it
                }
            } ?: 28,
            periodLength = config.getPeriodLength().let {
                if (!switchingFromPostpartum && it == -1) {
                    null
                } else {
                    it
                }
            } ?: 5,
            isSwitchingFromPostpartum = switchingFromPostpartum
        )
        // The first inputs leave out the selected period dates; validateInputs rebuilds this list.
        model.inputs = listOf(
            model.cycleTypeSetting,
            model.cycleLengthSetting,
            model.periodLengthSetting
        )
    }

    fun setSelectedDates(selectedDates: List<Int>) {
        this.selectedDates.value = selectedDates
    }

    fun showMessage(title: String, message: CharSequence) {
        dialogState.value = DialogViewState.DialogShowing(
            NewProviderView(
                title = title,
                message = message
            )
        )
    }

    fun setPeriodDatesChanged(periodDatesChanged: Boolean) {
        model.periodDatesChanged.value = periodDatesChanged
        // Re-validates the dates setting only while it reports isValid(), then drops its title id
        // from selectedDates.
        if (model.selectedPeriodDatesSetting.isValid()) {
            model.selectedPeriodDatesSetting.validate()
        }
        removeSelectedId(R.string.selected_period_dates_label)
    }

    fun setSelectedPeriodDates(selectedDates: List<CalendarDay>) {
        model.selectedPeriodDatesSetting.value = selectedDates
        if (model.selectedPeriodDatesSetting.isValid()) {
            model.selectedPeriodDatesSetting.validate()
        }
        removeSelectedId(R.string.selected_period_dates_label)
    }

    // Keys: 13 is the cycle type setting, 10 the selected period dates setting
    override fun readValue(key: String, wrapperValue: Any): Any? =
        when (key.toIntOrNull()) {
            13 -> (model.cycleTypeSetting.value as CycleType).value
            // Turns the date list into a map from each date, formatted yyyy-MM-dd, to 1; repeated
            // days collapse into one key.
            10 ->
                (model.selectedPeriodDatesSetting.value as List<CalendarDay>)
                    .associate {
                        val strDate = it.date.format(
                            DateTimeFormatter.ofPattern("yyyy-MM-dd")
                        )
                        strDate to 1
                    }
            else -> super.readValue(key, wrapperValue)
        }

    override fun onValueChanged(wrapper: ComposeFlags, value: Any) {
        // Editing a setting drops its title id from selectedDates before the base handler runs.
        removeSelectedId(wrapper.titleRes)
        super.onValueChanged(wrapper, value)
        if (value is CycleType) {
            val isNoPeriod = value == CycleType.NO_PERIOD
            model.cycleLengthSetting.enabled = !isNoPeriod
            // NO_PERIOD disables cycle length and clears the selection and title id of all four
            // settings, which can reset anyInputValid to false.
            if (isNoPeriod) {
                model.settings.forEach {
                    it.isSelected = false
                    removeSelectedId(it.titleRes)
                }
            }
        }
    }

    override fun saveValues() {
        // The casts assume a CycleType and Int lengths; cycle length is saved even while its
        // setting is disabled.
        config.setCycleType((model.cycleTypeSetting.value as CycleType).value)
        config.setCycleLength(model.cycleLengthSetting.value as Int)
        config.setPeriodLength(model.periodLengthSetting.value as Int)
    }

    override fun validateInputs(): Boolean {
        model.settings.forEach {
            it.isSelected = false
        }
        // Cycle type is always checked. Lengths are checked only when the type is not NO_PERIOD,
        // and the dates setting only when also switching from postpartum with the dates not yet
        // marked changed. With NO_PERIOD, inputs is just the cycle type setting.
        val inputs = mutableListOf<ComposeFlags>().apply {
            add(model.cycleTypeSetting)
            if (model.cycleTypeSetting.value != CycleType.NO_PERIOD) {
                add(model.cycleLengthSetting)
                add(model.periodLengthSetting)
                if (model.isSwitchingFromPostpartum && !model.periodDatesChanged.value) {
                    add(model.selectedPeriodDatesSetting)
                }
            }
        }
        model.inputs = inputs
        model.inputs.forEach { it.validate() }
        // anyInvalid is true when some input reports isValid(); those inputs' title ids go to
        // selectedDates, and the method returns the negation, false in that case.
        val anyInvalid = model.inputs.any { it.isValid() }
        model.setAnyInputValid(anyInvalid)
        setSelectedDates(
            if (model.isAnyInputValid) {
                model.inputs.filter { it.isValid() }.map { it.titleRes }
            } else {
                emptyList()
            }
        )
        return !model.isAnyInputValid
    }

    private fun removeSelectedId(id: Int) {
        setSelectedDates(getSelectedDates().filter { it != id })
        if (getSelectedDates().isEmpty()) {
            model.setAnyInputValid(false)
        }
    }
}
