/*
 * Holds the state behind a Compose community-question screen: a list of CommunityUi questions plus
 * observable flags for loading, posting and answer submission. loadInitialData fills the list
 * either from the repository's stored communities or, when a question id was passed in, from one
 * network fetch, and publishes the result through mutableState. Expanding a question with
 * loadQuestionDetails loads details for it and any unloaded neighbours, then starts a five-second
 * comment polling loop that stopCommentRefresh cancels. Choosing an answer updates the option
 * flags at once, then saves it and recomputes the vote bars only if the save succeeds. Posting,
 * flagging and paging comments all go through fetchComments, which merges the results into the
 * matching question.
 */
package com.dordevan.community.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.community.data.model.CommentDetails
import com.dordevan.community.data.model.QuestionDetails
import com.dordevan.community.data.model.ui.CommunityUi
import com.dordevan.community.data.repository.CommunityRepository
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import app.quiz2.AnswerOption
import app.quiz2.ChecklistState
import app.quiz2.CommentItem
import app.quiz2.ProgressState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Whole-screen failures go to the view through mutableState, and transient ones through
 * mutableProgress events.
 */
class QuestionViewModel(
    private val repository: CommunityRepository,
    arguments: SavedStateHandle
) : AbstractViewModel() {
    /**
     * -1 marks that no specific question was passed in, so loadInitialData shows the stored list
     * instead of fetching one.
     */
    private val questionId: Int = arguments["question_id"] ?: -1
    /**
     * Defaults to true when the argument is absent, and is passed to getCommunities to choose
     * which stored list is loaded.
     */
    private val isCommunityInbox: Boolean = arguments["is_community_inbox"] ?: true

    /**
     * loadInitialData reassigns this var, and reassigning a var is not observable state, so
     * readers must read the property again after loading.
     */
    var questions = mutableStateListOf<CommunityUi>()

    var isUpdatingAnswer by mutableStateOf(false)
    var commentText by mutableStateOf("")
    var isPosting by mutableStateOf(false)
    var isLoading by mutableStateOf(false)
    /**
     * A plain list rather than snapshot state; each expansion appends, so the same id can appear
     * more than once.
     */
    val expandedQuestionIds = mutableListOf<Int>()

    /**
     * At most one polling job is kept, because scheduleCommentRefresh cancels the previous job
     * before it starts another.
     */
    private var commentRefreshJob: Job? = null
    /**
     * The question expanded most recently; startCommentRefreshIfNeeded does nothing until this is
     * set.
     */
    private var selectedQuestion: CommunityUi? = null

    fun selectAnswer(
        details: ChecklistState,
        option: AnswerOption
    ) {
        // Choosing the option that is already selected sends nothing.
        if (option.isSelected) return

        // Captured before the flags are cleared, so that updateAnswerCounts can move one vote from
        // it to the new choice.
        val previous = details.findSelectedAnswer()
        // The new choice shows before the server confirms it; if the save fails, only an error
        // event is emitted.
        details.options.forEach { it.isSelected = false }
        option.isSelected = true
        submitAnswer(details, option, previous)
    }

    fun removeQuestion(item: CommunityUi) {
        questions.remove(item)
    }

    fun discardQuestion(item: CommunityUi) {
        questions.remove(item)
    }

    fun loadInitialData() {
        questions = repository.getCommunities(isCommunityInbox).toMutableStateList()

        // With no id and no stored items this is an error, and with no id and some items every
        // item is shown opened. Any passed id fetches that single question and ignores the stored
        // items.
        when {
            questions.isEmpty() && questionId == -1 -> {
                mutableState.value = UiState.Error(RestError(null))
            }
            questions.isNotEmpty() && questionId == -1 -> {
                questions.forEach { it.isOpened = true }
                mutableState.value = UiState.Success(QuestionListState(questions))
            }
            else -> {
                viewModelScope.launch {
                    safeNetworkCall {
                        val questionResponse = repository.fetchQuestion(questionId)
                        if (questionResponse.hasRestError) {
                            mutableState.value = UiState.Error(questionResponse.restError!!)
                        } else {
                            // On success the list holds only the fetched question.
                            questions = mutableStateListOf(
                                QuestionDetails.toCommunityUi(questionResponse.data)
                            )
                            mutableState.value = UiState.Success(QuestionListState(questions))
                        }
                    }
                }
            }
        }
    }

    fun loadMoreComments(community: CommunityUi) {
        isLoading = true
        val cId = community.questionId
        // Pages onward from the last comment shown; this is null when the question has no details
        // or no comments yet.
        val lastCommentId = community.criteriaState?.comments?.lastOrNull()?.index
        viewModelScope.launch {
            safeNetworkCall {
                fetchComments(cId, lastCommentId)
                // Cleared only after fetchComments returns.
                isLoading = false
            }
        }
    }

    fun loadQuestionDetails(position: Int) {
        // position must be a valid index into questions, or this indexing throws.
        val question = questions[position]
        selectedQuestion = question
        expandedQuestionIds.add(question.questionId)
        viewModelScope.launch {
            safeNetworkCall {
                val questionDetails = mutableListOf<CommunityUi>()
                val current = question.criteriaState
                // Only items whose criteriaState is still null are fetched, so expanding position
                // 3 fetches at most positions 2, 3 and 4. A failed fetch leaves criteriaState
                // null, so a later expansion tries that item again.
                if (current == null) questionDetails.add(question)

                val previousQuestion = questions.getOrNull(position - 1)
                if (previousQuestion != null && previousQuestion.criteriaState == null) {
                    questionDetails.add(previousQuestion)
                }

                val nextQuestion = questions.getOrNull(position + 1)
                if (nextQuestion != null && nextQuestion.criteriaState == null) {
                    questionDetails.add(nextQuestion)
                }

                questionDetails.forEach { item ->
                    val response = repository.fetchQuestion(
                        questionId = item.questionId,
                        adId = item.adId,
                        isOviaQuestion = item.isOviaQuestion
                    )
                    if (!response.hasRestError) {
                        item.criteriaState = response.data.toDetailsModel()
                    } else if (progress.value == ViewEvent.GoneEvent) {
                        mutableProgress.value = ViewEvent.ErrorEvent
                    }
                }
                // Polling restarts for the newly selected question once its details are in,
                // because scheduling checks isOpen on its criteriaState.
                scheduleCommentRefresh()
                mutableProgress.value = ViewEvent.GoneEvent
            }
        }
    }

    fun updatePostAudience(questionId: Int) {
        val question = questions.firstOrNull { it.questionId == questionId } ?: return
        viewModelScope.launch {
            safeNetworkCall {
                val response = repository.fetchQuestion(questionId = questionId)
                if (response.hasRestError) {
                    mutableState.value = UiState.Error(RestError(null))
                } else {
                    // Replacing the element, rather than mutating it, lets the snapshot list
                    // report a change; criteriaState is assigned from the old item so the loaded
                    // details are kept.
                    val newQuestion = question.copy().apply {
                        criteriaDisplayString = response.data.criteriaDisplayString.orEmpty()
                        criteriaState = question.criteriaState
                    }
                    // The index is looked up after the fetch because the list may have changed
                    // meanwhile; -1 means the item was removed, and the update is dropped.
                    val index = questions.indexOf(question)
                    if (index != -1) questions[index] = newQuestion
                }
            }
        }
    }

    fun flagAsInappropriate(comment: CommentItem) {
        isLoading = true
        viewModelScope.launch {
            safeNetworkCall {
                // The comment is removed locally only after the delete succeeds.
                val response = repository.deleteComment(comment.index)
                if (response.isSuccess()) {
                    removeCommentFromQuestion(comment)
                } else {
                    mutableProgress.value = ViewEvent.ErrorEvent
                }
                isLoading = false
            }
        }
    }

    private fun removeCommentFromQuestion(comment: CommentItem) {
        val question = questions
            .firstOrNull { it.criteriaState?.comments?.contains(comment) == true }
        question?.criteriaState?.comments?.remove(comment)
    }

    private fun submitAnswer(
        details: ChecklistState,
        option: AnswerOption,
        previous: ProgressState?
    ) {
        isUpdatingAnswer = true
        viewModelScope.launch {
            safeNetworkCall {
                // The question is found by identity of its ChecklistState; first throws if those
                // details no longer belong to any listed question.
                val question = questions.first { it.criteriaState === details }
                // Question 42 with option 3 gives the answer id "42.3".
                val answerId = "${question.questionId}.${option.index}"
                val response = repository.saveAnswer(
                    answer = answerId,
                    isOvia = question.isOviaQuestion,
                    adId = question.adId
                )

                if (response.isSuccess()) {
                    details.setSelectedIndex(option.index)
                    updateAnswerCounts(details, previous)
                } else {
                    mutableProgress.value = ViewEvent.ErrorEvent
                }
                isUpdatingAnswer = false
            }
        }
    }

    private fun updateAnswerCounts(
        details: ChecklistState,
        previous: ProgressState?
    ) {
        val selected = details.findSelectedAnswer()
        // A changed vote moves one count from the previous answer to the new one and leaves score
        // unchanged.
        if (previous != null && selected != null) {
            selected.progress = selected.progress + 1
            previous.progress = previous.progress - 1
        } else {
            // On a first vote the score grows by one and every answer's progress is reset from its
            // limit, with one extra for the chosen answer. With limits 4 and 6 and a score of 10,
            // choosing the first answer gives progress 5 and 6 and a score of 11.
            details.score = details.score + 1
            details.answers.forEach { answer ->
                if (answer === selected) {
                    answer.progress = answer.limit + 1
                } else {
                    answer.progress = answer.limit
                }
            }
        }

        details.answers.forEach {
            // Each bar is its share of the total, e.g. progress 3 with score 10 animates to 0.3.
            val progress = it.progress.toFloat() / details.score
            it.animatedValue = progress
        }
    }

    fun startCommentRefreshIfNeeded() {
        // This avoids restarting a running loop, and stays idle until some question has been
        // expanded.
        if (commentRefreshJob == null && selectedQuestion != null) {
            scheduleCommentRefresh()
        }
    }

    fun stopCommentRefresh() {
        commentRefreshJob?.cancel()
        commentRefreshJob = null
    }

    private fun scheduleCommentRefresh() {
        commentRefreshJob?.cancel()
        // Only an open selected question is polled; otherwise the job is null.
        commentRefreshJob = if (selectedQuestion?.criteriaState?.isOpen != true) {
            null
        } else {
            viewModelScope.launch {
                safeNetworkCall {
                    // Wait 5s, then start a new comments refresh session.
                    while (isActive) {
                        delay(5000L)
                        // Reads selectedQuestion on each pass, so after another expansion it polls
                        // the new selection.
                        fetchComments(selectedQuestion?.questionId ?: -1)
                    }
                }
            }
        }
    }

    fun postComment(questionId: Int) {
        // Only an empty string is skipped; text of only spaces is still posted.
        if (commentText.isEmpty()) return

        isLoading = true
        viewModelScope.launch {
            safeNetworkCall {
                val response = repository.postComment(questionId, commentText)
                if (!response.isSuccess()) {
                    mutableProgress.value = ViewEvent.ErrorEvent
                } else {
                    commentText = ""
                    // Sets isPosting to true after a successful refresh; nothing in this class
                    // sets it back to false.
                    fetchComments(questionId, isPosting = true)
                }
                isLoading = false
            }
        }
    }

    /**
     * commentId is the paging cursor; null asks the repository without one.
     */
    private suspend fun fetchComments(
        cId: Int,
        commentId: Int? = null,
        isPosting: Boolean = false
    ) {
        val response = repository.fetchComments(cId, commentId)
        if (response.hasRestError) {
            mutableProgress.value = ViewEvent.ErrorEvent
        } else {
            val comments = response.data.map(CommentDetails::toUi)
                .filter { !it.isSponsored }
            // A question with id cId must still be in the list, or first throws.
            val question = questions.first { it.questionId == cId }
            question.criteriaState?.mergeComments(comments)
            if (isPosting) this.isPosting = true
        }
    }

    /**
     * Only hands the comment to the view as an event; no request is made here.
     */
    fun openComment(comment: CommentItem) {
        mutableProgress.value = ViewEvent.ShowContentEvent(
            type = FlagCommentEvent(comment)
        )
    }

    companion object
}
