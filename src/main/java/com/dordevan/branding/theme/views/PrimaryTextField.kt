/*
 * Builds the branded text input. PrimaryTextField wraps a Material TextField in a column with an
 * optional label above it, and chooses the trailing slot, the line below and the tap handling from
 * its flags. primaryTextField maps a smaller parameter set onto PrimaryTextField, adding a minimum
 * height, a remembered focus requester for auto-focus and tap handling when onClick is given.
 * primaryTextFieldColors supplies the default colours both use. The JvmName fixes the class name
 * under which these top-level functions compile.
 */
@file:JvmName("PrimaryTextFieldComposables")

package com.dordevan.branding.theme.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import resources.BrandingDrawables

/**
 * The branded text field: an optional label above a Material text field in the theme's colours.
 * An error shows errorText (or else supportingText) under the field in the error colour, and a
 * required field marks its label with an asterisk. enabled says whether the text can be edited,
 * isEnabled whether the whole field is active; a clickable field reports taps through onClick.
 */
@Composable
fun PrimaryTextField(
    value: String,
    modifier: Modifier = Modifier,
    label: String = "",
    onValueChange: (String) -> Unit = {},
    isError: Boolean = false,
    errorText: String? = null,
    placeholder: String = "",
    supportingText: String? = null,
    enabled: Boolean = true,
    isEnabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    maxLength: Int? = null,
    showLabel: Boolean = true,
    outlined: Boolean = false,
    showRequired: Boolean = false,
    isRequired: Boolean = showRequired,
    isFocusable: Boolean = true,
    isClickable: Boolean = false,
    onClick: () -> Unit = {},
    trailingIcon: (@Composable () -> Unit)? = null,
    errorTrailingIcon: (@Composable () -> Unit)? = null,
    showTrailingIcon: Boolean = false,
    trailingIconRes: String = "",
    trailingContent: (@Composable () -> Unit)? = null,
    onTrailingIconClicked: (() -> Unit)? = null,
    colors: TextFieldColors = primaryTextFieldColors(),
    shape: Shape = RectangleShape,
    backgroundModifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: (@Composable () -> Unit)? = null,
    contentDescription: String? = null,
    interactionSource: MutableInteractionSource? = null,
) {
    // The trailing slot is chosen in priority order: the error icon, then trailingContent, then
    // the built-in drawable button, and finally trailingIcon, which may be null and leave the slot
    // empty.
    val trailing: (@Composable () -> Unit)? = when {
        // errorTrailingIcon counts only while isError is true. Outside an error it is ignored even
        // when set.
        isError && errorTrailingIcon != null -> errorTrailingIcon
        trailingContent != null -> trailingContent
        // The built-in button always shows BrandingDrawables.textFieldIcon. trailingIconRes serves
        // only as its content description, and an empty string means no description.
        showTrailingIcon -> {
            {
                // Without onTrailingIconClicked the button still takes taps but does nothing.
                IconButton(onClick = { onTrailingIconClicked?.invoke() }) {
                    Icon(
                        painter = painterResource(BrandingDrawables.textFieldIcon),
                        contentDescription = trailingIconRes.ifEmpty { null },
                    )
                }
            }
        }
        else -> trailingIcon
    }
    // In error, errorText wins and supportingText is the fallback only when errorText is null. For
    // example, errorText null with supportingText "Optional" shows "Optional". An empty errorText
    // is kept, and it then hides the line because empty text is dropped below.
    val below = if (isError) errorText ?: supportingText else supportingText
    // The caller's modifier sizes the whole column, label included, while backgroundModifier
    // applies only to the TextField itself.
    Column(modifier = modifier) {
        // The outlined field draws its own frame around the text, so its label stays inside it.
        if (showLabel && label.isNotEmpty() && !outlined) {
            // A required label gets " *" appended, so "Email" becomes "Email *". The label turns
            // the error colour while isError is true.
            Text(
                text = if (isRequired) "$label *" else label,
                style = BrandedTheme.typography.subhead,
                color = if (isError) BrandedTheme.colors.error else BrandedTheme.colors.secondaryText,
                modifier = Modifier.padding(bottom = ThemeDimens.dp6),
            )
        }
        // An edit is forwarded only when it fits maxLength, and since value stays controlled by
        // the caller, an over-long edit is dropped whole rather than cut. For example, with
        // maxLength 5 and "abcde", typing "f" gives length 6, so the field keeps "abcde". The
        // field is editable only when both enabled and isEnabled are true.
        TextField(
            value = value,
            onValueChange = { text -> if (maxLength == null || text.length <= maxLength) onValueChange(text) },
            modifier = backgroundModifier
                .fillMaxWidth()
                .focusProperties { canFocus = isFocusable }
                .then(if (contentDescription != null) Modifier.semantics { this.contentDescription = contentDescription } else Modifier)
                .then(if (isClickable) Modifier.clickable(enabled = isEnabled, onClick = onClick) else Modifier)
                // An enabled text field's own tap handling takes a finger's tap before clickable sees it: it is read first.
                .then(if (isClickable && enabled && isEnabled) Modifier.pointerInput(onClick) {
                    // Each gesture is watched in the Initial pass, so it is seen before the
                    // TextField's own handlers take it.
                    awaitEachGesture {
                        awaitFirstDown(pass = PointerEventPass.Initial)
                        // waitForUpOrCancellation returns null when the press is cancelled or
                        // leaves the field's bounds, so only a completed tap calls onClick.
                        if (waitForUpOrCancellation(pass = PointerEventPass.Initial) != null) onClick()
                    }
                } else Modifier),
            enabled = enabled && isEnabled,
            readOnly = readOnly,
            textStyle = BrandedTheme.typography.body,
            label = if (outlined && showLabel && label.isNotEmpty()) {
                { Text(if (isRequired) "$label *" else label) }
            } else {
                // Null rather than an empty composable, so the field reserves no floating-label
                // space. The non-outlined label is drawn above the field by the column instead.
                null
            },
            placeholder = if (placeholder.isNotEmpty()) {
                { Text(placeholder) }
            } else {
                // An empty placeholder passes null, so no placeholder composable is added.
                null
            },
            leadingIcon = leadingIcon,
            trailingIcon = trailing,
            supportingText = if (!below.isNullOrEmpty()) {
                { Text(below) }
            } else {
                // Null removes the supporting row, so nothing is reserved under the field when
                // there is no text to show.
                null
            },
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            singleLine = singleLine,
            maxLines = maxLines,
            shape = shape,
            colors = colors,
            interactionSource = interactionSource,
        )
    }
}

