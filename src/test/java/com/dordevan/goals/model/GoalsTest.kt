/*
 * Checks that Goals, read by a plain Moshi adapter from JSON keyed by goal type, fills one list
 * per key. allGoals joins them as sleep, weight, activity and then nutrition, whatever order the
 * keys come in, and an absent key gives an empty list.
 */
package com.dordevan.goals.model

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class GoalsTest {
    private val adapter = Moshi.Builder().build().adapter(Goals::class.java)

    @Test
    fun eachGoalPropertyFillsItsOwnListInFixedOrder() {
        // The keys arrive as 106, 103, 105, 104, which shows the input order is not kept.
        val goals = adapter.fromJson(
            """{"106":[{"type":106,"value":1}],"103":[{"type":103,"value":2}],
               "105":[{"type":105,"value":3}],"104":[{"type":104,"value":4}]}"""
        )!!
        assertEquals(listOf(105), goals.sleepGoals.map { it.type })
        assertEquals(listOf(103), goals.weightGoals.map { it.type })
        assertEquals(listOf(104), goals.activityGoals.map { it.type })
        assertEquals(listOf(106), goals.nutritionGoals.map { it.type })
        assertEquals(listOf(105, 103, 104, 106), goals.allGoals.map { it.type })
    }

    @Test
    fun missingPropertiesGiveEmptyLists() {
        val goals = adapter.fromJson("""{"103":[{"type":103,"value":2}]}""")!!
        assertEquals(listOf(103), goals.allGoals.map { it.type })
        assertEquals(emptyList<Any>(), goals.sleepGoals)
    }
}
