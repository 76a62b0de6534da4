/*
 * Shows the license details of one dependency passed to the activity through its intent. onCreate
 * reads that Dependency, then renders a toolbar page whose body lists its module licenses. Each
 * license appears as LicenseItem inside the lazy LicenseList. Tapping a license's URL calls back
 * up to the activity, which opens the link with CustomTabsHelper.
 */
package com.britezo.ovia.ui.activity.licenses

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.views.PageWithToolbar
import com.britezo.ovia.theme.AppTheme
import androidx.compose.ui.res.stringResource
import app.browser.CustomTabsHelper
import app.R

class LicenseDetailActivity : ComponentActivity() {

    companion object {
        /**
         * Intent extra key under which the Dependency must be supplied.
         */
        private const val ARG_DEPENDENCY = "dependency"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalArgumentException when the extra is absent or is not a Dependency, so the
        // activity cannot start without one.
        val dependency = requireNotNull(intent.getParcelableExtra<Parcelable>(ARG_DEPENDENCY) as? Dependency)
        setContent {
            AppTheme {
                PageWithToolbar(
                    screenTitle = stringResource(R.string.license_detail_title),
                    closePage = { this@LicenseDetailActivity.onBackPressedDispatcher.onBackPressed() },
                ) { paddingValues ->
                    LicenseList(dependency.moduleLicenses.orEmpty()) {
                        CustomTabsHelper.openUrl(this@LicenseDetailActivity, it)
                    }
                }
            }
        }
    }
}

@Composable
private fun LicenseItem(license: ModuleLicense, openUrl: (String) -> Unit) {
    Column(modifier = Modifier.padding(ThemeDimens.defaultPadding)) {
        // A null license name skips its Text, but the spacer and link still render.
        license.moduleLicense?.let { Text(it) }

        Spacer(modifier = Modifier.height(ThemeDimens.spacing))

        Text(
            AnnotatedString(license.moduleLicenseUrl.orEmpty()),
            modifier = Modifier.clickable { openUrl(license.moduleLicenseUrl.orEmpty()) },
            style = AppTypography.linkTextStyle
        )
    }
}

@Composable
internal fun LicenseList(licenses: List<ModuleLicense>, openUrl: (String) -> Unit) {
    LazyColumn {
        // Items are composed lazily, one per license; a null moduleLicenses arrives here as an
        // empty list and shows nothing.
        items(licenses) {
            LicenseItem(it, openUrl)
        }
    }
}
