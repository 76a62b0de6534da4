package com.britezo.fertility.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.R
import org.junit.After
import res.PrimaryIds
import resources.DialogResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.tapText
import testsupport.visibleTexts
import java.time.LocalDate

/** Screens of the secondary-screen shell, opened by their tags, doing their jobs against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class HolderScreensJobTest {
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>()
    private val app = StandInApp(context).apply {
        context.sessionTracker.onEnterForeground()
        signUp()
        context.settings.accessToken = prefs.accessToken
        System.setProperty("server.url", url)
    }

    @After
    fun stop() {
        System.clearProperty("server.url")
        app.stop()
    }

    private fun open(tag: String, args: Bundle? = null) = Robolectric.buildActivity(FragmentHolderActivity::class.java,
        Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", tag).putExtra("arguments", args))
        .setup().get().also { holder -> app.idleUntil { holder.window.decorView.isLaidOut } }

    /** The names the stand-in holds under [vote] for the signed-in user. */
    private fun names(vote: String) = org.json.JSONObject(app.call("ralrimex/users/7/names")).getJSONArray(vote)
        .let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("name") } }

    private fun FragmentHolderActivity.texts() = visibleTexts(window.decorView)

    @Test
    fun articleSearchShowsTheArticlesThatMatchAndABlankQuerySendsNothing() {
        val holder = open("OviaArticleSearchFragment")
        val field = holder.findViewById<EditText>(R.id.search_field)
        val results = holder.findViewById<RecyclerView>(R.id.search_results)
        field.setText("  ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        app.idleUntil { false }
        assertEquals(0, results.adapter!!.itemCount)

        field.setText("ovulation")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        app.idleUntil { results.adapter!!.itemCount > 0 && results.childCount > 0 }
        val shown = holder.texts()
        assertTrue(shown.toString(), "Understanding your cycle" in shown && "Signs of ovulation" in shown)
        assertFalse(shown.toString(), "Eating well in pregnancy" in shown)
    }

    @Test
    fun aTimedContractionIsSavedWithItsIntensityAndSaveWaitsForTheTimer() {
        val holder = open("ContractionTimerFragment")
        val root = holder.window.decorView
        tapText(root, context.getString(DialogResources.save))
        app.idleUntil { false }
        val today = LocalDate.now()
        assertFalse(app.call("data/505/$today/$today").contains("\"3\""))

        tapText(root, context.getString(R.string.start_contraction))
        app.idleUntil { false }
        tapText(root, listOf(context.getString(R.string.intensity), context.getString(PrimaryIds.INTENSITY_HIGH)).joinToString())
        tapText(root, context.getString(DialogResources.save))
        app.idleUntil { app.call("data/505/$today/$today").contains("\"3\"") }
        val saved = app.call("data/505/$today/$today")
        assertTrue(saved, saved.contains("\"3\":\"3\"") || saved.contains("\"3\":3"))
        assertTrue(holder.texts().toString(), context.getString(PrimaryIds.INTENSITY_HIGH) in holder.texts())
    }

    @Test
    fun aLikedBabyNameVotedFromItsCardMovesToLovedOnTheStandIn() {
        context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit().putString("ralriMexUserId", "7").commit()
        app.call("ralrimex/users/7/names", """[{"name_id":1,"vote":"like"},{"name_id":3,"vote":"like"}]""")
        val holder = open("RalriMexListFragment")
        val list = holder.findViewById<RecyclerView>(R.id.recycler)
        app.idleUntil { list.adapter != null && list.childCount > 2 }
        val ava = (0 until list.childCount).map { list.getChildAt(it) }
            .first { card -> card.findViewById<TextView>(R.id.name_text)?.text == "Ava" }
        ava.findViewById<Button>(R.id.like_button).performClick()
        app.idleUntil { names("loves") == listOf("Ava") }
        assertEquals(listOf("Ava"), names("loves"))
        assertEquals(listOf("Liam"), names("likes"))
    }
}
