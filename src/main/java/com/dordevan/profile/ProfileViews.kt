/*
 * Compose pieces for a profile screen, built from shared settings rows, theme values and string
 * resources. The main piece is ProfilePicture. It works out from the URL whether the avatar is a
 * default image, and that one flag picks the accessibility text, the click action on
 * MediaActionsPicker, what goes to avatarImage, and the animated add/edit label. Callers hold all
 * the state and pass it in as values and callbacks.
 */
package com.dordevan.profile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import resources.DrawableIds
import app.analytics.Analytics
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.google.android.material.snackbar.Snackbar
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.views.avatarImage
import com.dordevan.branding.theme.views.linearProgressIndicator
import com.britezo.ovia.ui.fragment.settings.common.privacySettingsButton
import com.britezo.ovia.ui.fragment.settings.common.settingsColoredItem
import com.britezo.ovia.ui.fragment.settings.common.settingsItem
import com.britezo.ovia.ui.fragment.settings.common.settingsPrivacyPolicy
import media.MediaActionsPicker
import res.StringIds
import snackbar.SnackbarHelper
import template.TemplateString

/**
 * The icon is decorative: its contentDescription is null, so screen readers skip it.
 */
internal val iconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = DrawableIds.profileIcon),
        contentDescription = null,
        modifier = Modifier.size(ThemeDimens.iconSizeSmall),
        tint = ThemeColors.contentColor
    )
}

/**
 * clearAndSetSemantics {} removes the label from the accessibility tree, so the text is shown but
 * not read aloud.
 */
internal val animatedContentLambda: @Composable AnimatedContentScope.(String) -> Unit
    get() = { targetState ->
        Text(
            modifier = Modifier.padding(top = ThemeDimens.labelTopPadding).clearAndSetSemantics {},
            text = targetState,
            color = ThemeColors.contentColor,
            fontWeight = FontWeight.Medium
        )
    }

@Composable
fun AvatarUploadErrorDialog(resetDialogState: () -> Unit) {
    // show() is called in the composable body, so it runs during each composition of this
    // function.
    SnackbarHelper.make(
        view = LocalView.current,
        text = StringIds.avatarUploadError,
        duration = Snackbar.LENGTH_SHORT
    ).show()
    // This is called right after showing, so the caller can clear the state that put this into
    // composition.
    resetDialogState()
}

@Composable
fun HealthConditions(count: Int, label: String, onClick: () -> Unit) {
    // A count of zero shows the localized none text instead of 0, and any other count, such as 3,
    // becomes "3".
    val quantityString =
        if (count == 0) {
            stringResource(StringIds.none)
        } else {
            count.toString()
        }
    // quantityString fills the template's item slot, so the row is announced with the count or the
    // none text.
    settingsItem(
        text = label,
        actionContentDescription = TemplateString
            .resolveTemplateString(LocalContext.current, StringIds.itemContentDescription)
            .put("item", quantityString)
            .build()
            .toString(),
        onClickAction = onClick
    )
}

@Composable
fun ProfileFooter(
    onSettingsClick: () -> Unit,
    showPrivacySettings: Boolean,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
    ) {
        settingsColoredItem(
            text = stringResource(id = StringIds.settings),
            rowIcon = {
                Icon(imageVector = Icons.Outlined.Settings, contentDescription = null)
            },
            onClickAction = onSettingsClick
        )
        // Both privacy entries get the same ProfileItemSelected string that ProfilePicture logs as
        // its event name.
        settingsPrivacyPolicy("ProfileItemSelected")
        // The Settings and policy rows always appear, but the privacy settings button appears only
        // when showPrivacySettings is true.
        if (showPrivacySettings) {
            privacySettingsButton("ProfileItemSelected")
        }
    }
}

@Composable
fun ProfilePicture(
    avatarUrl: String,
    mediaActionsPicker: MediaActionsPicker,
    updateInProgress: Boolean,
    modifier: Modifier = Modifier,
    canEdit: Boolean = true,
    cacheKey: String = "cacheAvatar"
) {
    // This is keyed on avatarUrl, so it is recomputed whenever the URL changes. An empty URL, or
    // one containing /user.png or /child.png such as ".../child.png", counts as a default image.
    val isDefaultImage = remember(avatarUrl) {
        mutableStateOf(avatarUrl.isEmpty() || avatarUrl.contains("/user.png") || avatarUrl.contains("/child.png"))
    }

    // These strings are resolved here because the semantics block below is not composable and
    // cannot call stringResource.
    val addPhoto = stringResource(id = StringIds.addPhoto)
    val editPhoto = stringResource(id = StringIds.editPhoto)
    val profilePictureContentDesc = stringResource(id = StringIds.profilePicture)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(BrandedTheme.colors.background)
            .padding(top = ThemeDimens.topPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val avatarModifier = Modifier
            .semantics {
                // The order matters: when canEdit is false the neutral text wins even for a
                // default image.
                this.contentDescription = when {
                    !canEdit -> {
                        profilePictureContentDesc
                    }

                    isDefaultImage.value -> {
                        addPhoto
                    }

                    else -> {
                        editPhoto
                    }
                }
            }
        Column(
            modifier = if (canEdit) {
                avatarModifier
                    .clickable(role = Role.Button) {
                        // A default image calls addPhoto, while an existing photo calls showPicker
                        // instead.
                        if (isDefaultImage.value) {
                            mediaActionsPicker.addPhoto()
                        } else {
                            mediaActionsPicker.showPicker(11)
                        }
                        // This is logged on every click after either branch, with the same
                        // selection value.
                        Analytics.logEventWithProperty(
                            "ProfileItemSelected",
                            "selection",
                            "Add/Edit photo"
                        )
                    }
            } else {
                avatarModifier
            }.padding(ThemeDimens.itemPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A default-looking URL is never passed on: img becomes empty and cacheKey null, and
            // defaultAvatar is supplied as the placeholder. A real URL goes through with the
            // caller's cacheKey.
            avatarImage(
                img = if (isDefaultImage.value) {
                    ""
                } else {
                    avatarUrl
                },
                placeHolder = res.DrawableIds.defaultAvatar,
                sizeDp = ThemeDimens.iconSize,
                cacheKey = if (isDefaultImage.value) {
                    null
                } else {
                    cacheKey
                }
            )

            if (canEdit) {
                val currentFabText = when {
                    isDefaultImage.value -> addPhoto
                    else -> editPhoto
                }

                // When the default flag flips, the label switches between addPhoto and editPhoto
                // with an animation.
                AnimatedContent(
                    targetState = currentFabText,
                    label = "AnimateAvatarLabel"
                ) { content ->
                    Text(
                        text = content,
                        modifier = Modifier.semantics {
                            heading()
                            contentDescription = content
                        }
                    )
                }
            }
        }

        // While an update runs, a progress bar sits under the avatar. Otherwise a Spacer of
        // spacerHeight takes its place.
        if (updateInProgress) {
            linearProgressIndicator(
                modifier = Modifier.padding(top = ThemeDimens.itemPadding),
                color = BrandedTheme.colors.primary
            )
        } else {
            Spacer(modifier = Modifier.height(ThemeDimens.spacerHeight))
        }
    }
}
