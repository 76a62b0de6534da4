/*
 * Decodes a one-record JSON array with the Moshi that OviaNetworkCommonModule builds. The record
 * has an id beside its data object, and the sponsor email must still be reached through
 * userEligibilityData.
 */
package com.dordevan.wallet

import com.britezo.ovia.network.OviaNetworkCommonModule
import com.dordevan.wallet.model.UserEligibilityDataResponse
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Test

class SponsorEligibilityTest {
    @Test
    fun theSponsorEmailIsReadFromARecordThatHasMoreThanItsData() {
        // The wallet calls' Moshi, as the app's network module builds it.
        val moshi = OviaNetworkCommonModule.provideMoshiBuilder().build()
        // The List type is built with Types.newParameterizedType because the element type would
        // otherwise be erased; the !! fails the test on a null result.
        val records = moshi.adapter<List<UserEligibilityDataResponse>>(
            Types.newParameterizedType(List::class.java, UserEligibilityDataResponse::class.java)
        ).fromJson("""[{"id":7,"data":{"first_name":"Ann","last_name":"Lee","email":"ann@b.co"}}]""")!!
        assertEquals("ann@b.co", records.first().userEligibilityData?.email)
    }
}
