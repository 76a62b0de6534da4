/*
 * Renders one chat message as a bubble, choosing a user layout or a coach layout from the isUser
 * flag and the sender category's colors. Both layouts set their side insets as fractions of the
 * window width. Each draws an avatar layered above the bubble and collapses the bubble's
 * accessibility tree into one spoken description built with Phrase. The shared MessageContent
 * draws an optional header, the linked body text and the time, and it owns the long-press copy
 * menu state. Link taps, avatar taps and copies are reported to the caller through callbacks.
 */
package com.dordevan.coaching.ui.conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.coaching.R
import com.dordevan.coaching.data.model.SenderCategory
import com.dordevan.coaching.ui.inbox.AvatarSize
import com.dordevan.coaching.ui.inbox.SenderAvatarAndStatus
import com.britezo.ovia.utils.linkifyAll
import text.isNotNullOrEmpty
import com.squareup.phrase.Phrase

/**
 * Bottom padding under every message row, for both user and coach bubbles.
 */
private val bubbleSpacing = 30.dp
/**
 * Distance the coach avatar is shifted left, past the start edge of its bubble.
 */
private val bubbleOverlap = 16.dp

/**
 * Holds no state of its own: all data and callbacks come from the caller, and bubble colors are
 * read from category, so user and coach bubbles can differ by category.
 */
@Composable
fun ConversationMessage(
    text: String,
    time: String,
    isUser: Boolean,
    category: SenderCategory,
    userAvatarUrl: String?,
    isOnline: Boolean,
    onAvatarClicked: (Boolean) -> Unit,
    onMessageCopied: () -> Unit,
    onLinkClicked: (String) -> Unit,
    coachName: String? = null
) {
    // User messages get the avatar click handler, while coach messages get the online status and
    // name instead, so onAvatarClicked is never invoked for coach bubbles.
    if (isUser) {
        UserMessageBubble(
            text = text,
            time = time,
            textColor = category.userBubbleTextColor,
            bubbleColor = category.userBubbleBackgroundColor,
            avatarUrl = userAvatarUrl,
            onAvatarClicked = onAvatarClicked,
            onMessageCopied = onMessageCopied,
            onLinkClicked = onLinkClicked
        )
    } else {
        // A null coachName becomes an empty string, so the coach bubble always passes a non-null
        // header to MessageContent.
        CoachMessageBubble(
            text = text,
            time = time,
            coachName = coachName.orEmpty(),
            textColor = category.senderBubbleTextColor,
            bubbleColor = category.senderBubbleBackgroundColor,
            iconBackground = category.iconBackgroundColor,
            isOnline = isOnline,
            onMessageCopied = onMessageCopied,
            onLinkClicked = onLinkClicked
        )
    }
}

/**
 * Right-aligned bubble whose side insets scale with window width; for a 400dp wide window the
 * bubble gets a 72dp start inset and a 24dp end inset.
 */
@Composable
private fun UserMessageBubble(
    text: String,
    time: String,
    textColor: Color,
    bubbleColor: Color,
    avatarUrl: String?,
    onAvatarClicked: (Boolean) -> Unit,
    onMessageCopied: () -> Unit,
    onLinkClicked: (String) -> Unit,
) {
    val context = LocalContext.current
    // The window container width is in pixels, so it is converted through the current density; the
    // result drives all the fractional insets below.
    val screenWidth = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.width.toDp() }
    // Recomputed only when time or text change; time is a key even though the formatted string
    // only uses text.
    val voiceOverText = remember(time, text) {
        Phrase.from(context, R.string.user_message_content_description)
            .put("message", text)
            .format().toString()
    }
    // Six percent of the width, shared by the avatar box and the bubble's end padding, so the
    // avatar lines up with the bubble's right edge before its offset is applied.
    val end = screenWidth.value.times(0.06f)

    Box(
        Modifier.fillMaxWidth().padding(bottom = bubbleSpacing),
        contentAlignment = Alignment.TopEnd,
    ) {
        // The avatar is drawn above the bubble and shifted past its edge
        Box(Modifier.padding(end = end.dp).offset(x = ThemeDimens.dp14).zIndex(1f)) {
            // A tap reports whether a real avatar image was shown (true) or the placeholder
            // (false).
            UserAvatar(avatarUrl, onAvatarClicked)
        }
        // The top padding pushes the bubble down, so the avatar, aligned to the top of the row,
        // overlaps the bubble's upper edge.
        Column(
            modifier = Modifier
                .padding(
                    start = screenWidth.value.times(0.18f).dp,
                    top = ThemeDimens.dp14,
                    end = end.dp
                )
                .background(
                    color = bubbleColor,
                    shape = RoundedCornerShape(ThemeDimens.dp9)
                )
                .padding(start = ThemeDimens.dp14, end = ThemeDimens.dp14)
                .clearAndSetSemantics {
                    // Replaces the semantics of everything inside the bubble, so a screen reader
                    // speaks this one phrase instead of the header, body and time separately.
                    contentDescription = voiceOverText
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MessageContent(
                text = text,
                color = textColor,
                time = time,
                onMessageCopied = onMessageCopied,
                onLinkClicked = onLinkClicked
            )
        }
    }
}

