/*
 * Renders a section's summary as a heading followed by one removable pill for each entry that has
 * a summary, and formats minute counts as localized hour and minute text. Summary filters the
 * section's entries, picks the heading text by summary type and passes each entry to SummaryItem
 * together with one shared FocusRequester for the heading. When a pill is tapped, SummaryItem
 * fades it out, moves focus and then awaits the suspend onRemove callback. Summary supplies that
 * callback: it either hands focus to the section header or refocuses its own heading, and only
 * after that reports the removal through onSummaryRemoved.
 */
package com.dordevan.dlp.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.divider
import com.dordevan.dlp.LogPageIconIds
import com.dordevan.dlp.LogPageStringIds
import com.dordevan.dlp.LogPageStyleIds
import com.dordevan.dlp.data.model.LogPageColorCategory
import com.dordevan.dlp.data.model.SummaryType
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.model.MetaData
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.form.section.SectionItem
import app.form.section.SummaryModel
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.res.painterResource
import com.squareup.phrase.Phrase

@Composable
fun Summary(
    summaryDetails: SummaryModel,
    section: SectionItem,
    onSummaryRemoved: (MetaData) -> Unit,
    requestSectionHeaderFocus: () -> Unit,
) {
    // Entries without a summary are dropped here, so when none have one the Column below stays
    // empty and no heading or divider is drawn.
    val summary = section.entriesState.filter { it.hasSummary() }
    val isEmpty = summary.isEmpty()
    val text = when (summaryDetails.summaryType) {
        // A REGULAR summary uses the title label, or a fixed string resource when that label is
        // empty.
        SummaryType.REGULAR -> summaryDetails.title.composableLabel().ifEmpty {
            stringResource(LogPageStyleIds.styleResLowerE1)
        }

        SummaryType.TIME_PERIOD -> {
            // Sums every entry in the section, not only the filtered ones, and counts non-Int
            // values as 0. For example, a sum of 7500 passes 125 on, which is formatted as 2 hours
            // and 5 minutes.
            val minutes = section.entriesState
                .sumOf { (it.value as? Int) ?: 0 }

            createDurationSummaryString(
                minutes / 60,
                summaryDetails.title.composableLabel(),
            )
        }
    }

    Column(
        modifier = Modifier.padding(ThemeDimens.dp9, 0.dp),
    ) {
        if (!isEmpty) {
            // Remembered so the same requester survives recomposition; it is shared with every
            // SummaryItem so focus can return to this heading after a removal.
            val myFocusRequester = remember { FocusRequester() }
            val focusManager = LocalFocusManager.current
            val bringIntoViewRequester = remember { BringIntoViewRequester() }

            divider(
                Modifier.padding(top = ThemeDimens.dp6),
                color = ThemeColors.color21,
            )

            // The heading must be focusable for requestFocus to land on it, and
            // bringIntoViewRequester lets it be scrolled on screen before it takes focus.
            val mergedModifier = Modifier
                .padding(0.dp, ThemeDimens.dp9)
                .bringIntoViewRequester(bringIntoViewRequester)
                .focusRequester(myFocusRequester)
                .focusable(true)

            Text(
                modifier = mergedModifier.semantics {
                    heading()
                },
                text = text,
                fontSize = ThemeDimens.sp3,
                fontWeight = FontWeight.Medium,
            )

            summary.forEach { item ->

                val category = section.sectionDetails.colorCategory

                SummaryItem(
                    item = item,
                    category = category,
                    onRemove = { removed ->
                        if (summary.size == 1) {
                            requestSectionHeaderFocus()
                            onSummaryRemoved(removed)
                        } else {
                            // Focus is cleared and the heading is scrolled into view and focused
                            // before the removal is reported, so the list changes only after focus
                            // has moved.
                            focusManager.clearFocus()
                            delay(100)

                            bringIntoViewRequester.bringIntoView()
                            myFocusRequester.requestFocus()

                            // Schedule summary update AFTER focus + layout
                            onSummaryRemoved(removed)
                        }
                    },
                    focusRequester = myFocusRequester
                )
            }
        }
    }
}

/**
 * Draws one pill-shaped row with the entry's summary text and a remove button. Nothing is drawn
 * when summaryString is null or blank.
 */
