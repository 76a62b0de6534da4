/*
 * Binds one name card in a RecyclerView list and turns taps on it into callbacks, share intents
 * and info screen launches. The constructor looks up the child views once and wires their click
 * handlers. bind then fills the views from a BabyNameItem each time the holder is reused, so every
 * branch resets the visibility and text it touches. Card, like and pass taps go to listeners that
 * the adapter installs through the two setters. Sharing reads the vote stored by bind, so bind
 * must run before the share button is tapped.
 */
package ralrimex.ui.list

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.ralrimex.vote.BabyNameItem
import ralrimex.res.ColorIds
import ralrimex.res.DrawableIds
import ralrimex.res.StringIds
import ralrimex.res.ViewIds
import com.dordevan.ralrimex.GenderType
import com.dordevan.ralrimex.ui.setRatingText
import com.britezo.ovia.timeline.util.ShareUtils
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.squareup.phrase.Phrase

class BabyNameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set at the end of bind and put into the share message; reading it before the first bind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var vote: String
    /**
     * Null until setOnItemClickListener is called; card taps do nothing while it is null.
     */
    private var itemClickListener: ((position: Int) -> Unit)? = null
    /**
     * Gets the position plus true for like or false for pass; while null, vote taps do nothing.
     */
    private var voteClickListener: ((position: Int, like: Boolean) -> Unit)? = null

    private val root: ConstraintLayout = itemView.findViewById(ViewIds.card_root)
    private val nameText: TextView = itemView.findViewById(ViewIds.name_text)
    private val passButton: Button = itemView.findViewById(ViewIds.pass_button)
    private val badgeContainer: TextView = itemView.findViewById(ViewIds.badge_container)
    private val rankingContainer: ConstraintLayout = itemView.findViewById(ViewIds.ranking_container)
    private val popularityText: TextView = itemView.findViewById(ViewIds.popularity_text)
    private val descriptionText: TextView = itemView.findViewById(ViewIds.description_text)
    private val rankingText: TextView = itemView.findViewById(ViewIds.ranking_text)
    private val rankingLabel: TextView = itemView.findViewById(ViewIds.ranking_label)
    private val rankingDetail: TextView = itemView.findViewById(ViewIds.ranking_detail)
    private val rankingValue: TextView = itemView.findViewById(ViewIds.ranking_value)
    private val neutralRankLabel: TextView = itemView.findViewById(ViewIds.neutral_rank_label)
    private val neutralRankValue: TextView = itemView.findViewById(ViewIds.neutral_rank_value)
    private val popularityView: TextView = itemView.findViewById(ViewIds.popularity_view)
    private val likeButton: Button = itemView.findViewById(ViewIds.like_button)
    private val shareButton: Button = itemView.findViewById(ViewIds.share_button)

    init {
        root.setOnClickListener { onCardClick(it) }
        likeButton.setOnClickListener { onLikeClick(it) }
        shareButton.setOnClickListener { onShareClick(itemView, it) }
        passButton.setOnClickListener { onPassClick(it) }
        itemView.findViewById<ImageView>(ViewIds.popularity_info_icon).setOnClickListener { onPopularityInfoClick(itemView, it) }
        itemView.findViewById<ImageView>(ViewIds.ranking_info_icon).setOnClickListener { onRankingInfoClick(itemView, it) }
    }

    private fun onCardClick(view: View) {
        // adapterPosition is read at tap time, so the listener gets the item's current position
        // even if items were inserted or removed since bind.
        itemClickListener?.invoke(adapterPosition)
    }

    private fun onLikeClick(view: View) {
        voteClickListener?.invoke(adapterPosition, true)
    }

    private fun onShareClick(itemView: View, view: View) {
        // Fills the Phrase template's name, vote_type and share_app_url keys; the name comes from
        // the displayed text rather than from the model.
        ShareUtils.shareText(
            itemView.context,
            Phrase.from(itemView.context.resources, StringIds.share_name_message)
                .put("name", nameText.text)
                .put("vote_type", vote)
                .put(
                    "share_app_url",
                    "https://share.example/pregnancy-app"
                )
                .format().toString()
        )

        Analytics.logEventWithProperty(
            "NamesListNameShared",
            "action",
            "expand"
        )
    }

    private fun onPassClick(view: View) {
        voteClickListener?.invoke(adapterPosition, false)
    }

    private fun onPopularityInfoClick(itemView: View, v: View) {
        val args = Bundle()
        args.putBoolean("is_popularity_screen", true)
        // Opens the shared info screen in popularity mode; onRankingInfoClick opens the same
        // screen with the flag set to false.
        BaseFragmentHolderActivity.launchWithArguments(
            itemView.context,
            "RalriMexInfoFragment",
            args
        )

        Analytics.logEvent("NamesCardTapPopularity")
    }

    private fun onRankingInfoClick(itemView: View, v: View) {
        val args = Bundle()
        args.putBoolean("is_popularity_screen", false)
        BaseFragmentHolderActivity.launchWithArguments(
            itemView.context,
            "RalriMexInfoFragment",
            args
        )

        Analytics.logEvent("NamesCardTapRanking")
    }

    fun bind(model: BabyNameItem) {
        nameText.text = model.name
        // The pass button's icon and its accessibility label both come from the item, so they
        // follow its current vote.
        passButton.background = ContextCompat.getDrawable(itemView.context, model.getVoteIconRes())
        passButton.contentDescription = itemView.context.getString(model.getVoteLabelRes())
        // joinToString uses ", ", so origins Latin and Greek show as "Latin, Greek"; a null list
        // sets null text, which shows as empty.
        popularityText.text = model.origins?.joinToString()
        descriptionText.text = model.meaning
        rankingText.text = model.nicknames?.joinToString()
        setRatingText(popularityView, model.popularity)

        // With no rankings, the detail and neutral views are hidden so that a recycled card shows
        // no stale ranks.
        if (model.rankings.isEmpty()) {
            rankingValue.text = itemView.context.getString(StringIds.no_ranking)
            rankingDetail.visibility = View.GONE
            neutralRankLabel.visibility = View.GONE
            neutralRankValue.visibility = View.GONE
        } else {
            // The first ranking is the primary rank; the !! cannot fail here because the list was
            // just checked as non-empty.
            rankingValue.text = Phrase.from(itemView.context.resources, StringIds.ranking_value_format)
                .put("value", model.rankings.firstOrNull()!!.value.toInt())
                .format().toString()
            rankingDetail.visibility = View.VISIBLE
            // The comparison ignores case, so "Neutral" and "neutral" both take this branch.
            if (GenderType.NEUTRAL.gender
                    .equals(model.gender, ignoreCase = true)
            ) {
                rankingLabel.contentDescription =
                    rankingLabel.context.getString(StringIds.neutral_ranking_description)
                // Neutral names show two ranks: the first ranking under the girls label and the
                // last ranking in the neutral row. With a single ranking, first and last are the
                // same element, so both rows show the same number.
                rankingDetail.text = rankingDetail.context.getString(StringIds.ranking_girls)
                neutralRankLabel.visibility = View.VISIBLE
                neutralRankValue.visibility = View.VISIBLE
                neutralRankValue.text = Phrase.from(itemView.context.resources, StringIds.ranking_value_format)
                    .put("value", model.rankings.lastOrNull()!!.value.toInt())
                    .format().toString()
            } else {
                rankingLabel.contentDescription = rankingLabel.text
                neutralRankLabel.visibility = View.GONE
                val string_value: Int
                val string_value_description: Int
                // Only a female match picks the girls strings; any other gender value falls
                // through to the boys strings.
                if (GenderType.FEMALE.gender.equals(model.gender, ignoreCase = true)) {
                    string_value = StringIds.ranking_girls
                    string_value_description = StringIds.girls_ranking_description
                } else {
                    string_value = StringIds.ranking_boys
                    string_value_description = StringIds.boys_ranking_description
                }
                rankingDetail.text = rankingDetail.context.getString(string_value)
                rankingDetail.contentDescription =
                    rankingDetail.context.getString(string_value_description)
                // INVISIBLE hides the value but keeps its layout space, unlike the label set to
                // GONE above. The text is cleared so a reused holder drops a neutral rank left
                // from an earlier bind.
                neutralRankValue.visibility = View.INVISIBLE
                neutralRankValue.text = ""
            }
        }
        // Selected cards get the highlighted badge, a tinted background and the expanded ranking
        // section; unselected cards clear the background and collapse that section.
        if (model.selected) {
            badgeContainer.background =
                ContextCompat.getDrawable(itemView.context, DrawableIds.badge_selected)
            root.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    ColorIds.selected_card_background
                )
            )
            rankingContainer.visibility = View.VISIBLE
        } else {
            badgeContainer.background =
                ContextCompat.getDrawable(itemView.context, DrawableIds.badge_unselected)
            root.background = null
            rankingContainer.visibility = View.GONE
        }

        // Stored last; onShareClick reads it as the vote_type value.
        vote = model.vote.value
    }


    /**
     * Passing null detaches the listener, after which card taps are ignored.
     */
    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        itemClickListener = listener
    }

    fun setOnVoteListener(listener: ((Int, Boolean) -> Unit)?) {
        voteClickListener = listener
    }
}
