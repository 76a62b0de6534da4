package com.britezo.fertility.ui.activities

import android.app.Activity
import android.content.Intent
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.article.list.ArticlesByCategoryFragment
import com.britezo.ovia.data.model.video.VideoDescriptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.tapText
import testsupport.visibleTexts

/**
 * The video categories and an article list, whose calls answer through Retrofit's callback executor: on a phone
 * the main thread, which Retrofit picks on Dalvik only. The host plays that part for this test's own sandbox
 * (a package set of its own gives it fresh library classes), and starts the picture loader's provider.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class, instrumentedPackages = ["articlescreenstest.sandbox"])
class ArticleScreensTest {
    /**
     * System.setProperty returns the previous value, so vm keeps the real VM name for stop() to
     * put back. This field comes first so the property is already set before anything below it
     * builds network clients.
     */
    private val vm: String = System.setProperty("java.vm.name", "Dalvik")
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>().also {
        // The picture loader's provider, which a phone starts from the library's manifest.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
    }
    private val app = StandInApp(context).apply {
        context.sessionTracker.onEnterForeground()
        signUp()
        context.settings.accessToken = prefs.accessToken
        System.setProperty("server.url", url)
    }

    @After
    fun stop() {
        System.setProperty("java.vm.name", vm)
        System.clearProperty("server.url")
        app.stop()
    }

    /**
     * The fragment is named by its tag; args may be null for fragments that take no arguments.
     */
    private fun holder(tag: String, args: android.os.Bundle? = null): Activity =
        open(Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", tag).putExtra("arguments", args))

    /**
     * The activity class is resolved from the intent's component by name, so intents captured from
     * nextStartedActivity can be opened too. The intent must be explicit, otherwise the !! throws.
     */
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    /**
     * First waits until some visible text contains text. It then walks the view tree level by
     * level, and generateSequence stops when a level has no children. It takes the first
     * RecyclerView found and returns its first attached row whose texts contain the substring. It
     * returns null when the text shows only outside that list's rows.
     */
    private fun Activity.row(text: String): View? {
        app.idleUntil { visibleTexts(window.decorView).any { text in it } }
        val list = generateSequence(listOf(window.decorView)) { views -> views.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<RecyclerView>().first()
        return (0 until list.childCount).map(list::getChildAt).firstOrNull { row -> visibleTexts(row).any { text in it } }
    }

    /**
     * The phone's H.264 decoder, which Robolectric lacks: one that hands each sample on as its frame (with no surface
     * under Robolectric the player decodes the frames and skips drawing them).
     */
    private fun avcDecoder() {
        // A baseline-profile capability, declared so that codec selection for video/avc accepts
        // this decoder.
        val level = MediaCodecInfo.CodecProfileLevel().apply { profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline; level = MediaCodecInfo.CodecProfileLevel.AVCLevel62 }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder").setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder
            .newBuilder().setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, "video/avc") }).setProfileLevels(arrayOf(level))
            .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build()).build())
        // Input and output buffers of 100,000 bytes. The codec copies each input buffer straight
        // to its output, so every sample comes out as a frame.
        ShadowMediaCodec.addDecoder("avc.decoder", ShadowMediaCodec.CodecConfig(100_000, 100_000) { input, output -> output.put(input) })
    }

    @Test
    fun theVideosScreenListsTheVideoCategoriesAndATapOpensItsVideos() {
        val screen = holder("ArticleCategoriesFragment")
        // Waits for the categories to load; the !! fails the test if the text is not in a list
        // row.
        screen.row("Pregnancy Videos")!!
        // Only texts naming these two categories are kept, so this also checks their order and
        // that no other such text shows.
        assertEquals(listOf("Fertility Videos", "Pregnancy Videos"), visibleTexts(screen.window.decorView).filter { "Fertility" in it || "Pregnancy" in it })
        screen.row("Fertility Videos")!!.performClick()
        // nextStartedActivity consumes the recorded intent. Robolectric does not start it, so its
        // arguments are used to build the list screen by hand below.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("ArticlesByCategoryFragment", next.getStringExtra("fragTag"))

        val videos = holder("ArticlesByCategoryFragment", next.getBundleExtra("arguments"))
        videos.row("Your fertile window")!!
        assertEquals("Fertility Videos", videos.title)
        videos.row("How to track ovulation")!!.performClick()
        val started = shadowOf(videos).nextStartedActivity
        assertEquals(app.url + "video/301.mp4", started.getParcelableExtra<VideoDescriptor>("extra_video_descriptor")!!.videoUrl)

        // The stand-in serves the clip as a video; the player fetches it and plays it to its end, where the screen
        // closes as completed.
        val clip = app.http.newCall(okhttp3.Request.Builder().url(app.url + "video/301.mp4").build()).execute().use { it.header("Content-Type") }
        assertEquals("video/mp4", clip)
        // Registered before the player opens, so its codec lookup finds a decoder.
        avcDecoder()
        val player = open(started)
        // Runs at most 50 rounds, each advancing 100 ms of looper time and sleeping 20 ms of real
        // time for the player's own threads. That is up to 5 s of looper time, and it stops as
        // soon as the player finishes.
        repeat(50) { if (!player.isFinishing) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)).also { Thread.sleep(20) } }
        assertTrue(player.isFinishing)
        // The default is false, so a missing extra fails just as a false one does.
        assertTrue(shadowOf(player).resultIntent.getBooleanExtra("extra_completed", false))
    }

    @Test
    fun anArticleOpensItsPageAndAnUnknownCategoryClosesTheList() {
        val list = holder("ArticlesByCategoryFragment", ArticlesByCategoryFragment.argumentsForCategoryId(1))
        list.row("Signs of ovulation")!!.performClick()
        val page = shadowOf(list).nextStartedActivity.getBundleExtra("arguments")!!
        // The page URL is taken as the first argument value whose text starts with "http", so no
        // key name is relied on.
        val url = page.keySet().map { "${page.get(it)}" }.first { it.startsWith("http") }
        assertEquals(app.url + "article/202", url)
        assertTrue(app.call("article/202").contains("basal body temperature"))
        // An article from another category must not be a row in category 1's list.
        assertTrue(list.row("Eating well in pregnancy") == null)

        val unknown = holder("ArticlesByCategoryFragment", ArticlesByCategoryFragment.argumentsForCategoryId(99))
        app.idleUntil { unknown.isFinishing }
        assertTrue(unknown.isFinishing)
    }

    /** The Articles tab of the main screen, once its sections show. */
    private fun articlesTab(): Activity {
        // What Firebase's init provider does on a phone, which this test application leaves out.
        com.google.firebase.FirebaseApp.initializeApp(context)
        // in on a list of texts is an exact match, so this waits until a text reading exactly
        // "Fertility" shows.
        return open(MainActivity.createIntent(context, "ArticlesFragment")).also { tab ->
            app.idleUntil { "Fertility" in visibleTexts(tab.window.decorView) }
        }
    }

    /** The URL of the page [screen] opened last. */
    private fun openedPage(screen: Activity): String = shadowOf(screen).nextStartedActivity.getBundleExtra("arguments")!!
        .let { page -> page.keySet().map { "${page.get(it)}" }.first { it.startsWith("http") } }

    @Test
    fun aSectionOfTheArticlesTabOpensItsPageOfArticles() {
        val tab = articlesTab()
        // The tab's screen: its fragment's own Compose view.
        val sections = (tab as MainActivity).supportFragmentManager.fragments.single().requireView()
        tapText(sections, "Fertility")
        app.idleUntil { "See all Fertility" in visibleTexts(sections) }
        tapText(sections, "See all articles in Fertility")
        val url = openedPage(tab)
        assertEquals(app.url + "articles?category=1", url)
        val page = app.call("articles?category=1")
        assertTrue(page, "Signs of ovulation" in page && "Eating well in pregnancy" !in page)
    }

    @Test
    fun theArticlesTabsSearchListsTheArticlesThatMatchAndOpensTheOneTapped() {
        val tab = articlesTab()
        // Finds the first shown TextView whose text equals "Search", in the same level-by-level
        // order that row uses.
        val search = generateSequence(listOf(tab.window.decorView)) { views -> views.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<android.widget.TextView>().first { it.isShown && it.text == "Search" }
        search.performClick()
        val screen = open(shadowOf(tab).nextStartedActivity)
        // The search field is looked up only after it exists, because the screen may add it after
        // setup.
        app.idleUntil { screen.findViewById<View>(com.britezo.fertility.R.id.search_field) != null }
        val field = screen.findViewById<android.widget.EditText>(com.britezo.fertility.R.id.search_field)
        for (text in listOf("  ", "x")) {
            field.setText(text)
            field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
            // Neither a blank query nor a one-letter query may list the article. The query text is
            // the assertion message, so a failure names which query failed.
            assertTrue(text, screen.row("ovulation") == null)
        }
        field.setText("ovulation")
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        screen.row("Signs of ovulation")!!
        assertTrue(screen.row("Understanding your cycle") != null && screen.row("Eating well in pregnancy") == null)
        // A result is its title.
        screen.row("Signs of ovulation")!!.findViewById<View>(com.britezo.fertility.R.id.title).performClick()
        assertEquals(app.url + "article/202", openedPage(screen))
    }
}
