/*
 * Backs a debug screen that lists, adds and removes health events through OviaRestService under
 * the "253" key. Names for event codes are gathered by reflection from four constant classes into
 * healthEventNames, which labels both the options and the loaded events. init starts the first
 * load, and save and removeHealthEvent each send a request and then reload, so eventsFlow is
 * refreshed from the server after every write.
 */
package com.britezo.ovia.ui.fragment.more.debug

import androidx.lifecycle.viewModelScope
import com.dordevan.branding.theme.views.NamedValue
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.DefaultViewModelState
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import kotlinx.coroutines.flow.MutableStateFlow
import text.parseLocalDate
import java.lang.reflect.Field
import java.time.LocalDate
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

class HealthEventsViewModel(
    private val restService: OviaRestService,
) : AbstractViewModel(UiState.Success(DefaultViewModelState.DEFAULT_INSTANCE)) {

    // Value of every HEALTH_EVENT_ constant mapped to a readable name.
    private val healthEventNames: Map<Int, String> = (HealthEventsFertilityConst::class.java.fields +
            HealthEventsPregnancyConst::class.java.fields +
            HealthEventsParentingConst::class.java.fields +
            HealthEventsCommonConst::class.java.fields)
        .asSequence()
        .filter { it.isHealthEventField }
        .mapNotNull { it.toHealthEventPair(this) }
        .toMap()

    /**
     * Initializers run in source order, so healthEventNames already exists when this load labels
     * events.
     */
    init {
        viewModelScope.safeLaunch(cleanup = ::startLoading) {
            getPastHealthEvents()
        }
    }

    /**
     * The predicate accepts the field only once keyValue is non-null; save relies on this.
     */
    val valueField: ViewItem<Int?> = ViewItem<Int?>(null).apply {
        predicate = { it.keyValue != null }
    }

    val dateField: ViewItem<LocalDate?> = ViewItem<LocalDate?>(null).apply {
        predicate = { it.keyValue != null }
    }

    val eventsFlow = MutableStateFlow(persistentListOf<HealthEvent>())

    /**
     * Rebuilt on each read and sorted by the option's value read as Int, with failed casts sorting
     * first.
     */
    val healthEventOptions
        get() = healthEventNames
            .map { NamedValue(it.value, it.key) }
            .sortedBy { it.value as? Int }
            .let { it.toPersistentList() }

    // Turns HEALTH_EVENT_FOO_BAR into "Foo bar"; acronyms and tokens with digits stay upper case.
    private fun Field.toDisplayName(): String {
        val specialsUpper = setOf("PHQ9", "GCT", "GTT", "GD", "NCM", "SDOH", "MH", "PEP")
        // Example: HEALTH_EVENT_PHQ9_SCORE splits into PHQ9 and SCORE, giving "PHQ9 score"; empty
        // tokens from doubled underscores are dropped.
        val words = name.removePrefix("HEALTH_EVENT_")
            .split('_')
            .filter { it.isNotBlank() }
            .map { token ->
                val u = token.uppercase()
                if (u in specialsUpper) u
                else if (u.any { it.isDigit() }) u
                else u.lowercase()
            }

        // Only a lowercase first letter is capitalized, so a leading acronym is kept.
        return words.joinToString(" ")
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
    }

    /**
     * Loads the last ten years up to today and reads only the first entry of the body.
     */
    private suspend fun getPastHealthEvents() {
        val response = restService.getDataCoroutine(
            "253", LocalDate.now().minusYears(10), LocalDate.now()
        )
        // A failed response leaves eventsFlow unchanged; a null body or empty data gives an empty
        // list.
        if (response.isSuccessful) {
            eventsFlow.value = response.body()?.firstOrNull()?.data?.filterNotNull()?.map {
                // The widened map type lets an unknown code fall back to the raw subtype, e.g.
                // "[datetime] 999".
                val eventName = (healthEventNames as Map<Int, Any>).getOrDefault(it.subtype, it.subtype)

                HealthEvent(it.subtype, it.datetime, "[${it.datetime}] $eventName")
            }?.let { it.toPersistentList() } ?: persistentListOf()
        }
    }

    /**
     * Deletes at midnight of the event's date, parsed as yyyy-MM-dd, with the event code as the
     * value.
     */
    fun removeHealthEvent(healthEvent: HealthEvent) {
        viewModelScope.safeLaunch(cleanup = ::startLoading) {
            restService.deleteDataCoroutine(
                UpdatableBuilder.Builder(
                    healthEvent.date.parseLocalDate("yyyy-MM-dd").atStartOfDay()
                )
                    .addTimestampKeyValueProperty(
                        "253",
                        healthEvent.id.toString(),
                        1,
                        false
                    )
                    .build()
            )
            getPastHealthEvents()
        }
    }

    fun save() {
        // Both fields are updated before the check because the || below stops at the first failing
        // field.
        valueField.updateExpanded()
        dateField.updateExpanded()

        if (!valueField.matches() || !dateField.matches()) {
            return
        }

        viewModelScope.safeLaunch(cleanup = ::startLoading) {
            // The date is non-null here since dateField matched; the code is sent as text.
            restService.updateDataCoroutine(
                UpdatableBuilder.Builder(dateField.keyValue?.atStartOfDay())
                    .addTimestampKeyValueProperty(
                        "253",
                        valueField.keyValue.toString(),
                        1,
                        false
                    )
                    .build()
            )
            getPastHealthEvents()
        }
    }

    fun resetUiState() {
        mutableProgress.value = ViewEvent.ShowContentEvent(DefaultViewModelState.DEFAULT_INSTANCE)
    }

    /**
     * Other public fields of the constant classes are skipped.
     */
    private val Field.isHealthEventField: Boolean
        get() = name.startsWith("HEALTH_EVENT_")

    /**
     * get(null) reads a static field; non-Int values become null and mapNotNull drops them. If two
     * constants share a code, toMap keeps the later one.
     */
    private fun Field.toHealthEventPair(model: HealthEventsViewModel): Pair<Int, String>? =
        (get(null) as? Int)?.to(model.run { toDisplayName() })
}
