/*
 * Checks that IntegerBooleanAdapter, registered for Kotlin's primitive Int, reads JSON numbers as
 * themselves and booleans as 1 and 0, and writes an Int back as a plain number.
 */
package com.britezo.ovia.data.network

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class IntegerBooleanAdapterTest {
    // Registered for Int the way the app's network module registers it.
    private val moshi = Moshi.Builder().add(Int::class.javaPrimitiveType!!, IntegerBooleanAdapter()).build()

    @Test
    fun integerPropertiesReadNumbersAndBooleans() {
        // The adapter is looked up by the same primitive type it was registered under.
        val adapter = moshi.adapter(Int::class.javaPrimitiveType!!)
        assertEquals(7, adapter.fromJson("7"))
        assertEquals(1, adapter.fromJson("true"))
        assertEquals(0, adapter.fromJson("false"))
        assertEquals("3", adapter.toJson(3))
    }
}
