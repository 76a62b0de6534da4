/*
 * Parses property-update responses, objects keyed by property id, with PropertyUpdateStatusAdapter
 * and checks what the result reports: each property's status and message, overall success, extra
 * fields and redirects.
 */
package com.britezo.ovia.data.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PropertyUpdateStatusAdapterTest {
    private val adapter = PropertyUpdateStatusAdapter()

    @Test
    fun eachPropertyGetsItsStatusMessageAndRedirect() {
        // Entries keep JSON order: property 110 comes first and 38 second, so propertiesStatus[1]
        // is 38's status.
        val result = adapter.fromJson(
            """{"110":{"ok":"Saved"},"38":{"fail":"Email in use","token":"abc","redirect":{"actorType":3,"actorName":12.0}}}"""
        )!!
        assertTrue(result.contains(38))
        assertFalse(result.contains(39))
        // One fail entry makes the whole result unsuccessful, while getErrorMessage is still
        // expected to give Saved, the message of the first entry.
        assertFalse(result.isSuccess())
        assertEquals("Saved", result.getErrorMessage())
        val email = result.propertiesStatus[1]
        assertEquals("fail", email.status)
        assertEquals("Email in use", email.message)
        // The redirect's actorName arrives as the number 12.0 and is read as the string 12.
        assertEquals("12", email.redirect!!.actorName)
        // Fields other than the status, such as token, are looked up by name with getExtraInfo.
        assertEquals("abc", result.getExtraInfo("token"))
    }

    @Test
    fun aPropertyWithNoFieldsIsAFailureWithNoExtraInfo() {
        // An empty entry gives an empty status and counts as a failure; a status key written OK in
        // capitals still counts as success.
        val result = adapter.fromJson("""{"161":{}}""")!!
        assertFalse(result.isSuccess())
        assertEquals("", result.propertiesStatus[0].status)
        assertNull(result.getExtraInfo("ok"))
        assertTrue(adapter.fromJson("""{"1":{"OK":"done"}}""")!!.isSuccess())
    }
}
