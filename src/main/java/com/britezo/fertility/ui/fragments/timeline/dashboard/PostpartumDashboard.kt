/*
 * Draws a postpartum dashboard row from a PostpartumTimeSpan. On the left is the user's avatar and
 * name, with a link below that logs an analytics event and then opens a URL. On the right is a
 * rounded panel that shows the primary amount as two joined digit boxes and the secondary amount
 * as one box, each with a plural unit label. PostpartumDash places the two columns, the private
 * composables build each part, and NumberBox draws every digit tile. Small
 * SemanticsPropertyReceiver helpers set accessibility properties so that a screen reader reads the
 * avatar before the link and hears the time panel as one phrase instead of separate digits.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.analytics.Analytics
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.AvatarImage
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.verticalDivider
import com.britezo.fertility.R
import com.britezo.ovia.utils.UriUtils
import com.squareup.phrase.Phrase

/**
 * Logs the event before opening the URL, so a tap is counted even if opening the link fails
 * afterwards.
 */
private fun onBookClicked(context: Context, url: String) {
    Analytics.logEvent("PPBWTapped")
    UriUtils.openUrl(context, url)
}

@Composable
fun PostpartumDash(data: PostpartumTimeSpan) {
    // IntrinsicSize.Min lets the time panel's fillMaxHeight stretch to the height of the name
    // column, so both sides of the row end up the same height.
    Row(
        Modifier.padding(
            start = ThemeDimens.dp14,
            top = ThemeDimens.dp14,
            end = ThemeDimens.dp9,
            bottom = ThemeDimens.dp14,
        ).height(IntrinsicSize.Min),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The user name is passed as the separator, babyNameHolder as the avatar data and label as
        // the link url.
        NameAndLinkItem(data.userName, data.babyNameHolder.orEmpty(), data.label.orEmpty())
        // This sits second in the Row and takes the remaining width by weight, sharing it equally
        // with the name column because both use weight(1f).
        PostpartumTimeItem(data)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun RowScope.PostpartumTimeItem(data: PostpartumTimeSpan) {
    // mergeDescendants makes the title and the counters one accessibility node. The FlowRow below
    // still replaces its own children's text with a single spoken description.
    Column(
        Modifier
            .weight(1f)
            .fillMaxHeight()
            .background(
                ThemeColors.color47,
                RoundedCornerShape(ThemeDimens.dp40),
            )
            .semantics(mergeDescendants = true) { ignoreSemantics() }
            .padding(vertical = ThemeDimens.dp16),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = stringResource(
                R.string.postpartum,
            ).uppercase(),
            modifier = Modifier.padding(
                start = ThemeDimens.dp12,
                end = ThemeDimens.dp12,
                bottom = ThemeDimens.dp16,
            ),
            color = ThemeColors.color15,
            textAlign = TextAlign.Center,
            style = BrandedTheme.oldTypography.headingSmall,
        )
        // Each plural form is chosen by its own amount, so a unit label always agrees with the
        // number shown above it.
        val primaryUnit = pluralStringResource(data.primaryUnitRes, data.primaryAmount)
        val secondaryUnit = pluralStringResource(data.secondaryUnitRes, data.secondaryAmount)
        // clearAndSetSemantics drops the separate digit texts (for 27 these would be "2" and "7")
        // and puts one combined description in their place.
        FlowRow(
            Modifier.clearAndSetSemantics {
                applyTimeItemSemantics(data, primaryUnit, secondaryUnit)
            },
            horizontalArrangement = Arrangement.Center,
        ) {
            timeItemFlowContent(data, primaryUnit, secondaryUnit)
        }
    }
}

/**
 * The large counter comes first, so when space is narrow FlowRow wraps the small counter onto a
 * second centered line.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.timeItemFlowContent(
    data: PostpartumTimeSpan,
    primaryUnit: String,
    secondaryUnit: String,
) {
    LargeNumberCounter(data.primaryAmount, primaryUnit)
    SmallNumberCounter(data.secondaryAmount, secondaryUnit)
}

@Composable
private fun SmallNumberCounter(number: Int, label: String) {
    Column(
        Modifier.padding(horizontal = ThemeDimens.dp8),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        NumberBox(
            number,
            RoundedCornerShape(ThemeDimens.dp41),
        )
        Text(
            text = label,
            modifier = Modifier.padding(top = ThemeDimens.dp9),
            color = ThemeColors.color15,
            style = BrandedTheme.oldTypography.bodyLarge.default,
        )
    }
}

@Composable
private fun LargeNumberCounter(number: Int, label: String) {
    Column(
        Modifier.padding(horizontal = ThemeDimens.dp8),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // IntrinsicSize.Min makes the row as tall as its tallest box, which lets verticalDivider
        // fill exactly the boxes' height.
        Row(Modifier.height(IntrinsicSize.Min)) {
            // Tens and units are shown in two joined boxes
            val decimal = number / 10
            // For 27 this gives a tens box showing 2 and a units box showing 7. For 123 the tens
            // box shows 12, and for 5 it shows 0 next to 5.
            val value = number % 10

            // Only the outer corners are fully rounded and the inner corners nearly square, so the
            // two boxes and the divider read as one tile.
            NumberBox(
                decimal,
                RoundedCornerShape(
                    topStart = ThemeDimens.dp41,
                    topEnd = ThemeDimens.dp1,
                    bottomEnd = ThemeDimens.dp1,
                    bottomStart = ThemeDimens.dp41,
                ),
            )
            verticalDivider(color = ThemeColors.color15)
            NumberBox(
                value,
                RoundedCornerShape(
                    topStart = ThemeDimens.dp1,
                    topEnd = ThemeDimens.dp41,
                    bottomEnd = ThemeDimens.dp41,
                    bottomStart = ThemeDimens.dp1,
                ),
            )
        }
        Text(
            text = label,
            modifier = Modifier.padding(top = ThemeDimens.dp9),
            color = ThemeColors.color15,
            style = BrandedTheme.oldTypography.bodyLarge.default,
        )
    }
}

@Composable
private fun RowScope.NameAndLinkItem(separator: String, initial: String, url: String) {
    // The context is read here, during composition, because the click lambda and the semantics
    // blocks below run outside composable scope.
    val context = LocalContext.current

    // As a traversal group, the traversalIndex values set on its children order the screen reader
    // only within this column.
    Column(
        Modifier
            .padding(end = ThemeDimens.dp9)
            .weight(1f)
            .semantics { applyTraversalGroupSemantics() },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            Modifier
                .clearAndSetSemantics {
                    // The visible name is replaced by a formatted image description, and
                    // traversalIndex 0 makes it read before the link.
                    applyAvatarSemantics(context, separator)
                }.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AvatarImage(
                url = initial,
                placeholder = R.drawable.ic_default_avatar_adult,
                size = ThemeDimens.dp36,
                cacheKey = "cacheAvatar",
            )
            Text(
                text = separator.uppercase(),
                modifier = Modifier.padding(ThemeDimens.dp9),
                color = ThemeColors.color15,
                textAlign = TextAlign.Center,
                style = BrandedTheme.oldTypography.headingSmall,
            )
        }
        divider(color = ThemeColors.dividerColor)
        // The first padding is outside clickable and only spaces the link from the divider. The
        // second padding is inside it, so it enlarges the touch area around the icon and text.
        Row(
            Modifier
                .padding(top = ThemeDimens.dp9)
                .clickable {
                    onBookClicked(context, url)
                }
                .padding(ThemeDimens.dp9)
                .semantics { applyLinkTraversalSemantics() },
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription keeps the icon out of accessibility, since the text beside
            // it already describes the link.
            Icon(
                painter = painterResource(R.drawable.ic_book_open),
                contentDescription = null,
                tint = ThemeColors.color57,
            )
            val linkText = stringResource(id = R.string.postpartum_by_week)
            Text(
                text = linkText,
                modifier = Modifier.semantics {
                    applyLinkSemantics(
                        context = context,
                        description = linkText,
                    )
                },
                color = ThemeColors.color57,
                textAlign = TextAlign.Center,
                style = BrandedTheme.oldTypography.bodySmall.default,
            )
        }
    }
}

/**
 * A minimum size of 46 by 60 dp keeps one-digit and two-digit values on tiles of the same base
 * size. Wider text can still grow the tile.
 */
@Composable
private fun NumberBox(
    number: Number,
    shape: Shape,
    modifier: Modifier = Modifier,
) {
    Text(
        text = number.toString(),
        modifier = modifier
            .sizeIn(minWidth = 46.dp, minHeight = 60.dp)
            .background(ThemeColors.color12, shape),
        color = ThemeColors.color15,
        textAlign = TextAlign.Center,
        style = BrandedTheme.oldTypography.headingLarge,
    )
}

/**
 * For amounts 3 and 2 this produces "3 " + primaryUnit + " 2 " + secondaryUnit, with the same
 * order and plural forms as the visible counters.
 */
private fun SemanticsPropertyReceiver.applyTimeItemSemantics(
    data: PostpartumTimeSpan,
    primaryUnit: String,
    secondaryUnit: String
) {
    contentDescription =
        data.primaryAmount.toString() + " " + primaryUnit + " " + data.secondaryAmount.toString() + " " + secondaryUnit
}

private fun SemanticsPropertyReceiver.ignoreSemantics() {
}

private fun SemanticsPropertyReceiver.applyLinkSemantics(
    context: Context,
    description: String
) {
    // Phrase fills the description key in the string resource's pattern, so that pattern must
    // contain that key.
    contentDescription = Phrase.from(context, R.string.append_link)
        .put("description", description)
        .format()
        .toString()
}

private fun SemanticsPropertyReceiver.applyLinkTraversalSemantics() {
    // Index 1 places the link after the avatar (index 0) inside their shared traversal group.
    traversalIndex = 1f
}

private fun SemanticsPropertyReceiver.applyAvatarSemantics(
    context: Context,
    separator: String
) {
    traversalIndex = 0f
    // The name shown under the avatar fills the user_name key of the profile image pattern.
    contentDescription = Phrase.from(context, R.string.profile_format_image)
        .put("user_name", separator)
        .format()
        .toString()
}

private fun SemanticsPropertyReceiver.applyTraversalGroupSemantics() {
    // Keeps this column's items together in screen-reader order before traversal moves on to the
    // time panel.
    isTraversalGroup = true
}
