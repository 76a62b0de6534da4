/*
 * Checks how Moshi reads KickCounterResponse: sessions sit under key 551, and fields missing from
 * a session fall back to defaults.
 */
package com.dordevan.kickcounter.data.model

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class KickCounterResponseTest {
    private val adapter = Moshi.Builder().build().adapter(KickCounterResponse::class.java)

    @Test
    fun readsKickSessionsUnderProperty551() {
        val sessions = adapter.fromJson(
            """{"551":[{"type":"551","subtype":0,"value":1718000000,"datetime":"2024-06-10 08:00:00"},{"value":12}]}"""
        )!!.data!!
        assertEquals(listOf(1718000000, 12), sessions.map { it.value })
        assertEquals("2024-06-10 08:00:00", sessions[0].datetime)
        // The second session has no datetime, type or subtype, yet still parses.
        assertEquals("", sessions[1].datetime)
    }

    @Test
    fun missingPropertyLeavesNoSessions() {
        // A key other than 551 leaves data null, not an empty list.
        assertNull(adapter.fromJson("""{"552":[]}""")!!.data)
    }
}
