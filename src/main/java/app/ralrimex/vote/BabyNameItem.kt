/*
 * Turns a BabyNameModel into a list row that carries the name's details, a selection flag and a
 * vote that switches between like and love. The details are copied from the model when the item is
 * built.
 */
package app.ralrimex.vote

import app.settings.views.TypedItem
import com.dordevan.ralrimex.VoteType
import com.dordevan.ralrimex.remote.BabyNameModel
import resources.DrawableIds
import resources.StringIds

class BabyNameItem(model: BabyNameModel, voteType: VoteType) : TypedItem {
    val id = model.id
    val name = model.name
    val origins = model.origins
    val meaning = model.meaning
    val nicknames = model.nicknames
    val gender = model.gender
    val popularity = model.popularity
    val rankings = model.rankings
    var selected = false
    /**
     * Settable only inside the class, so toggleVote is the only way to change it.
     */
    var vote = voteType
        private set

    fun toggleVote() {
        // LIKE becomes LOVE, and any other vote, LOVE included, becomes LIKE.
        vote = if (vote == VoteType.LIKE) {
            VoteType.LOVE
        } else {
            VoteType.LIKE
        }
    }

    fun getVoteLabelRes(): Int {
        // Any vote other than LOVE shows the like label, and likewise the like icon below.
        return if (vote === VoteType.LOVE) StringIds.loveLabel else StringIds.likeLabel
    }

    fun getVoteIconRes(): Int {
        if (vote === VoteType.LOVE) {
            return DrawableIds.loveIcon
        }

        return DrawableIds.likeIcon
    }

    /**
     * Returns 0 while HeaderItem returns 1, which tells the two row kinds apart.
     */
    override fun getType(): Int {
        return 0
    }
}
