/*
 * Renders one step of a verification flow as a single vertical form: a success greeting between
 * dividers, an animated error summary, an optional security section, consent switches and a submit
 * button. Each switch reports edits upward through the shared onFieldChange callback with its
 * ViewItem and new value, so the form keeps no field state of its own. The only state held here is
 * the summary's visibility, focus request and scroll requester, which the launched effect and
 * ErrorSummary share. Optional sections are driven by nullable flags on verificationData and
 * appear only when a flag is exactly true, so null hides them.
 */
package com.dordevan.healthplan.composable

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.buttonHorizontalPadding
import com.dordevan.branding.theme.color15
import com.dordevan.branding.theme.color75
import com.dordevan.branding.theme.color9
import com.dordevan.branding.theme.contentHorizontalPadding
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.dp16
import com.dordevan.branding.theme.dp18
import com.dordevan.branding.theme.dp21
import com.dordevan.branding.theme.dp3
import com.dordevan.branding.theme.itemEndPadding
import com.dordevan.branding.theme.radioTopPadding
import com.dordevan.branding.theme.switchEndPadding
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.heading
import com.dordevan.branding.theme.views.textRequiredFields
import com.dordevan.branding.theme.views.whatsThisInfoTextLink
import com.dordevan.healthplan.R
import com.dordevan.healthplan.viewmodel.UserVerification
import com.britezo.ovia.utils.PhraseLinkifierCompose
import com.britezo.ovia.utils.PhraseLinkifierCompose.ComposeLinkData
import com.britezo.ovia.viewmodel.ViewItem

/**
 * All callbacks default to no-ops, so a caller may omit any of them. onSubmit goes straight to the
 * button with no check here, so producing compliance errors happens outside this composable, and
 * the summary reacts once they arrive in stageData.
 */
@Composable
internal fun HealthPlanStageThreeForm(
    stageData: UserVerification,
    onFieldChange: (ViewItem<Any?>, Any) -> Unit = { _, _ -> },
    onLearnMore: () -> Unit = {},
    onSecurityToggle: () -> Unit = {},
    onSubmit: () -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        divider(color = color75)
        // Only the greeting depends on isSuccess; both dividers are always drawn, so without
        // success they sit next to each other.
        if (stageData.verificationData.isSuccess) {
            CongratulationsToUser(stageData.firstName)
        }
        divider(color = color75)
        // These three are remembered so that the effect below and ErrorSummary keep working on the
        // same instances across recompositions; recreating them would reset the summary's
        // visibility and detach the scroll target from the spacer.
        val summaryVisibleState = remember { MutableTransitionState(false) }
        val summaryFocusRequested = remember { mutableStateOf(false) }
        val summaryBringIntoViewRequester = remember { BringIntoViewRequester() }
        val errors = stageData.compliance.items
        // The effect restarts only when the items list changes by equality, not on every
        // recomposition, while the check itself reads hasAnyTrue from stageData. For example,
        // going from no errors to one sets the target to visible, raises the focus flag and
        // suspends in bringIntoView until the spacer is scrolled on screen.
        LaunchedEffect(errors) {
            if (stageData.compliance.hasAnyTrue()) {
                summaryVisibleState.targetState = true
                summaryFocusRequested.value = true
                summaryBringIntoViewRequester.bringIntoView()
            } else {
                summaryVisibleState.targetState = false
            }
        }
        // Scroll target used to bring the error summary into view
        Spacer(
            modifier = Modifier
                .height(dp3)
                .bringIntoViewRequester(summaryBringIntoViewRequester)
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(horizontal = contentHorizontalPadding)
        ) {
            // Each error becomes its string resource in list order; stringResource is composable,
            // so the mapping runs during composition and follows configuration changes.
            ErrorSummary(
                errors = errors.map { stringResource(id = it.errorResId) },
                focusRequested = summaryFocusRequested,
                visibleState = summaryVisibleState,
                modifier = Modifier.padding(top = dp16)
            )
            textRequiredFields(modifier = Modifier.padding(vertical = dp14))
        }
        // unlockRequired is a nullable Boolean, and comparing it with true treats null the same as
        // false.
        if (stageData.verificationData.unlockRequired == true) {
            SecuritySection(
                viewItem = stageData.compliance.consentState,
                onLearnMore = onLearnMore,
                onSecurityToggle = onSecurityToggle,
                onToggle = onFieldChange,
            )
        }
        heading(
            text = stringResource(id = R.string.consents_title),
            modifier = Modifier,
            colorLight = color9,
            colorDark = color15,
        )
        // The terms switch is shown unconditionally, unlike the data-sharing and HIPAA switches
        // below it.
        TermsSwitch(
            termsChecked = stageData.compliance.enrolledState,
            onChangeField = onFieldChange,
        )
        if (stageData.verificationData.showDataSharingField == true) {
            DataSharingSwitch(
                value = stageData.verificationData.dataSharingType,
                viewItem = stageData.compliance.integerState,
                onToggle = onFieldChange,
            )
        }
        if (stageData.verificationData.showHipaaToggle == true) {
            val authHipaa = stageData.verificationData.hipaaFormUrl
            // The switch needs both the flag and a non-empty form address, because that address
            // becomes the link target inside the label; with the flag set but no address nothing
            // is drawn.
            if (!authHipaa.isNullOrEmpty()) {
                HipaaSwitch(
                    text = authHipaa,
                    viewItem = stageData.compliance.flagState,
                    onToggle = onFieldChange,
                )
            }
        }
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = buttonHorizontalPadding,
                    top = dp18,
                    end = buttonHorizontalPadding,
                    bottom = dp18
                ),
            text = stringResource(id = R.string.submit),
            onClick = onSubmit
        )
    }
}

