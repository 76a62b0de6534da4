/*
 * Asks how long the user has been trying to conceive, using a dropdown with one entry per TimeTTC
 * value, each labelled by that value's getLabel text. The field shows the current value's label,
 * or an empty string while wrapper.value is null. A pick is turned back into a TimeTTC before it
 * reaches onValueChanged.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.OutlinedPrimaryDropdownMenu
import com.dordevan.welcome.viewmodel.CheckableField
import com.britezo.fertility.model.enums.TimeTTC
import app.resources.StringRes2

@Composable
internal fun TryingToConceiveScreen(
    wrapper: CheckableField,
    onValueChanged: (TimeTTC) -> Unit,
) {
    OutlinedPrimaryDropdownMenu(
        items = ttcItems(),
        value = (wrapper.value as TimeTTC?)?.getLabel(LocalContext.current).orEmpty(),
        label = stringResource(StringRes2.nbMediumSccTtc_question),
        onItemChanged = { value -> onValueChanged(TimeTTC.valueOf(value)) },
        modifier = Modifier.padding(horizontal = ThemeDimens.dp18, vertical = ThemeDimens.dp9),
        enabled = true,
        onDismiss = {
            if (wrapper.value == null) {
                // Closing the menu before anything was chosen still records JUST_STARTED, so the
                // question has an answer afterwards.
                onValueChanged(TimeTTC.JUST_STARTED)
            }
        },
    )
}

@Composable
private fun ttcItems(): PersistentList<NamedValue> {
    val context = LocalContext.current
    // remember builds the labels once from the captured context and does not rebuild them on
    // recomposition.
    return remember {
        TimeTTC.entries.map {
            NamedValue(name = it.getLabel(context), value = it)
        }.toPersistentList()
    }
}
