/*
 * Builds the fertility app's More menu, opens the screen behind each tapped row, and keeps row
 * visibility and badges in step with the user's settings. menuItems returns a freshly built list
 * of headers, action rows, app links and footer. onItemClick maps each ActionItem's actionId to a
 * screen and logs the choice. refreshMenu and onViewCreated find rows by their displayed label to
 * toggle visibility and attach badges. FertilityPrefs in config supplies cycle tracking and the
 * promo inputs, so it must be set before any of these run.
 */
package com.britezo.fertility.ui.fragments

import android.os.Bundle
import android.view.View
import app.analytics.Analytics
import com.dordevan.healthplan.HealthPlanFragment
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.ui.Icons
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.helpshift.HelpshiftHolderActivity
import com.britezo.ovia.services.HelpshiftConfig
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.OviaIcons
import app.settings.views.RowModel
import app.settings.views.TypedItem
import app.menu.ActionItem
import app.menu.AppLinkData
import app.menu.AppLinksItem
import app.menu.FooterItem
import app.menu.HeaderItem
import app.menu.LabelItem
import promo.HpePagePromo
import promo.UnansweredInsightsPromo

class MoreFragment : HiltInjectableFragment() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException;
     * isCycleTracked, the benefits intent and the badge promos all read it.
     */
    lateinit var config: FertilityPrefs

    private val tokenA = "TRACKER_TOKEN_PLACEHOLDER_A"
    private val tokenB = "TRACKER_TOKEN_PLACEHOLDER_B"

    protected val parentingKey: String
        get() = tokenB

    /**
     * Click branches return this when the row's own text should be logged instead.
     */
    private val empty = ""

    /**
     * Parsed again from config on every read, so the rows follow the current cycle type; true
     * unless that type has no period.
     */
    private val isCycleTracked get() = !CycleType.parse(config.cycleType).noPeriod()

    override val menuItems: List<TypedItem>
        get() {
        // Rebuilt on each access, so the list reflects the current config and greeting; headers
        // come before the rows they group.
        val items = ArrayList<TypedItem>()
        // The cycle-only header and the three rows after it take isCycleTracked; refreshMenu sets
        // these same rows again by label.
        items.add(RowModel(getString(R.string.analysis), isCycleTracked))
        items.add(
            ActionItem(
                R.string.fertility_chart,
                getString(R.string.fertility_chart),
                Icons.CHART,
                isCycleTracked
            )
        )
        items.add(
            ActionItem(
                R.string.cycle_summary,
                getString(R.string.cycle_summary),
                Icons.CYCLE,
                isCycleTracked
            )
        )
        items.add(
            ActionItem(
                R.string.cycle_trends,
                getString(R.string.cycle_trends),
                Icons.CYCLE_INSIGHT,
                isCycleTracked
            )
        )
        items.add(RowModel(getString(R.string.education_and_support)))
        appendTrackedItem(items, "SCChecklistENT")
        appendTrackedItem(items, "CovidSymptomTool")
        appendTrackedItem(items, "HospitalTool")
        items.add(
            ActionItem(
                R.string.articles,
                getString(R.string.articles),
                OviaIcons.ARTICLE
            )
        )
        items.add(
            ActionItem(
                R.string.videos,
                getString(R.string.videos),
                OviaIcons.VIDEO
            )
        )
        // ACTION_INSIGHTS and ACTION_USER_PROFILE are negative, so they cannot clash with the
        // positive string resource ids that the other rows use as actionIds.
        items.add(
            ActionItem(
                ACTION_INSIGHTS,
                getString(R.string.insights),
                Icons.MYQ
            )
        )
        items.add(
            ActionItem(
                R.string.community,
                getString(R.string.community),
                OviaIcons.COMMUNITY
            )
        )
        items.add(RowModel(getString(R.string.account)))
        // The profile row shows userGreeting, which is not a fixed string, so it is identified by
        // ACTION_USER_PROFILE instead of a resource id.
        items.add(
            ActionItem(
                ACTION_USER_PROFILE,
                userGreeting,
                OviaIcons.PROFILE
            )
        )
        items.add(
            ActionItem(
                R.string.my_ovia_plus_benefits_lowercase,
                getString(R.string.my_ovia_plus_benefits_lowercase),
                OviaIcons.CROWN
            )
        )
        items.add(
            ActionItem(
                R.string.settings,
                getString(R.string.settings),
                OviaIcons.SETTINGS
            )
        )
        items.add(
            ActionItem(
                R.string.technical_support,
                getString(R.string.technical_support),
                OviaIcons.FEEDBACK
            )
        )
        items.add(
            ActionItem(
                R.string.rate_ovia,
                getString(R.string.rate_ovia),
                Icons.RATE
            )
        )
        items.add(LabelItem(getString(R.string.ovia_health_apps)))
        val healthAppLinks = arrayOf(
            AppLinkData(
                R.drawable.ic_logo_par,
                R.string.ovia_parenting,
                "com.britezo.parenting",
                parentingKey
            ),
        )
        items.add(AppLinksItem(healthAppLinks))
        items.add(LabelItem(getString(R.string.follow_us)))
        items.add(FooterItem())
        items.add(HeaderItem())
        return items
    }

    override fun onItemClick(view: View, item: TypedItem): Boolean {
        // The base class gets the first chance; only an ActionItem it leaves unhandled is
        // dispatched here.
        var handled = super.onItemClick(view, item)
        if (!handled && item is ActionItem) {
            // Every actionId added in menuItems needs a branch here. Any other id throws
            // IllegalArgumentException.
            val itemLabel = when (item.actionId) {
                // This is the only branch that returns a real label, because the row's text is the
                // personal greeting; the log records the fixed profile string instead.
                ACTION_USER_PROFILE -> {
                    BaseFragmentHolderActivity.launch(activity, "ProfileFragment")
                    getString(R.string.profile)
                }

                R.string.articles -> {
                    BaseFragmentHolderActivity.launch(activity, "ArticlesFragment")
                    empty
                }

                R.string.videos -> {
                    BaseFragmentHolderActivity.launch(activity, "ArticleCategoriesFragment")
                    empty
                }

                ACTION_INSIGHTS -> {
                    // The extra event is logged only while the row is selected. The selection is
                    // then cleared and the adapter refreshed so the row no longer shows as
                    // selected.
                    if (item.isSelected()) {
                        Analytics.logEventWithProperty(
                            "MoreItemSelected",
                            "selection",
                            "InsightsWithDot"
                        )
                    }
                    BaseFragmentHolderActivity.launch(activity, "MyQFragment")
                    item.setSelected(false)
                    refreshAdapter()
                    empty
                }

                R.string.community -> {
                    BaseFragmentHolderActivity.launch(activity, "CommunityHomeFragment")
                    empty
                }

                R.string.rate_ovia -> {
                    openAppStore()
                    empty
                }

                R.string.technical_support -> {
                    HelpshiftHolderActivity.launch(requireContext(), "helpshift_faq")
                    empty
                }

                R.string.settings -> {
                    BaseFragmentHolderActivity.launch(activity, "SettingsFragment")
                    empty
                }

                R.string.fertility_chart -> {
                    BaseFragmentHolderActivity.launch(activity, "FertilityChartFragment")
                    empty
                }

                R.string.cycle_summary -> {
                    BaseFragmentHolderActivity.launch(activity, "CycleSummaryFragment")
                    empty
                }

                R.string.cycle_trends -> {
                    BaseFragmentHolderActivity.launch(activity, "PelvoTiaFragment")
                    empty
                }

                R.string.report_pregnancy -> {
                    BaseFragmentHolderActivity.launch(activity, "ReportPregnancyFragment")
                    empty
                }

                R.string.my_ovia_plus_benefits_lowercase -> {
                    // Without a health product version the tap opens nothing, but it is still
                    // logged below and reported as handled.
                    if (hasHealthProductVersion) {
                        startActivity(
                            HealthPlanFragment.createIntent(
                                requireActivity(),
                                config,
                                "more_menu"
                            )
                        )
                    }
                    empty
                }

                else -> throw IllegalArgumentException("There is no action for ${item.text}")
            }
            // An empty label falls back to the row's text. For example, tapping Settings logs its
            // displayed text, while the profile row logs the profile string rather than the
            // greeting.
            Analytics.logEventWithProperty(
                "MoreItemSelected",
                "selection",
                itemLabel.ifEmpty { item.text.toString() }
            )
            handled = true
        }
        return handled
    }

    /**
     * Items are matched by their displayed label, so these strings must equal the labels used in
     * menuItems. A label repeated on two rows would make the match ambiguous.
     */
    override fun refreshMenu() {
        val adapter = adapter
        adapter.setItemVisibility(getString(R.string.articles), appConfig.hasCommunityOrPregnancy())
        adapter.setItemVisibility(getString(R.string.community), shouldShowMoreOptions())
        adapter.setItemVisibility(getString(R.string.my_ovia_plus_benefits_lowercase), hasHealthProductVersion)
        // The Analysis header is only enabled or disabled, while the three cycle rows below it are
        // hidden outright when no cycle is tracked.
        adapter.setLabeledItemEnabled(getString(R.string.analysis), isCycleTracked)
        adapter.setItemVisibility(getString(R.string.fertility_chart), isCycleTracked)
        adapter.setItemVisibility(getString(R.string.cycle_summary), isCycleTracked)
        adapter.setItemVisibility(getString(R.string.cycle_trends), isCycleTracked)
        // The visibility changes reach the list only after this notification.
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.more)
        // Badges are attached by label, so each string here must match a row's text in menuItems;
        // each label takes a list of promos, here one apiece.
        badgePresenter.register(
            getString(R.string.insights),
            listOf(UnansweredInsightsPromo(config))
        )
        badgePresenter.register(
            getString(R.string.technical_support),
            listOf(HelpshiftConfig(config))
        )
        badgePresenter.register(
            getString(R.string.my_ovia_plus_benefits_lowercase),
            listOf(HpePagePromo(remoteConfig, config))
        )
    }

    private companion object {
        private const val ACTION_INSIGHTS = -12

        /** If the value is -1, the user profile was clicked
         */
        private const val ACTION_USER_PROFILE = -1
    }
}
