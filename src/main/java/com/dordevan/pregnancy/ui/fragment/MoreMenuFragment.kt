/*
 * Builds the pregnancy app's More menu as a flat list of typed rows and sends taps on its action
 * rows to screens, a web page, help or the app store. menuItems assembles section labels,
 * ActionItems keyed by string-resource ids (or negative ids), links to other apps and footer rows,
 * and onItemClick matches a tapped row's actionId against those same ids. refreshMenu and
 * onViewCreated find rows by their display text, so a visibility toggle or badge only reaches a
 * row whose text equals the looked-up string. Taps that reach the branching here are logged as
 * "MoreItemSelected".
 */
package com.dordevan.pregnancy.ui.fragment

import app.analytics.Analytics
import android.os.Bundle
import android.view.View
import app.browser.WebViewFragment
import com.dordevan.healthplan.HealthPlanFragment
import com.dordevan.pregnancy.ui.utils.Icons
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.helpshift.HelpshiftHolderActivity
import com.britezo.ovia.services.HelpshiftConfig
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.OviaIcons
import javax.inject.Inject
import app.menu.ActionItem
import app.menu.AppLinkData
import app.menu.AppLinksItem
import app.menu.FooterItem
import app.menu.HeaderItem
import app.menu.LabelItem
import promo.HpePagePromo
import promo.UnansweredInsightsPromo
import com.dordevan.pregnancy.R.string as ChartIds
import app.weightchart.resources.DrawableIds
import app.context.PregnancyConfigStore
import com.squareup.phrase.Phrase
import app.settings.views.RowModel
import app.settings.views.TypedItem

class MoreMenuFragment : HiltMoreMenuFragmentBase() {

    /**
     * Read by menuItems for the nickname and passed to the health plan intent and both promos;
     * being lateinit, any read before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var config: PregnancyConfigStore

    /**
     * Returned unchanged by fertilityLinkKey and given as the last AppLinkData argument;
     * parentingKey plays the same part for the parenting link.
     */
    private val fertilityKey = "8e8d49e3"
    private val parentingKey = "c5ed2bc0"
    private val emptyValue = ""

