/*
 * Shows an editor for the pages map held by a DeletionConfig, where each date string is paired
 * with a shown flag. onViewCreated copies the map's keys and values into two parallel lists. The
 * Compose content edits those lists in place, with one text field and one switch per entry. The
 * save button rebuilds a map from the lists and passes it to config.savePages. config must be
 * assigned before onViewCreated, and the lists must be filled before ComposableContent composes,
 * or the lateinit reads throw.
 */
package com.britezo.ovia.ui.fragment

import config.DeletionConfig
import resources.Strings
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.SectionDivider
import com.britezo.ovia.ui.activity.AuDeletionActivity
import timber.log.Timber
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.ImeAction

class AuDeletionSettingsFragment : BaseFragment() {

    /**
     * Set from outside before the view is created. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: DeletionConfig

    companion object

    /**
     * The two lists are parallel: dates[i] pairs with values[i], and both keep the same length
     * because only set-by-index writes touch them.
     */
    private lateinit var dates: MutableList<String>
    private lateinit var values: MutableList<Boolean>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(Strings.settingsTitle)
        // Keys and values of the same map iterate in matching order, so the indexes line up. An
        // empty map leaves both lists empty, and only the switch and the buttons appear.
        config.pages.also { pages ->
            dates = pages.keys.toMutableList()
            values = pages.values.toMutableList()
        }
    }

    override fun getScreenName(): String = "AuDeletionSettingsFragment"

    @Composable
    override fun ComposableContent() {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(ThemeDimens.screenPadding)
        ) {
            HorizontalSwitch(
                checked = config.isAuUser,
                onCheckedChange = {},
                label = "Is AU user?"
            )

            SectionDivider(modifier = Modifier.padding(vertical = ThemeDimens.sectionSpacing))

            // Each remember call is tied to its position in this loop, so its state is created
            // once from the list value at that index and then kept across recompositions.
            dates.forEachIndexed { index, date ->

                val switchState = remember {
                    mutableStateOf(values[index])
                }

                val textState = remember {
                    mutableStateOf(date)
                }

                // Edits are written straight into dates[index], so save uses whatever text was
                // typed. Nothing here checks the format; the placeholder is only a hint.
                PrimaryTextField(
                    value = textState.value,
                    onValueChange = {
                        textState.value = it
                        dates[index] = textState.value
                    },
                    label = "Display date #${index + 1}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = ThemeDimens.fieldSpacing),
                    placeholder = "YYYY-MM-DD only otherwise \uD83D\uDCA5",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    )
                )

                HorizontalSwitch(
                    checked = switchState.value,
                    onCheckedChange = {
                        switchState.value = it
                        values[index] = switchState.value
                        Timber.tag("CHECKS").d(values.toString())
                    },
                    label = "Has been shown yet?"
                )
            }

            val context = LocalContext.current
            val buttonModifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.screenPadding)

            // Each click rebuilds the map by index. If entries 0 and 1 hold the same text, the map
            // keeps one key with values[1], because the later put overwrites the earlier one.
            PrimaryButton(
                text = "Save settings",
                onClick = {
                    val pages = mutableMapOf<String, Boolean>()
                    dates.forEachIndexed { index, date ->
                        pages[date] = values[index]
                    }
                    config.savePages(pages)
                    Toast.makeText(context, "Saved!", Toast.LENGTH_SHORT).show()
                },
                modifier = buttonModifier.align(Alignment.CenterHorizontally)
            )

            PrimaryButton(
                text = "Launch preview",
                onClick = { launchPreviewActivity() },
                modifier = buttonModifier.align(Alignment.CenterHorizontally)
            )
        }
    }

    /**
     * requireContext and requireActivity throw if the fragment is not attached.
     */
    private fun launchPreviewActivity() {
        val intent = Intent(requireContext(), AuDeletionActivity::class.java)
        requireActivity().startActivity(intent)
    }
}
