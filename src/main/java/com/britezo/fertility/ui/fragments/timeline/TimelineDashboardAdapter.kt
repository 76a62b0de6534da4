/*
 * Adapts the shared timeline list for the fertility dashboard. It supplies a dashboard header
 * holder, chooses item holders by numeric view type, and derives a dashboard mode from the stored
 * fertility preferences. The header holder gets this adapter, the preferences, the item presenter
 * and the listener, so it can read dashboardMode and call back through them. requestRefresh
 * records a pending update before asking for the first item to be refreshed.
 */
package com.britezo.fertility.ui.fragments.timeline

import android.view.LayoutInflater
import android.view.ViewGroup


import app.feature.toggles.FeatureToggleStore
import app.fertility.timeline.TimelineInfoPresenterView

import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.model.enums.DashboardMode
import com.britezo.fertility.ui.fragments.timeline.dashboard.DashboardVH
import com.britezo.fertility.ui.fragments.timeline.dashboard.TimelineDashboardListener
import com.britezo.fertility.ui.fragments.timeline.mvp.TimelineView
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.enums.TrackPeriod
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.timeline.ui.TimelineAdapter
import com.britezo.ovia.timeline.ui.TimelineColorCategory
import com.britezo.ovia.timeline.ui.viewholders.BaseTimelineViewHolder
import com.britezo.ovia.timeline.ui.viewholders.TimelineItemVH
import com.britezo.ovia.timeline.ui.viewholders.TimelineItemViewHolder
import com.britezo.ovia.timeline.ui.viewholders.TimelineOvationViewHolder
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner

class TimelineDashboardAdapter internal constructor(
    timelineListener: TimelineInfoPresenterView,
    private val itemPresenter: TimelineView,
    private val config: FertilityPrefs,
    featureToggle: FeatureToggleStore
) : TimelineAdapter(timelineListener, config, featureToggle) {

    /**
     * The superclass receives the same object; this assignment compiles only because
     * TimelineInfoPresenterView is a TimelineDashboardListener.
     */
    private val timelineListener: TimelineDashboardListener = timelineListener
    private var hasPendingUpdate = false

    /**
     * Recomputed on every read from the current preferences. The branches are checked in order, so
     * postpartum wins over menopause. Example: a postpartum goal with trackPeriod YES skips the
     * first branch and is judged by the later ones.
     */
    val dashboardMode: DashboardMode
        get() {
            val args = FertilityGoal.parse(config.fertilityGoal)
            return when {
                args.isPostpartum &&
                        TrackPeriod.parse(config.trackPeriod) != TrackPeriod.YES -> DashboardMode.POSTPARTUM

                FertilityGoal.parse(config.fertilityGoal).isMenopause -> DashboardMode.MENOPAUSE

                // Reached only when no birth control method is stored and the cycle type has a
                // period; a TTC goal gives TRYING_TO_CONCEIVE, any other goal TRACKING_MY_CYCLE.
                // A stored method or a no-period cycle type falls through to BIRTH_CONTROL.
                config.component.birthControlMethod == null &&
                        !CycleType.parse(config.cycleType).noPeriod() -> {
                    if (FertilityGoal.parse(config.fertilityGoal).isTtc &&
                        config.component.birthControlMethod == null
                    ) DashboardMode.TRYING_TO_CONCEIVE else DashboardMode.TRACKING_MY_CYCLE
                }

                else -> DashboardMode.BIRTH_CONTROL
            }
        }

    /**
     * The inflated view is not yet attached to parent, so it is given the parent's lifecycle owner
     * directly. Lookups made from inside the header then resolve to that owner.
     */
    override fun createHeaderHolder(parent: ViewGroup): TimelineItemViewHolder {
        return DashboardVH(
            LayoutInflater.from(parent.context).inflate(R.layout.dashboard, parent, false)
                .apply { setViewTreeLifecycleOwner(parent.findViewTreeLifecycleOwner()) },
            this,
            config,
            itemPresenter,
            timelineListener
        )
    }

    // Picks the view holder by the timeline item's numeric view type.
    override fun createItemHolder(parent: ViewGroup, viewType: Int): BaseTimelineViewHolder {
        return when (viewType) {
            101 -> TimelineOvationViewHolder.create(
                parent, itemPresenter, TimelineColorCategory.OVATION_FERTILITY
            )

            163 -> OvulationInsightVH.create(parent, itemPresenter)

            // 2104 builds the same holder, with the same arguments, as the else branch.
            2104 -> TimelineItemVH.create(
                parent, itemPresenter, itemListener, recyclerView
            )

            else -> TimelineItemVH.create(parent, itemPresenter, itemListener, recyclerView)
        }
    }

    /**
     * Sets the flag before refreshFirstItem runs, so the flag is already true during that refresh.
     */
    fun requestRefresh() {
        hasPendingUpdate = true
        refreshFirstItem()
    }
}
