/*
 * Builds exposed dropdown fields in Compose. DropdownMenu owns the open/closed state: tapping the
 * anchor text field toggles it, the menu lists items by name, and a click reports the item's value
 * as a string and closes the menu. The whole box exposes one accessibility node that announces the
 * value, label, error and required status together. Dropdown adapts DropdownItem lists to
 * NamedValue, and the icon helpers return trailing-arrow lambdas drawn from the expanded flag.
 */
package com.dordevan.branding.theme.views

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import com.dordevan.branding.theme.BrandedTheme
import resources.DialogResources
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropdownMenu(
    items: PersistentList<NamedValue>,
    value: String,
    label: String,
    modifier: Modifier = Modifier,
    editable: Boolean = false,
    supportingText: String = "",
    enabled: Boolean = true,
    isError: Boolean = false,
    showRequired: Boolean = false,
    isFocusable: Boolean = true,
    onItemChangedListener: (String) -> Unit,
) {
    // Read here because the semantics lambda below is not composable but still needs getString.
    val resources = LocalResources.current
    // Remembered per call site, so the menu starts closed and stays open or closed across
    // recompositions.
    var expanded by remember { mutableStateOf(false) }
    // Passed as the anchor's enabled flag; the assignment below overwrites it on every
    // composition, so it always equals the current isFocusable.
    var highlightColor by remember { mutableStateOf(isFocusable) }
    // Keep the anchor's enabled state in sync with isFocusable.
    highlightColor = isFocusable

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = modifier.clearAndSetSemantics {
            // clearAndSetSemantics drops the semantics of the child field and icon, so screen
            // readers hear only what is set here.
            this.role = Role.DropdownList

            // Read the selected value, the label and the error and required state together
            val status = buildList {
                add(value)
                add(label)
                if (isError) add(resources.getString(DialogResources.errorState))
                if (showRequired) add(resources.getString(DialogResources.requiredState))
            }.joinToString()

            this.stateDescription = status

            // Supporting text is announced only for editable fields, and Dropdown never sets
            // editable.
            if (editable) this.contentDescription = supportingText
        },
    ) {
        // PrimaryNotEditable makes a tap on the field open the menu; editable goes to the field's
        // enabled parameter and enabled to isEnabled.
        PrimaryTextField(
            value = value,
            placeholder = label,
            modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable, highlightColor),
            isError = isError,
            showRequired = showRequired,
            trailingIcon = dropdownIcon(expanded),
            errorTrailingIcon = dropdownIcon(expanded),
            enabled = editable,
            supportingText = supportingText,
            isEnabled = enabled,
            singleLine = true,
            isFocusable = isFocusable,
        )
        // Fully qualified because this file's own DropdownMenu shadows the material3 one;
        // exposedDropdownSize matches the menu's width to the anchor.
        androidx.compose.material3.DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.exposedDropdownSize(),
        ) {
            // An empty list still opens an empty menu; each click calls the listener first, then
            // closes.
            items.forEach { item ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = item.name,
                            style = BrandedTheme.oldTypography.bodyBase.default,
                        )
                    },
                    onClick = {
                        onItemChangedListener(item.value.toString())
                        expanded = false
                    },
                )
            }
        }
    }
}

/**
 * A dropdown of regions: DropdownMenu over the items' names. A choice reports the item's id; an
 * error shows errorText under the field.
 */
@Composable
fun Dropdown(
    items: ImmutableList<DropdownItem>,
    value: String,
    label: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorText: String = "",
    isRequired: Boolean = false,
    onItemSelected: (String) -> Unit,
) {
    // Items show their name and report their id; the supporting text stays blank unless isError.
    DropdownMenu(
        items = items.map { NamedValue(it.name, it.id) }.toPersistentList(),
        value = value,
        label = label,
        modifier = modifier,
        supportingText = if (isError) errorText else "",
        isError = isError,
        showRequired = isRequired,
        onItemChangedListener = onItemSelected,
    )
}

/**
 * The lambda captures expanded at call time, so callers rebuild it on each recomposition to flip
 * the arrow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun dropdownIcon(expanded: Boolean): @Composable () -> Unit = {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
}

/**
 * The dropdown arrow of a read-only field whose picker opens elsewhere: tapping the arrow runs
 * onClick; without one the arrow only shows.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun dropdownTrailingIcon(expanded: Boolean, onClick: (() -> Unit)? = null): @Composable () -> Unit = {
    if (onClick == null) {
        // Without onClick the arrow is decoration only and takes no taps.
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
    } else {
        // IconButton gives the arrow its own tap target that runs onClick.
        IconButton(onClick = onClick) {
            ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
        }
    }
}
