/*
 * Checks that stored numbers map back to birth report choices through each enum's fromValue,
 * including numbers outside the named ones.
 */
package com.dordevan.cyvalor.data.model.enums

import org.junit.Assert.assertEquals
import org.junit.Test

class BirthReportValuesTest {
    @Test
    fun storedBirthValuesMapBackToChoices() {
        assertEquals(BirthType.PLANNED_CESAREAN, BirthType.fromValue(3))
        assertEquals(BirthType.VBAC, BirthType.fromValue(4))
        // 0 gives VBAC, the same choice as 4, while 9 for the location and -1 for the provider
        // both fall back to OTHER.
        assertEquals(BirthType.VBAC, BirthType.fromValue(0))
        assertEquals(BirthLocation.BIRTHING_CENTER, BirthLocation.fromValue(2))
        assertEquals(BirthLocation.OTHER, BirthLocation.fromValue(9))
        assertEquals(BirthDeliveryProvider.PCP, BirthDeliveryProvider.fromValue(3))
        assertEquals(BirthDeliveryProvider.OTHER, BirthDeliveryProvider.fromValue(-1))
    }
}
