/*
 * Shows and edits a partner's name and email in a Compose screen backed by
 * PartnerSettingsViewModel. onViewCreated sets the title, reads the intro text resources from the
 * arguments and ties the menu action to viewModel.save(). The composable tree follows the view
 * model's UiState: errors show a retry screen, Empty and Loading show a spinner, and success shows
 * the form, with or without the saved-data wrapper. Field edits go to viewModel.updateWrapper and
 * saving goes to viewModel.save(), so the form only reflects what the view model emits back.
 */
package com.dordevan.profile.mypartner

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.viewModels
import menu.MenuItems
import coverage.ErrorScreen
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.bodyFontSize
import com.dordevan.branding.theme.buttonPadding
import com.dordevan.branding.theme.contentSpacing
import com.dordevan.branding.theme.handleLinkClickAt
import com.dordevan.branding.theme.regular
import com.dordevan.branding.theme.screenHorizontalPadding
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelContent
import com.britezo.ovia.utils.PhraseLinkifierCompose
import com.britezo.ovia.utils.PhraseLinkifierCompose.ComposeLinkData
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.utils.error.ErrorUtils
import app.resources.StringRes2
import com.britezo.ovia.ui.fragment.settings.common.DataSaved as showDataSaved
import app.ui.setupMenu

class MyPartnerFragment : MyPartnerFragmentBase() {

    override fun getScreenName() = "MyPartnerFragment"

    /**
     * Scoped to this fragment by viewModels(), so the instance survives configuration changes and
     * lives as long as the fragment.
     */
    private val viewModel: PartnerSettingsViewModel by viewModels()

    /**
     * This is a plain field rather than Compose state, so replacing it does not trigger
     * recomposition; Content reads whatever value is current when it composes.
     */
    private var textContent = MyPartnerTextContent()

    @Composable
    override fun ComposableContent() {
        MyPartnerScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.title = getString(StringRes2.my_partner)

        // On API 33 and above the typed getParcelable is used; older versions fall back to the
        // untyped call plus a safe cast, so a value of another type becomes null. Missing
        // arguments, a missing key or a failed cast all end in the default built from the
        // MenuItems resource ids.
        textContent = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("content", MyPartnerTextContent::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("content") as? MyPartnerTextContent
            }
        } ?: MyPartnerTextContent(MenuItems.myPartnerContentResId, MenuItems.emailSettingsTitleResId)

        // The menu action and the error-screen retry both call the same save().
        requireActivity().setupMenu(this) { viewModel.save() }
    }

    @Composable
    private fun MyPartnerScreen() {
        // collectAsState recomposes this screen on each new state the view model emits.
        val state by viewModel.state.collectAsState()
        when (val uiState = state) {
            is UiState.Error -> {
                val context = LocalContext.current
                val errorModel = ErrorUtils.createErrorContent(context)

                ErrorScreen(errorModel) {
                    viewModel.save()
                }
            }
            // Empty and Loading get the same spinner, so the form only appears after a Success
            // state.
            UiState.Empty, UiState.Loading -> {
                ProgressIndicator()
            }
            is UiState.Success<*> -> {
                // Both branches cast to PartnerInputModel. Any other model type throws
                // ClassCastException.
                when (val model = uiState.data) {
                    is ModelContent -> Content(model.model as PartnerInputModel)
                    is DataSaved -> {
                        // The saved-data wrapper receives the result flag and still renders the
                        // same form inside it, so the user stays on the editable screen after
                        // saving.
                        showDataSaved(isSuccess = model.isSuccess, activity = requireActivity()) {
                            Content(model = model.model as PartnerInputModel)
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun Content(model: PartnerInputModel) {
        val keyboardController = LocalSoftwareKeyboardController.current
        val textInput = model.emailField.isExpanded
        // The effect is keyed on isExpanded, so it reruns only when that flag changes. A change
        // from false to true shows the keyboard, while a change from true to false does nothing
        // and does not hide it.
        LaunchedEffect(textInput) {
            if (model.emailField.isExpanded) {
                keyboardController?.show()
            }
        }
        Column(
            modifier = Modifier
                .padding(horizontal = screenHorizontalPadding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
        ) {
            // The URL is built by plain string concatenation, so no separator is added between
            // base_url and "settings/email".
            val profileUrl =
                Uri.parse(getString(StringRes2.base_url) + "settings/email")

            // -1 is the marker for no link text. In that case the template is shown as plain text,
            // and the click handler below ignores taps.
            val messageText: AnnotatedString = if (textContent.linkTextResId != -1) {
                PhraseLinkifierCompose(
                    templateResId = textContent.stringResId,
                )
                    .addLink(
                        "link",
                        ComposeLinkData(
                            textContent.linkTextResId,
                            profileUrl.toString()
                        ),
                    ).getAnnotatedString()
            } else {
                AnnotatedString(stringResource(textContent.stringResId))
            }

            ClickableText(
                text = messageText,
                modifier = Modifier.padding(vertical = contentSpacing),
                style = BrandedTheme.typography.body.regular().copy(fontSize = bodyFontSize),
                onClick = { offset ->
                    if (textContent.linkTextResId != -1) {
                        // The callback given to handleLinkClickAt opens EmailSettingsFragment by
                        // name through the holder activity.
                        messageText.handleLinkClickAt(at = offset) {
                            BaseFragmentHolderActivity.launch(requireContext(), "EmailSettingsFragment")
                        }
                    }
                },
            )

            // Words capitalization suits a personal name, and ImeAction.Next moves focus on to the
            // email field.
            PrimaryTextField(
                value = model.nameField.value,
                label = stringResource(StringRes2.partner_name),
                singleLine = true,
                onValueChange = {
                    viewModel.updateWrapper(model.nameField, it)
                },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    imeAction = ImeAction.Next,
                ),
            )
            PrimaryTextField(
                value = model.emailField.value,
                label = stringResource(StringRes2.partner_email),
                modifier = Modifier.padding(top = contentSpacing),
                readOnly = false,
                singleLine = true,
                isError = model.emailField.isExpanded && model.emailField.value.isNotEmpty(),
                errorText = stringResource(model.emailField.errorResId),
                onValueChange = {
                    viewModel.updateWrapper(model.emailField, it)
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next,
                ),
            )

            // The button calls the same save() as the menu action, so both paths behave the same.
            PrimaryButton(
                text = stringResource(StringRes2.save),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(buttonPadding),
                onClick = { viewModel.save() }
            )
        }
    }

    companion object
}
