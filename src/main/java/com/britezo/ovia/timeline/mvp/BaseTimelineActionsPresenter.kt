/*
 * Handles user interaction with timeline cards and sends each one either to the view (links,
 * video, images, dialogs, copied text) or to TimelineDataSource for delete, favorite and hide
 * requests. Item taps go through a one-second debounce kept in lastClickTime. Card actions arrive
 * as deeplinks: those passing UriUtils.isOviaSchemeUri with host "actions" are dispatched by their
 * last path segment, and all others are copied as text. Data source results come back through
 * private callback classes, which update the shared CardAction state and tell the view which
 * position to remove or refresh.
 */
package com.britezo.ovia.timeline.mvp

import app.analytics.Analytics
import android.content.res.Resources
import android.net.Uri
import android.os.SystemClock
import android.view.View
import com.britezo.ovia.data.model.timeline.BackendFields
import com.britezo.ovia.data.utils.DisplayMessage
import com.britezo.ovia.model.CardAction
import com.britezo.ovia.timeline.datasource.TimelineDataSource
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.utils.UriUtils
import resources.R
import timber.log.Timber
import timeline2.toGenericElementUpdate
import app.feature.toggles.FeatureToggleStore

abstract class BaseTimelineActionsPresenter(
    view: TimelineActionsView,
    private val datasource: TimelineDataSource,
    private val featureToggle: FeatureToggleStore
) : TimelineCardListener {
    private var view: TimelineActionsView
    /**
     * Elapsed-realtime millis of the last handled tap; 0 lets the first tap pass at once.
     */
    private var lastClickTime: Long

    init {
        this.view = view
        lastClickTime = 0
    }

    override fun canShowActions(): Boolean {
        return featureToggle.isToggle10Enabled()
    }

    override fun onItemClick(model: TimelineUiModel) {
        // Unlike onItemViewed, this path has no debounce and does not record a click time.
        openLink(model.footerUiModel?.ctaButtonUrl, model.footerUiModel?.nonemptyTitle)
    }

    override fun onItemViewed(parent: View?, viewModel: TimelineUiModel, position: Int) {
        // A tap within 1000 ms of the last handled one is dropped, which stops double taps from
        // opening a screen twice.
        if (!canProcessClick()) {
            // drop the event
            return
        }

        // The branches are checked in order, so a model with both a URL and a video opens only the
        // URL. The click time is recorded only when a branch runs, so a tap that does nothing does
        // not block the next one.
        if (!viewModel.url.isNullOrEmpty()) {
            openLink(viewModel.url, viewModel.displayTitle)
            recordClickTime()
            Analytics.logEventWithProperty(
                "TimelineArticleTapped", "itemName", viewModel.displayTitle
            )
        } else if (viewModel.hasBodyFlag()) {
            view.openVideo(viewModel.bodyVideoUrl)
            recordClickTime()
        } else if (viewModel.isImageClickable) {
            view.openImage(viewModel.bodyImageUrl)
            recordClickTime()
        }

        Timber.d("processItemClick() called with: viewModel = [%d]", viewModel.viewType)
    }

    override fun bindAction(
        resources: Resources,
        timeline: TimelineUiModel,
        action: CardAction,
        position: Int
    ) {
        // An empty deeplink has nothing to parse, so the action is ignored.
        if (action.deeplink.isEmpty()) {
            return
        }
        val uri = Uri.parse(
            action.deeplink
        )
        if (UriUtils.isOviaSchemeUri(uri) && uri.host == "actions") {
            val actionId = uri.lastPathSegment
            if (actionId != null) {
                // An action name not listed below, or a link with no path segment, does nothing.
                when (actionId) {
                    "delete", "remove" -> showDeleteDialog(resources, timeline, position)
                    "edit" -> view.markItemRead(timeline)
                    "hide" -> showHideOptions(resources, timeline.backendFields, position)
                    "comment" -> view.onItemSelected(timeline)
                    "favorite" -> if (action.isFavorite) unfavoriteItem(
                        timeline, action, position
                    ) else {
                        favoriteItem(timeline, action, position)
                    }
                }
            }
        } else {
            // Any deeplink that is not an "actions" link, including a normal web URL, is copied
            // rather than opened.
            view.copyText(action.deeplink)
        }
    }

    protected fun canProcessClick(): Boolean {
        // Example: last tap at 5000 ms and now 5800 ms gives 800, below 1000, so the click is
        // refused; at 6000 ms it is allowed.
        return SystemClock.elapsedRealtime() - lastClickTime >= 1000
    }

    protected fun getView(): TimelineActionsView {
        return view
    }

    protected fun openLink(link: String?, displayTitle: String?) {
        if (link.isNullOrEmpty()) {
            return
        }

        // Among in-app scheme links only the "contact-provider" host is opened; all others are
        // copied. Any other link opens through the view with the flag set to true.
        if (UriUtils.isOviaSchemeUrl(link)) {
            val uri =
                Uri.parse(link)
            if ("contact-provider" == uri.host) {
                view.openUri(uri)
            } else {
                view.copyText(link)
            }
        } else {
            view.openLink(link, displayTitle, true)
        }
    }

    open fun showHideOptions(resources: Resources, backendFields: BackendFields, position: Int) {
        // Hiding needs both pids, because the choice list offers two options and each one maps to
        // one pid.
        val canHide =
            !backendFields.hidePid2.isNullOrEmpty() && !backendFields.hidePid1.isNullOrEmpty()
        if (canHide) {
            val hidePoints = resources.getStringArray(R.array.hide_points)

            // The chosen index goes to hideByPid, where index 0 uses hidePid1 and any other index
            // uses hidePid2.
            view.showChoices(
                hidePoints.toList(),
                { index: Int ->
                    hideByPid(backendFields, this, position, index)
                },
                resources.getString(R.string.scheduler_hide_hint)
            )
        } else {
            view.showError(DisplayMessage.create(R.string.timline_hide_error))
        }
    }

    protected fun recordClickTime() {
        lastClickTime = SystemClock.elapsedRealtime()
    }

    private fun showDeleteDialog(resources: Resources, timeline: TimelineUiModel, position: Int) {
        view.showConfirmDialog(
            resources.getString(R.string.timeline_item_delete_dialog_title)
        ) { this.performDelete(timeline, position) }
    }

    private fun performDelete(timeline: TimelineUiModel, position: Int) {
        datasource.deleteItem(timeline, DeleteItemCallback(this, position))
    }

    private fun favoriteItem(timeline: TimelineUiModel, cardAction: CardAction, position: Int) {
        datasource.favoriteItem(timeline, FavoriteItemCallback(cardAction, this, position))
    }

    private fun unfavoriteItem(timeline: TimelineUiModel, cardAction: CardAction, position: Int) {
        // Without a stored timestamp the unfavorite request cannot be built, so the tap does
        // nothing and no callback runs.
        val favoriteTimeStamp = cardAction.favoriteTimestamp ?: return

        datasource.unFavoriteItem(
            favoriteTimeStamp, timeline, UnfavoriteItemCallback(cardAction, this, position)
        )
    }

    private fun hideByPid(
        backendFields: BackendFields,
        presenter: BaseTimelineActionsPresenter,
        position: Int,
        choice: Int
    ) {
        // The pid is checked again because this runs later from the choice dialog.
        val hidePid: String? = if (choice == 0) backendFields.hidePid1 else backendFields.hidePid2

        if (!hidePid.isNullOrEmpty()) {
            val genericElementUpdate = backendFields.toGenericElementUpdate(hidePid)
            presenter.datasource.hideItem(genericElementUpdate, HideItemCallback(presenter, position))
        }
    }

    /**
     * Callback class for TimelineDataSource.deleteItem(TimelineUiModel, TimelineDataSource.Callback)
     * method. Notifies the view about successful/failed call.
     */
    private class DeleteItemCallback(
        private val presenter: BaseTimelineActionsPresenter,
        private val position: Int
    ) :
        TimelineDataSource.Callback {
        override fun onFailure(message: DisplayMessage) {
            presenter.view.showError(message)
        }

        override fun onSuccess() {
            presenter.view.removeItem(position)
        }
    }

    private class FavoriteItemCallback(
        private val action: CardAction,
        private val presenter: BaseTimelineActionsPresenter,
        private val position: Int
    ) :
        TimelineDataSource.FavoriteCallback {
        /**
         * On both failure and success the view is told onItemRemoved for the position, so the card
         * redraws with the current favorite state.
         */
        override fun onFailure(message: DisplayMessage) {
            presenter.view.showError(message)

            presenter.view.onItemRemoved(position)
        }

        override fun onSuccess(favoriteTimestamp: String) {
            // The CardAction is changed in place, so the bound card's next favorite tap sees
            // isFavorite true and sends an unfavorite with this timestamp.
            action.favoriteTimestamp = favoriteTimestamp
            action.isFavorite = true

            presenter.view.onItemRemoved(position)
        }
    }

    private class UnfavoriteItemCallback(
        private val action: CardAction,
        private val presenter: BaseTimelineActionsPresenter,
        private val position: Int
    ) :
        TimelineDataSource.Callback {
        override fun onFailure(message: DisplayMessage) {
            presenter.view.showError(message)

            presenter.view.onItemRemoved(position)
        }

        override fun onSuccess() {
            // Clearing the timestamp means a later unfavorite tap returns early until a new
            // favorite succeeds.
            action.favoriteTimestamp = null
            action.isFavorite = false

            presenter.view.onItemRemoved(position)
        }
    }

    /**
     * Callback class for TimelineDataSource.hideItem. Notifies the view about successful/failed call.
     */
    private class HideItemCallback(private val presenter: BaseTimelineActionsPresenter, private val position: Int) :
        TimelineDataSource.Callback {
        override fun onFailure(message: DisplayMessage) {
            presenter.view.showError(message)
        }

        override fun onSuccess() {
            // As with delete, the card is removed only after the backend confirms; a failure keeps
            // it and shows the message.
            presenter.view.removeItem(position)
        }
    }
}
