/*
 * Shows a Compose debug screen that lists groups of feature toggles, each with an icon, an
 * optional title and one switch per toggle. The models list must be assigned before the content
 * composes. Flipping a switch writes the new value into that toggle and then calls the toggle's
 * own onToggle callback.
 */
package com.britezo.ovia.ui.fragment.more.debug.featuretoggle

import com.britezo.ovia.ui.fragment.BaseComposeFragment
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.ThemeSpacing
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.ThemedIcon
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FeatureToggleFragment : BaseComposeFragment() {
    override fun getScreenName(): String = "FeatureToggleFragment"

    /**
     * This must be set before ComposableContent runs, since reading a lateinit property before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var models: List<FeatureToggleGroup>

    @Composable
    override fun ComposableContent() {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(ThemeSpacing.itemSpacing())) {
            items(models) {
                FeatureToggle(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title goes on the host activity, and the safe call skips it when the fragment has no
        // activity.
        activity?.setTitle("Feature toggle")
    }

    @Composable
    private fun FeatureToggle(
        group: FeatureToggleGroup
    ) {
        Column {
            ThemedIcon(group.icon)
            // A group with an empty title shows only its icon and switches.
            if (group.title.isNotEmpty()) {
                Text(
                    text = group.title,
                    modifier = Modifier.padding(
                        horizontal = ThemeSpacing.horizontalPadding(),
                        vertical = ThemeSpacing.verticalPadding()
                    ),
                    fontSize = ThemeSpacing.fontSize()
                )
            }
            // The change handler is remembered per toggle, so recompositions reuse the same lambda
            // until the toggle object changes.
            group.toggles.forEach { toggle ->
                val onToggleChange:(Boolean) -> Unit = remember(toggle) {
                    { value -> applyToggle(toggle, value) }
                }

                HorizontalSwitch(
                    checked = toggle.enabled,
                    onCheckedChange = onToggleChange,
                    modifier = Modifier.padding(horizontal = ThemeSpacing.horizontalPadding()),
                    label = toggle.label,
                    enabled = true
                )
            }
        }
    }

    /**
     * The value is stored before the callback runs, so onToggle sees the toggle already updated.
     */
    private fun applyToggle(toggle: FeatureToggle, value: Boolean) {
        toggle.enabled = value
        toggle.onToggle(value)
    }

    companion object
}
