/*
 * Drives the postpartum settings form. It builds a PostpartumModel from stored config or from
 * blank values, tracks which field labels are in error, and maps each field id to the value sent
 * in a request. Validation rebuilds the visible field list from the track-period and cycle-type
 * answers before checking it, so hidden cycle inputs do not block saving. updateLocalConfig copies
 * the answers back into AppConfig and skips cycle values still at their unset markers.
 */
package com.britezo.fertility.ui.fragments.profile.postpartum

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.britezo.fertility.R
import com.britezo.ovia.application.AppConfig
import com.britezo.fertility.model.enums.CycleType
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel
import com.britezo.ovia.viewmodel.ComposeFlags
import com.britezo.ovia.viewmodel.DialogViewState
import com.prolificinteractive.materialcalendarview.CalendarDay
import utils.convertDateToFormat

import java.time.format.DateTimeFormatter

class PostpartumViewModel(
    repository: OviaRepository,
    private val config: AppConfig,
    private val arguments: SavedStateHandle
) : SettingsInputViewModel(repository) {

    override lateinit var model: PostpartumModel

    /**
     * Holds the label resource ids, not the field ids, of the inputs that failed the last
     * validation; removeFieldError matches on the same label ids.
     */
    var errorIds: List<Int> by mutableStateOf(listOf())

    /**
     * loadModel runs first so that the lateinit model is assigned before the base class initialize
     * runs.
     */
    init {
        loadModel()
        initialize()
    }

    private fun removeFieldError(fieldId: Int) {
        errorIds = errorIds.filter { it != fieldId }
        if (errorIds.isEmpty()) {
            model.setHasErrors(false)
        }
    }

    fun onDatesSelected(dates: List<CalendarDay>) {
        model.selectedPeriodDates.value = dates
        // Re-validates only a field already marked in error, so the error clears once dates are
        // picked without flagging a field the user has not touched.
        if (model.selectedPeriodDates.hasError) {
            model.selectedPeriodDates.validate()
        }

        removeFieldError(R.string.poa_cycle_period_dates)
    }

    fun loadModel() {
        // When the reset_postpartum_info argument is true, every postpartum answer starts blank
        // instead of from saved config; a missing argument counts as false.
        val reset = arguments.get<Boolean>("reset_postpartum_info") == true
        val initialDate = if (reset) "" else config.getPostpartumDeliveryDate()
        val initialType = if (reset) DeliveryType.UNSPECIFIED else DeliveryType.fromValue(
            config.getPostpartumDeliveryType()
        )
        val initialPeriod = if (reset) TrackPeriod.UNSPECIFIED else TrackPeriod.fromValue(
            config.getPostpartumTrackPeriod()
        )

        model = PostpartumModel(
            deliveryDate = initialDate,
            deliveryType = initialType,
            trackPeriod = initialPeriod,
            cycleType = CycleType.UNSPECIFIED,
            cycleLength = -1,
            periodLength = -1
        )

        model.fields = listOf(
            model.deliveryDate,
            model.deliveryType,
            model.trackPeriod,
            model.cycleType,
            model.cycleLength,
            model.periodLength,
            model.selectedPeriodDates,
        )
    }

    fun showMessage(title: String, message: CharSequence) {
        viewState.value = DialogViewState.DialogShowing(PostpartumMessage(title, message))
    }

    fun onDatesConfirmedChanged(checked: Boolean) {
        model.datesConfirmed.value = checked
        if (model.selectedPeriodDates.hasError) {
            model.selectedPeriodDates.validate()
        }

        removeFieldError(R.string.poa_cycle_period_dates)
    }

    /**
     * The key is a field id as a string. For example, "324" returns the delivery type code, such
     * as 2 for UNPLANNED_C_SECTION. Keys that are not among these ids go to the base class.
     */
    override fun getRequestValue(key: String, value: Any): Any? {
        return when (key.toIntOrNull()) {
            324 -> {
                (model.deliveryType.value as DeliveryType).value
            }

            323 -> {
                (model.trackPeriod.value as TrackPeriod).value
            }

            325 -> {
                model.deliveryDate.value
            }

            13 -> {
                (model.cycleType.value as CycleType).value
            }

            36 -> {
                model.cycleLength.value
            }

            37 -> {
                model.periodLength.value
            }

            10 -> {
                val selectedDays = model.selectedPeriodDates.value

                // Each chosen day becomes a key in yyyy-MM-dd form mapped to 1; duplicate days
                // collapse into a single key.
                selectedDays.associate {
                    Pair(
                        it.date.format(
                            DateTimeFormatter.ofPattern("yyyy-MM-dd")
                        ),
                        1
                    )
                }
            }

            else -> {
                super.getRequestValue(key, value)
            }
        }
    }

    override fun onValueChanged(wrapper: ComposeFlags<*>, value: Any) {
        removeFieldError(wrapper.labelResId)
        super.onValueChanged(wrapper, value)

        // Answering track period with anything but YES, or picking NO_PERIOD as the cycle type,
        // hides the cycle inputs, so their stale errors are cleared. Because && binds tighter than
        // ||, this reads as (a TrackPeriod that is not YES) or NO_PERIOD.
        if (value is TrackPeriod && value != TrackPeriod.YES || value == CycleType.NO_PERIOD) {
            model.cycleFields.forEach {
                it.hasError = false
                removeFieldError(it.labelResId)
            }
        }
    }

    override fun updateLocalConfig() {
        // The delivery date is rewritten from the long display pattern "MMMM dd, yyyy" into
        // yyyy-MM-dd before it is stored.
        config.setPostpartumDeliveryDate(
            convertDateToFormat(
                model.deliveryDate.value,
                "MMMM dd, yyyy",
                "yyyy-MM-dd"
            )
        )
        config.setPostpartumDeliveryType((model.deliveryType.value as DeliveryType).value)
        config.setPostpartumTrackPeriod((model.trackPeriod.value as TrackPeriod).value)
        // Unset cycle values are skipped, so existing cycle config is not overwritten by the -1 or
        // UNSPECIFIED markers.
        if (model.cycleType.value != CycleType.UNSPECIFIED) {
            config.setCycleType((model.cycleType.value as CycleType).value)
        }

        if (model.cycleLength.value != -1) {
            config.setCycleLength((model.cycleLength.value))
        }

        if (model.periodLength.value != -1) {
            config.setPeriodLength((model.periodLength.value))
        }
    }

    override fun validateInput(): Boolean {
        // Cycle inputs are required only when the answer is YES and either a reset was requested
        // or the loaded answer was not already YES.
        val trackPeriodChanged = model.trackPeriod.value == TrackPeriod.YES
        val forceRenew = arguments.get<Boolean>("reset_postpartum_info") == true
        val renewCycleInfo = model.trackPeriod.initialValue != TrackPeriod.YES

        val shouldSelectCycle = trackPeriodChanged &&
            (forceRenew || renewCycleInfo)

        val oldPeriod = model.trackPeriod.initialValue

        // Errors are cleared on every field first, so a field hidden since the last attempt keeps
        // no stale flag.
        model.allFields.forEach {
            it.hasError = false
        }

        val visibleFields = mutableListOf<ComposeFlags<*>>()

        visibleFields.addAll(
            listOf(
                model.deliveryDate,
                model.deliveryType,
                model.trackPeriod,
            )
        )

        if (shouldSelectCycle) {
            visibleFields.add(model.cycleType)
            // NO_PERIOD needs no lengths or dates. The dates field is also left out once the user
            // confirms through the checkbox.
            if (model.cycleType.value != CycleType.NO_PERIOD) {
                visibleFields.add(model.cycleLength)
                visibleFields.add(model.periodLength)
                if (!model.datesConfirmed.value) {
                    visibleFields.add(model.selectedPeriodDates)
                }
            }
        }

        model.fields = visibleFields.toList()

        // validate runs on each visible field for its side effect of setting hasError; the filter
        // then keeps the fields still in error.
        val invalidFields = model.fields.filter {
            it.validate()
            it.hasError
        }

        model.setHasErrors(invalidFields.isNotEmpty())

        errorIds = if (model.hasErrors) {
            model.fields.filter {
                it.hasError
            }.map {
                it.labelResId
            }
        } else {
            emptyList()
        }

        return !model.hasErrors
    }
}
