package com.dordevan.branding.theme.views

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

/**
 * The error line under a field: shown only while isShow, in the error colour, or in the disabled
 * colour while the field it belongs to is disabled.
 */
@Composable
fun showErrorText(
    isShow: Boolean,
    text: String,
    textPaddingTop: Dp,
    isTextFieldEnabled: Boolean,
    textPaddingBottom: Dp,
) {
    if (isShow && text.isNotEmpty()) {
        Text(
            text = text,
            color = if (isTextFieldEnabled) BrandedTheme.colors.error else ThemeColors.disabled,
            style = BrandedTheme.typography.footnote,
            modifier = Modifier.padding(top = textPaddingTop, bottom = textPaddingBottom),
        )
    }
}

/**
 * A screen's error message above its content, in contentColor; nothing shows while the message
 * is empty.
 */
@Composable
fun ViewError(message: String, modifier: Modifier = Modifier, contentColor: Color = BrandedTheme.colors.error) {
    if (message.isNotEmpty()) {
        Text(
            text = message,
            color = contentColor,
            style = BrandedTheme.typography.footnote,
            modifier = modifier.padding(horizontal = ThemeDimens.dp14, vertical = ThemeDimens.dp9),
        )
    }
}
