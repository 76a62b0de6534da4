/*
 * Hosts the bottom navigation bar and keeps its tabs, titles, icons, badges and spoken
 * descriptions in step with the feature flags stored in oviaConfig, while handing tab selections
 * to subclasses. onCreate binds the views and builds the BadgePresenter, then draws the bar from
 * the cached config. Network requests then refresh the coaching flag, unread coaching messages,
 * the dynamic More menu and community phrases. Other code can ask for a redraw through
 * requestBottomBarUpdate, whose local broadcast reaches bottomBarUpdateReceiver. selectTabByTag
 * selects a tab in code and flags the click it causes, so onTabItemSelected is not called for it.
 */
package com.britezo.ovia.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.britezo.ovia.application.AppConfig
import bottomnav.BadgeCondition
import bottomnav.BadgePresenter
import bottomnav.BottomNavCallbacks
import com.dordevan.views.bottomnavigation.BadgedBottomNavigationView
import com.britezo.fonts.Font
import com.britezo.ovia.R
import com.britezo.ovia.model.more.DynamicMoreMenuItem
import com.britezo.ovia.model.more.DynamicMoreMenuList
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.utils.ThemeAttrUtils
import remoteconfig.RemoteConfig
import utils.DimenUtils
import insets.ViewStyler
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import java.util.Locale

