/*
 * Holds one comment's author, text, pin and ad fields with its timestamp; any positive sponsorRank
 * marks it sponsored.
 */
package app.quiz2

import com.dordevan.community.data.model.ui.NicknameUi
import java.time.LocalDateTime

class CommentItem(
    val index: Int,
    private val sponsorRank: Int,
    val nickname: NicknameUi,
    val userText: String,
    val isPinned: Boolean,
    val adButtonText: String,
    val adUrl: String,
    val timestamp: LocalDateTime,
) {
    val isSponsored: Boolean get() = sponsorRank > 0
}
