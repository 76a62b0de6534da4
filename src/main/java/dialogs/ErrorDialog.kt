package dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import appresources.R
import com.dordevan.branding.theme.views.AlertDialog

/**
 * An error dialog with one button; the button and a dismiss both call [onDismissed]. Without a
 * title or message it tells of a general error.
 */
@Composable
fun ErrorDialog(
    title: String = stringResource(R.string.common_error_title),
    message: String = stringResource(R.string.something_went_wrong),
    onDismissed: () -> Unit,
) {
    AlertDialog(
        heading = title,
        title = message,
        onConfirm = onDismissed,
        onDismissRequest = onDismissed,
    )
}
