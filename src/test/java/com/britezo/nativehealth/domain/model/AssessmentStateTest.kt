/*
 * Parses native-health assessment responses with a Kotlin-reflection Moshi adapter and checks when
 * the assessment counts as completed.
 */
package com.britezo.nativehealth.domain.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Test

class AssessmentStateTest {
    // The native-health API's Moshi reads responses with the Kotlin reflection factory.
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        .adapter(AssessmentStateResponse::class.java)

    /**
     * Both the response and its state are asserted non-null, so a body without a state fails with
     * an exception instead of returning false.
     */
    private fun completed(json: String) = adapter.fromJson(json)!!.state!!.isCompleted

    @Test
    fun assessmentUnderProperty3900IsCompleteOnlyAtHundredPercent() {
        // Only a completed value of exactly 100 counts; 99 and a missing completed field both read
        // as not completed.
        assertEquals(true, completed("""{"3900":{"completed":100}}"""))
        assertEquals(false, completed("""{"3900":{"completed":99}}"""))
        assertEquals(false, completed("""{"3900":{}}"""))
    }
}
