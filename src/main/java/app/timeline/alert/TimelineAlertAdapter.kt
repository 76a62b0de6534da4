/*
 * Shows timeline alerts as pages of a RecyclerView, each with a category, text, up to two action
 * buttons, a dismiss button, previous/next buttons and optional debug metadata. The adapter owns a
 * private copy of the alerts, replaced by setAlerts and shortened by removeAlert. Each bind reads
 * that list and the holder's layoutPosition to show which alert of how many is on screen. Button
 * taps are logged to Analytics and reported to the TimelineAlertListener with a numeric code,
 * while previous/next taps go to the swipe callback. The attached RecyclerView is kept only
 * between attach and detach.
 */
package app.timeline.alert

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.ui.ViewUtils
import com.google.android.material.button.MaterialButton
import com.britezo.ovia.timeline.datasource.TimelineAlert
import com.britezo.ovia.timeline.datasource.TimelineAlertAction
import com.britezo.ovia.timeline.util.TimelineAlertListener
import com.squareup.phrase.Phrase
import app.resources.ColorIds
import app.resources.LayoutIds
import app.resources.StringRes2
import app.resources.ViewIds

class TimelineAlertAdapter(
    private val actionListener: TimelineAlertListener,
    private val debugEnabled: Boolean,
    private val swipeBtnAction: (Boolean) -> Unit /*true: next, false: previous*/
) : RecyclerView.Adapter<TimelineAlertAdapter.AlertViewHolder>() {
    /**
     * Owned by the adapter; callers' lists are copied in, and bind reads its size for the count
     * text and the edge buttons.
     */
    private val alerts: MutableList<TimelineAlert> = ArrayList()
    private var recyclerView: RecyclerView? = null

    /**
     * Returns null instead of throwing for an index outside the list, e.g. -1 or a position past
     * the last alert.
     */
    fun getAlert(position: Int): TimelineAlert? {
        return alerts.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return alerts.size
    }

    /**
     * Null before the adapter is attached and after it is detached.
     */
    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    inner class AlertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once when the holder is created and reused on every bind; the
         * previous/next buttons are looked up inside bind instead.
         */
        private val root: View = itemView.findViewById(ViewIds.ALERT_ROOT)
        private val container: ConstraintLayout = itemView.findViewById(ViewIds.ALERT_BODY)
        private val iconView: TextView = itemView.findViewById(ViewIds.ALERT_ICON)
        private val countText: TextView = itemView.findViewById(ViewIds.ALERT_COUNT)
        private val categoryText: TextView = itemView.findViewById(ViewIds.ALERT_CATEGORY)
        private val countButton: MaterialButton = itemView.findViewById(ViewIds.ALERT_DISMISS_BUTTON)
        private val bodyText: TextView = itemView.findViewById(ViewIds.ALERT_TEXT)
        private val secondaryButton: MaterialButton = itemView.findViewById(ViewIds.ALERT_SECONDARY_BUTTON)
        private val primaryButton: MaterialButton = itemView.findViewById(ViewIds.ALERT_PRIMARY_BUTTON)
        private val debugTitleText: TextView = itemView.findViewById(ViewIds.ALERT_DEBUG_TITLE)
        private val debugBodyText: TextView = itemView.findViewById(ViewIds.ALERT_DEBUG_BODY)

        fun bind(alert: TimelineAlert) {
            val prevBtn = itemView.findViewById<Button>(ViewIds.ALERT_PREVIOUS_BUTTON)
            // This runs on every bind, using the bound layoutPosition and the alert count, so a
            // reused holder follows the position it now shows.
            if (layoutPosition != 0 && !alerts.isEmpty()) {
                prevBtn.visibility = View.VISIBLE
                prevBtn.setOnClickListener { swipeBtnAction(false) }
            } else {
                prevBtn.visibility = View.INVISIBLE
            }
            val nextBtn = itemView.findViewById<Button>(ViewIds.ALERT_NEXT_BUTTON)
            // For 3 alerts, position 0 shows only next, 1 shows both, and 2 shows only previous;
            // with one alert both stay invisible. INVISIBLE keeps their space, so the layout does
            // not shift.
            if (layoutPosition != alerts.size - 1 && !alerts.isEmpty()) {
                nextBtn.visibility = View.VISIBLE
                nextBtn.setOnClickListener { swipeBtnAction(true) }
            } else {
                nextBtn.visibility = View.INVISIBLE
            }
            val alertColorCategory = alert.colorCategory
            val context = itemView.context
            root.setBackgroundColor(
                ContextCompat.getColor(
                    context, alertColorCategory.titleBgColor
                )
            )
            container.setBackgroundColor(
                ContextCompat.getColor(
                    context, alertColorCategory.bodyBgColor
                )
            )

            // The icon drawable is set only when the category has one; otherwise the view is
            // removed from layout, keeping any drawable set by an earlier bind.
            if (alertColorCategory.icon != null) {
                iconView.background =
                    ContextCompat.getDrawable(context, alertColorCategory.icon!!)
                iconView.visibility = View.VISIBLE
            } else {
                iconView.visibility = View.GONE
            }

            categoryText.setTextColor(
                ContextCompat.getColor(
                    context, alertColorCategory.titleTextColor
                )
            )

            // Count text and dismiss button colors come from the brand palette, picked only by the
            // category's showAlertCountBg flag.
            if (alertColorCategory.showAlertCountBg) {
                countText.backgroundTintList = ContextCompat.getColorStateList(
                    context, ColorIds.BRAND_ACCENT
                )
                val color = ColorIds.BRAND_PRIMARY_LIGHT_INVERSE
                countText.setTextColor(ContextCompat.getColor(context, color))
                countButton.backgroundTintList = ContextCompat.getColorStateList(context, color)
            } else {
                countText.backgroundTintList = ContextCompat.getColorStateList(
                    context, ColorIds.ADDRESS_TEXT_POPUP
                )
                val color = ColorIds.BRAND_PRIMARY_MEDIUM
                countText.setTextColor(ContextCompat.getColor(context, color))
                countButton.backgroundTintList = ContextCompat.getColorStateList(context, color)
            }

            primaryButton.setTextColor(
                ContextCompat.getColor(
                    context, alertColorCategory.primaryBtnTextColor
                )
            )
            primaryButton.setBackgroundColor(
                ContextCompat.getColor(
                    context, alertColorCategory.primaryBtnBgColor
                )
            )

            secondaryButton.setTextColor(
                ContextCompat.getColor(
                    context, alertColorCategory.secondaryBtnTextColor
                )
            )
            // The secondary button takes the body background, so only its border, text and ripple
            // set it apart.
            secondaryButton.setBackgroundColor(
                ContextCompat.getColor(
                    context, alertColorCategory.bodyBgColor
                )
            )
            secondaryButton.strokeColor = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context, alertColorCategory.secondaryBtnBorderColor
                )
            )
            // Alpha 35 of 255, roughly 14% opacity, over the border color.
            secondaryButton.rippleColor = ColorStateList.valueOf(
                ColorUtils.setAlphaComponent(ContextCompat.getColor(
                    context, alertColorCategory.secondaryBtnBorderColor
                ), 35)
            )

            categoryText.text = alert.category
            bodyText.text = alert.text

            // Set alert counting UI and content description
            countText.text = Phrase.from(
                context.resources,
                StringRes2.CONTENT_DESC_TIMELINE_ALERTS_COUNT_BTN
            )
                .put("current_alert", layoutPosition + 1)
                .put("alert_total", alerts.size)
                .format()
            // Built after the count text, which it reuses. For the second of three alerts, the
            // count is formatted with current_alert 2 and alert_total 3, then placed with the
            // category into the item's content description.
            itemView.contentDescription = Phrase.from(
                context.resources,
                StringRes2.CONTENT_DESC_TIMELINE_ALERTS_ROOT
            )
                .put("count", countText.text)
                .put("category", alert.category)
                .format()

            val actions = alert.alertActions
            // With no actions both buttons are hidden.
            ViewUtils.setVisibleOrGone(secondaryButton, actions.isNotEmpty())
            if (actions.isNotEmpty()) {
                // Only the first two actions are shown: actions[0] goes on the secondary button
                // and reports code 2 through onPrimaryActionClicked, and actions[1] goes on the
                // primary button with code 3 through onSecondaryActionClicked.
                val secondaryAction = actions[0]
                secondaryButton.text = secondaryAction.title
                secondaryButton.setOnClickListener { view: View? ->
                    onPrimaryActionClicked(
                        alert, this@TimelineAlertAdapter, secondaryAction, view
                    )
                }
                // With a single action, only the secondary button is visible.
                if (actions.size == 1) {
                    primaryButton.visibility = View.GONE
                } else {
                    val primaryAction = actions[1]
                    primaryButton.visibility = View.VISIBLE
                    primaryButton.text = primaryAction.title
                    primaryButton.setOnClickListener { view: View? ->
                        onSecondaryActionClicked(
                            alert, this@TimelineAlertAdapter, primaryAction, view
                        )
                    }
                }
            } else {
                primaryButton.visibility = View.GONE
            }
            // Dismiss logs PromptDismissed and reports the alert through onAlertShown with code 0
            // rather than onAlertActionSelected.
            countButton.setOnClickListener { view: View? ->
                onDismissClicked(
                    alert, this@TimelineAlertAdapter, view
                )
            }

            // Debug views show only when debug is enabled and the alert carries metadata.
            val showDebugInfo = debugEnabled && alert.debugMetadata != null
            ViewUtils.setVisibleOrGone(debugTitleText, showDebugInfo)
            ViewUtils.setVisibleOrGone(debugBodyText, showDebugInfo)
            // Entries are sorted by key and put one per line, e.g. {b=2, a=1} becomes "a: 1" then
            // "b: 2"; with no metadata the text is set to null.
            val sortedDebugMetadata: String? = alert.debugMetadata?.run{
                toSortedMap().map { (key, value) -> "$key: $value" }.joinToString(separator = "\n")
            }
            debugBodyText.text = sortedDebugMetadata
        }

        private fun onPrimaryActionClicked(
            alert: TimelineAlert,
            adapter: TimelineAlertAdapter,
            action: TimelineAlertAction,
            view: View?
        ) {
            // Logs with the alert's own event parameters before passing the action's deeplink and
            // code 2 to the listener.
            Analytics.logEventWithParams("PromptButton1Tapped", alert.eventParams)
            adapter.actionListener.onAlertActionSelected(
                alert, action.deeplink, 2
            )
        }

        private fun onSecondaryActionClicked(
            alert: TimelineAlert,
            adapter: TimelineAlertAdapter,
            action: TimelineAlertAction,
            view: View?
        ) {
            Analytics.logEventWithParams("PromptButton2Tapped", alert.eventParams)
            adapter.actionListener.onAlertActionSelected(
                alert, action.deeplink, 3
            )
        }

        private fun onDismissClicked(alert: TimelineAlert, adapter: TimelineAlertAdapter, view: View?) {
            Analytics.logEventWithParams("PromptDismissed", alert.eventParams)
            adapter.actionListener.onAlertShown(
                alert, 0
            )
        }
    }

    /**
     * The bound alert comes from position, while button visibility and the count come from
     * layoutPosition inside bind.
     */
    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        holder.bind(alerts[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the item view itself.
        val view = inflater.inflate(LayoutIds.TIMELINE_ALERT_ITEM, parent, false)
        return AlertViewHolder(view)
    }

    fun removeAlert(index: Int) {
        // removeAt throws for an out-of-range index. The remaining items are rebound, so their
        // count and previous/next buttons follow their new positions.
        alerts.removeAt(index)
        notifyItemRemoved(index)
        // Rebinds every remaining item from 0, e.g. removing index 1 of 3 leaves 2 items that then
        // count against a total of 2.
        notifyItemRangeChanged(0, alerts.size)
    }

    /**
     * The given list is copied, so later changes to it do not reach the adapter until setAlerts is
     * called again; every item is rebound.
     */
    fun setAlerts(alerts: List<TimelineAlert>) {
        this.alerts.clear()
        this.alerts.addAll(alerts)
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }
}