/**
 * PrimaryTextField in the form some forms call it: required marks the label, minHeight sets the
 * field's least height, autoFocus puts the cursor in it when it first shows, and an onClick makes
 * the whole field a button (a read-only field whose value a picker sets).
 */
@Composable
fun primaryTextField(
    value: String,
    modifier: Modifier = Modifier,
    label: String = "",
    onValueChange: (String) -> Unit = {},
    placeholder: String = "",
    isError: Boolean = false,
    errorText: String? = null,
    supportingText: String? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = false,
    maxLength: Int? = null,
    required: Boolean = false,
    minHeight: Dp = Dp.Unspecified,
    autoFocus: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    interactionSource: MutableInteractionSource? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    // Remembered, so the same requester stays attached to the field across recompositions. It
    // reaches the field through backgroundModifier.
    val focusRequester = remember { FocusRequester() }
    // isClickable follows whether onClick was given, and the wrapper lambda is never null.
    // isEnabled keeps its default here, so enabled alone decides whether the field is editable.
    // Dp.Unspecified for minHeight leaves the height unconstrained.
    PrimaryTextField(
        value = value,
        modifier = modifier,
        label = label,
        onValueChange = onValueChange,
        isError = isError,
        errorText = errorText,
        placeholder = placeholder,
        supportingText = supportingText,
        enabled = enabled,
        readOnly = readOnly,
        singleLine = singleLine,
        maxLength = maxLength,
        isRequired = required,
        isClickable = onClick != null,
        onClick = { onClick?.invoke() },
        trailingIcon = trailingIcon,
        backgroundModifier = Modifier
            .heightIn(min = minHeight)
            .focusRequester(focusRequester),
        keyboardOptions = keyboardOptions,
        interactionSource = interactionSource,
    )
    // The effect is keyed on Unit, so focus is requested once, when this branch first enters
    // composition, and not on later recompositions.
    if (autoFocus) {
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
    }
}

/** The theme's colours for PrimaryTextField: brand text and cursor, error colour in error. */
@Composable
fun primaryTextFieldColors(): TextFieldColors = TextFieldDefaults.colors(
    focusedContainerColor = BrandedTheme.colors.surface,
    unfocusedContainerColor = BrandedTheme.colors.surface,
    focusedTextColor = BrandedTheme.colors.textPrimary,
    unfocusedTextColor = BrandedTheme.colors.textPrimary,
    cursorColor = BrandedTheme.colors.cursor,
    focusedIndicatorColor = BrandedTheme.colors.primary,
    unfocusedIndicatorColor = BrandedTheme.colors.border,
    errorIndicatorColor = BrandedTheme.colors.error,
    errorCursorColor = BrandedTheme.colors.error,
    errorSupportingTextColor = BrandedTheme.colors.error,
    errorContainerColor = BrandedTheme.colors.surface,
)
