package com.britezo.fertility.ui.activities

import android.app.Activity
import android.content.Intent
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
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.visibleTexts

/**
 * The video categories and an article list, whose calls answer through Retrofit's callback executor: on a phone
 * the main thread, which Retrofit picks on Dalvik only. The host plays that part for this test's own sandbox
 * (a package set of its own gives it fresh library classes), and starts the picture loader's provider.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class, instrumentedPackages = ["articlescreenstest.sandbox"])
class ArticleScreensTest {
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

    private fun holder(tag: String, args: android.os.Bundle? = null): Activity = Robolectric.buildActivity(FragmentHolderActivity::class.java,
        Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", tag).putExtra("arguments", args)).setup().get()

    private fun Activity.row(text: String): View? {
        app.idleUntil { visibleTexts(window.decorView).any { text in it } }
        val list = generateSequence(listOf(window.decorView)) { views -> views.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<RecyclerView>().first()
        return (0 until list.childCount).map(list::getChildAt).firstOrNull { row -> visibleTexts(row).any { text in it } }
    }

    @Test
    fun theVideosScreenListsTheVideoCategoriesAndATapOpensItsVideos() {
        val screen = holder("ArticleCategoriesFragment")
        screen.row("Pregnancy Videos")!!
        assertEquals(listOf("Fertility Videos", "Pregnancy Videos"), visibleTexts(screen.window.decorView).filter { "Fertility" in it || "Pregnancy" in it })
        screen.row("Fertility Videos")!!.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("ArticlesByCategoryFragment", next.getStringExtra("fragTag"))

        val videos = holder("ArticlesByCategoryFragment", next.getBundleExtra("arguments"))
        videos.row("Your fertile window")!!
        assertEquals("Fertility Videos", videos.title)
        videos.row("How to track ovulation")!!.performClick()
        val player = shadowOf(videos).nextStartedActivity.getParcelableExtra<VideoDescriptor>("extra_video_descriptor")!!
        assertEquals(app.url + "video/301.mp4", player.videoUrl)
    }

    @Test
    fun anArticleOpensItsPageAndAnUnknownCategoryClosesTheList() {
        val list = holder("ArticlesByCategoryFragment", ArticlesByCategoryFragment.argumentsForCategoryId(1))
        list.row("Signs of ovulation")!!.performClick()
        val page = shadowOf(list).nextStartedActivity.getBundleExtra("arguments")!!
        val url = page.keySet().map { "${page.get(it)}" }.first { it.startsWith("http") }
        assertEquals(app.url + "article/202", url)
        assertTrue(app.call("article/202").contains("basal body temperature"))
        assertTrue(list.row("Eating well in pregnancy") == null)

        val unknown = holder("ArticlesByCategoryFragment", ArticlesByCategoryFragment.argumentsForCategoryId(99))
        app.idleUntil { unknown.isFinishing }
        assertTrue(unknown.isFinishing)
    }

    @Test
    fun aSearchListsTheArticlesThatMatchAndBlankTextSearchesNothing() {
        val screen = holder("OviaArticleSearchFragment")
        app.idleUntil { screen.findViewById<View>(com.britezo.fertility.R.id.search_field) != null }
        val field = screen.findViewById<android.widget.EditText>(com.britezo.fertility.R.id.search_field)
        field.setText("  ")
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertTrue(screen.row("ovulation") == null)
        field.setText("ovulation")
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        screen.row("Signs of ovulation")!!
        assertTrue(screen.row("Understanding your cycle") != null && screen.row("Eating well in pregnancy") == null)
    }
}
