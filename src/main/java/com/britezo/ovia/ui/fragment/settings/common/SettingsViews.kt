/*
 * Reusable Compose pieces for settings screens: a handler for the result of saving changes, an
 * email verification banner, a privacy settings entry, several clickable row styles and a privacy
 * policy and terms text with links. All of them take their colors, sizes and text styles from the
 * shared theme objects. Entries that respond to taps get the Button role and most show a trailing
 * chevron. The privacy entry and the policy text record taps through Analytics under an event name
 * the caller supplies, with a fixed "selection" value for each target.
 */
package com.britezo.ovia.ui.fragment.settings.common

import android.app.Activity
import android.os.Bundle
import android.widget.Toast

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TextButton
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

import app.analytics.Analytics

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.AvatarImage
import com.dordevan.branding.theme.views.divider
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.PhraseLinkifierCompose

import res.R

@Composable
fun DataSaved(isSuccess: Boolean, activity: Activity, contentOnError: @Composable () -> Unit) {
    // On success the screen is closed, otherwise the error content is shown; a toast is shown either way
    val message =
        if (isSuccess) {
            R.string.changes_saved
        } else {
            // contentOnError is emitted during composition inside the if expression, so the error
            // content stays on screen for as long as isSuccess is false. The branch's last
            // expression, the string id, is what gets assigned to message.
            contentOnError()
            R.string.changes_not_saved
        }

    // Keyed on isSuccess, the effect runs once when it enters composition and again only when the
    // flag changes. A false-to-true change therefore closes the screen and shows a second toast.
    LaunchedEffect(isSuccess) {
        // finish() only asks the activity to close and does not stop the block, so the toast below
        // still runs on success.
        if (isSuccess) activity.finish()
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}


/**
 * The opt-in is required for FlowRow, which belongs to ExperimentalLayoutApi.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EmailVerificationBanner(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val containerColor = CardDefaults.cardColors(
        containerColor = ThemeColors.cardBackground
    )

    val elevation = CardDefaults.cardElevation(
        defaultElevation = ThemeDimens.extraSmallPadding
    )

    // fillMaxWidth comes before padding, so the card spans the full width minus smallPadding on
    // each side, with largePadding above and below.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ThemeDimens.smallPadding, vertical = ThemeDimens.largePadding),
        shape = RoundedCornerShape(ThemeDimens.cardCornerRadius),
        colors = containerColor,
        elevation = elevation
    ) {
        Column {
            // background is applied before padding, so the banner color also fills the padded area
            // of the header strip.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = ThemeColors.bannerBackground)
                    .padding(horizontal = ThemeDimens.largePadding, vertical = ThemeDimens.smallPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative and so has no content description. Its width and height
                // come from two different dimension tokens, so it need not be square.
                Icon(
                    painter = painterResource(R.drawable.ic_email),
                    contentDescription = null,
                    modifier = Modifier.size(width = ThemeDimens.mediumPadding, height = ThemeDimens.itemStartPadding),
                    tint = ThemeColors.textPrimary
                )
                Text(
                    text = stringResource(R.string.email_verification_message),
                    style = AppTypography.bodyStyle(),
                    modifier =
                        Modifier
                            .padding(start = ThemeDimens.extraSmallPadding)
                            .semantics {
                                // Marking the message as a heading lets screen-reader users jump
                                // straight to it.
                                heading()
                            },
                    fontSize = ThemeDimens.smallTextSize
                )
            }
            // FlowRow puts the verify button on a new line when the prompt and the button don't
            // fit side by side. align centres each item vertically within its line.
            FlowRow(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.smallPadding)
            ) {
                Text(
                    text = stringResource(R.string.email_verification_prompt),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    fontSize = ThemeDimens.smallTextSize
                )

                TextButton(
                    onClick = { onClick() },
                    modifier = Modifier.align(Alignment.CenterVertically)
                ) {
                    Text(
                        text = stringResource(R.string.verify_email),
                        color = ThemeColors.textPrimary,
                        textDecoration = TextDecoration.Underline
                    )
                }
            }
        }
    }
}

/**
 * A tap opens "YourPrivacyFragment" in BaseFragmentHolderActivity with "settings_mode" set to true
 * in the arguments, then logs analyticsEvent. The bottom padding comes before clickable and lies
 * outside the touch area; the padding after clickable is inside it.
 */
@Composable
fun PrivacySettingsButton(
    analyticsEvent: String,
    modifier: Modifier = Modifier
) {
    // The context is read here because composition locals can't be read inside the non-composable
    // onClick lambda.
    val context = LocalContext.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = ThemeDimens.mediumPadding)
            .clickable(
                onClick = {
                    val bundle = Bundle().apply { putBoolean("settings_mode", true) }
                    BaseFragmentHolderActivity.launchWithArguments(context, "YourPrivacyFragment", bundle)
                    Analytics.logEventWithProperty(analyticsEvent, "selection", "Manage my privacy settings")
                },
                role = Role.Button
            )
            .padding(horizontal = ThemeDimens.itemStartPadding, vertical = ThemeDimens.compactPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_privacy),
            contentDescription = null,
            modifier = Modifier.padding(end = ThemeDimens.smallPadding)
        )

        Text(
            text = stringResource(R.string.manage_privacy_settings),
            color = ThemeColors.textPrimary
        )
    }
}

