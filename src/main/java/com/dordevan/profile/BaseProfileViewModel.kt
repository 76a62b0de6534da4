/*
 * Profile screens keep their data in a UI state object supplied by the subclass, filled from
 * stored preferences and from the profile repository. Avatar update and delete each raise a
 * dialog, run repository calls in the view model scope, mirror the result into both the UI state
 * and preferences, and hide the dialog in their cleanup handler. Failures reach the subclass
 * through onRequestFailed. The health-conditions count is requested as soon as the view model is
 * created.
 */
package com.dordevan.profile

import androidx.lifecycle.viewModelScope
import com.dordevan.profile.remote.ProfileRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.BaseErrorType
import java.time.format.DateTimeFormatter

abstract class BaseProfileViewModel(
    private val repository: ProfileRepository,
    private val config: AppPreferences
) : AbstractViewModel() {
    private val goalManagementState: GoalManagementState = GoalManagementState()

    init {
        loadHealthConditionsCount()
    }

    fun getUserCode2(): String {
        return config.getUserCode()
    }

    fun getUserFirstName2(): String {
        return config.getUserFirstName()
    }

    abstract fun onHealthConditionsUpdated()
    abstract fun onPersonalInfoChanged()
    abstract fun getUiState(): GoalManagementState
    abstract fun onProfileUpdated()
    abstract fun onRequestFailed()

    /**
     * The count is kept in the state's selectedIndex field.
     */
    fun setHealthConditionsCount(result: Int) {
        getUiState().selectedIndex = result
    }

    private fun onAvatarError(exception: Exception, event: BaseErrorType?) {
        onRequestFailed()
    }

    private fun onAvatarDone() {
        getUiState().isDialogVisible = false
    }

    fun updateAvatar(avatarUrl: String, removeAvatarFromCache: () -> Unit) {
        getUiState().isDialogVisible = true
        // The dialog is the progress shown, not the page's loading state, which nothing would end.
        viewModelScope.safeLaunch(
            onStart = null,
            onError = ::onAvatarError,
            cleanup = ::onAvatarDone
        ) {
            // The upload runs first; if it throws, the URL refresh and cache removal are skipped
            // and the handler passed as onError reports the failure.
            repository.updateProfileImage(avatarUrl)
            updateAvatarUrlWithAWSKey(removeAvatarFromCache)
        }
    }

    /**
     * The cached avatar is dropped before the new URL reaches the UI state and preferences, so a
     * later image load does not reuse the old picture.
     */
    suspend fun updateAvatarUrlWithAWSKey(removeAvatarFromCache: () -> Unit) {
        val avatarUrl = repository.getAvatarUrl()
        removeAvatarFromCache()
        getUiState().infoText = avatarUrl
        config.setUserAvatar(avatarUrl)
    }

    private fun onDeleteError(exception: Exception, event: BaseErrorType?) {
        onRequestFailed()
    }

    private fun onDeleteDone() {
        getUiState().isDialogVisible = false
    }

    fun deleteAvatar(removeAvatarFromCache: () -> Unit) {
        getUiState().isDialogVisible = true
        viewModelScope.safeLaunch(
            onStart = null,
            onError = ::onDeleteError,
            cleanup = ::onDeleteDone,
        ) {
            // Local state is cleared only after the server delete returns; preferences get null,
            // which loadProfileFields turns back into an empty string.
            repository.deleteProfileImage()
            removeAvatarFromCache()
            getUiState().infoText = ""
            config.setUserAvatar(null)
        }
    }

    /**
     * Copies stored preferences into the UI state. isEnabled is the inverse of email verification,
     * and isLoading is true for non-US users. The birth date is shown as full month name,
     * two-digit day and four-digit year, or as an empty string when absent.
     */
    open fun loadProfileFields() {
        getUiState().apply {
            isEnabled = !config.isEmailVerified()
            infoText = config.getUserAvatar().orEmpty()
            goalLabel = config.getUserFirstName()
            pastDataText = config.getUserLastName().orEmpty()
            subtitle = config.getUserEmail()
            buttonText = config.getUserBirthDate()
                ?.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy")) ?: ""
            errorText = config.getZipCode().orEmpty()
            isConfirmed = config.isUserEnt()
            title = config.getDoctorName().orEmpty()
            description = config.getHospitalName().orEmpty()
            hint = config.getPartnerName().orEmpty()
            actionLabel = config.getPartnerEmail().orEmpty()
            isLoading = !AppUtils.isUsUser(config)
            isSaved = config.hasBothCompleteAccounts()
        }
    }

    fun loadHealthConditionsCount() {
        viewModelScope.safeLaunch {
            setHealthConditionsCount(repository.getHealthConditionsCount())
            onHealthConditionsUpdated()
        }
    }
}
