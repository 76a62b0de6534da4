/*
 * Shows the user's loved and liked baby names as a list where swiping a name away marks it as
 * disliked, with an undo snackbar. Views are looked up in onViewCreated, then every emission of
 * the view model's userBabyNames goes to handleResponse. handleResponse shows either an error view
 * or a fresh adapter over a flat item list, along with its decorations and a swipe helper. A swipe
 * removes the row at once, but the dislike reaches the view model only when its snackbar closes by
 * any means other than its undo action. Resetting strips every decoration, shows progress and asks
 * the view model to reload, so the next emission rebuilds the screen.
 */
package com.dordevan.ralrimex.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.dordevan.ralrimex.R
import com.dordevan.ralrimex.VoteType
import com.dordevan.ralrimex.remote.RalriMexListResponse
import app.ralrimex.vote.BabyNameItem as BabyNamesListItem
import app.ralrimex.vote.DiscoverMoreModel
import com.dordevan.ralrimex.ui.model.EmptyItem
import app.ralrimex.vote.HeaderItem
import com.dordevan.ralrimex.ui.model.TopSpacerItem
import com.dordevan.ralrimex.viewmodel.RalriMexListViewModel
import com.britezo.ovia.ui.utils.OviaColor
import com.britezo.ovia.ui.view.EmptyContentHolderView
import com.britezo.ovia.utils.ListDividerDecoration
import dagger.hilt.android.AndroidEntryPoint
import ui.dialog2.ConfirmDialog
import com.britezo.ovia.utils.error.ErrorUtils
import com.squareup.phrase.Phrase
import app.settings.views.TypedItem
import snackbar.SnackbarHelper
import ui.widgets.NavigationBarSpacingDecoration
import ui.widgets.StickyHeaderDecoration
import ui.widgets.SwipeBackgroundCallback

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
class BabyNamesListFragment : HiltBabyNamesListFragment() {

    private lateinit var recycler: RecyclerView
    private lateinit var errorView: EmptyContentHolderView
    private lateinit var progressView: LinearLayout
    /**
     * Holds the most recent swipe snackbar so onPause can close it.
     */
    private var snackbar: Snackbar? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    private val viewModel: RalriMexListViewModel by viewModels()

