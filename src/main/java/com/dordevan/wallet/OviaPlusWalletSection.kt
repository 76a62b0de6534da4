/*
 * Renders a wallet section in Jetpack Compose that shows one of three layouts, picked from flags
 * on a WalletCoverage model. OviaWallet checks the lock flag first, then the pending-enrollment
 * flag, and sends every other case to Unlocked, which draws one Fund card per entry. Locked draws
 * both prompt layouts, and whether a second text line or a second button appears depends on which
 * optional arguments are passed. Click callbacks are only passed down to buttons, and nothing here
 * uses remember, so each recomposition redraws everything from the model.
 */
package com.dordevan.wallet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.InverseButtonSmall
import com.dordevan.branding.theme.views.PrimaryButtonSmall
import com.dordevan.wallet.model.Fund
import com.dordevan.wallet.model.WalletCoverage
import kotlinx.collections.immutable.ImmutableList
import java.text.NumberFormat
import java.util.Currency

/**
 * Entry composable, and the caller's modifier goes to whichever branch is chosen.
 * showFundEnrollmentPage is used in all three branches: as the main prompt button in both locked
 * layouts, and as the additional-funds button when unlocked.
 */
@Composable
fun OviaWallet(
    uiModel: WalletCoverage,
    showFundEnrollmentPage: () -> Unit,
    onManageFundsClick: () -> Unit,
    onCoverageClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The order of the checks matters: a model with both isLocked and isPendingEnrollment set
    // shows the locked prompt. Funds appear only when both flags are false.
    when {
        // The locked prompt passes button2Text and onButton2Clicked, so a second coverage button
        // appears. It passes no text2, so there is no detail line.
        uiModel.isLocked -> Locked(
            imageResId = DrawableIds.walletLocked,
            text1 = StringIds.lockedMessage,
            button1Text = StringIds.lockedButton,
            modifier = modifier,
            button2Text = StringIds.coverageButton,
            onButton1Clicked = showFundEnrollmentPage,
            onButton2Clicked = onCoverageClicked
        )
        // The pending prompt passes text2 but no button2Text, so it shows a detail line and just
        // one button, and onButton2Clicked stays null.
        uiModel.isPendingEnrollment -> Locked(
            imageResId = DrawableIds.walletPending,
            text1 = StringIds.pendingMessage,
            button1Text = StringIds.pendingButton,
            modifier = modifier,
            text2 = StringIds.pendingDetail,
            onButton1Clicked = showFundEnrollmentPage
        )
        else -> Unlocked(
            funds = uiModel.funds,
            modifier = modifier,
            additionalFundsAvailable = uiModel.additionalFundsAvailable,
            onManageFundsClick = onManageFundsClick,
            onAdditionalFundsClick = showFundEnrollmentPage
        )
    }
}

/**
 * Draws one fund card: name, "balance / limit", the remaining amount, and a progress bar. To
 * accessibility services the whole card is a single node.
 */
