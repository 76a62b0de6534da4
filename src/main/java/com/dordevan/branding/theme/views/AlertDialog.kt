/*
 * Shows a branded modal alert dialog with an optional title, either custom content or a plain
 * message, and up to three text buttons. A remembered flag keeps the dialog in composition until a
 * dismiss request or any button's dismiss callback clears it. The buttons are built once as
 * composable lambdas and then placed in a row or a column. The dialog's size, colours, spacing and
 * typography come from the theme objects; the caller's modifier only adds to the outer dialog
 * modifier.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.r
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.DialogProperties
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import resources.R

@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun AlertDialog(
    modifier: Modifier = Modifier,
    message: String = "",
    content: (@Composable () -> Unit)? = null,
    title: String? = null,
    buttonOneText: String = LocalContext.current.resources.getString(R.string.default_button_text),
    buttonOneTextColor: Color = ThemeColors.dialogButtonText,
    buttonTwoText: String? = null,
    buttonTwoTextColor: Color = ThemeColors.dialogButtonText,
    buttonThreeText: String? = null,
    buttonThreeTextColor: Color = ThemeColors.dialogButtonText,
    onButtonOneClick: (() -> Unit)? = null,
    onButtonTwoClick: (() -> Unit)? = null,
    onButtonThreeClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    verticalButtons: Boolean = false,
    verticalButtonsPadding: Dp = ThemeDimens.dialogButtonsPadding,
    dismissOnClickOutside: Boolean = true,
    dismissOnBackPress: Boolean = true,
) {

    // The flag starts true and is remembered per call site. Once it is false, the dialog leaves
    // composition and no parameter can reopen it; only a fresh entry of this composable into
    // composition starts it at true again.
    var openDialog by remember { mutableStateOf(true) }

    if (openDialog) {
        // The resulting modifier is applied to the dialog below.
        val dialogModifier = modifier.semantics { testTagsAsResourceId = true }

        // Turning off the platform default width lets the 0.85 width fraction below set the size.
        // For example, a 400dp wide window gives a 340dp dialog.
        val properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = false
        )

        // A back press or an outside tap, when the properties allow it, runs the caller's
        // onDismiss first and then hides the dialog.
        BasicAlertDialog(
            onDismissRequest = {
                onDismiss?.invoke()
                openDialog = false
            },
            modifier = dialogModifier
                .fillMaxWidth(0.85f)
                .semantics { r() }
                .clip(RoundedCornerShape(ThemeDimens.dialogCornerRadius)),
            properties = properties,
        ) {
            // No bottom padding is set here, so the space at the bottom comes from the message
            // padding and the button container padding.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ThemeColors.dialogBackground)
                    .padding(
                        start = ThemeDimens.dialogContentPadding,
                        top = ThemeDimens.dialogTitleSpacing,
                        end = ThemeDimens.dialogContentPadding,
                    )
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A null or empty title shows no title text, so passing "" matches leaving the
                    // title out.
                    title.takeIf {
                        it.isNullOrEmpty().not()
                    }?.also {
                        Text(
                            text = it,
                            modifier = Modifier
                                .padding(bottom = ThemeDimens.dialogTitleSpacing)
                                .semantics { r() },
                            fontSize = ThemeDimens.dialogTitleFontSize,
                            style = AppTypography.dialogTitle(),
                        )
                    }
                    // Invoking content returns Unit, which is not null, so the message Text is
                    // shown only when content is null. If both content and message are left at
                    // their defaults, an empty Text with its padding is still drawn.
                    content?.invoke() ?: Text(
                        text = message,
                        modifier = Modifier
                            .padding(
                                top = ThemeDimens.dialogMessageTopPadding,
                                bottom = ThemeDimens.dialogContentPadding,
                            )
                            .semantics {
                                // Exposing the tag as a resource id lets UI Automator style tests
                                // find the message by this name.
                                testTag = "dialogTextMessage"
                                testTagsAsResourceId = true
                            },
                        lineHeight = ThemeDimens.dialogMessageLineHeight,
                        style = BrandedTheme.typography.body,
                    )

                    // This lambda is handed to every button as onClickDismiss. Unlike the dismiss
                    // request path, it hides the dialog before it calls onDismiss.
                    val onCloseDialog = {
                        openDialog = false
                        onDismiss?.invoke()
                    }

                    // Button one has no null check, so it is always present. Its default text is
                    // read from string resources through the current context.
                    val buttonOne: @Composable () -> Unit = {
                        PrimaryDialogButton(
                            buttonText = buttonOneText,
                            textColor = buttonOneTextColor,
                            onClick = onButtonOneClick,
                            onClickDismiss = onCloseDialog
                        )
                    }

                    // Button two is drawn only when its text is not null. An empty string still
                    // produces a button.
                    val buttonTwo: @Composable () -> Unit = {
                        buttonTwoText?.let {
                            PrimaryDialogButton(
                                buttonText = it,
                                textColor = buttonTwoTextColor,
                                onClick = onButtonTwoClick,
                                onClickDismiss = onCloseDialog
                            )
                        }
                    }

                    // Button three follows the same rule as button two and is skipped when its
                    // text is null.
                    val buttonThree: @Composable () -> Unit = {
                        buttonThreeText?.let {
                            PrimaryDialogButton(
                                buttonText = buttonThreeText,
                                textColor = buttonThreeTextColor,
                                onClick = onButtonThreeClick,
                                onClickDismiss = onCloseDialog
                            )
                        }
                    }

                    // Both layouts place button three first and button one last. Button one
                    // therefore ends up at the bottom of the column or at the end of the row.
                    if (verticalButtons) {
                        // Only the vertical layout uses verticalButtonsPadding, applied above and
                        // below the buttons, and it centres them horizontally.
                        Column(
                            modifier = Modifier
                                .padding(
                                    top = verticalButtonsPadding,
                                    bottom = verticalButtonsPadding,
                                )
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            buttonThree()
                            buttonTwo()
                            buttonOne()
                        }
                    } else {
                        // The horizontal layout uses only bottom padding from the theme dimension
                        // and ignores verticalButtonsPadding. Arrangement.Start packs the buttons
                        // toward the start edge.
                        Row(
                            modifier = Modifier
                                .padding(bottom = ThemeDimens.dialogButtonsPadding)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            buttonThree()
                            buttonTwo()
                            buttonOne()
                        }
                    }
                }
            }
        }
    }
}
