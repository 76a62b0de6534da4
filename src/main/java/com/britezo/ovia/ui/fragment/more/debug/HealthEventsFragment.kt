/*
 * A debug screen for picking a date and a health event, saving the pair, and listing or deleting
 * saved events. HealthEventsStateHolder collects three flows from the view model (progress, form
 * state and saved events) and passes plain values and callbacks to HealthEventsScreen, which puts
 * the form and the event list in one LazyColumn. When progress becomes a ShowContentEvent, a date
 * picker is shown through the activity's fragment manager. The fragment provides its activity
 * through LocalActivity before running its composable content, and the holder's cast to
 * FragmentActivity relies on that.
 */
package com.britezo.ovia.ui.fragment.more.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel

import kotlinx.collections.immutable.PersistentList

import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.dp6
import com.dordevan.branding.theme.dp9
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.dropdownIcon
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import androidx.compose.ui.res.stringResource

import resources.StringRes

import text.epochMillisToUtcDate
import text.toEpochMillis

import ui.dialog.DatePickerConfig
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider

@Composable
internal fun HealthEventsStateHolder(model: HealthEventsViewModel = hiltViewModel()) {
    // Each collectAsState makes the holder recompose whenever its flow emits, so the form, list
    // and picker always reflect the latest emitted values.
    val dialogState = model.progress.collectAsState()
    val formState = model.uiState.collectAsState()
    val eventsState = model.eventsFlow.collectAsState()
    val options = model.healthEventOptions
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // A click on the date field only calls resetUiState; the picker itself appears later, once
        // the progress flow emits a ShowContentEvent.
        HealthEventsScreen(
            isEmpty = formState.value is UiState.Empty,
            dateItem = model.dateField,
            eventItem = model.valueField,
            events = eventsState.value,
            eventNames = options,
            onDateClick = model::resetUiState,
            onEventClick = { event: HealthEvent ->
                removeEvent(model, event)
            },
            onSaveClick = model::save,
        )
        // The picker is shown while the view model asks for it
        if (dialogState.value is ViewEvent.ShowContentEvent<*>) {
            // Shown once each time the dialog state becomes ShowContentEvent; dismissing
            // hands back through resetProgress, and a picked date arrives through setMillis.
            val activity = LocalActivity.current as FragmentActivity
            val fragmentManager = activity.supportFragmentManager
            // The picker opens on the current date field value at the start of its day, converted
            // to epoch millis, or on the current moment when no date has been chosen yet.
            LaunchedEffect(dialogState.value) {
                DatePickerConfig(
                    titleResId = StringRes.select_date,
                    selection = (model.dateField.keyValue?.atStartOfDay() ?: LocalDateTime.now())
                        .toEpochMillis(),
                    onDismissListener = model::resetProgress,
                    onPositiveListener = { millis: Long ->
                        setMillis(model, millis)
                    }
                ).createPicker().show(fragmentManager, "BrandedDatePickerDialog")
            }
        }
    }
}

private fun removeEvent(
    model: HealthEventsViewModel,
    event: HealthEvent
) {
    model.removeHealthEvent(event)
}

private fun setMillis(
    model: HealthEventsViewModel,
    it: Long
) {
    // The picker returns epoch millis, which epochMillisToUtcDate turns into a LocalDate. That
    // value is written straight into the date field, and the text field shows it on the next
    // recomposition.
    model.dateField.keyValue = epochMillisToUtcDate(it)
}

private fun LazyListScope.addHealthEventItems(
    events: PersistentList<HealthEvent>,
    onEventClick: (HealthEvent) -> Unit
) {
    // An empty list still yields one text row, so the area below the form is never blank.
    if (events.isEmpty()) {
        item { Text(text = "No health events") }
        return
    }
    // Every event row is followed by a divider padded by dp6, including the last one.
    items(events) { event ->
        HealthEvent(event, onEventClick)
        divider(Modifier.padding(dp6))
    }
}

