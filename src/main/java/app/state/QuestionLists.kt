package app.state

import com.britezo.ovia.viewmodel.ViewItem

/**
 * Each instance gets new empty lists by default, exposed as read-only List.
 */
class QuestionLists(
    val userQuestions: List<ViewItem> = mutableListOf(),
    val otherQuestions: List<ViewItem> = mutableListOf()
)
