/*
 * Shows the app's build and runtime details as a scrolling list in which each row has a title, a
 * value and a copy icon. ComposableContent passes the applicationInfo property to
 * showAppInfoScreen. That method builds ordered pairs of a string resource id and a text value,
 * and each pair is drawn by showAppInfoItem inside a LazyColumn. The clipboard manager used for
 * copying is looked up from the hosting activity during composition.
 */
package com.britezo.ovia.ui.fragment

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.bodyTextSize
import com.dordevan.branding.theme.contentHorizontalPadding
import com.dordevan.branding.theme.contentVerticalPadding
import com.dordevan.branding.theme.itemSpacing
import com.dordevan.branding.theme.titleTextSize
import com.dordevan.branding.theme.views.copyTextIcon
import com.britezo.ovia.R
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.model.ApplicationInfo

internal class AppInfoFragment : BaseScreenFragment() {
    @Composable
    override fun ComposableContent() {
        showAppInfoScreen(applicationInfo)
    }

    @Composable
    private fun showAppInfoItem(@StringRes textResId: Int, value: String) {
        val titleTextStyle = TextStyle(
            fontSize = titleTextSize,
            fontWeight = FontWeight.Medium
        )
        val textStyle = TextStyle(fontSize = bodyTextSize)
        val title = stringResource(id = textResId)
        // This is null when the fragment has no activity, or when the service is not a
        // ClipboardManager, because the as? cast yields null instead of throwing. The nullable
        // value is passed as is to copyTextIcon.
        val clipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the text column all the width left after the icon, so long values
            // wrap instead of pushing the copy icon off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(text = title, style = titleTextStyle)
                Text(text = value, style = textStyle)
            }
            copyTextIcon(
                copyLabel = title,
                copyValue = value,
                clipboardManager = clipboardManager
            )
        }
    }

    @Composable
    private fun showAppInfoScreen(applicationInfo: ApplicationInfo) {
        // The order of this list is the order on screen. Each pair holds a title resource id and
        // the text that is shown and copied. Non-string fields are turned into text with toString,
        // so a version code of 42 shows as "42".
        val appInfoList: List<Pair<Int, String>> = listOf(
            Pair(R.string.app_info_text_app_id, applicationInfo.applicationId),
            Pair(R.string.app_info_text_version, applicationInfo.versionName),
            Pair(R.string.app_info_text_version_code, applicationInfo.versionCode.toString()),
            Pair(
                R.string.app_info_text_force_high_version_code,
                applicationInfo.forceHighVersionCode.toString()
            ),
            Pair(R.string.app_info_text_build_type, applicationInfo.buildType),
            Pair(R.string.app_info_text_build_number, applicationInfo.buildNumber),
            Pair(R.string.app_info_text_server_endpoint, applicationInfo.backendEndpoint),
            Pair(R.string.app_info_text_git_branch, applicationInfo.gitBranchName),
            Pair(R.string.app_info_text_git_commit_hash, applicationInfo.gitHash),
            Pair(R.string.app_info_text_user_id, applicationInfo.userId),
        )


        LazyColumn(
            contentPadding = PaddingValues(
                horizontal = contentHorizontalPadding,
                vertical = contentVerticalPadding
            ),
            verticalArrangement = Arrangement.spacedBy(
                space = itemSpacing
            )
        ) {
            // No key is given, so rows are tracked by their position in appInfoList.
            items(items = appInfoList) { appInfo ->
                showAppInfoItem(textResId = appInfo.first, value = appInfo.second)
            }
        }
    }

    /**
     * Must be assigned before the content is composed; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationInfo: ApplicationInfo

    lateinit var config: AppPreferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sets a fixed English title; if the fragment has no activity, the call is skipped.
        activity?.setTitle("App info")
    }

    /**
     * Fixed name returned for this screen whenever getScreenName is called.
     */
    override fun getScreenName(): String = "AppInfoFragment"

    companion object
}