/**
 * A tappable row: caller-supplied leading content, a label that takes the spare width, and a
 * chevron. clearAndSetSemantics replaces every child's semantics with one Button node described by
 * label, so anything leadingContent exposes to accessibility is hidden. clickable is first in the
 * chain, so the padded area also responds to taps.
 */
@Composable
fun SettingsColoredItem(
    label: String,
    leadingContent: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier =
        modifier
            .clickable(onClick = { onClick() })
            .background(
                color = BrandedTheme.colors.surface
            )
            .padding(
                start = ThemeDimens.itemStartPadding,
                end = ThemeDimens.largePadding
            )
            .clearAndSetSemantics {
                role = Role.Button
                contentDescription = label
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        leadingContent()

        // weight(1f) gives the label all remaining width, which keeps the chevron at the end
        // however short the label is.
        Text(
            modifier =
            Modifier
                .padding(
                    start = ThemeDimens.largePadding,
                    top = ThemeDimens.mediumPadding,
                    bottom = ThemeDimens.mediumPadding
                )
                .weight(1f),
            text = label,
            color = ThemeColors.textPrimary
        )

        Icon(
            painter = painterResource(R.drawable.ic_chevron),
            contentDescription = null,
            modifier = Modifier.size(ThemeDimens.largePadding),
            tint = ThemeColors.iconTint
        )
    }
}

/**
 * General settings row. With a null onClick the row is not clickable, has no Button role and shows
 * no chevron. secondaryContent takes precedence over secondaryLabel, and an empty secondaryLabel
 * shows nothing beneath the label. A non-null childAvatarUrl adds an AvatarImage before the text,
 * which uses childAvatarPlaceholder and childAvatarCacheKey.
 */
