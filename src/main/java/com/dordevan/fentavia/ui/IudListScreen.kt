/*
 * Renders a scrollable screen that lists IUD brands in two groups, hormonal and non-hormonal, each
 * under its own heading, and passes the tapped brand to the caller's callback. IudListScreen keeps
 * one visibility flag. The title row's info action sets it to true, and the dialog's dismiss sets
 * it back to false, so the info dialog shows only while the flag is true. IudList splits the enum
 * entries into the two groups, and ListItem draws each clickable row.
 */
package com.dordevan.fentavia.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role

import com.dordevan.fentavia.model.enums.IUDBrand
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.heading

import resources.ResIds
import resources.StringIds

@Composable
fun IudListScreen(onIudBrandClick: (IUDBrand) -> Unit) {
    // Kept with remember, so the flag survives recomposition but resets to false after a
    // configuration change.
    var isInfoVisible by remember { mutableStateOf(false) }

    Column(modifier = Modifier
        .fillMaxSize()
        .background(ThemeColors.color9)
        .verticalScroll(rememberScrollState())
        .navigationBarsPadding()
    ) {
        titleRow(
            titleText = stringResource(StringIds.iudListScreenTitle),
            subtitleText = stringResource(StringIds.iudListScreenSubtitle),
            modifier = Modifier
                .background(ThemeColors.color75)
                .fillMaxWidth()
                .padding(horizontal = ThemeDimens.dp14),
            onInfoClick = { isInfoVisible = true }
        )

        IudList(onIudBrandClick)
    }

    // The dialog sits outside the Column, so it is not part of the scrolling content.
    if (isInfoVisible) {
        IudListInfoDialog {
            isInfoVisible = false
        }
    }
}

@Composable
private fun IudListInfoDialog(onDismissRequest: () -> Unit) {
    BirthControlInfoDialog(
        titleRes = StringIds.iudListInfoTitle,
        textRes = StringIds.iudListInfoMessage,
        boldRes = ResIds.oviaPlusIudTitle,
        patternRes = ResIds.oviaPlusIudMessage,
        sectionId = "iud",
        onDismiss = onDismissRequest
    )
}

@Composable
private fun IudList(onIudBrandClick: (IUDBrand) -> Unit) {
    // Each filter keeps the enum's declared order, and every brand lands in exactly one of the two
    // groups.
    val hormonal = IUDBrand.entries.filter { it.hormonal }
    val nonHormonal = IUDBrand.entries.filter { !it.hormonal }

    heading(text = stringResource(StringIds.hormonalIudTitle))
    // Only the final hormonal row skips its divider. last() is never reached for an empty group,
    // because forEach makes no calls.
    hormonal.forEach { iud ->
        ListItem(
            text = stringResource(id = iud.nameResId),
            onClick = { onIudBrandClick(iud) },
            // No divider below the last hormonal brand
            showDivider = hormonal.last() != iud
        )
    }
    heading(text = stringResource(StringIds.nonHormonalIudTitle))
    // Rows here use the default divider, so even the last non-hormonal row draws one.
    nonHormonal.forEach { iud ->
        ListItem(
            text = stringResource(id = iud.nameResId),
            onClick = { onIudBrandClick(iud) }
        )
    }
}

@Composable
private fun ListItem(
    text: String, onClick: () -> Unit, showDivider: Boolean = true
) {
    // clickable comes before padding, so the whole padded, full-width row is the tap target.
    Text(
        text = text,
        modifier = Modifier
            .clickable(role = Role.Button, onClick = onClick)
            .background(ThemeColors.color75)
            .fillMaxWidth()
            .padding(horizontal = ThemeDimens.dp14, vertical = ThemeDimens.dp12),
        style = BrandedTheme.oldTypography.bodyBase.semiBold,
        color = ThemeColors.color15
    )
    if (showDivider) {
        divider()
    }
}
