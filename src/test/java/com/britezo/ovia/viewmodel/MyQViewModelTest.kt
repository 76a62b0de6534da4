/*
 * Runs MyQViewModel against a StandInApp back-end. Wherever a later read is needed, the test
 * builds a fresh view model, so the result comes from the server and settings rather than from
 * memory. Three flows are covered: an answer is sent and then counted in the option shares; a
 * chosen answer is pinned and restored after saveAnswers; and a failed send must leave the view
 * model out of its loading state. Each test signs up first, and stop tears the back-end down after
 * each test.
 */
package com.britezo.ovia.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyQViewModelTest {
    /**
     * JUnit creates a new test instance for each test method, so no back-end state is carried from
     * one test to the next.
     */
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun stop() = app.stop()

    /**
     * Builds a view model and waits until its state is Success, so callers see loaded questions;
     * each call gives a separate view model that loads anew.
     */
    private fun loaded(): MyQViewModel {
        val viewModel = MyQViewModel(app.rest, app.prefs)
        app.idleUntil { viewModel.state.value is UiState.Success<*> }
        return viewModel
    }

    @Test
    fun anAnswerIsSavedAndCountsInTheSharesOfTheNextRead() {
        app.signUp()
        val viewModel = loaded()
        assertTrue(viewModel.state.value.toString(), viewModel.state.value is UiState.Success<*>)
        val question = viewModel.getAllQuestions().first()
        // Before any answer, every share is zero, so the later 100 can only come from this test's
        // answer.
        assertTrue(question.options.all { it.stat == 0 })

        val chosen = question.options[1].answerId
        viewModel.sendUpdate(chosen)
        // Waits until the back-end's stored value holds the chosen id, so the reload below sees
        // the saved answer.
        app.idleUntil { app.call("latest_value/1022").contains(chosen) }

        val shares = loaded().findQuestion(question.questionId).options.associate { it.answerId to it.stat }
        // With a single answer on record, the chosen option has the whole 100 and the shares still
        // add up to 100.
        assertEquals(100, shares[chosen])
        assertEquals(100, shares.values.sum())
    }

    @Test
    fun anAnsweredQuestionIsPinnedAndStaysPinnedWithItsAnswerAfterTheScreenStops() {
        app.signUp()
        val viewModel = loaded()
        val question = viewModel.getQuestions().first()
        val chosen = question.options[0]
        // What MyQFragment does when an option is tapped, then when it stops.
        question.setChosenAnswer(chosen)
        viewModel.pinQuestion(question.questionId)
        viewModel.sendUpdate(chosen.answerId)
        assertEquals(listOf(question.questionId), viewModel.getPinnedQuestions().map { it.questionId })
        // Once pinned, the question no longer appears in getQuestions.
        assertFalse(viewModel.getQuestions().any { it.questionId == question.questionId })
        viewModel.saveAnswers()

        // This view model is new, so the pinned question and its chosen answer can only come back
        // from what saveAnswers stored.
        val next = loaded()
        assertEquals(listOf(question.questionId to chosen.answerId),
            next.getPinnedQuestions().map { it.questionId to it.chosenAnswer?.answerId })
        assertFalse(next.getQuestions().any { it.questionId == question.questionId })
    }

    @Test
    fun theAnswersCanBeTappedAgainAfterAnAnswerFailsToSend() {
        app.signUp()
        val viewModel = loaded()
        val chosen = viewModel.getAllQuestions().first().options[0].answerId
        // The back-end goes away, so the update call fails.
        app.stop()
        viewModel.sendUpdate(chosen)
        // MyQFragment enables the answers while the view model is not loading.
        app.idleUntil { !viewModel.isLoading() }
        assertFalse(viewModel.isLoading())
    }
}
