/*
 * Fills the profile form from ProfileConfig and turns base-class callbacks into dialog or
 * view-state updates. populateProfileState runs the base step first, then copies the unit, user
 * and baby fields into profileState. onHealthConditionsLoaded then publishes that same filled
 * state as loaded content. A failed avatar update shows the second profile dialog, and a profile
 * change shows the first.
 */
package com.dordevan.pregnancy.ui.fragment.profile

import appconfig.ProfileConfig
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.ui.fragment.profile.BaseProfileViewModel
import com.britezo.ovia.viewmodel.DialogViewState
import com.britezo.ovia.viewmodel.ProfileViewState
import java.time.format.FormatStyle

class ProfileViewModel(
    repository: OviaRepository,
    private val config: ProfileConfig
) : BaseProfileViewModel(repository, config) {

    override val profileState = ProfileFormState()

    override fun onAvatarUpdateFailed() {
        dialogState.value =
            DialogViewState.DialogShowing(ProfileDialog.ProfileDialogTwo)
    }

    override fun populateProfileState() {
        // Base fields are filled before the profile-specific ones below.
        super.populateProfileState()
        profileState.apply {
            heightUnits = config.heightUnits
            weightUnits = config.weightUnits
            userCode = config.userCode
            userFirstName = config.userFirstName
            // An unset birthday becomes an empty string. Otherwise the LONG-style formatted date
            // is used, and a null from formatBirthday would throw here because of the non-null
            // assertion.
            birthday =
                if (!config.isBirthdayNotSet) config.formatBirthday(FormatStyle.LONG)!! else ""
            babiesCount = config.babiesCount
            babyNickname = config.babyNickName
            babyGender = config.babyGender
        }
    }

    override fun onProfileChanged() {
        dialogState.value =
            DialogViewState.DialogShowing(ProfileDialog.ProfileDialogOne)
    }

    override fun onHealthConditionsLoaded() {
        viewState.value =
            ProfileViewState.Loaded(ProfileContent.Data(profileState))
    }
}