abstract class MainBottomNavActivity : BaseActivity(),
    BottomNavCallbacks,
    NetworkingDelegate {

    /**
     * Coroutines started in this context are cancelled together with the activity's lifecycle
     * scope.
     */
    override val coroutineContext: CoroutineContext = lifecycleScope.coroutineContext

    override fun getLayoutResId(): Int = R.layout.main

    @Inject
    lateinit var oviaConfig: AppConfig

    @Inject
    lateinit var oviaRestService: OviaRestService

    @Inject
    lateinit var firebaseRemoteConfig: RemoteConfig

    protected lateinit var bottomNavView: BadgedBottomNavigationView
    private lateinit var oviaPlusIconContainer: ViewGroup
    protected lateinit var oviaPlusIcon: ImageView
    private lateinit var oviaPlusIconTitle: TextView
    private lateinit var oviaPlusBadge: ImageView

    /**
     * Created in onCreate after the views are bound, so any refresh call made before onCreate
     * would throw UninitializedPropertyAccessException.
     */
    protected lateinit var badgePresenter: BadgePresenter

    /**
     * Filled lazily by the first selectTabByTag call, so getTabTagsList returns null until then.
     */
    private var tabTags: List<String>? = null
    /**
     * Written by checkCoachingMessages and read later by the coaching BadgeCondition and
     * setCoachingTabDescription, so a change shows on the next badge refresh.
     */
    private var hasOpenCoachingMessages = false
    /**
     * Set just before a click made in code and cleared by the next onBottomNavItemSelected,
     * whatever that call returns.
     */
    private var skipNextSelection = false

    /**
     * The setter is private, so subclasses can read this receiver but cannot replace it. It is
     * unregistered from LocalBroadcastManager in onDestroy.
     */
    protected var badgeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            badgePresenter.refresh()
        }
    }
        private set

    /**
     * Registered for "action_update_bottom_bar" in onCreate. It redraws the items first, then
     * re-evaluates the coaching tab, then the Plus badge.
     */
    private val bottomBarUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateBottomBarItems()
            refreshCoachingTab()
            updateOviaPlusBadge()
        }
    }

    /**
     * Assumes the tag list and the menu share the same order. With tags ["Home",
     * "CoachingInboxFragment"], index 1 gives the id of menu item 1. If the tag is missing, the
     * method falls back to bottom_nav_ii.
     */
    private fun getCoachingTabId(): Int {
        val tags = getTabTags()
        val index = tags.indexOf("CoachingInboxFragment")
        return if (index != -1) {
            this.bottomNavView.menu.getItem(index).itemId
        } else {
            R.id.bottom_nav_ii
        }
    }

    /**
     * A failed response leaves the stored phrases unchanged. A successful one with a null body
     * stores null.
     */
    private fun loadCommunityPhrases() {
        runNetworkRequest {
            val response = this.oviaRestService.getCommunityBannerPhrases()
            if (response.isSuccessful) {
                val communityBannerResponse = response.body()
                this.oviaConfig.setCommunityPhrases(communityBannerResponse?.communityPhrases)
            }
        }
    }

    private fun loadDynamicMoreMenuItems() {
        runNetworkRequest {
            val response = this.oviaRestService.getDynamicMoreMenuItems()
            if (response.isSuccessful) {
                val dynamicMoreMenuItems = response.body()

                // A null or empty list keeps whatever More menu was stored earlier.
                if (!dynamicMoreMenuItems?.dynamicMoreMenuItemsList.isNullOrEmpty()) {

                    val dynamicMoreMenuList = dynamicMoreMenuItems?.dynamicMoreMenuItemsList?.map {
                        DynamicMoreMenuItem.createDynamicMoreMenuItem(
                            it,
                            resources
                        )
                    }
                    this.oviaConfig.setDynamicMoreMenuList(
                        dynamicMoreMenuList?.let {
                            DynamicMoreMenuList(
                                it
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * A selected icon is drawn at full alpha with a semi-bold title. An unselected one is dimmed
     * to 0.4 with the primary font.
     */
    private fun updateOviaPlusIconState(isSelected: Boolean) {
        if (isSelected) {
            oviaPlusIcon.alpha = 1.0f
            oviaPlusIconTitle.typeface = Font.SEMI_BOLD.get(this)
        } else {
            oviaPlusIcon.alpha = 0.4f
            oviaPlusIconTitle.typeface = Font.PRIMARY.get(this)
        }
    }

    abstract fun onTabItemSelected(
        item: MenuItem,
        checked: Boolean,
        tag: String
    ): Boolean

    protected abstract fun getTabTags(): List<String>

    protected fun getTabTagsList(): List<String>? {
        return this.tabTags
    }

    /**
     * When the flag is set, the method returns true so the nav view accepts the selection without
     * asking the subclass.
     */
    private fun onBottomNavItemSelected(item: MenuItem): Boolean {
        val selectionSuccessful = if (skipNextSelection) {
            true
        } else {
            onTabItemSelected(
                item,
                bottomNavView.isItemChecked(item.itemId),
                bottomNavView.getTagForItem(item.itemId)
            )
        }

        skipNextSelection = false

        return selectionSuccessful
    }

    protected abstract fun updateTabTitleAndIcon(tabPosition: Int, titleRes: Int)

    /**
     * The coaching tab is shown only when both coaching and Ovia Plus are enabled. Otherwise both
     * tab ids are hidden.
     */
    private fun refreshCoachingTab() {
        if (this.oviaConfig.isCoachingEnabled && this.oviaConfig.isOviaPlusEnabled) {
            val id = getCoachingTabId()
            setCoachingTabDescription(id)
            // isActive reads the field each time it is evaluated, so later updates to
            // hasOpenCoachingMessages need only badgePresenter.refresh and not a new condition.
            val condition = object : BadgeCondition {
                override fun isActive(): Boolean {
                    return hasOpenCoachingMessages
                }
            }
            this.badgePresenter.showTab(id, listOf(condition))
        } else {
            this.badgePresenter.hideTab(R.id.bottom_nav_ii)
            this.badgePresenter.hideTab(R.id.bottom_nav_ii_dot)
        }
    }

    /**
     * Configures edge-to-edge mode for the activity.
     *
     * This function enables edge-to-edge mode and applies window insets to the content view,
     * bottom navigation view, and Ovia Plus icon container to ensure they are not obscured
     * by system bars.
     *
     * @see androidx.activity.enableEdgeToEdge
     * @see ViewStyler
     */
    private fun setupEdgeToEdge() {
        // Setter Ovia status bar look
        val lightScrim = ThemeAttrUtils.getThemeColor(this, R.attr.B6_cards_neutral)
        val darkScrim = ThemeAttrUtils.getThemeColor(this, R.attr.B35_cards_neutral_default)

        // The navigation bar style picks one of the two theme scrims based on the current light or
        // dark mode.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(lightScrim),
            navigationBarStyle = SystemBarStyle.auto(darkScrim, lightScrim)
        )

        val contentView = findViewById<View>(R.id.contentFrame)
        // The content frame gets top padding equal to the status bar inset, so it starts below the
        // status bar.
        ViewStyler.applyWindowInsets(contentView) { view, insets ->
            view.updatePadding(top = insets.top)
        }
        // The bar and the floating Plus container get the same bottom margin, so both sit above
        // the system navigation bar.
        ViewStyler.applyWindowInsets(bottomNavView) { view, insets ->
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = insets.bottom }
        }
        ViewStyler.applyWindowInsets(oviaPlusIconContainer) { view, insets ->
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = insets.bottom }
        }
    }

    private fun updateOviaPlusTab() {
        // Coaching takes precedence over the upsell, and the one-on-one label is used when neither
        // is enabled.
        val (titleRes, iconRes) = when {
            oviaConfig.isCoachingEnabled -> R.string.coaching to R.drawable.mm__icon_coaches
            oviaConfig.isOviaPlusUpsellEnabled -> R.string.utillity_dark_chunks_bl to R.drawable.mm__icon_plus__on
            else -> R.string.one_on_one to R.drawable.mm__icon_one_on_one
        }
        this.bottomNavView.menu.findItem(R.id.bottom_nav_ii)
            .setTitle(titleRes)
            .setIcon(iconRes)
        // The dot item's visibility is controlled by the overridable isSecondaryTabVisible, which
        // defaults to true.
        this.bottomNavView.menu.findItem(R.id.bottom_nav_ii_dot)
            .isVisible = isSecondaryTabVisible()

        // Position 3 is the subclass's slot for this tab, and it receives the same title.
        updateTabTitleAndIcon(3, titleRes)
    }

    override fun onNetworkError(e: Exception) {
    }

    protected open fun isSecondaryTabVisible() = true

    /**
     * Resizes the More tab view to match isOviaPlusTabEnlarged before refreshing the badges.
     */
    override fun refreshBadges() {
        DimenUtils.adjustTabView(
            bottomNavView.findViewById(R.id.bottom_nav_more),
            oviaConfig.isOviaPlusTabEnlarged
        )
        badgePresenter.refresh()
        updateOviaPlusBadge()
    }

    /**
     * Draws at once from the cached config, then redraws after the network request. Inside the
     * request, updateCoachingStatus must run before updateOviaPlusTab because the tab title
     * depends on isCoachingEnabled.
     */
    open fun updateBottomBarItems() {
        updateOviaPlusTab()
        updateOviaPlusIcon()
        runNetworkRequest {
            updateCoachingStatus()
            updateOviaPlusTab()
            refreshBottomBarState()
            updateOviaPlusIcon()
        }
        badgePresenter.refresh()
    }

    override fun onResume() {
        super.onResume()
        badgePresenter.refresh()
    }

    protected abstract suspend fun refreshBottomBarState()

    private suspend fun updateCoachingStatus() {
        // The stored flag is written only when the server value differs from it.
        val coachingFeature = oviaRestService.getIsFeatureEnabledCoroutine(26)
        val coachesEnabled = coachingFeature.isEnabled
        if (oviaConfig.isCoachingEnabled != coachesEnabled) {
            oviaConfig.setCoachingEnabled(coachesEnabled)
        }
    }

    /**
     * The views must be bound before badgePresenter is created and before updateBottomBarItems
     * runs, because both read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomNavView = this.findViewById(R.id.bottom_navigation)
        bottomNavView.inflateMenu(R.menu.main_bottom_nav)
        bottomNavView.visibility = View.VISIBLE
        oviaPlusIconContainer = this.findViewById(R.id.bottom_nav_ii_container)
        oviaPlusIcon = this.findViewById(R.id.bottom_nav_ii_image)
        oviaPlusIconTitle = this.findViewById(R.id.bottom_nav_ii_title)
        oviaPlusBadge = this.findViewById(R.id.bottom_nav_ii_badge)

        badgePresenter = BadgePresenter(this)
        // Raises the floating Plus container above the bottom bar so it draws over it.
        oviaPlusIconContainer.bringToFront()
        updateBottomBarItems()
        refreshCoachingTab()
        checkCoachingMessages()

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                this.bottomBarUpdateReceiver,
                IntentFilter("action_update_bottom_bar")
            )

        bottomNavView.setOnItemSelectedListener {
            onBottomNavItemSelected(it)
        }

        // Initial content is shown only on a fresh start. On recreation the saved state is used
        // instead.
        if (savedInstanceState == null) {
            showInitialContent()
        }
        loadDynamicMoreMenuItems()
        loadCommunityPhrases()
        // Runs last because the inset listeners need bottomNavView and oviaPlusIconContainer to be
        // bound already.
        setupEdgeToEdge()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(badgeReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bottomBarUpdateReceiver)
    }

    /**
     * The cast fails with ClassCastException if tab is not an Int.
     */
    override fun showTab(tab: Any, tag: String) {
        showTabAt(tab as Int, tag)
    }

    open fun showTabAt(tab: Int, analyticTag: String) {
        bottomNavView.showTab(tab, analyticTag)
    }

    /**
     * Same as showTab: a tab that is not an Int throws ClassCastException.
     */
    override fun selectTab(tab: Any) {
        selectTabAt(tab as Int)
    }

    open fun selectTabAt(tab: Int) {
        bottomNavView.selectTab(tab)
    }

    /**
     * An unknown tag does nothing.
     */
    override fun selectTabByTag(tag: String) {
        if (tabTags == null) {
            tabTags = getTabTags()
        }

        val tabIndex = tabTags?.indexOf(tag)

        if (tabIndex != null && tabIndex > -1) {
            bottomNavView.setIndexOfTab(tabIndex)
            val itemId = bottomNavView.menu.getItem(tabIndex).itemId
            // The programmatic click must not be handled as a user selection
            skipNextSelection = true
            // The click goes through the item listener, which sees skipNextSelection and returns
            // true without calling onTabItemSelected.
            bottomNavView.findViewById<View>(itemId).performClick()

            // When Ovia Plus is enabled, the floating icon's look follows the More item's checked
            // state after the switch.
            if (this.oviaConfig.isOviaPlusEnabled) {
                updateOviaPlusIconState(bottomNavView.menu.findItem(R.id.bottom_nav_more).isChecked)
            }
        }
    }

    override fun onConnectivityChanged(isOnline: Boolean) {
    }

    /**
     * Only the data of the first element in the response body is checked. Any unopened
     * conversation counts as an open message. The tab description and badges are then updated.
     */
    protected fun checkCoachingMessages() {
        runNetworkRequest {
            val response = oviaRestService.getCoachingConversationsCoroutine()
            if (response.isSuccessful) {
                val result = response.body()?.firstOrNull()?.data
                result?.let { conversations ->
                    hasOpenCoachingMessages = conversations.any { !it.isOpened }
                    setCoachingTabDescription(getCoachingTabId())
                    badgePresenter.refresh()
                }
            }
        }
    }

    private fun setCoachingTabDescription(id: Int) {
        val coachingTab = this.bottomNavView.menu.findItem(id)
        // With messages open, the description joins two strings as "coaching, new messages" using
        // the default locale. Otherwise it is the coaching title alone.
        val coachingTabText = if (hasOpenCoachingMessages) {
            String.format(
                Locale.getDefault(),
                "%s, %s",
                getString(R.string.coaching),
                getString(R.string.speak_new_messages)
            )
        } else {
            getString(R.string.coaching)
        }
        coachingTab.contentDescription = coachingTabText
    }

    /**
     * The branches are checked in order: Ovia Plus first, then the Labcorp on-demand test, then
     * the plain More tab. Position 2 is the subclass's slot for this item.
     */
    private fun updateOviaPlusIcon() {
        val item = this.bottomNavView.menu.findItem(R.id.bottom_nav_more)
        val labcorpTest = oviaConfig.getLabcorpOnDemandTest()
        when {
            oviaConfig.isOviaPlusEnabled -> {
                oviaPlusIconContainer.visibility = View.VISIBLE
                // Extra bottom padding leaves room for the floating Plus island above the bar.
                bottomNavView.setPadding(
                    0,
                    0,
                    0,
                    resources.getDimensionPixelSize(R.dimen.bottom_nav_view_island_extra_space)
                )
                item.setTitle(R.string.bottom_nav_ii)
                    .setIcon(R.drawable.bottom_nav_ii_style)
                    .setContentDescription(getString(R.string.speak_bottom_nav_item_more))
                updateTabTitleAndIcon(2, R.string.bottom_nav_ii)
                updateOviaPlusBadge()
            }

            labcorpTest != null -> {
                // INVISIBLE hides the container but keeps its layout space. The padding is reset
                // to zero.
                oviaPlusIconContainer.visibility = View.INVISIBLE
                bottomNavView.setPadding(0, 0, 0, 0)
                item.setTitle(labcorpTest.tabTitleResId)
                    .setIcon(labcorpTest.iconResId)
                    .setContentDescription(getString(R.string.bottom_nav_more))
                updateTabTitleAndIcon(2, labcorpTest.tabTitleResId)
            }

            else -> {
                oviaPlusIconContainer.visibility = View.INVISIBLE
                bottomNavView.setPadding(0, 0, 0, 0)
                item.setTitle(R.string.bottom_nav_more)
                    .setIcon(R.drawable.wibplus_bottomnav_lumi_avatar)
                    .setContentDescription(getString(R.string.bottom_nav_more))
                updateTabTitleAndIcon(2, R.string.bottom_nav_more)
            }
        }
    }

    /**
     * The badge shows only when Ovia Plus is enabled and the badge has not been dismissed. This
     * method overwrites the content description that updateOviaPlusIcon set on the same item.
     */
    private fun updateOviaPlusBadge() {
        val item = this.bottomNavView.menu.findItem(R.id.bottom_nav_more)
        when {
            oviaConfig.isOviaPlusEnabled && !oviaConfig.isOviaPlusBadgeDismissed -> {
                item.contentDescription = String.format(
                    Locale.getDefault(),
                    "%s, %s",
                    getString(R.string.speak_bottom_nav_item_more),
                    getString(R.string.speak_new_badge)
                )
                oviaPlusBadge.visibility = View.VISIBLE
            }

            else -> {
                oviaPlusBadge.visibility = View.GONE
                item.contentDescription = getString(R.string.speak_bottom_nav_item_more)
            }
        }
    }

    companion object {
        /**
         * A null context is ignored. The broadcast is local, so only receivers registered with
         * LocalBroadcastManager in this process get it, such as each live activity's
         * bottomBarUpdateReceiver.
         */
        fun requestBottomBarUpdate(context: Context?) {
            context?.also {
                LocalBroadcastManager.getInstance(it)
                    .sendBroadcast(
                        Intent(
                            "action_update_bottom_bar"
                        )
                    )
            }
        }
    }
}
