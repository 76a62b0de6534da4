/*
 * Robolectric tests of CustomTabsHelper.openUrl, one for each way a page can open. When the
 * package manager knows a browser that handles http views and offers a custom-tabs service, the
 * page opens in that browser's tab. That tab's single menu item is a share action, and it shares
 * the page's address through CustomTabsShareReceiver. With no such browser, the helper opens
 * WebViewFragment in the app instead. Both the helper's cached browser package and the application
 * instance are static, so @After resets them.
 */
package app.browser

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import com.britezo.fertility.application.FertilityApplication
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.ui.fragment.webview.CustomTabsShareReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomTabsHelperTest {
    private val screen = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun forgetBrowser() {
        // The browser found is kept for the process; this one exists only in this test.
        CustomTabsHelper::class.java.getDeclaredField("cachedPackageName").apply { isAccessible = true }.set(null, null)
        // The web-view test sets an application instance. Clearing it here keeps it from reaching
        // the next test.
        OviaApplication.instance = null
    }

    @Test
    fun aPageOpensInTheBrowsersTabWhoseShareItemOffersTheAddress() {
        val packages = shadowOf(screen.packageManager)
        // The browser is an activity that takes http ACTION_VIEW intents, plus a service that
        // answers ACTION_CUSTOM_TABS_CONNECTION. The helper needs both to pick this package for
        // the tab.
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        packages.addActivityIfNotPresent(browser)
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http") })
        val service = ComponentName("org.example.browser", "org.example.browser.Tabs")
        packages.addServiceIfNotPresent(service)
        packages.addIntentFilterForService(service, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))

        CustomTabsHelper.openUrl(screen, "https://example.com/a")
        // The tab is the first activity openUrl starts. It is aimed at the browser's package, and
        // its data is the page.
        val tab = shadowOf(screen).nextStartedActivity
        assertEquals("org.example.browser", tab.`package`)
        assertEquals("https://example.com/a", tab.dataString)
        // single() fails unless the tab carries exactly one menu item. That item's bundle holds
        // the pending intent the browser fires when the item is chosen.
        val share = tab.getParcelableArrayListExtra<Bundle>(CustomTabsIntent.EXTRA_MENU_ITEMS)!!.single()
            .getParcelable<android.app.PendingIntent>(CustomTabsIntent.KEY_PENDING_INTENT)!!
        // The shadow shows the intent wrapped in the pending intent, so its target class can be
        // checked.
        val shareIntent = shadowOf(share).savedIntent
        assertEquals(CustomTabsShareReceiver::class.java.name, shareIntent.component!!.className)
        // The browser sends the page shown as the data of the share item's intent.
        CustomTabsShareReceiver().onReceive(screen, Intent(shareIntent).setData(tab.data))
        // The receiver answers with a chooser. The intent inside the chooser carries the page
        // address as EXTRA_TEXT.
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals("https://example.com/a",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun withoutATabBrowserThePageOpensInTheAppsWebView() {
        // This path runs with an application instance set. The @After clears it.
        OviaApplication.instance = FertilityApplication()
        CustomTabsHelper.openUrl(screen, "https://example.com/a")
        val opened = shadowOf(screen).nextStartedActivity
        // The fragment opens in a holder activity. The "fragTag" extra names the fragment, and the
        // "arguments" bundle carries the url.
        assertEquals("WebViewFragment", opened.getStringExtra("fragTag"))
        assertEquals("https://example.com/a", opened.getBundleExtra("arguments")!!.getString("url"))
    }
}
