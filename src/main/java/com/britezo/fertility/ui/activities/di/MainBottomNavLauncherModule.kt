/*
 * Supplies Dagger with actions that each take a MainActivity and show one bottom-navigation tab's
 * fragment through showFragment under a fixed tag. Each action reads Configuration when it runs,
 * not when it is provided, so a changed mode or flag takes effect on the next launch. The More,
 * calendar and timeline actions choose a fertility or pregnancy fragment by app mode. The other
 * two actions walk an ordered list of feature checks and take the first that matches.
 */
package com.britezo.fertility.ui.activities.di

import com.dordevan.articles.ui.ArticlesFragment
import com.dordevan.coaching.ui.inbox.CoachingInboxFragment
import com.dordevan.community.ui.CommunityHomeFragment
import com.dordevan.health.ui.MyOviaPlusFragment
import com.dordevan.pregnancy.ui.fragment.PregnancyMoreFragment
import com.dordevan.pregnancy.ui.fragment.calendar.PregnancyCalendarFragment
import com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineFragment
import com.britezo.fertility.application.Configuration
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.fertility.ui.fragments.FertilityMoreFragment
import com.britezo.fertility.ui.fragments.calendar.FertilityCalendarFragment
import com.britezo.fertility.ui.fragments.timeline.FertilityTimelineFragment
import com.britezo.ovia.model.enums.AppMode
import dagger.Module
import dagger.Provides
import health.HealthFragment
import web.WebHealthFragment

@Module
class MainBottomNavLauncherModule {

    @Provides
    fun launchMoreMenu(config: Configuration): (MainActivity) -> Unit = {
        val fragment = when (config.getAppMode()) {
            // Only OVIA mode gets the fertility screen, and every other mode, pregnancy included,
            // falls to the pregnancy screen; the calendar and timeline actions split the same way.
            AppMode.OVIA -> FertilityMoreFragment()
            else -> PregnancyMoreFragment()
        }
        it.showFragment(fragment, "MoreFragment")
    }

    @Provides
    fun launchCalendar(config: Configuration): (MainActivity) -> Unit = {
        val fragment = when (config.getAppMode()) {
            AppMode.OVIA -> FertilityCalendarFragment()
            else -> PregnancyCalendarFragment()
        }
        it.showFragment(fragment, "CalendarFragment")
    }

    @Provides
    fun launchTimeline(config: Configuration): (MainActivity) -> Unit = {
        val fragment = when (config.getAppMode()) {
            AppMode.OVIA -> FertilityTimelineFragment()
            else -> PregnancyTimelineFragment()
        }
        it.showFragment(fragment, "TimelineFragment")
    }

    @Provides
    fun launchCommunityCoachingOrArticles(config: Configuration): (MainActivity) -> Unit = {
        val tab = when {
            // Checks run in order, so with coaching and community both enabled the coaching inbox
            // wins, and articles show only when neither is enabled.
            config.isCoachingEnabled() -> CoachingInboxFragment() to "CoachingInboxFragment"
            config.isCommunityEnabled() -> CommunityHomeFragment() to "CommunityHomeFragment"
            else -> ArticlesFragment() to "ArticlesFragment"
        }

        it.showFragment(tab.first, tab.second)
    }

    @Provides
    fun launchHealthOrOviaPlus(config: Configuration): (MainActivity) -> Unit = {
        val labCorp = config.getLabcorpOnDemandTest()
        val healthTab = when {
            // The plus fragment takes precedence over every other health option, and a configured
            // on-demand test comes next, opening as an external web page without a toolbar.
            config.isOviaPlusEnabled() -> MyOviaPlusFragment() to "MyOviaPlusFragment"
            labCorp != null -> WebHealthFragment.newInstance(
                "https://www.ondemand.labcorp.com/womens-health-test?category_id=38",
                it.getString(2132018497),
                isExternal = true,
                showToolbar = false
            ) to "labcorp_on_demand"
            // A health tab type of 0 shows the web health screen, and any other value falls
            // through to the native HealthFragment.
            config.getHealthTabType() == 0 -> WebHealthFragment() to "web_health"
            else -> HealthFragment() to "HealthFragment"
        }

        it.showFragment(healthTab.first, healthTab.second)
    }
}
