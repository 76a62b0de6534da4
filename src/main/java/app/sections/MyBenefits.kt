/*
 * Builds the benefits part of a lazy list in Compose: a section heading, a custom benefit card, a
 * wallet card and a sponsor section that holds a horizontal row of content tiles and a link to all
 * benefits. The public LazyListScope extension adds the items in order and passes the caller's
 * click lambdas down to the private composables that draw each one. Nothing is stored here, so
 * every recomposition reads the BenefitsDto again. Content tiles go into an inner LazyRow through
 * a second LazyListScope extension, which numbers each tile for screen readers.
 */
package app.sections

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.health.model.ContentTile
import com.dordevan.wallet.OviaWallet
import com.dordevan.wallet.model.WalletCoverage
import healthdto.BenefitsDto
import com.squareup.phrase.Phrase
import androidx.compose.ui.res.stringResource as resourceString
import strings.StringResources

/**
 * Call this from a lazy list's content builder, since it needs a LazyListScope receiver. None of
 * the callbacks run here; they are only passed on to the composables that handle the clicks.
 */
fun LazyListScope.addBenefitItems(
    showFundEnrollmentPage: () -> Unit,
    onManageFundsClick: () -> Unit,
    onWalletCoverageClicked: () -> Unit,
    onContentTileClick: (ContentTile) -> Unit,
    onViewAllBenefitsClick: () -> Unit,
    benefitsUiModel: BenefitsDto,
    onViewCustomBenefitClicked: () -> Unit
) {
    // Items are added in a fixed order: the section title, the custom benefit, the wallet, then the
    // sponsor benefits. All four are added whatever the model holds.
    item {
        SubTitleSection(
            resourceTitle = resourceString(StringResources.myBenefitsTitle)
        )
    }
    item {
        CustomBenefitItem(
            benefitsUiModel = benefitsUiModel, onViewCustomBenefitClicked = onViewCustomBenefitClicked
        )
    }
    item {
        // When wallet is null, this item composes nothing at all, so no empty gap is left in the
        // list.
        benefitsUiModel.wallet?.let {
            OviaWallet(
                WalletCoverage.from(it),
                showFundEnrollmentPage,
                onManageFundsClick,
                onWalletCoverageClicked,
                Modifier.fillMaxWidth()
            )
            // The spacer sits inside the let, so the gap under the wallet appears only when the
            // wallet does.
            Spacer(
                modifier = Modifier.height(
                    ThemeDimens.sectionSpacing
                )
            )
        }
    }
    item {
        BenefitsSection(benefitsUiModel, onContentTileClick, onViewAllBenefitsClick)
    }
}

@Composable
private fun LazyItemScope.CustomBenefitItem(
    benefitsUiModel: BenefitsDto,
    onViewCustomBenefitClicked: () -> Unit
) {
    // Only an empty title hides the custom benefit; a title made only of spaces still passes
    // isNotEmpty and is shown.
    if (benefitsUiModel.customBenefit.title.isNotEmpty())
        Benefit(
            model = benefitsUiModel.customBenefit,
            onViewCustomBenefitClicked = onViewCustomBenefitClicked
        )
}

@Composable
private fun LazyItemScope.BenefitsSection(
    benefitsUiModel: BenefitsDto,
    onContentTileClick: (ContentTile) -> Unit,
    onViewAllBenefitsClick: () -> Unit
) {
    // The context is read once here and passed to addContentTiles, because that builder is not
    // composable and cannot read LocalContext itself.
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Phrase fills the sponsor_name placeholder in the resource string with partnerName, and
        // the keys given to put must match the placeholders in that string; the heading semantics
        // let screen readers jump to this title.
        Text(
            text = Phrase.from(
                context,
                StringResources.myBenefitsSponsorTitle
            )
                .put("sponsor_name", benefitsUiModel.partnerName)
                .format().toString(),
            modifier = Modifier
                .padding(
                    start = ThemeDimens.dp12,
                    end = ThemeDimens.dp12,
                    bottom = ThemeDimens.dp6
                )
                .semantics { heading() },
            style = TextStyles.emphasized(BrandedTheme.typography.titleMedium)
        )

        Text(
            text = resourceString(StringResources.myBenefitsDescription),
            modifier = Modifier
                .padding(
                    start = ThemeDimens.dp12,
                    end = ThemeDimens.dp12,
                    bottom = ThemeDimens.dp18
                ),
            style = BrandedTheme.typography.callout
        )

        // The row scrolls sideways inside the outer vertical list, and its tiles are spaced dp14
        // apart.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = ThemeDimens.dp12),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp14)
        ) {
            addContentTiles(benefitsUiModel, context, onContentTileClick)
        }

        // The description is read here because stringResource is composable and can't be called
        // inside the semantics lambda below.
        val viewAllBenefitsContentDescription =
            resourceString(StringResources.viewAllBenefitsContentDescription)
        Text(
            text = resourceString(StringResources.viewAllBenefits),
            modifier = Modifier
                .padding(
                    start = ThemeDimens.dp12,
                    top = ThemeDimens.dp14,
                    end = ThemeDimens.dp12,
                    bottom = ThemeDimens.dp21
                )
                .clickable {
                    // The whole padded text is the click target, so the padding widens the touch
                    // area.
                    onViewAllBenefitsClick()
                }
                .semantics {
                    contentDescription = viewAllBenefitsContentDescription
                },
            style = TextStyles.linkStyle(BrandedTheme.typography.callout)
        )
    }
}

private fun LazyListScope.addContentTiles(
    benefitsUiModel: BenefitsDto,
    context: Context,
    onTileClick: (ContentTile) -> Unit
) {
    // index is zero-based, so with three tiles the second one is read as page 2 of 3. An empty
    // list adds no items and leaves the row empty.
    benefitsUiModel.benefitsContentTiles.forEachIndexed { index, tile ->
        item {
            HorizontalListItem(
                text = tile.title,
                contentDesc = Phrase.from(
                    context,
                    StringResources.contentTileDescription
                )
                    .put("article_name", tile.title)
                    .put("page_count", index + 1)
                    .put("page_total", benefitsUiModel.benefitsContentTiles.size)
                    .format().toString(),
                image = tile.image,
                onClick = {
                    onTileClick(tile)
                }
            )
        }
    }
}
