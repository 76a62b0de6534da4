/*
 * Shows a modal branded alert made of an optional image, a heading title, an annotated message
 * with tappable links, a full-width confirm button and an optional cancel text. The caller owns
 * whether the dialog is shown, and onDismiss is the single exit path: the confirm button calls
 * onOkClick and then onDismiss, the cancel text calls its optional callback and then onDismiss,
 * and a back press or outside tap calls onDismiss alone. onDismiss must therefore hide the dialog,
 * or it stays on screen.
 */
package com.dordevan.branding.theme.views.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.handleLinkClickAt
import com.dordevan.branding.theme.views.PrimaryButton
import resources.R

/**
 * The button labels default through stringResource, which resolves them from the current
 * composition's locale. The caller's modifier styles the dialog's content column, not the dialog
 * window.
 */
@Composable
fun BrandedAlertDialog(
    title: String,
    message: AnnotatedString,
    onOkClick: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    imageRes: Int? = null, // Optional drawable resource
    titleColor: Color = ThemeColors.titleText,
    buttonText: String = stringResource(R.string.ok),
    showCancelButton: Boolean = true,
    cancelButtonText: String = stringResource(R.string.cancel),
    onCancelButtonClick: (() -> Unit)? = null,
    onMessageLinkClick: (() -> Unit)? = null,
) {
    // A back press or a tap outside ends here without calling onCancelButtonClick, so any cleanup
    // that must always run belongs in onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        // The caller's modifier comes first in the chain, ahead of the built-in width, scroll,
        // background and padding. The vertical scroll lets a long message stay reachable on a
        // short screen instead of being clipped.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .background(
                    color = ThemeColors.dialogBackground,
                    shape = RoundedCornerShape(ThemeDimens.cornerRadius) // Rounded corners
                )
                .padding(
                    horizontal = ThemeDimens.dialogHorizontalPadding,
                    vertical = ThemeDimens.contentPadding
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Optional Image
            if (imageRes != null) {
                // The image is decorative, with a null content description. Its padding is applied
                // after size, so the bottom spacing sits inside the imageSize box and shrinks the
                // area the image is fitted into.
                Image(
                    painter = painterResource(imageRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(ThemeDimens.imageSize)
                        .padding(bottom = ThemeDimens.bottomSpacing),
                    contentScale = ContentScale.Fit
                )
            }

            // Title
            Text(
                text = title,
                modifier = Modifier.semantics { heading() },
                color = titleColor,
                fontSize = ThemeDimens.titleFontSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // Message
            ClickableText(
                text = message,
                modifier = Modifier.padding(
                    start = ThemeDimens.contentPadding,
                    top = ThemeDimens.messageTopPadding,
                    end = ThemeDimens.contentPadding
                ),
                style = TextStyle(
                    textAlign = TextAlign.Center,
                    lineHeight = ThemeDimens.messageLineHeight
                ),
                onClick = { offset ->
                    message.handleLinkClickAt(at = offset) {
                        // With no onMessageLinkClick given, the safe call does nothing and a tap
                        // on the message has no effect.
                        onMessageLinkClick?.invoke()
                    }
                }
            )
            // OK Button
            PrimaryButton(
                text = buttonText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = ThemeDimens.buttonTopPadding, bottom = ThemeDimens.bottomSpacing),
                onClick = {
                    onOkClick()
                    onDismiss()
                }
            )

            // Cancel Button
            if (showCancelButton) {
                // The cancel action is plain clickable text rather than a button. When
                // showCancelButton is false it is not composed, so onCancelButtonClick can never
                // fire.
                Text(
                    text = cancelButtonText,
                    modifier = Modifier
                        .padding(top = ThemeDimens.contentPadding, bottom = ThemeDimens.bottomSpacing)
                        .clickable {
                            // This runs before onDismiss, so the callback still sees the dialog's
                            // state before it is hidden. A null callback skips straight to
                            // dismissing.
                            onCancelButtonClick?.invoke()
                            onDismiss()
                        },
                    color = ThemeColors.cancelText,
                    fontSize = ThemeDimens.cancelFontSize
                )
            }
        }
    }
}
