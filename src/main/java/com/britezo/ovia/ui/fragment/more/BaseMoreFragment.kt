/*
 * Builds the More screen as a RecyclerView of rows from createMenuItems plus a debug row, and
 * handles row clicks by opening sibling apps, social pages or links and logging analytics. Dynamic
 * rows start from the list stored in appConfig and are fetched again from the REST service on
 * every resume. A successful response replaces that stored list, rebuilds the visibility and click
 * tracking-URL maps, and then updates or removes rows at positions recorded earlier by
 * addDynamicSubtitleItems. The adapter and badgePresenter are lateinit and assigned in
 * onCreateView, so onStart, onResume and the fetch rely on the view having been created first.
 */
package com.britezo.ovia.ui.fragment.more

import app.analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import badge.BadgeListener
import badge.BadgePresenter
import com.britezo.fonts.Font
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.model.more.DynamicMoreMenuItem
import com.britezo.ovia.model.more.DynamicMoreMenuList
import com.britezo.ovia.network.OviaInterceptor
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.BaseFragment
import com.britezo.ovia.ui.utils.OviaColor
import com.britezo.ovia.utils.ErrorLogger
import com.britezo.ovia.utils.LinkUtils
import com.britezo.ovia.utils.OviaIcons
import com.britezo.ovia.utils.PackageUtils
import com.britezo.ovia.utils.ThemeAttrUtils
import config.RemoteConfig
import com.squareup.phrase.Phrase
import dagger.android.support.AndroidSupportInjection
import menu.MoreItem
import models.AppItem
import models.DebugItem
import models.SocialItem
import models.SubtitledItem
import res.R
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers

/**
 * Subclasses supply the row list and the three store package names, and this class handles clicks,
 * badges, visibility tracking and the dynamic-row refresh for all of them.
 */
