package app.quiz2

import com.dordevan.community.data.model.ui.NicknameUi

/**
 * Nickname, title and anonymity stay private; only id, text and bold words are exposed.
 */
class QuestionCard(
    val questionId: Int,
    private val nickname: NicknameUi,
    private val title: String,
    val questionText: String,
    private val isAnonymous: Boolean,
    val boldWords: List<String>,
)