    /**
     * The getter builds a new list on every read, so the nickname and strings are re-read each
     * time, and the order of the adds is the order shown on screen.
     */
    override val menuItems: MutableList<TypedItem>
        get() {
            val items = ArrayList<TypedItem>()

            val babyName = config.babyNickname
            // An empty nickname falls back to the your_baby string, so the header never gets a
            // blank name; with the nickname "Bean" the header is formatted with baby_name =
            // "Bean".
            val selectedBabyName = if (babyName.isEmpty()) getString(ChartIds.your_baby) else babyName

            items.add(RowModel(Phrase.from(resources, ChartIds.baby_header)
                    .put("baby_name", selectedBabyName).format().toString()))
            items.add(ActionItem(ChartIds.pregnancy_by_week, getString(ChartIds.pregnancy_by_week), Icons.BABY))
            items.add(
                ActionItem(
                    ChartIds.in_the_womb,
                    getString(ChartIds.in_the_womb),
                    Icons.ULTRASOUND
                )
            )
            items.add(ActionItem(ChartIds.kick_counter, getString(ChartIds.kick_counter), Icons.KICKS))
            items.add(
                ActionItem(
                    ChartIds.contraction_timer,
                    getString(ChartIds.contraction_timer),
                    Icons.CONTRACTIONS
                )
            )


            items.add(RowModel(getString(ChartIds.section_prepare)))
            // appendTrackedItem is inherited and takes the names exactly as written; it places its
            // rows between the neighbouring rows added here.
            appendTrackedItem(items, "HsptlCklsENT")

            items.add(ActionItem(ChartIds.baby_names, getString(ChartIds.baby_names), Icons.BABY_NAMES))

            items.add(RowModel(getString(ChartIds.section_resources)))
            appendTrackedItem(items, "SCChecklistENT")
            appendTrackedItem(items, "CovidSymptomTool")
            appendTrackedItem(items, "HospitalTool")

            items.add(ActionItem(ChartIds.articles, getString(ChartIds.articles), OviaIcons.ARTICLE))
            items.add(ActionItem(ChartIds.videos, getString(ChartIds.videos), OviaIcons.VIDEO))

            items.add(
                ActionItem(
                    ChartIds.weight_chart,
                    getString(ChartIds.weight_chart),
                    Icons.TRENDS
                )
            )
            items.add(
                ActionItem(
                    ChartIds.goals,
                    getString(ChartIds.goals),
                    Icons.GOAL
                )
            )
            // Items without a string resource of their own use negative ids
            items.add(
                ActionItem(
                    -12,
                    getString(ChartIds.my_q),
                    Icons.MYQ
                )
            )
            items.add(
                ActionItem(
                    ChartIds.community,
                    getString(ChartIds.community),
                    OviaIcons.COMMUNITY
                )
            )

            items.add(RowModel(getString(ChartIds.section_health)))
            items.add(
                ActionItem(
                    ChartIds.food_lookup,
                    getString(ChartIds.food_lookup),
                    OviaIcons.NUTRITION
                )
            )
            items.add(
                ActionItem(
                    ChartIds.medications,
                    getString(ChartIds.medications),
                    Icons.MEDICATIONS
                )
            )
            items.add(
                ActionItem(
                    ChartIds.symptoms,
                    getString(ChartIds.symptoms),
                    OviaIcons.SYMPTOMS
                )
            )

            items.add(RowModel(getString(ChartIds.section_account)))
            // The profile row takes userGreeting as its text, so its label varies, which is why it
            // is matched by the fixed id -1 rather than by a resource id.
            items.add(
                ActionItem(
                    -1,
                    userGreeting,
                    OviaIcons.PROFILE
                )
            )
            items.add(
                ActionItem(
                    ChartIds.health_plan,
                    getString(ChartIds.health_plan),
                    OviaIcons.CROWN
                )
            )

            items.add(
                ActionItem(
                    ChartIds.report_birth,
                    getString(ChartIds.report_birth),
                    Icons.MOTHER_BABY
                )
            )

            items.add(
                ActionItem(
                    ChartIds.settings,
                    getString(ChartIds.settings),
                    OviaIcons.SETTINGS
                )
            )

            items.add(
                ActionItem(
                    ChartIds.help_and_feedback,
                    getString(ChartIds.help_and_feedback),
                    OviaIcons.FEEDBACK
                )
            )
            items.add(
                ActionItem(
                    ChartIds.rate_app,
                    getString(ChartIds.rate_app),
                    Icons.STAR
                )
            )

            items.add(LabelItem(getString(ChartIds.other_apps)))
            // The fertility link is added only when the running app is not the fertility app
            // itself, so the array holds two links in other apps and one in that app.
            val dataArray = mutableListOf<AppLinkData>().apply {
                if (!OviaApplication.getInstance().isFertilityApp) {
                    add(
                        AppLinkData(
                            DrawableIds.fertility_app_icon,
                            ChartIds.fertility_app,
                            "com.britezo.fertility",
                            fertilityLinkKey()
                        )
                    )
                }
                add(
                    AppLinkData(
                        DrawableIds.parenting_app_icon,
                        ChartIds.parenting_app,
                        "com.britezo.parenting",
                        parentingLinkKey()
                    )
                )
            }.toTypedArray()

            items.add(AppLinksItem(dataArray))
            items.add(LabelItem(getString(ChartIds.footer_label)))
            items.add(FooterItem())
            items.add(HeaderItem())

            return items
        }

