/*
 * Builds the data-privacy dialogs twice over: as Compose dialogs through BrandedAlertDialog and as
 * DialogConfig objects for the listener-based dialog path. The disclosure and export variants in
 * both forms log the same "DataPrivacyButtonTapped" event before handing control to the caller's
 * confirm callback. The failure variants show a fixed title with the close button hidden, and the
 * Compose one links the support address.
 */
package com.britezo.ovia.ui.dialogs.builders

import android.content.Context
import android.text.SpannableString
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.TextFormatter
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.views.dialogs.BrandedAlertDialog
import com.britezo.ovia.ui.dialogs.config.DialogConfig
import com.britezo.ovia.ui.dialogs.config.DialogListener
import com.britezo.ovia.utils.IntentUtils
import com.britezo.ovia.utils.PhraseLinkifierCompose
import spans.EmailSpannableBuilder
import app.analytics.Analytics
import resources.ColorIds
import resources.DrawableIds
import resources.StringIds

/**
 * Formats the caller's email into the disclosure message and logs the button tap before calling
 * onOkClick, so the event is recorded before the caller's handler runs.
 */
@Composable
fun DataDisclosureDialog(email: String, onOkClick: () -> Unit, onDismiss: () -> Unit) {
    BrandedAlertDialog(
        title = stringResource(StringIds.dataDisclosureTitle),
        message = TextFormatter.formatEmailMessage(stringResource(StringIds.dataDisclosureMessage), email),
        iconResId = DrawableIds.dataDisclosureIcon,
        onDismissRequest = onDismiss,
        onOkClick = {
            Analytics.logEventWithProperty(
                "DataPrivacyButtonTapped",
                "buttonType",
                "dataUsage",
            )
            onOkClick()
        },
    )
}

/**
 * Matches DataDisclosureDialog except for its strings, icon and a buttonType of "exportData".
 * Analytics can tell the two apart only by that property, since the event name is shared.
 */
@Composable
fun ExportDataDialog(
    email: String,
    onOkClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    BrandedAlertDialog(
        title = stringResource(StringIds.exportDataTitle),
        message = TextFormatter.formatEmailMessage(stringResource(StringIds.exportDataMessage), email),
        iconResId = DrawableIds.exportDataIcon,
        onDismissRequest = onDismiss,
        onOkClick = {
            Analytics.logEventWithProperty(
                "DataPrivacyButtonTapped",
                "buttonType",
                "exportData",
            )
            onOkClick()
        },
    )
}

@Composable
fun DataPrivacyFailureDialog(onDismiss: () -> Unit) {
    // Read during composition because the link-click lambda runs later, outside composition, where
    // LocalContext.current cannot be read.
    val context = LocalContext.current
    val supportEmail = stringResource(StringIds.supportEmail)
    // The "email" link shows supportEmail, the same value the mailto URI below uses, so the
    // address shown and the composer's recipient match.
    val linkedMessage =
        PhraseLinkifierCompose(StringIds.dataPrivacyFailureMessage)
            .addLink("email", PhraseLinkifierCompose.ComposeLinkData(StringIds.supportEmail, supportEmail))
            .build()

    BrandedAlertDialog(
        title = stringResource(StringIds.dataPrivacyFailureTitle),
        message = linkedMessage,
        iconTintColor = ThemeColors.primaryColor,
        onDismissRequest = onDismiss,
        onOkClick = { },
        showCloseButton = false,
        // Opens a mail composer addressed to the support email
        onLinkClick = {
            IntentUtils.openUri(context, "mailto:$supportEmail")
        },
    )
}

/**
 * Listener-based twin of DataDisclosureDialog: the message is built with EmailSpannableBuilder
 * from a Context, and the positive click logs the same event and property before
 * listener.onConfirm().
 */
fun dataDisclosureDialogBuilder(
    listener: DialogListener,
    email: String,
    context: Context
) = DialogConfig().apply {
    setTitleText(SpannableString(context.getString(StringIds.dataDisclosureTitle)))
    setMessage(
        EmailSpannableBuilder.create(
            context, context.getString(StringIds.dataDisclosureMessage), email
        )
    )
    setIcon(DrawableIds.dataDisclosureIcon)
    setOnPositiveClick {
        Analytics.logEventWithProperty(
            "DataPrivacyButtonTapped",
            "buttonType", "dataUsage"
        )
        listener.onConfirm()
    }
}

/**
 * Failure-dialog config with a title, icon tint and button label. It is cancelable but shows no
 * close button, and it sets no message or positive-click handler.
 */
fun buildDefaultDialog() = DialogConfig().apply {
    setTitleRes(StringIds.dataPrivacyFailureTitle)
    setIconColor(ColorIds.dialogIcon)
    setButtonTextRes(StringIds.failureButtonText)
    setCancelable(true)
    setShowCloseButton(false)
}

/**
 * Listener-based twin of ExportDataDialog; it logs the "exportData" property before
 * listener.onConfirm().
 */
fun exportDataDialogBuilder(
    listener: DialogListener,
    email: String,
    context: Context
) = DialogConfig().apply {
    setTitleText(SpannableString(context.getString(StringIds.exportDataTitle)))
    setMessage(
        EmailSpannableBuilder.create(
            context, context.getString(StringIds.exportDataMessage), email
        )
    )
    setIcon(DrawableIds.exportDataIcon)
    setOnPositiveClick {
        Analytics.logEventWithProperty(
            "DataPrivacyButtonTapped",
            "buttonType",
            "exportData"
        )
        listener.onConfirm()
    }
}
