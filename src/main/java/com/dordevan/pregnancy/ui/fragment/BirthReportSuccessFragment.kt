/*
 * Shows the screen after a birth report is sent: an animated congratulations image, explanatory
 * texts and a Google Play badge, all in one vertically scrolling column. Back and the close menu
 * item both end up finishing the hosting activity. The close item forwards to the back dispatcher,
 * where BackPressCallback handles it. The callback is registered in onAttach, and the menu in
 * onViewCreated against the view's lifecycle.
 */
package com.dordevan.pregnancy.ui.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.ovia.ui.fragment.BaseComposeFragment
import com.britezo.ovia.utils.KeyboardUtils
import resources.DrawableRes
import resources.IdResources
import resources.MenuResources
import resources.StringRes

class BirthReportSuccessFragment : BaseComposeFragment() {
    /**
     * One callback instance is created with the fragment and registered once in onAttach.
     */
    private val backPressCallback = BackPressCallback()

    @Composable
    override fun ComposableContent() {
        // The column scrolls, so the texts and the badge stay reachable below a tall image.
        Column(
                modifier = Modifier.verticalScroll(rememberScrollState())
        ) {
            CongratsGif()
            DescriptiveText()
            GooglePlayButton()
        }
    }

    @Composable
    private fun CongratsGif() {
        // Animated GIFs need the platform ImageDecoder on API 28+ and coil's own decoder below it
        val imageLoader = ImageLoader.Builder(requireContext())
            .components {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
        // Size.ORIGINAL asks coil to load the GIF at its own size rather than the measured view
        // size. The loader built above does the decoding.
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(requireContext())
                .data(DrawableRes.congratsGif)
                .size(Size.ORIGINAL)
                .build(),
            imageLoader
        )
        // The image fills the width and is cropped to keep its aspect ratio. With a null
        // description, accessibility services skip it.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.imageTopPadding),
            contentScale = ContentScale.Crop
        )
    }


    /**
     * The ColumnScope receiver lets each text and the row call align to centre themselves in the
     * column.
     */
    @Composable
    private fun ColumnScope.DescriptiveText() {
        // The title is bold and has no bottom padding; the subtitle below supplies the vertical
        // gap.
        Text(
            text = stringResource(StringRes.descriptiveTitle),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    start = ThemeDimens.horizontalMargin,
                    top = ThemeDimens.verticalMargin,
                    end = ThemeDimens.horizontalMargin
                ),
            color = ThemeColors.titleTextColor,
            fontSize = ThemeDimens.bodyFontSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(StringRes.descriptiveSubtitle),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    horizontal = ThemeDimens.horizontalMargin,
                    vertical = ThemeDimens.textVerticalPadding
                ),
            color = ThemeColors.bodyTextColor,
            fontSize = ThemeDimens.bodyFontSize,
            textAlign = TextAlign.Center
        )
        // The icon and the bold text sit side by side, centred vertically, with theme spacing
        // between them.
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    horizontal = ThemeDimens.rowHorizontalPadding,
                    vertical = ThemeDimens.verticalMargin
                ),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has a fixed 72 dp size whatever the drawable's own size.
            Image(
                painter = painterResource(DrawableRes.descriptiveTextIcon),
                contentDescription = null,
                modifier = Modifier.size(72.dp)
            )
            Text(
                text = stringResource(StringRes.descriptiveRowText),
                color = ThemeColors.bodyTextColor,
                fontSize = ThemeDimens.bodyFontSize,
                fontWeight = FontWeight.Bold
            )
        }
    }

    @Composable
    private fun ColumnScope.GooglePlayButton() {
        // The whole 75 dp box is the touch target. The Button role lets accessibility services
        // announce it as a button, and the badge image's description names it.
        Box(
            modifier = Modifier
                .padding(vertical = ThemeDimens.verticalMargin)
                .align(Alignment.CenterHorizontally)
                .height(75.dp)
                .semantics {
                    role = Role.Button
                }
                .clickable {
                    // Hands the context and two fixed strings to KeyboardUtils.openGooglePlay.
                    KeyboardUtils.openGooglePlay(context, "vEeL", "4595f92e")
                }
        ) {
            Image(
                painter = painterResource(DrawableRes.googlePlayBadge),
                contentDescription = stringResource(StringRes.googlePlayButtonDescription),
            )
        }
    }

    override val screenName: String
        get() = "CyvaLorSuccessFragment"

    /**
     * Because the fragment is passed as lifecycle owner, the dispatcher uses this callback only
     * while the fragment is at least started, and drops it when the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The activity title is set each time the view is created.
        requireActivity().setTitle(getString(StringRes.screenTitle))
        (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(MenuResources.birthReportSuccessMenu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Close goes through the dispatcher rather than finishing directly, so it takes
                // the same path as the system back button.
                return if (menuItem.itemId == IdResources.closeMenuItem) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    true
                } else {
                    false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }


    // Back leaves the whole flow by finishing the hosting activity
    private inner class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Disabling the callback first means a further back press during finishing is not
            // handled by it again.
            isEnabled = false
            requireActivity().finish()
        }
    }

    companion object
}
