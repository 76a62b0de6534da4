/*
 * Builds the terms-acceptance switch, whose label carries two tappable links. A toggle passes the
 * `ViewItem` and the new value to the caller's callback. The switch reads its checked state, error
 * flag and error text back from that same item, so it only changes after the caller updates the
 * item.
 */
package com.dordevan.healthplan.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.healthplan.ThemeRefs
import com.britezo.ovia.utils.PhraseLinkifierCompose
import com.britezo.ovia.viewmodel.ViewItem

/**
 * termsChecked.keyValue must hold a non-null Boolean, or the cast throws.
 */
@Composable
internal fun TermsSwitch(
    termsChecked: ViewItem<Any?>,
    onChangeField: (ViewItem<Any?>, Boolean) -> Unit
) {
    // Each link pairs a key with a display-text id and a target string resolved during
    // composition. `errorResId` is also resolved on every composition, even with no error shown,
    // so it must always be a valid string resource.
    PhraseLinkifierCompose(ThemeRefs.termsSwitchText)
        .addLink(
            "privacy",
            PhraseLinkifierCompose.ComposeLinkData(
                ThemeRefs.privacyLinkText,
                stringResource(ThemeRefs.privacyLinkTarget)
            )
        )
        .addLink(
            "terms",
            PhraseLinkifierCompose.ComposeLinkData(
                ThemeRefs.termsLinkText,
                stringResource(ThemeRefs.termsLinkTarget)
            )
        )
        .SwitchWithLinkedClickableText(
            value = termsChecked.keyValue as Boolean,
            onCheckChanged = {
                onChangeField(termsChecked, it)
            },
            modifier = Modifier.padding(start = ThemeDimens.dp12, top = ThemeDimens.dp19, end = ThemeDimens.dp21),
            isError = termsChecked.isExpanded,
            errorText = stringResource(id = termsChecked.errorResId)
        )
}