/**
 * Shows the security consent block; the switch updates the model and notifies both the security
 * callback and the shared field callback.
 */
@Composable
private fun SecuritySection(
    viewItem: ViewItem<Any?>,
    onLearnMore: () -> Unit,
    onSecurityToggle: () -> Unit,
    onToggle: (ViewItem<Any?>, Any) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        heading(
            text = stringResource(id = R.string.security_section_title),
            modifier = Modifier,
            colorLight = color9,
            colorDark = color15,
        )
        Text(
            stringResource(id = R.string.security_section_description), modifier = Modifier.padding(
                start = dp14, end = dp16, top = dp14
            )
        )
        // The cast throws if consentState holds null or a non-Boolean, so that value must already
        // be a Boolean whenever unlockRequired shows this section.
        val viewItemKeyValue = viewItem.value as Boolean
        // Turning the switch on calls onSecurityToggle first and then reports the new value;
        // turning it off skips onSecurityToggle and only reports the change.
        HorizontalSwitch(
            checked = viewItemKeyValue,
            onCheckedChange = { value ->
                if (value) onSecurityToggle.invoke()
                // TODO: fix this, do not modify model in ui layer
                viewItem.keyValue = value
                onToggle(viewItem, value)
            },
            modifier = Modifier.fillMaxWidth().padding(start = dp14, top = dp12, end = switchEndPadding),
            label = stringResource(id = R.string.security_switch_label),
            textStyle = TextStyle(fontWeight = FontWeight.Medium),
            contentDescription = stringResource(id = viewItem.labelRes),
        )
        // The link shows an explanation and routes its click to onLearnMore.
        whatsThisInfoTextLink(
            text = stringResource(id = R.string.security_whats_this),
            textValue = stringResource(id = R.string.security_whats_this_info),
            modifier = Modifier.padding(start = dp14, end = itemEndPadding, bottom = dp18),
            onClick = onLearnMore
        )
    }
}

/**
 * value chooses the label and is also the number reported when the switch is turned on; turning it
 * off reports -1. The switch counts as checked when the stored value is above zero, with null read
 * as 0. For example, with value 2, switching on sends 2, which reads back as checked, and
 * switching off sends -1, which reads back as unchecked.
 */
@Composable
private fun DataSharingSwitch(
    value: Int, viewItem: ViewItem<Any?>, onToggle: (ViewItem<Any?>, Any) -> Unit,
) {
    // Only 1 to 4 are accepted; any other value throws during composition and takes the screen
    // down.
    val labelRes = when (value) {
        1 -> R.string.data_sharing_option_1
        2 -> R.string.data_sharing_option_2
        3 -> R.string.data_sharing_option_3
        4 -> R.string.data_sharing_option_4
        else -> throw IllegalStateException("Unsupported data sharing value, value = $value")
    }
    // Value 4 gets a plain switch with top-aligned label and no link, while values 1 to 3 get a
    // label with an embedded link.
    if (value == 4) {
        HorizontalSwitch(
            checked = ((viewItem.value as Int?) ?: 0) > 0,
            onCheckedChange = { value2 ->
                onToggle(viewItem, if (!value2) -1 else value)
            },
            modifier = Modifier.padding(
                start = dp12, top = radioTopPadding, end = itemEndPadding,
            ),
            label = stringResource(id = labelRes),
            verticalAlignment = Alignment.Top,
            contentDescription = stringResource(id = viewItem.labelRes),
        )
    } else {
        val linkValue = R.string.why_do_we_ask_for_this
        val link = "https://www.app.example/guide/255768/why-do-we-ask-for-this"
        // The phrase placeholder named ask_for_this in the label string is replaced by the
        // linkValue text, which points to a fixed web address.
        PhraseLinkifierCompose(labelRes).addLink(
            "ask_for_this",
            ComposeLinkData(
                linkValue, link,
            )
        ).SwitchWithLinkedClickableText(
            value = ((viewItem.value as Int?) ?: 0) > 0,
            onCheckChanged = { value1 ->
                onToggle(viewItem, if (!value1) -1 else value)
            },
            modifier = Modifier.fillMaxWidth().padding(start = dp12, top = dp21, end = itemEndPadding),
        )
    }
}

/**
 * The text parameter is the form address, used as the link target for the authorization_form
 * placeholder in the label. The switch is checked only when the stored value equals true, so null
 * shows unchecked, and the raw Boolean from the switch is passed on unchanged instead of being
 * mapped to a number.
 */
@Composable
private fun HipaaSwitch(
    text: String,
    viewItem: ViewItem<Any?>,
    onToggle: (ViewItem<Any?>, Any) -> Unit,
) {
    val textValue = R.string.authorization_form
    PhraseLinkifierCompose(R.string.hipaa_authorization).addLink(
        "authorization_form", ComposeLinkData(
            textValue, text
        )
    ).SwitchWithLinkedClickableText(
        value = viewItem.value == true,
        onCheckChanged = { onToggle(viewItem, it) },
        modifier = Modifier.fillMaxWidth().padding(start = dp12, top = dp21, end = itemEndPadding),
    )
}
