/*
 * Renders a message entry panel: a caption, a single-line text field and a send button, laid out
 * in a bordered box. The caller owns the text, passing it in as value and receiving each edit
 * through onValueChange, while a send tap only calls onPostClicked. The caption is hidden from
 * accessibility and copied onto the field as its content description, so it is announced with the
 * field. The keyboard's Done action runs the private helper that hides the keyboard and moves
 * focus out of the field.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

/**
 * The default requester is remembered, so the same instance stays attached to the field across
 * recompositions; a caller that passes its own can call requestFocus on it to focus the field.
 */
@Composable
fun MessageBox(
    value: String,
    label: String,
    onValueChange: (String) -> Unit,
    onPostClicked: () -> Unit,
    modifier: Modifier = Modifier,
    requester: FocusRequester = remember { FocusRequester() }
) {
    // The box is at least 100 dp tall and grows with its content beyond that, with the column
    // centred inside it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 100.dp)
            .background(ThemeColors.color17)
            .border(ThemeDimens.dp45, ThemeColors.color18)
            .wrapContentHeight(),
        contentAlignment = Alignment.Center
    ) {
        // No end padding is set here because the send button supplies its own end padding.
        Column(
            modifier = Modifier.padding(
                start = ThemeDimens.dp13,
                top = ThemeDimens.dp9,
                bottom = ThemeDimens.dp9
            )
        ) {
            // above text-field label
            Text(
                modifier = Modifier.clearAndSetSemantics { },
                text = label,
                fontSize = ThemeDimens.sp4
            )

            // The text field takes all width left over after the button, because its weight of 1
            // is applied after the button is measured.
            Row(
                modifier = Modifier.padding(
                    top = ThemeDimens.rowTopPadding
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // text-field
                val focusManager = LocalFocusManager.current
                // This can be null when no software keyboard controller is available, which is why
                // the helper takes a nullable controller.
                val softwareKeyboardController = LocalSoftwareKeyboardController.current

                // singleLine keeps the text on one line, so the keyboard shows an action such as
                // Done instead of a newline key.
                TextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .weight(1F)
                        .semantics {
                            // This pairs with clearAndSetSemantics on the caption, so screen
                            // readers hear the label once, attached to the field.
                            setLabelSemantics(label, this)
                        }
                        .focusRequester(requester),
                    textStyle = BrandedTheme.oldTypography.bodyBase.default.copy(
                        fontSize = ThemeDimens.sp4
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            hideKeyboardAndMoveFocus(softwareKeyboardController, focusManager)
                        }
                    ),
                    singleLine = true,
                    shape = RoundedCornerShape(ThemeDimens.dp39),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = ThemeColors.color75,
                        unfocusedContainerColor = ThemeColors.color75,
                        cursorColor = ThemeColors.cursor,
                        focusedIndicatorColor = ThemeColors.indicator,
                        unfocusedIndicatorColor = ThemeColors.indicator
                    )
                )

                // send button
                IconButton(
                    onClick = onPostClicked,
                    modifier = Modifier.padding(
                        start = ThemeDimens.dp8,
                        end = ThemeDimens.dp9
                    )
                ) {
                    // With a null description, the icon adds no text of its own to the button's
                    // semantics.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.Send,
                        contentDescription = null
                    )
                }
            }
        }
    }
}

/**
 * This sets the field's content description to the caption text.
 */
private fun setLabelSemantics(label: String, semanticsPropertyReceiver: SemanticsPropertyReceiver) {
    semanticsPropertyReceiver.contentDescription = label
}

/**
 * The keyboard is hidden first; a null controller skips that step. Exit then moves focus out of
 * the current focus group, so the text field loses focus.
 */
private fun hideKeyboardAndMoveFocus(
    softwareKeyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager
) {
    // hide keyboard
    softwareKeyboardController?.hide()
    // move focus away from the input field
    focusManager.moveFocus(FocusDirection.Exit)
}
