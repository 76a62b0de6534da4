/*
 * Builds the data-privacy dialogs in two forms: Compose dialogs drawn with BrandedAlertDialog, and
 * MessageDialogFragment builders for the view-based screens. The data usage and export data
 * dialogs exist in both forms. Their OK action goes through a private helper that logs a
 * "DataPrivacyButtonTapped" event with a buttonType property and then calls the caller's callback
 * or listener. The failure dialog logs nothing and has no OK callback. In Compose it turns the
 * support address into a mailto link, while the builder version turns on linkify for its plain
 * message.
 */
package dataprivacy

import android.content.Context
import android.text.SpannableString
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.analytics.Analytics
import app.spans.SpannableTextUtils
import com.dordevan.branding.theme.views.dialogs.BrandedAlertDialog
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.getRegularAndBoldText
import com.britezo.ovia.utils.PhraseLinkifierCompose
import com.britezo.ovia.utils.UriUtils
import resources.ColorRes
import app.resources.DrawableRes
import resources.StringRes
import ui.dialog.MessageDialogFragment

/**
 * Logging runs before the callback, so the event is recorded even if the callback throws or leaves
 * the screen.
 */
private fun onDataUsageClicked(clicked: () -> Unit) {
    Analytics.logEventWithProperty("DataPrivacyButtonTapped", "buttonType", "dataUsage")
    clicked()
}

/**
 * Same order as onDataUsageClicked, reporting buttonType "exportData".
 */
private fun onExportDataClicked(clicked: () -> Unit) {
    Analytics.logEventWithProperty("DataPrivacyButtonTapped", "buttonType", "exportData")
    clicked()
}

/**
 * Listener-based twin of onDataUsageClicked, used by createDataUsageDialogConfig, so both UIs
 * report the same "dataUsage" value.
 */
private fun onDataUsageListenerClicked(listener: MessageDialogFragment.ActionListener) {
    Analytics.logEventWithProperty("DataPrivacyButtonTapped", "buttonType", "dataUsage")
    listener.onAction();
}

/**
 * Listener-based twin of onExportDataClicked, used by createExportDataDialogConfig.
 */
private fun onExportDataListenerClicked(listener: MessageDialogFragment.ActionListener) {
    Analytics.logEventWithProperty("DataPrivacyButtonTapped", "buttonType", "exportData")
    listener.onAction();
}

/**
 * The message shows the email in bold inside the data usage text. Only OK taps are logged, because
 * onDismiss is passed through unwrapped.
 */
@Composable
fun DataDisclosureDialog(
    email: String,
    onOkClick: () -> Unit,
    onDismiss: () -> Unit
) {
    val title = stringResource(StringRes.dataUsageTitle)
    val message = getRegularAndBoldText(
        stringResource(StringRes.dataUsageMessage),
        email
    )
    BrandedAlertDialog(
        title = title,
        message = message,
        onOkClick = { onDataUsageClicked(onOkClick) },
        onDismiss = onDismiss,
        imageRes = DrawableRes.dataUsageImage,
    )
}

@Composable
fun DataPrivacyFailureDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val supportEmail = stringResource(StringRes.supportEmail)
    val title = stringResource(StringRes.dataPrivacyFailureTitle)
    // The "email" placeholder in the message becomes a link labelled with the support address.
    val text = PhraseLinkifierCompose(StringRes.dataPrivacyFailureMessageWithLink)
        .addLink(
            "email",
            PhraseLinkifierCompose.ComposeLinkData(
                StringRes.supportEmail,
                supportEmail
            )
        )
        .getAnnotatedString()

    val colorId = ThemeColors.color4

    // The OK action is empty and the cancel button is hidden. The only behaviour the caller
    // supplies is onDismiss, and a link tap opens a mail composer.
    BrandedAlertDialog(
        title = title,
        message = text,
        onOkClick = {},
        onDismiss = onDismiss,
        titleColor = colorId,
        showCancelButton = false,
        onMessageLinkClick = {
            openMailto(supportEmail, context)
        }
    )
}

/**
 * Mirrors DataDisclosureDialog with the export texts and image, and logs "exportData" on OK.
 */
@Composable
fun ExportDataDialog(
    email: String,
    onOkClick: () -> Unit,
    onDismiss: () -> Unit
) {
    val title = stringResource(StringRes.exportDataTitle)
    val message = getRegularAndBoldText(
        stringResource(StringRes.exportDataMessage),
        email
    )
    BrandedAlertDialog(
        title = title,
        message = message,
        onOkClick = { onExportDataClicked(onOkClick) },
        onDismiss = onDismiss,
        imageRes = DrawableRes.exportDataImage,
    )
}

/**
 * Resolves the texts right away through context, unlike createFailureDialogConfig, which passes
 * resource ids. It returns the builder unbuilt so the caller can change it before showing.
 */
fun createDataUsageDialogConfig(listener: MessageDialogFragment.ActionListener, email: String, context: Context): MessageDialogFragment.Builder {
    val message = SpannableTextUtils.boldText(context, context.getString(StringRes.dataUsageMessage), email)
    val builder = MessageDialogFragment.Builder()
    builder.setTitleTextString(SpannableString(context.getString(StringRes.dataUsageTitle)))
    builder.setMessageTextString(message)
    builder.setImageId(DrawableRes.dataUsageImage)
    builder.setOkAction { onDataUsageListenerClicked(listener) }
    return builder
}

/**
 * Sets no image and no OK action, so the dialog has no listener and logs nothing.
 */
fun createFailureDialogConfig(): MessageDialogFragment.Builder {
    val builder = MessageDialogFragment.Builder()
    builder.setTitleText(StringRes.dataPrivacyFailureTitle)
    builder.setTitleTextColor(ColorRes.failureTitle)
    builder.setMessageText(StringRes.dataPrivacyFailureMessage)
    // The Compose variant builds its mailto link by hand, while this builder relies on the
    // builder's linkify option for the message.
    builder.setLinkifyMessageText(true)
    builder.setDisplayCancel(false)
    return builder
}

/**
 * Mirrors createDataUsageDialogConfig with the export texts and image.
 */
fun createExportDataDialogConfig(listener: MessageDialogFragment.ActionListener, email: String, context: Context): MessageDialogFragment.Builder {
    val message = SpannableTextUtils.boldText(context, context.getString(StringRes.exportDataMessage), email)
    val builder = MessageDialogFragment.Builder()
    builder.setTitleTextString(SpannableString(context.getString(StringRes.exportDataTitle)))
    builder.setMessageTextString(message)
    builder.setImageId(DrawableRes.exportDataImage)

    builder.setOkAction { onExportDataListenerClicked(listener) }
    return builder
}

/**
 * The address is put into the mailto URI as it is, without encoding.
 */
private fun openMailto(email: String, context: Context) {
    UriUtils.openUrl(context, "mailto:$email")
}
