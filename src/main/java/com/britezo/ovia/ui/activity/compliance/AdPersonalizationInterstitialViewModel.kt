/*
 * Lets the user confirm the ad personalization choice. The toggle starts from the stored config
 * value. save sends the value to the server, and only after the server reports success does it
 * copy the value into config and move the state to Saved.
 */
package com.britezo.ovia.ui.activity.compliance

import androidx.lifecycle.viewModelScope
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ToggleSetting
import com.britezo.ovia.viewmodel.UiState
import config.UserConfig
import utils.toPropertyValue

class AdPersonalizationInterstitialViewModel(
    private val restService: OviaRestService,
    private val config: UserConfig
) : AbstractViewModel() {

    /**
     * A null stored value starts the toggle switched off.
     */
    val personalization = ToggleSetting(config.adPersonalization ?: false)

    init {
        // Nothing has to load, so the screen is ready as soon as the view model exists.
        mutableState.value = UiState.Success(AdPersonalizationUiState.Ready)
    }

    fun save() {
        val privacy = buildMap {
            put("3", toPropertyValue(personalization.value as Boolean))
        }
        val updatablePropertiesBuilder = UpdatableBuilder.Builder()
            .addTimestampMappedProperty("318", privacy, true)

        viewModelScope.safeLaunch {
            val status = restService.updateDataCoroutine(updatablePropertiesBuilder.build())
            // A failed status leaves both config and state unchanged, so save can simply be called
            // again.
            if (status.isSuccess()) {
                config.setAdPersonalization(personalization.value as Boolean)
                mutableState.value = UiState.Success(AdPersonalizationUiState.Saved)
            }
        }
    }
}
