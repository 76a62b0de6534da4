/*
 * Loads today's insights data, splits its questions into unpinned and pinned lists using question
 * ids and answers kept in AppPreferences, and publishes InsightsContent screens through
 * mutableState. fetchData, started from init, must set model before pinQuestion, showQuestion,
 * findQuestion or selectMenu run. Pinning moves a question to the front of pinnedQuestions.
 * saveAnswers writes ids and pinned answers back, and the next partitionQuestions reads and then
 * clears them.
 */
package com.britezo.ovia.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.model.InsightQuestionUi
import com.britezo.ovia.model.InsightsDataUi
import com.britezo.ovia.network.OviaRestService
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

class MyQViewModel(
    private val restService: OviaRestService,
    private val config: AppPreferences
) : AbstractViewModel() {

    companion object {}

    private val loading = mutableStateOf(false)
    private val questions = mutableStateOf<List<InsightQuestionUi>>(mutableListOf())
    private val pinnedQuestions = mutableStateOf<List<InsightQuestionUi>>(emptyList())

    private lateinit var model: InsightsDataUi

    private fun clearStoredAnswers() {
        config.setMyqUnansweredQuestions(emptyList())
        config.setMyqQuestions(emptyList())
        config.setMyqAnswers(emptyList())
    }

    /**
     * Questions whose ids were stored by saveAnswers become pinned and get their stored answer
     * back, and the rest stay unpinned. Example: stored ids [3,5] with today's [3,7] gives pinned
     * [3] and unpinned [7].
     */
    private fun partitionQuestions() {
        val oldQuestions = config.getMyqQuestions()
        val newQuestions = model.insightsUiList
        val answers = config.getMyqAnswers()
        val newUnanswered = newQuestions.filter { q ->
            !oldQuestions.contains(q.questionId)
        }
        val oldAnswered = newQuestions.filter { q ->
            oldQuestions.contains(q.questionId)
        }
        // answers is forced non-null only inside this loop, so a null answers list matters only
        // when a stored question reappears.
        oldAnswered.forEach { q ->
            @Suppress("UNCHECKED_CAST")
            q.setAnswerId(q.filterForAnswer(answers!!))
        }
        setQuestions(newUnanswered)
        setPinnedQuestions(oldAnswered)
        // Clearing afterwards means the next saveAnswers starts from an empty stored id list.
        clearStoredAnswers()
    }

    /**
     * Works on the passed model, not the field; indexes are used as computed, so a question must
     * exist in that direction. Example: at index 3, direction 1 shows index 2.
     */
    fun navigateQuestion(model: InsightsDataUi, currentQuestion: InsightQuestionUi, direction: Int) {
        val index = model.insightsUiList.indexOf(currentQuestion)
        // 0 moves to the next question, 1 to the previous one
        val question = when(direction) {
            0 -> model.insightsUiList[index + 1]
            1 -> model.insightsUiList[index - 1]
            else -> model.insightsUiList[index]
        }
        val content = InsightsContent(model, 2, question.questionId)
        mutableState.value = UiState.Success(content)
    }

    fun pinQuestion(questionId: Int) {
        val question = findQuestion(questionId)
        // The new pin goes first, ahead of the questions pinned earlier; a changed answer moves its pin there.
        val questions = mutableListOf<InsightQuestionUi>(question)
        // Removing the id from both lists keeps the question in one place only.
        val remaining = getQuestions().filter { it.questionId != questionId }
        questions.addAll(getPinnedQuestions().filter { it.questionId != questionId })
        setQuestions(remaining)
        setPinnedQuestions(questions)
        val circleContent = InsightsContent(model, 2, questionId)
        mutableState.value = UiState.Success(circleContent)
    }

    fun showQuestion(questionId: Int) {
        val circleContent = InsightsContent(model, 2, questionId)
        mutableState.value = UiState.Success(circleContent)
    }

    /**
     * Appends without removing duplicates. Stored ids gain every pinned id and each answered
     * unpinned id, stored unanswered ids gain the rest, and answers get one entry per pinned
     * question in pinned order, null if none was chosen. Example: pinned [3,5] and answered [7]
     * store ids [3,5,7] and two answers.
     */
    fun saveAnswers() {
        val allAnswered = getQuestions().filter { it.isAnswered }
        val toSave = allAnswered.map { it.questionId }
        val unansweredQuestions = getQuestions().filter { !it.isAnswered }
        val toUnanswered = unansweredQuestions.map { it.questionId }
        val allAnswers = getPinnedQuestions().map { it.chosenAnswer?.answerId }

        val sendUnanswered = config.getMyqQuestions()
        getPinnedQuestions().forEach { q -> sendUnanswered.add(q.questionId) }
        sendUnanswered.addAll(toSave)

        config.setMyqQuestions(sendUnanswered)

        val myUnanswered = config.getMyqUnansweredQuestions()
        myUnanswered.addAll(toUnanswered)

        config.setMyqUnansweredQuestions(myUnanswered)
        config.setMyqAnswers(allAnswers)
    }

    /**
     * Sends one answer id as a single mapped property and does not touch the stored lists.
     */
    fun sendUpdate(answerId: String) {
        viewModelScope.launch {
            setLoading(true)
            try {
                safeNetworkCall {
                    val data = mapOf("answer" to answerId)
                    val updatable = UpdatableBuilder.Builder()
                        .addBasicMappedProperty("1022", data)
                        .build(true)
                    restService.updateDataCoroutine(updatable)
                }
            } finally {
                // Loading is cleared once the update call returns or fails.
                setLoading(false)
            }
        }
    }

    init {
        config.updateMyqStatusNotification()
        mutableState.value = UiState.Empty
        fetchData()
    }

    fun setPinnedQuestions(questions: List<InsightQuestionUi>) {
        this.pinnedQuestions.value = questions
    }

    fun setQuestions(questions: List<InsightQuestionUi>) {
        this.questions.value = questions
    }

    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    fun fetchData() {
        viewModelScope.launch {
            safeNetworkCall {
                val date = LocalDate.now()
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                val value = date.format(formatter)
                val response = restService.getInsightsData("1021", value)
                if (response.isSuccessful) {
                    // Only the first element of the body is used; a null body or a null conversion
                    // result leaves the state unchanged.
                    response.body()?.get(0)?.toUiModel()?.let { insightsModelUi ->
                        model = insightsModelUi
                        partitionQuestions()
                        val initialValue = InsightsContent(
                            model,
                            2)
                        mutableState.value = UiState.Success(initialValue)
                    }
                } else {
                    // Unsuccessful responses replace the content with an error state and leave the
                    // stored lists untouched.
                    mutableState.value = UiState.Error(RestError(null))
                }
            }
        }
    }

    /**
     * Returns a new list, unpinned first then pinned, so changes to it do not reach the state.
     */
    fun getAllQuestions(): List<InsightQuestionUi> {
        val all = mutableListOf<InsightQuestionUi>()
        all.addAll(getQuestions())
        all.addAll(getPinnedQuestions())
        return all
    }

    fun getPinnedQuestions() = pinnedQuestions.value

    /**
     * Searches the full model list. An unknown id falls back to the last unpinned question, which
     * needs that list to be non-empty.
     */
    fun findQuestion(id: Int) : InsightQuestionUi {
        return model.insightsUiList.firstOrNull { q -> q.questionId == id } ?: getQuestions().last()
    }

    fun getQuestions() = questions.value

    fun isLoading() = loading.value

    fun showError() {
        val content = InsightsLoadingState
        mutableProgress.value = ViewEvent.ShowContentEvent(content)
    }

    /**
     * Gives the same content as fetchData's first screen, but with the given menu selection in
     * place of 2.
     */
    fun selectMenu(menuSelection: Int) {
        val initialValue = InsightsContent(
            model,
            menuSelection)
        mutableState.value = UiState.Success(initialValue)
    }
}