    override fun getScreenName() = "RalriMexListFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycler = view.findViewById(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(activity)
        progressView = view.findViewById(R.id.progress)
        errorView = view.findViewById(R.id.error_view)
    }

    /**
     * The observer is bound to viewLifecycleOwner, so emissions stop when the view is destroyed
     * and resume for a recreated view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.userBabyNames.observe(viewLifecycleOwner, this::handleResponse)
    }

    /**
     * Runs on every emission, including the one that follows resetNames, which had made progress
     * visible; that is why progress is hidden first.
     */
    private fun handleResponse(response: RalriMexListResponse) {
        progressView.visibility = View.GONE
        if (response.error != null) {
            errorView.setError(
                ErrorUtils.createErrorContent(
                    errorView.context, errorView.context.getString(R.string.baby_names_problem),
                    errorView.context.getString(R.string.baby_names_retry)
                )
            )
            errorView.visibility = View.VISIBLE
        } else {
            recycler.visibility = View.VISIBLE
            // For two loves and one like this gives spacer 0, header 1, loves 2 to 3, header 4,
            // like 5 and footer 6, so itemCount is 7.
            val data: MutableList<TypedItem> = buildItems(response)
            val adapter = BabyNamesListAdapter(data)
            // The view model receives the position and vote type exactly as the adapter reports
            // them.
            adapter.setOnVoteListener { position, voteType -> onVote(position, voteType) }
            adapter.setOnMenuActionListener { showResetDialog() }

            val context = context
            recycler.adapter = adapter
            if (context != null) {
                val color = ContextCompat.getColor(context, R.color.divider)
                val listDividerDecoration = ListDividerDecoration(context, color)
                // Excludes position 1, which holds either the first header or the empty item, and
                // position itemCount - 1, which is always the discover-more footer; with the seven
                // items above this excludes 1 and 6.
                listDividerDecoration
                    .excludePositions(1, adapter.itemCount - 1)
                recycler.addItemDecoration(listDividerDecoration)
                val swipeCallback = createSwipeCallback(context, adapter)
                // The helper of an earlier response is detached, so its swipes no longer reach the
                // old adapter.
                itemTouchHelper?.attachToRecyclerView(null)
                itemTouchHelper = ItemTouchHelper(swipeCallback)
                itemTouchHelper?.attachToRecyclerView(recycler)
            }
            // The lambda returns true only for in-range positions where the adapter reports a
            // header.
            recycler.addItemDecoration(
                StickyHeaderDecoration(recycler, true) { position: Int ->
                    isSwipeableAt(adapter, position)
                }
            )
            recycler.addItemDecoration(NavigationBarSpacingDecoration())
        }
    }

    /**
     * The result always starts with a top spacer and ends with a discover-more footer. An
     * EmptyItem replaces everything in between when both lists are null or empty, which includes a
     * null response. Otherwise both headers are added even if one of the two lists is empty.
     */
    private fun buildItems(userBabyNames: RalriMexListResponse?): ArrayList<TypedItem> {
        val items = ArrayList<TypedItem>()
        items.add(TopSpacerItem())
        if (userBabyNames?.loves.isNullOrEmpty() && userBabyNames?.likes.isNullOrEmpty()) {
            items.add(EmptyItem())
        } else {
            val loveTitle = getString(R.string.baby_names_loved_names)
            items.add(HeaderItem(loveTitle))
            userBabyNames?.loves?.forEach {
                items.add(BabyNamesListItem(it, VoteType.LOVE))
            }
            val likeTitle = getString(R.string.baby_names_liked_names)
            items.add(HeaderItem(likeTitle))
            userBabyNames?.likes?.forEach {
                items.add(BabyNamesListItem(it, VoteType.LIKE))
            }
        }
        items.add(DiscoverMoreModel(activity))
        return items
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_baby_names_list, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared before inflating, so repeated calls never stack duplicate items.
        menu.clear()
        inflater.inflate(R.menu.baby_names_list_menu, menu)

        val resetItem = menu.findItem(R.id.baby_names_reset_names)
        // With no attached context the icon and title are set to null.
        resetItem.setIcon(context?.let { ContextCompat.getDrawable(it, R.drawable.ic_card_view) })
        resetItem.title = context?.getString(R.string.baby_names_reset_names)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.navigateUp) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            return true
        } else if (item.itemId == R.id.baby_names_reset_names) {
            // Inside this apply, id resolves to the fragment's own container id, so the stack
            // fragment takes this fragment's place in the same container.
            activity?.supportFragmentManager?.apply {
                beginTransaction().apply {
                    setCustomAnimations(R.anim.nav_enter_anim, R.anim.nav_exit_anim).apply {
                        replace(id, BabyNamesStackFragment()).commit()
                    }
                }
            }

            Analytics.logEvent("NamesListTapCardView")
            return true
        } else if (item.itemId == R.id.toolbarMainAction) {
            // Consumed without any action, so super never sees it.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        Analytics.onEventEnded("NamesListSessionDuration")
    }

    override fun onPause() {
        super.onPause()
        Analytics.onEvent("NamesListSessionDuration")

        // Dismissing here closes the snackbar with an event other than its action, so
        // DismissCallback still sends the pending dislike before the screen is left.
        if (snackbar != null) {
            snackbar?.dismiss()
            snackbar = null
        }
    }

    private fun onVote(position: Int, voteType: String) {
        viewModel.updateBabyName(position, voteType)
    }

    private fun createSwipeCallback(context: Context, adapter: BabyNamesListAdapter): SwipeBackgroundCallback {
        // mutate gives this drawable its own state, so the color filter does not tint other users
        // of the same resource. A missing drawable is passed on as null.
        var dislikeIcon = ContextCompat.getDrawable(context, R.drawable.ic_swipe_dislike)
        if (dislikeIcon != null) {
            dislikeIcon = dislikeIcon.mutate()
            dislikeIcon.setColorFilter(
                ContextCompat.getColor(context, R.color.swipe_icon),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        val color = OviaColor(ContextCompat.getColor(context, R.color.swipe_background)).getColorValue()
        // Only view type 0 is passed as included for swiping.
        return SwipeCallback(adapter, this, dislikeIcon, color, 0)
    }

    private fun showResetDialog() {
        val fragmentManager = parentFragmentManager
        // The confirm callback is the only path to resetNames.
        if (fragmentManager != null) {
            val confirmationDialog = ConfirmDialog()
            confirmationDialog.setOnConfirm { resetNames() }
            confirmationDialog.show(fragmentManager, "RalriMexResetNamesDialog")
        }
    }

    private fun resetNames() {
        recycler.visibility = View.GONE
        // Removes from index 0 until none remain, so the next handleResponse starts with no
        // leftover dividers, headers or spacing.
        while (recycler.itemDecorationCount > 0) {
            recycler.removeItemDecorationAt(0)
        }
        progressView.visibility = View.VISIBLE
        viewModel.resetUserBabyNames()
    }

    private fun isSwipeableAt(adapter: BabyNamesListAdapter, position: Int): Boolean {
        // Positions outside 0 until itemCount return false without calling the adapter.
        return if (position < 0 || position >= adapter.itemCount) false else adapter.isHeader(position)
    }

    private class SwipeCallback(
        private val adapter: BabyNamesListAdapter,
        private val fragment: BabyNamesListFragment,
        icon: Drawable?,
        background: Int,
        vararg includedViewTypes: Int
    ) : SwipeBackgroundCallback(icon, background, includedViewTypes = *includedViewTypes) {
        /**
         * The row is removed right away. The undo action puts the same item back at its old
         * position, and the dislike is committed only in DismissCallback.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.adapterPosition
            // The cast assumes that only name rows reach onSwiped.
            val item = adapter.removeAt(position) as BabyNamesListItem
            // The translated string is filled through its baby_name placeholder.
            val message = Phrase.from(fragment.resources, R.string.baby_names_swiped_message)
                .put("baby_name", item.name).format().toString()
            // Stored on the fragment so onPause can dismiss it and flush the pending dislike.
            fragment.snackbar = SnackbarHelper.make(
                fragment.activity, message, Snackbar.LENGTH_LONG
            )
                .setAction(fragment.getString(R.string.baby_names_undo)) { adapter.insertAt(item, position) }
                .addCallback(DismissCallback(fragment, item))
            fragment.snackbar?.show()
        }

        private class DismissCallback(
            private val fragment: BabyNamesListFragment,
            private val item: BabyNamesListItem
        ) : BaseTransientBottomBar.BaseCallback<Snackbar>() {

            /**
             * Tapping undo closes the snackbar with DISMISS_EVENT_ACTION, so nothing is sent. A
             * timeout, a swipe-away or a manual dismiss sends the dislike by item id and logs the
             * name's vote from before the swipe as originalState.
             */
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                if (event != DISMISS_EVENT_ACTION) {
                    fragment.viewModel.updateBabyName(item.id, VoteType.DISLIKE.value)
                    Analytics.logEventWithParams(
                        "NamesListNameDisliked", mapOf(
                            Pair("action", "swipe"),
                            Pair("originalState", item.vote.value)
                        )
                    )
                }
            }
        }
    }

    companion object
}
