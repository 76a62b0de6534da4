/*
 * Draws a section's header row: a tinted circular icon, the lowercased title marked as a heading,
 * and, when the section has an action, an info icon that hands that action to onClick. With an
 * action present, the row's measured width caps the title width so the info icon still fits. A
 * launched effect watches the section's selectedState flag. When the flag turns true, it clears
 * focus, waits briefly, focuses the title and sets the flag back to false.
 */
package com.dordevan.dlp.views

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.whatsThisInfoIcon
import app.icons.IconFont
import kotlinx.coroutines.delay
import app.form.section.SectionDetails
import app.form.section.TitledTextModel

@Composable
fun SectionHeader(
    sectionDetails: SectionDetails,
    onClick: (TitledTextModel) -> Unit = {},
) {
    val focusRequester = remember {
        FocusRequester()
    }
    val focusManager = LocalFocusManager.current
    val density = LocalDensity.current
    // Starts Unspecified, so widthIn applies no cap until the row is measured, and it only ever
    // changes when an action exists.
    var maxWidth by remember {
        mutableStateOf(Dp.Unspecified)
    }
    var modifier = Modifier
        .fillMaxWidth()
        .padding(ThemeDimens.dp9)
    val iconSize = ThemeDimens.dp21
    val infoIconSize = ThemeDimens.dp1
    if (sectionDetails.action != null) {
        // Runs after every layout and converts the pixel width to dp. Writing the state recomposes
        // the title with the new cap.
        modifier = modifier.onGloballyPositioned { coordinates ->
            with(density) {
                // Leaves room for the icon and the info icon beside the title.
                maxWidth =
                    coordinates.size.width.toDp() - iconSize - infoIconSize - ThemeDimens.dp9 * 3 - ThemeDimens.dp1
            }
        }
    }
    // The same lowercased label is shown as the title and passed to the info icon.
    val name = sectionDetails.title.composableLabel().lowercase()
    Row (
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9)
    ) {
        Box (
            modifier = Modifier
                .size(iconSize)
                .background(sectionDetails.colorCategory.accentLight, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(IconFont.INSTANCE.icons.findIcon(sectionDetails.icon.composableLabel())),
                contentDescription = null,
                tint = sectionDetails.colorCategory.icon,
            )
        }
        Text(
            text = name,
            modifier = Modifier
                .widthIn(max = maxWidth)
                .padding(bottom = ThemeDimens.dp5)
                .semantics {
                    // Lets accessibility navigation jump between section titles.
                    heading()
                }
                .focusRequester(focusRequester)
                .focusable(),
            fontFamily = AppTypography.fontFamily
        )
        if (sectionDetails.action != null) {
            whatsThisInfoIcon(
                name,
                {
                    // Hands the section's action model to the caller.
                    onClick(sectionDetails.action)
                },
                Modifier.size(infoIconSize)
            )
        }
        // Takes the leftover width so the items stay packed at the start.
        Spacer(modifier = Modifier.weight(1f))
    }
    // Moves focus to the header once the section is selected, then resets the flag.
    LaunchedEffect(sectionDetails.selectedState.value) {
        if (sectionDetails.selectedState.value) {
            focusManager.clearFocus()
            // Lets the cleared focus settle before the title asks for focus again.
            delay(100)
            focusRequester.requestFocus()
            // Resetting the flag restarts the effect with false, which does nothing, so a later
            // selection can trigger it again.
            sectionDetails.selectedState.value = false
        }
    }
}
