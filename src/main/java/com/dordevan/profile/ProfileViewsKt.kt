/*
 * Builds the pieces of the profile screen: the avatar header, the settings footer, a
 * health-conditions row and an upload-error snackbar. ProfilePicture works out from the avatar URL
 * whether a default image is in use. That one flag then decides the image shown, the animated
 * label, the accessibility text and which picker options a tap opens.
 */
package com.dordevan.profile

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.LinearProgressIndicator
import com.dordevan.branding.theme.views.AvatarImage

import app.analytics.Analytics
import com.squareup.phrase.Phrase
import app.ui.MediaActionDialog
import app.resources.DrawableRes
import app.resources.StringRes2
import com.britezo.ovia.ui.fragment.settings.common.PrivacySettingsButton
import com.britezo.ovia.ui.fragment.settings.common.SettingsColoredItem
import com.britezo.ovia.ui.fragment.settings.common.SettingsItem
import com.britezo.ovia.ui.fragment.settings.common.SettingsPrivacyPolicy
import snackbar.SnackbarHelper

/**
 * Stacks the settings entry and the privacy-policy row. The privacy settings button is added only
 * when isSelected is true.
 */
@Composable
internal fun ProfileFooter(
    onSettingsClick: () -> Unit,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top
    ) {
        SettingsColoredItem(
            label = stringResource(StringRes2.profile_settings_title),
            leadingContent = ProfileViewSingletons.iconSlot,
            onClick = onSettingsClick
        )
        SettingsPrivacyPolicy("ProfileItemSelected")
        if (isSelected) {
            PrivacySettingsButton("ProfileItemSelected")
        }
    }
}

/**
 * Shows the snackbar directly from composition and then calls resetDialogState. The caller should
 * stop composing this once its state is reset, because each composition shows the snackbar again.
 */
@Composable
internal fun AvatarUploadErrorDialog(
    resetDialogState: () -> Unit
) {
    SnackbarHelper.make(LocalView.current, StringRes2.avatar_upload_error_message, -1).show()
    resetDialogState()
}

/**
 * clearAndSetSemantics hides this text from accessibility. When editable, the enclosing clickable
 * column already announces the same label as its contentDescription.
 */
@Composable
internal fun AnimatedContentScope.animatedContentBody(
    targetState: String
) {
    Text(
        modifier = Modifier
            .padding(top = ThemeDimens.dp12)
            .clearAndSetSemantics { },
        text = targetState,
        style = BrandedTheme.typography.callout,
    )
}

/**
 * isEditable controls both the click target and the animated label. The loading bar takes the
 * spacer's place under the avatar.
 */
@Composable
internal fun ProfilePicture(
    avatarUrl: String,
    mediaActionsPicker: MediaActionDialog,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    isEditable: Boolean = true,
    tag: String = "cacheAvatar",
) {
    // True while no custom avatar is set (empty URL or one of the default images)
    val isSelected = remember(avatarUrl) {
        // The value is recomputed whenever avatarUrl changes. For example, ".../user.png" gives
        // true and ".../42.jpg" gives false.
        mutableStateOf(
            avatarUrl.isEmpty() ||
                    avatarUrl.endsWith("/user.png") ||
                    avatarUrl.endsWith("/child.png")
        )
    }

    // These are resolved up front because the semantics block and the click lambda are not
    // composable and cannot call stringResource.
    val avatarLabelPhotoSelected = stringResource(StringRes2.add_edit_photo_selected)
    val avatarLabelPhoto = stringResource(StringRes2.add_edit_photo)
    val changeAvatarMessage = stringResource(StringRes2.upload_photo_description)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(BrandedTheme.colors.surface)
            .padding(top = ThemeDimens.dp14),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        Column(
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    // When editable, this matches the animated label, which hides its own
                    // semantics. When read-only, the upload description is announced instead.
                    contentDescription = if (isEditable) {
                        if (isSelected.value) avatarLabelPhotoSelected else avatarLabelPhoto
                    } else {
                        changeAvatarMessage
                    }
                }
                .then(
                    if (isEditable) {
                        // Only editable avatars get a clickable Button role. The plain Modifier
                        // branch leaves the column non-interactive.
                        Modifier.clickable(role = Role.Button) {
                            // A default avatar opens the primary options and a custom avatar calls
                            // showOptions(11). Either way, the tap is then logged.
                            if (isSelected.value) {
                                mediaActionsPicker.showPrimaryOptions()
                            } else {
                                mediaActionsPicker.showOptions(11)
                            }
                            Analytics.logEventWithProperty(
                                "ProfileItemSelected",
                                "selection",
                                "Add/Edit photo"
                            )
                        }
                    } else {
                        Modifier
                    }
                )
                .padding(all = ThemeDimens.dp9),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With a default avatar, an empty URL is passed together with the placeholder and a
            // null description. A custom avatar passes its URL and uses tag as the description.
            AvatarImage(
                url = if (isSelected.value) "" else avatarUrl,
                placeholder = DrawableRes.avatarPlaceholder,
                size = ThemeDimens.dp35,
                contentDescription = if (isSelected.value) null else tag
            )
            if (isEditable) {
                // The label animates between the two strings whenever isSelected flips.
                AnimatedContent(
                    targetState = if (isSelected.value) avatarLabelPhotoSelected else avatarLabelPhoto,
                    label = "AnimateAvatarLabel",
                    content = ProfileViewSingletons.animatedContentSlot,
                )
            }
        }

        if (isLoading) {
            LinearProgressIndicator(
                modifier = Modifier.padding(top = ThemeDimens.dp9),
                color = BrandedTheme.colors.primary,
            )
        } else {
            Spacer(modifier = Modifier.height(ThemeDimens.dp12))
        }
    }
}

/**
 * When itemsSize is 0, the none label is used instead of "0"; for example, 3 is inserted as "3".
 * Phrase requires health_conditions_format to contain an {item} key, or put throws.
 */
@Composable
internal fun HealthConditions(
    itemsSize: Int,
    label: String,
    onClick: () -> Unit
) {
    val item = if (itemsSize == 0) stringResource(StringRes2.none_label) else itemsSize.toString()
    SettingsItem(
        label = label,
        onClick = onClick,
        secondaryLabel = Phrase.from(LocalContext.current, StringRes2.health_conditions_format).put(
            "item",
            item
        ).format().toString()
    )
}
