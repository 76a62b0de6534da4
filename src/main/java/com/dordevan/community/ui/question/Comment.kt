/*
 * Renders the rows of a question's comment thread with Jetpack Compose: a plain comment, a
 * sponsored comment that can be collapsed, and a full-width load-more control. Both comment rows
 * start with the private AnimalIcon avatar, built from the comment's NicknameUi icon and colors.
 * Comment merges its content into one accessibility description and, only when a long-press
 * callback is given, adds a gesture handler that drives the press indication and haptics itself.
 * SponsoredComment keeps a local expanded flag, starting expanded, which sets the text's line
 * limit, whether the ad button shows and how far the arrow is rotated.
 */
package com.dordevan.community.ui.question

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.community.data.model.ui.NicknameUi
import com.britezo.ovia.utils.UriUtils
import kotlinx.coroutines.launch
import app.quiz2.CommentItem
import resources.R
import java.util.Locale

/**
 * Shows the author name and text in one row. A non-null onLongPress makes the row respond to long
 * presses; a plain tap is never handled here.
 */
@Composable
fun Comment(
    comment: CommentItem,
    onLongPress: (() -> Unit)?
) {
    // The same name feeds both the visible label and the accessibility description, so the two
    // cannot differ. Locale.ROOT keeps the lowercasing the same whatever the device language is.
    val name = if (comment.isSponsored) {
        stringResource(R.string.sponsor_name)
    } else {
        comment.nickname.name.lowercase(Locale.ROOT)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clearAndSetSemantics {
                // Clearing child semantics makes a screen reader announce one string for the row,
                // for example "fox: Hello", instead of the two Text nodes separately.
                contentDescription = "$name: ${comment.userText}"
                // The action does nothing and reports itself handled; it exists only when a
                // long-press callback is present, so accessibility services see the row as
                // actionable only in that case.
                if (onLongPress != null) {
                    onClick(
                        label = null,
                        action = { true }
                    )
                }
            }.then(onLongPress?.let {
                // let is inline, so these composable calls run as part of Comment's composition,
                // but only on the branch where a callback exists.
                val coroutineScope = rememberCoroutineScope()
                val haptic = LocalHapticFeedback.current
                // This one source is passed to indication and also receives the emitted press,
                // which is what makes the press feedback draw.
                val interactionSource = remember { MutableInteractionSource() }
                // Long press shows the press indication, gives haptic feedback and calls the callback
                Modifier
                    .indication(
                        interactionSource,
                        LocalIndication.current
                    ).pointerInput(Unit) {
                        // Only onLongPress is supplied, so short taps pass through with no effect.
                        detectTapGestures(
                            onLongPress = { offset ->
                                coroutineScope.launch {
                                    // The press starts at the touch offset only after the long
                                    // press is recognised, so the indication appears after the
                                    // hold rather than at first touch.
                                    val pressInteraction = PressInteraction.Press(offset)
                                    interactionSource.emit(pressInteraction)
                                    // Order matters: press, then haptic, then the callback, then
                                    // release, so the indication covers the callback's run.
                                    // Dropping the release would leave the indication showing.
                                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    it()
                                    interactionSource.emit(PressInteraction.Release(pressInteraction))
                                }
                            }
                        )
                    }
            } ?: Modifier).padding(
                horizontal = ThemeDimens.horizontalPadding,
                vertical = ThemeDimens.verticalPadding
            )
    ) {
        // The avatar sits left of a column with the name above the text.
        AnimalIcon(comment.nickname)

        Column(modifier = Modifier.padding(start = ThemeDimens.dp9)) {
            Text(
                text = "$name:",
                color = comment.nickname.primaryColor,
                fontWeight = FontWeight.Medium,
                fontSize = ThemeDimens.sp4
            )
            Text(
                text = comment.userText,
                color = ThemeColors.color27,
                fontSize = ThemeDimens.sp4
            )
        }
    }
}

/**
 * Shows a tinted card with the sponsor's name, a subtitle, the ad text, a button that opens
 * comment.adUrl, and a toggle that collapses the card to two lines of text.
 */