@Composable
private fun HealthEvent(event: HealthEvent,
                        onEventClick: (HealthEvent) -> Unit) {
    // The name takes all remaining width through weight(1f), which keeps the delete button pinned
    // to the row's end however long the name is.
    Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(text = event.name, modifier = Modifier.weight(1f))
        IconButton(
            onClick = { onEventClick(event) },
        ) {
            // The icon has no content description, so the only thing in the row that describes it
            // is the event name beside it.
            Icon(imageVector = Icons.Default.Delete, contentDescription = null)
        }
    }
}

@Composable
private fun HealthEventsScreen(
    isEmpty: Boolean,
    dateItem: ViewItem<LocalDate?>,
    eventItem: ViewItem<Int?>,
    events: PersistentList<HealthEvent>,
    eventNames: PersistentList<NamedValue>,
    onDateClick: () -> Unit,
    onEventClick: (HealthEvent) -> Unit,
    onSaveClick: () -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = dp12, vertical = dp9),
        verticalArrangement = Arrangement.spacedBy(dp14),
    ) {
        item {
            EventForm(dateItem, eventItem, eventNames, onDateClick, onSaveClick)
        }
        item { Spacer(modifier = Modifier) }
        // While the form state is Empty, only a divider appears and the event list is skipped,
        // even if events exist.
        if (isEmpty) {
            item { divider(Modifier) }
        } else {
            addHealthEventItems(events, onEventClick)
        }
    }
}

@Composable
private fun EventForm(
    dateItem: ViewItem<LocalDate?>,
    eventItem: ViewItem<Int?>,
    eventNames: PersistentList<NamedValue>,
    onDateClick: () -> Unit,
    onSaveClick: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(dp14),
        horizontalAlignment = Alignment.Start
    ) {
        // Dates show as two-digit month, two-digit day and four-digit year; for example, day 5 of
        // month 3 reads 03/05/ followed by the year. The field's isExpanded flag is read here as
        // its error flag.
        PrimaryTextField(
            value = dateItem.keyValue?.format(
                DateTimeFormatter.ofPattern("MM/dd/yyyy")
            ) ?: "", label = stringResource(StringRes.date_label),
            isError = dateItem.isExpanded,
            trailingIcon = dropdownIcon(false),
            errorText = "Please select a date",
            isClickable = true,
            onClick = onDateClick,
        )
        // The label comes from the first NamedValue whose value equals the stored id. When no
        // entry matches, including when the id is null, the placeholder string is shown instead.
        DropdownMenu(
            items = eventNames,
            value = eventNames.find { it.value == eventItem.keyValue }?.name
                ?: stringResource(StringRes.health_event_placeholder),
            label = "Health event",
            isError = eventItem.isExpanded,
            supportingText = if (eventItem.isExpanded) "Please select a health event" else "",
            onItemChangedListener = { newId: String -> selectHealthEventId(eventItem, newId.toInt()) }
        )
        PrimaryButton(
            text = stringResource(StringRes.save),
            modifier = Modifier.fillMaxWidth(),
            onClick = onSaveClick
        )
    }
}

/**
 * The dropdown reports ids as strings, which are parsed with toInt before being stored. An id that
 * is not numeric throws NumberFormatException, and the field is left unchanged.
 */
private fun selectHealthEventId(eventItem: ViewItem<Int?>, newId: Int) {
    eventItem.keyValue = newId
}

internal class HealthEventsFragment internal constructor() : Hilt_HealthEventsFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity title is set each time this fragment's view is created.
        requireActivity().setTitle("Health events")
    }

    /**
     * Fixed screen name returned to the base class.
     */
    override fun getScreenName(): String = "HealthEventsFragment"

    @Composable
    override fun ComposableContent() {
        // The cast fails with an exception if the fragment has no activity or the activity is not
        // a ComponentActivity.
        val activity = activity as ComponentActivity
        CompositionLocalProvider(
            LocalActivity provides activity,
            content = HealthEventsComposables.screenContentLambda
        )
    }

    companion object
}
