/*
 * Shows a debug screen that lists every injected DebugMenuItem as a tappable text row with a
 * divider below it. Tapping a row runs that item's action with the Context taken from composition.
 * Hilt must fill the set before ComposableContent builds the list.
 */
package com.britezo.ovia.ui.fragment.more.debug

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.divider
import javax.inject.Inject

class DebugInterstitialsFragment : Hilt_DebugInterstitialsFragment() {

    @Inject
    lateinit var interstitials: Set<@JvmSuppressWildcards DebugMenuItem>

    companion object {}

    override fun getScreenName(): String {
        return "DebugInterstitialsFragment"
    }

    @Composable
    override fun ComposableContent() {
        val context = LocalContext.current
        LazyColumn {
            buildLazyColumn(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title goes on the host activity; if the fragment is not attached, the safe call
        // skips it.
        activity?.title = "Interstitial previews"
    }

    private fun LazyListScope.buildLazyColumn(context: Context) {
        // A set has no index access, so it is copied to a list; the rows follow the set's
        // iteration order, and an empty set gives no rows.
        val items = interstitials.toList()
        items(items.size, contentType = { null }) { index ->
            val item = items[index]
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.text,
                    modifier = Modifier.clickable { item.action(context) }
                        .minimumInteractiveComponentSize()
                        .fillMaxWidth()
                        .padding(horizontal = ThemeDimens.dp12),
                )
                divider()
            }
        }
    }
}
