/*
 * Shows a scrollable list of entry choices, notes or milestones depending on the stored entry
 * type, and opens an AddEntryFragment when a row is tapped. newInstance packs type, date and image
 * uri into the arguments bundle, and onCreate reads them back into fields. Both the Compose
 * content and the activity title depend on entryType, so the Android fragment lifecycle must run
 * onCreate before either is drawn. Tapping a row hands the item's id, together with the three
 * stored values, to the next screen and pushes a back stack entry.
 */
package com.dordevan.pregnancy.ui.fragment.entries

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.divider
import com.dordevan.pregnancy.model.AddEntryData
import com.britezo.ovia.ui.fragment.BaseComposeFragment
import app.icons.IconFont
import com.dordevan.pregnancy.R
import app.weightchart.resources.DrawableIds
import kotlinx.collections.immutable.PersistentList
import java.time.LocalDateTime

class AddEntryListFragment : BaseComposeFragment() {

    companion object {
        /**
         * The bundle keys here must match the ones read in onCreate. A null date or uri is stored
         * as null and comes back as null.
         */
        fun newInstance(entryType: Int, entryDate: LocalDateTime?, entryImageUri: Uri?) =
            AddEntryListFragment().apply {
                arguments = Bundle().apply {
                    putInt("entry_type", entryType)
                    putSerializable("entry_date", entryDate)
                    putParcelable("entry_image_uri", entryImageUri)
                }
            }
    }

    /**
     * These defaults hold when no arguments bundle exists. Type 0 then selects the milestone list
     * and the milestone title.
     */
    private var entryType: Int = 0
    private var entryDate: LocalDateTime? = null
    private var entryImageUri: Uri? = null

    @Composable
    private fun AddEntryListPage(entryItems: PersistentList<AddEntryData>) {
        LazyColumn {
            // No key is given, so rows are tracked by their position in the list.
            items(entryItems) {
                ListItem(it)
            }
        }
    }

    @Composable
    @Suppress("LongMethod")
    private fun ListItem(item: AddEntryData) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = ThemeDimens.horizontalSpacing,
                        top = ThemeDimens.topSpacing,
                        end = ThemeDimens.smallIconSize,
                        bottom = ThemeDimens.bottomSpacing
                    )
                    .clickable {
                        openAddEntry(item)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                Icon(
                    painterResource(IconFont.getInstance().icons.findIcon(item.icon.get(resources))),
                    null,
                    modifier = Modifier.size(ThemeDimens.iconSize),
                    tint = item.iconColor,
                )

                Text(
                    modifier = Modifier.padding(start = ThemeDimens.horizontalSpacing),
                    text = stringResource(id = item.textResId),
                    style = BrandedTheme.oldTypography.bodyBase.default,
                    fontSize = ThemeDimens.bodyTextSize,
                )
                // The weighted spacer takes all remaining width, pushing the chevron to the row's
                // end whatever the text length.
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    painter = painterResource(id = DrawableIds.chevron),
                    contentDescription = null,
                    modifier = Modifier.size(ThemeDimens.smallIconSize),
                    tint = ThemeColors.color26
                )
            }
            // A divider is drawn after every row, including the last.
            divider()
        }
    }

    private fun openAddEntry(addEntryData: AddEntryData) {
        // Only the id comes from the tapped item. Type, date and image uri are passed through from
        // this fragment's own arguments.
        val addEntryFragment = AddEntryFragment.newInstanceWithDate(
            entryType,
            addEntryData.id,
            entryDate,
            entryImageUri
        )
        // id is the container this fragment sits in, so the new fragment takes its place. The back
        // stack entry restores this list when the user goes back.
        parentFragmentManager.beginTransaction()
            .replace(id, addEntryFragment)
            .addToBackStack(null)
            .commit()
    }

    override fun getScreenName(): String = "AddEntryListFragment"

    @Composable
    override fun ComposableContent() {
        // Entry type 501 lists notes; any other type lists milestones
        AddEntryListPage(
            entryItems = if (entryType == 501) AddEntryData.getAllNotes() else AddEntryData.getAllMilestones(),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            entryType = bundle.getInt("entry_type")
            // API 33 and later use the typed getter. Older versions use the untyped call with an
            // as? cast, so a missing or mistyped value becomes null instead of throwing.
            entryDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("entry_date", LocalDateTime::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("entry_date") as? LocalDateTime
            }
            entryImageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(
                    "entry_image_uri",
                    Uri::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("entry_image_uri") as? Uri
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // activity is null when the fragment is detached, and then no title is set. The title uses
        // the same 501 test as ComposableContent.
        activity?.let {
            val stringResId = if (entryType == 501) R.string.add_note else R.string.add_milestone
            it.setTitle(stringResId)
        }
    }
}
