package pregnancy

import com.britezo.ovia.viewmodel.ContentHolder

/**
 * The dates the due date form shows, each with its missing-value flag (isEnabled) and visibility.
 * The weeks pregnant field holds whole days since the LMP.
 */
class PregnancyDates(
    val dueDate: ContentHolder,
    val lmpDate: ContentHolder,
    val ovulationDate: ContentHolder,
    val weeksPregnant: ContentHolder,
    val ivfEnabled: Boolean,
    val transferType: ContentHolder,
    val transferDate: ContentHolder,
) {
    /** True when any field is flagged as missing, so nothing may be saved. */
    val hasUnknownDate: Boolean
        get() = listOf(dueDate, lmpDate, ovulationDate, weeksPregnant, transferType, transferDate)
            .any { it.isEnabled }
}
