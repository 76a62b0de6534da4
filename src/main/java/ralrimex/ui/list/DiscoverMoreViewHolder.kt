/*
 * Shows a button that, when tapped, replaces the host activity's fragment container with a new
 * name stack fragment using enter and exit animations, and logs the tap.
 */
package ralrimex.ui.list

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.ralrimex.vote.DiscoverMoreModel
import ralrimex.res.AnimationIds
import ralrimex.res.ViewIds
import com.dordevan.ralrimex.ui.BabyNamesStackFragment

class DiscoverMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val discoverButton: Button = itemView.findViewById(ViewIds.discover_more_button)

    fun bind(model: DiscoverMoreModel) {
        discoverButton.setOnClickListener { onDiscoverMoreClick(model, it) }
    }

    private fun onDiscoverMoreClick(model: DiscoverMoreModel, view: View) {
        model.activity?.supportFragmentManager?.beginTransaction()
            ?.setCustomAnimations(AnimationIds.enter, AnimationIds.exit)
            ?.replace(ViewIds.fragment_container, BabyNamesStackFragment())
            ?.commit()

        // With the activity cleared, the safe-call chain stops on later taps of the same model, so
        // only the first tap commits a transaction.
        model.activity = null
        Analytics.logEvent("NamesListDiscoverMore")
    }
}
