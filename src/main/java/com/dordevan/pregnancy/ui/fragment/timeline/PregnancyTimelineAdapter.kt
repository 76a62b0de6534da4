/*
 * Adapts the shared timeline list to pregnancy by supplying the header, action-row and item
 * holders, and fills the action row from the header state. bindPlaceholder reads the header
 * through the header property. The actionVisible flag set by setActionVisible controls the date
 * button for a single bind and then resets. The date button sends the row's calendar, or the
 * current time, to the TimelineActionHandler.
 */
package com.dordevan.pregnancy.ui.fragment.timeline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dordevan.pregnancy.model.TimelineHeader
import com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelineMvpView
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.timeline.ui.TimelineAdapter
import com.britezo.ovia.timeline.ui.TimelineColorCategory
import com.britezo.ovia.timeline.ui.viewholders.BaseTimelineViewHolder
import com.britezo.ovia.timeline.ui.viewholders.TimelineItemVH
import com.britezo.ovia.timeline.ui.viewholders.TimelineItemViewHolder
import com.britezo.ovia.timeline.ui.viewholders.TimelineOvationViewHolder
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.dordevan.pregnancy.R.string as ChartIds
import app.weightchart.resources.LayoutIds
import com.squareup.phrase.Phrase
import app.feature.toggles.FeatureToggleStore
import app.ui.ViewUtils
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar

class PregnancyTimelineAdapter(
    private val connector: TimelineActionHandler,
    private val presenter: TimelineMvpView,
    configuration: AppPreferences,
    featureToggle: FeatureToggleStore
) : TimelineAdapter(
    connector,
    configuration,
    featureToggle
) {

    override fun bindPlaceholder(holder: RecyclerView.ViewHolder, model: TimelineUiModel?) {
        val actionHolder = holder as ActionViewHolder
        val header = header
        // When the header is in its empty state, the action row shows neither the title nor the
        // button.
        if (header != null && header.shouldShowEmpty) {
            actionHolder.titleText.visibility = View.GONE
            actionHolder.actionButton.visibility = View.GONE
        } else {
            actionHolder.titleText.visibility = View.VISIBLE
            // With a model, the title shows its date in the locale's medium date style inside the
            // timeline_date_title template. Without a model, it shows the no-date string.
            actionHolder.titleText.text = if (model != null) Phrase.from(
                holder.itemView.context.resources,
                ChartIds.timeline_date_title
            ).put(
                "date",
                model.backendFields.date.format(
                    DateTimeFormatter.ofLocalizedDate(
                        FormatStyle.MEDIUM
                    )
                )
            ).format()
                .toString() else holder.itemView.context.getString(ChartIds.timeline_no_date)
            actionHolder.actionButton.setOnClickListener { view ->
                openDatePicker(
                    this,
                    model,
                    view
                )
            }
            ViewUtils.setVisibleOrGone(actionHolder.actionButton, actionVisible)
        }
        // The flag is reset after every bind, so setActionVisible(false) hides the button for the
        // next bind only.
        actionVisible = true
    }

    override fun createLoadingHolder(parent: ViewGroup): BaseTimelineViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.timeline_action_item, parent, false)
        return ActionViewHolder(view)
    }

    override fun createHeaderHolder(parent: ViewGroup): TimelineItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.timeline_header, parent, false)
        return PagerHeaderViewHolder(view, connector, presenter)
    }

    // View types are the backend subtype ids of the timeline items
    override fun createItemHolder(parent: ViewGroup, viewType: Int): BaseTimelineViewHolder {
        // Type 2104 and any unknown type build the same TimelineItemVH; only 101 and 2057 get
        // their own holders.
        return when (viewType) {
            101 -> TimelineOvationViewHolder.create(
                parent,
                presenter,
                TimelineColorCategory.OVATION_PREGNANCY
            )

            2057 -> BabyGrowingVH.create(parent, presenter)
            2104 -> TimelineItemVH.create(parent, presenter, itemListener, recyclerView)
            else -> TimelineItemVH.create(parent, presenter, itemListener, recyclerView)
        }
    }

    private var actionVisible = true

    /**
     * Stores the flag read by bindPlaceholder, then calls setItems with an empty list and false.
     */
    fun setActionVisible(visible: Boolean) {
        actionVisible = visible
        setItems(listOf(), false)
    }

    private fun openDatePicker(
        adapter: PregnancyTimelineAdapter,
        model: TimelineUiModel?,
        view: View
    ) {

        // A null anywhere in the model chain falls back to Calendar.getInstance, the current
        // moment in the default time zone.
        adapter.connector.onDateSelected(
            model?.backendFields?.dateCalendar ?: Calendar.getInstance()
        )
    }

    /**
     * Null when the base class has no header model. A header model of any other type makes the
     * cast throw.
     */
    val header: TimelineHeader?
        get() = super.headerModel as TimelineHeader?

}
