/*
 * Fetches ad targeting through AdInfoPresenter against app, with an AdLoaderRestService built as
 * the application component builds it, and checks what the stored AdManagerInfo holds.
 * AdInfoPresenter keeps its result in shared state read through adManagerInfo and isAdInfoLoaded,
 * so each test's After method resets it before stopping app. The last test needs no server: it
 * builds AdManagerInfo values directly and checks how targets turn custom targeting values into
 * range labels.
 */
package com.britezo.ovia.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.ads.targeting.PostpartumTimeTarget
import ads.targeting.TrimesterAdTarget
import com.britezo.fertility.services.network.NetworkProviders
import com.britezo.ovia.model.ads.AdManagerInfo
import com.britezo.ovia.model.ads.UserType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp
import ads.targeting.UserTypeTarget

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdInfoPresenterTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }
    // As the application component builds it: the app's Moshi, finished with its ad info adapter.
    private val adLoader = AdLoaderRestService(OviaNetworkRetrofitModule.provideRetrofit(
        NetworkProviders().buildMoshi(OviaNetworkCommonModule.provideMoshiBuilder()), app.http, app.provider))

    @After
    fun stop() {
        // Without the reset, info fetched in one test would still be in AdInfoPresenter for the
        // next.
        AdInfoPresenter.resetAdManagerInfo()
        app.stop()
    }

    /**
     * fetchData stores its result rather than returning it, so the helper waits for it and then
     * reads the stored info.
     */
    private fun fetch(): AdManagerInfo = runBlocking { AdInfoPresenter.fetchData(adLoader) }.let { AdInfoPresenter.adManagerInfo }

    @Test
    fun adTargetingFollowsTheAccount() {
        // Property 179 set on the account is expected to come back as usState.
        app.call("update", """{"data":{"179":"MA"}}""")
        val info = fetch()
        assertTrue(AdInfoPresenter.isAdInfoLoaded)
        assertEquals("MA", info.usState)
        assertEquals(UserType.CONSUMER, info.userType)
        assertTrue(info.publisherProvidedId.isNotEmpty())
        // A sponsor verified for the account makes it an enterprise user.
        app.call("update", """{"data":{"227":5}}""")
        app.call("latest_value/245?do_verification=1")
        // A fresh fetch after the verification call is needed; the enterprise label is read from
        // that new info.
        assertEquals("enterprise", UserTypeTarget().getValue(fetch()))
    }

    @Test
    fun aFailedFetchKeepsTheLastTargeting() {
        // When the second fetch fails against the stopped app, the stored info stays equal to what
        // the first fetch stored.
        val info = fetch()
        app.stop()
        assertEquals(info, fetch())
    }

    @Test
    fun weekCountsAreReportedAsTheirRanges() {
        fun info(key: String, value: String) = AdManagerInfo(customTargetData = mapOf(key to listOf(value)))
        // Values are looked up under c106 and c25; a value such as 60 maps to no label and gives
        // null.
        assertEquals("3", PostpartumTimeTarget().getValue(info("c106", "7")))
        assertEquals(null, PostpartumTimeTarget().getValue(info("c106", "60")))
        assertEquals("2", TrimesterAdTarget().getValue(info("c25", "20")))
        assertEquals("4", TrimesterAdTarget().getValue(info("c25", "50")))
    }
}