@Composable
fun SettingsItem(
    label: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    secondaryLabel: String = "",
    secondaryLabelContentDesc: String = secondaryLabel,
    secondaryContent: (@Composable () -> Unit)? = null,
    showDivider: Boolean = true,
    childAvatarUrl: String? = null,
    childAvatarPlaceholder: Int = -1,
    childAvatarCacheKey: String? = null,
) {
    Column {
        Row(
            modifier =
                modifier
                    .then(
                        when (onClick) {
                            null -> Modifier
                            else ->
                                Modifier
                                    .clickable(onClick = { onClick() })
                                    .semantics(mergeDescendants = true) {
                                        role = Role.Button
                                    }
                        }
                    )
                    .padding(
                        start = if (childAvatarUrl == null) ThemeDimens.itemStartPadding else ThemeDimens.largePadding,
                        end = ThemeDimens.largePadding
                    ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (childAvatarUrl != null) {
                Box(
                    modifier = Modifier.padding(end = ThemeDimens.largePadding),
                    contentAlignment = Alignment.Center
                ) {
                    AvatarImage(
                        url = childAvatarUrl,
                        placeholder = childAvatarPlaceholder,
                        size = ThemeDimens.avatarSize,
                        cacheKey = childAvatarCacheKey
                    )
                }
            }
            // weight(1f) lets the text column fill the space between the avatar and the chevron.
            Column(
                modifier = Modifier
                    .weight(1f)
            ) {
                Text(
                    text = label,
                    modifier = Modifier.padding(vertical = ThemeDimens.mediumPadding),
                    color = ThemeColors.textPrimary,
                    fontWeight = FontWeight.Medium
                )

                if (secondaryContent != null) {
                    secondaryContent()
                } else if (secondaryLabel.isNotEmpty()) {
                    Text(
                        text = secondaryLabel,
                        modifier =
                        Modifier
                            .padding(bottom = ThemeDimens.mediumPadding)
                            .semantics {
                                // The spoken description can differ from the visible secondary
                                // text and defaults to that text.
                                contentDescription = secondaryLabelContentDesc
                            },
                        color = ThemeColors.textSecondary
                    )
                }
            }

            if (onClick != null) {
                Icon(
                    painter = painterResource(R.drawable.ic_chevron),
                    contentDescription = null,
                    modifier = Modifier.size(ThemeDimens.largePadding),
                    tint = ThemeColors.iconTint
                )
            }
        }

        // The divider sits outside the Row, so it is not part of the click target and spans the
        // full width.
        if (showDivider) {
            divider(
                modifier = Modifier.fillMaxWidth(),
                color = ThemeColors.dividerColor
            )
        }
    }
}

/**
 * Stacks several caller-supplied items in a weighted column beside a shared chevron column and
 * makes the whole row a single click target. Because items is a vararg, onClick, modifier and
 * showDivider can only be passed by name.
 */
@Composable
fun SettingsItemGroup(
    vararg items: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showDivider: Boolean = true
) {
    Column {
        Row(
            modifier = modifier
                .height(IntrinsicSize.Max)
                .semantics(mergeDescendants = true) {}
                .clickable(
                    role = Role.Button,
                    onClick = onClick
                )
        ) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // Items are emitted in argument order, from top to bottom.
                items.forEach {
                    it()
                }
            }

            // The chevron column is avatarSize wide, is stretched to the row height and has the
            // surface color, set off from the items by compactPadding.
            Box(
                modifier =
                Modifier
                    .padding(start = ThemeDimens.compactPadding)
                    .width(ThemeDimens.avatarSize)
                    .fillMaxHeight()
                    .background(
                        color = BrandedTheme.colors.surface
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_chevron),
                    contentDescription = null,
                    modifier = Modifier.size(ThemeDimens.largePadding),
                    tint = ThemeColors.iconTint
                )
            }
        }

        if (showDivider) {
            divider(
                modifier = Modifier.fillMaxWidth(),
                color = ThemeColors.dividerColor
            )
        }
    }
}

/**
 * Builds a linkified sentence from privacy_policy_phrase. The base style is the body typography at
 * smallTextSize, turned into a SpanStyle.
 */
@Composable
fun SettingsPrivacyPolicy(analyticsEvent: String, modifier: Modifier = Modifier) {
    PhraseLinkifierCompose(
        R.string.privacy_policy_phrase,
        BrandedTheme.typography.body.copy(fontSize = ThemeDimens.smallTextSize).toSpanStyle()
    ).addLink(
        "privacy",
        PhraseLinkifierCompose.ComposeLinkData(
            R.string.privacy_policy_link,
            stringResource(R.string.privacy_policy),
            style = AppTypography.linkStyle,
            onLinkOpened = {
                Analytics.logEventWithProperty(analyticsEvent, "selection", "Privacy Policy")
            }
        )
    ).addLink(
        "terms",
        PhraseLinkifierCompose.ComposeLinkData(
            R.string.terms_of_use_link,
            stringResource(R.string.terms_of_use),
            style = AppTypography.linkStyle,
            onLinkOpened = {
                Analytics.logEventWithProperty(analyticsEvent, "selection", "Terms of Use")
            }
        )
    ).LinkedClickableText(
        modifier = modifier
            .padding(
                start = ThemeDimens.itemStartPadding,
                top = ThemeDimens.textVerticalPadding,
                end = ThemeDimens.largePadding,
                bottom = ThemeDimens.textVerticalPadding
            )
    )
}
