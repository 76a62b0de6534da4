/*
 * Draws the member header from top to bottom: a line that shows a progress bar while the profile
 * loads and a divider otherwise, a tappable circular avatar, a greeting heading built from the
 * first name, and a row with an icon and the member-since date. MemberIntro reads all of its data
 * from the MemberProfile and the avatarIsDefault flag. Avatar taps reach the caller through
 * onImageClick, which is passed to ProfileImage. Phrase fills the text templates using the Android
 * context.
 */
package com.dordevan.health.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import c5.AppDrawables
import c5.AppResources
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.CachedNetworkImage
import com.dordevan.branding.theme.views.LinearProgressIndicator
import e5.MemberProfile
import com.squareup.phrase.Phrase

@Composable
fun MemberIntro(
    profile: MemberProfile,
    avatarIsDefault: Boolean,
    onImageClick: () -> Unit = {}
) {
    val c = LocalContext.current


    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(ThemeColors.introBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The string is built on every composition and used twice: as the visible date text and as
        // the row's accessibility description. Phrase throws if the template's keys differ from
        // the keys passed to put, so the template must use exactly the date key.
        val dString =
            Phrase.from(c, AppResources.memberDateTemplate).put("date", profile.memberSince).format().toString()
        // Both branches are lineThickness tall, so moving between the loading and loaded states
        // leaves the content below in the same place.
        if (profile.isLoading) {
            LinearProgressIndicator(
                modifier = Modifier.height(ThemeDimens.lineThickness)
            )
        } else {
            Divider(
                modifier = Modifier.fillMaxWidth(),
                thickness = ThemeDimens.lineThickness,
                color = ThemeColors.dividerColor
            )
        }

        ProfileImage(
            imageUrl = profile.avatarUrl,
            avatarIsDefault = avatarIsDefault,
            onClick = { onImageClick() }
        )
        val nameDescTemplate =
            Phrase.from(c, AppResources.memberNameTemplate)
                .put("first_name", profile.firstName)
                .format()
                .toString()

         heading(
            nameDescTemplate,
            modifier = Modifier.padding(bottom = ThemeDimens.itemSpacing),
            color = ThemeColors.textColor
        )

        // clearAndSetSemantics discards the semantics of the icon and the text and exposes the row
        // as one node that reads dString, so a screen reader announces the date once.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier =
                Modifier.padding(bottom = ThemeDimens.rowSpacing)
                    .clearAndSetSemantics { contentDescription = dString }
        ) {

            // The icon has no description of its own because the row's semantics replace it.
            Icon(
                painter = painterResource(AppDrawables.memberDateIcon),
                contentDescription = null,
                modifier = Modifier.padding(ThemeDimens.iconPadding).size(ThemeDimens.iconSize),
                tint = BrandedTheme.colors.iconSecondary
            )

            Text(
                color = ThemeColors.textColor,
                text = dString,
                fontSize = ThemeDimens.bodyFontSize,
                lineHeight = ThemeDimens.bodyLineHeight,
            )
        }
    }
}

/**
 * Declared on ColumnScope so that its modifier can call align to center the avatar in the parent
 * Column.
 */
@Composable
private fun ColumnScope.ProfileImage(
    imageUrl: String,
    avatarIsDefault: Boolean,
    onClick: () -> Unit
) {
    val config = LocalConfiguration.current
    val screenWidth = config.screenWidthDp.dp
    val contDesc = stringResource(AppResources.avatarDescription)
    // When avatarIsDefault is true, the profile's imageUrl is not passed on. Modifier order
    // matters here: the circular background is drawn inside the padding, and clickable adds an
    // action label and the Button role for accessibility services.
    CachedNetworkImage(
        url = if (avatarIsDefault) "" else imageUrl,
        placeholder = AppDrawables.avatarPlaceholder,
        modifier =
            Modifier.align(
                alignment = Alignment.CenterHorizontally
            ).padding(
                top = ThemeDimens.contentPadding,
                bottom = ThemeDimens.itemSpacing,
            ).background(
                color = ThemeColors.avatarBackground,
                shape = CircleShape
            )
                .clickable(
                    onClickLabel = stringResource(AppResources.avatarClickLabel),
                    role = Role.Button,
                    onClick = onClick,
                ).semantics(mergeDescendants = false) {
                    contentDescription = contDesc
                },
        diskCacheKey = "cacheAvatar",
        size = screenWidth * 0.3f,
    )
}
