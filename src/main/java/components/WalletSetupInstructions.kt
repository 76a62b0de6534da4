/*
 * Shows the wallet setup details as a padded column of label-over-value rows in a fixed order.
 * Each row goes through SetupRow, which emits nothing for a blank value, so the column holds only
 * the details that are present.
 */
package components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import appresources.R
import userforms.UserDetailsForm

/**
 * The details the wallet account is set up with (sponsor, name, date of birth, email), read-only.
 * Blank details are left out.
 */
@Composable
fun WalletSetupInstructions(
    details: UserDetailsForm,
    horizontalPadding: Dp = 16.dp,
) {
    Column(Modifier.padding(horizontal = horizontalPadding)) {
        SetupRow(stringResource(R.string.wallet_setup_sponsor), details.sponsor)
        // Blank name parts are dropped before joining, so a missing last name gives just the first
        // name, with no trailing space.
        SetupRow(
            stringResource(R.string.wallet_setup_name),
            listOf(details.firstName, details.lastName).filter { it.isNotBlank() }.joinToString(" ")
        )
        SetupRow(stringResource(R.string.wallet_setup_dob), details.displayedDob)
        SetupRow(stringResource(R.string.wallet_setup_email), details.emailAddress)
    }
}

@Composable
private fun SetupRow(label: String, value: String) {
    // Returning early leaves no label and no 4dp gap for a blank value.
    if (value.isBlank()) return
    Column(Modifier.padding(vertical = 4.dp)) {
        Text(text = label, fontWeight = FontWeight.Bold)
        Text(text = value)
    }
}
