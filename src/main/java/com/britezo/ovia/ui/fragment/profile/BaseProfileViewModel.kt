/*
 * Holds shared profile screen logic: subclasses supply the profileState model and the callbacks,
 * while this class fills that model from config, loads the health conditions count on
 * construction, and uploads or deletes the avatar. Avatar changes set isLoading before launching
 * and clear it in the launch's finally lambda. On success they write the new URL to both
 * profileState and config, and any failure goes to onAvatarUpdateFailed.
 */
package com.britezo.ovia.ui.fragment.profile

import androidx.lifecycle.viewModelScope
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.utils.MeasurementLabels
import com.britezo.ovia.viewmodel.AbstractViewModel
import config.DeletionConfig
import java.time.format.DateTimeFormatter

abstract class BaseProfileViewModel(
    private val repository: OviaRepository,
    private val config: DeletionConfig
) : AbstractViewModel() {

    private val initialProfileState = ProfileModel()

    /**
     * Starts the count load as soon as the view model is created; the result arrives later on
     * viewModelScope and is passed on through onHealthConditionsLoaded.
     */
    init {
        loadHealthConditionsCount()
    }

    fun getUserCode2(): String = config.getUserCode()

    abstract fun onProfileChanged()

    /**
     * Copies the stored user values into profileState; nullable config values become empty
     * strings, so those text fields never hold null.
     */
    open fun populateProfileState() {
        profileState.apply {
            userStatus = config.getUserStatus()
            avatarUrl = config.getUserAvatarUrl() ?: ""
            firstName = config.getUserFirstName()
            lastName = config.getUserLastName() ?: ""
            email = config.getUserEmail()
            // A stored date such as 1990-03-05 becomes "March 05, 1990", with the month name taken
            // from the default locale; a missing birthday gives an empty string.
            birthday =
                config.getUserBirthday()?.format(
                    DateTimeFormatter.ofPattern("MMMM dd, yyyy")
                ).orEmpty()
            countryCode = config.getCountryOfResidenceCode()
            areaOfResidence = config.getAreaOfResidence()
            zipCode = config.getUserZipCode() ?: ""
            height = config.getUserHeight()
            phoneNumber = config.getPhoneNumber() ?: ""
            gender = config.getGender() ?: ""
            occupation = config.getUserOccupation() ?: ""
            ethnicity = config.getUserEthnicity() ?: ""
            // Inverts the metric check, so a metric setting yields false.
            showImperialUnits = !MeasurementLabels.isMetric(config)
        }
    }

    fun getUserFirstName2(): String = config.getUserFirstName()

    fun setHealthConditionsCount(count: Int) {
        profileState.healthConditionsCount = count
    }

    abstract fun onHealthConditionsLoaded()

    fun loadHealthConditionsCount() {
        viewModelScope.launch {
            val count: Int = repository.getHealthConditionsCount()

            setHealthConditionsCount(count)
            onHealthConditionsLoaded()
        }
    }

    fun updateAvatar(avatarUrl: String, removeAvatarFromCache: () -> Unit) {
        profileState.isLoading = true

        viewModelScope.launch(
            loadingHandler = null,
            exceptionHandler = { _, _ ->
                onAvatarUpdateFailed()
            },
            finallyBlock = {
                profileState.isLoading = false
            },
            block = {
                repository.updateProfileImage(avatarUrl)
                updateAvatarUrlWithAWSKey(removeAvatarFromCache)
            }
        )
    }

    /**
     * Reads the URL back from the repository after the upload instead of reusing the argument,
     * runs the cache callback, then stores the returned value in profileState and config.
     */
    suspend fun updateAvatarUrlWithAWSKey(removeAvatarFromCache: () -> Unit) {
        val newKey = repository.getAvatarUrl()
        removeAvatarFromCache()
        profileState.avatarUrl = newKey
        config.setUserAvatarUrl(newKey)
    }

    fun deleteAvatar(removeAvatarFromCache: () -> Unit) {
        profileState.isLoading = true

        viewModelScope.launch(
            loadingHandler = null,
            exceptionHandler = { _, _ ->
                onAvatarUpdateFailed()
            },
            finallyBlock = {
                profileState.isLoading = false
            },
            block = {
                repository.deleteProfileImage()
                removeAvatarFromCache()
                profileState.avatarUrl = ""
                config.setUserAvatarUrl(null)
            }
        )
    }

    abstract fun onAvatarUpdateFailed()

    abstract val profileState: ProfileModel
}
