/*
 * Renders the cycle-length step of registration: a dropdown of day counts, an "unknown" checkbox
 * and a help box. The current choice is read from the wrapper's keyValue. Every change goes back
 * through onValueChanged as a new option built with selectedValue.create, so the screen keeps no
 * state of its own and only redraws once the caller puts the new option back in the wrapper.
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
import commonres.CommonPlurals
import commonres.CommonStrings
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import app.onboarding.form.CycleLengthOption
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

@Composable
fun CycleLengthScreen(
    wrapper: CheckableField,
    onValueChanged: (newValue: CycleLengthOption) -> Unit
) {
    // Throws if keyValue is not a CycleLengthOption, including null, so the wrapper must always be
    // seeded with one.
    val selectedValue = wrapper.keyValue as CycleLengthOption
    val selectedLength = selectedValue.length
    val lengthUnknown = selectedValue.isUnknown
    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dp18),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val items = cycleLengthItems()
        // -1 marks a length that has not been chosen yet; 28 is used as the fallback length
        OutlinedPrimaryDropdownMenu(
            items = items,
            value = if (selectedLength == -1) {
                ""
            } else {
                // pluralStringResource uses selectedLength both to pick the plural form of the
                // "days" string and to fill in the number, so 28 shows as the 28-day wording.
                pluralStringResource(CommonPlurals.days, selectedLength, selectedLength)
            },
            label = stringResource(CommonStrings.cycle_length),
            enabled = !lengthUnknown,
            onItemChanged = { newLength ->
                onValueChanged(selectedValue.create(newLength.toInt(), false))
            },
            onDismiss = {
                if (selectedLength == -1) {
                    // Closing the menu without a pick, while the length is still unset, commits 28
                    // so the field is no longer empty; once a length exists, dismissing changes
                    // nothing.
                    onValueChanged(selectedValue.create(28, false))
                }
            },
            modifier = Modifier.padding(vertical = ThemeDimens.dp9)
        )
        OutlinedPrimaryCheckbox(
            label = stringResource(CommonStrings.cycle_length_unknown),
            checked = lengthUnknown,
            onValueChange = { checked ->
                onValueChanged(
                    selectedValue.create(
                        length = if (checked) 28 else selectedLength,
                        isUnknown = checked
                    )
                )
            }
        )
        infoBox(
            text = stringResource(CommonStrings.cycle_length_help),
            modifier = Modifier.padding(top = ThemeDimens.dp13)
        )
    }
}

@Composable
private fun cycleLengthItems(): PersistentList<NamedValue> {
    val resources = LocalResources.current
    // remember has no keys, so the 91 labels for 10 through 100 days are built once, with the
    // resources captured at first composition. They are not rebuilt if those resources change
    // while the screen stays composed.
    return remember {
        (10..100).map { cycleLength ->
            NamedValue(
                resources.getQuantityString(CommonPlurals.days, cycleLength, cycleLength),
                cycleLength
            )
        }.toPersistentList()
    }
}
