/*
 * Renders a day's notes log as Compose UI inside a lazy grid. notesItems picks what to show from
 * the LogDataState and, on success, emits one full-width Notes item per section, looking up that
 * section's selected date-time set by its sectionId. Notes draws a clickable header with an icon
 * badge and an uppercase title, followed by the entries. Each entry is drawn by NotesEntryItem,
 * which takes its optional title and body text from the entry's TrackData through entryTitle and
 * entryText. Clicks and long clicks are passed back out with the section id, so the caller owns
 * the selection state and supplies it again on the next composition.
 */
package com.dordevan.calendar.pregnancy.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.asTitleStyle
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.fullSpanItem
import com.dordevan.branding.theme.views.divider
import com.dordevan.doctorappointment.data.model.Appointment
import com.dordevan.doctorappointment.data.model.TrackData
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.utils.error.ErrorUtils
import coverage.ErrorScreen
import app.icons.IconFont
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.persistentSetOf
import calendar.data.LogDataState
import calendar.notes.NotesEntryUiModel
import calendar.notes.NotesUiModel
import resources.Strings
import java.time.Instant

/**
 * A notes section: a clickable header with the category icon and title, followed by its entries.
 */
@Composable
fun Notes(
    section: NotesUiModel,
    selectedDateTimes: ImmutableSet<String>,
    onSectionClick: (Int) -> Unit,
    onEntryClick: (NotesEntryUiModel, Int) -> Unit,
    onEntryLongClick: (NotesEntryUiModel, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A section with no entries still shows its header, but in the default colors and without the
    // entry list or the closing divider; this one flag drives all three choices.
    val isEmpty = section.entries.isEmpty()
    val categoryColor = if (!isEmpty) {
        BrandedTheme.colors.dlpColors.notes
    } else {
        BrandedTheme.colors.dlpColors.default
    }
    Column(modifier = modifier.fillMaxWidth()) {
        // The whole row, including the badge and the entry column, is one click target that
        // reports only the section id; each entry also has its own click and long-click handlers.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = true, color = BrandedTheme.colors.highlight),
                    onClick = { onSectionClick(section.sectionId) },
                )
                .padding(ThemeDimens.sectionPadding),
        ) {
            // Round badge in the category colors holding the section icon
            Box(
                modifier = Modifier
                    .size(ThemeDimens.iconContainerSize)
                    .background(categoryColor.accentLight, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // When the icon code is empty or the lookup finds nothing, iconRes is null and the
                // badge stays a plain circle in the accent color.
                val iconRes = rememberIconRes(section.iconUnicode)
                if (iconRes != null) {
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(ThemeDimens.iconSize),
                        colorFilter = ColorFilter.tint(categoryColor.icon, BlendMode.SrcIn),
                    )
                }
            }
            Spacer(modifier = Modifier.width(ThemeDimens.sectionPadding))
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = section.title.uppercase(),
                    color = categoryColor.text,
                    style = BrandedTheme.typography.body,
                )
                if (!isEmpty) {
                    // Selection is matched by the dateTime string, so two entries with the same
                    // dateTime are selected or cleared together.
                    section.entries.forEachIndexed { index, entry ->
                        val isSelected = selectedDateTimes.contains(entry.dateTime)
                        // With three entries, lastIndex is 2, so entries 0 and 1 are highlighted
                        // and entry 2 is not.
                        val isHighlighted = index < section.entries.lastIndex
                        // Each callback pairs the entry with its section's id, so handlers can
                        // tell apart entries that share a dateTime across sections.
                        NotesEntryItem(
                            entry = entry,
                            selected = isSelected,
                            highlighted = isHighlighted,
                            onClick = { onEntryClick(entry, section.sectionId) },
                            onLongClick = { onEntryLongClick(entry, section.sectionId) },
                        )
                    }
                }
            }
        }

        // The divider that separates this section from the next is drawn only under sections that
        // have entries.
        if (!isEmpty) {
            divider(
                modifier = Modifier.padding(vertical = ThemeDimens.dividerPadding),
            )
        }
    }
}

/**
 * One entry of a section; [highlighted] adds a divider below it (every entry but the last).
 */
@Composable
private fun NotesEntryItem(
    entry: NotesEntryUiModel,
    selected: Boolean,
    highlighted: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both strings are worked out again on each recomposition from trackData; a null title just
    // leaves the body text.
    val title = entryTitle(entry.trackData)
    val text = entryText(entry.trackData)
    // The background comes before the padding in the chain, so the selection tint also covers the
    // vertical padding around the entry.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                if (selected) BrandedTheme.colors.highlight else Color.Transparent,
            )
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(vertical = ThemeDimens.entrySpacing),
    ) {
        title?.let { label ->
            Text(
                text = label,
                modifier = Modifier.padding(bottom = ThemeDimens.entryTitlePadding),
                style = BrandedTheme.typography.body.asTitleStyle(),
            )
        }
        Text(
            text = text,
            style = BrandedTheme.typography.body,
        )
        // The image is added only when imageUrl is non-null. Coil loads it asynchronously and
        // crops it to the fixed entry image size.
        entry.imageUrl?.let { url ->
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = ThemeDimens.entrySpacing)
                    .size(ThemeDimens.entryImageWidth, ThemeDimens.entryImageHeight),
                contentScale = ContentScale.Crop,
            )
        }
        if (highlighted) {
            divider(
                modifier = Modifier.padding(top = ThemeDimens.entrySpacing),
            )
        }
    }
}