@Composable
private fun Fund(fund: Fund) {
    // A new formatter is built on each recomposition. It uses the device's default locale for
    // symbol placement and separators, but the currency is always USD.
    val currencyFormat = NumberFormat.getCurrencyInstance().apply {
        maximumFractionDigits = 2
        currency = Currency.getInstance("USD")
    }
    val balance = currencyFormat.format(fund.balance)
    val limit = currencyFormat.format(fund.limit)
    // For example, with a limit of 500 and a balance of 120, this formats 380. If the balance is
    // above the limit, the difference is negative.
    val remaining = currencyFormat.format(fund.limit - fund.balance)
    // The name and the three formatted amounts are passed in the order the string resource's
    // placeholders expect.
    val fundContentDescription = stringResource(
        StringIds.fundContentDescription,
        fund.name,
        balance,
        limit,
        remaining
    )

    // clearAndSetSemantics drops the semantics of the child Texts, so a screen reader reads only
    // fundContentDescription. The first padding spaces the cards apart, the background and clip
    // share the same rounded shape, and the last padding sets the inner spacing.
    Column(
        modifier = Modifier
            .clearAndSetSemantics { contentDescription = fundContentDescription }
            .fillMaxWidth()
            .padding(top = ThemeDimens.spacingMedium)
            .background(ThemeColors.lightBackground, RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .padding(horizontal = ThemeDimens.spacingMedium, vertical = ThemeDimens.spacingLarge)
    ) {
        Text(
            text = fund.name,
            fontSize = ThemeDimens.textSizeBody,
            fontWeight = FontWeight.Medium
        )
        Row(modifier = Modifier.padding(ThemeDimens.spacingSmall)) {
            // With the values above, this reads like "$120.00 / $500.00" in a US locale.
            Text(
                text = "$balance / $limit",
                modifier = Modifier.padding(top = ThemeDimens.spacingXSmall),
                color = ThemeColors.primary,
                fontSize = ThemeDimens.textSizeBody,
                fontWeight = FontWeight.Medium
            )
            // The weighted spacer takes the free width, so the remaining-amount text is pushed to
            // the end of the row.
            Spacer(Modifier.weight(1f))
            Text(
                text = stringResource(StringIds.fundRemaining, remaining),
                modifier = Modifier.padding(top = ThemeDimens.spacingXSmall),
                color = ThemeColors.primary,
                fontSize = ThemeDimens.textSizeBody,
                fontWeight = FontWeight.Medium
            )
        }
        // The fill fraction is balance divided by limit. For example, 120 / 500 = 0.24 fills about
        // a quarter of the bar.
        LinearProgressIndicator(
            progress = { fund.balance / fund.limit },
            modifier = Modifier
                .fillMaxWidth()
                .height(ThemeDimens.progressBarHeight)
                .clip(RoundedCornerShape(10.dp)),
            color = ThemeColors.primary,
            trackColor = ThemeColors.secondary
        )
    }
}

/**
 * Shared layout for the locked and pending prompts: a round lock badge sitting over the top edge
 * of a card with a disc, an image, a message and buttons. text2 and button2Text are null unless
 * passed, and each one adds its own element.
 */
@Composable
private fun Locked(
    imageResId: Int,
    text1: Int,
    button1Text: Int,
    modifier: Modifier = Modifier,
    text2: Int? = null,
    button2Text: Int? = null,
    onButton1Clicked: () -> Unit = {},
    onButton2Clicked: (() -> Unit)? = null
) {
    // The badge size also sets the spacer above the card. The spacer is half the badge's height,
    // so the lower half of the badge overlaps the card.
    val lockCircleSize = ThemeDimens.lockCircleSize

    // The badge and the card column are stacked in one Box, both aligned to the top center. Later
    // children normally draw on top, so the badge's zIndex(1f) keeps it drawn over the card.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        // Lock badge drawn above the top edge of the content below
        Box(
            modifier = Modifier
                .size(lockCircleSize)
                .clip(CircleShape)
                .background(ThemeColors.primary)
                .zIndex(1f),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(DrawableIds.lockIcon),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.iconSize),
                tint = ThemeColors.lightBackground
            )
        }

        Column {
            Spacer(Modifier.height(lockCircleSize / 2))
            // The card's top padding leaves room under the half of the badge that overlaps it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ThemeColors.secondary)
                    .padding(top = ThemeDimens.contentTopPadding, bottom = ThemeDimens.spacingMedium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(StringIds.lockedHeaderTitle),
                    modifier = Modifier.semantics { heading() },
                    color = ThemeColors.primary,
                    fontSize = ThemeDimens.textSizeTitle,
                    fontFamily = AppTypography.titleFontFamily
                )

                // The disc and the image-and-message column are both aligned to the top center, so
                // the column is drawn over the disc.
                Box(
                    modifier = Modifier.padding(
                        start = ThemeDimens.horizontalPadding,
                        top = ThemeDimens.spacingXLarge,
                        end = ThemeDimens.horizontalPadding
                    ),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // aspectRatio(1f) on a full-width box makes a square, and the circle clip
                    // turns it into a disc as wide as the padded area.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .clip(CircleShape)
                            .background(ThemeColors.lightBackground)
                    )
                    Column(
                        modifier = Modifier.padding(horizontal = ThemeDimens.spacingXLarge),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(imageResId),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = ThemeDimens.imageTopPadding, bottom = ThemeDimens.spacingLarge)
                                .size(ThemeDimens.imageSize)
                        )
                        Text(
                            text = stringResource(text1),
                            modifier = Modifier.padding(top = ThemeDimens.spacingTiny),
                            fontSize = ThemeDimens.textSizeBody,
                            textAlign = TextAlign.Center
                        )
                    }
                }

                // The detail line is drawn only when text2 is not null. Inside run, this is the
                // string resource id.
                text2?.run {
                    Text(
                        text = stringResource(this),
                        modifier = Modifier.padding(
                            start = ThemeDimens.contentTopPadding,
                            top = ThemeDimens.spacingMedium,
                            end = ThemeDimens.contentTopPadding
                        ),
                        fontSize = ThemeDimens.textSizeBody,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                }

                // The main button takes 65% of the card's width, after its own padding.
                PrimaryButtonSmall(
                    stringResource(button1Text),
                    { onButton1Clicked.invoke() },
                    Modifier
                        .padding(top = ThemeDimens.spacingXLarge, bottom = ThemeDimens.spacingLarge)
                        .fillMaxWidth(0.65f)
                )

                // The second button appears only when button2Text is given. If onButton2Clicked is
                // null, the safe call makes a click do nothing.
                button2Text?.run {
                    InverseButtonSmall(
                        stringResource(this),
                        Modifier
                            .padding(bottom = ThemeDimens.spacingMedium)
                            .fillMaxWidth(0.65f),
                        color = ThemeColors.tertiary
                    ) { onButton2Clicked?.invoke() }
                }
            }
        }
    }
}

