package com.dordevan.branding.theme.views

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.extensions.lazyListScrollbar
import kotlinx.collections.immutable.ImmutableList
import resources.BrandingDrawables

/**
 * A Material 3 Exposed Dropdown Menu styled with the primary outlined text field look.
 * The list is shown in a lazy column whose height follows the item count, capped at 60% of the window height.
 *
 * @param items Selectable items
 * @param value Current selected text
 * @param label Field label
 * @param onItemChanged Selection change callback
 * @param modifier Modifier for the menu layout
 * @param supportingText Optional text added to the accessibility description, defaults to [label]
 * @param enabled Whether the menu is active
 * @param isError Whether the menu is being rendered as invalid and must be corrected
 * @param readOnly Whether the menu rejects value inputs
 * @param onDismiss Called before the expanded state changes while the menu is enabled
 * @param dismissOnSelect Whether picking an item closes the menu
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OutlinedPrimaryDropdownMenu(
    items: ImmutableList<NamedValue>,
    value: String,
    label: String?,
    onItemChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    supportingText: String? = label,
    enabled: Boolean = true,
    isError: Boolean = false,
    readOnly: Boolean = false,
    onDismiss: (() -> Unit)? = null,
    dismissOnSelect: Boolean = true,
) {
    var expanded by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()

    // Scrolls to the first item whose name equals the shown value, and again whenever the value
    // changes. If no name matches, the list keeps its position.
    LaunchedEffect(value) {
        items.firstOrNull { it.name == value }?.let { matching -> listState.scrollToItem(items.indexOf(matching)) }
    }

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = {
            if (enabled) {
                // Runs on both opening and closing, before the state changes. A disabled menu
                // ignores the change and never calls it.
                onDismiss?.invoke()
                expanded = it
            }
        },
        modifier =
            modifier.clearAndSetSemantics {
                role = Role.DropdownList
                contentDescription =
                    buildList {
                        add(value)
                        supportingText?.let { add(it) }
                    }.joinToString()
                if (!enabled) disabled()
            },
    ) {
        // Typing never changes the text. The value changes only when an item is picked through
        // onItemChanged.
        OutlinedPrimaryTextField(
            value = value,
            label = label,
            onValueChange = {},
            modifier =
                Modifier
                    .menuAnchor(MenuAnchorType.PrimaryNotEditable),
            enabled = enabled,
            isError = isError,
            readOnly = readOnly,
            singleLine = true,
            trailingContent = { DropdownArrow(expanded) },
        )

        val density = LocalDensity.current
        val windowInfo = LocalWindowInfo.current
        // containerSize is in pixels, so it is converted to dp. The list takes the full window
        // width.
        val screenWidthDp = with(density) { windowInfo.containerSize.width.toDp().value }
        val screenHeightDp = with(density) { windowInfo.containerSize.height.toDp().value }
        // Height of one item, measured from the first item laid out; -1 until then
        var itemHeightDp by remember { mutableStateOf((-1).dp) }
        // This is remembered without keys, so the cap keeps the window height from the first
        // composition. For an 800dp window it is 480dp.
        val dropMenuHeightDp by remember { mutableStateOf((screenHeightDp * 0.6f).dp) }
        // This is recomputed when the item count or the measured height changes. For example, 5
        // items of 48dp give 240dp, while 20 items give 960dp, which is capped at 480dp.
        val menuHeightDp by remember(items.size, itemHeightDp) {
            mutableStateOf(minOf(itemHeightDp * items.size, dropMenuHeightDp))
        }

        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = {
                if (enabled) onDismiss?.invoke()
                expanded = false
            },
        ) {
            LazyColumn(
                modifier =
                    Modifier
                        .width(screenWidthDp.dp)
                        .height(menuHeightDp)
                        .let {
                            // The list only scrolls once its height reached the cap
                            if (menuHeightDp == dropMenuHeightDp) {
                                it.lazyListScrollbar(listState)
                            } else {
                                it
                            }
                        },
                state = listState,
            ) {
                items(items) { item ->
                    DropdownMenuItem(
                        text = { Text(item.name, style = BrandedTheme.typography.body) },
                        onClick = {
                            onItemChanged(item.value.toString())
                            if (dismissOnSelect) {
                                if (enabled) onDismiss?.invoke()
                                expanded = false
                            }
                        },
                        modifier =
                            Modifier.onSizeChanged {
                                // Only the first measured item sets the height. Later items with
                                // other heights don't change it.
                                if (itemHeightDp == (-1).dp) itemHeightDp = with(density) { it.height.toDp() }
                            },
                    )
                }
            }
        }
    }
}

@Composable
private fun DropdownArrow(expanded: Boolean) {
    // A damping ratio below 1 lets the arrow overshoot slightly before settling.
    val arrowRotation by animateFloatAsState(
        targetValue = if (expanded) ARROW_ROTATION_EXPANDED else ARROW_ROTATION_COLLAPSED,
        animationSpec = spring(dampingRatio = 0.75f),
    )
    Icon(
        painter = painterResource(BrandingDrawables.dropdownArrow),
        contentDescription = null,
        modifier = Modifier.rotate(arrowRotation),
    )
}

/**
 * A half turn makes the arrow point up while the menu is expanded.
 */
private const val ARROW_ROTATION_EXPANDED = -180f
private const val ARROW_ROTATION_COLLAPSED = 0f

/**
 * OutlinedPrimaryDropdownMenu in the form some screens call it by: labelText titles the field,
 * hint is read with it, and a choice reports the option's value.
 */
@Composable
fun BrandedDropdown(
    options: ImmutableList<NamedValue>,
    selectedOption: String,
    hint: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    labelText: String? = null,
    onItemSelected: (String) -> Unit,
    dismissOnSelect: Boolean = true,
) {
    OutlinedPrimaryDropdownMenu(
        items = options,
        value = selectedOption,
        label = labelText,
        onItemChanged = onItemSelected,
        modifier = modifier,
        supportingText = hint,
        enabled = enabled,
        dismissOnSelect = dismissOnSelect,
    )
}
