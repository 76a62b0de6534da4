/*
 * A settings screen lets the user place themselves in one of the A/B test variants or in none, and
 * saves that choice on the device and to the backend. onViewCreated loads the stored variant into
 * selectedTest and links the menu action to startSubmit. ComposableContent shows a spinner, a
 * disabled notice or the selection list, depending on loading and the feature flag. Radio clicks
 * write to the Compose state, which redraws the list and the URL preview. Submit saves the group
 * and opens the main activity, while Reset clears only the local group before leaving.
 */
package com.britezo.fertility.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.lifecycleScope
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.defaultSpacing
import com.dordevan.branding.theme.iconSize
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.views.AccentPaleHeading
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.model.enums.LabcorpOnDemandABTest
import com.britezo.ovia.network.OviaRepository
import com.britezo.fertility.ui.activities.MainActivity
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ui.setupMenu

class LabcorpOnDemandSettingsFragment : HiltLabcorpOnDemandSettingsFragment() {

    /**
     * Compose state holding the variant shown as selected, where null is the "Not in test" row;
     * writes from radio clicks and onViewCreated trigger recomposition.
     */
    private val selectedTest = mutableStateOf<LabcorpOnDemandABTest?>(null)
    /**
     * Set to true only by startSubmit, and while it is true ComposableContent renders nothing but
     * the spinner.
     */
    private val loading = mutableStateOf(false)

    @Inject
    lateinit var config: FertilityPrefs

    @Inject
    lateinit var repository: OviaRepository

    @Composable
    private fun ABTestSettings() {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(defaultSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            // With no selection the safe call yields null, so the preview line reads "URL: (w/o
            // user params) null".
            val url = selectedTest.value?.getLink(config.userCountryCode, config.userUsState, config.labcorpPersonalizationConsentStatus, FertilityGoal.parse(config.fertilityGoal))

            Text(
                text = "URL: (w/o user params) $url",
                modifier = Modifier.padding(defaultSpacing),
            )

            // Adds one row per enum entry in declaration order, and a row is checked when its
            // entry equals the current state.
            LabcorpOnDemandABTest.entries.forEach { test ->
                Row (verticalAlignment = Alignment.CenterVertically) {
                    val isSelected = test == selectedTest.value
                    // The click goes through selectTest, which can ignore it, so a tap does not
                    // always move the check mark.
                    RadioButton(
                        selected = isSelected,
                        onClick = { selectTest(test) })

                    // -1 marks an entry with no icon; those rows go straight from the radio button
                    // to the spacer.
                    if (test.iconResId != -1) {
                        Icon(
                            painter = painterResource(id = test.iconResId),
                            contentDescription = "",
                            modifier = Modifier.size(iconSize)
                        )
                    }

                    Spacer(modifier = Modifier.size(defaultSpacing))

                    Text(test.name, fontWeight = FontWeight.Bold)
                }
            }

            // This extra row stands for a null selection, and clearSelection has no device check,
            // so it can always be chosen.
            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(
                    selected = selectedTest.value == null,
                    onClick = { clearSelection() })

                Spacer(modifier = Modifier.size(defaultSpacing))

                val annotatedString = buildAnnotatedString {
                    withStyle(style = TextStyles.heading().toSpanStyle()) {
                        append("Not in test")
                    }
                    append('\n')
                    // trimIndent drops the shared leading whitespace and the blank first and last
                    // lines; note that "consumer" shows YES when isUserEnt is false.
                    append("""
                            Ovia app mode (GLOM)? ${if (config.appMode == AppMode.OVIA) "YES" else "NO"}
                            consumer? ${if (config.isUserEnt) "NO" else "YES"}
                            US user? ${if (config.userCountryCode == "US") "YES" else "NO"}
                        """.trimIndent())
                }

                Text(annotatedString)
            }

            AccentPaleHeading(text = "Close app after reset")
            Text(
                text = "This does not clear out the backend value. To test getting a new bucket assignment, map your 327 value to empty before opening the app again.",
                modifier = Modifier.padding(horizontal = defaultSpacing),
            )
            PrimaryButton(
                text = "Reset",
                modifier = Modifier.padding(horizontal = defaultSpacing),
                onClick = { resetAndExit() },
            )
        }
    }

    private fun selectTest(test: LabcorpOnDemandABTest) {
        // When the device is not supported the click is dropped and the previous selection stays.
        if (config.isSupportedOnDevice) {
            selectedTest.value = test
        }
    }

    private fun clearSelection() {
        selectedTest.value = null
    }

    private fun resetAndExit() {
        // Only the local preference changes here, to -1, which differs from the 0 that submit
        // stores for no selection.
        config.saveLabcorpTestGroup(-1)
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun startSubmit() {
        loading.value = true

        lifecycleScope.launch {
            val labcorpOnDemandABTest = selectedTest.value
            // Example: with "Not in test" checked this gives 0, which is both saved and sent;
            // otherwise it is the enum's value.
            val abTestGroup = labcorpOnDemandABTest?.value ?: 0
            // The local save runs first, so if the repository call throws, the coroutine stops
            // before navigation but the preference is already updated.
            config.saveLabcorpTestGroup(abTestGroup)
            repository.updateProperties(mapOf("327" to abTestGroup))

            // After saving, the main (bottom bar) activity is started and this screen is popped.
            // Nothing in this method sets loading back to false.
            activity?.let {
                it.startActivity(MainActivity.createIntent(it, -1))
                it.onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun getScreenName(): String {
        return "LabcorpOnDemandSettingsFragment"
    }

    @Composable
    override fun ComposableContent() {
        // The loading check comes before the feature flag, so the spinner wins even if the flag is
        // off.
        if (loading.value) {
            ProgressIndicator()
        } else if (!config.isLabcorpFeatureEnabled()) {
            Text(
                text = "A/B test disabled via backend",
                modifier = Modifier.padding(defaultSpacing)
            )
        } else {
            ABTestSettings()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.labcorp_ondemand)

        // Overwrites any unsaved pick with the stored variant each time the view is created.
        selectedTest.value = config.labcorpOnDemandABTest
        // The menu action is the only path shown that reaches startSubmit.
        requireActivity().setupMenu(this) {
            startSubmit()
        }
    }

}