abstract class BaseMoreFragment :
    BaseFragment(),
    MoreListener,
    BadgeListener<String>,
    MoreItemListener {

    protected lateinit var adapter: MoreAdapter
    protected lateinit var badgePresenter: BadgePresenter<String>

    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var restService: OviaRestService

    @Inject
    lateinit var remoteConfig: RemoteConfig

    /**
     * Maps a dynamic item's title to URLs pinged when that row becomes visible. An entry is
     * removed once pinged, so it fires at most once until the next successful fetch rebuilds the
     * map.
     */
    private val visibilityTrackings = ArrayMap<String, ArrayList<String>>()
    /**
     * Same shape as visibilityTrackings, but it is pinged and emptied on the first click of the
     * row with that title.
     */
    private val clickTrackings = ArrayMap<String, ArrayList<String>>()
    /**
     * Dynamic items known before the latest fetch. addDynamicSubtitleItems searches it, and the
     * removal branch walks it, so it is replaced only after a response has been fully applied.
     */
    private val menuItems = mutableListOf<DynamicMoreMenuItem>()
    /**
     * trackingNamespace to the adapter position recorded by addDynamicSubtitleItems. It is read to
     * update a row in place or to remove it, and it is cleared after removal.
     */
    private val trackingPositions: MutableMap<String, Int> = mutableMapOf()

    /**
     * Target packages for the three AppItem cases in onItemClick.
     */
    abstract fun getParentingPackage(): String
    abstract fun getPregnancyPackage(): String
    abstract fun getFertilityPackage(): String
    /**
     * Called once per onCreateView, and the returned list becomes the adapter's data.
     */
    abstract fun createMenuItems(): List<MoreItem>

    override fun getScreenName(): String {
        return "MoreFragment"
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so appConfig and remoteConfig are ready when
        // onCreate reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the dynamic items from the last stored list, so rows can be built before any fetch
        // completes.
        menuItems.addAll(appConfig.dynamicMoreMenuList.list)
    }

    override fun onResume() {
        super.onResume()
        badgePresenter.refresh()
        Analytics.logScreen(requireActivity(), "MoreView")
        // fetchDynamicMoreMenuItems only launches a coroutine on lifecycleScope and returns, so
        // this block ends once the launch is made, and the network call and UI updates run in the
        // launched coroutine.
        runBlocking(Dispatchers.Default) {
            fetchDynamicMoreMenuItems()
        }
    }

    override fun onStart() {
        super.onStart()
        adapter.onFragmentStart()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = CoordinatorLayout(requireContext())
        val layout = RecyclerView(requireContext())
        view.addView(
            layout,
            CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        layout.setHasFixedSize(true)
        layout.layoutManager = LinearLayoutManager(lifecycleActivity)
        val items = createMenuItems()
        // Applies the remote-config "new" badge by title. A DebugItem with isBadgeFixed keeps its
        // preset value, and other row types are left untouched.
        items.forEach {
            if (it is DebugItem) {
                if (!it.isBadgeFixed) {
                    it.showNewBadge = remoteConfig.shouldShowNewBadge(it.title.toString())
                }
            } else if (it is SubtitledItem) {
                it.showNewBadge = remoteConfig.shouldShowNewBadge(it.title)
            }
        }
        adapter = MoreAdapter(items)
        // The debug row is handed over with the staff flag, and the adapter decides from that flag
        // how to use it.
        adapter.setDebugItem(createDebugMenuItem(), isStaffUser)
        adapter.setItemClickListener(this)
        layout.adapter = adapter
        badgePresenter = BadgePresenter(this)
        return view
    }

    /**
     * True only when the stored email is non-empty and contains a fixed domain substring.
     */
    private val isStaffUser: Boolean
        get() {
            val email = appConfig.userEmail
            return !TextUtils.isEmpty(email) && email.contains("@company.example")
        }

    private fun createDebugMenuItem(): MoreItem {
        return DebugItem(-11, getString(R.string.debug_menu), OviaIcons.BUG)
    }

    override fun onResultReceived(requestCode: Int, data: Intent) {
        super.onResultReceived(requestCode, data)
        // Only a result for request code 22 refreshes the profile row, using the current
        // userDisplayName.
        if (requestCode == 22) {
            adapter.updateProfileTitle(userDisplayName)
        }
    }

    override fun onBadgeHidden(tagOrId: String) {
        updateItemState(tagOrId, false)
    }

    override fun onBadgeShown(tagOrId: String) {
        updateItemState(tagOrId, true)
    }

    override fun onItemVisible(title: String) {
        pingAndRemoveTrackings(visibilityTrackings, title)
    }

    /**
     * If no row matches the tag or id, the badge flag is not set, but the full adapter refresh
     * still runs.
     */
    private fun updateItemState(tagOrId: String, storedState: Boolean) {
        val debugItem = adapter.findBadgeItem(tagOrId)
        debugItem?.showBadge = storedState
        refreshAdapter()
    }

    protected fun openAppDetails() {
        PackageUtils.openAppDetails(lifecycleActivity, lifecycleActivity?.packageName)
    }

    /**
     * Returns true when the click was handled. A DebugItem that is not debug, a SocialItem click
     * on an unknown view id, and any other item type fall through to false.
     */
    override fun onItemClick(view: View, moreItem: MoreItem): Boolean {
        when (moreItem) {
            is DebugItem -> {
                if (moreItem.isDebug) {
                    BaseFragmentHolderActivity.start(
                        lifecycleActivity,
                        "DebugMoreFragment"
                    )
                    return true
                }
            }

            is AppItem -> {
                // An unrecognised package name opens nothing, but the click is still logged and
                // reported as handled.
                when (moreItem.packageName) {
                    "com.britezo.parenting" -> PackageUtils.openOrInstallApp(context,
                        "vEeL",
                        getParentingPackage())

                    "com.britezo.pregnancy" -> PackageUtils.openOrInstallApp(context,
                        "jJRi",
                        getPregnancyPackage())

                    "com.britezo.fertility" -> PackageUtils.openOrInstallApp(context,
                        "gZn1",
                        getFertilityPackage())
                }
                Analytics.logEventWithProperty("MoreItemSelected",
                    "selection",
                    getString(moreItem.titleRes))
                return true
            }

            is SocialItem -> {
                // A social row holds several buttons, and the clicked view's id picks the network.
                when (view.id) {
                    R.id.social_facebook -> {
                        LinkUtils.openFacebook(requireContext(),
                            "https://www.facebook.com/ExampleCompany",
                            "ExampleCompany")
                        Analytics.logEventWithProperty("MoreItemSelected",
                            "selection",
                            "Facebook")
                        return true
                    }
                    R.id.social_twitter -> {
                        LinkUtils.openTwitter(requireContext(),
                            "https://twitter.com/examplecompany",
                            "examplecompany")
                        Analytics.logEventWithProperty("MoreItemSelected",
                            "selection",
                            "Twitter")
                        return true
                    }
                    R.id.social_instagram -> {
                        LinkUtils.openInstagram(requireContext(),
                            "https://www.instagram.com/examplecompany",
                            "examplecompany")
                        Analytics.logEventWithProperty("MoreItemSelected",
                            "selection",
                            "Instagram")
                        return true
                    }
                    R.id.social_pinterest -> {
                        LinkUtils.openPinterest(requireContext(),
                            "https://www.pinterest.com/examplecompany")
                        Analytics.logEventWithProperty("MoreItemSelected",
                            "selection",
                            "Pinterest")
                        return true
                    }
                }
            }

            is SubtitledItem -> {
                // Click pings fire before the link opens and are removed, so later clicks on the
                // same row do not ping again until the next fetch.
                pingAndRemoveTrackings(clickTrackings, moreItem.title)
                LinkUtils.openLink(lifecycleActivity, moreItem.link)
                Analytics.logEventWithProperty("MoreItemSelected",
                    "selection",
                    moreItem.trackingNamespace)
                return true
            }
        }
        return false
    }

    /**
     * A later call with the same title overwrites the earlier URL lists, so for duplicate titles
     * the last item wins.
     */
    private fun putTracking(title: String, visibilityTracking: ArrayList<String>, clickTracking: ArrayList<String>) {
        visibilityTrackings[title] = visibilityTracking
        clickTrackings[title] = clickTracking
    }

    /**
     * Does nothing when the title has no entry or an empty list. Otherwise each URL is pinged with
     * the application's shared HTTP client and the entry is dropped.
     */
    private fun pingAndRemoveTrackings(trackings: ArrayMap<String, ArrayList<String>>, title: String) {
        if (!trackings[title].isNullOrEmpty()) {
            if (trackings[title] != null) {
                for (clickTrackingUrl in trackings[title]!!) {
                    NetworkUtils.pingUrl(BaseApplication.getInstance().getHttpClient(), clickTrackingUrl)
                }
            }
            trackings.remove(title)
        }
    }

    /**
     * Runs before a response is applied, so titles missing from the new response lose any pending
     * pings.
     */
    private fun clearTrackingMaps() {
        visibilityTrackings.clear()
        clickTrackings.clear()
    }

    protected fun fetchDynamicMoreMenuItems() {
        lifecycleScope.launch {
            // Any exception ends the coroutine with all state unchanged. Only
            // RetryCountReachedException goes unlogged.
            val response = try {
                restService.getDynamicMoreMenuItems(1).await()
            } catch (e: Exception) {
                if (e !is OviaInterceptor.RetryCountReachedException) ErrorLogger.log(e)
                return@launch
            }
            // An unsuccessful response leaves the stored list, tracking maps and rows as they
            // were.
            if (response.isSuccessful) {
                // A null body or null list becomes an empty list below, which sends control into
                // the removal branch.
                val dynamicMoreMenuItemStates = response.body()?.dynamicMoreMenuItemsList

                clearTrackingMaps()

                val updatedDynamicMoreMenuItemList = dynamicMoreMenuItemStates?.map {
                    // Items with an empty title still become menu items, but they get no tracking
                    // entries.
                    if (it.title.isNotEmpty()) {
                        putTracking(it.title, it.visibilityTracking, it.clickTracking)
                    }

                    DynamicMoreMenuItem.createDynamicMoreMenuItem(it, resources)
                } ?: emptyList()

                // Stored so that the next onCreate seeds menuItems from this response.
                appConfig.dynamicMoreMenuList = DynamicMoreMenuList(updatedDynamicMoreMenuItemList)

                // Only items whose namespace has a recorded position, and whose row there is a
                // SubtitledItem, are rewritten in place. Other new items add no rows here.
                updatedDynamicMoreMenuItemList.forEach { moreMenuItem ->
                    trackingPositions[moreMenuItem.trackingNamespace]?.let { position ->
                        (adapter.getItemAt(position) as? SubtitledItem)?.let { item ->
                            item.title = moreMenuItem.title
                            item.subtitle = moreMenuItem.subtitle
                            item.trackingNamespace = moreMenuItem.trackingNamespace
                            item.icon = moreMenuItem.icon
                            item.iconColor = OviaColor(moreMenuItem.iconColor)
                            item.titleColor = OviaColor(moreMenuItem.titleColor)
                            item.subtitleColor = OviaColor(moreMenuItem.subtitleColor)
                            item.iconFont = Font.getFontByString(moreMenuItem.iconFont)
                            item.link = moreMenuItem.deeplink
                            item.showNewBadge = remoteConfig.shouldShowNewBadge(moreMenuItem.title)

                            adapter.notifyItemChanged(position)
                        }
                    }
                }

                // The adapter is told about new dynamic items only while the fragment is visible
                // and the response held at least one item.
                if (isVisible && updatedDynamicMoreMenuItemList.isNotEmpty()) {
                    adapter.onDynamicItemsUpdated()
                }

                // Remove the old dynamic more menu items
                if (updatedDynamicMoreMenuItemList.isEmpty()) {
                    // Removes the rows of the previous dynamic items when the response has none,
                    // using the positions stored by addDynamicSubtitleItems. Each removal shifts
                    // later rows up, so each stored position is lowered by the number of earlier
                    // rows already removed. Example: stored positions 5 then 8. The first removal
                    // is at 5, then one earlier row is gone, so the second removal is at 7.
                    var position = -1
                    val removedPositions = mutableListOf<Int>()
                    // Walks the previous items, because menuItems is replaced only after this
                    // branch.
                    menuItems.forEach {
                        trackingPositions[it.trackingNamespace]?.let { trackingPosition ->
                            // Shift stored positions by the earlier rows already removed
                            position = trackingPosition -
                                removedPositions.count { removed -> removed < trackingPosition }
                            removedPositions.add(trackingPosition)

                            adapter.removeItems(position, 1)
                        }
                    }
                    // Cleared so that a later response does not try to update rows that were just
                    // removed.
                    trackingPositions.clear()

                    // A full refresh follows the per-row removals so that every row redraws
                    // against the shortened list.
                    refreshAdapter()
                }

                // Replaced last, so the removal branch above still sees the items from before this
                // response.
                menuItems.clear()
                menuItems.addAll(appConfig.dynamicMoreMenuList.list)
            }
        }
    }

    protected fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds the Exclusives row. Its link is formatted with Locale.US and carries the community id
     * and the network provider's mode and user type as query values, and its icon colour comes
     * from the theme.
     */
    protected fun createExclusivesItem(): SubtitledItem {
        val networkInfoProvider = restService.networkInfoProvider
        val communityId = appConfig.communityId
        val link = String.format(
            Locale.US,
            "https://connect.company.example/exclusives/deals?c=%s&mode=%s&user_type=%s",
            communityId,
            networkInfoProvider.mode,
            networkInfoProvider.userType
        )
        val titleRes = getString(R.string.ovia_loves)
        val subtitleRes = getString(R.string.exclusives_subtitle)
        val iconRes = getString(R.string.ic_ovia_loves)
        val iconColorValue =
            ThemeAttrUtils.getThemeColor(lifecycleActivity, R.color.exclusives_icon)
        val iconColor = OviaColor(iconColorValue)
        return SubtitledItem(
            titleRes,
            subtitleRes,
            iconRes,
            iconColor,
            link,
            "Exclusives"
        )
    }

    /**
     * Falls back to a generic profile label when the stored name is null or empty. Otherwise the
     * name is inserted into a Phrase template.
     */
    protected val userDisplayName: String
        get() {
            val userName = appConfig.userName
            return if (userName.isNullOrEmpty()){
                getString(R.string.your_profile)
            } else {
                Phrase.from(resources, R.string.profile_user_name)
                    .put("user_name", userName)
                    .format().toString()
            }
        }

    protected fun shouldShowDeviceItems(): Boolean {
        return appConfig.isDeviceItemsEnabled()
    }

    protected fun shouldShowRemoteItems(): Boolean {
        return appConfig.isRemoteItemsEnabled()
    }

    protected fun shouldShowRemoteConfigItems(): Boolean {
        // Needs both the local flag and the remote-config flag.
        return appConfig.isRemoteConfigItemsEnabled() && remoteConfig.isMoreMenuEnabled()
    }

    protected fun shouldShowPremiumItems(): Boolean {
        // Needs both a premium account and the premium-items flag.
        return appConfig.hasPremium() && appConfig.isPremiumItemsEnabled()
    }

    /**
     * Records where the next row will sit: data.size, plus one for a staff user. For example, 4
     * rows for a staff user gives position 5. The position is stored whether or not a stored item
     * matches.
     */
    protected fun addDynamicSubtitleItems(
        data: ArrayList<MoreItem>,
        trackingNamespace: String
    ) {
        var position = data.size
        if (isStaffUser) {
            position++
        }

        menuItems.find {
            // Each of the two paired namespace sets stores the same position under both keys and
            // matches either name, so whichever one the server sends fills and updates a single
            // row.
            when (trackingNamespace) {
                "HsptlCklsENT",
                "HsptlCklstDTC" -> {
                    trackingPositions["HsptlCklstDTC"] = position
                    trackingPositions["HsptlCklsENT"] = position
                    it.trackingNamespace == "HsptlCklstDTC"
                            || it.trackingNamespace == "HsptlCklsENT"
                }
                "SlfCrChklstDTC",
                "SCChecklistENT" -> {
                    trackingPositions["SCChecklistENT"] = position
                    trackingPositions["SlfCrChklstDTC"] = position
                    it.trackingNamespace == "SCChecklistENT"
                            || it.trackingNamespace == "SlfCrChklstDTC"
                }
                else -> {
                    trackingPositions[trackingNamespace] = position
                    it.trackingNamespace == trackingNamespace
                }
            }
        }?.let {
            // find returns the first match, so at most one row is added per call, and none is
            // added when nothing matches.
            data.add(it.toSubtitleItem(this))
        }
    }
}
