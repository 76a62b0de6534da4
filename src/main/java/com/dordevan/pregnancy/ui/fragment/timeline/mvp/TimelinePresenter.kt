/*
 * Drives the main timeline screen. start() fetches header data in a coroutine, maps it with the
 * injected TimelineResponseMapper and passes it to onHeaderItemsLoaded, which rebuilds the header,
 * the filter list, the alert flag and the pending-avatar flag before the base presenter starts.
 * These flags steer later calls: a header alert suppresses showDate and replaces loadTimeline with
 * an empty state, and a pending avatar makes showDatePicker send a delete request. Coroutines run
 * on the main context under a SupervisorJob that onDestroy cancels. Many other overrides log an
 * analytics event and forward to a single view method.
 */
package com.dordevan.pregnancy.ui.fragment.timeline.mvp

import app.analytics.Analytics
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import app.context.AdLoaderController
import app.context.PregnancyConfigStore
import com.dordevan.pregnancy.model.TimelineHeader
import com.dordevan.pregnancy.model.UserProfileImageDelete
import com.dordevan.pregnancy.ui.fragment.timeline.filter.FilterCategory
import com.dordevan.pregnancy.ui.fragment.timeline.filter.FilterItem
import com.dordevan.pregnancy.ui.fragment.timeline.filter.Filterable
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.network.EmptyOviaCallback
import com.britezo.ovia.data.network.update.AvatarUpdate
import com.britezo.ovia.data.network.update.ImageUpdatable
import com.britezo.ovia.data.network.update.UserProfileImageUpdate
import com.britezo.ovia.data.utils.DispatcherProvider
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.network.AdInfoPresenter
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.timeline.mvp.BaseTimelinePresenter
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.timeline.util.InterstitialsController
import com.britezo.ovia.utils.PicturesHandler
import com.britezo.ovia.utils.UnhandledPropertyLogger
import java.util.Calendar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.timeline.mapping.DataLookup
import app.timeline.mapping.TimelineResponseMapper

