/*
 * Shows a settings screen where the user turns PIN unlock and biometric unlock on or off and can
 * change the PIN, writing each choice straight into viewModel.config. When the view is created,
 * the fragment checks whether strong biometrics can authenticate. If a PIN is already stored, it
 * also launches PinActivity for a result, and any result other than RESULT_OK sends a back press.
 * Each onResume posts the biometric availability to the view model, whose Success state picks the
 * layout, and bumps resumes so the PIN switch re-reads config. The PIN switch keeps local state
 * that flips at once and is brought back in line with config on the next resume.
 */
package com.dordevan.biometrics

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.buttonVerticalPadding
import com.dordevan.branding.theme.descriptionFontSize
import com.dordevan.branding.theme.horizontalPadding
import com.dordevan.branding.theme.rowVerticalPadding
import com.dordevan.branding.theme.subtitleVerticalPadding
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.primarySwitchColors
import com.britezo.ovia.viewmodel.UiState

class SecureAccessFragment : HiltBiometricsFragment() {

    /**
     * Supplies config, which every row reads and writes directly, and the state flow that decides
     * which layout is drawn.
     */
    private val viewModel: BiometricViewModel by viewModels()

    private lateinit var biometricManager: BiometricManager
    /**
     * Set in onViewCreated, which runs before onResume reads it; it stays false unless strong
     * biometrics report success.
     */
    private var biometricAvailable: Boolean = false
    // Bumped on every resume so the PIN row reads config again on return from PinActivity.
    private var resumes by mutableStateOf(0)
    override fun getScreenName() = "SecureAccessFragment"

    @Composable
    override fun ComposableContent() {
        SecureAccessScreen()
    }

    @Composable
    private fun SecureAccessScreen() {
        // Reading value here makes the whole screen recompose on every state the view model emits.
        val state = viewModel.state.collectAsState().value
        // Nothing is drawn until onResume posts the first Success state.
        when (val viewModelState = (state as? UiState.Success<*>)?.data) {
            is BiometricsDisabledState -> {
                // This layout differs only in leaving out BiometricsRow, so the biometrics switch
                // appears only when the data is BiometricsEnabledState.
                Column(
                    Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Subtitle()
                    PinUnlockRow()
                    ChangePinButton()
                }
            }
            is BiometricsEnabledState -> {
                Column(
                    Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Subtitle()
                    PinUnlockRow()
                    BiometricsRow()
                    ChangePinButton()
                }
            }
            else -> {
            }
        }
    }

    @Composable
    private fun Subtitle() {
        Text(
            text = stringResource(id = R.string.secure_access_subtitle),
            modifier = Modifier
                .padding(horizontalPadding, subtitleVerticalPadding)
                .fillMaxWidth(),
            style = BrandedTheme.oldTypography.bodyBase.default
        )
    }

    @Composable
    private fun ChangePinButton() {
        InverseButton(
            text = stringResource(id = R.string.change_pin),
            modifier = Modifier
                .padding(horizontalPadding, buttonVerticalPadding)
                .fillMaxWidth(),
        ) {
            // Started directly rather than through activityResultLauncher, so whatever PinActivity
            // returns here never reaches onPinActivityResult and cannot close this screen.
            PinActivity.start(requireContext(), 2)
        }
    }

    @Composable
    private fun BiometricsRow() {
        // Keyed by nothing, so config is read once when the row enters composition; later resumes
        // do not re-read it, unlike the PIN row.
        var biometricsEnabled by remember { mutableStateOf(viewModel.config.isBiometricsEnabled) }

        Row(
            Modifier
                .padding(horizontalPadding, rowVerticalPadding)
                .semantics(mergeDescendants = true) { } // Sets up all the descendants so that they're selectable/focusable firstly as a semantically meaningful group and secondly as individual elements
                .toggleable(value = biometricsEnabled) {
                    // Row click and switch change run the same flip-and-save; with true shown, a
                    // tap writes false to config at once.
                    biometricsEnabled = !biometricsEnabled
                    viewModel.config.isBiometricsEnabled = biometricsEnabled
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Column(
                Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(R.string.biometrics_title),
                    fontWeight = FontWeight.Bold
                )
                Text(
                    stringResource(R.string.biometrics_description),
                    fontSize = descriptionFontSize
                )
            }
            Spacer(Modifier.weight(1f))
            // Its semantics are cleared so accessibility services see only the merged, toggleable
            // row rather than a second switch.
            Switch(checked = biometricsEnabled,
                onCheckedChange = {
                    biometricsEnabled = !biometricsEnabled
                    viewModel.config.isBiometricsEnabled = biometricsEnabled
                },
                modifier = Modifier.clearAndSetSemantics { },
                colors = primarySwitchColors()
            )
        }
    }

