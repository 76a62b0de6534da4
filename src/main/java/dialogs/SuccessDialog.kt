package dialogs

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.views.AlertDialog

/**
 * A success dialog addressed to [firstName]: the title (and the optional message) are formatted
 * with it. The main button calls [onButtonClick]; the optional second button calls
 * [onSecondaryButtonClick]. Outside taps do not close it.
 */
@Composable
fun SuccessDialog(
    firstName: String,
    @StringRes titleRes: Int,
    @StringRes buttonTextRes: Int,
    onButtonClick: () -> Unit,
    @StringRes messageRes: Int? = null,
    @StringRes secondaryButtonTextRes: Int? = null,
    onSecondaryButtonClick: (() -> Unit)? = null,
) {
    AlertDialog(
        heading = stringResource(titleRes, firstName),
        title = messageRes?.let { stringResource(it, firstName) } ?: "",
        confirmText = stringResource(buttonTextRes),
        onConfirm = onButtonClick,
        dismissText = secondaryButtonTextRes?.let { stringResource(it) },
        onDismiss = onSecondaryButtonClick,
        onDismissRequest = onSecondaryButtonClick ?: onButtonClick,
        dismissOnClickOutside = false,
    )
}
