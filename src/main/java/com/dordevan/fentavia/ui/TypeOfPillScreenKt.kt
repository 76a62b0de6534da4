/*
 * Renders a scrollable screen where the user picks one of three pill types, each shown as a button
 * followed by a description text. Every button goes through a small private helper that passes its
 * PillMode to the shared onComboClick lambda. That lambda logs the type's analyticName and
 * navigates to YourPillPack for that type. The title is marked as an accessibility heading, and
 * the subtitle's spoken text is replaced by a separate description string.
 */
package com.dordevan.fentavia.ui

import app.analytics.Analytics
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.fentavia.viewmodel.FentaViaViewModel
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import app.navigation.composables.BirthControlScreen.YourPillPack
import resources.PillStrings as StringIds

/**
 * The view model is used only for navigateTo; this screen keeps no state of its own beyond the
 * remembered scroll position.
 */
@Composable
internal fun TypeOfPillScreen(viewModel: FentaViaViewModel) {

    // Logs the chosen pill type, then moves on to the pill pack step for it
    val onComboClick = { type: PillMode ->
        Analytics.logEventWithParams("", mapOf("type" to type.analyticName))
        viewModel.navigateTo(YourPillPack(type))
    }

    // Horizontal padding sits outside verticalScroll, while safeDrawingPadding comes after it and
    // so pads the scrolled content; the insets therefore scroll with the content instead of
    // staying fixed.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = ThemeDimens.dp14)
            .verticalScroll(rememberScrollState())
            .safeDrawingPadding(),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The heading semantics let screen readers treat the title as a navigation point.
        Text(
            text = stringResource(StringIds.typeOfPillTitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = ThemeDimens.dp14)
                .semantics { heading() },
            color = ThemeColors.color15,
            fontSize = ThemeDimens.sp9, fontWeight = FontWeight.Bold
        )

        // Resources are read during composition because the clearAndSetSemantics block below is
        // not composable and cannot call stringResource.
        val resources = LocalResources.current
        Text(
            text = stringResource(StringIds.typeOfPillSubtitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = ThemeDimens.sectionSpacing)
                .clearAndSetSemantics {
                    // clearAndSetSemantics removes the visible subtitle text from the
                    // accessibility tree, so only this description string is announced.
                    contentDescription = resources.getString(StringIds.typeOfPillSubtitleDescription)
                },
            fontSize = ThemeDimens.sp6,
            fontWeight = FontWeight.Bold
        )

        // Uses the trailing-lambda form of onClick, which behaves the same as the named onClick on
        // the other two buttons.
        PrimaryButton(
            text = stringResource(StringIds.comboPill)
        ) {
            onComboClicked(onComboClick)
        }
        // The dp54 bottom padding separates each option's description from the next button.
        Text(
            text = stringResource(StringIds.comboPillDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.dp24, bottom = ThemeDimens.dp54),
            fontSize = ThemeDimens.sp6
        )

        PrimaryButton(
            text = stringResource(StringIds.extendedPill),
            onClick = { onExtendedClicked(onComboClick) }
        )
        Text(
            text = stringResource(StringIds.extendedPillDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.dp24, bottom = ThemeDimens.dp54),
            fontSize = ThemeDimens.sp6
        )
        PrimaryButton(
            text = stringResource(StringIds.minipill),
            onClick = { onMinipillClicked(onComboClick) }
        )
        Text(
            text = stringResource(StringIds.minipillDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.dp24, bottom = ThemeDimens.dp54),
            fontSize = ThemeDimens.sp6
        )
    }
}

/**
 * Each helper binds one PillMode constant to the given callback, which keeps logging and
 * navigation in one lambda for all three buttons.
 */
private fun onExtendedClicked(function: (PillMode) -> Unit) {
    function(PillMode.EXTENDED)
}

/**
 * Used by the first button.
 */
private fun onComboClicked(function: (PillMode) -> Unit) {
    function(PillMode.COMBO)
}

/**
 * Used by the last button.
 */
private fun onMinipillClicked(function: (PillMode) -> Unit) {
    function(PillMode.MINIPILL)
}