internal class TimelinePresenter(
    private val mView: PregnancyTimelineView,
    interstitialsController: InterstitialsController,
    private val mRestService: OviaRestService,
    private val mConfiguration: PregnancyConfigStore,
    private val appDelegate: AdLoaderController,
    coroutineContextProvider: DispatcherProvider
) : BaseTimelinePresenter(
    mView,
    mRestService,
    mConfiguration,
    interstitialsController,
    coroutineContextProvider
), TimelineMainView {
    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the others, and
     * cancelling it in onDestroy stops everything launched from start().
     */
    private val job = SupervisorJob()
    override val coroutineContext = coroutineContextProvider.mainContext + job
    /**
     * Stays null until setHeaderMapper is called; until then, start() skips header mapping but
     * still starts the base presenter.
     */
    private var headerMapper: TimelineResponseMapper? = null
    /**
     * Rebuilt from scratch on every header load, read by isPhotoAllowed, and handed to the view as
     * this same list by refreshTimeline.
     */
    private val filterList = mutableListOf<Filterable>()

    /**
     * Copied from each header load; while it is true, showDate is suppressed and loadTimeline
     * shows an empty timeline.
     */
    private var hasHeaderAlert = false

    /**
     * True when the latest header had a subtype 516 entry whose value is non-empty and is not
     * "false" in any letter case; "FALSE" gives false and "1" gives true.
     */
    private var avatarUpdatePending = false

    fun setHeaderMapper(headerMapper: TimelineResponseMapper) {
        this.headerMapper = headerMapper
    }

    override fun showTutorial() {
        Analytics.logEventWithProperty("PlusButtonBumpTrackerTapped", "source", "homescreen")
        mView.showLoadingOverlay()
    }

    override fun dismissTutorial() {
        Analytics.logEventWithProperty("PlusButtonNotePhotoTapped", "source", "homescreen")
        mView.resetItems()
    }

    override fun openDatePicker() {
        Analytics.logEvent("DCDDXT")
        mView.showPhotoPrompt()
    }

    override fun clearSelection() {
        Analytics.logEventWithProperty("PlusButtonUpdateGoalTapped", "source", "homescreen")
        mView.showCalendar()
    }

    override fun openPhotoViewer() {
        Analytics.logEvent("DRBXT")
        mView.hideRetryButton()
    }

    override fun openAddEntry() {
        Analytics.logEvent("DCBBXT")
        mView.hideRetryButton()
    }

    override fun isPhotoAllowed(): Boolean = filterList.isNotEmpty()


    override fun showAddMenu() {
        Analytics.logEvent("DashboardOviaParentingTapped")
        mView.showTitle("com.britezo.parenting")
    }

    override fun showErrorMessage(message: String?) {
        showMessage(message)
    }

    override fun openTimelineSettings() {
        mView.showTitle("com.britezo.fertility")
    }

    override fun createAvatarUpdate(url: String?): Updatable = UserProfileImageDelete(url, avatarUpdatePending)

    override fun createImageUpdatable(imagePath: String, subscriberId: String?): ImageUpdatable =
        UserProfileImageUpdate(251, imagePath, subscriberId)

    fun handlePictures(picturesHandler: PicturesHandler?) {
        // A null handler does nothing; the picked path goes straight to uploadAvatar.
        picturesHandler?.pickImage { imgPath -> uploadAvatar(imgPath) }
    }

    override fun showDate(lastTimelineDate: Calendar?) {
        if (!hasHeaderAlert) {
            super.showDate(lastTimelineDate)
        }
    }

    /**
     * Sets the filter the first load uses, without loading.
     */
    @JvmName("setInitialFilter")
    fun setFilter(filter: String?) {
        this.filter = filter
    }

    fun isFilterApplied(): Boolean = !filter.isNullOrEmpty()

    override fun applyFilter(filterValue: String?) {
        // The view receives the raw filter value before the base presenter applies it.
        mView.showDialogMessage(filterValue)
        super.applyFilter(filterValue)
    }

    override fun refreshTimeline() {
        Analytics.logEvent("MiriToTapped")
        mView.collapseMenu()
        mView.setTimelineItems(filterList)
    }

    override fun hideProgress2() {
        Analytics.logEventWithProperty("PlusButtonHealthTrackingTapped", "source", "homescreen")
        mView.showNoNetworkMessage()
    }

    override fun showUpgradePrompt() {
        mView.showCalendar()
    }

    override fun showEmptyState2() {
        Analytics.logEventWithProperty("PlusButtonMilestoneTapped", "source", "homescreen")
        mView.refreshHeader()
    }

    override fun hideEmptyState() {
        Analytics.logEventWithProperty("PlusButtonDATapped", "source", "homescreen")
        mView.hideNoNetworkMessage()
    }


    override fun openPhotoGallery() {
        Analytics.logEvent("DAAPXT")
        mView.hideLoadingOverlay()
    }

    /**
     * Clears the stored birthday; a subtype 517 entry in the new header sets it again.
     */
    private fun clearTimelineState() {
        mView.hidePhotoPrompt()
        mConfiguration.setBabyBirthday(null)
    }

    override fun onDestroy() {
        job.cancel()
    }

    override fun start() {
        launch {

            // CancellationException is rethrown so that cancellation from onDestroy propagates.
            // Any other failure becomes null, and header loading is skipped.
            val response = try {
                mRestService.getLatestValueCoroutine("1063")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }

            if (response != null && response.isSuccessful) {
                val responses = response.body()

                if (!responses.isNullOrEmpty()) {
                    val data = responses[0]?.data

                    if (data != null) {
                        val entries = headerMapper?.mapResponseData(data)

                        // isActive keeps the view from being updated after onDestroy has cancelled
                        // the job during the request.
                        if (entries != null && isActive) {
                            onHeaderItemsLoaded(entries)
                            // When a filter is set, its matching entry in the raw data supplies
                            // the subtitle text, and no match leaves the subtitle unchanged.
                            val selectedValue = filter
                            if (selectedValue != null) {
                                DataLookup.findDataByFilterValue(selectedValue, data)?.let {
                                    mView.showSubtitle(it.text)
                                }
                            }
                        }
                    }
                }
            }

            // Runs whether or not the header loaded; when it did, hasHeaderAlert and the filter
            // list are already updated by this point.
            super.start()
            loadAdInfo()
            loadInterstitialAds()
        }
    }

    override fun onHeaderItemsLoaded(headerDataList: List<*>) {
        mView.showBabyNameSuggestions()
        var timelineHeader = mView.getHeader()
        // The header is created and handed to the view only the first time. Later loads reset the
        // existing header and clear the photo prompt and the stored birthday.
        if (timelineHeader == null) {
            timelineHeader = TimelineHeader(mConfiguration)
            mView.updateHeader(timelineHeader)
        } else  {
            timelineHeader.reset()
            clearTimelineState()
        }
        filterList.clear()
        var currentCategory: FilterCategory? = null
        // This local flag starts false on every load, so an alert from an earlier header is
        // dropped unless this header repeats it. The field and the config are updated only after
        // the loop.
        var hasHeaderAlert = false
        avatarUpdatePending = false

        // Entries that are not TimelineUiModel are skipped. Every other entry is passed to the
        // header before its subtype is checked.
        headerDataList.filterIsInstance<TimelineUiModel>().forEach {
            timelineHeader.setData(it)

            // Each header entry is handled by its backend sub type
            when(it.backendFields.subType) {
                161 -> {
                    if (it.valueInt == 2) {
                        // An alert needs valueInt to be exactly 2; any other value leaves the flag
                        // as it already is in this pass.
                        hasHeaderAlert = true
                    }
                }
                516 -> avatarUpdatePending = it.valueString.let { value ->
                    value.isNotEmpty() && !value.equals("false", true)
                }
                2013 -> {
                    val label = it.bodyText
                    val filterGroup = it.headerLabel

                    // Entries without a group label become top-level FilterItems and leave
                    // currentCategory unchanged.
                    if (filterGroup.isNullOrEmpty()) {
                        if (label != null) {
                            val isSelected = filter == it.valueString
                            filterList.add(FilterItem(label, isSelected, it.valueString!!))
                        }
                        return@forEach
                    }

                    var ignoredAddCategory = false

                    // A new category starts only when the group label differs from the previous
                    // grouped entry. For labels A, A, B, A the list gets category A with two
                    // items, then B, then a second A. A top-level entry between two A entries does
                    // not split them.
                    if (currentCategory == null || currentCategory!!.title != filterGroup) {
                        currentCategory = FilterCategory(filterGroup, false, mutableListOf())
                        ignoredAddCategory = true
                    }

                    // An entry without body text still opens a category, but adds no item to it.
                    if (label != null) {
                        val isSelected = filter == it.valueString
                        currentCategory!!.items.add(
                            FilterItem(
                                label,
                                isSelected,
                                it.valueString!!,
                                currentCategory!!.title
                            )
                        )
                        // A category becomes selected once any of its items matches the current
                        // filter, and nothing here unselects it.
                        if (!currentCategory!!.isSelected() && isSelected) {
                            currentCategory!!.setSelected(isSelected)
                        }
                    }
                    if (ignoredAddCategory) {
                        // Each category is added to filterList once, when it is created, and later
                        // items reach the list through the category's shared items list.
                        filterList.add(currentCategory!!)
                    }
                }
                517 -> {
                    mView.setSelectedDateTime(timelineHeader.babyBirthDate)
                    mConfiguration.setBabyBirthday(
                        timelineHeader.babyBirthDate
                    )
                }
                else ->  UnhandledPropertyLogger.logUnhandledProperty(it.backendFields.subType)
            }
        }

        updateAvatar(timelineHeader.avatar, timelineHeader.avatarTimestamp)

        mView.bindHeader(timelineHeader)

        this.hasHeaderAlert = hasHeaderAlert
        mConfiguration.setHasHeaderAlert(hasHeaderAlert)
    }

    override fun onIntent(intent: Intent?) {
        if (intent == null) return

        // Below API 33 the untyped result is cast with as?, so an extra of another type gives
        // null.
        val filterItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("selected_filter", FilterItem::class.java)
        } else {
            (intent.getParcelableExtra<Parcelable?>("selected_filter") as? FilterItem)
        }


        // Without a FilterItem extra, both name and value become empty strings and are still
        // passed to the view and to applyFilter.
        val name = filterItem?.title.orEmpty()
        val value = filterItem?.value.orEmpty()

        mView.showSubtitle(name)

        applyFilter(value)

    }

    override fun loadTimeline() {
        // With a header alert, no items are loaded. The indicators stop, the list is emptied and
        // given an empty page flagged true, timeline display is turned off in config, and the
        // favorite state follows the application's isFertilityApp flag.
        if (hasHeaderAlert) {
            mConfiguration.setShowTimeline(false)
            mView.setLoadingMore(false)
            mView.setRefreshing(false)
            mView.clearItems()
            mView.appendItems(arrayListOf(), true)
            mView.showWeekBadge()
            val isFertility = OviaApplication.getInstance().isFertilityApp
            mView.setFavoriteState(isFertility)
        } else {
            mView.setFavoriteState(false)
            super.loadTimeline()
        }
    }

    override fun scrollToWeek(toolId: Int) {
        // Tool ids not listed here are ignored.
        when (toolId) {
            2057 -> mView.showRetryButton()
            2059 -> mView.showMilestoneCards()
            2062 -> mView.showCalendar()
            2063 -> mView.showEmptyTimeline()
        }
    }

    // Returns true when the ad info had to be fetched
    private suspend fun loadAdInfo(): Boolean {
        // Skips the fetch once AdInfoPresenter reports the ad info as loaded. Otherwise it fetches
        // with the service from appDelegate and then calls adsEnabled().
        if (AdInfoPresenter.isAdInfoLoaded) return false
        val adLoaderService = appDelegate.adLoaderService()
        AdInfoPresenter.fetchData(adLoaderService)
        appDelegate.adsEnabled()
        return true
    }

    override fun showDatePicker() {
        // A pending avatar triggers a delete request built from the current week label. The
        // request is registered with addCall before the base presenter's showDatePicker runs.
        if (avatarUpdatePending) {
            val update = AvatarUpdate(mView.getCurrentWeekLabel())
            val deleteAvatar = mRestService.deleteAvatar(update, EmptyOviaCallback())
            addCall(deleteAvatar)
        }
        super.showDatePicker()
    }
}
