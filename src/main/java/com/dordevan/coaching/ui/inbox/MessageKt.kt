/*
 * Renders one inbox message as a clickable Compose row. The row has an avatar with read status on
 * the left, then a column with the sender name, date and icon on one line, followed by the subject
 * and a preview of the body. The two flags do different jobs: isUnread picks the avatar status and
 * the coach status string, while isBold alone sets the font weight of the date, subject and
 * preview. The spoken sender description is built in a remember block and attached only to the
 * sender text.
 */
package com.dordevan.coaching.ui.inbox

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.coaching.data.model.SenderCategory
import com.britezo.ovia.utils.linkifyDeepLinks
import resources.Drawables
import res.Strings
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.squareup.phrase.Phrase

@Composable
fun Message(
    senderName: String,
    senderCategory: SenderCategory,
    subject: String,
    previewText: String,
    date: String,
    isUnread: Boolean,
    isCoach: Boolean,
    isBold: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val resources = LocalResources.current
    // This holds a string resource id, not text; it is resolved through resources only in the
    // coach branch below.
    val coachRelationshipAndStatus = if (isUnread) Strings.coachStatusUnread else Strings.coachStatusRead
    // Weight comes from isBold rather than isUnread, so it is either Bold or Medium and never
    // Normal. It applies to the date, subject and preview but not the sender name.
    val fontWeight = if (isBold) FontWeight.Bold else FontWeight.Medium
    // Accessibility text for the sender; for coaches it also announces the coach's status.
    val senderDescription = remember(senderName, isCoach, coachRelationshipAndStatus) {
        // Phrase fills the coach_name and coach_status placeholders of the template with the
        // sender name and the resolved read or unread status text.
        if (isCoach) {
            Phrase.from(resources.getString(Strings.coachSenderDescription))
                .put("coach_name", senderName)
                .put("coach_status", resources.getString(coachRelationshipAndStatus))
                .format()
                .toString()
        } else {
            // Senders who are not coaches are announced by their name alone, with no status added.
            senderName
        }
    }

    // The click target covers the whole row, padding included, because clickable is applied before
    // padding in the modifier chain.
    Row (
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClick = onClick
            )
            .padding(
                horizontal = ThemeDimens.dp9, vertical = ThemeDimens.dp14
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        // The avatar gets the category's background colour and the unread flag, so read state
        // shows here as well as in the coach description.
        SenderAvatarAndStatus(senderCategory.iconBackgroundColor, isUnread)

        Spacer(modifier = Modifier.width(ThemeDimens.dp12))

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ){
                // The name takes the leftover width beside the date group and is cut to one line
                // with an ellipsis, so the date and icon keep their natural size.
                Text(
                    text = senderName,
                    modifier = Modifier
                        .weight(1f)
                        .semantics(mergeDescendants = false) {
                            contentDescription = senderDescription
                        },
                    color = senderCategory.titleColor,
                    style = BrandedTheme.oldTypography.headingSmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                Row (
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ){
                    Text(
                        text = date,
                        modifier = Modifier.padding(end = ThemeDimens.dp6),
                        style = BrandedTheme.oldTypography
                            .bodyBase
                            .default
                            .copy(
                                color = ThemeColors.color28,
                                fontWeight = fontWeight
                            )
                    )

                    // A null content description makes the date icon decorative, so screen readers
                    // skip it; its tint matches the date text.
                    Icon(
                        painter = painterResource(Drawables.dateIcon),
                        null,
                        modifier = Modifier.size(10.dp),
                        tint = ThemeColors.color28,
                    )
                }
            }

            // The subject has no maxLines or overflow setting, so long subjects wrap onto as many
            // lines as they need.
            Text(
                text = subject,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = ThemeDimens.dp4
                    ),
                style = BrandedTheme
                    .oldTypography
                    .bodyBase
                    .default
                    .copy(
                        color = ThemeColors.color28,
                        fontWeight = fontWeight,
                    ),
            )

            Text(
                text = previewText.linkifyDeepLinks(preview = true),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = ThemeDimens.dp9
                    ),
                style = BrandedTheme
                    .oldTypography
                    .caption
                    .default
                    .copy(
                        color = ThemeColors.color28,
                        fontWeight = fontWeight
                    ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
        }
    }
}
