/*
 * Shows one card at a time from the stack held by RalriMexStackViewModel and turns button taps
 * into votes on it. render draws whatever state the view model's LiveData emits, so each vote
 * reaches the screen only by coming back through that observer. The filter dialogs write their
 * choice into config and then reset the view model. Pending votes are posted when the list screen
 * opens and again at every onStop.
 */
package com.dordevan.ralrimex.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.analytics.Analytics
import app.ralrimex.vote.BabyNameStack
import com.britezo.fertility.R
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.dordevan.ralrimex.VoteType
import com.dordevan.ralrimex.remote.BabyNameModel
import com.dordevan.ralrimex.viewmodel.RalriMexStackViewModel
import ui.dialog2.GenderFilterDialog
import ui.dialog2.LetterFilterDialog

/**
 * The baby-name cards: the top name of the stack with its meaning and origins, and a button for
 * each vote (pass, like, love). A vote takes the card off the stack; the view model sends the
 * votes in batches. The menu filters the names by gender and first letter, and opens the list of
 * liked names.
 */
class BabyNamesStackFragment : HiltBabyNamesStackFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so the stack and its unsent votes last
     * as long as the fragment, not the activity.
     */
    private val viewModel: RalriMexStackViewModel by viewModels()

    override fun getScreenName() = "RalriMexStackFragment"

    private lateinit var card: View
    private lateinit var nameText: TextView
    private lateinit var meaningText: TextView
    private lateinit var originsText: TextView
    private lateinit var emptyText: TextView
    private lateinit var voteButtons: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.baby_names_stack, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        card = view.findViewById(R.id.baby_names_stack_card)
        nameText = view.findViewById(R.id.baby_names_stack_name)
        meaningText = view.findViewById(R.id.baby_names_stack_meaning)
        originsText = view.findViewById(R.id.baby_names_stack_origins)
        emptyText = view.findViewById(R.id.baby_names_stack_empty)
        voteButtons = view.findViewById(R.id.baby_names_stack_votes)
        view.findViewById<Button>(R.id.baby_names_stack_pass).setOnClickListener { vote(VoteType.DISLIKE) }
        view.findViewById<Button>(R.id.baby_names_stack_like).setOnClickListener { vote(VoteType.LIKE) }
        view.findViewById<Button>(R.id.baby_names_stack_love).setOnClickListener { vote(VoteType.LOVE) }
        // Bound to viewLifecycleOwner, so render stops when the view is destroyed and never
        // reaches lateinit views from an older view.
        viewModel.getStateLiveData().observe(viewLifecycleOwner, ::render)
    }

    private fun render(stack: BabyNameStack) {
        val name: BabyNameModel? = stack.topCard
        card.isVisible = name != null
        voteButtons.isVisible = name != null
        // Card, buttons and empty text are toggled together, so no vote button shows without a
        // card to vote on.
        emptyText.isVisible = name == null
        if (name == null) {
            emptyText.setText(
                if (stack.error != null) R.string.baby_names_stack_error else R.string.baby_names_stack_empty
            )
            return
        }
        // -1 means the name has no background of its own, and the card keeps whatever background
        // the previous name set.
        if (name.background != -1) {
            card.setBackgroundResource(name.background)
        }
        nameText.text = name.name
        meaningText.text = name.meaning.orEmpty()
        // joinToString uses ", " as its separator, e.g. origins ["Latin", "Greek"] give "Latin,
        // Greek"; null origins give empty text.
        originsText.text = name.origins?.joinToString().orEmpty()
        card.contentDescription = name.name
    }

    private fun vote(voteType: VoteType) {
        Analytics.logEventWithProperty("NamesCardVote", "vote", voteType.value)
        // The vote value goes to the view model; the next card appears only when its new state is
        // emitted and rendered.
        viewModel.swipe(voteType.value)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.baby_names_stack_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.baby_names_filter_gender -> showGenderFilter()
            R.id.baby_names_filter_letter -> showLetterFilter()
            R.id.baby_names_open_list -> openList()
            else -> return super.onOptionsItemSelected(item)
        }
        // Only the three handled items return true here; others go to the superclass.
        return true
    }

    private fun showGenderFilter() {
        GenderFilterDialog().apply {
            // config is the base class's lateinit preferences; its stored filter preselects the
            // dialog, and a new choice overwrites it before the stack is reset.
            setSelectedGender(config.babyNamesGenderFilter)
            setOnFilterSelected { gender ->
                config.babyNamesGenderFilter = gender
                viewModel.reset()
            }
        }.show(childFragmentManager, "GenderFilterDialog")
    }

    private fun showLetterFilter() {
        LetterFilterDialog().apply {
            setSelectedLetter(config.babyNamesLetterFilters)
            selectedFilters = { letters ->
                config.babyNamesLetterFilters = letters
                viewModel.reset()
            }
            // A no-op, so closing the dialog without choosing leaves the filters and the stack as
            // they were.
            dialogClosed = {}
        }.show(childFragmentManager, "LetterFilterDialog")
    }

    /**
     * The votes still pending are handed over to be sent as the list loads, so the list shows
     * them.
     */
    private fun openList() {
        viewModel.postBabyNames(shouldDelayPost = true)
        // The screen is chosen by name, and this string equals BabyNamesListFragment's
        // getScreenName.
        BaseFragmentHolderActivity.launch(activity, "RalriMexListFragment")
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, so votes made since the last post are sent as the screen leaves
        // view, including after openList's delayed post.
        viewModel.postBabyNames()
    }

    companion object
}
