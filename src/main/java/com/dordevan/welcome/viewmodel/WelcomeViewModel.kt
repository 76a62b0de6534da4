/*
 * Holds the welcome-screen actions: a country-code lookup launched in viewModelScope, and loading
 * toggles that push continue or back events through mutableProgress.
 */
package com.dordevan.welcome.viewmodel

import androidx.lifecycle.viewModelScope
import com.dordevan.welcome.repository.WelcomeRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ViewEvent

class WelcomeViewModel(private val repository: WelcomeRepository) : AbstractViewModel() {

    fun getCountry() {
        viewModelScope.safeLaunch {
            repository.getCountryCode()
        }
    }

    fun showLoading() {
        // Showing and hiding the loading state only changes which event mutableProgress holds.
        mutableProgress.value = ViewEvent.ShowContentEvent(WelcomeEvent.ContinueClicked.instance)
    }

    fun hideLoading() {
        mutableProgress.value = ViewEvent.ShowContentEvent(WelcomeEvent.BackClicked.instance)
    }
 }