    /**
     * Mirrors whether a PIN is stored; turning it on with no PIN opens PinActivity, and turning it
     * off erases the PIN and also turns biometrics off in config.
     */
    @Composable
    private fun PinUnlockRow() {
        // Read from config on entry into composition and again on every resume, so a PIN creation
        // that was cancelled in PinActivity turns the switch back off.
        var pinUnlockEnabled by remember(resumes) { mutableStateOf(viewModel.config.pin.isNotEmpty()) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontalPadding, rowVerticalPadding)
                .semantics(mergeDescendants = true) { } // Sets up all the descendants so that they're selectable/focusable firstly as a semantically meaningful group and secondly as individual elements
                .toggleable(value = pinUnlockEnabled) {
                    // The row does not react while an active PIN is set
                    if (viewModel.config.isPinLoginRequired && viewModel.config.pin.isNotEmpty()) {
                        // Returning here also skips the local flip, so the switch keeps showing
                        // its current value.
                        return@toggleable
                    }
                    // Trace: the switch is off and no PIN is stored, so PinActivity opens and the
                    // switch shows on; if the user leaves without saving a PIN, the next resume
                    // re-keys the remember and the switch reads off again.
                    if (!pinUnlockEnabled) {
                        if (viewModel.config.pin.isEmpty()) {
                            PinActivity.start(requireContext(), 0)
                        } else {
                            viewModel.config.pin = ""
                            viewModel.config.isBiometricsEnabled = false
                        }
                    } else {
                        // Turning off always clears the PIN and biometrics together, whatever PIN
                        // was stored.
                        viewModel.config.pin = ""
                        viewModel.config.isBiometricsEnabled = false
                    }
                    // The local state flips right away, even while PinActivity is still open, and
                    // is reconciled with its result when the screen resumes.
                    pinUnlockEnabled = !pinUnlockEnabled
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(R.string.pin_unlock_title),
                    fontWeight = FontWeight.Bold
                )
                Text(
                    stringResource(R.string.pin_unlock_description),
                    fontSize = descriptionFontSize
                )
            }
            Spacer(Modifier.weight(1f))
            // Repeats the row's logic without the login-required guard. Instead, the switch is
            // disabled whenever isPinLoginRequired is set, even with no PIN stored, while the row
            // itself still reacts to clicks in that case.
            Switch(checked = pinUnlockEnabled,
                onCheckedChange = {
                    if (!pinUnlockEnabled) {
                        if (viewModel.config.pin.isEmpty()) {
                            PinActivity.start(requireContext(), 0)
                        } else {
                            viewModel.config.pin = ""
                            viewModel.config.isBiometricsEnabled = false
                        }
                    } else {
                        viewModel.config.pin = ""
                        viewModel.config.isBiometricsEnabled = false
                    }
                    pinUnlockEnabled = !pinUnlockEnabled
                },
                modifier = Modifier.clearAndSetSemantics { },
                enabled = !viewModel.config.isPinLoginRequired,
                colors = primarySwitchColors()
            )
        }
    }

    /**
     * Only RESULT_OK keeps the user here; any other result, such as a cancel, triggers the
     * activity's back handling, which leaves this screen.
     */
    private fun onPinActivityResult(it: ActivityResult) {
        if (it.resultCode != Activity.RESULT_OK) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * registerForActivityResult has to be called before the fragment is created, and a field
     * initializer meets that.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onPinActivityResult)

    /**
     * Runs on first display and again on return from PinActivity, so the state is reposted and
     * resumes is bumped each time.
     */
    override fun onResume() {
        super.onResume()
        // Sends the availability found in onViewCreated; the Success state that comes back decides
        // whether BiometricsRow is drawn.
        viewModel.postBiometricState(biometricAvailable)
        // The new key makes PinUnlockRow rebuild its remembered state from config.pin, picking up
        // a PIN that PinActivity saved or did not save.
        resumes++
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        biometricManager = BiometricManager.from(requireContext())
        // Only BIOMETRIC_SUCCESS for strong authenticators counts; any other status, such as no
        // hardware or nothing enrolled, leaves the flag false.
        biometricAvailable = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS
        requireActivity().setTitle(R.string.secure_access_title)

        // When a PIN is already stored, PinActivity is launched through the launcher as soon as
        // the view is created, so a non-OK result backs out of this screen through
        // onPinActivityResult.
        if (viewModel.config.pin.isNotEmpty()) {
            activityResultLauncher.launch(
                PinActivity.createIntent(
                    requireContext(),
                    4
                )
            )
        }
    }

    companion object
}