/**
 * Fixed-size circular avatar; whichever of image or placeholder is shown gets the click handler
 * and is hidden from accessibility.
 */
@Composable
private fun UserAvatar(
    avatarUrl: String?,
    onAvatarClicked: (Boolean) -> Unit
) {
    Box(Modifier.size(ThemeDimens.dp21)) {
        // Null and empty URLs both fall through to the placeholder icon.
        if (avatarUrl.isNotNullOrEmpty()) {
            // Cropped to fill the circle; the image has no description and is hidden from
            // accessibility, since the bubble carries the spoken text.
            AsyncImage(
                model = avatarUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
                    .clickable { onAvatarClicked(true) }
                    .semantics {
                        hideFromAccessibility()
                    },
                contentScale = ContentScale.Crop
            )
        } else {
            // The background comes before the padding, so the circle fills the box while the glyph
            // is drawn smaller inside it; clickable comes after the padding, so only the inner
            // area reacts to taps.
            Icon(
                painter = painterResource(id = R.drawable.ic_user_avatar_placeholder),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = ThemeColors.color26,
                        shape = CircleShape
                    )
                    .padding(ThemeDimens.dp8)
                    .clickable {
                        onAvatarClicked(false)
                    }.semantics {
                        hideFromAccessibility()
                    },
                tint = ThemeColors.color75
            )
        }
    }
}

/**
 * Left-aligned mirror of the user bubble; for a 400dp window the bubble gets a 28dp start inset
 * and a 12dp end inset, and its first line is the coach's name.
 */
@Composable
private fun CoachMessageBubble(
    text: String,
    time: String,
    coachName: String,
    textColor: Color,
    bubbleColor: Color,
    iconBackground: Color,
    isOnline: Boolean,
    onMessageCopied: () -> Unit,
    onLinkClicked: (String) -> Unit,
) {
    val context = LocalContext.current
    val screenWidth = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.width.toDp() }
    // Keyed on coachName as well, because the spoken description includes it.
    val voiceOverText = remember(time, text, coachName) {
        Phrase.from(context, R.string.coach_message_content_description)
            .put("coach_name", coachName)
            .put("message", text)
            .format().toString()
    }
    // Seven percent of the width, shared by the avatar box and the bubble's start padding, so the
    // avatar begins at the bubble's left edge before being shifted by bubbleOverlap.
    val start = screenWidth.value.times(0.07f)

    Box(
        Modifier.fillMaxWidth().padding(bottom = bubbleSpacing),
        contentAlignment = Alignment.TopStart
    ) {
        // The avatar is drawn above the bubble and shifted past its edge
        Box(Modifier.padding(start = start.dp).offset(x = -bubbleOverlap).zIndex(1f)) {
            SenderAvatarAndStatus(
                iconBackground = iconBackground,
                isOnline = isOnline,
                size = AvatarSize.Small
            )
        }
        // Same structure as the user bubble; only the insets, the alignment and the header differ.
        Column(
            modifier = Modifier
                .padding(
                    start = start.dp,
                    top = ThemeDimens.dp14,
                    end = screenWidth.value.times(0.03f).dp
                )
                .background(color = bubbleColor, shape = RoundedCornerShape(ThemeDimens.dp9))
                .padding(start = ThemeDimens.dp14, end = ThemeDimens.dp14)
                .clearAndSetSemantics {
                    contentDescription = voiceOverText
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MessageContent(
                text = text,
                color = textColor,
                time = time,
                onMessageCopied = onMessageCopied,
                onLinkClicked = onLinkClicked,
                header = coachName
            )
        }
    }
}