    /**
     * Returns true for every tap, whether the base class or this method handled it.
     */
    override fun onItemClick(view: View, item: TypedItem): Boolean {
        // The base class gets the first chance; when it consumes the tap, nothing below runs and
        // no MoreItemSelected event is logged here.
        if (super.onItemClick(view, item)) {
            return true
        }


        // Stays null for any item that is not an ActionItem, and is then logged as a null
        // selection.
        var eventType: String? = null
        if (item is ActionItem) {
            val actionItem = item
            val actionId = actionItem.actionId
            // The profile row is the only branch that sets eventType, so it is logged under the
            // profile string instead of the changing greeting text.
            if (actionId == -1) {
                eventType = getString(ChartIds.profile)
                BaseFragmentHolderActivity.launch(activity, "ProfileFragment")
            } else if (actionId == ChartIds.health_plan) {
                // When hasHealthProductVersion is false nothing opens, yet the tap is still logged
                // with the row's text.
                if (hasHealthProductVersion) {
                    startActivity(
                        HealthPlanFragment.createIntent(
                            requireActivity(),
                            config,
                            "more_menu"
                        )
                    )
                }

            } else if (actionId == ChartIds.articles) {
                BaseFragmentHolderActivity.launch(activity, "ArticlesFragment")
            } else if (actionId == ChartIds.videos) {
                BaseFragmentHolderActivity.launch(activity, "ArticleCategoriesFragment")
            } else if (actionId == ChartIds.community) {
                BaseFragmentHolderActivity.launch(activity, "CommunityHomeFragment")
            } else if (actionId == ChartIds.pregnancy_by_week) {
                BaseFragmentHolderActivity.launch(activity, "PregnancyByWeekFragment")
            } else if (actionId == ChartIds.in_the_womb) {
                BaseFragmentHolderActivity.launch(activity, "InTheWomb")
            } else if (actionId == -12) {
                // The selected state marks the row for this event; the InsightsWithDot property is
                // logged only while it is set, before the screen is launched.
                if (actionItem.isSelected()) {
                    Analytics.logEventWithProperty("MoreItemSelected", "selection", "InsightsWithDot")
                }
                BaseFragmentHolderActivity.launch(activity, "MyQFragment")
                // Clearing the selection and refreshing the adapter redraws the row unselected, so
                // a second tap no longer logs InsightsWithDot.
                actionItem.setSelected(false)
                refreshAdapter()
            } else if (actionId == ChartIds.weight_chart) {
                BaseFragmentHolderActivity.launch(activity, "WeightChartFragment")
            } else if (actionId == ChartIds.goals) {
                BaseFragmentHolderActivity.launch(activity, "GoalsFragment")
            } else if (actionId == ChartIds.report_birth) {
                BaseFragmentHolderActivity.launch(activity, "CyvaLorFragment")
            } else if (actionId == ChartIds.food_lookup) {
                BaseFragmentHolderActivity.launch(activity, "FoodLookupFragment")
            } else if (actionId == ChartIds.medications) {
                // Opens a fixed web page in the web view screen, using the medications string as
                // the title resource.
                startActivity(
                    WebViewFragment.FACTORY.createIntentFromResource(
                        activity, "https://www.pregnancy-guide.example/guide/290706/medication-safety-during-pregnancy",
                        ChartIds.medications, true, false
                    )
                )
            } else if (actionId == ChartIds.symptoms) {
                BaseFragmentHolderActivity.launch(activity, "SymptomsLookupFragment")
            } else if (actionId == ChartIds.settings) {
                BaseFragmentHolderActivity.launch(activity, "SettingsFragment")
            } else if (actionId == ChartIds.help_and_feedback) {
                HelpshiftHolderActivity.HelpshiftLauncher.launch(
                    requireContext(),
                    "helpshift_faq"
                )
            } else if (actionId == ChartIds.rate_app) {
                openAppStore()
            } else if (actionId == ChartIds.kick_counter) {
                BaseFragmentHolderActivity.launch(activity, "KickCounterFragment")
            } else if (actionId == ChartIds.contraction_timer) {
                BaseFragmentHolderActivity.launch(
                    activity,
                    "ContractionTimerFragment"
                )

            } else if (actionId == ChartIds.baby_names) {
                Analytics.logEvent("NamesLaunch")
                BaseFragmentHolderActivity.launch(activity, "RalriMexIntroFragment")
            } else {
                // An ActionItem reaches this chain only if super.onItemClick returned false, so
                // any such row whose id matches none of the branches above crashes here with its
                // text in the message.
                throw IllegalArgumentException("There is no action for " + actionItem.text)
            }
            // Every branch but the profile one falls back to the row's text, so tapping Articles
            // logs selection = the articles string.
            eventType =
                if (eventType.isNullOrEmpty()) actionItem.text.toString() else eventType
        }

        Analytics.logEventWithProperty("MoreItemSelected", "selection", eventType)
        return true
    }

    /**
     * Visibility is looked up by row text, so these keys must equal the texts given in menuItems;
     * notifyDataSetChanged runs once after all three toggles so the list redraws with them
     * applied.
     */
    override fun refreshMenu() {
        adapter.setItemVisibility(getString(ChartIds.articles), appConfig.hasCommunityOrPregnancy())
        // Community is shown only when shouldShowMoreOptions is true, while Articles depends on
        // the app config.
        adapter.setItemVisibility(getString(ChartIds.community), shouldShowMoreOptions())
        adapter.setItemVisibility(
            getString(ChartIds.health_plan),
            hasHealthProductVersion
        )
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set on every view creation, because the host activity is shared with the
        // screens this menu launches.
        activity?.setTitle(ChartIds.more_title)

        // Badges are keyed by the same display strings as the menu rows: My Q by unanswered
        // insights, Help and Feedback by HelpshiftConfig and Health Plan by HpePagePromo.
        badgePresenter.register(
            getString(ChartIds.my_q),
            listOf(UnansweredInsightsPromo(config))
        )

        badgePresenter.register(
            getString(ChartIds.help_and_feedback),
            listOf(HelpshiftConfig(config))
        )
        badgePresenter.register(
            getString(ChartIds.health_plan),
            listOf(
                HpePagePromo(
                    remoteConfig,
                    config
                )
            )
        )
    }

    /**
     * Protected accessors give the fixed keys to the menu builder above; they return the same
     * value each time.
     */
    protected fun fertilityLinkKey(): String = fertilityKey

    protected fun parentingLinkKey(): String = parentingKey
}
