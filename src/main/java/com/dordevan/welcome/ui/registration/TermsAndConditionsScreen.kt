/*
 * Renders the registration consent step: a top banner, a section label, then one of two sets of
 * consent switches, chosen by the loaded model's internationalUser flag. These functions keep no
 * state of their own. Each toggle copies the current TermsAndConditionsUiModel with one field
 * replaced and passes the copy to onValueChanged. The caller must store that model and recompose
 * with it for the change to show. Both switch sets end with the same terms switch, whose agreement
 * text carries the privacy and terms links.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import appresources.AppResourceIds
import appresources.ResourceIds
import app.onboarding.form.TermsAndConditionsUiModel
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.buildContentWithBoldText
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.infoBox
import com.dordevan.branding.theme.views.inputLabel
import com.britezo.ovia.utils.PhraseLinkifierCompose
import com.britezo.ovia.utils.PhraseLinkifierCompose.ComposeLinkData
import com.britezo.ovia.viewmodel.ViewItem

/**
 * Info banner above the consents; the phrase from coreAppFunctioningBoldText is drawn bold within
 * the body-styled banner text.
 */
@Composable
private fun CoreAppFunctioningBanner() {
    infoBox(
        text = buildContentWithBoldText(
            text = stringResource(ResourceIds.coreAppFunctioningText),
            textToBold = arrayOf(stringResource(ResourceIds.coreAppFunctioningBoldText)),
            textStyle = BrandedTheme.typography.body.toSpanStyle()
        ),
        icon = AppResourceIds.infoIcon,
    )
}

/**
 * International consent set: general data processing, medical disclaimer and terms, stacked with
 * 12-unit spacing, each filling the width.
 */
@Composable
private fun InternationalSwitches(
    model: TermsAndConditionsUiModel,
    onValueChanged: (TermsAndConditionsUiModel) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp12)) {
        HorizontalSwitch(
            checked = model.generalDataProcessing,
            onCheckedChange = { onValueChanged(model.copy(generalDataProcessing = it)) },
            label = stringResource(ResourceIds.generalDataProcessingSwitchTitle),
            modifier = Modifier.fillMaxWidth()
        )

        // medicalDisclaimer is compared with true, so a null value shows the switch as off; the
        // first toggle then writes a concrete Boolean into the copied model.
        val checked = model.medicalDisclaimer == true
        HorizontalSwitch(
            checked = checked,
            onCheckedChange = { onValueChanged(model.copy(medicalDisclaimer = it)) },
            label = stringResource(ResourceIds.medicalDisclaimerSwitchTitle),
            modifier = Modifier.fillMaxWidth()
        )

        // Shared with the US set, so the terms consent is always the last switch in either branch.
        TermsAndConditionsSwitch(model, onValueChanged)
    }
}

/**
 * Entry point for the step; wrapper.keyValue must already hold a TermsAndConditionsUiModel, and
 * every edit is reported upward through onValueChanged.
 */
@Composable
fun TermsAndConditionsScreen(
        wrapper: ViewItem<Any?>,
        onValueChanged: (TermsAndConditionsUiModel) -> Unit
) {

    Column(
            Modifier.padding(horizontal = ThemeDimens.dp18)
    ) {
        Spacer(modifier = Modifier.height(ThemeDimens.dp13))
        CoreAppFunctioningBanner()
        inputLabel(
                text = stringResource(ResourceIds.termsAndConditionsLabel),
                modifier = Modifier.padding(top = ThemeDimens.dp14, bottom = ThemeDimens.dp12),
                true
        )

        // The keyValue cast throws if the wrapper holds no model, so this screen must only be
        // shown once the model is loaded. internationalUser picks which consent set is rendered.
        val model = wrapper.keyValue as TermsAndConditionsUiModel
        if (model.internationalUser) {
            InternationalSwitches(model, onValueChanged)
        } else {
            USSwitches(model, onValueChanged)
        }
    }
}

/**
 * Terms switch whose label is the agreement phrase; its checked state is model.termsAndConditions
 * and a toggle replaces only that field.
 */
@Composable
private fun TermsAndConditionsSwitch(
    model: TermsAndConditionsUiModel,
    onValueChanged: (TermsAndConditionsUiModel) -> Unit
) {
    val textStyle = BrandedTheme.typography.body
    // Links use the body style recoloured to the primary text colour, bold and without underline,
    // so they stand out from the surrounding body text.
    val linkStyle =
        textStyle.copy(
            color = BrandedTheme.colors.textPrimary,
            textDecoration = TextDecoration.None,
            fontWeight = FontWeight.Bold
        )

    // Each addLink call pairs a key with a link-text resource, the URL string read here and the
    // link style; both links sit inside one agreement phrase.
    PhraseLinkifierCompose(
        ResourceIds.termsAndConditionsAgreement,
        textStyle.toSpanStyle()
    ).addLink("privacy", ComposeLinkData(ResourceIds.privacyPolicyLinkText, stringResource(ResourceIds.privacyPolicyLink), style = linkStyle.toSpanStyle()))
        .addLink("terms", ComposeLinkData(ResourceIds.termsOfUseLinkText, stringResource(ResourceIds.termsOfUseLink), style = linkStyle.toSpanStyle()))
        .SwitchWithLinkedClickableText(
            value = model.termsAndConditions,
            onCheckChanged = {
                onValueChanged(model.copy(termsAndConditions = it))
            },
            modifier = Modifier.fillMaxWidth(),
        )
}

/**
 * US consent set: the data-processing consent carries a privacy link, the partner switch appears
 * only when its value is set, and the shared terms switch comes last.
 */
@Composable
private fun USSwitches(
    model: TermsAndConditionsUiModel,
    onValueChanged: (TermsAndConditionsUiModel) -> Unit
) {
    val textStyle = BrandedTheme.typography.body
    val linkStyle =
        BrandedTheme.typography.body
            .copy(
                color = BrandedTheme.colors.textPrimary,
                textDecoration = TextDecoration.None,
                fontWeight = FontWeight.Bold
            )
            .toSpanStyle()

    Column(verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp12)) {
        // Unlike the international set's plain label, this consent's text embeds only the privacy
        // link; toggling updates generalDataProcessing.
        PhraseLinkifierCompose(
            ResourceIds.generalDataProcessingAgreement,
            textStyle.toSpanStyle()
        )
            .addLink("privacy", ComposeLinkData(ResourceIds.privacyPolicyLinkText, stringResource(ResourceIds.privacyPolicyLink), style = linkStyle))
            .SwitchWithLinkedClickableText(
                value = model.generalDataProcessing,
                onCheckChanged = {
                    onValueChanged(model.copy(generalDataProcessing = it))
                },
                modifier = Modifier.fillMaxWidth(),
            )

        // Shown only when the model carries a value for this consent
        if (model.partnerContent != null) {
            // The switch is top-aligned and, unlike the others, has no fillMaxWidth modifier; a
            // toggle writes a concrete Boolean into partnerContent.
            HorizontalSwitch(
                checked = model.partnerContent == true,
                onCheckedChange = { onValueChanged(model.copy(partnerContent = it)) },
                label = stringResource(ResourceIds.partnerConsentSwitchTitle),
                verticalAlignment = Alignment.Top,
            )
        }

        TermsAndConditionsSwitch(model, onValueChanged)
    }
}
