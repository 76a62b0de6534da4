/*
 * Builds a Compose screen explaining account deletion that steers the user toward exporting their
 * data first, with buttons to request an export or leave. The export button opens a confirmation
 * dialog; confirming it runs a network update through the NetworkingDelegate helpers, which use
 * this activity's lifecycle-bound coroutine context. If that update reports failure, a failure
 * dialog appears; if it succeeds, the activity closes. Network exceptions routed to onNetworkError
 * are logged, reported and shown as an error dialog.
 */
package com.britezo.ovia.ui.activity

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.lifecycleScope

import com.dordevan.branding.theme.BrandingTheme
import com.dordevan.branding.theme.bodyTextSize
import com.dordevan.branding.theme.bulletBottomSpacing
import com.dordevan.branding.theme.bulletEndSpacing
import com.dordevan.branding.theme.bulletTopSpacing
import com.dordevan.branding.theme.cardBackgroundColor
import com.dordevan.branding.theme.cornerRadius
import com.dordevan.branding.theme.defaultSpacing
import com.dordevan.branding.theme.headingTextColor
import com.dordevan.branding.theme.headingTextSize
import com.dordevan.branding.theme.imageTopSpacing
import com.dordevan.branding.theme.largeSpacing
import com.dordevan.branding.theme.screenBackgroundColor
import com.dordevan.branding.theme.smallSpacing
import com.dordevan.branding.theme.styledAnnotatedString
import com.dordevan.branding.theme.titleTextSize
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.PrimaryButton
import com.britezo.ovia.R
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.theme.AppTheme
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.error.ErrorUtils

import config.DeletionConfig
import dataprivacy.createExportDataDialogConfig
import dataprivacy.createFailureDialogConfig
import ui.dialog.MessageDialogFragment

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import timber.log.Timber

class AuDeletionActivity : BaseDeletionActivity(), NetworkingDelegate {

