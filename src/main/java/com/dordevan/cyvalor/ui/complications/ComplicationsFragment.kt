/*
 * Shows a scrollable checklist of either baby or delivery complications and hands the checked
 * values back to the host activity as its result. The caller builds the arguments with
 * newInstance, and onViewCreated reads them to set the title, build the item list with its initial
 * checks and register a toolbar menu. The composed checkboxes write straight into those items. The
 * button or the menu item then runs finishSelection, which sets the result, goes back and logs an
 * event. complications is lateinit, so the content must not be composed before onViewCreated
 * assigns it.
 */
package com.dordevan.cyvalor.ui.complications

import app.analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryCheckbox
import com.dordevan.cyvalor.data.model.enums.Complication
import com.britezo.ovia.ui.fragment.BaseComposeFragment
import reportbirthres.MenuIds
import reportbirthres.MenuResources
import reportbirthres.StringIds

class ComplicationsFragment : BaseComposeFragment() {
    private lateinit var complications: List<ComplicationItem>
    /**
     * -1 means no baby is chosen, so delivery complications are listed instead of baby ones.
     */
    private var babyPosition: Int = -1

    companion object {
        /**
         * Returns only the arguments Bundle, not a fragment; its keys must match the ones
         * onViewCreated reads. Pass -1 as babyPosition for delivery complications.
         */
        fun newInstance(babyPosition: Int, complications: List<Int>): Bundle {
            val bundle = Bundle()
            bundle.putInt("babyPosition", babyPosition)
            bundle.putIntegerArrayList("complications", ArrayList(complications))
            return bundle
        }
    }

    @Composable
    override fun ComposableContent() {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(top = ThemeDimens.contentTopPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each checkbox writes its new state into the shared item, which finishSelection later
            // filters.
            complications.forEach { complication ->
                PrimaryCheckbox(
                    label = stringResource(complication.complication.stringRes),
                    checked = complication.isSelected,
                    onValueChange = { complication.isSelected = it }
                )
            }

            PrimaryButton(
                text = stringResource(StringIds.finishSelectionLabel),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = ThemeDimens.horizontalPadding,
                        end = ThemeDimens.horizontalPadding,
                        top = ThemeDimens.buttonTopPadding,
                        bottom = ThemeDimens.buttonBottomPadding
                    ),
                onClick = { finishSelection() }
            )
        }
    }

    override fun getScreenName(): String = "ComplicationsFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val complicationsArray: List<Int?> =
            arguments?.getIntegerArrayList("complications") ?: listOf()

        // If arguments exist but lack the key, Bundle.getInt yields 0, which counts as a baby
        // position; -1 results only when arguments is null.
        babyPosition = arguments?.getInt("babyPosition") ?: -1
        // A baby position selects baby complications, otherwise delivery complications are shown
        val isBabyComplication = (babyPosition != -1)
        activity?.setTitle(
            if (isBabyComplication) StringIds.babyComplicationsTitle else StringIds.deliveryComplicationsTitle
        )
        val type =
            if (isBabyComplication) Complication.Type.BABY else Complication.Type.DELIVERY
        // Keeps the order of Complication.entries, limited to the chosen type.
        complications = Complication.entries.filter { it.type == type }
            .map { complication -> ComplicationItem(complication) }
        // Example: arguments [3, 7] check each listed item whose value is 3 or 7; values belonging
        // to the other type are silently ignored.
        complications.forEach { complication ->
            complication.isSelected = complicationsArray.contains(complication.complication.value)
        }

        // Tying the provider to viewLifecycleOwner at STARTED removes the menu when the view goes
        // away, so a recreated view does not stack duplicate menus.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(MenuResources.complicationsMenu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returning true consumes the click; other items fall through to other handlers.
                return if (menuItem.itemId == MenuIds.finishSelectionItem) {
                    finishSelection()
                    true
                } else {
                    false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    private fun finishSelection() {
        // Values come out in list order, not in the order they were checked.
        val selectedValues = complications.filter { it.isSelected }
            .map { it.complication.value }
        // The result is set before going back so it is present when the activity finishes; with no
        // activity nothing is returned, but the event is still logged.
        activity?.run {
            setResult(
                Activity.RESULT_OK,
                Intent()
                    .putExtra("babyPosition", babyPosition)
                    .putExtra("complications", selectedValues.toIntArray())
            )
            onBackPressedDispatcher.onBackPressed()
        }
        Analytics.logEvent("RBCXS")
    }
}
