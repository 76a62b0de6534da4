/*
 * Shows and edits the profile's baby settings as a Compose screen backed by MyBabyViewModel. The
 * screen renders whatever the view model's state flow currently holds: a progress indicator while
 * loading, the form once loaded, or an error screen. Each form edit is handed to
 * viewModel.updateValue together with the ComposeFlags field it belongs to, so the view model
 * holds the values and the UI only reflects them. Submission always goes through viewModel.submit,
 * which is reached from the submit button, from the error screen's retry and from the system back
 * press.
 */
package com.dordevan.pregnancy.ui.fragment.profile.mybaby

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.viewModels
import backpress.handleBackPress
import com.dordevan.branding.theme.buttonPadding
import com.dordevan.branding.theme.contentSpacing
import com.dordevan.branding.theme.horizontalPadding
import com.dordevan.branding.theme.views.DropDown
import com.dordevan.branding.theme.views.DropdownItem
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.Spacer
import com.britezo.ovia.data.model.enums.BabiesCount
import com.britezo.ovia.data.model.enums.Gender
import com.britezo.ovia.domain.extensions.toDisplayText
import com.britezo.ovia.ui.fragment.settings.common.SettingsInput
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelInputType
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputErrorType
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.ComposeFlags
import com.britezo.ovia.viewmodel.ProfileViewState
import immutable.toImmutableList
import resources.localizedString
import strings.StringIds

class MyBabyFragment : BaseComposeFragment() {

    /**
     * Obtained through viewModels(), so it is scoped to this fragment and the edited values
     * survive recomposition and configuration changes.
     */
    private val viewModel by viewModels<MyBabyViewModel>()

    @Composable
    override fun ComposableContent() {
        MyBabyScreen()
    }

    @Composable
    private fun MyBabyScreen() {
        // Each new emission recomposes this function, so the loading, loaded and error views are
        // picked only from the latest state.
        val state by viewModel.state().collectAsState()
        // The state is copied into a local val because smart casts do not apply to the delegated
        // state property; this is what lets the Loaded branch read myBabyState.data.
        when (val myBabyState = state) {
            ProfileViewState.LoadingState -> ProgressIndicator()
            is ProfileViewState.Loaded -> {
                val settingsInputType = myBabyState.data
                // The data type only decides whether SettingsInput wraps the form, with its error
                // flag. Both branches require the model to be a MyBabyModel, and the cast throws
                // ClassCastException otherwise.
                when (settingsInputType) {
                    is ModelInputType -> Content(settingsInputType.model as MyBabyModel)
                    is SettingsInputErrorType -> SettingsInput(
                        hasError = settingsInputType.hasErrors,
                        activity = requireActivity()
                    ) {
                        Content(settingsInputType.model as MyBabyModel)
                    }
                }
            }
            is ProfileViewState.ErrorState -> {
                // Retry uses the same submit call as the form's button.
                ErrorScreen(
                    message = ErrorUtils.unknownError(LocalContext.current),
                    onTryAgainClick = { viewModel.submit() }
                )
            }
        }
    }

    @Composable
    private fun ImPregnantWith(babiesCount: ComposeFlags) {
        // remember builds the labels once, with the current context, while this composable stays
        // in composition. Recompositions reuse them, and they follow the enum's declaration order.
        val babiesCountList = remember {
            BabiesCount.entries.map {
                DropdownItem(it.getLabel(requireContext()).toDisplayText(), it)
            }.toImmutableList()
        }
        // The flag's value is untyped, so it must hold a BabiesCount or this cast throws.
        val babiesCountItem = babiesCount.value as BabiesCount

        // selectedItem is derived from the flag rather than kept locally. A pick shows up only
        // after updateValue changes the state and this recomposes.
        DropDown<BabiesCount>(
            list = babiesCountList,
            selectedItem = babiesCountItem.getLabel(requireContext()).toDisplayText(),
            label = localizedString(StringIds.imPregnantWith),
            fullWidth = true,
            onItemSelected = {
                viewModel.updateValue(babiesCount, it)
            }
        )
    }

    @Composable
    private fun BabySex(babySex: ComposeFlags) {
        val babiesCountList = remember {
            Gender.entries.map {
                DropdownItem(it.getLabel(requireContext()).toDisplayText(), it)
            }.toImmutableList()
        }
        // The cast has the same rule as for the count: the value must be a Gender.
        val babySexItem = babySex.value as Gender
        DropDown<Gender>(
            list = babiesCountList,
            selectedItem = babySexItem.getLabel(requireContext()).toDisplayText(),
            label = localizedString(StringIds.babySex),
            fullWidth = true,
            onItemSelected = {
                viewModel.updateValue(babySex, it)
            }
        )
    }

    @Composable
    private fun Content(myBabyViewState: MyBabyModel) {
        Column(
            modifier = Modifier.padding(
                horizontal = horizontalPadding,
                vertical = contentSpacing
            ),
            verticalArrangement = Arrangement.spacedBy(contentSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer()
            ImPregnantWith(babiesCount = myBabyViewState.babiesCount)
            // The text is read back from the flag, so each keystroke goes through updateValue
            // before it is displayed. The flag's isError drives both the error styling and the
            // error icon.
            PrimaryTextField(
                value = myBabyViewState.babyNickname.value as String,
                label = localizedString(StringIds.babyNickname),
                singleLine = true,
                placeholder = localizedString(myBabyViewState.babyNickname.placeholder),
                isError = myBabyViewState.babyNickname.isError,
                onValueChange = {
                    viewModel.updateValue(myBabyViewState.babyNickname, it)
                },
                showErrorIcon = myBabyViewState.babyNickname.isError,
                capitalize = true
            )
            BabySex(babySex = myBabyViewState.babySex)
            PrimaryButton(
                text = localizedString(StringIds.submit),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = horizontalPadding, vertical = buttonPadding),
                onClick = { viewModel.submit() }
            )
        }
    }

    override fun getScreenName(): String {
        // A fixed string, so the reported name does not follow renames of the class.
        return "MyBabyFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(StringIds.myBaby)
        // Backing out of the screen calls the same submit as the button.
        requireActivity().handleBackPress(this) {
            viewModel.submit()
        }
    }

    companion object

}
