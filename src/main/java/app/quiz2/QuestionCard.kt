package app.quiz2

import com.dordevan.community.data.model.BoldWord
import com.dordevan.community.data.model.ui.NicknameUi

/**
 * A community search hit (SearchedQuestion.toUi). Nickname, title and the opened flag stay
 * private; only id, text and bold words are exposed.
 */
class QuestionCard(
    val questionId: Int,
    private val nickname: NicknameUi,
    private val title: String,
    val questionText: String,
    private val isOpened: Boolean,
    val boldWords: List<BoldWord>,
)
