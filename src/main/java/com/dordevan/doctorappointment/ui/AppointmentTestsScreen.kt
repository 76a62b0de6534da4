/*
 * Defines a lazy-list item that draws one primary button, labelled from the appointment resources.
 * The button spans the list width, with screen padding at the sides, sectionSpacing above and
 * bottomSpacing below. The navigation controller is read from the localNavController composition
 * local while the item composes, so a provider must sit above the list.
 */
package com.dordevan.doctorappointment.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import appointmentresources.AppointmentResources
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.localNavController
import com.dordevan.branding.theme.views.PrimaryButton

// Full-width list item with a button that leaves the tests screen.
internal val backButtonItem: @Composable LazyItemScope.() -> Unit = {
    val navController = localNavController.current
    PrimaryButton(
        text = stringResource(AppointmentResources.backButtonLabel),
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ThemeDimens.screenPadding,
                top = ThemeDimens.sectionSpacing,
                end = ThemeDimens.screenPadding,
                bottom = ThemeDimens.bottomSpacing
            )
    ) {
        // Runs only when the button is pressed, using the controller captured during composition.
        navController.b0()
    }
}
