/*
 * Drives a timeline list screen. It requests timeline pages by date and the alert list through the
 * REST service, maps the pages with the injected mapper and pushes results to the optional view.
 * It also runs the avatar download, upload and delete flows. Every request goes into a queue, so
 * stop can cancel the requests together with the coroutine job, and start creates a new job before
 * it loads alerts and restores the saved date. Page loads go from setDate to TimelineCallback,
 * which records lastRequestedDate so showDate can page further back, and loadingCount pairs each
 * started load with one finishLoading to drive the loading indicator.
 */
package com.britezo.ovia.timeline.mvp

import app.analytics.Analytics
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import avatar.AvatarFileManager
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.video.VideoDescriptor
import com.britezo.ovia.data.network.CallbackAdapter
import com.britezo.ovia.data.network.OviaCall
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.data.network.update.AvatarUpdate
import com.britezo.ovia.data.network.update.DismissAlertUpdate
import com.britezo.ovia.data.network.update.ImageUpdatable
import com.britezo.ovia.data.network.update.SourceUpdate
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.data.utils.DispatcherProvider
import com.britezo.ovia.data.utils.DisplayMessage
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.network.OviaNetworkUtils
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.timeline.datasource.TimelineAlert
import com.britezo.ovia.timeline.datasource.TimelineAlertResponseData
import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.util.InterstitialsController
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.PicturesHandler
import app.image.PhotoUploader
import app.image.PicassoImageLoader
import app.image.PicassoTarget
import app.image.UploadCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.timeline.mapping.ModelListMapper
import resources.StringRes
import kotlin.coroutines.CoroutineContext
import kotlin.text.Charsets
import java.io.File
import java.util.Calendar
import java.util.LinkedList
import java.util.Queue
import timber.log.Timber

/**
 * Abstract base: subclasses hook in through the open on... methods and the create...Update
 * factories. The view is nullable, so every view call is null-safe and results are dropped when
 * there is no view.
 */
