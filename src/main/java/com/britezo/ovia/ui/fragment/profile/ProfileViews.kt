/*
 * Composables for a profile screen: an avatar header that opens add or edit photo actions and
 * shows upload progress, a footer with settings entries, a health conditions row, and an avatar
 * upload error dialog. ProfilePicture derives one placeholder flag from the avatar URL and uses it
 * for the image, the label, the accessibility text and the click action. AvatarUploadErrorDialog
 * shows its dialog while composing, so the caller must clear its own dialog state through the
 * callback.
 */
package com.britezo.ovia.ui.fragment.profile

import app.analytics.Analytics
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.AsyncImage
import com.dordevan.branding.theme.views.CircularProgressIndicator
import com.britezo.ovia.ui.fragment.settings.common.settingsButton
import com.britezo.ovia.ui.fragment.settings.common.settingsFooter
import com.britezo.ovia.ui.fragment.settings.common.settingsPrivacyInfo
import com.britezo.ovia.ui.fragment.settings.common.settingsSubtitleItem
import dialogs.ErrorDialogs
import com.squareup.phrase.Phrase
import localization.StringResources
import media.MediaActionsPicker
import resources.Images
import resources.Strings

@Composable
fun ProfilePicture(
    avatarUrl: String,
    mediaActionsPicker: MediaActionsPicker,
    updateInProgress: Boolean,
    modifier: Modifier = Modifier,
    canEdit: Boolean = true,
    cacheKey: String = "cacheAvatar",
) {
    // Placeholder avatars are served as user.png / child.png
    val isDefaultImage = remember(avatarUrl) {
        // Recomputed only when avatarUrl changes. An empty URL or one containing "/user.png" or
        // "/child.png" counts as a placeholder, so the header reads "add photo"; any other URL
        // reads "edit photo".
        mutableStateOf(
            avatarUrl.isEmpty() ||
                    avatarUrl.contains("/user.png") ||
                    avatarUrl.contains("/child.png")
        )
    }

    val addPhotoText = StringResources.getString(Strings.addPhoto)
    val editPhotoText = StringResources.getString(Strings.editPhoto)
    val profilePictureContentDesc = StringResources.getString(Strings.profilePicture)
    // Order matters: semantics, then the optional click, then padding. Because padding comes after
    // clickable, the padded area also responds to taps.
    val picture = Modifier
        .semantics {
            // A read-only avatar always gets the plain profile picture description, whatever the
            // flag says.
            contentDescription =
                when {
                    !canEdit -> profilePictureContentDesc
                    isDefaultImage.value -> addPhotoText
                    else -> editPhotoText
                }
        }
        .let {
            // When canEdit is false, no click handler or button role is attached, so tapping the
            // avatar does nothing.
            if (canEdit) {
                it.clickable(onClick = {
                    when {
                        // The same analytics event is logged after either picker opens, so it
                        // cannot tell add from edit.
                        isDefaultImage.value -> mediaActionsPicker.showAddPhotoActions()
                        else -> mediaActionsPicker.showEditPhotoActions(11)
                    }

                    Analytics.logEventWithProperty(
                        "ProfileItemSelected",
                        "selection",
                        "Add/Edit photo"
                    )
                }, role = Role.Button)
            } else {
                it
            }
        }
        .padding(all = ThemeDimens.avatarPadding)


    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = BrandedTheme.colors.background)
            .padding(top = ThemeDimens.headerTopPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Column(
            modifier = picture,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A placeholder passes an empty URL and a null cache key, so only a real avatar URL is
            // handed over with cacheKey.
            AsyncImage(
                imageUrl = if (isDefaultImage.value) "" else avatarUrl,
                imageId = Images.avatarPlaceholder,
                size = ThemeDimens.avatarSize,
                cacheKey = if (isDefaultImage.value) null else cacheKey
            )
            if (canEdit) {
                // The label animates when the flag flips, for example from "add photo" to "edit
                // photo" after a new avatar URL arrives.
                AnimatedContent(
                    targetState = if (isDefaultImage.value) addPhotoText else editPhotoText,
                    label = "AnimateAvatarLabel"
                ) {
                    Text(
                        text = it,
                        style = BrandedTheme.typography.body,
                        modifier = Modifier.padding(top = 8.dp),
                        color = BrandedTheme.colors.primary
                    )
                }
            }
        }
        // The Spacer fills the slot below the avatar while no update is running.
        if (updateInProgress) {
            CircularProgressIndicator(
                modifier = Modifier.padding(top = ThemeDimens.avatarPadding),
                color = BrandedTheme.colors.primary
            )
        } else {
            Spacer(modifier = Modifier.height(ThemeDimens.progressHeight))
        }
    }
}


@Composable
fun ProfileFooter(
    onSettingsClick: () -> Unit,
    showPrivacySettings: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // ProfileFooter always shows the settings button and footer. The privacy entry is added
        // only when showPrivacySettings is true, and it uses the same analytics name as the avatar
        // click.
        settingsButton(
            title = StringResources.getString(Strings.settings),
            icon = {
                Icon(imageVector = Icons.Outlined.Settings, contentDescription = null)
            },
            onClick = onSettingsClick
        )
        settingsFooter("ProfileItemSelected")
        if (showPrivacySettings) {
            settingsPrivacyInfo(analyticsName = "ProfileItemSelected")
        }
    }
}

@Composable
fun HealthConditions(count: Int, label: String, onClick: () -> Unit) {
    // A count of 0 becomes the "none" string; for 3, "3" is put into the item placeholder of
    // healthConditionsCount.
    val countText = if (count == 0) StringResources.getString(Strings.none) else count.toString()
    val message = Phrase.from(LocalContext.current, Strings.healthConditionsCount)
        .put("item", countText)
        .format()
        .toString()
    settingsSubtitleItem(
        title = label,
        subtitle = message,
        onClick = onClick,
    )
}

@Composable
fun AvatarUploadErrorDialog(resetDialogState: () -> Unit) {
    // show() runs in the composable body, so every recomposition would open another dialog.
    // Calling resetDialogState right after lets the caller clear the state that triggered it.
    ErrorDialogs.create(
        LocalView.current,
        Strings.avatarUploadError,
        -1
    ).show()
    resetDialogState()
}
