/*
 * Checks that an update holding a LocalDate in a basic timestamp property makes toJson throw
 * IllegalArgumentException rather than produce an update without that property.
 */
package com.britezo.ovia.domain.network.update

import java.time.LocalDate
import org.junit.Assert.assertThrows
import org.junit.Test

class UpdatableBuilderTest {
    @Test
    fun aValueTheSerializerCannotWriteFailsInsteadOfSendingAnEmptyUpdate() {
        val update = UpdatableBuilder.Builder().addBasicTimestampProperty("81", LocalDate.of(2026, 5, 25)).build()
        assertThrows(IllegalArgumentException::class.java) { update.toJson() }
    }
}