@Composable
private fun entryText(data: TrackData): String {
    // An Appointment shows its formatted time and doctor type label, joined by two spaces. Any
    // other TrackData shows its stringValue unchanged. The function is composable because it reads
    // LocalContext and LocalResources.
    return if (data is Appointment) {
        val context = LocalContext.current
        val time = DateTimeUtils.formatTime(context, data.getLocalDateTime(), false)
        val doctor = data.doctorTypeLabel(LocalResources.current)
        "$time  $doctor"
    } else {
        data.stringValue
    }
}

// Only entries of type 501 and 502 have a title, picked by their subtype.
@Composable
private fun entryTitle(data: TrackData): String? {
    // The type picks which lookup table to use, and the subtype picks the string; stringResource
    // is why this function must be composable.
    return when (data.type) {
        501 -> stringResource(statusTitleRes(data.subtype))
        502 -> stringResource(categoryTitleRes(data.subtype))
        else -> null
    }
}

@StringRes
private fun categoryTitleRes(subtype: Int): Int = when (subtype) {
    1 -> Strings.itemTitleSubtype1
    2 -> Strings.itemTitleSubtype2
    3 -> Strings.itemTitleSubtype3
    4 -> Strings.itemTitleSubtype4
    5 -> Strings.itemTitleSubtype5
    6 -> Strings.itemTitleSubtype6
    7 -> Strings.itemTitleSubtype7
    8 -> Strings.itemTitleSubtype8
    9 -> Strings.itemTitleSubtype9
    10 -> Strings.itemTitleSubtype10
    11 -> Strings.itemTitleSubtype11
    12 -> Strings.itemTitleSubtype12
    else -> Strings.itemTitleOther
}

@StringRes
private fun statusTitleRes(subtype: Int): Int = when (subtype) {
    1 -> Strings.statusTitleSubtype1
    2 -> Strings.statusTitleSubtype2
    3 -> Strings.statusTitleSubtype3
    4 -> Strings.statusTitleSubtype4
    5 -> Strings.statusTitleSubtype5
    6 -> Strings.statusTitleSubtype6
    7 -> Strings.statusTitleSubtype7
    8 -> Strings.statusTitleSubtype8
    10 -> Strings.statusTitleSubtype10
    11 -> Strings.statusTitleSubtype11
    12 -> Strings.statusTitleSubtype12
    13 -> Strings.statusTitleSubtype13
    14 -> Strings.statusTitleSubtype14
    else -> Strings.statusTitleOther
}

/**
 * Adds the notes log to a lazy grid: a loading or error item, or one full-width [Notes] item per section.
 */
fun LazyGridScope.notesItems(
    state: LogDataState,
    sections: ImmutableList<NotesUiModel>,
    selectedDateTimesBySection: ImmutableMap<Int, ImmutableSet<String>>,
    onSectionClick: (Int) -> Unit,
    onEntryClick: (NotesEntryUiModel, Int) -> Unit,
    onEntryLongClick: (NotesEntryUiModel, Int) -> Unit,
    onRetry: () -> Unit,
) {
    // The state alone decides what is shown; sections is read only in the Success branch and is
    // ignored in all other states.
    when (state) {
        LogDataState.Loading -> {
            fullSpanItem {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            }
        }
        // Empty adds no grid item at all, so this part of the grid takes up no space.
        LogDataState.Empty -> Unit
        LogDataState.Error -> {
            fullSpanItem {
                // The error content is built from the current context, and its action button calls
                // onRetry.
                ErrorScreen(
                    ErrorUtils.createErrorContent(LocalContext.current),
                    onAction = onRetry,
                )
            }
        }
        is LogDataState.Success -> {
            sections.forEach { section ->
                fullSpanItem {
                    Notes(
                        section = section,
                        selectedDateTimes = selectedDateTimesBySection[section.sectionId] ?: persistentSetOf(),
                        onSectionClick = onSectionClick,
                        onEntryClick = onEntryClick,
                        onEntryLongClick = onEntryLongClick,
                    )
                }
            }
        }
    }
}

// An empty icon code means the section has no icon.
@Composable
private fun rememberIconRes(iconUnicode: String): Int? {
    if (iconUnicode.isEmpty()) {
        return null
    }
    // The lookup is keyed on iconUnicode, so it runs again only when the section's icon code
    // changes.
    return remember(iconUnicode) {
        IconFont.INSTANCE.icons.findIcon(iconUnicode)
    }
}
