/*
 * Base for the More screen: subclasses supply menuItems and refreshMenu, and this class builds a
 * MoreAdapter from them, flags entries as new from remote config, adds a debug row for staff
 * accounts and routes clicks by item type. appConfig and remoteConfig must be assigned before
 * onCreate, which copies the dynamic menu list from preferences. onViewCreated creates adapter and
 * badgePresenter, which onStart and onResume then use. Subclasses call appendTrackedItem from
 * refreshMenu to place dynamic entries.
 */
package more.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.config.RemoteConfig
import app.menu.ActionItem
import app.menu.FooterItem
import app.menu.SubtitleItem
import app.resources.LayoutIds
import app.resources.StringRes2
import app.resources.ViewIds
import app.settings.views.TypedItem
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.model.more.DynamicMoreMenuItem
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.BaseOviaFragment
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.OviaIcons
import com.britezo.ovia.utils.UriUtils
import com.squareup.phrase.Phrase
import promo.DelegateResolver
import promo.PromoItemListener

abstract class BaseMoreFragment : BaseOviaFragment(), MoreItemClickListener, PromoItemListener {

    /**
     * Created in onViewCreated and kept after onDestroyView; before the first view exists, calls
     * such as onStatusReceived or setItemChecked throw UninitializedPropertyAccessException.
     */
    protected lateinit var adapter: MoreAdapter

    private var recyclerView: RecyclerView? = null
    lateinit var restService: OviaRestService
    private val dynamicMenuItems = ArrayList<DynamicMoreMenuItem>()
    /**
     * Assigned at the end of onViewCreated, after the first refreshMenu call, so refreshMenu must
     * not use it on that first pass; onResume calls resolveAll on it.
     */
    protected lateinit var badgePresenter: DelegateResolver
    /**
     * Maps a tracking namespace to the list position recorded by appendTrackedItem, in insertion
     * order; later calls overwrite earlier counts for the same namespace.
     */
    private val trackingCounts = LinkedHashMap<String, Int>()
    lateinit var remoteConfig: RemoteConfig
    lateinit var appConfig: AppPreferences

    protected abstract val menuItems: List<TypedItem>

    /**
     * Built on each onViewCreated and handed to the adapter together with the isStaffUser flag.
     */
    private fun createDebugItem(): TypedItem {
        val text = getString(StringRes2.debugMenu)
        val icon = OviaIcons.BUG
        return ActionItem(-11, text, icon)
    }

    /**
     * Case-sensitive suffix match on the stored user email; it also adds one to the positions
     * counted in appendTrackedItem for the debug row.
     */
    private val isStaffUser: Boolean
        get() = appConfig.userEmail.endsWith("@company.example")

    /**
     * Sets the selection of the adapter item matched by name; with no match nothing is selected,
     * but the whole list is still redrawn.
     */
    private fun setItemChecked(tagOrId: String, checked: Boolean) {
        val item = adapter.findDefaultItemByName(tagOrId)
        item?.setSelected(checked)
        refreshAdapter()
    }

    override fun getScreenName(): String {
        return "MoreFragment"
    }

    override fun onStatusReceived(status: Int, data: Intent) {
        super.onStatusReceived(status, data)
        // Status 22 resets the adapter's editable text to the current greeting.
        if (status == 22) {
            adapter.setEditableText(userGreeting)
        }
    }

    /**
     * Appends at most one dynamic entry, the first in dynamicMenuItems whose namespace matches.
     * count is the row it will occupy: with 5 items in data and a staff user it is 6, recorded for
     * the namespace and its checklist sibling on every loop pass, even when nothing matches. An
     * empty dynamic list records and adds nothing.
     */
    protected fun appendTrackedItem(data: ArrayList<TypedItem>, trackingNamespace: String) {
        val debugCount = if (isStaffUser) 1 else 0
        val count = data.size + debugCount
        var found = false

        for (menuItem in dynamicMenuItems) {
            // Both variants of a checklist namespace share the same position
            found = when (trackingNamespace) {
                "SlfCrChklstDTC", "SCChecklistENT" -> {
                    trackingCounts["SCChecklistENT"] = count
                    trackingCounts["SlfCrChklstDTC"] = count
                    (menuItem.trackingNamespace == "SCChecklistENT"
                            || menuItem.trackingNamespace == "SlfCrChklstDTC")
                }
                "HsptlCklstDTC", "HsptlCklsENT" -> {
                    trackingCounts["HsptlCklstDTC"] = count
                    trackingCounts["HsptlCklsENT"] = count
                    (menuItem.trackingNamespace == "HsptlCklstDTC"
                            || menuItem.trackingNamespace == "HsptlCklsENT")
                }
                else -> {
                    trackingCounts[trackingNamespace] = count
                    menuItem.trackingNamespace == trackingNamespace
                }
            }
            if (found) {
                trackingCounts[trackingNamespace] = count
                val item = menuItem.toSubtitleItem(resources)
                // The entry is shown only when remote config marks its title as new.
                val isNew = remoteConfig.isNewTag(menuItem.title)
                item.visible = isNew
                data.add(item)
                break
            }
        }
    }

