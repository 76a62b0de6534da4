/*
 * Shows the screen after a birth report is sent: an animated congratulations image, a heading, a
 * description, and then either a parenting app promotion with a store badge or a postpartum info
 * button. countryIsUs, set in onViewCreated from the stored country code, picks both the
 * description and which of those two blocks appears. The postpartum button opens a confirmation
 * dialog in the fertility app and otherwise opens a path through AppUtils directly. Confirming the
 * dialog runs the injected launchPostpartumInfo. A back callback registered in onAttach finishes
 * the activity instead of returning to the report.
 */
package com.dordevan.cyvalor.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.ContentScale
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.PrimaryButton
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.utils.AppUtils
import country.CountryCheck
import dagger.hilt.android.AndroidEntryPoint
import drawables.Placeholders
import javax.inject.Inject
import app.resources2.ImageIds
import resources.StringIds
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

@AndroidEntryPoint
class BirthReportSuccessFragment : HiltBirthReportSuccessFragment() {

    /**
     * Takes the Context to launch from; PostpartumInfoDialog passes the composition's
     * LocalContext.
     */
    @Inject
    lateinit var launchPostpartumInfo: (Context) -> Unit

    /**
     * Read in onViewCreated for the user's country code.
     */
    @Inject
    lateinit var config: AppPreferences

    // Back press closes the whole flow instead of returning to the previous step.
    private val backCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disabling first means a further back press reaching the dispatcher before the
                // activity is gone goes to the next callback instead of finishing again.
                isEnabled = false
                requireActivity().finish()
            }
        }

    /**
     * Starts false, so until onViewCreated runs the non-US description and the postpartum button
     * are chosen.
     */
    private var countryIsUs = false

    override fun getScreenName(): String = "CyvaLorSuccessFragment"

    @Composable
    override fun ComposableContent() {
        // remember keeps the flag across recompositions. onInfoClick sets it, and the dialog
        // clears it on confirm or dismiss.
        var showDialog by remember { mutableStateOf(false) }

        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
        ) {
            CongratsGif()

            DescriptiveText()

            if (countryIsUs) {
                ParentingAppButtons()
            } else {
                PrimaryButton(
                    text = stringResource(StringIds.postpartumInfoButton),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = ThemeDimens.dp18, vertical = ThemeDimens.dp16),
                    onClick = { onInfoClick { showDialog = it } },
                )
            }
        }

        // Placed outside the column, so the dialog is drawn over the content only while showDialog
        // is true.
        if (showDialog) {
            PostpartumInfoDialog { showDialog = false }
        }
    }

    @Composable
    private fun CongratsGif() {
        val context = requireContext()

        // Picks the decoder by API level: ImageDecoderDecoder from Android P (API 28), where the
        // platform ImageDecoder can play animated images, and GifDecoder on older versions.
        val imageLoader = ImageLoader.Builder(context)
            .apply {
                components {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }
            }
            .build()

        // Until the GIF is loaded, the painter shows the congratulations placeholder.
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(requireContext())
                .data(ImageIds.congratsGif)
                .placeholder(Placeholders.congratsPlaceholder)
                .build(),
            imageLoader,
        )

        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.dp5),
            contentScale = ContentScale.Fit,
        )
    }

    @Composable
    private fun ColumnScope.DescriptiveText() {
        Text(
            text = stringResource(StringIds.congratulations),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = ThemeDimens.dp18, top = ThemeDimens.dp16, end = ThemeDimens.dp18),
            color = ThemeColors.color15,
            fontSize = ThemeDimens.sp7,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )

        Text(
            text = stringResource(if (countryIsUs) StringIds.descriptionUs else StringIds.descriptionOther),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = ThemeDimens.dp18, vertical = ThemeDimens.dp12),
            color = ThemeColors.color29,
            fontSize = ThemeDimens.sp7,
            textAlign = TextAlign.Center,
        )
    }

    @Composable
    private fun ParentingAppButtons() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The icon and app name sit centred in one row, spaced by ThemeDimens.dp14.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = ThemeDimens.dp26, vertical = ThemeDimens.dp16),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp14),
            ) {
                Image(
                    painter = painterResource(id = ImageIds.parentingAppIcon),
                    contentDescription = null,
                    modifier = Modifier.size(72.dp),
                )
                Text(
                    text = stringResource(id = StringIds.parentingApp),
                    color = ThemeColors.color29,
                    fontSize = ThemeDimens.sp7,
                    fontWeight = FontWeight.Bold,
                )
            }
            GooglePlayButton()
        }
    }

    @Composable
    private fun PostpartumInfoDialog(onDismiss: () -> Unit) {
        val context = LocalContext.current
        AlertDialog(
            heading = stringResource(StringIds.postpartumDialogTitle),
            title = stringResource(StringIds.postpartumDialogMessage),
            confirmText = stringResource(StringIds.postpartumDialogConfirm),
            dismissText = stringResource(StringIds.postpartumDialogDismiss),
            onConfirm = {
                launchPostpartumInfo(context)
                onDismiss()
            },
            onDismiss = { onDismiss() },
        )
    }

    @Composable
    private fun ColumnScope.GooglePlayButton() {
        Box(
            modifier = Modifier
                .padding(vertical = ThemeDimens.dp16)
                .align(Alignment.CenterHorizontally)
                .height(75.dp)
                .semantics { role = Role.Button }
                .clickable { onGooglePlayClick() },
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(ImageIds.googlePlayBadge),
                contentDescription = stringResource(StringIds.googlePlayContentDescription),
                modifier = Modifier,
            )
        }
    }

    private fun onInfoClick(onShowDialog: (Boolean) -> Unit) {
        // Only the fertility app shows the confirmation dialog; other apps skip it and call
        // AppUtils.openPaths at once.
        val app = OviaApplication.getInstance()
        if (app.isFertilityApp()) {
            onShowDialog(true)
        } else {
            AppUtils.openPaths(context, "gZn1", "stoprye6")
        }
    }

    private fun onGooglePlayClick() {
        // Opens the badge's path through AppUtils with the fragment's current context.
        AppUtils.openPaths(context, "vEeL", "4595f92e")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the dispatcher only uses the
        // callback while the fragment is started and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sets the activity title when the view is created, so the title is replaced each time
        // this view appears.
        requireActivity().title = getString(StringIds.birthReportSuccessTitle)

        val countryCode = config.getUserCountryCode()
        // CountryCheck turns the stored code into the flag that ComposableContent and
        // DescriptiveText read.
        countryIsUs = CountryCheck.isUsCountry(countryCode)
    }

    companion object
}
