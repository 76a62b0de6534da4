/*
 * Abstract base fragment that shows a scrollable timeline of alerts and media items and forwards
 * user and lifecycle events to a presenter that subclasses supply. The presenter is created in
 * onCreate and fed the launch arguments; the views, scroll listener and viewing tracker are built
 * in onViewCreated, so the resume and pause handlers rely on that setup having run first. The
 * presenter drives the screen back through the list and action view interfaces, which mostly
 * delegate to the subclass's adapter. A scroll listener moves and fades a floating ticker, reports
 * scroll position to the tracker and asks for older content at the bottom.
 */
package com.britezo.ovia.timeline.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.RemoteConfig
import com.britezo.ovia.utils.error.ErrorUtils
import app.resources.AppColors
import app.resources.StringRes2
import app.resources.ViewIds
import snackbar.SnackbarHelper
import app.ui.SlideInAdapter
import app.ui.ViewUtils.openContactFromUri
import app.ui.ViewUtils.showContactDialog
import avatar.AvatarFileManager
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.dordevan.media.ui.ExoPlayerRecyclerView
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.video.VideoDescriptor
import com.britezo.ovia.data.utils.DisplayMessage
import com.britezo.ovia.timeline.datasource.TimelineAlert
import com.britezo.ovia.timeline.mvp.TimelineActionsView
import com.britezo.ovia.timeline.mvp.TimelineListView
import com.britezo.ovia.timeline.mvp.TimelineView
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.timeline.util.InterstitialsController
import com.britezo.ovia.timeline.util.TimelineHost
import com.britezo.ovia.timeline.util.TimelineHostRegistrar
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.activity.OviaVideoActivity
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.ui.fragment.BaseOviaFragment
import com.britezo.ovia.ui.view.FixedSwipeRefreshLayout
import com.britezo.ovia.utils.DismissListener
import com.britezo.ovia.utils.PicturesHandler
import com.britezo.ovia.utils.ThemeAttrUtils
import java.util.Calendar
import javax.inject.Inject
import timber.log.Timber