    /**
     * Fills the user_name placeholder when a first name is set; null and empty names both fall
     * back to the default greeting.
     */
    protected val userGreeting: String
        get() {
            val firstName = appConfig.userFirstName
            return if (!firstName.isNullOrEmpty()) {
                val resources = resources
                Phrase.from(resources, StringRes2.greetingWithName)
                    .put("user_name", firstName)
                    .format()
                    .toString()
            } else {
                getString(StringRes2.greetingDefault)
            }
        }

    /**
     * True only for community-eligible users who also have active coaching or the disabled-feature
     * flag.
     */
    protected fun shouldShowMoreOptions(): Boolean {
        return (appConfig.isCoachingStatusActive || appConfig.isFeatureDisabled)
                && appConfig.isCommunityEligible
    }

    /**
     * Clears the selection of the named item; onItemSelected routes here, and subclasses may
     * override it.
     */
    open fun selectItem(tagOrId: String) {
        setItemChecked(tagOrId, false)
    }

    protected val hasHealthProductVersion: Boolean
        get() = appConfig.hasHealthProductVersion()

    protected val isDoctorOrHospitalEligible: Boolean
        get() = appConfig.isDoctorHospitalEligible

    protected fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // appConfig must already be assigned here; entries are appended once for each fragment
        // creation.
        dynamicMenuItems.addAll(appConfig.dynamicMoreMenuList.list)
    }

    abstract fun refreshMenu()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragmentMore, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter so the destroyed view hierarchy is not held through it; the adapter
        // field survives and is replaced on the next onViewCreated.
        recyclerView?.setAdapter(null)
        recyclerView = null
    }

    /**
     * Returns true when the click is handled. An ActionItem is handled only as a back action,
     * which opens the debug screen; FooterItem clicks are told apart by the clicked view's id; a
     * SubtitleItem goes to its destination if set, else opens its deeplink, and its namespace is
     * logged either way.
     */
    override fun onItemClick(view: View, item: TypedItem): Boolean {
        if (item is ActionItem) {
            if (item.isBackAction()) {
                val activity = activity
                BaseFragmentHolderActivity.launch(activity, "DebugMoreFragment")
                return true
            }
        } else if (item is FooterItem) {
            val id = view.id
            if (id == ViewIds.facebookLink) {
                UriUtils.openFacebookPage(
                    requireContext(),
                    "https://www.facebook.com/ExampleCompany",
                    "ExampleCompany"
                )
                Analytics.logEventWithProperty("MoreItemSelected", "selection", "Facebook")
                return true
            } else if (id == ViewIds.instagramLink) {
                UriUtils.openInstagramPage(
                    requireContext(),
                    "https://www.instagram.com/examplecompany",
                    "examplecompany"
                )
                Analytics.logEventWithProperty("MoreItemSelected", "selection", "Instagram")
                return true
            }
        } else if (item is SubtitleItem) {
            val destination = item.destination
            if (destination != null) {
                destination.onItemClick(view, item)
            } else {
                val deeplink = item.deeplink
                val activity = activity
                UriUtils.openUrl(activity, deeplink)
            }
            Analytics.logEventWithProperty("MoreItemSelected", "selection", item.trackingNamespace)
            return true
        }
        return false
    }

    /**
     * activity, and with it the package name, is null when the fragment is not attached.
     */
    protected fun openAppStore() {
        val activity = activity
        AppUtils.openMarketPage(activity, activity?.packageName)
    }

    /**
     * Marks the named item selected and redraws; this base version passes only tagOrId on.
     */
    open fun selectItemWithTag(tagOrId: String, analyticTag: String) {
        setItemChecked(tagOrId, true)
    }

    /**
     * tagOrId must be a String, or the cast throws ClassCastException.
     */
    override fun onItemSelected(tagOrId: Any) {
        selectItem(tagOrId as String)
    }

    override fun onResume() {
        super.onResume()
        // Badges are resolved before the menu is rebuilt, and a view event is logged on every
        // resume.
        badgePresenter.resolveAll()
        refreshMenu()
        Analytics.logEvent("MoreView")
    }

    override fun onStart() {
        super.onStart()
        adapter.notifyButtonsChanged()
    }

    /**
     * Before the adapter exists, each ActionItem other than a dismiss action gets isPending from
     * isNewTag on its text, and each SubtitleItem is shown only if its title is flagged new.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val items = menuItems
        for (item in items) {
            if (item is ActionItem) {
                if (!item.isDismissAction()) {
                    val shouldEnable = remoteConfig.isNewTag(item.text.toString())
                    item.isPending = shouldEnable
                }
            } else if (item is SubtitleItem) {
                val shouldEnable = remoteConfig.isNewTag(item.title)
                item.visible = shouldEnable
            }
        }
        adapter = MoreAdapter(items, this)
        adapter.addItem(createDebugItem(), isStaffUser)
        refreshMenu()
        recyclerView = view.findViewById(ViewIds.moreRecyclerView)
        recyclerView?.setAdapter(adapter)
        badgePresenter = DelegateResolver(this)
    }

    override fun onItemSelectedWithTag(tagOrId: Any?, analyticTag: String?) {
        // A null analyticTag throws NullPointerException through !!, and tagOrId must be a String.
        selectItemWithTag(tagOrId as String, analyticTag!!)
    }
}
