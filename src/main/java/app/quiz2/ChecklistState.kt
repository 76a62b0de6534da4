/*
 * Groups a question's answers, options and comments. Score is the sum of the answers' progress,
 * taken once at construction, and it picks the label resource. The option currently selected is
 * matched to an answer by the answer's start. Comments live in a SnapshotStateList that
 * mergeComments rewrites in place.
 */
package app.quiz2

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.resources.CountryResources

class ChecklistState(
    private val criteria: List<OptionList>,
    val comments: SnapshotStateList<CommentItem>,
    val summary: CommentItem?,
    val answers: List<ProgressState>,
    selectedIndex: Int,
    val options: List<AnswerOption>,
    val isOpen: Boolean
) {
    private var selectedIndex: Int = selectedIndex

    var score: Int = 0

    /**
     * Later changes to an answer's progress do not update score, because it is summed only here.
     */
    init {
        answers.forEach { item ->
            score += item.progress
        }
    }

    private val scaleValue: Int
        get() {
            // Zero gives noScoreLabel, any value below 25 (negatives included) gives
            // lowScoreLabel, and 25 or more gives -1. For example, progress 10 plus 20 is 30,
            // which gives -1.
            return if (score == 0) {
                CountryResources.noScoreLabel
            } else if (score < 25) {
                CountryResources.lowScoreLabel
            } else {
                -1
            }
        }

    val scoreLabel: Int get() = scaleValue

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun hasSelectedOption(): Boolean =
        options.isNotEmpty() && options.any { it.isSelected }

    /**
     * Returns the first answer whose start equals the first selected option's index, or null when
     * nothing is selected or nothing matches.
     */
    fun findSelectedAnswer(): ProgressState? {
        for (answer in answers) {
            val match = options.firstOrNull { it.isSelected }
            if (match != null && answer.start == match.index) {
                return answer
            }
        }
        return null
    }

    fun mergeComments(newComments: List<CommentItem>) {
        val allComments = (comments + newComments)
        val seenIds = mutableSetOf<Int>()
        // Existing comments come first, so on a duplicate index the existing one is kept over the
        // new one.
        val uniqueComments = allComments.filter { seenIds.add(it.index) }
        // The sort is stable, so comments with equal timestamps keep their relative order.
        val sorted = uniqueComments.sortedWith(TimestampComparator())
        // Clearing and refilling the same list, rather than replacing it, keeps Compose observers
        // of comments attached.
        comments.clear()
        comments.addAll(sorted)
    }

    private class TimestampComparator : Comparator<CommentItem> {

        override fun compare(
            item1: CommentItem,
            item2: CommentItem
        ): Int = item1.timestamp.compareTo(item2.timestamp)
    }
    companion object
}
