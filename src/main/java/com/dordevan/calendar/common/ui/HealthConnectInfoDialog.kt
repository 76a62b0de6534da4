/*
 * Shows a branded dialog whose body text carries two tappable links, both built from one base URL
 * resource. Tapping a link hands its URL to the shared opener, and dismissal goes to the caller's
 * onDismiss.
 */
package com.dordevan.calendar.common.ui

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.buildContentWithLinks
import com.britezo.ovia.utils.UriUtils
import com.dordevan.branding.theme.views.dialogs.BrandedDialog
import resources.Strings

@Composable
fun HealthConnectInfoDialog(
    onDismiss: () -> Unit
) {

    val context = LocalContext.current

    // Both targets are formed by appending a path segment straight onto this string, so the
    // resource must end with a slash; a base ending in / gives .../support and .../devices.
    val baseUrl = stringResource(Strings.PrivacyPolicy)
    val privacyPolicyLink = "${baseUrl}support"
    val deviceConnectionsLink = "${baseUrl}devices"
    // The disclaimer and devices texts are the link labels paired with URLs below, while the body
    // text passed in comes from the GoogleFitAndroid resource.
    val string = stringResource(Strings.HealthConnectDisclaimer)
    val devicesLinkText = stringResource(Strings.DevicesLink)
    val androidGoogleFit = stringResource(Strings.GoogleFitAndroid)

    // Each pair maps a piece of the message text to the URL it opens
    val message = buildContentWithLinks(
        text = androidGoogleFit,
        links = listOf(
            string to privacyPolicyLink,
            devicesLinkText to deviceConnectionsLink
        ),
        onLinkClick = { openUrl(context, it) }
    )
    BrandedDialog(
        title = stringResource(Strings.HealthConnectTitle),
        content = {
           infoDialogText(text = message)
        },
        onDismiss = onDismiss
    )
}

/**
 * Delegates directly to UriUtils.openUrl with the context captured when the dialog was composed.
 */
private fun openUrl(context: Context, url: String) {
    UriUtils.openUrl(context, url)
}

@Composable
private fun infoDialogText(text: AnnotatedString) {
    Text(
        text = text,
        style = BrandedTheme.typography.body,
        modifier = Modifier.padding(ThemeDimens.dp12)
    )
}
