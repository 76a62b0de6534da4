package app.loss

import app.collections.immutable.OptionList
import app.collections.immutable.persistentListOf

/**
 * lossDate is fixed at construction; selectedPeriodDates starts empty and can be replaced.
 */
class LossDateSelection(
    val lossDate: String,
    var selectedPeriodDates: OptionList = persistentListOf()
)
