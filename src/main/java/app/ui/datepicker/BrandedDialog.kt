/*
 * Builds branded modal dialogs in Compose, each a titled card with a close button above scrollable
 * content. showMessageDialog wraps plain text in an unstyled AnnotatedString and passes it to
 * showDialog, while showContentDialog hosts any composable content instead. Both keep a remembered
 * visibility flag that the title bar's close button clears before calling onDismiss. A platform
 * dismiss request calls only onDismiss and leaves the flag set. showDialog can also render a
 * bottom link whose clicks, by touch or accessibility action, report the link text to the caller.
 */
package app.ui.datepicker

import androidx.compose.foundation.background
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
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.appendLink
import com.dordevan.branding.theme.handleLinkClickAt
import com.dordevan.branding.theme.linkStyle
import com.squareup.phrase.Phrase
import resources.DialogResources

object BrandedDialog {

    /**
     * A simple message dialog with a close button and optional link at the bottom.
     */
    @Composable
    fun showMessageDialog(
        title: String,
        message: String,
        onDismiss: (() -> Unit)? = null,
        buttonText: String? = null,
        linkText: String? = null,
        onLinkClick: ((String) -> Unit)? = null,
    ) {
        // Only the message becomes an AnnotatedString; the modifier is left at its default, so
        // callers of this variant cannot size or decorate the card.
        showDialog(
            title,
            AnnotatedString(message),
            onDismiss = onDismiss,
            buttonText = buttonText,
            linkText = linkText,
            onLinkClick = onLinkClick
        )
    }

    @JvmStatic
    @Composable
    fun showContentDialog(
        title: String,
        content: @Composable () -> Unit,
        modifier: Modifier = Modifier,
        onDismiss: (() -> Unit)? = null,
    ) {
        // The flag is tied to this call's place in the composition, so once the close button sets
        // it to false the dialog stays hidden until this call leaves the composition and is
        // composed again with a fresh remember.
        var isVisible by remember { mutableStateOf(true) }

        if (isVisible) {
            // Back presses and outside taps only invoke onDismiss and never clear isVisible, so
            // the dialog stays up unless the caller stops composing it; with a null onDismiss such
            // requests do nothing.
            Dialog(
                onDismissRequest = { onDismiss?.invoke() },
                properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = true)
            ) {
                // Platform default width is turned off above, so this fraction alone decides the
                // width: on a 400dp wide window the card takes 340dp.
                Card(
                    modifier = modifier.fillMaxWidth(0.85f),
                    elevation = CardDefaults.cardElevation(defaultElevation = ThemeDimens.dialogElevation)
                ) {
                    Column(
                        modifier = Modifier.padding(bottom = ThemeDimens.contentPadding)
                    ) {
                        // Hiding happens before the callback, so the dialog is already marked gone
                        // even if onDismiss changes caller state that triggers recomposition.
                        titleBar(title) {
                            isVisible = false
                            onDismiss?.invoke()
                        }

                        // Only this inner column scrolls, so the title bar and its close button
                        // stay in view while long content scrolls beneath.
                        Column(
                            modifier = Modifier.verticalScroll(rememberScrollState())
                        ) {
                            content()
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun showDialog(
        title: String,
        message: AnnotatedString,
        modifier: Modifier = Modifier,
        onDismiss: (() -> Unit)? = null,
        buttonText: String? = null,
        linkText: String? = null,
        onLinkClick: ((String) -> Unit)? = null
    ) {
        var isVisible by remember { mutableStateOf(true) }

        if (isVisible) {
            Dialog(
                onDismissRequest = { onDismiss?.invoke() },
                properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = true)
            ) {
                // Unlike showContentDialog, this card sets its corner radius from the theme
                // instead of the Card default shape.
                Card(
                    modifier = modifier.fillMaxWidth(0.85f),
                    shape = RoundedCornerShape(ThemeDimens.dialogCornerRadius),
                    elevation = CardDefaults.cardElevation(defaultElevation = ThemeDimens.dialogElevation)
                ) {
                    Column(
                        modifier = Modifier.padding(bottom = ThemeDimens.contentPadding)
                    ) {
                        // Closing follows the same order as in showContentDialog: clear the local
                        // flag, then notify the caller.
                        titleBar(title) {
                            isVisible = false
                            onDismiss?.invoke()
                        }

                        Column(
                            modifier = Modifier.verticalScroll(rememberScrollState())
                        ) {
                            Text(
                                text = message,
                                modifier = Modifier.padding(ThemeDimens.contentPadding),
                                style = BrandedTheme.typography.body
                            )

                            // Optional bottom link
                            if (buttonText != null && linkText != null && onLinkClick != null) {
                                // The link renders only when all three of button text, link text
                                // and handler are non-null; if any one is missing it is silently
                                // left out.
                                BottomLink(
                                    text = buttonText,
                                    linkText = linkText,
                                    onLinkClick = onLinkClick
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun titleBar(title: String, onClose: () -> Unit) {
        // The row paints the theme's primary colour across the full width, and the weighted title
        // fills the space left after the close icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(BrandedTheme.colors.primary),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = ThemeDimens.titleHorizontalPadding, vertical = ThemeDimens.contentPadding)
                    .semantics { heading() },
                color = ThemeColors.color75,
                style = BrandedTheme.typography.titleMedium
            )
            IconButton(onClick = { onClose() }) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null
                )
            }
        }
    }

    @Composable
    private fun BottomLink(text: String, linkText: String, onLinkClick: (String) -> Unit) {
        // Resources are read here during composition because the semantics block below is not
        // composable and cannot read composition locals itself.
        val resources = LocalResources.current
        val annotatedString = buildAnnotatedString {
            // The whole string gets the small label style turned into a link style, and appendLink
            // adds the text with linkText attached for the later hit test.
            withStyle(BrandedTheme.typography.labelSmall.linkStyle().toSpanStyle()) { appendLink(text, linkText) }
        }

        // Touch clicks pass their character offset to handleLinkClickAt, which decides whether the
        // tap landed on the link before calling onLinkClick.
        ClickableText(
            text = annotatedString,
            modifier = Modifier
                .padding(horizontal = ThemeDimens.contentPadding)
                .semantics {
                    // The spoken description comes from a Phrase template whose "description" key
                    // is filled with the visible button text.
                    contentDescription = Phrase.from(resources, DialogResources.linkContentDescription)
                        .put("description", text)
                        .format().toString()
                    // This semantics action lets accessibility services trigger the link without a
                    // touch offset, and it always passes linkText.
                    onClick {
                        onLinkClick(linkText)
                        // Returning true reports the action as handled.
                        true
                    }
                },
            style = BrandedTheme.typography.labelSmall,
            onClick = { offset ->
                annotatedString.handleLinkClickAt(linkText, offset) { onLinkClick(linkText) }
            }
        )
    }
}
