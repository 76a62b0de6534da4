/*
 * Shows a modal alert with an optional icon, a title marked as a heading, a tappable message, a
 * primary OK button and an optional cancel text. BrandedAlertDialog puts the content inside a
 * Compose Dialog and passes every argument unchanged to AlertDialogContent. AlertDialogContent
 * lays them out in one centred, scrollable, rounded column. The OK and cancel controls each run
 * their own callback first and then onDismiss, so onDismiss is the one place where the caller
 * closes the dialog.
 */
package app.ui.datepicker

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.handleLinkClickAt
import com.dordevan.branding.theme.views.PrimaryButton
import resources.DialogResources

@Composable
 fun BrandedAlertDialog(
    title: String,
    message: AnnotatedString,
    onOkClick: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    iconRes: Int? = null,
    titleColor: Color = ThemeColors.color20,
    okText: String = stringResource(DialogResources.ok),
    showCancel: Boolean = true,
    cancelText: String = stringResource(DialogResources.cancel),
    onCancel: (() -> Unit)? = null,
    onMessageClick: (() -> Unit)? = null,
) {
    // A back press or a tap outside the window calls only onDismiss, not onCancel, so
    // cancel-specific work does not run on those paths.
    Dialog(
        onDismissRequest = onDismiss,
    ) {
        AlertDialogContent(
            modifier = modifier,
            iconRes = iconRes,
            title = title,
            titleColor = titleColor,
            message = message,
            onMessageClick = onMessageClick,
            okText = okText,
            showCancel = showCancel,
            cancelText = cancelText,
            onCancel = onCancel,
            onDismiss = onDismiss,
            onOkClick = onOkClick,
        )
    }
}

@Composable
private fun AlertDialogContent(
    modifier: Modifier,
    iconRes: Int?,
    title: String,
    titleColor: Color,
    message: AnnotatedString,
    onMessageClick: (() -> Unit)?,
    okText: String,
    onOkClick: () -> Unit,
    onDismiss: () -> Unit,
    showCancel: Boolean,
    onCancel: (() -> Unit)?,
    cancelText: String,
) {
    // verticalScroll keeps a long message and the buttons reachable when the content is taller
    // than the window. The background comes before the padding, so the padding lies inside the
    // rounded themed shape.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .background(ThemeColors.color75, RoundedCornerShape(ThemeDimens.dp40))
            .padding(horizontal = ThemeDimens.dp21, vertical = ThemeDimens.dp14),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a null iconRes no image slot is composed at all, and the title becomes the top
        // element. The null contentDescription makes the icon decorative for accessibility.
        if (iconRes != null)
            Image(
                painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(ThemeDimens.dp37)
                    .padding(bottom = ThemeDimens.dp9),
                contentScale = ContentScale.Fit,
            )

        Text(
            title,
            modifier = Modifier.semantics {
                // Marking the title as a heading lets screen readers jump straight to it.
                heading()
            },
            color = titleColor,
            style = BrandedTheme.typography.title,
        )

        // The tapped character offset goes to handleLinkClickAt. The trailing lambda it receives
        // calls onMessageClick only when one was supplied, so with a null onMessageClick that
        // lambda does nothing.
        ClickableText(
            message,
            modifier = Modifier.padding(
                start = ThemeDimens.dp14,
                end = ThemeDimens.dp14,
                top = ThemeDimens.dp12,
            ),
            style = BrandedTheme.typography.body.copy(textAlign = TextAlign.Center),
            onClick = { offset ->
                message.handleLinkClickAt(at = offset) {
                    onMessageClick?.invoke()
                }
            },
        )

        // onOkClick runs before onDismiss, so the caller's handler still sees the state from
        // before the dialog is removed.
        PrimaryButton(
            okText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.dp18, bottom = ThemeDimens.dp9),
            onClick = {
                onOkClick()
                onDismiss()
            },
        )


        // When showCancel is false there is no cancel control, and only OK or an outside dismissal
        // closes the dialog.
        if (showCancel)
            Text(
                cancelText,
                modifier = Modifier
                    .padding(top = ThemeDimens.dp14, bottom = ThemeDimens.dp9)
                    .clickable {
                        // onCancel is optional. With null, tapping the text only dismisses, and
                        // onDismiss always follows any cancel callback.
                        onCancel?.invoke()
                        onDismiss()
                    },
                style = BrandedTheme.typography.title,
            )

    }
}
