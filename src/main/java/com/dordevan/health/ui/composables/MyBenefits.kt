/*
 * Adds the benefits section to a lazy list as four items: a tag heading, an optional custom
 * benefit, an optional wallet card, and a sponsor block. The sponsor block holds a subheading, a
 * description, a horizontal row of content tiles and a view-all link. All text and tiles come from
 * the given BenefitsUiModel. Each click callback is only forwarded to the child composable that
 * triggers it.
 */
package com.dordevan.health.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.health.model.ContentTile
import com.dordevan.wallet.OviaWallet
import model.BenefitsUiModel
import resources.AppResources
import com.squareup.phrase.Phrase
import androidx.compose.ui.res.stringResource

/**
 * The items are added in call order, so that order is the order on screen.
 */
fun LazyListScope.MyBenefits(
    showFundEnrollmentPage: () -> Unit,
    onManageFundsClick: () -> Unit,
    onWalletCoverageClicked: () -> Unit,
    onContentTileClick: (ContentTile) -> Unit,
    onViewAllBenefitsClick: () -> Unit,
    benefitsUiModel: BenefitsUiModel,
    onViewCustomBenefitClicked: () -> Unit,
) {

    item { ConfigurableTagHeading() }

    item {
        // An empty title still adds this item, but the item draws nothing.
        if (benefitsUiModel.customBenefit.title.isNotEmpty()) Benefit(
            benefitsUiModel.customBenefit, onViewCustomBenefitClicked
        )
    }

    item {
        // With a null wallet, neither the wallet nor its trailing spacer is drawn, so no extra gap
        // is left.
        benefitsUiModel.wallet?.let {
            OviaWallet(
                it,
                showFundEnrollmentPage,
                onManageFundsClick,
                onWalletCoverageClicked,
                Modifier.fillMaxWidth()
            )
            Spacer(
                modifier = Modifier.height(
                    ThemeDimens.sectionSpacing
                )
            )
        }
    }

    item {
        // Read once here because Phrase needs a Context; the tile lambdas below reuse it.
        val context = LocalContext.current
        Column(Modifier.fillMaxWidth()) {
            // putOptional does not fail if the pattern lacks the sponsor_name key.
            subheading(
                text = Phrase.from(context, AppResources.benefitsFromSponsor)
                    .putOptional("sponsor_name", benefitsUiModel.sponsorName)
                    .format()
                    .toString(),
                modifier = Modifier.padding(
                    start = ThemeDimens.screenPadding,
                    end = ThemeDimens.screenPadding,
                    bottom = ThemeDimens.titleSpacing
                )
            )

            bodyText(
                text = stringResource(AppResources.benefitsDescription),
                modifier = Modifier.padding(
                    start = ThemeDimens.screenPadding,
                    end = ThemeDimens.screenPadding,
                    bottom = ThemeDimens.paragraphSpacing
                )
            )

            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing),
                contentPadding = PaddingValues(horizontal = ThemeDimens.screenPadding),
            ) {
                // Adds one row item per tile; an empty list gives an empty row.
                benefitsUiModel.contentTiles.forEachIndexed { index, tile ->
                    item {
                        // The position is 1-based: the first of three tiles formats as page 1 of
                        // 3. Plain put needs every key to be in the pattern.
                        HorizontalListItem(tile.title, Phrase.from(context, AppResources.contentTileDescription)
                            .put("article_name", tile.title)
                            .put("page_count", index + 1)
                            .put("page_total", benefitsUiModel.contentTiles.size)
                            .format()
                            .toString(), tile.imageUrl) {
                            onContentTileClick(tile)
                        }
                    }
                }
            }

            // The bottom sectionSpacing separates this block from whatever follows it in the list.
            linkText(
                AppResources.viewAllBenefitsText,
                AppResources.viewAllBenefitsLink,
                Modifier.padding(
                    start = ThemeDimens.screenPadding,
                    top = ThemeDimens.itemSpacing,
                    end = ThemeDimens.screenPadding,
                    bottom = ThemeDimens.sectionSpacing
                )
            ) { onViewAllBenefitsClick() }
        }
    }
}
