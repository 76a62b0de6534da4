/*
 * Holds the pieces of a settings screen: a clickable radio-style option row, a heading with an
 * info icon button, a heading plus subtitle column, and an info dialog. The dialog logs an
 * analytics event for its section, then shows a message built from a string resource. In that
 * message, named placeholders are filled from two string arrays that are paired by index, and the
 * filled-in strings are styled. `titleRow` builds on `Title`, and the dialog builds on the private
 * text helper at the end.
 */
package com.dordevan.fentavia.ui

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.analytics.Analytics
import app.ui.datepicker.BrandedDialog
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.buildContentWithStyledText
import com.dordevan.branding.theme.regular
import com.dordevan.branding.theme.views.RadioButtonDot
import com.squareup.phrase.Phrase
import res.R

@Composable
fun BirthControlInfoDialog(
    @StringRes titleRes: Int,
    @StringRes textRes: Int,
    @ArrayRes boldRes: Int,
    @ArrayRes patternRes: Int,
    sectionId: String,
    onDismiss: () -> Unit,
): Unit =
    run {
        // Keying the effect on `sectionId` logs the event once when the dialog enters composition,
        // and again only if the section changes. It is not logged on every recomposition.
        LaunchedEffect(sectionId) {
            Analytics.logEventWithParams(
                "CxnConfigInfoButtonXT",
                mapOf("sectionID" to sectionId),
            )
        }
        // The text is rebuilt on each recomposition. Building it throws if the two arrays differ
        // in length.
        val content = buildInfoAnnotatedString(textRes, boldRes, patternRes)
        BrandedDialog.showDialog(
            title = stringResource(titleRes),
            message = content,
            onDismiss = onDismiss,
        )
    }

@Composable
fun BirthControlRadioButton(
    label: String,
    selected: Boolean,
    onSelected: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // `selectable` is applied to the whole row, so tapping the label or the dot selects it, and
    // accessibility announces the row as a radio button. `minimumInteractiveComponentSize`
    // enlarges the touch target when the row is smaller than the minimum size.
    Row(
        modifier =
            modifier
                .selectable(
                    selected = selected,
                    onClick = onSelected,
                    role = Role.RadioButton,
                ).minimumInteractiveComponentSize()
                .padding(
                    horizontal = ThemeDimens.dp9,
                    vertical = 0.dp,
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        RadioButtonDot(
            checked = selected,
            modifier = Modifier.padding(end = ThemeDimens.dp9),
        )
        // The row aligns its children to the top, but the label overrides this and centers itself
        // vertically in the row's height.
        Text(
            text = label,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = BrandedTheme.oldTypography.bodyBase.default.regular(),
        )
    }
}

@Composable
fun Title(
    text: String,
    onInfoButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            color = ThemeColors.color15,
            fontSize = ThemeDimens.sp10,
            style = BrandedTheme.oldTypography.headingSmall,
        )
        IconButton(onClick = onInfoButtonClick) {
            // When no `contentDescription` is passed, the icon uses the generic help string.
            Icon(
                painter = painterResource(R.drawable.ic_content_infobutton),
                contentDescription =
                    contentDescription
                        ?: stringResource(R.string.birth_control_link_help),
                modifier =
                    Modifier.size(ThemeDimens.dp14),
                tint = ThemeColors.color15,
            )
        }
    }
}

/**
 * A screen's heading row: the title with its info button, and the subtitle below it.
 */
@Composable
fun titleRow(
    titleText: String,
    subtitleText: String,
    modifier: Modifier = Modifier,
    onInfoClick: () -> Unit,
) {
    Column(modifier = modifier) {
        // No `contentDescription` is passed here, so the info icon always uses the default
        // description.
        Title(text = titleText, onInfoButtonClick = onInfoClick)
        Text(
            text = subtitleText,
            modifier = Modifier.padding(bottom = ThemeDimens.dp12),
            color = ThemeColors.color15,
            style = BrandedTheme.oldTypography.bodyBase.default,
        )
    }
}

// Replaces each pattern in the text with its bold string, then styles those strings as bold.
@Composable
private fun buildInfoAnnotatedString(
    @StringRes textRes: Int,
    @ArrayRes boldRes: Int,
    @ArrayRes patternRes: Int,
): AnnotatedString {
    val resources = LocalResources.current
    val boldStrings = resources.getStringArray(boldRes).toList()
    val patterns = resources.getStringArray(patternRes).toList()

    // Each pattern is paired with the bold string at the same index. A size mismatch throws during
    // composition instead of silently dropping entries.
    if (boldStrings.size != patterns.size) {
        throw IllegalArgumentException("Bold strings and pattern arrays must be the same size")
    }

    val builder =
        Phrase.from(resources, textRes)
    // Each pattern is a Phrase key, given without braces. For example, the text "Take {pill}
    // daily" with pattern "pill" and bold string "one tablet" formats to "Take one tablet daily".
    // Phrase rejects a key missing from the text and fails to format if a placeholder is left
    // unfilled, so the pattern array must match the text's placeholders exactly.
    boldStrings.indices.forEach { index ->
        builder.put(patterns[index], boldStrings[index])
    }
    val formattedText =
        builder.format().toString()
    // The substituted text is styled, not the raw resource text. The same bold strings that were
    // inserted are passed as the parts to style.
    return buildContentWithStyledText(
        text = formattedText,
        textToStyle = boldStrings.toTypedArray(),
    )
}
