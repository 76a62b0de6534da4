/*
 * Parses the output of ChecklistUpdate.toJson with JSONObject to check its nesting. Items sit
 * under data, then under a property key that is 1167 when null is passed, then under the checklist
 * id, with one boolean per item key.
 */
package com.dordevan.checklists.model

import android.app.Application
import android.util.SparseBooleanArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChecklistUpdateTest {
    private val items = SparseBooleanArray().apply {
        put(3, true)
        put(7, false)
    }

    @Test
    fun nestsItemsUnderDefaultPropertyAndChecklistId() {
        val checklist = JSONObject(ChecklistUpdate(items, 5, null).toJson())
            .getJSONObject("data").getJSONObject("1167").getJSONObject("5")
        assertTrue(checklist.getBoolean("3"))
        assertFalse(checklist.getBoolean("7"))
        // Both entries are written, including the false one, so unchecked items are sent too.
        assertEquals(2, checklist.length())
    }

    @Test
    fun usesGivenPropertyId() {
        val data = JSONObject(ChecklistUpdate(items, 5, 2000).toJson()).getJSONObject("data")
        assertEquals(setOf("2000"), data.keys().asSequence().toSet())
    }
}
