package com.dordevan.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import com.dordevan.branding.theme.textButtonColor
import com.dordevan.branding.theme.textButtonFontSize
import resources.StringIds

/**
 * Content of the verification screen's text button.
 */
val walletVerificationLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(StringIds.wallet_verification_button_label),
        color = textButtonColor,
        fontSize = textButtonFontSize,
        style = TextStyle(textDecoration = TextDecoration.Underline)
    )
}
