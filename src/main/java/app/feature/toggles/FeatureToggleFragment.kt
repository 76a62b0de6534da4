/*
 * Shows feature toggle sections in a lazy list, each with a heading, an optional description and
 * its switches. models must be assigned before the content is composed, since populateList reads
 * it and an unset lateinit property throws. Flipping a switch first updates the toggle's Compose
 * state, then calls its callback with the new value.
 */
package app.feature.toggles

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.heading

class FeatureToggleFragment : HiltFragmentBase() {

    override fun getScreenName(): String {
        return "FeatureToggleFragment"
    }

    lateinit var models: List<FeatureToggleSection>

    @Composable
    override fun ComposableContent() {
        val verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp14)
        // Each section becomes one lazy item, with the themed spacing between items.
        LazyColumn(verticalArrangement = verticalArrangement, content = ::populateList)
    }

    private fun populateList(scope: LazyListScope) {
        val models = models
        scope.items(models) { FeatureToggle(it) }
    }

    @Composable
    private fun FeatureToggle(section: FeatureToggleSection) {
        Column {
            heading(text = section.heading)
            // Only a non-empty description adds a Text, so the default empty string draws nothing.
            section.text.takeIf { it.isNotEmpty() }?.let {
                val fontSize = ThemeDimens.sp4
                val paddingHorizontal = ThemeDimens.dp12
                val paddingVertical = ThemeDimens.dp9
                val modifier = Modifier.padding(horizontal = paddingHorizontal, vertical = paddingVertical)
                Text(text = it, modifier = modifier, fontSize = fontSize)
            }

            section.toggleModels.forEach {
                // isChecked only changes through setChecked here, so the state update must stay in
                // this callback.
                HorizontalSwitch(checked = it.isChecked, onCheckedChange = { value ->
                    it.setChecked(value)
                    it.onCheckChanged.invoke(value)
                }, modifier = Modifier.padding(horizontal = ThemeDimens.dp12), label = it.text, true)

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // activity is null once the fragment is detached, and then no title is set.
        activity?.setTitle("Feature toggle")
    }
}
