/*
 * Composable building blocks for a settings screen: clickable rows ending in a chevron, a group
 * that draws its ripple only on a side strip, an entry that opens the privacy screen, linkified
 * policy text, a save-result handler and an email-verification banner. Clicks either run a
 * caller's callback or start navigation and then log through Analytics.logEventWithProperty with
 * the caller's event name, a "selection" key and a fixed label. Private helpers at the end set
 * accessibility labels and log the policy and terms link taps. Layout values come from
 * ThemeDimens, ThemeColors and BrandedTheme.typography, so the views share one look.
 */
package app.settings.views

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.material.ripple.RippleAlpha

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.color100
import com.dordevan.branding.theme.color101
import com.dordevan.branding.theme.emphasized
import com.dordevan.branding.theme.linkStyle
import com.dordevan.branding.theme.views.Surface2BoxWithRipple
import com.dordevan.branding.theme.views.SurfaceBoxWithRipple
import com.dordevan.branding.theme.views.avatar
import com.dordevan.branding.theme.views.divider
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.PhraseLinkifierCompose

import app.analytics.Analytics
import app.resources.DrawableRes
import app.resources.StringRes2

/**
 * The outer bottom padding comes before clickable, so that gap sits outside the touch target,
 * while the padding after clickable is inside it and enlarges the tappable area.
 */
@Composable
fun PrivacySettingsButton(analyticsEvent: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(bottom = ThemeDimens.dp14)
                .clickable(role = Role.Button) {
                    // A new Bundle is built on every click, with "settings_mode" set to true, and
                    // is handed to the launched fragment holder together with the fragment name
                    // constant.
                    val args = Bundle()
                    args.putBoolean("settings_mode", true)
                    BaseFragmentHolderActivity.launchWithArguments(
                        context,
                        YOUR_PRIVACY_FRAGMENT_SIMPLE_CLASS_NAME,
                        args,
                    )
                    // Logging comes after the launch request in the same handler, with the
                    // property value "Manage my privacy settings" under the caller's event name.
                    Analytics.logEventWithProperty(
                        analyticsEvent,
                        "selection",
                        "Manage my privacy settings",
                    )
                }.padding(horizontal = ThemeDimens.dp13, vertical = ThemeDimens.dp11),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has a null description, so screen readers announce only the text.
        Icon(
            painter = painterResource(DrawableRes.ic_privacy),
            contentDescription = null,
            modifier = Modifier.padding(end = ThemeDimens.dp9),
            tint = ThemeColors.color24,
        )
        Text(
            text = stringResource(StringRes2.manage_privacy_settings),
            style = BrandedTheme.typography.body,
        )
    }
}

/**
 * The click, role and ripple are delegated to Surface2BoxWithRipple; the interactionSource its
 * content lambda receives is not used here.
 */
