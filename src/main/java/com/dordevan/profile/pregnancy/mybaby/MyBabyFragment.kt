/*
 * Shows and edits a baby profile in Compose. The screen collects the view model's state: it shows
 * a progress indicator while the state is empty or loading, an error screen on failure, and
 * otherwise a form built from a BabyProfileModel. Each field edit goes back through
 * viewModel.updateWrapper. The Save button, the error action and the menu action all call
 * viewModel.save(). A save result comes back as a DataSaved state that still carries the model, so
 * the form stays on screen around the save feedback.
 */
package com.dordevan.profile.pregnancy.mybaby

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.textRequiredFields
import com.dordevan.profile.StringRes
import com.britezo.ovia.data.model.enums.BabiesCount
import com.britezo.ovia.data.model.enums.Gender
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelContent
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewItem
import com.britezo.ovia.ui.fragment.settings.common.DataSaved as showDataSaved
import text.capitalizeFirst
import kotlinx.collections.immutable.toPersistentList
import app.ui.setupMenu
import com.britezo.ovia.utils.error.ErrorUtils
import coverage.ErrorScreen

internal class MyBabyFragment : HiltMyBabyFragment() {

    /**
     * The viewModels() delegate scopes the view model to this fragment, so the form state survives
     * recomposition and configuration changes.
     */
    private val viewModel: MyBabyViewModel by viewModels()

    @Composable
    override fun ComposableContent() {
        MyBabyScreen()
    }

    @Composable
    private fun MyBabyScreen() {
        val uiState by viewModel.state.collectAsState()
        // Binding the delegated value to a local val lets the branches below smart-cast it.
        when (val state = uiState) {
            is UiState.Error -> ErrorScreen(ErrorUtils.createErrorContent(LocalContext.current), onAction = { viewModel.save() })
            UiState.Empty, UiState.Loading -> ProgressIndicator()
            is UiState.Success<*> -> when (val data = state.data) {
                is ModelContent -> Content(data.model as BabyProfileModel)
                is DataSaved -> showDataSaved(data.isSuccess, requireActivity()) {
                    Content(data.model as BabyProfileModel)
                }
                else -> Unit
            }
        }
    }

    @Composable
    private fun ImPregnantWith(item: ViewItem<Any?>) {
        // With no keys, remember builds the label list once while this composable stays in the
        // composition, not on every recomposition.
        val options = remember {
            BabiesCount.entries.map { NamedValue(it.getLabel(requireContext()).capitalizeFirst(), it) }
                .toPersistentList()
        }
        DropdownMenu(
            items = options,
            value = (item.keyValue as BabiesCount).getLabel(requireContext()).capitalizeFirst(),
            label = stringResource(StringRes.btp_i_im_pregnant_with),
            showRequired = true,
            onItemChangedListener = { viewModel.updateWrapper(item, BabiesCount.valueOf(it)) }
        )
    }

    @Composable
    private fun BabySex(item: ViewItem<Any?>) {
        val options = remember {
            // Same pattern as the babies-count dropdown, applied to Gender entries.
            Gender.entries.map { NamedValue(it.getLabel(requireContext()).capitalizeFirst(), it) }
                .toPersistentList()
        }
        DropdownMenu(
            items = options,
            value = (item.keyValue as Gender).getLabel(requireContext()).capitalizeFirst(),
            label = stringResource(StringRes.baby_sex),
            showRequired = true,
            onItemChangedListener = { viewModel.updateWrapper(item, Gender.valueOf(it)) }
        )
    }

    @Composable
    private fun Content(model: BabyProfileModel) {
        Column(
            modifier = Modifier.padding(horizontal = ThemeDimens.dp12, vertical = ThemeDimens.sp23.value.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.sp23.value.dp)
        ) {
            textRequiredFields()
            ImPregnantWith(model.babiesCount)
            PrimaryTextField(
                value = model.nickname.keyValue,
                label = stringResource(StringRes.baby_nickname),
                singleLine = true,
                supportingText = stringResource(model.nickname.positionValue),
                isError = model.nickname.isExpanded,
                isRequired = true,
                onValueChange = { viewModel.updateWrapper(model.nickname, it) }
            )
            BabySex(model.sex)
            PrimaryButton(
                text = stringResource(StringRes.btn_text_save),
                onClick = { viewModel.save() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ThemeDimens.dp12, vertical = ThemeDimens.buttonVerticalPadding)
            )
        }
    }

    override fun getScreenName(): String = "MyBabyFragment"

    companion object {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title is set each time the view is created.
        activity?.setTitle(StringRes.btn_title_my_baby)
        requireActivity().apply {
            // Registers the menu with a save callback, so the toolbar action and the button share
            // one save path.
            setupMenu(this@MyBabyFragment) {
                viewModel.save()
            }
        }
    }
}
