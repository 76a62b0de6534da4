/*
 * Shows a modal dialog made of a card with a fixed title bar and a body that scrolls vertically.
 * There are three overloads. The plain-String overload wraps its message and delegates to the
 * AnnotatedString overload, and the other overload hosts any composable content. Both full
 * overloads keep a remembered openDialog flag that starts true. The title bar's close button
 * clears that flag and calls onDismiss. Platform dismissal, such as back or a tap outside, only
 * calls onDismiss, so the dialog stays shown unless the caller stops composing it. The
 * AnnotatedString overload can add a link below the message through renderBottomLink.
 */
package com.dordevan.branding.theme.views.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.appendLink
import com.dordevan.branding.theme.handleLinkClickAt
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.squareup.phrase.Phrase
import res.R

@Composable
fun BrandedDialog(
    title: String,
    message: String,
    onDismiss: (() -> Unit)? = null,
    bottomLinkText: String? = null,
    bottomLinkUrl: String? = null,
    bottomLinkOnClick: ((String) -> Unit)? = null,
) {
    // The message becomes an AnnotatedString with no spans. No modifier is passed, so the delegate
    // uses its default Modifier.
    BrandedDialog(
        title = title,
        message = AnnotatedString(message),
        onDismiss = onDismiss,
        bottomLinkText = bottomLinkText,
        bottomLinkUrl = bottomLinkUrl,
        bottomLinkOnClick = bottomLinkOnClick
    )
}

