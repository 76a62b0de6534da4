/*
 * Renders a community post card in Compose. CommunityPost wraps PostContent in a bordered box that
 * can be clicked, adds a context menu unless the post is an app question, and draws a badge at the
 * top centre when the model can be answered. PostContent stacks an optional expiry line,
 * IconAndName, the question text and a criteria row. It then replaces its children's accessibility
 * semantics with one comma-joined description built from the same model fields. Selection changes
 * the border, the paddings, the minimum question height and the rule for showing the expiry line.
 */
package com.dordevan.community.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.platform.LocalResources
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
import app.resources.CountryResources
import res.DrawableResources

@Composable
fun CommunityPost(
    model: CommunityUi,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    onClick: (() -> Unit)? = null,
    openAudienceFragment: () -> Unit = {},
    removeFromInbox: (() -> Unit)? = null,
    removeFromPosts: (() -> Unit)? = null
) {
    // With a null onClick no clickable is added, so the card has no ripple and no click semantics.
    // The caller's modifier goes on the inner bordered box, not on the outer full-width Box.
    val clickableModifier = if (onClick != null) {
        modifier.clickable(onClick = onClick)
    } else {
        modifier
    }
    // The outer Box holds the card and the badge as siblings. The badge is declared later, so it
    // draws on top of the card's top edge.
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // A selected card gets a ThemeDimens.dp1 border in color73. An unselected card gets a 2.dp
        // border in the nickname's primary colour.
        Box(
            modifier = clickableModifier
                .border(
                    width = if (isSelected) ThemeDimens.dp1 else 2.dp,
                    color = if (isSelected) ThemeColors.color73 else model.nickname.primaryColor
                )
        ) {
            PostContent(
                ui = model,
                isSelected = isSelected
            )
            // App questions get no context menu, so they offer no audience editing, delete or
            // remove actions.
            if (!model.isOviaQuestion) {
                // The open state is remembered only while this branch stays in composition. If
                // isOviaQuestion becomes true, the state is dropped and starts closed again.
                var isContextMenuOpened by remember { mutableStateOf(false) }
                // The menu opens through its own onClick and closes through onDismiss, sitting in
                // a ThemeDimens.dp56 square at the top end. onDelete and onRemove are passed
                // through as they are and may be null.
                ContextMenu(
                    model = model,
                    expanded = isContextMenuOpened,
                    onClick = { isContextMenuOpened = true },
                    onDismiss = { isContextMenuOpened = false },
                    onEditAudience = openAudienceFragment,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(ThemeDimens.dp56),
                    onDelete = removeFromInbox,
                    onRemove = removeFromPosts
                )
            }
        }
        // The badge's semantics are cleared so screen readers skip it. PostContent adds
        // canAnswerDescription to its merged description instead.
        if (model.canAnswer()) {
            Text(
                text = stringResource(id = CountryResources.canAnswerBadge),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(ThemeDimens.dp39))
                    .background(color = model.nickname.secondaryColor)
                    .wrapContentHeight(align = Alignment.CenterVertically)
                    .padding(horizontal = ThemeDimens.dp12, vertical = ThemeDimens.dp6)
                    .clearAndSetSemantics { },
                color = ThemeColors.color75,
                fontSize = ThemeDimens.sp2,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
private fun IconAndName(
    ui: CommunityUi
) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // App questions always show appQuestionIcon; other posts use the nickname's icon.
        val iconRow = if (ui.isOviaQuestion) DrawableResources.appQuestionIcon else ui.nickname.icon
        // Non-question posts whose nickname icon is not largePaddingIcon get dp5 padding. App
        // questions, or nicknames using largePaddingIcon, get dp8.
        val paddingIcon =
            if (!ui.isOviaQuestion && ui.nickname.icon != DrawableResources.largePaddingIcon) ThemeDimens.dp5 else ThemeDimens.dp8
        Box(
            modifier = Modifier
                .size(50.dp)
                .border(
                    BorderStroke(2.dp, ui.nickname.primaryColor),
                    CircleShape
                )
        ) {
            // The icon has no content description because PostContent's merged description covers
            // the whole card.
            Icon(
                painter = painterResource(id = iconRow),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(paddingIcon),
                tint = ui.nickname.primaryColor
            )
        }
        Column(
            modifier = Modifier
                .padding(
                    start = ThemeDimens.dp9
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This uses the same title choice as the title entry in PostContent's accessibility
            // description.
            Text(
                text = if (ui.isOviaQuestion) stringResource(id = CountryResources.appQuestionTitle) else ui.title,
                color = ui.nickname.secondaryColor,
                fontSize = ThemeDimens.sp2
            )
            if (ui.isSponsoredQuestion) {
                Text(
                    text = stringResource(id = CountryResources.sponsoredLabel),
                    color = ThemeColors.color27,
                    fontSize = ThemeDimens.sp2
                )
            }
        }
    }
}

@Composable
private fun PostContent(
    ui: CommunityUi,
    isSelected: Boolean
) {
    // Resources are read during composition because the semantics lambda is not composable and
    // cannot call stringResource.
    val resources = LocalResources.current
    // An empty expires value gives empty text. That text then controls both the expiry line and
    // its entry in the description.
    val expiresText = if (ui.expires.isEmpty()) {
        ""
    } else {
        stringResource(id = CountryResources.expiresFormat, ui.expires)
    }
    // When the criteria string is empty, the fallback is used both on screen and inside the
    // accessibility format.
    val criteriaDisplayString = ui.criteriaDisplayString.ifEmpty {
        stringResource(id = CountryResources.criteriaFallback)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ThemeDimens.dp11,
                top = if (isSelected) ThemeDimens.dp14 else ThemeDimens.dp11,
                end = ThemeDimens.dp12,
                bottom = if (isSelected) ThemeDimens.dp18 else ThemeDimens.dp12
            )
            .clearAndSetSemantics {
                // The order is: can-answer, expiry, title, sponsored, question, criteria. For
                // example, a sponsored post with no expiry reads as "title, sponsored label,
                // question, formatted criteria".
                val descriptions = mutableListOf<String>()
                if (ui.canAnswer()) {
                    descriptions.add(resources.getString(CountryResources.canAnswerDescription))
                }
                if (expiresText.isNotEmpty()) {
                    descriptions.add(expiresText)
                }
                descriptions.add(if (ui.isOviaQuestion) resources.getString(CountryResources.appQuestionTitle) else ui.title)
                if (ui.isSponsoredQuestion) {
                    descriptions.add(resources.getString(CountryResources.sponsoredLabel))
                }
                descriptions.add(ui.questionText)
                val criteriaDisplay = resources.getString(CountryResources.criteriaDescriptionFormat)
                // String.format uses the default locale. criteriaDescriptionFormat must accept the
                // single criteria argument.
                descriptions.add(String.format(criteriaDisplay, criteriaDisplayString))
                contentDescription = descriptions.joinToString(", ")
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Because && binds tighter than ||, this reads (!isSelected && !isPostOwner) ||
        // (isSelected && expiresText not empty). An unselected non-owner shows the line even when
        // expiresText is empty. An unselected owner never shows it, and a selected card shows it
        // only when expiry text exists.
        val shouldShowExpirationString =
            !isSelected && !ui.isPostOwner || isSelected && expiresText.isNotEmpty()
        if (shouldShowExpirationString) {
            Text(
                text = expiresText,
                modifier = Modifier
                    .padding(bottom = if (isSelected) ThemeDimens.dp12 else ThemeDimens.dp8),
                color = ThemeColors.color27,
                fontSize = ThemeDimens.sp2
            )
        }
        IconAndName(
            ui = ui
        )
        // An unselected card reserves at least 40.dp for the question text. A selected card's
        // minimum is only ThemeDimens.dp1, so the text sets the height.
        Text(
            text = ui.questionText,
            modifier = Modifier
                .padding(
                    top = ThemeDimens.dp12,
                    bottom = if (isSelected) ThemeDimens.dp18 else ThemeDimens.dp12
                )
                .heightIn(
                    min = if (isSelected) ThemeDimens.dp1 else 40.dp
                ),
            style = BrandedTheme.oldTypography.bodyBase.default
        )
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The criteria icon is decorative and takes its tint from the nickname's primary
            // colour.
            Icon(
                painter = painterResource(id = DrawableResources.criteriaIcon),
                contentDescription = null,
                modifier = Modifier
                    .size(size = 18.dp),
                tint = ui.nickname.primaryColor
            )
            // This shows the criteria string or its fallback, so the row is never left without
            // text.
            Text(
                text = criteriaDisplayString,
                modifier = Modifier.padding(start = ThemeDimens.dp8),
                color = ui.nickname.secondaryColor,
                fontSize = ThemeDimens.sp2
            )
        }
    }
}
