/*
 * Renders a care team services section: a heading, a subtitle, a horizontally scrolling row of
 * content tiles and a "view all" link. Each tile reports its own ContentTile through onTileClick,
 * and the link calls onViewAllClick. Each tile gets a spoken description that includes its
 * one-based position and the list size. With an empty list, the heading, subtitle and link still
 * show above and below an empty row.
 */
package app.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import kotlinx.collections.immutable.PersistentList
import app.resources.R
import com.squareup.phrase.Phrase
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.linkStyle
import com.dordevan.branding.theme.emphasized
import com.dordevan.health.model.ContentTile

/**
 * Both callbacks default to no-ops, so callers may leave either one out.
 */
@Composable
fun CareTeamServices(
    contentTiles: PersistentList<ContentTile>,
    onTileClick: (ContentTile) -> Unit = {},
    onViewAllClick: () -> Unit = {}
) {
    // Captured here because Phrase takes a Context rather than a resource lookup, and it
    // is used inside the item lambdas.
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxWidth()) {
        // Marked as a heading so screen readers can navigate to the section.
        Text(
            text = stringResource(R.string.care_team_services_title),
            style = BrandedTheme.typography.headline.emphasized(),
            modifier = Modifier
                .padding(
                    start = ThemeDimens.horizontalPadding,
                    top = ThemeDimens.sectionSpacing,
                    end = ThemeDimens.horizontalPadding,
                    bottom = ThemeDimens.textSpacing
                )
                .semantics { heading() }
        )
        Text(
            text = stringResource(R.string.care_team_services_subtitle),
            style = BrandedTheme.typography.body,
            modifier = Modifier.padding(
                start = ThemeDimens.horizontalPadding,
                end = ThemeDimens.horizontalPadding,
                bottom = ThemeDimens.listSpacing
            )
        )
        // contentPadding lines the first and last tiles up with the text's horizontal padding, and
        // itemSpacing separates neighbouring tiles.
        LazyRow(
            Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = ThemeDimens.horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing)
        ) {
            // forEachIndexed emits one item per tile so its index is available. For example, with
            // three tiles, the second gets page_count 2 and page_total 3, because the zero-based
            // index is shifted by one.
            contentTiles.forEachIndexed { index, it ->
                item {
                    HorizontalListItem(
                        text = it.title,
                        // Position of the tile in the list, announced together with its title
                        contentDesc = Phrase.from(context, R.string.care_team_tile_description)
                            .put("article_name", it.title)
                            .put("page_count", index + 1)
                            .put("page_total", contentTiles.size)
                            .format()
                            .toString(),
                        image = it.image,
                        onClick = { onTileClick(it) }
                    )
                }
            }
        }
        // Read here, outside the semantics block, because stringResource is composable.
        val linkDescription = stringResource(R.string.care_team_services_link_description)
        // Unlike the benefit card, this link text is itself the click target, and its semantics
        // description replaces the visible label for screen readers.
        Text(
            text = stringResource(R.string.care_team_services_link),
            style = BrandedTheme.typography.body.linkStyle(),
            modifier = Modifier
                .padding(
                    start = ThemeDimens.horizontalPadding,
                    top = ThemeDimens.listSpacing,
                    end = ThemeDimens.horizontalPadding,
                    bottom = ThemeDimens.sectionSpacing
                )
                .clickable { onViewAllClick() }
                .semantics { contentDescription = linkDescription }
        )
    }
}
