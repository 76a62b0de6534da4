package com.dordevan.branding.theme.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.appendAsterisk
import resources.R

/**
 * The label above a form field; a required field's label ends in the asterisk that
 * textRequiredFields explains.
 */
@Composable
fun inputLabel(text: String, modifier: Modifier = Modifier, isRequired: Boolean = false) {
    Text(
        text = appendAsterisk(text, isRequired),
        modifier = modifier,
        style = BrandedTheme.typography.subhead,
        color = BrandedTheme.colors.textPrimary,
    )
}

/** This text as a required field's title: the asterisk follows it, in the given style. */
@Composable
fun String.textMarkedRequired(
    style: TextStyle,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) {
    Text(
        text = appendAsterisk(this, true),
        modifier = modifier,
        style = style,
        textAlign = textAlign,
    )
}

/** The note at the top of a form that an asterisk marks a required field. */
@Composable
fun textRequiredFields(modifier: Modifier = Modifier) {
    Text(
        text = appendAsterisk(stringResource(R.string.required_fields), true),
        modifier = modifier,
        style = BrandedTheme.typography.footnote,
        color = BrandedTheme.colors.secondaryText,
    )
}

/** A shaded box of explanatory text under a form field. */
@Composable
fun infoBox(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .background(ThemeColors.infoBackground)
            .padding(ThemeDimens.dp11),
        style = BrandedTheme.typography.footnote,
        color = BrandedTheme.colors.textPrimary,
    )
}
