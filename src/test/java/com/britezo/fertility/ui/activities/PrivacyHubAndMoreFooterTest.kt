package com.britezo.fertility.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityApplication
import com.dordevan.welcome.ui.NewWelcomeActivity
import more.adapter.ActionButtonsViewHolder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import testsupport.Windows
import testsupport.tapText
import testsupport.visibleTexts

/**
 * Settings → privacy and the More tab's footer of a user on an en-GB phone, in the real application with its injection,
 * against the back-end stand-in (named before the application starts, which reads its server there).
 */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own, as AppStartTest has for the welcome screen, which earlier tests in one sandbox can upset.
@Config(qualifiers = "en-rGB", instrumentedPackages = ["privacyhubandmorefootertest.sandbox"])
class PrivacyHubAndMoreFooterTest {
    companion object {
        private var url = ""

        @BeforeClass
        @JvmStatic
        fun standIn() {
            url = "http://127.0.0.1:${backend.BackendServer.start(0)}/"
            System.setProperty("server.url", url)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            backend.BackendServer.stop()
            System.clearProperty("server.url")
        }
    }

    private val app = ApplicationProvider.getApplicationContext<FertilityApplication>()

    /** Lets the main thread, its frames and the stand-in's answers run for a while. */
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(25) }

    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get().also { settle() }

    private fun call(path: String, json: String? = null) = OkHttpClient().newCall(Request.Builder().url(url + path)
        .header("Authorization", "Bearer ${app.settings.accessToken}")
        .apply { json?.let { post(it.toRequestBody("application/json".toMediaType())) } }.build()).execute().body!!.string()

    /**
     * [email]'s account, made on the stand-in, logged in as a user does on the welcome screen a new user's phone opens,
     * which stores the country it asks the server for, and the log-in its token and user code.
     */
    private fun signedIn(email: String) {
        call("signup", """{"client_id":"id","client_secret":"secret","email":"$email","password":"secret12"}""")
        val welcome = Robolectric.buildActivity(NewWelcomeActivity::class.java).setup()
        settle()
        Windows.tap(app.getString(R.string.log_in))
        repeat(10) { if (app.getString(R.string.forgot_password) !in Windows.texts()) settle() }
        Windows.type(app.getString(R.string.email), email)
        Windows.type(app.getString(R.string.password), "secret12")
        Windows.tap(app.getString(R.string.login))
        repeat(10) { if (app.settings.userCode == null) settle() }
        assertEquals("GB", app.settings.userCountryCode)
        assertTrue(app.settings.userCode != null)
        welcome.pause().stop().destroy()
    }

    @Test
    fun thePrivacyHubsLinksAndButtonsReadTheirWordsAndEachDoesItsJob() {
        signedIn("mia@example.com")
        val settings = open(Intent(app, FragmentHolderActivity::class.java).putExtra("fragTag", "SettingsFragment"))
        tapText(settings.window.decorView, app.getString(R.string.manage_privacy_settings))
        val hub = open(shadowOf(settings).nextStartedActivity) as FragmentHolderActivity
        val controls = listOf(R.id.caption_text, R.id.label_text, R.id.summary_text, R.id.primary_button,
            R.id.secondary_button, R.id.action_button).map { hub.findViewById<TextView>(it) }
        assertEquals(listOf(R.string.privacy_preferences, R.string.email_settings, R.string.push_notifications,
            R.string.how_is_my_data_used, R.string.delete_my_account, R.string.export_my_data).map(app::getString),
            controls.map { it.text.toString() })
        assertTrue(controls.all { it.isShown })

        controls[0].performClick()
        val page = String(Base64.decode(shadowOf(hub).nextStartedActivity.data!!.getQueryParameter("url64"), Base64.DEFAULT))
        assertTrue(page, page.startsWith("https://example.com/privacy-preferences?user=${app.settings.userCode}&"))
        val screens = listOf(controls[1], controls[2], controls[4]).map {
            it.performClick()
            shadowOf(hub).nextStartedActivity.getStringExtra("fragTag")
        }
        assertEquals(listOf("EmailSettingsFragment", "PushNotificationsFragment", "DeleteAccountFragment"), screens)

        // Data use and export each ask in a dialog whose buttons read Cancel and OK; OK sends its request (1177, 1071).
        val fragment = hub.supportFragmentManager.findFragmentByTag("YourPrivacyFragment")!!
        for ((button, tag, property) in listOf(Triple(controls[3], "DataDisclosureDialog", 1177),
            Triple(controls[5], "ExportDataDialog", 1071))) {
            button.performClick()
            settle()
            val dialog = (fragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog()
            val (cancel, ok) = listOf(R.id.cancel_button, R.id.ok_button).map { dialog.findViewById<Button>(it) }
            assertEquals(listOf("Cancel", "OK"), listOf(cancel, ok).map { it.text.toString() })
            ok.performClick()
            repeat(10) { if ("\"value\":1" !in call("latest_value/$property")) settle() }
            call("latest_value/$property").let { assertTrue(it, "\"value\":1" in it) }
        }
    }

    @Test
    fun theRegionalDeletionScreenListsEachExportItemWithItsDetails() {
        val texts = visibleTexts(open(Intent(app, com.britezo.ovia.ui.activity.AuDeletionActivity::class.java)).window.decorView)
        assertTrue(texts.toString(), texts.any { "Your profile" in it && "Your name, email and account details." in it })
    }

    @Test
    fun theMoreTabsFooterReadsFacebookAndInstagramAndOpensTheirPages() {
        signedIn("ana@example.com")
        val main = open(Intent(app, MainActivity::class.java))
        tapText(main.window.decorView, "More")
        settle()
        val list = main.findViewById<RecyclerView>(R.id.more_recycler_view)
        // Scrolled to the end, as a user's swipe does.
        list.scrollBy(0, 100_000)
        val footer = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .single { it is ActionButtonsViewHolder }.itemView
        val (facebook, instagram) = listOf(R.id.primary_button, R.id.secondary_button).map { footer.findViewById<Button>(it) }
        assertEquals(listOf("Facebook", "Instagram"), listOf(facebook, instagram).map { it.text.toString() })

        // Without the Facebook app (or a browser with tabs) its page opens in the app's web view; Instagram's page is
        // asked of the Instagram app.
        facebook.performClick()
        val page = shadowOf(main).nextStartedActivity
        assertEquals("WebViewFragment", page.getStringExtra("fragTag"))
        assertEquals("https://www.facebook.com/ExampleCompany", page.getBundleExtra("arguments")!!.getString("url"))
        instagram.performClick()
        val profile = shadowOf(main).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "http://instagram.com/_u/examplecompany", "com.instagram.android"),
            listOf(profile.action, profile.dataString, profile.`package`))
    }
}
