/*
 * Renders the conversation's message input: a hint label, a text field capped at 600 characters
 * with a live remaining-characters counter, and a send button. The caller owns the text: the field
 * reports edits through onTextChanged and shows whatever text is passed back in. Each change to
 * the remaining count refreshes the counter's spoken description and may trigger an accessibility
 * announcement after a short pause.
 */
package com.dordevan.coaching.ui.conversation

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.coaching.R
import com.britezo.ovia.data.utils.announceToAccessibility
import kotlinx.coroutines.delay
import com.squareup.phrase.Phrase

@Composable
internal fun ConversationMessageBox(
    text: String,
    onTextChanged: (String) -> Unit,
    onSendClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val resources = LocalResources.current

    // The remaining count comes from the hoisted text; for example, 150 typed characters give 450.
    val charsRemaining = 600 - text.length
    // The Phrase-formatted description fills the characters_left placeholder and is rebuilt only
    // when the count changes. It serves both the counter's semantics and the spoken announcement.
    val charsRemainingContentDesc = remember(charsRemaining) {
        Phrase.from(resources.getString(R.string.coaching_type_message_hint_content_desc))
            .put("characters_left", charsRemaining)
            .format()
            .toString()
    }

    LaunchedEffect(charsRemaining) {
        //check for cases where we will announce
        //content limit reached OR
        //every 200 characters
        val shouldAnnounce = charsRemaining < 600 && (charsRemaining % 200) == 0
        if (shouldAnnounce) {
            // The effect is keyed on the count, so typing again within 500 ms cancels it and
            // starts a new one. Only a count that holds at a threshold is announced.
            delay(500)
            // The safe cast yields null if the service is not an AccessibilityManager, and then
            // nothing is announced.
            val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            manager?.announceToAccessibility(charsRemainingContentDesc)
        }
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(ThemeColors.color17)
            .navigationBarsPadding()
            .imePadding()
            .padding(
                start = ThemeDimens.dp12,
                top = ThemeDimens.dp9,
                end = ThemeDimens.dp12,
                bottom = ThemeDimens.dp12,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.coaching_type_message_hint),
            modifier = Modifier.padding(
                bottom = ThemeDimens.dp9,
            ),
            style = BrandedTheme.oldTypography.bodyBase.default
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier
                    .weight(1f)
                    .background(ThemeColors.color75),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .widthIn(min = ThemeDimens.dp29),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // An edit that would go past 600 characters is dropped whole, not truncated.
                    // For example, pasting 20 characters into 590 leaves the text unchanged.
                    BasicTextField(
                        value = text,
                        onValueChange = { newText ->
                            if (newText.length <= 600)
                                onTextChanged(newText)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(ThemeDimens.dp8),
                        textStyle = BrandedTheme.oldTypography.bodyBase.default,
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Default,
                            keyboardType = KeyboardType.Text
                        ),
                        maxLines = 4,
                        cursorBrush = SolidColor(ThemeColors.color68)
                    )
                }
                Text(
                    text = charsRemaining.toString(),
                    modifier = Modifier
                        .padding(
                            start = ThemeDimens.dp6,
                            end = ThemeDimens.dp8,
                            bottom = ThemeDimens.dp9,
                        )
                        .semantics(mergeDescendants = false) {
                            contentDescription = charsRemainingContentDesc
                        },
                    style = BrandedTheme.oldTypography.bodySmall.default
                        .copy(color = ThemeColors.color15),
                    textAlign = TextAlign.End,
                )
            }
            Spacer(modifier = Modifier.width(ThemeDimens.dp9))
            // No keyboard action is wired to the text field, so sending happens only through this
            // button.
            IconButton(
                onClick = onSendClicked,
                modifier = Modifier.size(ThemeDimens.dp262),
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Send,
                    contentDescription = null,
                )
            }
        }
    }
}