abstract class BaseTimelinePresenter protected constructor(
    private val view: TimelineListView?,
    private val restService: OviaRestService,
    private val configuration: AppPreferences,
    private val interstitialsController: InterstitialsController,
    coroutineContextProvider: DispatcherProvider
) : TimelineView, NetworkingDelegate {

    /**
     * Holds every call passed to addCall; only stop removes entries, draining the queue and
     * cancelling each call.
     */
    private val calls: Queue<OviaCall<*>> = LinkedList()
    /**
     * Replaced in start because stop cancels it, and coroutines launched in a cancelled job do not
     * run; coroutineContext reads the field on each access, so launches after start use the new
     * job.
     */
    private var job: Job = SupervisorJob()

    private val mainContext = coroutineContextProvider.mainContext

    override val coroutineContext: CoroutineContext
        get() = mainContext + job

    /**
     * Date of the last successful page; showDate pages back from it and does nothing while it is
     * null.
     */
    private var lastRequestedDate: Calendar? = null
    /**
     * True when the last page came back empty, which stops showDate from paging until a reset or a
     * failed or cancelled load clears it.
     */
    private var lastTimelineEmpty = false
    protected var filter: String? = null
    /**
     * Set by loadTimeline so the next successful page is appended with refresh set to true;
     * cleared by every timeline callback.
     */
    private var timelineRequested = false
    private var imageDownloader: PicassoImageLoader? = null
    private var imageUploader: PhotoUploader? = null
    private var timelineDate: Calendar? = null
    /**
     * Set while an avatar upload or delete runs and returned by isAlertVisible; while it is true,
     * restoreTimelineDate skips its load.
     */
    private var uploadInProgress = false
    /**
     * Count of outstanding loads: the loading indicator is switched off only when finishLoading
     * brings it to zero.
     */
    private var loadingCount = 0
    /**
     * True until a first page leads to showDate or applyFilter runs; together with mode 1 it
     * selects the seven-day request.
     */
    private var firstLoad = true
    /**
     * Whether the latest setDate asked for today; header items reach onHeaderItemsLoaded only for
     * today's page.
     */
    private var todayRequested = false
    private var avatarFileManager: AvatarFileManager? = null
    private var subscriberId: String? = null
    /**
     * Url being downloaded; it is written to preferences only after the bitmap arrives.
     */
    private var pendingAvatarUrl: String? = null
    /**
     * Stops updateAvatar from starting a second download while one is pending.
     */
    private var avatarUploadRunning = false
    private var mediaPicker: PicturesHandler? = null
    private var inviteToken: String? = null
    /**
     * Deep link stored by showDialog and opened once at the next start.
     */
    private var hasPendingDeepLink = false
    private var deepLinkPath: String? = null
    private var deepLinkQuery:String? = null
    /**
     * Timeline display mode set by the view; mode 1 requests the seven-day timeline on first load
     */
    protected var timelineMode = -1
        private set
    /**
     * Single-request guard: setDate returns at once while a page request is outstanding, and the
     * timeline callbacks clear it.
     */
    private var loadingDate = false

    /**
     * Must be set before any timeline response arrives, because TimelineCallback reads it and an
     * unset lateinit property throws.
     */
    lateinit var modelListMapper: ModelListMapper

    fun injectModelListMapper(modelListMapper: ModelListMapper) {
        this.modelListMapper = modelListMapper
    }

    protected open fun onHeaderItemsLoaded(@Suppress("UNUSED_PARAMETER") headerDataList: List<*>) {
    }

    protected open fun onTimelineLoaded() {}

    protected open fun onMediaPickerAttached(@Suppress("UNUSED_PARAMETER") mediaPicker: PicturesHandler?) {}

    override fun isAlertVisible(): Boolean = uploadInProgress

    /**
     * Runs in the presenter scope tied to job, so stop cancels it; the current timelineMode is
     * passed to the controller.
     */
    open fun loadInterstitialAds() {
        launch {
            try {
                interstitialsController.showInterstitials(timelineMode)
            } catch (e: Exception) {
                // errors while loading interstitials are ignored
            }
        }
    }

    open fun applyFilter(filter: String?) {
        this.filter = filter
        // Clearing firstLoad keeps mode 1 from sending the seven-day request, so the filtered
        // daily timeline for today is fetched.
        firstLoad = false
        loadTimeline()
    }

    /**
     * Always asks for today as a foreground request; timelineRequested makes the resulting page go
     * to appendItems with refresh set to true.
     */
    protected open fun loadTimeline() {
        timelineRequested = true
        val date = Calendar.getInstance()
        requestDate(date)
    }

    /**
     * Starts the timeline over from today: the paging anchors are cleared, the list is replaced
     * and the alerts are loaded again.
     */
    open fun loadTimelineWithReset() {
        lastRequestedDate = null
        lastTimelineEmpty = false
        firstLoad = true
        reload()
    }

    protected open fun loadAlerts() {
        addCall(restService.getAlerts(alertsCallback))
    }

    protected open fun refreshList() {
        view?.onRefresh()
    }

    /**
     * Null calls are dropped; queued calls stay until stop cancels them.
     */
    protected fun addCall(call: OviaCall<*>?) {
        if (call != null) calls.add(call)
    }

    /**
     * Lets the view resume, then reports the exception and logs it at debug level.
     */
    override fun onNetworkError(e: Exception) {
        view?.onResume2()
        CrashReporter.report(e)
        Timber.d(e)
    }

    override fun showEmptyState() {
        reload()
    }

    override fun showDialog(path: String?, query: String?) {
        deepLinkPath = path
        deepLinkQuery = query
        // A link is pending when either part is non-null; start consumes it through
        // handlePendingDeepLink.
        hasPendingDeepLink = path != null || query != null
    }

    override fun showMessage(message: String?) {
        // The message is kept as a token that checkInviteToken acts on at the next start.
        inviteToken = message
    }

    /**
     * Acts only for an active view. A network security exception shows retry. Otherwise an error
     * matters only when the list is empty: the first such failure sets the preference flag and
     * calls onResume2 instead of showing anything, and later ones show the error through
     * TimelineNavigator.
     */
    protected open fun handleLoadError(restError: RestError) {
        val view = view
        if (view != null && view.isActive()) {
            if (OviaNetworkUtils.isOviaNetworkSecurityException(restError.exception)) {
                view.showRetry()
                return
            }
            if (!view.hasItems()) {
                val show = configuration.isNetworkErrorDialog()
                if (!show) {
                    configuration.setNetworkErrorDialog(true)
                    view.onResume2()
                    return
                }
                (view as? TimelineNavigator)?.showError(restError)
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        // The position is stored as timelineMode, which selects the seven-day request and the
        // invite token check and is passed to the interstitials.
        timelineMode = position
    }

    private fun checkInviteToken() {
        // Skipped in mode 2; a non-empty token triggers onLoadComplete once and is then cleared,
        // so later starts do not repeat it.
        if (timelineMode != 2 && inviteToken != null && inviteToken!!.isNotEmpty()) {
            Timber.d("AppsFlyer checkInviteToken inviteToken: $inviteToken")
            view?.onLoadComplete()
            inviteToken = null
        }
    }

    /**
     * Opens the stored link at most once and clears it; returning true makes start skip the invite
     * token check on that pass.
     */
    private fun handlePendingDeepLink(): Boolean {
        if (hasPendingDeepLink) {
            view?.openLink(deepLinkPath, deepLinkQuery)
            hasPendingDeepLink = false
            deepLinkPath = null
            deepLinkQuery = null
            return true
        }
        return false
    }

    private fun reload() {
        loadTimeline()
        loadAlerts()
    }

    override fun start() {
        // A new job is needed because stop cancelled the previous one.
        job = SupervisorJob()
        if (!handlePendingDeepLink()) {
            checkInviteToken()
        }
        loadAlerts()
        restoreTimelineDate()
    }

    /**
     * Restores the saved timeline date, clamped to now, and loads it
     */
    open fun restoreTimelineDate() {
        // A saved date later than now is replaced by the current time and written back before
        // loading.
        timelineDate = configuration.getTimelineUpdateDate()

        if (timelineDate != null && timelineDate!!.after(Calendar.getInstance())) {
            timelineDate = Calendar.getInstance()
            configuration.setTimelineUpdateDate(timelineDate!!)
        }

        // No load while an avatar upload or delete is in progress; a successful page clears the
        // saved date, so a later start skips this load.
        if (timelineDate != null && !uploadInProgress) {
            requestDate(timelineDate!!)
        }
    }

    override fun setLoading(loading: Boolean) {
        view?.setLoadingMore(!loading)
    }

    override fun stop() {
        // Cancels the uploads, the pending avatar download and the temp files, then every queued
        // call not already cancelled, and finally the job, leaving the queue empty for the next
        // start.
        imageUploader?.cancelUploads()
        imageDownloader?.cancelRequest(picassoTarget)
        mediaPicker?.clearTempFiles()
        while (!calls.isEmpty()) {
            val call = calls.remove()
            if (!call.isCanceled) call.cancel()
        }
        job.cancel()
    }

    override fun isLoading(): Boolean {
        // Copied to a local so the smart cast applies to the mutable property; true only for a
        // non-empty filter.
        val filter = filter
        return filter != null && filter.isNotEmpty()
    }

    override fun showProgress() {
        // A pull to refresh reloads both today's timeline and the alerts.
        Analytics.logEvent("TimelinePullRefresh")
        reload()
    }

    override fun showAlertAt(alert: TimelineAlert, index: Int) {
        // Dismisses without a state value, keeping the alert's index.
        this.dismissAlert(DismissAlertUpdate(alert.id, alert.timestamp, index), alert)
    }

    override fun showAlert(alert: TimelineAlert, deepLink: String, position: Int) {
        // A link with host timeline and last segment dismiss-alert dismisses at once, using the
        // value query parameter as the state. Any other link first posts a dismiss update, and
        // DeepLinkCallback acts on the link once it succeeds.
        val uri = Uri.parse(deepLink)
        val host = uri.host
        val segment = uri.lastPathSegment
        if ("timeline" == host && "dismiss-alert" == segment) {
            val state = uri.getQueryParameter("value")
            dismissAlert(DismissAlertUpdate(alert.id, alert.timestamp, state, position), alert)
        } else {
            val updatable = DismissAlertUpdate(alert.id, alert.timestamp, position)
            val call = restService.updateData(
                updatable,
                DeepLinkCallback(host, segment, this, alert, uri, deepLink)
            )
            addCall(call)
        }
    }

    /**
     * Dismiss alert and mark it in the view once the update succeeds
     *
     * @param update - Dismiss Alert Updatable
     * @param alert  - alert to dismiss
     */
    private fun dismissAlert(
        update: Updatable,
        alert: TimelineAlert
    ) {
        // A failure is shown even when the view is inactive; success marks the alert with
        // setFavorited(true) only for an active view.
        addCall(restService.updateData(update, object : CallbackAdapter<PropertiesStatus>() {
            override fun onResponseFailed(restError: RestError) {
               (view as? TimelineNavigator)?.showError(restError)
            }

            override fun onResponseSucceeded(value: PropertiesStatus) {
                view?.takeIf { it.isActive() }?.setFavorited(alert, true)
            }
        }))
    }

    private fun loadAlertDetail(alert: TimelineAlert) {
        // Requests alerts for the view's items of this alert; AlertsCallback then updates just
        // that alert's items.
        val items = view?.getItemsFor(alert)
        val call = restService.getAlerts(items, AlertsCallback(alert))
        addCall(call)
    }

    override fun showPanel(mediaContentPicker: PicturesHandler) {
        // Stored so that pickImage, takePhoto and stop can reach it, then subclasses are notified.
        mediaPicker = mediaContentPicker
        onMediaPickerAttached(mediaContentPicker)
    }

    override fun hideAlert() {
        // The picked image path goes straight into uploadAvatar, the same flow as takePhoto below.
        mediaPicker?.pickImage { imgPath: String -> uploadAvatar(imgPath) }
    }

    override fun hideProgress() {
        mediaPicker?.takePhoto { imgPath: String -> uploadAvatar(imgPath) }
    }

    override fun playVideo(video: VideoDescriptor) = view?.onVideoSelected(video) ?: Unit

    protected open fun createAvatarUpdate(url: String?): Updatable {
        return AvatarUpdate(url)
    }

    protected open fun createImageUpdatable(imagePath: String, subscriberId: String?): ImageUpdatable {
        return AvatarUpdate(imagePath, subscriberId)
    }

    fun setImageDownloader(imageDownloader: PicassoImageLoader) {
        this.imageDownloader = imageDownloader
    }

    fun setImageUploader(imageUploader: PhotoUploader) {
        this.imageUploader = imageUploader
    }

    /**
     * True only for a non-empty url that differs from the stored avatar url; the same url as the
     * saved one returns false, so it is not downloaded again.
     */
    private fun shouldUpload(url: String?): Boolean {
        if (url == null || url.isEmpty()) {
            return false
        }
        val prevUrl = configuration.getAvatarUrl()
        return prevUrl == null || prevUrl != url
    }

    fun updateAvatar(avatarUrl: String?, subscriberId: String?) {
        this.subscriberId = subscriberId
        // A changed url starts one download at a time, counted in loadingCount and finished by
        // picassoTarget. A null or empty url removes an avatar that is saved and refreshes the
        // list. A url equal to the saved one, or any url while a download runs, does nothing.
        if (avatarUrl != null && shouldUpload(avatarUrl) && !avatarUploadRunning) {
            pendingAvatarUrl = avatarUrl
            avatarUploadRunning = true
            startLoading()
            imageDownloader?.loadInto(avatarUrl, picassoTarget)
        } else if ((avatarUrl == null || avatarUrl.isEmpty()) && configuration.getAvatarUrl() != null) {
            configuration.setAvatarUrl(null)
            avatarFileManager?.deleteAvatar()
            refreshList()
        }
    }

    open fun uploadAvatar(path: String) {
        val file = File(path)
        // A missing file shows an error without touching loadingCount or uploadInProgress.
        if (!file.exists()) {
            (view as? TimelineNavigator)?.showError(DisplayMessage.create(StringRes.avatar_file_not_found_toast_message))
            return
        }
        // The uploader reports to uploadCallback, which then sends the returned path to the
        // server.
        imageUploader?.uploadPhoto(path, uploadCallback)
        uploadInProgress = true
        startLoading()
    }

    /**
     * Sends the avatar delete request; avatarDeleteCallback ends the loading started here.
     */
    override fun showDatePicker() {
        uploadInProgress = true
        startLoading()
        val call =
            restService.deleteAvatar(createAvatarUpdate(subscriberId), avatarDeleteCallback)
        addCall(call)
    }

    /**
     * Pages back from lastRequestedDate, by default 31 days earlier. On the first load in mode 1
     * the step is 7 days. Otherwise, if the given date is earlier than that, the request goes to
     * the day before it: with the last request on day D and the given date D-45, D-31 is later, so
     * the request goes to D-46.
     */
    override fun showDate(lastTimelineDate: Calendar?) {
        if (!lastTimelineEmpty && lastRequestedDate != null) {
            var timelineDateCheck = lastRequestedDate!!.clone() as Calendar
            timelineDateCheck.add(Calendar.DATE, -31)
            if (firstLoad && timelineMode == 1) {
                timelineDateCheck = lastRequestedDate!!.clone() as Calendar
                timelineDateCheck.add(Calendar.DATE, -7)
            } else if (lastTimelineDate != null && lastTimelineDate.before(timelineDateCheck)) {
                timelineDateCheck = lastTimelineDate.clone() as Calendar
                timelineDateCheck.add(Calendar.DATE, -1)
            }
            // firstLoad is cleared before setDate, so this request never takes the seven-day
            // branch.
            firstLoad = false
            setDate(timelineDateCheck, true)
        }
    }

    /**
     * Returns at once while another page is in flight. A background request leaves setLoadingMore
     * alone, shows refreshing instead and hides the empty view. loadingCount is raised here, and
     * the TimelineCallback handlers lower it again.
     */
    override fun setDate(date: Calendar, background: Boolean) {
        if (loadingDate) return
        todayRequested = DateTimeUtils.isToday(date)
        loadingDate = true
        if (!background) view?.setLoadingMore(true)
        ++loadingCount
        view?.setRefreshing(background)
        view?.hideEmptyView()
        val call: OviaCall<*>?
        // In mode 1 the first load requests the seven-day timeline
        if (firstLoad && timelineMode == 1) {
            call = restService.get7DayTimeline(TimelineCallback(date))
        } else {
            // Daily requests send the date formatted by DateTimeUtils together with the current
            // filter.
            val dateString = DateTimeUtils.formatDate(date)
            call = restService.getTimeline(
                dateString,
                filter,
                TimelineCallback(date)
            )
        }
        addCall(call)
    }

    /**
     * Ends the loading begun for the upload, caches the avatar file and reloads today's timeline.
     */
    protected open fun onAvatarUpdated() {
        finishLoading()
        avatarFileManager?.cacheAvatar()
        loadTimeline()
    }

    private fun startLoading() {
        view?.setLoadingMore(true)
        ++loadingCount
    }

    fun setAvatarFileManager(avatarFileHandler: AvatarFileManager) {
        avatarFileManager = avatarFileHandler
    }

    /**
     * Foreground request, so the loading-more state is shown.
     */
    private fun requestDate(date: Calendar) = setDate(date, false)

    private val uploadCallback: UploadCallback = object : UploadCallback {
        override fun onSuccess(filePath: String) {
            // Prefixes the uploaded file path with IMAGE_BASE_PATH and sends it with subscriberId;
            // the loading started in uploadAvatar stays open until avatarUpdateCallback ends it.
            val updatable = createImageUpdatable(
                IMAGE_BASE_PATH + filePath,
                subscriberId
            )
            val call =
                restService.uploadAvatar(updatable, avatarUpdateCallback)
            addCall(call)
        }

        // Ends the upload's loading and clears uploadInProgress before showing the message.
        override fun onError(displayMessage: DisplayMessage) {
            finishLoading()
            uploadInProgress = false
            (view as? TimelineNavigator)?.showError(displayMessage)
        }
    }

    /**
     * Decrements loadingCount even with no view. A null error comes from a server answer whose
     * status is not success, and it is shown as the generic save-avatar message.
     */
    private fun onLoadError(e: RestError?) {
        finishLoading()
        val view = view ?: return
        uploadInProgress = false
        if (e != null) {
            (view as? TimelineNavigator)?.showError(e)
            return
        }
        (view as? TimelineNavigator)?.showError(
            DisplayMessage.create(StringRes.error_save_avatar_image)
        )
    }

    /**
     * Clamped at zero: a count of 2 drops to 1 and keeps the indicator on, while 1 drops to 0 and
     * turns it off, and extra calls cannot make it negative.
     */
    private fun finishLoading() {
        --loadingCount
        if (loadingCount <= 0) {
            loadingCount = 0
            view?.setLoadingMore(false)
        }
    }

    private val avatarUpdateCallback: CallbackAdapter<PropertiesStatus> =
        object : CallbackAdapter<PropertiesStatus>() {
            override fun onResponseFailed(restError: RestError) {
                onLoadError(restError)
            }

            // A response whose status is not success goes through the same error path as a failed
            // call.
            override fun onResponseSucceeded(propertiesStatus: PropertiesStatus) {
                if (propertiesStatus.isSuccess()) {
                    onAvatarUpdated()
                } else {
                    onLoadError(null)
                }
            }
        }

    private val avatarDeleteCallback: CallbackAdapter<PropertiesStatus> =
        object : CallbackAdapter<PropertiesStatus>() {
            override fun onResponseFailed(restError: RestError) {
                onLoadError(restError)
            }

            // Same rule as avatarUpdateCallback, ending in onAvatarDeleted.
            override fun onResponseSucceeded(propertiesStatus: PropertiesStatus) {
                if (propertiesStatus.isSuccess()) {
                    onAvatarDeleted()
                } else {
                    onLoadError(null)
                }
            }
        }


    /**
     * Same steps as onAvatarUpdated, for the delete flow.
     */
    protected fun onAvatarDeleted() {
        finishLoading()
        avatarFileManager?.cacheAvatar()
        loadTimeline()
    }

    /**
     * Receives the avatar download started in updateAvatar.
     */
    private val picassoTarget: PicassoTarget = object : PicassoTarget() {
        override fun onBitmapLoaded(bitmap: Bitmap?) {
            // Cleared first so another updateAvatar can start; the early returns below leave
            // loadingCount and uploadInProgress unchanged.
            avatarUploadRunning = false
            if (view == null || !view.isActive()) {
                return
            }
            if (bitmap == null) {
                return
            }
            configuration.setAvatarUrl(pendingAvatarUrl)
            avatarFileManager?.saveAvatar(bitmap)
            refreshList()
            finishLoading()
            uploadInProgress = false
        }

        // Handled as a failed download: the stored url is cleared, an error is shown and the
        // loading is ended.
        override fun onPrepareLoad() {
            avatarUploadRunning = false
            configuration.setAvatarUrl(null)
            (view as? TimelineNavigator)?.showError(
                DisplayMessage.create(StringRes.avatar_download_failed_message)
            )
            finishLoading()
            uploadInProgress = false
        }
    }

    private val alertsCallback: CallbackAdapter<TimelineAlertResponseData> =
        object : CallbackAdapter<TimelineAlertResponseData>() {
            // Replaces the shown alerts with the response; no failure handler is overridden here.
            override fun onResponseSucceeded(response: TimelineAlertResponseData) {
                view?.showItems(response.alerts)
            }
        }

    /**
     * Bound to one alert, so the response updates only that alert's items.
     */
    private inner class AlertsCallback(private val currentAlert: TimelineAlert) :
        CallbackAdapter<TimelineAlertResponseData>() {
        override fun onResponseSucceeded(response: TimelineAlertResponseData) {
            view?.updateAlertItems(currentAlert, response.alerts)
        }

        override fun onResponseFailed(restError: RestError) {
            (view as? TimelineNavigator)?.showError(restError)
        }
    }

    /**
     * Carries the requested date so a successful page can record it as lastRequestedDate; it is
     * nulled after use.
     */
    private inner class TimelineCallback(private var dateTimeline: Calendar?) :
        CallbackAdapter<List<TimelineModel>>() {

        override fun onResponseSucceeded(timelineList: List<TimelineModel>) {
            if (view == null) return
            Analytics.logEvent("TimelineLoaded")
            view?.showEmptyView()
            finishLoading()
            loadingDate = false
            // An empty page stops further paging through showDate.
            lastTimelineEmpty = timelineList.isEmpty()
            timelineDate = null
            // Clears the saved restore date, so the next start does not load it again.
            configuration.setTimelineUpdateDate(null)
            lastRequestedDate = dateTimeline?.clone() as Calendar
            dateTimeline = null
            uploadInProgress = false
            view?.clearItems()
            val result = modelListMapper.mapModelList(timelineList)
            // refresh is true after loadTimeline or after an account reset; both flags are
            // consumed here.
            val refresh = timelineRequested || configuration.isAccountReset()
            timelineRequested = false
            configuration.setAccountReset(false)
            // An empty mapped first page in mode 1 is not shown: showDate(null) pages back 7 days,
            // provided the raw response was not empty, because otherwise lastTimelineEmpty blocks
            // it; loadingDate is already cleared, so setDate proceeds.
            if (result.timelineList.isEmpty() && firstLoad && timelineMode == 1) {
                showDate(null)
                return
            }
            view?.appendItems(result.timelineList, refresh)
            val headerItems = result.headerItems
            // Header items go to the subclass only for today's page; otherwise onTimelineLoaded is
            // called.
            if (headerItems.isNotEmpty() && todayRequested) {
                onHeaderItemsLoaded(headerItems)
            } else {
                onTimelineLoaded()
            }
        }

        /**
         * Releases the loading count and the single-request guard and resets paging state, without
         * touching the view or the saved date.
         */
        override fun onRequestCanceled() {
            finishLoading()
            loadingDate = false
            timelineRequested = false
            lastTimelineEmpty = false
            dateTimeline = null
            uploadInProgress = false
        }

        /**
         * Resets the same state as success but leaves lastRequestedDate unchanged, clears the list
         * and hands the error to handleLoadError.
         */
        override fun onResponseFailed(restError: RestError) {
            if (view == null) return
            view?.showEmptyView()
            finishLoading()
            loadingDate = false
            timelineRequested = false
            lastTimelineEmpty = false
            timelineDate = null
            configuration.setTimelineUpdateDate(null)
            dateTimeline = null
            uploadInProgress = false
            view?.clearItems()
            if (view?.hasItems() == true) view?.onScrollEnd()
            handleLoadError(restError)
        }
    }

    /**
     * A nested class rather than an inner one, so it reaches the presenter through the passed
     * reference; Kotlin still gives it the presenter's private members.
     */
    class DeepLinkCallback(
        private val host: String?,
        private val lastPathSegment: String?,
        private val presenter: BaseTimelinePresenter,
        private val alert: TimelineAlert,
        private val uri: Uri,
        private val deepLink: String
    ) : CallbackAdapter<PropertiesStatus>() {

        override fun onResponseFailed(restError: RestError) {
            (presenter.view as? TimelineNavigator)?.showError(restError) ?: Unit
        }

        override fun onResponseSucceeded(response: PropertiesStatus) {
            // Host timeline with segment refresh-alerts reloads only this alert's items.
            if (SCHEME_TIMELINE == host && REFRESH_ALERTS_PATH == lastPathSegment) {
                presenter.loadAlertDetail(alert)
                return
            }
            // For an update link whose redirect leads to refresh-alerts, the data64 payload is
            // decoded and sent as a SourceUpdate only when update.isSafe() returns true; otherwise
            // the attempt is logged to analytics and nothing is sent.
            if (SCHEME_UPDATE == host && presenter.isRefreshAlertsUri(uri)) {
                // data64 carries the Base64-encoded update payload
                val data64 = uri.getQueryParameter(DATA_64)
                if (data64 == null || data64.isEmpty()) {
                    return
                }
                // Invalid Base64 is logged and the link is dropped.
                val decoded = try {
                    Base64.decode(data64, Base64.DEFAULT)
                } catch (e: IllegalArgumentException) {
                    Timber.e(e)
                    return
                }
                val update = SourceUpdate(String(decoded, Charsets.UTF_8))
                if (update.isSafe()) {
                    presenter.addCall(
                        presenter.restService.updateData(update, DismissAlertCallback(presenter, alert))
                    )
                    return
                }
                Analytics.logEvent("AttemptedToUpdateEmailViaDeepLink")
                return
            }
            // All other links clear the alert's mark; contact-provider links open the uri, and any
            // other link copies the raw link text.
            presenter.view?.setFavorited(alert, false)
            if ("contact-provider" == host) (presenter.view as? TimelineNavigator)?.openUri(uri)
            else (presenter.view as? TimelineNavigator)?.copyText(deepLink)
        }

        /**
         * Used after a decoded update is accepted, to reload this alert's items.
         */
        class DismissAlertCallback internal constructor(
            private val presenter: BaseTimelinePresenter,
            private val alert: TimelineAlert
        ) :
            CallbackAdapter<PropertiesStatus>() {
            override fun onResponseFailed(restError: RestError) {
                (presenter.view as? TimelineNavigator)?.showError(restError) ?: Unit
            }

            override fun onResponseSucceeded(response: PropertiesStatus) {
                presenter.loadAlertDetail(alert)
            }
        }
    }

    /**
     * Checks whether an update deep link redirects to the timeline's refresh-alerts action
     */
    private fun isRefreshAlertsUri(uri: Uri): Boolean {
        if (SCHEME_UPDATE == uri.host) {
            val redirect = uri.getQueryParameter(REDIRECT)
            // A missing or empty redirect never matches.
            if (redirect == null || redirect.isEmpty()) {
                return false
            }
            // The redirect value is itself Base64; a malformed value is logged and returns false.
            val decoded = try {
                Base64.decode(redirect, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                Timber.e(e)
                return false
            }
            // The decoded text is parsed as a uri and must have host timeline and last segment
            // refresh-alerts.
            val target = Uri.parse(String(decoded, Charsets.UTF_8))
            if (SCHEME_TIMELINE == target.host && REFRESH_ALERTS_PATH == target.lastPathSegment) {
                return true
            }
        }
        return false
    }

    /**
     * Hosts, path segments and query keys that deep links are matched against, plus the prefix for
     * uploaded image paths.
     */
    companion object {
        private const val SCHEME_TIMELINE = "timeline"
        private const val IMAGE_BASE_PATH = "https://images.example/user_images/"
        private const val REDIRECT = "redirect"
        private const val REFRESH_ALERTS_PATH = "refresh-alerts"
        private const val SCHEME_UPDATE = "update"
        private const val DATA_64 = "data64"
    }
}
