/*
 * Drives screens of FragmentHolderActivity under Robolectric. Each test opens one screen by its
 * fragment tag, reads its visible texts or Compose content descriptions, taps views, and checks
 * what the server side stored through app.call. A StandInApp is built for each test instance and
 * registers its URL as the server.url system property before any screen opens; stop() clears that
 * property and stops StandInApp. signUp or logIn must run before open, because each copies the new
 * account's access token into the settings the screens read. Waits go through app.idleUntil, whose
 * result is never used, so each awaited condition that matters is asserted again afterwards.
 */
package com.britezo.fertility.ui.activities

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.R
import com.dordevan.calendar.fertility.ui.FertilityCalendarFragment
import com.dordevan.checklists.ChecklistFragment
import org.junit.After
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import androidx.compose.ui.semantics.getOrNull
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.tapText
import testsupport.visibleTexts

/** Screens of the app's fragment holder, as the app's component injects them, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class JoinedScreensTest {
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>()
    /**
     * The server.url property has to be set here, at construction, because it must be in place
     * before any activity is built.
     */
    private val app = StandInApp(context).apply {
        context.sessionTracker.onEnterForeground()
        System.setProperty("server.url", url)
    }

    @After
    fun stop() {
        // The property is cleared so the next test does not see a URL whose server has been
        // stopped.
        System.clearProperty("server.url")
        app.stop()
    }

    private fun signUp() {
        app.signUp()
        // Copying the token makes every request the screens send act as the account just created.
        context.settings.accessToken = app.prefs.accessToken
    }

    /**
     * Builds the holder with fragTag and an optional arguments Bundle, and setup() runs it through
     * to resumed. Because the idle condition is never true, idleUntil lets pending work run for
     * its whole wait instead of stopping early.
     */
    private fun open(tag: String, args: Bundle? = null) = Robolectric.buildActivity(FragmentHolderActivity::class.java,
        Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", tag).putExtra("arguments", args))
        .setup().get().also { app.idleUntil { false } }

    private fun FragmentHolderActivity.texts() = visibleTexts(window.decorView)

    /** The content descriptions of the Compose content under [view] (what a screen reader reads). */
    private fun descriptions(view: android.view.View): List<String> = when (view) {
        is androidx.compose.ui.platform.ViewRootForTest -> descriptions(view.semanticsOwner.unmergedRootSemanticsNode)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { descriptions(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Walks the tree depth first: a node's own content descriptions (empty when it has none) come
     * first, then those of its children in order.
     */
    private fun descriptions(node: androidx.compose.ui.semantics.SemanticsNode): List<String> =
        node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.ContentDescription).orEmpty() +
            node.children.flatMap(::descriptions)

    @Test
    fun settingsOpenForAUserWithoutAPhoto() {
        signUp()
        val texts = open("SettingsFragment").texts()
        // containsAll ignores order and any extra texts, and the message prints every visible text
        // if the check fails.
        assertTrue(texts.toString(), texts.containsAll(listOf(context.getString(R.string.export_my_data), "Push notifications", "Sunday")))
    }

    @Test
    fun settingsCountSubscriptionsAndComeBackFromAnExportRequest() {
        signUp()
        // The inner key is today's ISO date from LocalDate.now(), so the stored value is dated to
        // the day the test runs.
        app.call("update", """{"data":{"146":{"${java.time.LocalDate.now()}":{"1":0,"2":0}}}}""")
        val screen = open("SettingsFragment")
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("1 subscriptions", "All subscriptions")))
        tapText(screen.window.decorView, context.getString(R.string.export_my_data))
        app.idleUntil { false }
        testsupport.Windows.tap("OK")
        // Waits until the server reports value 1 under this path; the assertion on the next line
        // is what actually fails the test.
        app.idleUntil { "\"value\":1" in app.call("latest_value/1071") }
        app.call("latest_value/1071").let { assertTrue(it, "\"value\":1" in it) }
        app.idleUntil { false }
        // After the export round trip, the same activity must still show the export entry.
        assertTrue(screen.texts().toString(), context.getString(R.string.export_my_data) in screen.texts())
    }

    @Test
    fun pregnancyPrivacyResetsTheAccountOnceItsDialogIsConfirmed() {
        logIn()
        // The app mode must be set before the screen opens, since the screen reads it as it is
        // built.
        context.settings.setAppMode(com.britezo.ovia.model.enums.AppMode.PREGNANCY.mode)
        // A dated value is stored so the check after the reset can prove it was removed.
        app.call("update", """{"data":{"202":{"${java.time.LocalDate.now()}":"2027-01-01"}}}""")
        // As Settings opens it.
        val screen = open("YourPrivacyFragment", Bundle().apply { putBoolean("settings_mode", true) })
        val reset = screen.findViewById<android.widget.Button>(R.id.extra_button)
        assertTrue(reset.isShown && reset.text.toString() == context.getString(R.string.reset_account))
        reset.performClick()
        app.idleUntil { false }
        // The dialog belongs to YourPrivacyFragment's child fragment manager, so the activity's
        // own manager would not find it; requireDialog throws if it is not showing.
        val dialog = (screen.supportFragmentManager.findFragmentByTag("YourPrivacyFragment")!!.childFragmentManager
            .findFragmentByTag("OviaAlertDialog") as androidx.fragment.app.DialogFragment).requireDialog()
        val buttons = listOf(R.id.positive_button, R.id.negative_button).map { dialog.findViewById<android.widget.Button>(it) }
        assertTrue(buttons.map { it.text.toString() } == listOf(context.getString(R.string.ok), context.getString(R.string.cancel)))
        // The reset schedules the settings read, as the app's own worker factory would run it.
        runCatching { androidx.work.WorkManager.initialize(context, androidx.work.Configuration.Builder().build()) }
        // The positive button, which reads OK, confirms the reset.
        buttons[0].performClick()
        app.idleUntil { context.settings.isAccountReset }
        assertTrue(context.settings.isAccountReset)
        // After the reset, the stored date is gone but the account's e-mail is still returned.
        app.call("latest_value/202,47").let { assertTrue(it, "2027-01-01" !in it && "mia@b.co" in it) }
    }

    @Test
    fun pregnancyPrivacySaysTheResetFailedWhenThePhoneIsOffline() {
        logIn()
        context.settings.setAppMode(com.britezo.ovia.model.enums.AppMode.PREGNANCY.mode)
        val screen = open("YourPrivacyFragment", Bundle().apply { putBoolean("settings_mode", true) })
        screen.findViewById<android.widget.Button>(R.id.extra_button).performClick()
        app.idleUntil { false }
        val dialog = (screen.supportFragmentManager.findFragmentByTag("YourPrivacyFragment")!!.childFragmentManager
            .findFragmentByTag("OviaAlertDialog") as androidx.fragment.app.DialogFragment).requireDialog()
        // The phone goes offline before the user confirms.
        app.stop()
        // StandInApp was stopped just above, so the confirmation's request cannot reach a server.
        dialog.findViewById<android.widget.Button>(R.id.positive_button).performClick()
        val failed = context.getString(R.string.reset_account_failed)
        app.idleUntil { failed in screen.texts() }
        assertTrue(screen.texts().toString(), failed in screen.texts())
        // The failed reset must leave the reset flag unset.
        assertTrue(!context.settings.isAccountReset)
    }

    @Test
    fun myHealthTakesAHeightPickedInMetresAndCentimetresAndSavesIt() {
        signUp()
        context.settings.setHeightUnits(2)
        val screen = open("MyHealthFragment")
        // Touching the field that shows the current height opens the picker tagged height_picker.
        testsupport.touchField(screen.window.decorView, "64.0 cm")
        app.idleUntil { false }
        val picker = (screen.supportFragmentManager.findFragmentByTag("height_picker") as ui.dialog.HeightPickerDialogFragment).requireDialog()
        val (metres, centimetres) = listOf(R.id.primary_spinner, R.id.secondary_spinner).map { picker.findViewById<android.widget.Spinner>(it) }
        metres.setSelection(0)
        // Index 0 reads "1 meters" and index 72 reads "72 centimeters"; together they are 1 m 72
        // cm, which the field shows as "172.0 cm".
        centimetres.setSelection(72)
        assertTrue(listOf(metres.selectedItem, centimetres.selectedItem) == listOf("1 meters", "72 centimeters"))
        val done = picker.findViewById<android.widget.Button>(R.id.done_button)
        assertTrue(listOf(picker.findViewById<android.widget.Button>(R.id.cancel_button).text, done.text).map { it.toString() } == listOf("Cancel", "Done"))
        done.performClick()
        app.idleUntil { "172.0 cm" in testsupport.fieldTexts(screen.window.decorView) }
        tapText(screen.window.decorView, "Save")
        // The wait matches the loose "172" only; the next line pins the exact quoted string
        // "172.0".
        app.idleUntil { "172" in app.call("latest_value/86") }
        app.call("latest_value/86").let { assertTrue(it, "\"value\":\"172.0\"" in it) }
    }

    @Test
    fun emailSettingsShowTheAccountsChoicesAndSaveAChange() {
        signUp()
        val screen = open("EmailSettingsFragment")
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Weekly summary", "Tips and articles")))
        tapText(screen.window.decorView, "Weekly summary")
        // Leaving the screen saves it.
        screen.onBackPressedDispatcher.onBackPressed()
        app.idleUntil { screen.isFinishing }
        val stored = app.call("latest_value/146")
        // Each pattern ends in a comma, so a value of 0 or 1 is matched exactly, and a longer
        // number such as 10 would not match.
        assertTrue(stored, stored.contains("""{"type":2,"value":0,""") && stored.contains("""{"type":3,"value":1,"""))
    }

    @Test
    fun pushNotificationsListEachChoiceOnceAfterTheScreenIsRebuilt() {
        signUp()
        // The ActivityController is kept here, rather than going through open, because recreate()
        // needs it.
        val screen = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", "PushNotificationsFragment")).setup()
        app.idleUntil { context.getString(R.string.all_allowed) in screen.get().texts() }
        val shown = screen.get().texts()
        assertTrue(shown.toString(), context.getString(R.string.all_allowed) in shown)
        screen.recreate()
        app.idleUntil { false }
        // assertEquals compares the whole ordered list, so any entry repeated after the rebuild
        // fails the test.
        assertEquals(shown, screen.get().texts())
    }

    @Test
    fun unitsSaveTheChangedChoicesOnly() {
        signUp()
        val screen = open("UnitsFragment")
        tapText(screen.window.decorView, "lb")
        tapText(screen.window.decorView, "°F")
        tapText(screen.window.decorView, "Save")
        // The optional quotes match both `"value":1,` and `"value":"1",`, so the check passes
        // whether the number is stored as a number or as a string.
        val imperial = Regex(""""value":"?1"?,""")
        // The wait watches only 39; the loop that follows asserts both 39 and 40.
        app.idleUntil { imperial in app.call("latest_value/39") }
        for (unit in listOf(39, 40)) app.call("latest_value/$unit").let { assertTrue(it, imperial in it) }
        // The choices left as they were are not sent.
        app.call("latest_value/84").let { assertTrue(it, "\"value\"" !in it) }
    }

    @Test
    fun theWeekStartsOnTheChosenDay() {
        signUp()
        val screen = open("StartWeekOnFragment")
        tapText(screen.window.decorView, "Monday")
        tapText(screen.window.decorView, "Update")
        app.idleUntil { "\"value\":1" in app.call("latest_value/293") }
        val stored = app.call("latest_value/293")
        assertTrue(stored, "\"value\":1" in stored)
        // The choice must reach both the server and the local setting.
        assertTrue(context.settings.startWeekOn == 1)
    }

    @Test
    fun articlesShowTheCategories() {
        signUp()
        val texts = open("ArticlesFragment").texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Fertility", "Pregnancy")))
    }

    /** Signs an account up on the stand-in and logs it in with its e-mail, as the log-in screen does. */
    private fun logIn() {
        app.logIn()
        context.settings.accessToken = app.prefs.accessToken
    }

    @Test
    fun thePrivacyHubOpensAfterAnEmailLogInWithTheUsersCodeInItsLink() {
        logIn()
        // As Settings opens it.
        val screen = open("YourPrivacyFragment", Bundle().apply { putBoolean("settings_mode", true) })
        // Tapping the caption starts an activity whose data URI carries the page address,
        // Base64-encoded in the url64 parameter.
        screen.findViewById<android.view.View>(R.id.caption_text)!!.performClick()
        val link = shadowOf(screen).nextStartedActivity.data!!
        val url = String(Base64.decode(link.getQueryParameter("url64"), Base64.DEFAULT))
        // The decoded address must carry the logged-in account's user code.
        assertTrue(url, url.startsWith("https://example.com/privacy-preferences?user=U0001001&"))
    }

    @Test
    fun aChecklistSavesTheItemsTickedOnIt() {
        signUp()
        val screen = open("ChecklistFragment", ChecklistFragment.newArguments(1, "Hospital bag"))
        // Only rows already laid out are read, and mapNotNull drops rows that have no checkbox.
        val boxes = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.item_list).let { list ->
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<android.widget.CheckBox>(com.dordevan.checklists.R.id.checkbox) } }
        assertTrue(boxes.map { it.text }.toString(), boxes.map { it.text } == listOf("Insurance card", "Comfortable clothes", "Car seat"))
        // Save with nothing ticked has nothing to send: the checklist stays open.
        shadowOf(screen).clickMenuItem(com.dordevan.checklists.R.id.saveMenu)
        app.idleUntil { screen.isFinishing }
        // idleUntil ran out without the activity finishing, which shows that a save with nothing
        // ticked keeps the screen open.
        assertTrue(!screen.isFinishing)
        // boxes[1] and boxes[2] are ticked, so the saved flags for the three items read false,
        // true, true.
        boxes[1].performClick()
        boxes[2].performClick()
        shadowOf(screen).clickMenuItem(com.dordevan.checklists.R.id.saveMenu)
        app.idleUntil { screen.isFinishing }
        val saved = org.json.JSONObject(app.call("checklist/1")).getJSONArray("stack")
        // Stack entries 1 to 3 are read, skipping entry 0, and each item's isSelected flag comes
        // from element 1 of its elementCollection.
        val checked = (1..3).map { saved.getJSONObject(it).getJSONArray("elementCollection").getJSONObject(1).getBoolean("isSelected") }
        assertTrue(checked.toString(), checked == listOf(false, true, true))
    }

    @Test
    fun theCalendarComposesTheMonth() {
        signUp()
        // The calendar tab's screen, in the holder the way the info cards test hosts a replaced screen.
        val screen = open("FilterFragment", Bundle())
        screen.replaceFragment(FertilityCalendarFragment(), "FertilityCalendarFragment", false)
        app.idleUntil { false }
        val month = YearMonth.now()
        // The month heading uses the "MMMM yyyy" pattern in the default locale.
        assertTrue(screen.texts().toString(), month.format(DateTimeFormatter.ofPattern("MMMM yyyy")) in screen.texts())
        val days = descriptions(screen.window.decorView)
        for (day in 1..month.lengthOfMonth()) {
            val date = month.atDay(day).format(DateTimeFormatter.ofPattern("MMMM d, yyyy"))
            // Matching is by substring, and the comma in "d," stops day 1's label from matching
            // inside day 11's label.
            assertTrue(date, days.any { date in it })
        }
    }
}
