/*
 * Shows a debug screen with two tabs that switch between the theme colour previews and the
 * component showcase. The selected index lives in composition state: the tab row writes it and the
 * when block below reads it. Because of this, the tab titles and the when branches must stay in
 * the same order.
 */
package com.britezo.ovia.ui.fragment.more.debug

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.dordevan.branding.theme.ColorPreviews
import com.dordevan.branding.theme.Showcase
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DebugMaterial3PreviewsFragment : Hilt_DebugMaterial3PreviewsFragment() {

    @Composable
    override fun ComposableContent() {
        // Held with remember, so it survives recomposition but goes back to the first tab when the
        // composition is recreated.
        var selectedIndex by remember { mutableIntStateOf(0) }
        val tabs = listOf("Colors", "Components")

        Column {
            TabRow(
                selectedTabIndex = selectedIndex,
            ) {
                tabs.forEachIndexed { index, title ->
                    Tab(
                        selected = selectedIndex == index,
                        onClick = { selectedIndex = index },
                        text = { Text(text = title) }
                    )
                }
            }

            // Only the tab content is wrapped in MaterialTheme, so the tab row above uses whatever
            // theme surrounds this composable. The when has no else branch, so an index beyond 1
            // would render nothing.
            MaterialTheme {
                when (selectedIndex) {
                    0 -> ColorPreviews()
                    1 -> Showcase()
                }
            }
        }
    }

    override fun getScreenName(): String = "DebugMaterial3PreviewsFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.title = "Material 3 previews"
    }

    companion object
}
