/*
 * Shows a debug screen in Compose with the Sentry ID and a copy icon, a text field for a custom
 * tag, and a button that throws to crash the app. onCreateView reads the tag from the injected
 * preferences into the customTag field before the base view is created. Every edit in the text
 * field writes straight back to that field. Nothing is saved while typing: the back-press callback
 * registered in onAttach copies the field into the preferences, turns notifications on, and then
 * lets the back press continue.
 */
package com.britezo.ovia.ui.fragment.more.debug

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.copyTextIcon
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.PrimaryTextField
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.BaseApplication
import javax.inject.Inject
import resources.AppStrings

class SentrySettingsFragment : Hilt_SentrySettingsFragment() {
    /**
     * Hilt fills this during super.onAttach, so onCreateView and the back callback can use it.
     */
    @Inject
    lateinit var config: AppPreferences

    override fun getScreenName(): String {
        return "SentrySettingsFragment"
    }

    @Composable
    override fun ComposableContent() {
        // Reads customTag, so it must run after onCreateView has assigned it; reading an unset
        // lateinit property throws.
        SentryScreen(
            customTag = customTag,
            sentryId = config.sentryId
        )
    }

    /**
     * The callback object already exists here because property initializers run when the fragment
     * is constructed, even though it is declared further down.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tied to this fragment's lifecycle, so it is active only while the fragment is started
        // and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        activity?.apply {
            setTitle("Sentry")
        }
        // Set before the base view is created, so the lateinit field is filled before
        // ComposableContent or the back callback reads it.
        customTag = config.sentryCustomTag
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Saves the edited tag once, then lets the back press go through.
    private val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            config.sentryCustomTag = customTag
            BaseApplication.getInstance().setNotificationsEnabled(true)
            // Disabled before re-dispatching, so the dispatcher skips this callback and hands the
            // press to the next handler; left enabled, onBackPressed would call
            // handleOnBackPressed again without end.
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    @Composable
    private fun SentryScreen(customTag: String = "", sentryId: String = "123456-abcdefg-7890") {
        Column(
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp12),
            horizontalAlignment = Alignment.Start
        ) {
            SentryId(sentryId = sentryId)
            divider()
            CustomTag(customTag = customTag)
            divider()
            CrashAppButton()
        }
    }

    @Composable
    private fun SentryId(
        sentryId: String
    ) {
        Row(
            modifier = Modifier.padding(
                start = ThemeDimens.dp9,
                end = ThemeDimens.dp9,
                top = ThemeDimens.dp12
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Resolved once and used both as the heading and as the clipboard label.
            val title =
                stringResource(id = AppStrings.sentryIdTitle)
            // weight(1f) gives the texts the remaining width, which keeps the copy icon at the
            // row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    fontWeight = FontWeight.Bold,
                    fontSize = ThemeDimens.sp7,
                    modifier = Modifier.padding(end = ThemeDimens.dp9)
                )
                Text(
                    text = sentryId,
                    modifier = Modifier.padding(top = ThemeDimens.dp6)
                )
            }
            // The safe cast passes null when the fragment has no activity or the service is not a
            // ClipboardManager.
            copyTextIcon(
                copyLabel = title,
                copyValue = sentryId,
                clipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            )
        }
    }

    @Composable
    private fun CustomTag(
        customTag: String
    ) {
        // remember keeps only the first customTag passed in and ignores later parameter values
        // while this stays composed, so this local state drives the field.
        var tag by remember {
            mutableStateOf(customTag)
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = AppStrings.customTagTitle),
                modifier = Modifier.padding(start = ThemeDimens.dp9, end = ThemeDimens.dp9)
            )
            // Each change updates both the shown state and the fragment field, so the back
            // callback saves the latest text.
            PrimaryTextField(
                value = tag,
                placeholder = stringResource(id = AppStrings.customTagHint),
                onValueChange = {
                    tag = it
                    this@SentrySettingsFragment.customTag = tag
                },
                modifier = Modifier
                    .padding(start = ThemeDimens.dp46, end = ThemeDimens.dp46, top = ThemeDimens.dp47)
                    .fillMaxWidth()
            )
        }
    }

    @Composable
    private fun CrashAppButton() {
        // The thrown exception is not caught here and propagates out of the click handler.
        PrimaryButton(
            text = stringResource(AppStrings.crashApp),
            modifier = Modifier
                .padding(
                    start = ThemeDimens.dp49,
                    end = ThemeDimens.dp49,
                    top = ThemeDimens.dp50,
                    bottom = ThemeDimens.dp50
                )
                .fillMaxWidth(),
            onClick = {
                throw RuntimeException("Debug forced crash")
            }
        )
    }

    /**
     * Holds the edited tag from onCreateView until the back press, and is written to preferences
     * only there.
     */
    lateinit var customTag: String

    companion object
}
