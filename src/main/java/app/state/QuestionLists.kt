package app.state

import app.quiz2.QuestionCard

/**
 * Each instance gets new empty lists by default; CommunitySearchViewModel refills them per search.
 */
class QuestionLists(
    val userQuestions: MutableList<QuestionCard> = mutableListOf(),
    val otherQuestions: MutableList<QuestionCard> = mutableListOf()
)
