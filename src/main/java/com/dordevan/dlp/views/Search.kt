/*
 * Shows a tappable search bar that opens a separate search screen and hands the chosen result back
 * to the caller. A tap builds an intent for BaseFragmentHolderActivity carrying
 * SearchLogDataFragment arguments made from the item's searchMetaData. That intent is started
 * through an activity-result launcher. When the search screen finishes with RESULT_OK, the
 * launcher callback reads a SearchMetaData extra under the key "searched_data" and passes it to
 * processSearchResults. Any other outcome is ignored.
 */
package com.dordevan.dlp.views

import android.app.Activity
import android.os.Build
import android.os.Parcelable

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.dlp.LogPageIconIds
import com.dordevan.dlp.data.model.LogPageColorCategory
import com.britezo.ovia.services.logpage.utils.SearchMetaData
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.logpage.SearchLogDataFragment

import app.form.section.SearchItem

@Composable
internal fun Search(
    model: SearchItem,
    colorCategory: LogPageColorCategory,
    processSearchResults: (SearchMetaData) -> Unit
) {
    val context = LocalContext.current

    // The launcher has to be created during composition with rememberLauncherForActivityResult,
    // not inside the click handler that uses it.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        // Cancelled or failed results are dropped without notice, and processSearchResults is not
        // called.
        if (it.resultCode == Activity.RESULT_OK) {
            // A missing intent, a missing extra, or an extra of another type all leave searchData
            // null.
            val searchData = it.data?.let {
                // From API 33 (TIRAMISU) the typed getParcelableExtra overload is used. Older
                // versions only offer the untyped one, so the value is read as Parcelable and cast
                // with as?, which gives null on a type mismatch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra(
                        "searched_data",
                        SearchMetaData::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra<Parcelable>("searched_data") as? SearchMetaData
                }
            }
            // processSearchResults runs at most once per returned result, and only with a non-null
            // SearchMetaData.
            if (searchData != null) {
                processSearchResults(searchData)
            }
        }
    }

    Column {

        // Modifier order shapes the look. The first background and padding form a neutral strip
        // around the bar. The clip then rounds the area, so the ripple, the color5 fill and the 3
        // dp border that follow all stay inside the rounded inner box. The last 9 dp padding
        // spaces the content from that border.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(BrandedTheme.colors.dlpColors.neutralSurface)
                .padding(ThemeDimens.dp12, ThemeDimens.dp10, ThemeDimens.dp12, ThemeDimens.dp12)
                .clip(RoundedCornerShape(ThemeDimens.dp2))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(
                        color = colorCategory.accentLight
                    ),
                    role = Role.Button
                ) {
                    // Opens the search screen; results come back through the launcher above
                    val intent = BaseFragmentHolderActivity.createIntentWithArguments(
                        context,
                        "SearchLogDataFragment",
                        SearchLogDataFragment.createArguments(
                            model.searchMetaData
                        )
                    )!!
                    // Launching returns at once. The result arrives later in the launcher callback
                    // above, not as a return value here.
                    launcher.launch(intent)
                }
                .background(ThemeColors.color5)
                .border(
                    ThemeDimens.dp3,
                    BrandedTheme.colors.border,
                    RoundedCornerShape(ThemeDimens.dp2)
                )
                .padding(ThemeDimens.dp9),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description, so accessibility services read only the text
            // beside it.
            Icon(
                painter = painterResource(LogPageIconIds.ICON_TERTIARY),
                contentDescription = null,
                modifier = Modifier
                    .size(ThemeDimens.dp33)
                    .padding(end = ThemeDimens.dp9),
                tint = colorCategory.accentDark
            )

            // model.text is the bar's label. Both the label and the icon use accentDark from the
            // colour category, while the press ripple uses accentLight.
            Text(
                text = model.text,
                color = colorCategory.accentDark,
                fontSize = ThemeDimens.sp4,
            )
        }
    }
}