/**
 * Shared body of both bubbles; the long-press menu state lives here, so each message tracks its
 * own menu.
 */
@Composable
private fun MessageContent(
    text: String,
    color: Color,
    time: String,
    onMessageCopied: () -> Unit,
    onLinkClicked: (String) -> Unit,
    header: String? = null
) {
    val clipboardManager = LocalClipboardManager.current
    val density = LocalDensity.current

    // Remembered for each message composable, so only the pressed bubble shows a menu.
    var menuVisible by remember { mutableStateOf(false) }
    // Pixel position of the long press, relative to the Column that detects it.
    var pressOffset by remember { mutableStateOf(Offset.Zero) }

    Box(
        modifier = Modifier
    ) {

        // pointerInput keyed on Unit keeps one gesture detector for the life of this composable;
        // it only writes the state holders, so it does not need to restart when text changes.
        Column(
            modifier = Modifier
                .pointerInput(Unit) {
                    // A long press opens the copy menu where the press happened
                    detectTapGestures(
                        onLongPress = { offset ->
                            pressOffset = offset
                            menuVisible = true
                        }
                    )
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The user bubble passes no header, so its body has no title above it; an empty coach
            // name still composes an empty title along with its top padding.
            header?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = ThemeDimens.dp14),
                    style = BrandedTheme.typography.title2.copy(color = color)
                )
            }
            // The body goes through linkifyAll with onLinkClicked, so link taps reach the caller,
            // while the clipboard copy below still uses the plain string.
            Text(
                text = text.linkifyAll(onLinkClicked),
                modifier = Modifier.padding(
                    top = ThemeDimens.dp12,
                    bottom = ThemeDimens.dp14
                ),
                style = BrandedTheme.typography.body.copy(color = color)
            )
            // The time uses the same color as the body, so it matches the rest of the bubble's
            // text.
            Text(
                text = time,
                modifier = Modifier
                    .padding(bottom = ThemeDimens.dp11),
                style = BrandedTheme.typography.caption1.copy(color = color)
            )
        }

        // The anchor Box is composed only while the menu is open, and it sits at the press point
        // so the menu appears where the finger was.
        if (menuVisible) {
            // The offset converts the stored pixel coordinates to dp using the current density.
            Box(
                modifier = Modifier.offset(
                    x = with(density) { pressOffset.x.toDp() },
                    y = with(density) { pressOffset.y.toDp() }
                )
            ) {
                // The extra -48dp vertical offset lifts the menu above the press point rather than
                // under the finger.
                DropdownMenu(
                    expanded = menuVisible,
                    onDismissRequest = { menuVisible = false },
                    offset = DpOffset(0.dp, -48.dp)
                ) {
                    val copyLabel = stringResource(R.string.copy_message)
                    DropdownMenuItem(copyLabel) {
                        // Copies the raw message string, not the linkified display text.
                        clipboardManager.setText(AnnotatedString(text))
                        onMessageCopied()
                        // The menu closes only after the clipboard write and the caller's callback
                        // have run.
                        menuVisible = false
                    }
                }
            }
        }
    }
}

/**
 * Overload that takes a plain label and wraps it in a body-styled Text for the material3
 * DropdownMenuItem, so menu items use the same body typography as the message text.
 */
@Composable
private fun DropdownMenuItem(
    text: String,
    onClick: () -> Unit
) {
    DropdownMenuItem(
        text = {
            Text(
                text = text,
                style = BrandedTheme.typography.body
            )
        },
        onClick = onClick
    )
}
