/*
 * Shows a debug list of interstitial entries in a Compose lazy column, with one clickable text row
 * and a divider per entry. Tapping a row runs that entry's action with the current context. The
 * interstitials set must be assigned before the content is composed, because reading an unset
 * lateinit property throws. At creation the screen also sets the hosting activity's title.
 */
package com.britezo.ovia.ui.fragment.more.debug

import com.britezo.ovia.ui.fragment.BaseComposeFragment
import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.dordevan.branding.theme.ThemeSpacing
import com.dordevan.branding.theme.views.ListDivider

internal class DebugInterstitialPreviewsFragment : BaseComposeFragment() {

    /**
     * Rows appear in this set's iteration order, which toList copies.
     */
    lateinit var interstitials: Set<DebugMenuItem>

    @Composable
    override fun ComposableContent() {
        val context = LocalContext.current
        LazyColumn {
            buildInterstitialItems(context)
        }
    }

    private fun LazyListScope.buildInterstitialItems(context: Context) {
        items(
            items = interstitials.toList(),
        ) { inter ->
            Row {
                Text(
                    text = inter.text,
                    modifier = Modifier
                        .clickable(
                            onClick = remember(inter, context) {
                                ItemClickAction(inter, context)
                            }
                        )
                        .minimumInteractiveComponentSize()
                        .fillMaxWidth()
                        .padding(
                            horizontal = ThemeSpacing.horizontalPadding()
                        )
                )
                ListDivider()
            }
        }
    }

    /**
     * A function object that holds an entry and a context. Calling it passes that context to the
     * entry's action.
     */
    private class ItemClickAction(
        private val interstitial: DebugMenuItem,
        private val context: Context
    ): () -> Unit {
        override fun invoke() {
            interstitial.action(context)
        }
    }

    override fun getScreenName(): String = "DebugInterstitialsFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no activity is attached, the safe call skips setting the title.
        activity?.setTitle("Interstitial previews")
    }

    companion object
}