/**
 * Funded layout: two decorative images pinned to opposite corners, then a content column drawn
 * over them, since it comes later in the Box.
 */
@Composable
private fun Unlocked(
    funds: ImmutableList<Fund>?,
    modifier: Modifier = Modifier,
    additionalFundsAvailable: Boolean = true,
    onAdditionalFundsClick: () -> Unit = {},
    onManageFundsClick: () -> Unit = {}
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(ThemeColors.walletBackground)
    ) {
        // The decorations have no content description, so screen readers skip them.
        Image(
            painter = painterResource(DrawableIds.topRightDecoration),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
        )
        Image(
            painter = painterResource(DrawableIds.bottomDecoration),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomStart)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = ThemeDimens.spacingLarge,
                    top = ThemeDimens.iconSize,
                    end = ThemeDimens.spacingLarge
                )
        ) {
            Text(
                text = stringResource(StringIds.unlockedHeaderTitle),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .semantics { heading() },
                color = ThemeColors.primary,
                fontSize = ThemeDimens.textSizeHeadline,
                fontFamily = AppTypography.titleFontFamily
            )

            // The description is read here because stringResource is composable and the semantics
            // lambda below is not.
            val coverageContentDescription = stringResource(StringIds.coverageContentDescription)
            // clearAndSetSemantics replaces the label and the info icon's own content description,
            // so a screen reader hears only coverageContentDescription.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = ThemeDimens.spacingMedium)
                    .clearAndSetSemantics { contentDescription = coverageContentDescription },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(StringIds.coverageLabel),
                    color = ThemeColors.primary,
                    fontSize = ThemeDimens.textSizeSmall
                )
                Image(
                    painter = painterResource(DrawableIds.infoIcon),
                    contentDescription = stringResource(StringIds.infoIconContentDescription),
                    modifier = Modifier.padding(start = ThemeDimens.spacingTiny)
                )
            }

            Text(
                text = stringResource(StringIds.unlockedDescription),
                modifier = Modifier
                    .padding(top = ThemeDimens.spacingXLarge)
                    .semantics { heading() },
                color = ThemeColors.primary,
                fontSize = ThemeDimens.textSizeBody,
                fontWeight = FontWeight.Medium
            )

            // Cards follow the list's order. A null or empty list draws no cards, but the buttons
            // below still appear.
            funds?.forEach {
                Fund(it)
            }

            // Manage funds button
            PrimaryButtonSmall(
                stringResource(StringIds.manageFundsButton),
                { onManageFundsClick() },
                Modifier
                    .fillMaxWidth(0.55f)
                    .padding(top = ThemeDimens.spacingXLarge)
            )

            // Enroll in more funds button (Only displays if there are more funds available.
            if (additionalFundsAvailable) {
                // Drawn only when additionalFundsAvailable is true. OviaWallet always passes the
                // model's value, so the default of true applies only to other callers.
                InverseButtonSmall(
                    stringResource(StringIds.additionalFundsButton),
                    Modifier
                        .fillMaxWidth(0.55f)
                        .padding(top = ThemeDimens.spacingLarge),
                    color = ThemeColors.secondary
                ) { onAdditionalFundsClick() }
            }
            // Trailing space under the last button, so it does not sit on the bottom edge of the
            // wallet background.
            Spacer(Modifier.height(ThemeDimens.spacingXLarge))
        }
    }
}
