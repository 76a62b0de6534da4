/*
 * Shows a scrollable Compose form for a partner's name and email, driven by the state flow of
 * MyPartnerViewModel. onViewCreated sets the title, reads a MyPartnerTextContent from the
 * arguments or falls back to a default one, and makes a back press call save. ComposableContent
 * draws MyPartnerScreen, which maps each ProfileViewState to the form, an error screen or a
 * progress indicator. Each keystroke goes to viewModel.updateField, and save runs from the button,
 * from a back press, or from retry on the error screen.
 */
package com.britezo.ovia.ui.fragment.profile.mypartner

import android.net.Uri
import android.os.Build
import android.os.Bundle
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.viewModels

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ClickableTextHelper
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.ovia.R
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.settings.common.SettingsViews
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelInputType
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputErrorType
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.PhraseLinkifierCompose
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.ProfileViewState

import backhandler.ActivityBackHandler

class MyPartnerFragment : BaseComposeFragment2() {

    companion object {
        /**
         * Argument key under which a Parcelable MyPartnerTextContent is read in onViewCreated.
         */
        const val KEY_TEXT_CONTENT = "content"
    }

    private val viewModel: MyPartnerViewModel by viewModels()

    /**
     * Holds the default content until onViewCreated replaces it. It is a plain var, not Compose
     * state, so assigning it does not by itself trigger recomposition.
     */
    private var textContent: MyPartnerTextContent = MyPartnerTextContent()

    @Composable
    private fun Content(data: MyPartnerUiModel) {
        // The controller can be null, which is why show is called with a safe call.
        val keyboardController = LocalSoftwareKeyboardController.current
        // Brings the keyboard up while the email field reports an error.
        LaunchedEffect(data.partnerEmail.isError) {
            // The effect restarts whenever isError flips, including to false, so the flag is
            // checked again. The keyboard therefore opens once on each change into error, not on
            // every keystroke.
            if (data.partnerEmail.isError) {
                keyboardController?.show()
            }
        }
        Column(
            modifier = Modifier
                .padding(horizontal = ThemeDimens.screenPadding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The URI goes into the link annotation, but the click handler below opens
            // EmailSettingsFragment directly instead of resolving this URI.
            val uri = Uri.parse(getString(R.string.deeplink_base) + "settings/email")
                .buildUpon()
                .build()
            // -1 means there is no link phrase. The plain string is shown instead, and the onClick
            // check below makes taps do nothing.
            val annotatedString = if (textContent.linkTextResId != -1) {
                val linkSpec = PhraseLinkifierCompose.LinkSpec(
                    phraseId = textContent.linkTextResId,
                    url = uri.toString(),
                )
                // The main string is linkified under the key "link" with a spec that ties the
                // phrase resource to the URI, then formatted into an AnnotatedString.
                PhraseLinkifierCompose(textContent.stringResId).linkify(
                    "link",
                    linkSpec
                ).format()
            } else {
                AnnotatedString(stringResource(textContent.stringResId))
            }
            ClickableText(
                text = annotatedString,
                modifier = Modifier
                    .padding(vertical = ThemeDimens.spacing),
                style = BrandedTheme.typography.body.copy(fontSize = ThemeDimens.bodyTextSize),
                onClick = {
                    if (textContent.linkTextResId != -1) {
                        // Receives the annotated text, an empty tag and the tapped character
                        // offset. The lambda opens EmailSettingsFragment through the holder
                        // activity.
                        ClickableTextHelper.handleClick(annotatedString, "", it) {
                            BaseFragmentHolderActivity.startFragment(
                                requireContext(),
                                "EmailSettingsFragment"
                            )
                        }
                    }
                }
            )
            // The shown value comes from state, so typed text appears only after the view model
            // publishes the updated model.
            PrimaryTextField(
                value = data.partnerName.value,
                label = stringResource(id = R.string.settings_partner_name_title),
                singleLine = true,
                onValueChange = {
                    viewModel.updateField(
                        data.partnerName,
                        it
                    )
                },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    imeAction = ImeAction.Next,
                )
            )
            PrimaryTextField(
                value = data.partnerEmail.value,
                label = stringResource(id = R.string.settings_partner_email_title),
                modifier = Modifier.padding(top = ThemeDimens.spacing),
                readOnly = false,
                singleLine = true,
                isError = data.partnerEmail.isError && data.partnerEmail.value.isNotEmpty(),
                errorText = stringResource(data.partnerEmail.errorResId),
                onValueChange = { input ->
                    viewModel.updateField(
                        data.partnerEmail,
                        input
                    )
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next,
                )
            )

            PrimaryButton(
                text = stringResource(id = R.string.settings_save),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(ThemeDimens.buttonPadding),
                onClick = { viewModel.save() }
            )
        }
    }

    @Composable
    private fun MyPartnerScreen() {
        // collectAsState recomposes this screen on each new state the view model emits.
        val pageState by this.viewModel.state.collectAsState()
        when (val state = pageState) {
            is ProfileViewState.Loaded -> {
                // Both handled types carry a model that is cast to MyPartnerUiModel, and any other
                // model type throws ClassCastException. SettingsInputErrorType wraps the same form
                // in SettingsViews with its value. Any other type draws nothing.
                when (state.type) {
                    is ModelInputType -> {
                        Content(
                            state.type.model as MyPartnerUiModel
                        )
                    }
                    is SettingsInputErrorType -> SettingsViews(
                        state.type.value,
                        requireActivity(),
                        actionBlock = {
                            Content(
                                state.type.model as MyPartnerUiModel
                            )
                        }
                    )

                    else -> {}
                }
            }
            is ProfileViewState.ErrorState -> {
                // Retry repeats save rather than reloading data.
                ErrorScreen(
                    message = ErrorUtils.message(LocalContext.current),
                    onRetry = { viewModel.save() }
                )
            }

            is ProfileViewState.LoadingState -> {
                // Any state other than Loaded, ErrorState or LoadingState falls through to the
                // empty else branch and draws nothing.
                ProgressIndicator()
            }

            else -> {}
        }
    }

    /**
     * Fixed name reported to the base fragment.
     */
    override fun getScreenName() = "MyPartnerFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.my_partner))
        // From TIRAMISU on, the typed getParcelable overload is used. Older versions use the
        // deprecated untyped call with a safe cast, so a wrong type yields null. Null arguments, a
        // missing key or a null result all fall back to a default MyPartnerTextContent.
        textContent = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(KEY_TEXT_CONTENT, MyPartnerTextContent::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable(KEY_TEXT_CONTENT) as? MyPartnerTextContent
            }
        } ?: MyPartnerTextContent()
        // Routes a back press to save, so the form is also saved when the user leaves without
        // pressing the button.
        ActivityBackHandler.handle(requireActivity(), this) {
            viewModel.save()
        }
    }

    @Composable
    override fun ComposableContent() {
        // The base class's compose hook; all UI comes from MyPartnerScreen.
        MyPartnerScreen()
    }
}