@Composable
private fun SummaryItem(
    item: MetaData,
    category: LogPageColorCategory,
    onRemove: suspend (MetaData) -> Unit,
    focusRequester: FocusRequester,
) {
    val summaryString = item.summaryString
    if (summaryString.isNullOrBlank()) return

    // graphicsLayer reads this value, and the animation block copies the animatable's value into
    // it on every frame, which drives the fade.
    val alpha = remember { mutableFloatStateOf(1f) }
    val scope = rememberCoroutineScope()
    val animatable = remember { Animatable(1f) }
    val resources = LocalResources.current
    val focusManager = LocalFocusManager.current

    Box(
        contentAlignment = Alignment.CenterStart,
        modifier = Modifier
            .graphicsLayer(alpha = alpha.floatValue)
            .fillMaxWidth()
            .padding(0.dp, 0.dp, 0.dp, ThemeDimens.dp8)
            .background(category.accentLight, CircleShape)
            .border(ThemeDimens.dp3, category.icon, CircleShape)
            .clip(CircleShape)
            .fillMaxHeight()
    ) {
        Row(
            modifier = Modifier.heightIn(min = ThemeDimens.dp22),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Text takes up the remaining width
            Text(
                text = summaryString,
                modifier = Modifier
                    .padding(ThemeDimens.dp14, 0.dp)
                    .weight(1f),
                color = category.text,
                fontSize = ThemeDimens.sp4,
                fontWeight = FontWeight.Medium,
            )

            // Image at far right end
            TextButton(
                onClick = {
                    scope.launch {
                        // Fade the item out, then restore full opacity
                        animatable.animateTo(
                            targetValue = 0f,
                            animationSpec = tween(durationMillis = 300),
                            block = { alpha.floatValue = value }
                        )
                        // Restores opacity after the fade, so if this pill is still composed it is
                        // not left invisible.
                        animatable.snapTo(1f)
                        alpha.floatValue = 1f

                        // Clearing focus and waiting 100 ms before focusing the shared heading
                        // lets the cleared focus settle first.
                        focusManager.clearFocus()

                        delay(100)
                        focusRequester.requestFocus()

                        // Runs inside this item's rememberCoroutineScope, so it is cancelled if
                        // the item leaves composition before the call finishes.
                        onRemove(item)
                    }
                },
                modifier = Modifier.semantics {
                    // Fills the "item" placeholder of the string pattern with the summary text.
                    // The icon's own description is null, so the button is announced with this
                    // text only.
                    this.contentDescription = Phrase
                        .from(resources, LogPageStyleIds.styleResLowerB)
                        .put("item", summaryString)
                        .format()
                        .toString()
                },
            ) {
                Icon(
                    painter = painterResource(LogPageIconIds.ICON_SECONDARY),
                    contentDescription = null,
                    modifier = Modifier.size(ThemeDimens.dp15),
                    tint = category.accentDark,
                )
            }
        }
    }

}

// Formats the minutes as hours and minutes, optionally led by a prefix.
@Composable
fun createDurationSummaryString(
    numberOfMins: Int,
    prefix: String? = null,
): String {
    // TimeUnit truncates to whole hours, and the remainder gives the minutes. For example, 125
    // minutes gives 2 hours and 5 minutes.
    val hours = TimeUnit.MINUTES.toHours(numberOfMins.toLong()).toInt()
    val minutes = numberOfMins % 60

    // The count is used both to choose the plural form and as the format argument.
    val minuteString = pluralStringResource(
        LogPageStringIds.STRING_TERTIARY, minutes, minutes
    )
    val hourString = pluralStringResource(
        LogPageStringIds.STRING_SECONDARY, hours, hours
    )
    // Formats with the locale held by the application instance.
    val locale = OviaApplication.getInstance().locale

    // A null or empty prefix gives only the hour and minute parts; otherwise the prefix comes
    // first, separated by a space.
    return if (prefix.isNullOrEmpty()) {
        String.format(locale, "%s %s", hourString, minuteString)
    } else {
        String.format(locale, "%s %s %s", prefix, hourString, minuteString)
    }
}