abstract class TimelineFragment :
    BaseOviaFragment(),
    DismissListener,
    TimelineListView,
    TimelineActionsView,
    TimelineHostRegistrar {
    /**
     * requireActivity throws if the fragment is not attached, so hosts must only be registered
     * while it is.
     */
    override fun getHostActivity(): FragmentActivity = requireActivity()

    /**
     * Assigned once per onCreate from createPresenter, so it must not be touched before onCreate
     * runs.
     */
    protected lateinit var basePresenter: TimelineView

    /**
     * Stays null when the layout has no ticker view, and every ticker use checks for that.
     */
    protected var ticker: TextView? = null
        private set

    protected lateinit var recyclerView: ExoPlayerRecyclerView

    /**
     * A new tracker is created each time the view is built, so visibility and scroll state do not
     * carry over to a new view.
     */
    protected lateinit var timelineObserver: TimelineViewingTracker

    protected lateinit var interstitialsController: InterstitialsController

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var avatarFileHandler: AvatarFileManager

    @Inject
    lateinit var baseConfig: AppPreferences
    /**
     * Enabled only between onResume and onPause, so a pull to refresh cannot start while the
     * screen is paused.
     */
    private lateinit var swipeRefreshLayout: FixedSwipeRefreshLayout

    override fun onDismiss() {
        super<DismissListener>.onDismiss()
    }

    protected abstract val timelineAdapter: TimelineAdapter

    /**
     * Passed along when opening contact links or showing the contact dialog.
     */
    protected abstract val deepLinkIntent: Intent

    protected abstract fun createPresenter(): TimelineView

    override fun onDestroy() {
        super.onDestroy()
        basePresenter.onDestroy()
    }

    /**
     * Marks the content as not viewed and pauses media in both the adapter and the player view,
     * then blocks swipe refresh.
     */
    override fun onPause() {
        super.onPause()
        timelineObserver.onViewInvisible()

        timelineAdapter!!.pauseMedia()

        recyclerView.pause()
        swipeRefreshLayout.isEnabled = false
    }

    /**
     * Undoes onPause; the presenter is started again on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        basePresenter.start()
        timelineObserver.onViewVisible()
        timelineAdapter!!.resumeMedia()
        swipeRefreshLayout.isEnabled = true
    }

    /**
     * Stops the presenter and releases the player, then removes the listeners and adapter so the
     * adapter held by the fragment is not left attached to the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        basePresenter.stop()

        recyclerView.release()
        recyclerView.clearOnScrollListeners()
        recyclerView.adapter = null

        swipeRefreshLayout.setOnRefreshListener(null)
    }

    /**
     * Each argument is handed to the presenter even when absent. For example, with
     * createEntryPointArgs(3) the presenter gets showDialog(null, null), showMessage(null) and
     * scrollToPosition(3); with no entry point it gets -1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        basePresenter = createPresenter()

        arguments?.let {
            basePresenter
                .showDialog(it.getString(ARG_PROVIDER_PHONE, null), it.getString(ARG_PROVIDER_EMAIL, null))
            basePresenter.showMessage(it.getString(ARG_INVITE_TOKEN, null))
            basePresenter.scrollToPosition(it.getInt(ARG_ENTRY_POINT, -1))
        }

        val picturesHandler = PicturesHandler(this)
        basePresenter.showPanel(picturesHandler)
    }

    override fun getScreenName(): String = SCREEN_TIMELINE

    /**
     * The cast to BaseActivity fails if the host is any other activity, but a detached fragment
     * passes null.
     */
    override fun openUri(deepLinkUri: Uri) {
        openContactFromUri(activity as BaseActivity?, deepLinkUri, deepLinkIntent)
    }

    override fun openLink(phone: String, email: String) {
        showContactDialog(activity as BaseActivity?, phone, email, deepLinkIntent)
    }

    /**
     * The refresh colours come from three theme attributes. The update date is set to now only the
     * first time, so a saved date is never overwritten.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ticker = view.findViewById(ViewIds.ticker)
        swipeRefreshLayout = view.findViewById(ViewIds.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh)

        with(view.context) {
            swipeRefreshLayout.setColorSchemeColors(
                ThemeAttrUtils.getThemeAttrData(this, AppColors.swipe_refresh_color_first),
                ThemeAttrUtils.getThemeAttrData(this, AppColors.swipe_refresh_color_second),
                ThemeAttrUtils.getThemeAttrData(this, AppColors.swipe_refresh_color_third)
            )
        }

        initRecyclerView(view)

        if (baseConfig.timelineUpdateDate == null) {
            baseConfig.timelineUpdateDate = Calendar.getInstance()
        }

        Timber.d("onViewCreated() called with: view = [%s], savedInstanceState = [%s]", view, savedInstanceState)
    }

    /**
     * The layout manager must be set before TimelineScrollListener is built, because the listener
     * casts it when it is created. With the item animator set to null, item changes are not
     * animated.
     */
    private fun initRecyclerView(view: View) {
        timelineObserver = TimelineViewingTracker()

        recyclerView = view.findViewById(ViewIds.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(activity)

        recyclerView.addOnScrollListener(TimelineScrollListener())
        recyclerView.itemAnimator = null

        recyclerView.adapter = SlideInAdapter(timelineAdapter!!, recyclerView)
    }

    /**
     * The adapter receives a mutable copy, so later changes to the caller's list do not reach it.
     */
    override fun showItems(alerts: List<TimelineAlert>) {
        timelineAdapter!!.setAlerts(alerts.toMutableList())
    }

    override fun showEmptyView() {
        recyclerView.stopScroll()
    }

    override fun hideEmptyView() {
        recyclerView.clearPlayback()
    }

    override fun setHost(interstitial: TimelineHost) {
        interstitial.attachActivity(requireActivity())
    }

    override fun onRefresh() {
        basePresenter.showProgress()
    }

    override fun onPullRefresh() {
        timelineAdapter!!.refreshFirstItem()
    }

    override fun clearItems() {
        timelineAdapter!!.hideFooter()
    }

    override fun setRefreshing(showIndicator: Boolean) {
        timelineAdapter!!.updateLoadingState(showIndicator)
    }

    override fun hasItems(): Boolean = timelineAdapter!!.isItemsEmpty

    override fun removeItem(itemPosition: Int) {
        timelineAdapter!!.removeItemAt(itemPosition)
    }

    /**
     * Goes through scheduleItemChanged with no delay, so the row is refreshed on the next posted
     * frame instead of during the current call.
     */
    override fun onItemRemoved(itemPosition: Int) {
        scheduleItemChanged(itemPosition, 0)
    }

    override fun setFavorited(alert: TimelineAlert, animate: Boolean) {
        timelineAdapter!!.removeAlert(alert, animate)
    }

    override fun getItemsFor(alert: TimelineAlert): List<String> = timelineAdapter!!.getAlertIdsBefore(alert)

    /**
     * True only when the fragment is visible and neither it nor its activity has saved state,
     * since showing a dialog after state is saved can fail.
     */
    protected fun canShowDialog(): Boolean = isVisible && !this.isStateSaved && !(requireActivity() as BaseActivity).isStateSaved

    override fun showRetry() {
        val dialog = OviaAlertDialog.Builder()
            .setTitle(getString(StringRes2.timeline_dialog_title))
            .setMessage(getString(StringRes2.timeline_dialog_message))
            .showAlertMode()
            .build()
        dialog.show(childFragmentManager)
    }

    override fun onRetry() {
        basePresenter.showDatePicker()
    }

    override fun setLoadingMore(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    /**
     * After the items are set, the tracker learns whether the list is empty.
     */
    override fun appendItems(timelineList: List<TimelineUiModel>, shouldReset: Boolean) {
        timelineAdapter!!.setItems(timelineList, shouldReset)
        timelineObserver.onContentLoaded(timelineAdapter!!.isItemsEmpty)
    }

    override fun onScrollEnd() {
        timelineAdapter!!.showEmptyState()
    }

    override fun updateAlertItems(
        currentAlert: TimelineAlert,
        alerts: List<TimelineAlert>
    ) {
        timelineAdapter!!.updateAlert(currentAlert, alerts.toMutableList())
    }

    override fun isActive(): Boolean = this.isAdded

    /**
     * Finishes the host activity if there is one; otherwise nothing happens.
     */
    override fun onCancelled() {
        activity?.finish()
    }

    override fun onConfirm() {
        basePresenter.hideProgress()
    }

    /**
     * The result comes back through resultLauncher to handleVideoResult, which restores the
     * playback position.
     */
    override fun onVideoSelected(video: VideoDescriptor) {
        val intent = OviaVideoActivity.createIntent(requireActivity(), video)
        resultLauncher.launch(intent)
    }

    override fun onClose() {
        basePresenter.hideAlert()
    }

    override fun showError(displayMessage: DisplayMessage) {
        SnackbarHelper.make(recyclerView, displayMessage, BaseTransientBottomBar.LENGTH_SHORT).show()
    }

    override fun onResume2() {
        if (isAdded) {
            ErrorUtils.showErrorDialog(context, this.childFragmentManager)
        }
    }

    /**
     * Drives the ticker and viewing tracker from scroll events; it reads timelineAdapter,
     * recyclerView and ticker from the enclosing fragment.
     */
    private inner class TimelineScrollListener : RecyclerView.OnScrollListener() {
        private val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

        /**
         * Places the ticker in proportion to how far the list has scrolled. For example, position
         * 5 of last index 10, with a list 1000 px tall and a ticker 100 px tall, gives 0.5 × 900 =
         * 450 px.
         */
        private fun computeTickerOffset(position: Int, lastPosition: Int): Int {
            val ticker = ticker ?: return 0
            return ((position / lastPosition.toFloat()) * (recyclerView.height - ticker.height)).toInt()
        }

        /**
         * Dragging starts scroll tracking. At idle the listener reports the first visible row,
         * announces and fades the ticker, and at the true bottom asks the presenter for content
         * before the last item's date. That request is skipped when the list is empty or the
         * footer is already shown. Settling is ignored.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    // track this scrolling
                    timelineObserver.onScrollStarted()
                }
                RecyclerView.SCROLL_STATE_IDLE -> {
                    timelineObserver.onScrollStopped(
                        layoutManager.findFirstVisibleItemPosition(),
                        timelineAdapter!!.itemsSize
                    )
                    ticker?.announceForAccessibility(ticker?.getText())
                    hideTicker()
                    val last = layoutManager.findLastVisibleItemPosition()
                    val reachedBottom = !recyclerView.canScrollVertically(1) && last == layoutManager.itemCount - 1
                    if (reachedBottom && !timelineAdapter!!.isItemsEmpty && !timelineAdapter!!.isFooterShowing) {
                        val model = timelineAdapter!!.getItemAt(last)
                        if (model != null) {
                            basePresenter.showDate(model.backendFields.dateCalendar)
                            recyclerView.scrollToPosition(timelineAdapter!!.itemCount - 1)
                        }
                    }
                }
            }
        }

        /**
         * The ticker appears only past the leading rows: beyond position 0 when there are no
         * alerts, beyond position 1 otherwise, and only on vertical movement. Any pending fade is
         * cancelled before the ticker is moved and bound.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (ticker == null) {
                return
            }
            val position = layoutManager.findFirstVisibleItemPosition()
            val hasNoAlerts = timelineAdapter!!.hasNoAlerts()
            if (position > (if (hasNoAlerts) 0 else 1) && dy != 0) {
                resetTicker()
                val model = timelineAdapter!!.getItemAt(position)
                if (model != null) {
                    ticker?.translationY = computeTickerOffset(position, timelineAdapter!!.itemCount - 1).toFloat()
                    bindTicker(ticker, model)
                }
            }
        }
    }

    /**
     * Does nothing by default; subclasses fill the ticker from the first visible item.
     */
    protected open fun bindTicker(ticker: TextView?, dataItem: TimelineUiModel?) {
    }

    protected fun resetTicker() {
        if (ticker != null) {
            ticker!!.animate().cancel()
            ticker!!.alpha = 1f
        }
    }

    /**
     * Fades the ticker out over 500 ms after a 400 ms delay; resetTicker cancels this if scrolling
     * resumes first.
     */
    protected fun hideTicker() {
        ticker?.animate()?.alpha(0.0f)?.setDuration(500)?.setStartDelay(400)
    }

    /**
     * A positive delay waits that many milliseconds; zero or negative posts right away. Either way
     * the change notice runs later on the view's message queue.
     */
    open fun scheduleItemChanged(itemPosition: Int, delay: Long) {
        if (delay > 0) {
            recyclerView.postDelayed({ timelineAdapter!!.notifyItemChanged(itemPosition) }, delay)
        } else {
            recyclerView.post { timelineAdapter!!.notifyItemChanged(itemPosition) }
        }
    }

    /**
     * Registered when the fragment is constructed, as the activity result API requires
     * registration before the fragment is started.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleVideoResult(it)
    }

    /**
     * Only RESULT_OK is handled. The descriptor is read with the typed API on Android 13 and
     * later, and by casting on older versions. The position is saved for the video URL only when
     * it is greater than zero, so a zero or missing position leaves any saved position unchanged.
     */
    private fun handleVideoResult(activityResult: ActivityResult) {
        when (activityResult.resultCode) {
            Activity.RESULT_OK -> {
                val data = activityResult.data
                val videoDescriptor: VideoDescriptor? =
                    data?.let {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            data.getParcelableExtra("extra_video_descriptor", VideoDescriptor::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            data.getParcelableExtra<Parcelable>("extra_video_descriptor") as? VideoDescriptor
                        }
                    }
                videoDescriptor?.let {
                    val lastPlaybackPosition = videoDescriptor.position
                    if (lastPlaybackPosition > 0) {
                        recyclerView.savePosition(videoDescriptor.videoUrl, lastPlaybackPosition)
                    }
                }

                Timber.tag("EXO_TAG")
                    .d("onActivityResult: Restoring Video state: position = %d", videoDescriptor?.position)
            }
        }
    }

    /**
     * Argument keys read in onCreate and the bundle builders that write them.
     */
    companion object {
        private const val SCREEN_TIMELINE = "TimelineFragment"
        private const val ARG_PROVIDER_PHONE = "provider_phone"
        private const val ARG_PROVIDER_EMAIL = "provider_email"
        private const val ARG_INVITE_TOKEN = "invite_token"
        private const val ARG_ENTRY_POINT = "arg_entry_point"

        /**
         * No entry point is stored, so onCreate passes -1 to scrollToPosition.
         */
        fun createProviderArgs(phone: String?, email: String?): Bundle =
            Bundle().apply {
                putString(ARG_PROVIDER_PHONE, phone)
                putString(ARG_PROVIDER_EMAIL, email)
            }

        fun createInviteArgs(inviteToken: String?, entryPoint: Int): Bundle =
            Bundle().apply {
                putString(ARG_INVITE_TOKEN, inviteToken)
                putInt(ARG_ENTRY_POINT, entryPoint)
            }

        /**
         * No provider details or invite token are stored, so the presenter gets nulls for those.
         */
        fun createEntryPointArgs(entryPoint: Int): Bundle = Bundle().apply { putInt(ARG_ENTRY_POINT, entryPoint) }
    }
}
