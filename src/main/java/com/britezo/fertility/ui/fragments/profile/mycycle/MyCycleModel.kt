/*
 * Holds the four cycle settings shown on the cycle screen, each a ComposeFlags built from the
 * constructor values with a key, a title and an enabledWhen condition. The view model edits these
 * settings and chooses which of them are inputs. It records results in anyInputValid and
 * periodDatesChanged, both Compose state, so reads of them track changes.
 */
package com.britezo.fertility.ui.fragments.profile.mycycle

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.britezo.fertility.R
import com.britezo.fertility.model.enums.CycleType
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ComposeFlags
import com.prolificinteractive.materialcalendarview.CalendarDay

class MyCycleModel(
    val titleRes: Int,
    cycleType: CycleType,
    cycleLength: Int,
    periodLength: Int,
    val isSwitchingFromPostpartum: Boolean,
) : SettingsInputModel() {

    val selectedPeriodDatesSetting = ComposeFlags(
        value = emptyList<CalendarDay>(),
        titleRes = R.string.selected_period_dates_label,
        key = 10,
    ).apply {
        // The condition passes for a non-empty date list, or once periodDatesChanged is true, so
        // an empty list still passes after the dates were changed.
        enabledWhen {
            (value as Collection<*>).isNotEmpty() || periodDatesChanged.value
        }
    }
    val cycleTypeSetting = ComposeFlags(
        value = cycleType,
        titleRes = R.string.fc_cycle_type,
        key = 13,
    ).apply {
        enabledWhen {
            value != CycleType.UNSPECIFIED
        }
    }
    /**
     * Starts disabled when the given cycle type is NO_PERIOD, and the view model flips enabled
     * when the type changes; like period length, its condition rejects -1.
     */
    val cycleLengthSetting = ComposeFlags(
        value = cycleLength,
        enabled = cycleType != CycleType.NO_PERIOD,
        titleRes = R.string.fc_cycle_length,
        key = 36,
    ).apply {
        enabledWhen {
            (value as Number).toInt() != -1
        }
    }
    val periodLengthSetting = ComposeFlags(
        value = periodLength,
        titleRes = R.string.fc_period_length,
        key = 37,
    ).apply {
        enabledWhen {
            (value as Number).toInt() != -1
        }
    }

    private var anyInputValid by mutableStateOf(false)
    val isAnyInputValid: Boolean
        get() = anyInputValid

    fun setAnyInputValid(anyInputValid: Boolean) {
        this.anyInputValid = anyInputValid
    }

    val periodDatesChanged = mutableStateOf(false)

    /**
     * Every setting in a fixed order; the view model walks it to clear selections, while inputs
     * holds only the subset being checked.
     */
    val settings: List<ComposeFlags> = listOf(
        selectedPeriodDatesSetting,
        cycleTypeSetting,
        cycleLengthSetting,
        periodLengthSetting,
    )
}
