/*
 * Draws a branded outlined text field by wrapping PrimaryTextField in a Box and painting the
 * border itself with backgrounds rather than an outline. Focus, recorded by onFocusChanged on the
 * inner field's modifier, drives an animated bottom inset, while the enabled and error flags drive
 * an animated border colour. The outer background paints that colour, the padding insets it and
 * the inner surface background covers everything but the insets. All text, label, cursor and icon
 * colours come from a private helper built on Material3's TextFieldDefaults.colors.
 */
package com.dordevan.branding.theme.views

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.VisualTransformation
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.animation.core.FastOutSlowInEasing

/**
 * A null label is passed on as an empty string, and showLabel and outlined are always true. The
 * three modifiers go to different places: modifier to the Box, textFieldModifier to the field
 * ahead of the focus listener and fillMaxWidth, and backgroundModifier ahead of the border chain,
 * so anything a caller adds there sits outside the painted border.
 */
@Composable
fun OutlinedPrimaryTextField(
    value: String,
    label: String?,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    backgroundModifier: Modifier = Modifier,
    isError: Boolean = false,
    placeholder: String = "",
    trailingIconRes: String = "",
    enabled: Boolean = true,
    singleLine: Boolean = false,
    showTrailingIcon: Boolean = false,
    readOnly: Boolean = false,
    onTrailingIconClicked: (() -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    maxLines: Int = Int.MAX_VALUE,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.Sentences,
        imeAction = ImeAction.Done
    ),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    supportingText: String? = null,
    errorText: String? = null,
    maxLength: Int? = null,
    textFieldModifier: Modifier = Modifier,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    // Both backgrounds and the field share this one shape, so the inner surface's corners stay
    // concentric with the coloured ring behind it.
    val shape = RoundedCornerShape(ThemeDimens.cornerRadius)

    // Only the onFocusChanged callback below writes this flag, and it starts false. Because it is
    // remembered, it survives recomposition but resets when the field leaves composition.
    var isFocused by remember { mutableStateOf(false) }

    // Read-only fields keep the resting width even when focused. Only the fourth inset passed to padding
    // uses this value, easing over 200 ms; the other three stay at ThemeDimens.borderWidth.
    val borderWidth by animateDpAsState(
        if (isFocused && !readOnly) ThemeDimens.focusedBorderWidth else ThemeDimens.borderWidth,
        tween(200, easing = FastOutSlowInEasing),
        label = "BottomBorderAnimation"
    )
    // Disabled takes precedence over error, and error over the normal state. For example, enabled
    // = false with isError = true paints ThemeColors.disabled. A change between the three colours
    // animates with the default spec.
    val backgroundColor by animateColorAsState(
        if (!enabled) {
            ThemeColors.disabled
        } else if (isError) {
            BrandedTheme.colors.error
        } else {
            BrandedTheme.colors.primary
        }
    )

    // Label colours are identical when focused, unfocused and in error, and every indicator colour
    // is ThemeColors.indicator, so state shows through the painted border rather than through the
    // label or indicator.
    val colors = outlinedPrimaryTextFieldColors()

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // onFocusChanged is chained after the caller's textFieldModifier, so focus is tracked even
        // when the caller supplies its own modifier there.
        PrimaryTextField(
            value = value,
            label = label ?: "",
            onValueChange = onValueChange,
            singleLine = singleLine,
            showTrailingIcon = showTrailingIcon,
            modifier = textFieldModifier
                .onFocusChanged { isFocused = it.isFocused }
                .fillMaxWidth(),
            enabled = enabled,
            colors = colors,
            readOnly = readOnly,
            placeholder = placeholder,
            trailingIconRes = trailingIconRes,
            trailingContent = trailingContent,
            onTrailingIconClicked = onTrailingIconClicked,
            isError = isError,
            shape = shape,
            showLabel = true,
            outlined = true,
            // The animated background shows through the padding as the border.
            backgroundModifier = backgroundModifier
                .background(backgroundColor, shape)
                .padding(ThemeDimens.borderWidth, ThemeDimens.borderWidth, ThemeDimens.borderWidth, borderWidth)
                .background(ThemeColors.surface, shape),
            keyboardOptions = keyboardOptions,
            maxLines = maxLines,
            visualTransformation = visualTransformation,
            supportingText = supportingText,
            errorText = errorText,
            maxLength = maxLength,
            trailingIcon = trailingIcon
        )
    }
}

/**
 * In error, the cursor, placeholder, supporting text and trailing icon turn to the error colour,
 * while the entered text keeps textPrimary. Selection highlights use primary at 40% alpha and the
 * handles use solid primary.
 */
@Composable
private fun outlinedPrimaryTextFieldColors(): TextFieldColors = TextFieldDefaults.colors(
    focusedLabelColor = BrandedTheme.colors.secondaryText,
    unfocusedLabelColor = BrandedTheme.colors.secondaryText,
    errorLabelColor = BrandedTheme.colors.secondaryText,
    disabledLabelColor = ThemeColors.disabled,
    focusedContainerColor = ThemeColors.surface,
    unfocusedContainerColor = ThemeColors.surface,
    disabledContainerColor = ThemeColors.disabledSurface,
    focusedIndicatorColor = ThemeColors.indicator,
    unfocusedIndicatorColor = ThemeColors.indicator,
    errorIndicatorColor = ThemeColors.indicator,
    disabledIndicatorColor = ThemeColors.indicator,
    cursorColor = BrandedTheme.colors.cursor,
    errorCursorColor = BrandedTheme.colors.error,
    errorTextColor = BrandedTheme.colors.textPrimary,
    errorPlaceholderColor = BrandedTheme.colors.error,
    errorSupportingTextColor = BrandedTheme.colors.error,
    errorTrailingIconColor = BrandedTheme.colors.error,
    focusedTrailingIconColor = ThemeColors.icon,
    unfocusedTrailingIconColor = ThemeColors.icon,
    disabledTrailingIconColor = ThemeColors.disabled,
    unfocusedSupportingTextColor = BrandedTheme.colors.textPrimary,
    focusedSupportingTextColor = BrandedTheme.colors.textPrimary,
    disabledSupportingTextColor = ThemeColors.disabled,
    focusedTextColor = BrandedTheme.colors.textPrimary,
    unfocusedTextColor = BrandedTheme.colors.textPrimary,
    disabledTextColor = ThemeColors.disabled,
    selectionColors = TextSelectionColors(
        backgroundColor = BrandedTheme.colors.primary.copy(alpha = 0.4f),
        handleColor = BrandedTheme.colors.primary
    )
)
