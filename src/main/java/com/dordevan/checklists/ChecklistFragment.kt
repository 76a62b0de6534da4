/*
 * Hosts the checklist screen and acts as the router the presenter calls back into. newArguments
 * stores the checklist id and title; onCreate shows the title and createPresenter passes the id to
 * an injected assisted factory. onViewCreated shows progress and then starts the presenter, and
 * onDestroyView stops it before the view is torn down. Menu choices and actors raised by cells are
 * handled here: they toggle items, open a URL, or save.
 */
package com.dordevan.checklists

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.dordevan.checklists.di.ChecklistModule
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.UriUtils
import javax.inject.Inject
import analytics.ItemAdapter
import ui.cells.CellViewHolderFactory
import ui.cells.CheckboxAdapter

class ChecklistFragment : ChecklistFragmentBase<ChecklistView>(), ChecklistRouter {

    @Inject
    lateinit var checklistPresenterFactory: ChecklistModule.ChecklistPresenterAssistedFactory

    /**
     * The base class's presenter, cast to ChecklistView.
     */
    private val checklistPresenter: ChecklistView
        get() = presenter as ChecklistView

    override fun navigateBack() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun createPresenter(): ChecklistView {
        // Missing arguments or a missing id both give -1.
        val id = arguments?.getInt(ARG_ID, -1) ?: -1
        return checklistPresenterFactory.create(this, id)
    }

    override fun createAdapter(): ItemAdapter = CheckboxAdapter(viewHolderFactory)

    override fun createViewHolderFactory() = CellViewHolderFactory(this)

    /**
     * The isAdded check matters because getString and showMessage need an attached fragment, and
     * the presenter may call this after a network failure.
     */
    override fun navigateNext() {
        // shown when the checklist can't be loaded
        if (isAdded) {
            setHasOptionsMenu(false)
            showMessage(getString(R.string.checklist_load_error))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        activity?.title = arguments?.getString(ARG_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only the checklist menu's items.
        menu.clear()
        inflater.inflate(R.menu.checklist, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View = inflater.inflate(R.layout.fragment_checklist, container, false)

    override fun onDestroyView() {
        // Stopping cancels the presenter's job, so pending requests do not call back into a view
        // being destroyed.
        checklistPresenter.stop()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menuCancel -> {
            activity?.onBackPressedDispatcher?.onBackPressed(); true
        }
        R.id.saveMenu -> {
            // This saves only if the presenter detects changes.
            checklistPresenter.showChecklistContent(); true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageHelper.setState(ProgressShowToggle.State.PROGRESS)
        checklistPresenter.start()
    }

    override fun handleActor(actor: OviaActor) {
        when (actor.actorType) {
            // Type 7: the presenter flips the state at the position named by actorName. The
            // adapter's state map is set from the actor's extras, whose position can differ from
            // actorName.
            7 -> {
                checklistPresenter.highlightItem(actor.actorName.toInt())
                val selected = actor.getExtraBoolean("is_selected")
                val position = actor.getExtraInt("adapter_position")
                (adapter as CheckboxAdapter).checkedStates.put(position, selected)
            }

            1,
            3 -> {
                checklistPresenter.applyActor(actor)
                val url = UriUtils.buildActorUrl(resources, actor)
                val uri = Uri.parse(url).normalizeScheme()
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The activity is finished before the view intent is launched.
                activity?.finish()
                startActivity(intent)
            }
            // Type 8 is the actor attached to the save button cell that the presenter appends.
            8 -> checklistPresenter.showChecklistContent()
            else -> return super.handleActor(actor)
        }
    }

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_TITLE = "title"
        /**
         * Uses the same keys that createPresenter and onCreate read back.
         */
        fun newArguments(id: Int, checklistTitle: String): Bundle = Bundle().also {
            it.putInt(ARG_ID, id)
            it.putString(ARG_TITLE, checklistTitle)
        }
    }
}