@Composable
fun BrandedDialog(
    title: String,
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    onDismiss: (() -> Unit)? = null,
) {
    // The flag lives per call site. Once it is false, nothing here sets it back to true, so the
    // dialog stays hidden until this call site leaves the composition and comes back, which resets
    // the remembered state.
    var openDialog by remember { mutableStateOf(true) }
    if (openDialog) {
        // The lambda is keyed on onDismiss, so it is rebuilt only when the caller passes a
        // different callback. If onDismiss is null, a platform dismiss request does nothing at
        // all.
        val dismiss: () -> Unit = remember(onDismiss) {
            {
                onDismiss?.invoke()
            }
        }
        // Turning off the platform default width lets the card's fillMaxWidth(0.85f) measure
        // against the whole window instead of the platform's narrower default dialog width.
        Dialog(
            onDismissRequest = dismiss,
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // The card takes 85% of the available width, so a 400dp window gives a 340dp card. The
            // caller's modifier is applied before that fraction. This overload keeps Card's
            // default shape.
            Card(
                elevation = CardDefaults.cardElevation(
                    defaultElevation = ThemeDimens.cardElevation
                ),
                modifier = modifier.fillMaxWidth(0.85f)
            ) {
                Column(
                    modifier = Modifier.padding(bottom = ThemeDimens.contentPadding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Closing from the title bar also hides the dialog
                    val closeDialog: () -> Unit = remember(onDismiss) {
                        {
                            // Clearing the flag first means the next recomposition skips the
                            // Dialog entirely, and only then is the caller notified.
                            openDialog = false
                            onDismiss?.invoke()
                        }
                    }
                    // The title bar sits outside the scrolling column, so it stays visible while
                    // long content scrolls.
                    renderTitleBar(title, closeDialog)
                    // Only this inner column scrolls, which keeps the close button reachable
                    // however tall the content is.
                    Column(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Caller content gets no padding here, unlike the message overload, which
                        // pads its text.
                        content()
                    }
                }
            }
        }
    }
}

@Composable
fun BrandedDialog(
    title: String,
    message: AnnotatedString,
    modifier: Modifier = Modifier,
    onDismiss: (() -> Unit)? = null,
    bottomLinkText: String? = null,
    bottomLinkUrl: String? = null,
    bottomLinkOnClick: ((String) -> Unit)? = null,
) {
    // The flag behaves as in the content overload: only the title bar's close button sets it to
    // false.
    var openDialog by remember { mutableStateOf(true) }

    if (openDialog) {
        val dismiss: () -> Unit = remember(onDismiss) {
            {
                onDismiss?.invoke()
            }
        }

        Dialog(
            onDismissRequest = dismiss,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // Unlike the content overload, this card's corners are rounded by
            // ThemeDimens.cardCornerRadius.
            Card(
                elevation = CardDefaults.cardElevation(
                    defaultElevation = ThemeDimens.cardElevation
                ),
                shape = RoundedCornerShape(ThemeDimens.cardCornerRadius),
                modifier = modifier.fillMaxWidth(0.85f)
            ) {
                Column(
                    modifier = Modifier.padding(bottom = ThemeDimens.contentPadding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Closing from the title bar also hides the dialog
                    val closeDialog: () -> Unit = remember(onDismiss) {
                        {
                            openDialog = false
                            onDismiss?.invoke()
                        }
                    }
                    renderTitleBar(title, closeDialog)
                    Column(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Message content
                        Text(
                            text = message,
                            modifier = Modifier.padding(ThemeDimens.contentPadding)
                        )

                        // Bottom link if provided
                        if (bottomLinkText != null && bottomLinkUrl != null && bottomLinkOnClick != null) {
                            // The link appears only when text, URL and callback are all non-null.
                            // If any one of them is null, the link is left out without any
                            // message.
                            renderBottomLink(bottomLinkText, bottomLinkUrl, bottomLinkOnClick)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Displays the title bar for the dialog.
 *
 * @param title The title of the dialog.
 * @param onDismiss Callback invoked when the close button is clicked.
 */
@Composable
private fun renderTitleBar(title: String, onDismiss: () -> Unit) {
    // The row spans the full card width. The title's weight(1f) takes all the space the icon
    // button does not, which pushes the close button to the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BrandedTheme.colors.appBarBackground),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val fontFamily = AppTypography.titleFontFamily
        Text(
            text = title,
            style = TextStyle(
                color = ThemeColors.titleTextColor,
                fontSize = ThemeDimens.titleFontSize,
                fontFamily = fontFamily
            ),
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = ThemeDimens.titleHorizontalPadding, vertical = ThemeDimens.contentPadding)
                .semantics { heading() }
        )

        // onDismiss here is the closeDialog lambda from the caller, so a tap both hides the dialog
        // and notifies the caller.
        IconButton(onClick = onDismiss) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null
            )
        }
    }
}

/**
 * Displays a link at the bottom of the dialog.
 *
 * @param bottomLinkText The text for the bottom link.
 * @param bottomLinkUrl The URL for the bottom link.
 * @param bottomLinkOnClick The callback when the bottom link is clicked.
 */
@Composable
private fun renderBottomLink(
    bottomLinkText: String,
    bottomLinkUrl: String,
    bottomLinkOnClick: (String) -> Unit
) {
    // The resources are needed for the accessibility description built in the semantics block
    // below.
    val context = LocalContext.current
    val resources = context.resources
    // The whole link is wrapped in the theme's link span style, and appendLink receives both the
    // visible text and the URL.
    val clickableMessage = buildAnnotatedString {
        withStyle(AppTypography.linkTextStyle.toSpanStyle()) {
            appendLink(bottomLinkText, bottomLinkUrl)
        }
    }

    val modifier = Modifier
        .padding(horizontal = ThemeDimens.contentPadding)
        .semantics {
            // Phrase fills the {description} placeholder of the string resource with the link
            // text. Phrase throws if the pattern has no such key.
            contentDescription = Phrase.from(resources, R.string.link_content_description)
                .put("description", bottomLinkText)
                .format()
                .toString()
            // This action lets accessibility services open the link without a touch offset, and
            // returning true reports the click as handled.
            onClick { bottomLinkOnClick(bottomLinkUrl); true }
        }

    // Touch taps report a character offset, which goes to handleLinkClickAt along with the URL.
    // Accessibility activation bypasses that and calls bottomLinkOnClick through the semantics
    // action above.
    ClickableText(
        text = clickableMessage,
        modifier = modifier,
        onClick = { offset ->
            clickableMessage.handleLinkClickAt(
                bottomLinkUrl,
                offset
            ) { bottomLinkOnClick(bottomLinkUrl) }
        }
    )
}
