/*
 * Checks the food and symptom lookup view models against a lookup repository built on the
 * StandInApp's clients, its preferences and a lookup database. shown() waits until a state
 * function gives Success or Error and returns the success payload or the state itself. Search and
 * filter are checked right after the call, without waiting, so the test expects them to update
 * state at once from data already loaded.
 */
package com.dordevan.lookuptools.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.DatabaseProvider
import app.di.LookupDaoProvider
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.lookuptools.data.repository.LookupRepository
import com.dordevan.lookuptools.data.repository.LookupRestService
import app.feature.toggles.FeatureToggleStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LookupViewModelsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context).apply { signUp() }

    /**
     * Closed in stop, after the StandInApp.
     */
    private val database = DatabaseProvider.provideLookupDatabase(context)

    // As the app component builds it (bindings 53, 54 and 25).
    private val repository = LookupRepository(
        LookupRestService(app.prefs, app.retrofit, app.provider, OviaNetworkCommonModule.provideIOviaRestService(app.retrofit),
            OviaNetworkCommonModule.provideIGearRestService(app.http), FeatureToggleStore(context)),
        LookupDaoProvider.provideLookupDao(database),
    )

    @After
    fun stop() {
        app.stop()
        database.close()
    }

    private fun shown(state: () -> Any?): Any? {
        // state is passed as a function so each check reads the current value, not one captured
        // before loading.
        app.idleUntil { state() is UiState.Success<*> || state() is UiState.Error }
        return (state() as? UiState.Success<*>)?.data ?: state()
    }

    @Test
    fun foodsAreIndexedByLetterSearchedAndShowTheirNutrients() {
        val viewModel = FoodLookupViewModel(repository)
        val all = shown { viewModel.state.value } as FoodItems
        // One key per first letter, in order; only P and S occur in the food data.
        assertEquals(listOf('P', 'S'), all.mappedFoods.keys.toList())
        // Each letter's header row comes before its foods.
        assertEquals(mapOf('P' to (0 to 1), 'S' to (2 to 4)), all.mapOfIndexRanges)
        val salmon = all.mappedFoods.getValue('S').first()
        assertEquals(listOf("Omega-3", "Protein"), salmon.nutrients!!.map { it.name })

        // An upper-case query matches a lower-case name, so the search ignores case.
        viewModel.search("CHEESE")
        assertEquals(listOf("Soft cheese, unpasteurized"),
            ((viewModel.state.value as UiState.Success<*>).data as FoodItems).mappedFoods.values.flatten().map { it.name })
        viewModel.search("tofu")
        // No match gives the entry state, not an empty FoodItems.
        assertEquals(FoodLookupViewModelEntry.INSTANCE, (viewModel.state.value as UiState.Success<*>).data)
    }

    @Test
    fun symptomsAreListedAndFilteredByName() {
        val viewModel = SymptomLookupViewModel(app.prefs, repository)
        assertEquals(4, (shown { viewModel.state.value } as SymptomsLoaded).items.size)
        // burn matches inside Heartburn, so the filter matches part of a name.
        viewModel.filterSymptoms("burn")
        val shown = (viewModel.state.value as UiState.Success<*>).data as SymptomsLoaded
        assertEquals(listOf("Heartburn"), shown.items.map { it.name })
        // The item's id holds a page address, not a number.
        assertEquals("https://example.com/lookup/symptoms/heartburn", shown.items.single().id)
    }
}