@Composable
fun SponsoredComment(comment: CommentItem) {
    // remember keeps the flag across recompositions but not across a configuration change, after
    // which the card starts expanded again.
    val isExpanded = remember {
        mutableStateOf(true)
    }

    // The card background is the nickname's primary color at 15% opacity.
    Column(modifier = Modifier.background(comment.nickname.primaryColor.copy(alpha = 0.15f))) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) {}
                .padding(
                    horizontal = ThemeDimens.horizontalPadding,
                    vertical = ThemeDimens.verticalPadding
                )
        ) {
            AnimalIcon(comment.nickname)

            Column(modifier = Modifier.padding(start = ThemeDimens.dp9)) {
                Text(
                    text = comment.nickname.name,
                    color = comment.nickname.primaryColor,
                    fontSize = ThemeDimens.sp4,
                    fontWeight = FontWeight.Medium
                )

                Text(
                    text = stringResource(R.string.sponsored_subtitle),
                    fontSize = ThemeDimens.sp2,
                    modifier = Modifier.padding(bottom = ThemeDimens.dp4)
                )

                // Expanded allows unlimited lines; collapsed cuts the text to 2 lines and ends it
                // with an ellipsis.
                Text(
                    text = comment.userText,
                    fontSize = ThemeDimens.sp4,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (isExpanded.value) Int.MAX_VALUE else 2
                )
            }
        }

        // The ad button animates out when the card is collapsed and back in when it is expanded.
        AnimatedVisibility(
            visible = isExpanded.value,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            // The context is read during composition so the click lambda can hand it to
            // UriUtils.openUrl.
            val context = LocalContext.current

            Button(
                onClick = { UriUtils.openUrl(context, comment.adUrl) },
                shape = RoundedCornerShape(ThemeDimens.cornerRadius),
                colors = ButtonDefaults.buttonColors(
                    containerColor = comment.nickname.primaryColor
                )
            ) {
                Text(
                    text = comment.adButtonText,
                    fontSize = ThemeDimens.sp4,
                    style = AppTypography.bodyStyle()
                )
            }
        }

        // The whole row, label and arrow together, toggles the flag.
        // minimumInteractiveComponentSize enlarges the touch target to the Material minimum.
        Row(
            modifier = Modifier
                .padding(end = ThemeDimens.horizontalPadding)
                .align(Alignment.End)
                .clickable { isExpanded.value = !isExpanded.value }
                .semantics(mergeDescendants = true) {
                    // The Button role tells screen readers the merged label is actionable.
                    role = Role.Button
                }
                .minimumInteractiveComponentSize(),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label names the action the tap will perform: "collapse" while expanded, "expand"
            // while collapsed.
            Text(
                text = stringResource(
                    if (isExpanded.value) R.string.collapse else R.string.expand
                ).lowercase(Locale.ROOT),
                color = comment.nickname.primaryColor,
                fontSize = ThemeDimens.sp4
            )

            // takeUnless gives null while expanded, so the target is 0f; collapsed gives 180f. The
            // arrow therefore animates half a turn on each toggle.
            val degrees = animateFloatAsState(
                targetValue = 180f.takeUnless { isExpanded.value } ?: 0f,
                label = "arrow direction"
            )

            // The icon is decorative; the label text beside it already describes the action.
            Icon(
                painter = painterResource(R.drawable.arrow),
                contentDescription = null,
                tint = comment.nickname.primaryColor,
                modifier = Modifier
                    .size(ThemeDimens.dp17)
                    .rotate(degrees.value)
            )
        }
    }
}

/**
 * A centered full-width text that calls onLoadMore on each tap, with the touch target raised to
 * the interactive minimum.
 */
@Composable
fun LoadMoreButton(onLoadMore: () -> Unit) {
    Text(
        text = stringResource(R.string.load_more),
        modifier = Modifier
            .clickable(onClick = onLoadMore)
            .fillMaxWidth()
            .minimumInteractiveComponentSize(),
        color = ThemeColors.color27,
        fontSize = ThemeDimens.sp4,
        textAlign = TextAlign.Center
    )
}

/**
 * Draws a 40dp circle outlined at 1.5dp in the nickname's secondary color, with its icon centered
 * inside.
 */
@Composable
private fun AnimalIcon(nickname: NicknameUi) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .border(BorderStroke(1.5.dp, nickname.secondaryColor), CircleShape)
            // Decorative; hidden from accessibility services
            .clearAndSetSemantics { }
    ) {
        // The icon is tinted with the same secondary color as the ring, and the dp4 padding keeps
        // it clear of the border.
        Icon(
            painter = painterResource(nickname.icon),
            contentDescription = null,
            tint = nickname.secondaryColor,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(ThemeDimens.dp4)
        )
    }
}
