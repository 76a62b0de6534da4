package com.britezo.ovia.model

import com.britezo.ovia.domain.model.Data
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class WeightGoalsTest {
    private val lmp = LocalDate.of(2024, 1, 1)

    // Type 103 entries: subtype = trimester, subtype2 = 1 goal, 2 upper, 3 lower.
    private fun goal(trimester: Int, kind: Int, value: Double) = Data(103, trimester, kind, 0, value)

    private val goals = WeightGoals.createInstance(
        listOf(
            goal(1, 1, 2.0), goal(2, 1, 12.0), goal(3, 1, 30.0),
            goal(1, 2, 4.0), goal(2, 2, 16.0), goal(3, 2, 40.0),
            goal(1, 3, 1.0), goal(2, 3, 8.0), goal(3, 3, 25.0),
            Data(19, 1, 1, 0, 99.0),
        )
    )

    @Test
    fun interpolatesWithinFirstTrimesterFromStartWeight() {
        // 49 days = half of the first 98-day trimester: halfway from 150 toward each first-trimester value.
        val value = goals.getGoalValue(150f, lmp, lmp.plusDays(49))
        assertEquals(GoalValue(75.5f, 76f, 77f), value)
    }

    @Test
    fun interpolatesBetweenTrimesterGoalsAfterFirst() {
        // 147 days = trimester 1 done + 49 days: halfway between trimester 1 and 2 values.
        val value = goals.getGoalValue(150f, lmp, lmp.plusDays(147))
        assertEquals(GoalValue(4.5f, 7f, 10f), value)
    }

    @Test
    fun capsAtEndOfThirdTrimesterAndStartsAtStartWeight() {
        assertEquals(GoalValue(25f, 30f, 40f), goals.getGoalValue(150f, lmp, lmp.plusDays(400)))
        assertEquals(GoalValue(150f, 150f, 150f), goals.getGoalValue(150f, lmp, lmp.minusDays(3)))
    }
}
