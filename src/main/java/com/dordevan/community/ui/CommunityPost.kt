/*
 * Renders one community post card in Jetpack Compose from a CommunityUi model. CommunityPost wraps
 * PostContent in a bordered box that can be clicked, adds a context menu at the top end for
 * non-anonymous posts, and places a badge pill at the top center. PostContent stacks the expiry
 * line, the IconAndName row, the body and the audience row. It also merges them into one
 * accessibility description. The singlePost flag switches border, padding and minimum-height
 * values throughout.
 */
package com.dordevan.community.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.community.data.model.ui.CommunityUi
import resources.R

@Composable
fun CommunityPost(
    model: CommunityUi,
    modifier: Modifier = Modifier,
    singlePost: Boolean = false,
    onClick: (() -> Unit)? = null,
    onEditAudience: () -> Unit = {},
    onRemoveFromInbox: (() -> Unit)? = null,
    onRemoveFromPosts: (() -> Unit)? = null,
) {
    // The click handler is attached only when onClick is non-null, so a post without a handler
    // gets no click behaviour; the caller's modifier lands on the inner bordered box, not on the
    // outer Box.
    val extraModifier = onClick?.let { modifier.clickable(onClick = it) } ?: modifier

    // The outer box holds both the card and the badge, so the badge is aligned against this box
    // and drawn after the card, on top of its top edge.
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // A single post uses the theme's single-post width and border colour; otherwise the border
        // is 2.dp in the model's accent colour.
        Box(
            modifier = extraModifier
                .border(
                    width = if (singlePost) ThemeDimens.singlePostSize else 2.dp,
                    color = if (singlePost) ThemeColors.singlePostBorderColor else model.style.accentColor
                )
        ) {
            // Main Content
            PostContent(
                model = model,
                singlePost = singlePost,
            )

            // Context menu (top end)
            val hasContextMenuOptions = model.isAnonymous == false
            // Anonymous posts get no context menu at all.
            if (hasContextMenuOptions) {
                // The expanded flag is remembered at this position in the composition, so it
                // survives recomposition while the menu branch stays present.
                var expanded by remember { mutableStateOf(false) }
                // The menu opens and closes only through these two callbacks writing the
                // remembered flag.
                ContextMenu(
                    model = model,
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    onShowRequest = { expanded = true },
                    onEditAudience = onEditAudience,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(ThemeDimens.contextMenuSize),
                    onRemoveFromInbox = onRemoveFromInbox,
                    onRemoveFromPosts = onRemoveFromPosts
                )
            }
        }

        // Badge (top center)
        if (model.hasBadge) {
            // The badge's own semantics are cleared; PostContent adds a badge description to its
            // merged content description instead.
            Text(
                text = stringResource(R.string.community_post_badge),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(ThemeDimens.badgeCornerRadius))
                    .background(model.style.primaryColor)
                    .wrapContentHeight(Alignment.CenterVertically)
                    .padding(
                        horizontal = ThemeDimens.postInnerPadding,
                        vertical = ThemeDimens.badgeVerticalPadding
                    )
                    .clearAndSetSemantics {},
                color = ThemeColors.badgeTextColor,
                fontSize = ThemeDimens.postTextSize,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Shows the post icon inside a circular accent border, followed by the display name and an
 * optional secondary label.
 */
@Composable
private fun IconAndName(model: CommunityUi) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(50.dp)
                .border(
                    BorderStroke(2.dp, model.style.accentColor),
                    CircleShape
                )
        ) {
            // icon
            val icon =
                if (model.isAnonymous) R.drawable.ic_community_anonymous else model.style.iconRes

            // The anonymous icon and the primary icon both take compactPadding; every other icon
            // takes iconPadding.
            val primary = model.style.iconRes == R.drawable.ic_community_primary
            val paddingSize = if (model.isAnonymous || primary) {
                ThemeDimens.compactPadding
            } else {
                ThemeDimens.iconPadding
            }
            // contentDescription is null because PostContent supplies the spoken text for the
            // whole post.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(paddingSize),
                tint = model.style.accentColor
            )
        }

        Column(
            modifier = Modifier.padding(start = ThemeDimens.nameStartPadding),
            horizontalAlignment = Alignment.Start
        ) {
            // Name title
            Text(
                text = if (model.isAnonymous) stringResource(R.string.community_anonymous_name) else model.title,
                color = model.style.primaryColor,
                fontSize = ThemeDimens.postTextSize
            )

            // The secondary label's text is the same resource that PostContent adds to the
            // description when this flag is set.
            if (model.hasSecondaryLabel) {
                Text(
                    text = stringResource(R.string.community_post_secondary_label),
                    color = ThemeColors.secondaryTextColor,
                    fontSize = ThemeDimens.postTextSize
                )
            }
        }
    }
}

