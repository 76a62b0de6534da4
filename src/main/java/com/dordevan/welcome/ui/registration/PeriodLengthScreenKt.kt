/*
 * Renders the period-length step of registration: a dropdown of 1 to 20 days, an Unknown checkbox
 * and a hint box. The screen keeps no state of its own. It reads a PageIndexState from the
 * wrapper, and each interaction builds a new one through state.update and hands it to
 * onValueChanged. The arguments to update are the day count and a flag that mirrors the Unknown
 * checkbox. The caller has to store that result back in the wrapper for the screen to change.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.OutlinedPrimaryCheckbox
import com.dordevan.branding.theme.views.OutlinedPrimaryDropdownMenu
import com.dordevan.branding.theme.views.infoBox
import com.dordevan.welcome.viewmodel.CheckableField
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import app.onboarding.form.PageIndexState
import app.resources.PluralStrings
import app.resources.StringRes2
import appresources.R
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

@Composable
internal fun PeriodLengthScreen(
    wrapper: CheckableField,
    onValueChanged: (PageIndexState) -> Unit,
) {
    // The cast throws ClassCastException if keyValue holds anything other than a PageIndexState,
    // so the caller may only pass a wrapper built for this page.
    val state = wrapper.keyValue as PageIndexState
    val selectedIndex = state.periodLength
    val checked = state.isUnknown
    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dp18),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val items = periodLengthItems()
        // -1 means nothing is selected and shows an empty field; otherwise the stored number is
        // shown as a days plural.
        OutlinedPrimaryDropdownMenu(
            items = items,
            value =
                if (selectedIndex == -1) {
                    ""
                } else {
                    // The count is passed both as the plural quantity and as the format argument,
                    // so a stored 7 picks the plural form for 7 and fills in 7.
                    pluralStringResource(
                        PluralStrings.days,
                        selectedIndex,
                        selectedIndex,
                    )
                },
            label = stringResource(R.string.period_length),
            onItemChanged = { reportSelectedValue(onValueChanged, state, it.toInt()) },
            modifier = Modifier.padding(top = ThemeDimens.dp9),
            enabled = !checked,
            onDismiss = { selectDefaultOnUnset(selectedIndex, onValueChanged, state) },
        )
        // Unknown checkbox
        OutlinedPrimaryCheckbox(
            label = stringResource(StringRes2.unknown),
            checked = checked,
            onValueChange = { onUnknownToggled(onValueChanged, state, selectedIndex, it) },
        )

        // Hint box
        infoBox(stringResource(StringRes2.length_of_period_hint), modifier = Modifier.padding(top = ThemeDimens.dp14))
    }
}

/**
 * Passes false as the flag, which matches the menu being enabled only while Unknown is unchecked.
 */
private fun reportSelectedValue(
    onValueChanged: (PageIndexState) -> Unit,
    state: PageIndexState,
    newIndex: Int,
) {
    onValueChanged(state.update(newIndex, false))
}

private fun selectDefaultOnUnset(
    selectedIndex: Int,
    onValueChanged: (PageIndexState) -> Unit,
    state: PageIndexState,
) {
    // Runs each time the menu opens or closes, but only while unset (-1); it reports 5 so the field is never left
    // empty once touched.
    if (selectedIndex == -1) {
        onValueChanged(state.update(5, false))
    }
}

/**
 * Checking Unknown reports 5 with the flag set and overwrites any chosen length. Unchecking
 * reports the current selection with the flag cleared, so 12 stays 12, while an unset -1 stays -1
 * and the field goes back to empty.
 */
private fun onUnknownToggled(
    onValueChanged: (PageIndexState) -> Unit,
    state: PageIndexState,
    selectedIndex: Int,
    checked: Boolean,
) {
    onValueChanged(
        state.update(
            if (checked) 5 else selectedIndex,
            checked,
        ),
    )
}

/**
 * Builds the dropdown entries with the same days plural that formats the field text, so a listed
 * label and the shown value read alike.
 */
@Composable
private fun periodLengthItems(): PersistentList<NamedValue> {
    val resources = LocalResources.current
    // remember has no keys, so the 20 labels are formatted on first composition and reused on
    // every later recomposition.
    return remember {
        val listItems = mutableListOf<NamedValue>()
        // Each option's value equals its count (1 to 20), so the value handed to onItemSelected is
        // the number of days itself.
        for (i in 1..20) {
            listItems.add(
                NamedValue(
                    resources.getQuantityString(PluralStrings.days, i, i),
                    i,
                ),
            )
        }
        listItems.toPersistentList()
    }
}
