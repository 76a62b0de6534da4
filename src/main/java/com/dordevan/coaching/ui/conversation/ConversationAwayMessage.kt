/*
 * Renders an away notice: an icon framed by two divider lines on one row, with the message text
 * centered below it and its links made tappable. The column fills the available width, keeps
 * horizontal padding on both sides and centers its children, so the icon row and the text share
 * one centered axis.
 */
package com.dordevan.coaching.ui.conversation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.ovia.utils.linkifyAll
import resources.Drawables

/**
 * Both parameters have defaults, so the function can be called with no arguments; the default
 * onLinkClick does nothing with a tapped link.
 */
@Composable
internal fun ConversationAwayMessage(
    message: String = "",
    onLinkClick: (String) -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = ThemeDimens.dp20),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.padding(vertical = ThemeDimens.dp14),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each divider gets weight 1f, so the two split whatever row width the padded icon
            // leaves equally, which keeps the icon in the middle.
            HorizontalDivider(
                modifier = Modifier.weight(1f),
                color = ThemeColors.color28,
            )
            // A null content description marks the icon as decorative for accessibility services.
            Image(
                painter = painterResource(id = Drawables.awayMessageIcon),
                contentDescription = null,
                modifier = Modifier.padding(horizontal = ThemeDimens.dp14).size(ThemeDimens.dp262),
            )
            HorizontalDivider(
                modifier = Modifier.weight(1f),
                color = ThemeColors.color28,
            )
        }
        // onLinkClick is handed to linkifyAll together with the message. Taps on the returned
        // text's links therefore reach the caller, who decides what to open.
        val coloredMessage = message.linkifyAll(onLinkClick)
        // Centering is applied through a copy of the body style; the bottom padding separates the
        // message from whatever follows.
        Text(
            text = coloredMessage,
            style = BrandedTheme.oldTypography.bodySmall.default.copy(textAlign = TextAlign.Center),
            modifier = Modifier.padding(bottom = ThemeDimens.dp12).fillMaxWidth(),
        )
    }
}
