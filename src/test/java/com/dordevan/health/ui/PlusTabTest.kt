/*
 * Opens the Plus tab as the app does and checks what a signed-up member sees. One BackendServer
 * runs for the whole class on a free port, and its URL goes into the server.url property before
 * any test. member signs up over that server, copies the token into the app's settings, and stores
 * a name and two assessment answers. The first test opens the tab through FragmentHolderActivity
 * and waits for the greeting. The second opens MainActivity, checks the locked wallet, enrols in
 * two funds and follows the web app link.
 */
package com.dordevan.health.ui

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.dordevan.healthassessment.remote.HealthAssessmentRepository
import com.dordevan.healthassessment.remote.HealthAssessmentRestService
import com.dordevan.wallet.FirstDollarWebAppActivity
import com.dordevan.wallet.WalletRepository
import com.dordevan.wallet.WalletRestService
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import org.robolectric.Shadows.shadowOf
import testsupport.StandInApp
import testsupport.Windows
import testsupport.screenHolding
import testsupport.tapText
import testsupport.visibleTexts
import java.time.Duration

/** The Plus tab as the app opens it (its fragment tag), once the member has answered the health assessment. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class PlusTabTest {
    companion object {
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun server() {
            // Port 0 lets the server pick a free port. The URL ends with a slash, so paths can be
            // appended to it, as the last test does with wallet/web/.
            url = "http://127.0.0.1:${backend.BackendServer.start(0)}/"
            System.setProperty("server.url", url)
        }

        @AfterClass @JvmStatic
        fun stop() {
            // Stopping the server and clearing the property keeps both out of other test classes
            // in the same JVM.
            backend.BackendServer.stop()
            System.clearProperty("server.url")
        }
    }

    private val app = ApplicationProvider.getApplicationContext<OviaTestApp>()

    /** A member named Mia with the address [email] who has answered the health assessment, signed in as the app stores it. */
    private fun member(email: String) = StandInApp(app, url).apply {
        app.sessionTracker.onEnterForeground()
        // The signup response's access_token goes into prefs and then into the app's settings, so
        // calls from both the test helpers and the app carry it.
        prefs.accessToken = JSONObject(call("signup", """{"client_id":"id","client_secret":"secret","email":"$email","password":"pw"}"""))
            .getString("access_token")
        app.settings.accessToken = prefs.accessToken
        // The assessment is marked completed in settings as well as answered on the server below.
        app.settings.setHealthAssessmentCompleted(true)
        runBlocking {
            // The name stored here is what the greeting in the first test is expected to show.
            rest.updateDataCoroutine(UpdatableBuilder.Builder().addBasicTimestampProperty("69", "Mia").build(true))
            val assessment = HealthAssessmentRepository(HealthAssessmentRestService(retrofit), rest)
            // Each answer string is posted as its own response with retake, state and reset all 0.
            // The second answer holds two choices separated by a comma.
            for (answer in listOf("1.2", "2.5,2.6")) {
                assessment.respondQuestion(UpdatableBuilder.Builder().addBasicMappedProperty("3901",
                    mapOf("answer" to answer, "retake" to 0, "state" to 0, "reset" to 0)).build(), null)
            }
        }
    }

    private fun waitFor(text: String) {
        // Polls for up to 40 rounds. Each round moves the main looper 100 ms, then sleeps 50 ms of
        // real time so background network work can finish. This looks in every window, while shown
        // looks only in the activity's own view tree.
        for (i in 1..40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (Windows.texts().any { text in it }) break
            Thread.sleep(50)
        }
        // On failure the message lists every window's texts.
        assertTrue(Windows.texts().toString(), Windows.texts().any { text in it })
    }

    /** The Plus tab's screen in [main] once it shows [text]. */
    private fun shown(main: MainActivity, text: String): ViewRootForTest {
        for (i in 1..40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (text in visibleTexts(main.window.decorView)) break
            Thread.sleep(50)
        }
        assertTrue(visibleTexts(main.window.decorView).toString(), text in visibleTexts(main.window.decorView))
        // Returns the root that holds the text, cast so the test can reach its semantics tree.
        return screenHolding(main.window.decorView, text) as ViewRootForTest
    }

    /** What the screen's controls say to a screen reader. */
    private fun said(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap(::said)

    @Test
    fun afterTheAssessmentThePlusTabGreetsTheMemberByName() {
        member("a@b.co")
        Robolectric.buildActivity(FragmentHolderActivity::class.java,
            Intent(app, FragmentHolderActivity::class.java).putExtra("fragTag", "MyOviaPlusFragment")).setup()
        waitFor("Hi, Mia")
    }

    @Test
    @Config(qualifiers = "h2400dp")
    fun theMainScreensPlusTabShowsTheWalletLockedUntilEnrolmentThenTheChosenFundsAndOpensTheWebApp() {
        // What Firebase's init provider does on a phone, which this test application leaves out.
        com.google.firebase.FirebaseApp.initializeApp(app)
        val member = member("mia@example.com")
        val plus = { Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, "MyOviaPlusFragment")).setup().get() }

        // Not a wallet user yet: the wallet is locked, and setting it up starts with the verification.
        val locked = plus()
        // Tapping the button is expected to start an activity for WalletVerificationFragment.
        // shadowOf reads the started intent without launching it.
        tapText(shown(locked, "Set up wallet").view, "Set up wallet")
        assertEquals("WalletVerificationFragment", shadowOf(locked).nextStartedActivity.getStringExtra("fragTag"))

        // Enrolled in two of the sponsor's three funds, as the enrollment form sends it.
        runBlocking {
            // Enrolment in two funds is posted straight through the repository, so the next
            // MainActivity that is built sees an enrolled member.
            WalletRepository(member.rest, member.retrofit.create(WalletRestService::class.java))
                .postNewUser(listOf("fertility", "family"), "1 Main St", "", "Boston", "MA", "02110", true, true, true)
        }
        // A fresh activity is built so the tab loads the enrolled state from the server.
        val enrolled = plus()
        val wallet = shown(enrolled, "Manage funds")
        val said = said(wallet.semanticsOwner.unmergedRootSemanticsNode)
        // Only descriptions containing " fund: " are compared, in tree order. Both funds show
        // nothing used and their full amount remaining.
        assertEquals(listOf("Fertility fund: $0.00 used of $20,000.00, $20,000.00 remaining",
            "Family care fund: $0.00 used of $5,000.00, $5,000.00 remaining"), said.filter { " fund: " in it })
        assertTrue(visibleTexts(wallet.view).toString(), "Enroll in more funds" in visibleTexts(wallet.view))
        tapText(wallet.view, "Manage funds")
        // Waits up to 40 rounds for the tap to start an activity. Once one has started, the if
        // makes the remaining rounds do nothing.
        for (i in 1..40) if (shadowOf(enrolled).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val web = shadowOf(enrolled).nextStartedActivity
        assertEquals(FirstDollarWebAppActivity::class.java.name, web.component!!.className)
        // The web app URL must begin with this server's URL followed by wallet/web/.
        assertTrue(web.getStringExtra("extra_url")!!.startsWith(url + "wallet/web/"))
    }
}