    /**
     * Supplies userEmail for the export dialog and must be injected before showExportDialog runs,
     * or reading this lateinit property throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var config: DeletionConfig

    @Inject
    lateinit var restService: OviaRestService

    /**
     * Binds coroutines started through NetworkingDelegate to lifecycleScope, so an in-flight
     * export request is cancelled when the activity is destroyed rather than calling finish or
     * showing dialogs afterwards.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                Content()
            }
        }
    }

    @Composable
    private fun Content() {
        // Padding is applied before verticalScroll, so the horizontal inset stays fixed while the
        // content inside it scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(screenBackgroundColor)
                .padding(horizontal = defaultSpacing)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header image takes 60% of the available width, after the horizontal padding is
            // subtracted.
            Image(
                painter = painterResource(R.drawable.au_deletion_header),
                contentDescription = stringResource(R.string.au_deletion_image_description),
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .padding(top = imageTopSpacing)
            )
            // Marking the title as a heading lets screen-reader users jump straight to it.
            Text(
                text = stringResource(R.string.au_deletion_title),
                modifier = Modifier
                    .padding(vertical = defaultSpacing)
                    .semantics { heading() },
                fontSize = titleTextSize,
                fontWeight = FontWeight.Medium
            )
            AccentBlock()
            Spacer(Modifier.height(defaultSpacing))
            ExportYourDataBlock()
            Text(
                text = stringResource(R.string.au_deletion_message),
                modifier = Modifier.padding(
                    start = largeSpacing,
                    top = defaultSpacing,
                    end = largeSpacing,
                    bottom = largeSpacing
                ),
                fontSize = bodyTextSize,
                textAlign = TextAlign.Center
            )
            // Only the export path goes through a dialog and the network; the dismiss button below
            // simply closes the screen.
            PrimaryButton(
                stringResource(R.string.au_deletion_export_button),
                Modifier
                    .fillMaxSize()
                    .padding(bottom = defaultSpacing)
            ) {
                showExportDialog()
            }
            InverseButton(
                stringResource(R.string.au_deletion_dismiss_button),
                Modifier
                    .fillMaxSize()
                    .padding(bottom = largeSpacing)
            ) {
                finish()
            }
        }
    }

    @Composable
    private fun AccentBlock() {
        val text = styledAnnotatedString(
            stringResource(R.string.au_deletion_accent_text),
            spanStyle = SpanStyle(fontSize = bodyTextSize),
            fontWeight = FontWeight.Medium
        )
        // Background is drawn before padding so the rounded accent colour covers the padded area,
        // and mergeDescendants makes a screen reader announce the text, icon and note as one item.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(BrandingTheme.colors.accentBackground, RoundedCornerShape(cornerRadius))
                .padding(defaultSpacing)
                .semantics(mergeDescendants = true) {}
        ) {
            Text(
                text = text,
                modifier = Modifier.padding(bottom = smallSpacing),
                fontSize = bodyTextSize
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.ic_accent),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(0.18f)
                )
                Text(
                    text = stringResource(R.string.au_deletion_accent_note),
                    modifier = Modifier.padding(start = smallSpacing),
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }

    @Composable
    private fun ExportYourDataBlock() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(cardBackgroundColor, RoundedCornerShape(cornerRadius))
                .padding(defaultSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_export_data),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(0.18f)
            )
            Column(modifier = Modifier.padding(start = smallSpacing)) {
                Text(
                    text = stringResource(R.string.export_your_data_title),
                    modifier = Modifier.semantics { heading() },
                    color = headingTextColor,
                    fontSize = headingTextSize,
                    fontWeight = FontWeight.Medium
                )
                // Bullet items are merged into a single accessibility node
                Column(modifier = Modifier.semantics(mergeDescendants = true) {}) {
                    // items and details are parallel arrays: the bullet at index i uses items[i]
                    // as its title and details[i] as its body, so details must have at least as
                    // many entries as items or details[index] throws.
                    val items = arrayOf(
                        R.string.export_your_data_item_1,
                        R.string.export_your_data_item_2,
                        R.string.export_your_data_item_3
                    )
                    val details = arrayOf(
                        R.string.export_your_data_item_1_details,
                        R.string.export_your_data_item_2_details,
                        R.string.export_your_data_item_3_details
                    )
                    // Each bullet is a medium-weight title followed by a newline and the detail
                    // text in the default style; for index 1, item_2 becomes the title and
                    // item_2_details the line under it.
                    items.forEachIndexed { index, item ->
                        BulletedText(
                            styledAnnotatedString(
                                stringResource(item),
                                spanStyle = SpanStyle(fontSize = bodyTextSize),
                                fontWeight = FontWeight.Medium
                            ) + styledAnnotatedString("\n" + stringResource(details[index])),
                            Modifier.padding(top = bulletTopSpacing, bottom = bulletBottomSpacing)
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun BulletedText(text: AnnotatedString, modifier: Modifier = Modifier) {
        Row(modifier = modifier) {
            Text(
                text = stringResource(R.string.bullet),
                modifier = Modifier
                    .padding(end = bulletEndSpacing)
                    .clearAndSetSemantics {},
                fontSize = bodyTextSize
            )
            Text(
                text = text,
                fontSize = bodyTextSize
            )
        }
    }

    /**
     * Handles request exceptions from the NetworkingDelegate path: the exception is logged at
     * debug level, sent to the crash reporter and then shown to the user as a generic error
     * dialog.
     */
    override fun onNetworkError(e: Exception) {
        Timber.d(e)
        CrashReporter.report(e)
        ErrorUtils.showErrorDialog(this, supportFragmentManager)
    }

    /**
     * The NetworkingDelegate contract requires this method, but the screen shows no loading
     * indicator, so the flag is ignored.
     */
    override fun setLoading(enabled: Boolean) {
    }

    /**
     * Opens the export confirmation dialog; no request is sent unless the user confirms it.
     */
    private fun showExportDialog() {
        val listener = object : MessageDialogFragment.ActionListener {
            override fun onAction() {
                // The request runs only after the user confirms in the dialog, inside the
                // coroutine context taken from lifecycleScope.
                runNetworkRequest {
                    val builder = UpdatableBuilder.Builder()
                    // The update carries one timestamp property built with these arguments and is
                    // sent as the whole request body.
                    builder.addBasicTimestampProperty("1071", 1, true)
                    val status = restService.updateDataCoroutine(builder.build())
                    // A request that returns but reports failure keeps the user on this screen
                    // with a failure dialog, while a successful one closes the activity;
                    // exceptions do not reach this branch and go to onNetworkError instead.
                    if (!status.isSuccess()) {
                        createFailureDialogConfig().build()
                            .show(supportFragmentManager, "DataDisclosureDialog")
                    } else {
                        finish()
                    }
                }
            }
        }
        // The user's email from the injected config is passed to the dialog, and the tags let the
        // fragment manager identify each dialog instance.
        createExportDataDialogConfig(listener, config.userEmail, this).build()
            .show(supportFragmentManager, "ExportDataDialog")
    }

    private companion object
}
