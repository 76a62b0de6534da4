/*
 * Draws a timeline card footer as one row: icon actions, a weighted clickable gap, an optional
 * call-to-action label and optional trailing content. TimelineFooter sorts the model's actions and
 * splits them into visible and overflow lists. Actions shows the overflow dropdown first, then one
 * icon button for each visible action. Every action click, from a button or a menu item, goes back
 * through the single onActionClick callback. The dropdown keeps its own open or closed state
 * locally.
 */
package com.britezo.ovia.timeline.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import app.icons.IconFont
import app.resources.DrawableRes
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.ovia.model.CardAction
import com.britezo.ovia.timeline.ui.TimelineColorCategory
import com.britezo.ovia.timeline.uimodel.parts.FooterUiModel

@Suppress("LongParameterList", "LongMethod")
@Composable
fun TimelineFooter(
    model: FooterUiModel,
    onActionClick: (CardAction) -> Unit,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource? = null,
    onClick: (() -> Unit)? = null,
    onCtaClick: (() -> Unit)? = null,
    contentStart: (@Composable () -> Unit)? = null
) {
    // The empty clearAndSetSemantics block drops the semantics of every child, so the icon buttons
    // and the CTA are not exposed as separate accessibility nodes.
    Row(modifier.clearAndSetSemantics {}, verticalAlignment = Alignment.CenterVertically) {
        val context = LocalContext.current
        // Sort actions with icons first; if only one action would be hidden, show it instead of an overflow menu
        val actions = model.actions.sortedWith { first, second ->
            first.icon.isEmpty().compareTo(second.icon.isEmpty())
        }.let { actions ->
            val maxVisibleActions =
                model.maxVisibleActions.let {
                    // For example, with 4 actions and maxVisibleActions 3, 4 - 3 == 1, so all 4
                    // are shown and nothing overflows. With 5 actions, 3 are shown and 2 overflow.
                    // If there are no more actions than the limit, take keeps them all and drop
                    // returns an empty list. Because sortedWith is stable, actions keep their
                    // model order within the icon group and the no-icon group.
                    if (actions.size - it == 1) {
                        it + 1
                    } else {
                        it
                    }
                }
            // first holds the visible actions and second holds the overflow actions.
            Pair(
                actions.take(maxVisibleActions).toImmutableList(),
                actions.drop(maxVisibleActions).toImmutableList()
            )
        }
        // The colour category's actionsColor tints only the overflow icon. Visible action icons
        // use each action's own colour.
        Actions(
            actions.first,
            actions.second,
            onActionClick,
            model.colorCategory.actionsColor
        )
        // The weight takes all leftover width, which pushes the CTA and trailing content to the
        // end. A tap on this gap calls onClick with no ripple. If onClick is null, the tap is
        // still taken but does nothing.
        Spacer(
            Modifier.weight(1f)
                .then(
                    Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { onClick?.invoke() }
                    )
                )
        )
        // The next line asserts ctaButtonText non-null only after this condition has checked it.
        if (model.isCtaButtonVisible && model.ctaButtonText != null && onCtaClick != null) {
            CtaButton(model.ctaButtonText!!, model.colorCategory, onCtaClick)
        }
        // contentStart is drawn last, after the CTA, at the end of the row.
        contentStart?.invoke()
    }
}

@Composable
private fun Actions(
    primaryActions: ImmutableList<CardAction>,
    overflowActions: ImmutableList<CardAction>,
    onActionClick: (CardAction) -> Unit,
    tintColor: Color
) {
    val context = LocalContext.current
    Row {
        // The overflow button comes before the visible icons, so it sits leftmost. It is left out
        // when nothing overflows.
        if (overflowActions.isNotEmpty()) {
            OverFlowActions(overflowActions, onActionClick, tintColor)
        }
        primaryActions.forEach { action ->
            IconButton(onClick = { onActionClick(action) }) {
                // The tint comes from action.getColorOrDefault, and that call is why LocalContext
                // is read above.
                Icon(
                    painter = painterResource(IconFont.getInstance().icons.findIcon(action.icon)),
                    contentDescription = null,
                    tint = action.getColorOrDefault(context)
                )
            }
        }
    }
}

@Composable
private fun CtaButton(
    text: String, colorCategory: TimelineColorCategory, onClick: () -> Unit
) {
    val context = LocalContext.current
    // Modifier order matters here. The first padding is an outer margin outside the shadow and
    // background. Because clickable comes before shadow and background, its hit area covers the
    // drawn button. The last padding sits inside the coloured rounded shape.
    Text(
        text = text,
        color = colorCategory.buttonTextColor,
        style = BrandedTheme.typography.menuLabels,
        modifier = Modifier
            .padding(end = ThemeDimens.buttonEndPadding)
            .clickable(role = Role.Button, onClick = onClick)
            .shadow(
                ThemeDimens.buttonElevation,
                RoundedCornerShape(ThemeDimens.buttonCornerRadius)
            )
            .background(
                colorCategory.buttonBackgroundColor,
                RoundedCornerShape(ThemeDimens.buttonCornerRadius)
            )
            .padding(
                horizontal = ThemeDimens.buttonHorizontalPadding,
                vertical = ThemeDimens.buttonVerticalPadding
            )
    )
}

@Composable
private fun OverFlowActions(
    actions: ImmutableList<CardAction>,
    onActionClick: (CardAction) -> Unit,
    tintColor: Color
) {
    // remember keeps the menu's open state across recompositions. The menu starts closed, the icon
    // toggles it, and a dismiss or an item selection closes it.
    val expanded = remember { mutableStateOf(false) }
    Box {
        IconButton(
            onClick = { expanded.value = !expanded.value },
            content = {
                Icon(
                    painter = painterResource(DrawableRes.more),
                    contentDescription = null,
                    tint = tintColor
                )
            }
        )
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier.widthIn(min = 200.dp)
        ) {
            // Each item calls onActionClick first and then closes the menu.
            actions.forEach {
                DropdownMenuItem(
                    text = {
                        Text(
                            text = it.title,
                            style = BrandedTheme.typography.body
                        )
                    },
                    onClick = {
                        onActionClick(it)
                        expanded.value = false
                    }
                )
            }
        }
    }
}
