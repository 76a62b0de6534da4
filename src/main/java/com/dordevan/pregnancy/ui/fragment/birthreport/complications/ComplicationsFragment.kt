/*
 * Shows a checklist of complications, either for one baby or for the delivery, and returns the
 * checked values to the hosting activity. newArguments builds the Bundle that onViewCreated reads.
 * onViewCreated filters the Complication enum by type into the item list that ComposableContent
 * draws. The menu done item and the done button both call confirmSelection, which packs the
 * checked values into a result Intent and goes back. The complications list is only assigned in
 * onViewCreated, and ComposableContent and confirmSelection both read it.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport.complications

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
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryCheckBox
import com.dordevan.pregnancy.model.enums.Complication
import com.britezo.ovia.ui.fragment.BaseComposeFragment
import resources.IdResources
import resources.MenuResources
import resources.StringRes

class ComplicationsFragment : BaseComposeFragment() {

    /**
     * Holds one item per enum constant of the chosen type, and each item carries its own checked
     * state.
     */
    private lateinit var complications: List<ComplicationItem>
    /**
     * A value of -1 selects delivery complications. Any other value is treated as a baby index and
     * is echoed back in the result.
     */
    private var babyPosition = -1

    companion object {
        /**
         * These keys must match the ones read in onViewCreated. For example, newArguments(-1,
         * emptyList()) opens the delivery list with nothing checked.
         */
        fun newArguments(babyPosition: Int, complications: List<Int>): Bundle {
            return Bundle().apply {
                putInt("babyPosition", babyPosition)
                putIntegerArrayList("complications", ArrayList(complications))
            }
        }
    }

    override fun getScreenName(): String = "ComplicationsFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing list becomes empty, so nothing is preselected.
        val selectedComplications = arguments?.getIntegerArrayList("complications").orEmpty()
        // Bundle.getInt returns 0 for a missing key. So arguments without "babyPosition" open baby
        // 0's list, and -1 comes only from null arguments or an explicit -1.
        babyPosition = arguments?.getInt("babyPosition") ?: -1
        // A baby position means the complications of a baby, otherwise those of the delivery
        val isBabyComplication = babyPosition != -1

        activity?.setTitle(if (isBabyComplication) StringRes.baby_complications else StringRes.pregnancy_complications)
        // Items keep enum declaration order. Passed values that belong to the other type match no
        // item and are dropped.
        complications = Complication.values()
            .filter { if (isBabyComplication) it.type == Complication.Type.BABY else it.type == Complication.Type.DELIVERY }
            .map { ComplicationItem(it) }
            .onEach { it.selected = selectedComplications.contains(it.complication.value) }

        (requireActivity() as MenuHost).apply {
            // Because the provider is tied to viewLifecycleOwner, the menu appears only while the
            // view is started and is removed with the view, so recreated views don't stack
            // duplicate providers.
            addMenuProvider(object : MenuProvider {

                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(MenuResources.menu_done, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    // Returning false leaves other menu items to other handlers.
                    return if (menuItem.itemId == IdResources.menu_done) {
                        confirmSelection()
                        true
                    } else {
                        false
                    }
                }
            }, viewLifecycleOwner, Lifecycle.State.STARTED)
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
            complications.forEach { complication ->
                PrimaryCheckBox(
                    label = stringResource(complication.complication.stringRes),
                    checked = complication.selected,
                    onCheckedChange = { checked ->
                        complication.selected = checked
                    }
                )
            }

            PrimaryButton(
                text = stringResource(StringRes.done),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = ThemeDimens.horizontalPadding,
                        top = ThemeDimens.buttonTopPadding,
                        end = ThemeDimens.horizontalPadding,
                        bottom = ThemeDimens.buttonBottomPadding
                    ),
                onClick = ::confirmSelection
            )
        }
    }

    private fun confirmSelection() {
        // The values come out in display order. With nothing checked, an empty array is still sent
        // with RESULT_OK.
        val selectedComplications = complications
            .filter { it.selected }
            .map { it.complication.value }
            .toIntArray()

        // The extra names mirror the argument keys, but here "complications" is an IntArray rather
        // than an ArrayList.
        val intent = Intent()
            .putExtra("babyPosition", babyPosition)
            .putExtra("complications", selectedComplications)
        activity?.apply {
            setResult(Activity.RESULT_OK, intent)
            // setResult comes first so the result is already set when the back press leaves the
            // screen.
            onBackPressedDispatcher.onBackPressed()
        }

        // The event is logged even when no activity is attached and no result was set.
        Analytics.logEvent("RBCXS")
    }
}