@Composable
fun SettingsColoredItem(
    label: String,
    leadingContent: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clearAndSetSemantics on the Row drops the semantics of the leading content, the text and the
    // chevron, and puts the label in as the only description, so a screen reader reads the label
    // once.
    Surface2BoxWithRipple(
        onClick = onClick,
        role = Role.Button,
        content = { interactionSource ->
            Row(
                modifier =
                    modifier
                        .clearAndSetSemantics { applySemanticsLabel(label) }
                        .padding(start = ThemeDimens.dp13, end = ThemeDimens.dp12),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                leadingContent()
                // weight(1f) gives the label all width left over after the leading content and the
                // fixed 12dp chevron, which pins the chevron to the end.
                Text(
                    text = label,
                    modifier =
                        Modifier
                            .padding(
                                start = ThemeDimens.dp12,
                                top = ThemeDimens.dp14,
                                bottom = ThemeDimens.dp14,
                            )
                            .weight(1f),
                    style = BrandedTheme.typography.secondary,
                )
                Icon(
                    painter = painterResource(DrawableRes.ic_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.size(ThemeDimens.dp12),
                    tint = color100,
                )
            }
        },
    )
}

/**
 * A null onClick both disables the surface and hides the chevron, so a row without a click handler
 * reads as display-only. The avatar appears only when avatarName is non-null; avatarId, which
 * defaults to -1, and avatarDescription are passed to avatar unchanged.
 */
@Composable
fun SettingsItem(
    label: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    value: String = "",
    valueDescription: String = value,
    trailingContent: (@Composable () -> Unit)? = null,
    showDivider: Boolean = true,
    avatarName: String? = null,
    avatarId: Int = -1,
    avatarDescription: String? = null,
) {
    SurfaceBoxWithRipple(
        onClick = onClick,
        enabled = onClick != null,
        role = Role.Button,
        content = {
            Column {
                Row(
                    modifier =
                        modifier.padding(
                            start = if (avatarName == null) ThemeDimens.dp13 else ThemeDimens.dp12,
                            end = ThemeDimens.dp12,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (avatarName != null) {
                        Box(
                            modifier =
                                Modifier.padding(end = ThemeDimens.dp12),
                            contentAlignment = Alignment.Center,
                        ) {
                            avatar(
                                avatarName,
                                avatarId,
                                ThemeDimens.dp22,
                                contentDescription = avatarDescription,
                            )
                        }
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(
                            text = label,
                            modifier =
                                Modifier
                                    .padding(vertical = ThemeDimens.dp14),
                            style = BrandedTheme.typography.primary.emphasized(),
                        )
                        // trailingContent wins over value: with value "On" and a trailing switch,
                        // only the switch is shown. The value text appears only when there is no
                        // trailing content and value is non-empty.
                        if (trailingContent != null) {
                            trailingContent()
                        } else if (value.isNotEmpty()) {
                            // The plain semantics block adds valueDescription as the description,
                            // which defaults to value, so a caller can give a value such as "3" a
                            // spoken form like "3 items". Only the value has bottom padding,
                            // because the label above already has vertical padding.
                            Text(
                                text = value,
                                color = color101,
                                style = BrandedTheme.typography.secondary,
                                modifier =
                                    Modifier
                                        .padding(bottom = ThemeDimens.dp14)
                                        .semantics { applySemanticsLabel(valueDescription) },
                            )
                        }
                    }
                    if (onClick != null) {
                        Icon(
                            painter = painterResource(DrawableRes.ic_chevron_right),
                            contentDescription = null,
                            modifier = Modifier.size(ThemeDimens.dp12),
                            tint = color100,
                        )
                    }
                }
                // The divider is drawn inside the same content lambda, below the Row and across
                // the full width.
                if (showDivider) {
                    divider(Modifier.fillMaxWidth())
                }
            }
        },
    )
}

/**
 * The vararg items are stacked in order in a weighted column, and the whole row answers a single
 * onClick. The clickable has a null indication, so pressing anywhere in the row shows the ripple
 * only on the chevron strip, which shares the same interaction source.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsItemGroup(
    vararg items: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showDivider: Boolean = true,
) {
    // RippleAlpha takes dragged, focused, hovered and pressed alphas; all four are 1f, so the
    // color26 ripple is drawn fully opaque in every state for indications used inside this
    // provider.
    CompositionLocalProvider(
        LocalRippleConfiguration provides
            RippleConfiguration(
                color = ThemeColors.color26,
                rippleAlpha =
                    RippleAlpha(
                        1f,
                        1f,
                        1f,
                        1f,
                    ),
            ),
    ) {
        // remember keeps one interaction source across recompositions, so the press events from
        // clickable reach the indication on the chevron strip.
        val interactionSource = remember { MutableInteractionSource() }
        // The indication is read inside the provider block, after the ripple configuration has
        // been set.
        val rippleIndication = LocalIndication.current

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // height(IntrinsicSize.Max) makes the Row as tall as its tallest child, here the
            // stacked items, so the fillMaxHeight chevron strip stretches to exactly that height
            // instead of to the parent's maximum.
            Row(
                // The whole group is one accessibility node; the ripple is drawn only on the chevron box.
                modifier =
                    modifier
                        .height(IntrinsicSize.Max)
                        .semantics(true) {}
                        .clickable(interactionSource, null, role = Role.Button, onClick = onClick),
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The items are invoked top to bottom in argument order; with no items the
                    // column is empty, but the chevron strip and the click handler remain.
                    items.forEach {
                        it.invoke()
                    }
                }
                // The start padding comes before background, so the dp11 gap keeps the row's own
                // background and only the dp22-wide strip is filled with color21.
                Box(
                    modifier =
                        Modifier
                            .padding(start = ThemeDimens.dp11)
                            .width(ThemeDimens.dp22)
                            .fillMaxHeight()
                            .background(ThemeColors.color21),
                    contentAlignment = Alignment.Center,
                ) {
                    // This overlay fills the strip and draws the shared ripple. It is declared
                    // before the Icon, so the ripple is painted beneath the chevron.
                    Box(
                        modifier =
                            Modifier
                                .matchParentSize()
                                .indication(interactionSource, rippleIndication),
                    )
                    Icon(
                        modifier = Modifier.size(ThemeDimens.dp12),
                        painter = painterResource(DrawableRes.ic_chevron_right),
                        contentDescription = null,
                        tint = color100,
                    )
                }
            }
            // The divider lies outside the clickable Row, so taps on it do not trigger onClick.
            if (showDivider) {
                divider(modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

/**
 * A PhraseLinkifierCompose built from the phrase resource and body style is given two links under
 * the keys "privacy" and "terms". Each link carries a link resource, display text, a link style
 * derived from the body style and a callback that logs the tap. LinkedClickableText then draws the
 * result with the padded modifier.
 */
@Composable
fun SettingsPrivacyPolicy(analyticsEvent: String, modifier: Modifier = Modifier) {
    val textStyle = BrandedTheme.typography.body
    PhraseLinkifierCompose(StringRes2.privacy_terms_phrase, textStyle.toSpanStyle())
        .addLink(
            "privacy",
            PhraseLinkifierCompose.ComposeLinkData(
                StringRes2.privacy_policy_link,
                stringResource(
                    StringRes2.privacy_policy,
                ),
                style =
                    textStyle
                        .linkStyle()
                        .toSpanStyle(),
                onLinkOpened = { trackPrivacyPolicyClick(analyticsEvent) },
            ),
        )
        .addLink(
            "terms",
            PhraseLinkifierCompose.ComposeLinkData(
                StringRes2.terms_of_use_link,
                stringResource(
                    StringRes2.terms_of_use,
                ),
                style =
                    textStyle
                        .linkStyle()
                        .toSpanStyle(),
                onLinkOpened = { trackTermsOfUseClick(analyticsEvent) },
            ),
        )
        .LinkedClickableText(
            modifier.padding(
                start = ThemeDimens.dp13,
                top = ThemeDimens.dp16,
                end = ThemeDimens.dp12,
                bottom = ThemeDimens.dp16,
            ),
        )
}

/**
 * The toast and the finish request run in an effect, once per closeScreen value. When
 * closeScreen is true the activity is asked to finish and "data_saved" is toasted. Otherwise
 * contentOnError is emitted here and the error string is toasted.
 */
@Composable
fun DataSaved(closeScreen: Boolean, activity: Activity, contentOnError: @Composable () -> Unit) {
    // contentOnError is emitted on every composition while closeScreen is false, whereas the toast
    // below fires only when the effect's keys change.
    if (!closeScreen) {
        contentOnError()
    }
    // The effect is keyed on closeScreen and activity, so recomposing with the same values shows
    // no new toast. Going from false to true first shows the error toast and later the saved toast
    // together with the finish request.
    LaunchedEffect(closeScreen, activity) {
        val message: Int =
            if (closeScreen) {
                // also asks the activity to finish before the resource id is returned, so the
                // toast is made after finish has been requested.
                StringRes2.data_saved.also {
                    activity.finish()
                }
            } else {
                StringRes2.data_save_error
            }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * The header Row has a color29 background and no outer padding, so the band spans the card's full
 * width under its dp41 rounded corners, above the color21 body.
 */
@Composable
fun EmailVerificationBanner(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Card(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(
                    horizontal = ThemeDimens.dp9,
                    vertical = ThemeDimens.dp12,
                ),
        shape = RoundedCornerShape(ThemeDimens.dp41),
        colors =
            CardDefaults.cardColors(
                containerColor = ThemeColors.color21,
            ),
        elevation =
            CardDefaults.cardElevation(
                defaultElevation = ThemeDimens.dp6,
            ),
        border = null,
        content = {
            Column {
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(ThemeColors.color29)
                            .padding(horizontal = ThemeDimens.dp12, vertical = ThemeDimens.dp9),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(DrawableRes.ic_email),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .size(
                                    width = ThemeDimens.dp14,
                                    height = ThemeDimens.dp13,
                                ),
                        tint = ThemeColors.color24,
                    )
                    // heading() marks the title as a heading so screen-reader users can jump to
                    // it.
                    Text(
                        text = stringResource(StringRes2.email_verification_title),
                        modifier =
                            Modifier
                                .padding(start = ThemeDimens.dp6)
                                .semantics { heading() },
                        style = BrandedTheme.typography.headline.emphasized(),
                    )
                }

                // FlowRow places the message and the action side by side when there is room, and
                // moves the button to a new line when there is not; both are centered vertically
                // within their line.
                FlowRow(
                    modifier =
                        Modifier.padding(
                            horizontal = ThemeDimens.dp9,
                        ),
                ) {
                    Text(
                        text = stringResource(StringRes2.email_verification_message),
                        Modifier.align(Alignment.CenterVertically),
                        style = BrandedTheme.typography.body,
                    )
                    // The caller's onClick is invoked from a wrapping lambda on each tap of the
                    // action.
                    TextButton(
                        onClick = { onClick.invoke() },
                        modifier = Modifier.align(Alignment.CenterVertically),
                    ) {
                        Text(text = stringResource(StringRes2.email_verification_action))
                    }
                }
            }
        },
    )
}

/**
 * It sets the given label as the node's content description; SettingsColoredItem calls it on
 * cleared semantics, and SettingsItem calls it on merged ones.
 */
private fun SemanticsPropertyReceiver.applySemanticsLabel(label: String) {
    contentDescription = label
}

/**
 * It shares the caller's event name and "selection" key with the privacy row, so the value
 * "Privacy Policy" is what tells these taps apart.
 */
private fun trackPrivacyPolicyClick(analyticsEvent: String) {
    Analytics.logEventWithProperty(analyticsEvent, "selection", "Privacy Policy")
}

/**
 * Like the privacy policy logger, but with the value "Terms of Use".
 */
private fun trackTermsOfUseClick(analyticsEvent: String) {
    Analytics.logEventWithProperty(analyticsEvent, "selection", "Terms of Use")
}

/**
 * This plain string is passed to BaseFragmentHolderActivity.launchWithArguments as the name of the
 * fragment to show.
 */
private val YOUR_PRIVACY_FRAGMENT_SIMPLE_CLASS_NAME = "YourPrivacyFragment"
