/*
 * Renders the cycle summary from the view model's state. The state holder collects that state and
 * shows one of three things: a progress indicator, the summary screen, or an error screen whose
 * retry reloads the data. The summary screen stacks a heading, the date, the summary text and one
 * SummaryItem per entry in a scrolling column. Each item shows a tinted icon on a circular
 * background next to a lowercased label, with the entry text on an indented row below.
 */
package com.britezo.fertility.ui.fragments.cyclesummary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.circleBackground
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.heading
import com.britezo.fertility.R
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils

/**
 * Picks what to draw for each UiState the view model publishes; the hiltViewModel default ties the
 * model to the hosting screen.
 */
@Composable
internal fun CycleSummaryStateHolder(
    model: CycleSummaryViewModel = hiltViewModel()
) {
    // collectAsState recomposes this function on every new state, so the branch below is chosen
    // again each time.
    val state by model.state.collectAsState()
    // The state is copied into a local so the Success and Error branches can smart cast it; the
    // delegated property cannot be smart cast.
    when (val currentState = state) {
        // Empty and Loading both show the same progress indicator.
        UiState.Empty, UiState.Loading -> ProgressIndicator()
        is UiState.Success<*> -> {
            val data = currentState.data
            // Success is generic, so its payload is type-checked here; a Success carrying any
            // other type draws nothing.
            if (data is CycleSummaryLoadedState) {
                CycleSummaryScreen(data.summary)
            }
        }
        is UiState.Error -> ErrorScreen(
            error = ErrorUtils.createErrorContent(LocalContext.current),
            retry = { model.loadData() }
        )
    }
}

@Composable
private fun CycleSummaryScreen(summary: CycleSummary) {
    // verticalScroll lets a long entry list scroll, and systemBarsPadding keeps the content clear
    // of the system bars.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        heading(stringResource(R.string.your_health), modifier = Modifier.padding(bottom = ThemeDimens.dp12))
        Text(
            summary.date,
            modifier = Modifier.padding(
                horizontal = ThemeDimens.dp12,
                vertical = ThemeDimens.dp6
            ),
            color = ThemeColors.color27,
            fontSize = ThemeDimens.sp4
        )
        Text(
            summary.getSummary(),
            modifier = Modifier.padding(ThemeDimens.dp12),
        )
        // Items appear in list order; an empty list leaves only the heading, date and summary
        // text.
        summary.items.forEach { SummaryItem(entry = it) }
    }
}

@Composable
private fun SummaryItem(entry: SummaryEntry) {
    Column(
        Modifier.padding(ThemeDimens.dp12)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The null contentDescription makes screen readers skip the icon and read the label
            // that follows.
            Icon(
                painterResource(entry.iconRes),
                contentDescription = null,
                modifier = Modifier
                    .circleBackground(entry.titleRes, ThemeDimens.dp9)
                    .size(ThemeDimens.dp14),
                tint = entry.iconTint
            )
            // The label text comes from the backgroundColor string resource, lowercased. It is
            // marked as a heading for accessibility navigation.
            Text(
                stringResource(entry.backgroundColor).lowercase(),
                modifier = Modifier.semantics { heading() },
                fontFamily = AppTypography.fontFamily
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9)
        ) {
            // The fixed spacer and the row spacing indent the entry text relative to the icon row
            // above.
            Spacer(Modifier.width(ThemeDimens.dp21))
            Text(entry.text, fontSize = ThemeDimens.sp4)
        }
    }
}