/**
 * Lays out the post body and replaces the semantics of everything inside it with one content
 * description.
 */
@Composable
private fun PostContent(
    model: CommunityUi,
    singlePost: Boolean,
) {
    // The semantics lambda is not composable, so stringResource cannot be called there; the lambda
    // reads strings through these resources instead.
    val context = LocalContext.current
    val resources = context.resources
    // An empty expiration yields an empty string, and later checks use that emptiness to skip the
    // expiry in the description and, for single posts, to hide the line.
    val expiresText: String =
        if (model.expiration.isEmpty()) "" else {
            stringResource(R.string.community_post_expires, model.expiration)
        }

    // If the model has no audience criteria, the default audience string is shown and announced
    // instead.
    val audienceCriteriaText = model.audienceCriteria.ifEmpty { stringResource(R.string.community_post_default_audience) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ThemeDimens.postContentPadding,
                top = if (singlePost) ThemeDimens.singlePostTopPadding else ThemeDimens.postContentPadding,
                end = ThemeDimens.postInnerPadding,
                bottom = if (singlePost) ThemeDimens.singlePostBottomPadding else ThemeDimens.postInnerPadding
            )
            .clearAndSetSemantics {
                // Parts are collected in display order: badge, expiry, name, secondary label,
                // body, audience. Example: with no badge, an empty expiration and no secondary
                // label, the list holds three entries (name, body and audience).
                val parts = mutableListOf<String>()
                if (model.hasBadge) {
                    parts.add(resources.getString(R.string.community_post_badge_description))
                }
                if (expiresText.isNotEmpty()) {
                    parts.add(expiresText)
                }
                parts.add(
                    if (model.isAnonymous) {
                        resources.getString(R.string.community_anonymous_name)
                    } else {
                        model.title
                    }
                )
                if (model.hasSecondaryLabel) {
                    parts.add(resources.getString(R.string.community_post_secondary_label))
                }
                parts.add(model.body)
                // The audience description resource is used as a format string, with the shown
                // audience text substituted into it.
                parts.add(
                    String.format(
                        resources.getString(R.string.community_post_audience_description),
                        audienceCriteriaText
                    )
                )

                // Joining with ", " makes the post read as one description instead of separate
                // nodes.
                this.contentDescription = parts.joinToString(", ")
            }
    ) {
        // Non-single posts show the expiry line unless isExpirationHidden is set, even when
        // expiresText is empty. Single posts ignore isExpirationHidden and show the line only when
        // text exists. Example: singlePost=false, hidden=false, empty expiration still renders the
        // Text.
        if ((!singlePost && !model.isExpirationHidden) || (singlePost && expiresText.isNotEmpty())) {
            Text(
                text = expiresText,
                color = ThemeColors.secondaryTextColor,
                fontSize = ThemeDimens.postTextSize,
                modifier = Modifier.padding(
                    bottom = if (singlePost) {
                        ThemeDimens.postInnerPadding
                    } else {
                        ThemeDimens.compactPadding
                    }
                )
            )
        }

        IconAndName(model)

        // The body gets a minimum height, singlePostSize for a single post and 40.dp otherwise, so
        // short bodies keep the card a steady height.
        Text(
            text = model.body,
            style = BrandedTheme.typography.body,
            modifier = Modifier
                .padding(
                    bottom = if (singlePost) {
                        ThemeDimens.singlePostBottomPadding
                    } else {
                        ThemeDimens.postInnerPadding
                    },
                    top = ThemeDimens.postInnerPadding
                )
                .heightIn(
                    min = if (singlePost) {
                        ThemeDimens.singlePostSize
                    } else {
                        40.dp
                    }
                )
        )

        // The audience icon has no description of its own; the text beside it comes from
        // audienceCriteriaText, the same value used in the merged description.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_community_audience),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = model.style.accentColor
            )

            Text(
                text = audienceCriteriaText,
                modifier = Modifier.padding(start = ThemeDimens.compactPadding),
                color = model.style.primaryColor,
                fontSize = ThemeDimens.postTextSize
            )
        }
    }
}
