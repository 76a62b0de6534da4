/*
 * Lays out a centered column with the caller's message above a retry button. The caller's modifier
 * comes first in the chain, so the fill-max-size and 24dp padding are added on top of whatever the
 * caller passes.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import appresources.R
import com.dordevan.branding.theme.views.PrimaryButton

/**
 * Shown in place of content that failed to load: [message] and a retry button calling [onRetry].
 */
@Composable
fun LoadingIndicator(
    message: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = message, textAlign = TextAlign.Center)
        // Only the button label is looked up from resources here; the message text is used exactly
        // as the caller formats it.
        PrimaryButton(
            text = stringResource(R.string.retry),
            modifier = Modifier.padding(top = 16.dp),
            onClick = onRetry
        )
    }
}
