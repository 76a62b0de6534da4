/*
 * Tests how a parsed QuestionDetails turns into its display model. The tests cover option order
 * and selection, whether the question can still be answered, the split between sponsored and plain
 * comments, and how a page of comments merges into those already loaded. JSON goes through the
 * generated QuestionDetailsJsonAdapter and Moshi, so field names and defaults are the ones the app
 * parses.
 */
package com.dordevan.community.data.model

import android.app.Application
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestionDetailsTest {
    private val adapter = QuestionDetailsJsonAdapter(Moshi.Builder().build())

    /**
     * Builds one comment's JSON. A nonzero adId marks the comment as sponsored in these tests, and
     * the text is "c" followed by the id so that merged copies can be told apart.
     */
    private fun comment(id: Int, adId: Int, time: String) =
        """{"id":$id,"ad_id":$adId,"nickname":{},"user_text":"c$id","ad_button_text":null,"ad_url":null,"timestamp":"$time"}"""

    /**
     * Options and answers arrive in the order 22, 11. The member answered 22. Comments 1 and 2 are
     * plain, while comment 3 carries ad_id 7 and is the oldest.
     */
    private val answered = adapter.fromJson(
        """{"question_id":9,"title":"T","ad_id":0,"user_answer":22,
           "options":[{"option_id":22,"option_text":"b","explanation":null},{"option_id":11,"option_text":"a","explanation":null}],
           "answers":[{"option_id":22,"count":5,"percentage":70},{"option_id":11,"count":2,"percentage":30}],
           "comments":[${comment(2, 0, "2024-05-02 10:00:00")},${comment(1, 0, "2024-05-01 10:00:00")},${comment(3, 7, "2024-04-01 10:00:00")}]}"""
    )!!

    @Test
    fun answeredQuestionSelectsUserOptionAndFindsItsAnswer() {
        val state = answered.toDetailsModel()
        // Options are sorted by id, 11 before 22, and only 22, the member's answer, is selected.
        // The answer found for it starts at 22.
        assertEquals(listOf(11, 22), state.options.map { it.index })
        assertEquals(listOf(false, true), state.options.map { it.isSelected })
        assertEquals(22, state.findSelectedAnswer()!!.start)
        // An already answered question cannot be answered again, even while it is not opened.
        assertFalse(QuestionDetails.toCommunityUi(answered).apply { isOpened = false }.canAnswer())
    }

    @Test
    fun sponsoredCommentIsSummaryAndLeftOutOfSortedComments() {
        val state = answered.toDetailsModel()
        // Plain comments are in timestamp order, 1 before 2. The sponsored comment 3 becomes the
        // summary and is left out of the list, even though it is the oldest.
        assertEquals(listOf(1, 2), state.comments.map { it.index })
        assertEquals(3, state.summary!!.index)
    }

    @Test
    fun unansweredSponsoredQuestionCanBeAnswered() {
        // Absent fields fall back to defaults. With no user answer the question can be answered,
        // ad_id 5 makes it sponsored, and a missing title gives empty text.
        val ui = QuestionDetails.toCommunityUi(adapter.fromJson("""{"question_id":4,"ad_id":5}""")!!)
        ui.isOpened = false
        assertTrue(ui.canAnswer())
        assertTrue(ui.isSponsoredQuestion)
        assertEquals("", ui.title)
    }

    @Test
    fun pagedCommentsMergeKeepingExistingAndTimeOrder() {
        val state = answered.toDetailsModel()
        val commentAdapter = Moshi.Builder().build().adapter(CommentDetails::class.java)
        // The page repeats id 2 with an earlier timestamp and new text, and adds id 4 with a
        // timestamp between those of 1 and 2. The replace step rewrites only the text values,
        // since no key starts with c.
        val page = listOf(comment(2, 0, "2024-04-01 10:00:00"), comment(4, 0, "2024-05-01 12:00:00"))
            .map { commentAdapter.fromJson(it.replace("\"c", "\"new"))!!.toUi() }
        state.mergeComments(page)
        // The existing copy of comment 2 is kept, with its text c2 and its later timestamp, so it
        // sorts last. Comment 4 falls between 1 and 2.
        assertEquals(listOf(1, 4, 2), state.comments.map { it.index })
        assertEquals("c2", state.comments.last().userText)
    }
}
