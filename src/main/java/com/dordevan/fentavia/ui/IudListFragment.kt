/*
 * Shows a scrolling list of IUD choices grouped as hormonal and non-hormonal, and sends taps
 * either to the activity's shared view model or to an info dialog. The list is built once in
 * onViewCreated from the IUDBrand entries plus fixed title, header and 'other' rows. Selecting a
 * row passes its fields to openIudDetails, which wraps them in a details model and sends a
 * show-details action. The info button logs an analytics event and then shows the dialog.
 */
package com.dordevan.fentavia.ui

import com.britezo.ovia.ui.fragment.BaseFragment
import actions.BirthControlAction
import app.analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import birthcontrol.R
import com.dordevan.fentavia.model.IudDetailsModel
import com.dordevan.fentavia.viewmodel.FentaViaViewModel

class IudListFragment : BaseFragment() {

    companion object

    /**
     * The view model is scoped to the activity, so this instance is shared with other fragments of
     * the same activity.
     */
    private val viewModel: FentaViaViewModel by activityViewModels()

    override fun getScreenName(): String = "IudListFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_iud_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.iud_list).apply {
            layoutManager = LinearLayoutManager(getActivity())
            // Filtering keeps the declared enum order, so the hormonal rows appear as Kyleena,
            // Liletta, Mirena, Skyla.
            val hormonalModels = IUDBrand.entries.filter { it.hormonal }
                .map { it.toAdapterData(this@IudListFragment.resources) }
            val nonHormonalModels = IUDBrand.entries.filter { !it.hormonal }
                .map { it.toAdapterData(this@IudListFragment.resources) }
            adapter = IudListAdapter(
                iudModels = mutableListOf<IudListItem>().apply {
                    // Types 3 and 4 mark the title and header rows. The 'other' rows share types 1
                    // and 2 with the brand rows, but they are built without setting isActualIud.
                    add(IudListItem(getString(R.string.iud_list_title), 3))
                    add(IudListItem(getString(R.string.iud_hormonal_header), 4))
                    addAll(hormonalModels)
                    add(IudListItem(getString(R.string.iud_hormonal_other), 1))
                    add(IudListItem(getString(R.string.iud_non_hormonal_header), 4))
                    addAll(nonHormonalModels)
                    add(IudListItem(getString(R.string.iud_non_hormonal_other), 2))
                },
                onIudSelected = this@IudListFragment::openIudDetails,
                onInfoButtonClicked = this@IudListFragment::showInfoDialog
            )
        }
    }

    private fun openIudDetails(iudName: String, effectiveYears: Int, isHormonal: Boolean, isActualIud: Boolean) {
        val details = IudDetailsModel(iudName, effectiveYears, isHormonal, isActualIud)
        viewModel.handleAction(BirthControlAction.ShowIudDetails(details))
    }

    private fun showInfoDialog() {
        // The event is logged before the dialog is created, so every info tap is counted.
        Analytics.logEventWithParams("CxnConfigInfoButtonXT", mapOf("sectionID" to "iud"))
        InfoDialogFactory.create(
            requireActivity(),
            R.string.iud_info_title,
            R.string.iud_info_message,
            R.drawable.ic_iud_info,
            R.drawable.ic_iud_info_description
        ).show(parentFragmentManager, "InfoButton")
    }
}
