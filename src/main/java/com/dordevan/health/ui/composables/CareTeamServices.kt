/*
 * Renders a vertically stacked care team section: a subheading, body text, a horizontally
 * scrolling row of content tiles, and a link at the bottom. Tile clicks and the link click are
 * passed to the caller's callbacks, which do nothing by default. Each tile's accessibility label
 * is built from a localized template that gives the tile's 1-based position and the total tile
 * count.
 */
package com.dordevan.health.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.health.model.ContentTile
import com.squareup.phrase.Phrase
import kotlinx.collections.immutable.ImmutableList
import localization.StringResources
import resources.AppResources

@Composable
fun CareTeamServices(
    contentTiles: ImmutableList<ContentTile>,
    onContentTileClick: (ContentTile) -> Unit = {},
    onViewAllServicesClick: () -> Unit = {}
) {
    // Read once here because each tile's accessibility label is built through Phrase,
    // which needs a Context.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bottom padding separates the subheading from the body text, and the body text's
        // larger section spacing separates it from the tile row.
        subheading(
            text = StringResources.stringResource(AppResources.care_team_title),
            modifier = Modifier.padding(
                start = ThemeDimens.horizontalSpacing,
                top = ThemeDimens.verticalSpacing,
                end = ThemeDimens.horizontalSpacing,
                bottom = ThemeDimens.bottomSpacing
            )
        )
        bodyText(
            text = StringResources.stringResource(AppResources.care_team_body),
            modifier = Modifier.padding(
                start = ThemeDimens.horizontalSpacing,
                end = ThemeDimens.horizontalSpacing,
                bottom = ThemeDimens.sectionSpacing
            )
        )
        // Horizontal spacing is applied as contentPadding rather than as a modifier, so items can
        // scroll into the edge area while the first and last items still line up with the texts
        // above.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = ThemeDimens.horizontalSpacing),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing)
        ) {
            // Each tile becomes its own item so the loop index can feed the position label; no
            // keys are given, so items are identified by position.
            contentTiles.forEachIndexed { index, tile ->
                item {
                    // With three tiles, the second tile gets page_count 2 and page_total 3. An
                    // empty list adds no items, but the texts and the link still render.
                    horizontalListItem(
                        title = tile.title,
                        contentDescription = Phrase
                            .from(context, AppResources.accessibility_item_of)
                            .put("article_name", tile.title)
                            .putNumber("page_count", index + 1)
                            .putNumber("page_total", contentTiles.size)
                            .format().toString(),
                        subheading = tile.subtitle
                    ) {
                        // The tapped tile object itself is handed back, so the caller decides what
                        // to open.
                        onContentTileClick(tile)
                    }
                }
            }
        }
        // Unlike the texts above, which are resolved through StringResources first, the link
        // receives the resource and route values directly.
        linkText(
            text = AppResources.care_team_link,
            route = AppResources.care_team_link_route,
            modifier = Modifier.padding(
                start = ThemeDimens.horizontalSpacing,
                top = ThemeDimens.itemSpacing,
                end = ThemeDimens.horizontalSpacing,
                bottom = ThemeDimens.verticalSpacing
            ),
            onClick = { onViewAllServicesClick() }
        )
    }
}
