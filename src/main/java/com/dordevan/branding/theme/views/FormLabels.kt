package com.dordevan.branding.theme.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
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
