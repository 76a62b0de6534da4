/*
 * Runs community polls through the view models against the backend that StandInApp serves, with
 * one CommunityRepository shared by all of them. The first test has one member write a poll and
 * find it in the home posts and in search. It then switches the stored access token to a second
 * member, who finds the poll in the inbox, votes, changes the vote and searches for it. The other
 * tests check that the chosen audience criteria reach the stored question, that options equal
 * after trimming block posting, and that a posted comment appears under its question. Each view
 * model works asynchronously, so each step waits with app.idleUntil for the state it needs.
 */
package com.dordevan.community.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.community.data.repository.CommunityRepository
import com.dordevan.community.data.repository.CommunityRestClient
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunityPollTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>())
    private val repository = CommunityRepository(CommunityRestClient(app.prefs, app.retrofit))

    @After
    fun stop() = app.stop()

    /**
     * Builds a new HomeViewModel each time, so the result is the current member's home as the
     * server holds it at that moment.
     */
    private fun loadedHome() = HomeViewModel(repository).apply {
        loadData()
        app.idleUntil { state.value is UiState.Success<*> }
    }

    /**
     * Signs a second account up through the server's signup call and stores its access token in
     * the shared prefs. The test expects the repository calls made afterwards to act as this new
     * member.
     */
    private fun signUpSecondMember() {
        val body = """{"client_id":"id","client_secret":"secret","email":"c@d.co","password":"pw"}"""
        app.prefs.accessToken = JSONObject(app.call("signup", body)).getString("access_token")
    }

    @Test
    fun aPostedPollReachesAnotherMemberWhoseVoteIsCounted() {
        app.signUp()
        val write = WriteQuestionViewModel(repository, SavedStateHandle())
        write.updateQuestionText("Best nap time?")
        // A new poll has at least two option slots. The first gets "Morning" and the second
        // "Afternoon", and that order matters for the stored answer checked later.
        write.updateOptionText(write.getOptions().options[0], "Morning")
        write.updateOptionText(write.getOptions().options[1], "Afternoon")
        write.onSaveClicked()
        // Waits until saving ends in QuestionSaved; its questionId is the id the server gave the
        // poll.
        app.idleUntil { (write.state.value as? UiState.Success<*>)?.data is QuestionSaved }
        val id = ((write.state.value as UiState.Success<*>).data as QuestionSaved).questionId
        assertEquals(listOf(id), loadedHome().communityState.posts.map { it.questionId })
        // The search lists the poster's own question as hers.
        val own = CommunitySearchViewModel(repository)
        // The upper-case term still finds "Best nap time?", so the search is expected to ignore
        // case.
        own.performSearch("NAP")
        app.idleUntil { own.results.userQuestions.isNotEmpty() }
        assertEquals(listOf(id), own.results.userQuestions.map { it.questionId })

        signUpSecondMember()
        val home = loadedHome()
        // For the second member the poll sits in the inbox, and the first tab's value counts it as
        // 1.
        assertEquals(listOf(id), home.communityState.inbox.map { it.questionId })
        assertEquals(1, home.communityState.tabItems[0].value)

        val question = QuestionViewModel(repository, SavedStateHandle(mapOf("question_id" to id)))
        // Details load in two steps. loadInitialData fills the question list, then
        // loadQuestionDetails(0) fills criteriaState for the first entry, which voting needs.
        question.loadInitialData()
        app.idleUntil { question.state.value is UiState.Success<*> }
        question.loadQuestionDetails(0)
        app.idleUntil { question.questions[0].criteriaState != null }
        val details = question.questions[0].criteriaState!!
        question.selectAnswer(details, details.options.first { it.optionText == "Afternoon" })
        app.idleUntil { !question.isUpdatingAnswer }
        // The stored answer for "Afternoon", the option entered second, is 1.
        val stored = app.call("latest_value/3503?question_id=$id")
        assertTrue(stored, stored.contains("\"user_answer\":1"))
        // A changed answer moves the vote: the bars follow the counts, not the option ids.
        question.selectAnswer(details, details.options.first { it.optionText == "Morning" })
        app.idleUntil { !question.isUpdatingAnswer }
        // After the switch, the single vote belongs to "Morning", so the bars ordered by start
        // read 1 and 0.
        assertEquals(listOf(1f, 0f), details.answers.sortedBy { it.start }.map { it.animatedValue })

        // Another member who answered it finds it among the others' questions.
        val search = CommunitySearchViewModel(repository)
        search.performSearch("NAP")
        app.idleUntil { search.results.otherQuestions.isNotEmpty() }
        // For the second member the poll appears among the others' questions, and the member's own
        // list is empty.
        assertEquals(listOf(id), search.results.otherQuestions.map { it.questionId })
        assertEquals(emptyList<Any>(), search.results.userQuestions)
    }

    @Test
    fun theChosenAudienceIsSentWithTheNewQuestion() {
        app.signUp()
        val audience = AudienceViewModel(repository, SavedStateHandle()).apply { loadData() }
        app.idleUntil { audience.state.value is UiState.Success<*> }
        // "Pregnant" is checked among the like-me criteria, while "30 and over" is chosen with
        // selectCriterion among the extra criteria. Saving moves on with the chosen criteria as
        // NavigateToWriteQuestion data.
        val pregnant = audience.model.likeMeCriteria.single { it.text == "Pregnant" }
        audience.setCriterionChecked(pregnant, true)
        audience.selectCriterion(audience.model.extraCriteria.single { it.text == "30 and over" })
        audience.onSaveNextClicked()
        val criteria = ((audience.state.value as UiState.Success<*>).data as NavigateToWriteQuestion).criteria
        // No wait comes before this read, so the criteria must already be in the state when
        // onSaveNextClicked returns.
        assertEquals(listOf(2, 4), criteria.map { it.optionId })

        // The criteria reach the writer under the saved-state key "criteria", the way navigation
        // passes them.
        val write = WriteQuestionViewModel(repository, SavedStateHandle(mapOf("criteria" to criteria)))
        write.updateQuestionText("Due in spring?")
        write.updateOptionText(write.getOptions().options[0], "Yes")
        write.updateOptionText(write.getOptions().options[1], "No")
        write.onSaveClicked()
        app.idleUntil { (write.state.value as? UiState.Success<*>)?.data is QuestionSaved }
        val id = ((write.state.value as UiState.Success<*>).data as QuestionSaved).questionId

        // Reads back the stored question and collects every option_id across its criteria; these
        // must be the two chosen above, in order.
        val sent = JSONObject(app.call("latest_value/3503?question_id=$id")).getJSONObject("3503").getJSONArray("criteria")
        val options = (0 until sent.length()).map { sent.getJSONObject(it).getJSONArray("options") }
        assertEquals(listOf(2, 4), options.flatMap { o -> (0 until o.length()).map { o.getJSONObject(it).getInt("option_id") } })
    }

    @Test
    fun aPollWhoseOptionsMatchOnceTrimmedIsFlaggedAndNotPosted() {
        app.signUp()
        val write = WriteQuestionViewModel(repository, SavedStateHandle())
        write.updateQuestionText("Crib or bassinet?")
        write.updateOptionText(write.getOptions().options[0], "Crib")
        write.updateOptionText(write.getOptions().options[1], "Crib ")
        write.onSaveClicked()
        // This check comes without any wait, so the duplicate check happens inside onSaveClicked
        // itself. The second option is flagged by being expanded, and home shows no posts.
        assertTrue(write.getOptions().options[1].isExpanded)
        assertEquals(0, loadedHome().communityState.posts.size)
    }

    @Test
    fun aCommentIsPostedAndShownUnderTheQuestion() {
        app.signUp()
        // The question is saved straight through the repository, which returns its id for the view
        // model's arguments.
        val id = runBlocking { repository.saveQuestion("Swaddle?", listOf("Yes", "No"), emptyList()) }
        val question = QuestionViewModel(repository, SavedStateHandle(mapOf("question_id" to id)))
        question.loadInitialData()
        app.idleUntil { question.state.value is UiState.Success<*> }
        question.loadQuestionDetails(0)
        app.idleUntil { question.questions[0].criteriaState != null }
        question.commentText = "Only at night"
        question.postComment(id)
        app.idleUntil { question.isPosting }
        // The posted comment appears under the loaded question, and the input text is cleared.
        assertEquals(listOf("Only at night"), question.questions[0].criteriaState!!.comments.map { it.userText })
        assertEquals("", question.commentText)
    }
}
