/*
 * Checks how LogPeriodUiModel merges saved period days with pending toggles and keeps projected
 * days apart.
 */
package logperiod.ui

import com.dordevan.logperiod.data.model.LogPeriodSelection
import java.time.LocalDate
import kotlinx.collections.immutable.persistentMapOf
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LogPeriodUiModelTest {
    @Test
    fun pendingTogglesOverrideTheSavedPeriodDays() {
        val saved = LocalDate.of(2024, 3, 2)
        val unmarked = LocalDate.of(2024, 3, 3)
        val added = LocalDate.of(2024, 3, 10)
        // An unsaved toggle wins over the saved mark for the same day, and a pending SELECTED adds
        // a day. A projected day is reported by isProjected but is not counted as in the period.
        val model = LogPeriodUiModel(
            periodDays = persistentMapOf(saved to LogPeriodSelection.SELECTED, unmarked to LogPeriodSelection.SELECTED),
            pendingChanges = persistentMapOf(unmarked to LogPeriodSelection.NOT_SELECTED, added to LogPeriodSelection.SELECTED),
            projectedDays = setOf(LocalDate.of(2024, 3, 30)),
        )
        assertTrue(model.isDayInPeriod(saved))
        assertFalse(model.isDayInPeriod(unmarked))
        assertTrue(model.isDayInPeriod(added))
        assertFalse(model.isDayInPeriod(LocalDate.of(2024, 3, 30)))
        assertTrue(model.isProjected(LocalDate.of(2024, 3, 30)))
    }
}
