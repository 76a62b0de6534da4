package licenses

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController

import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.divider
import com.britezo.ovia.ui.activity.licenses.Dependencies
import com.britezo.ovia.ui.activity.licenses.Dependency
import com.britezo.ovia.ui.activity.licenses.ModuleLicense

@Composable
private fun DependencyItem(
    dependency: Dependency,
    dependencyIndex: Int,
    navController: NavController,
) {
    Column(modifier = Modifier
        .clickable { navController.navigate("dependencies/$dependencyIndex") }
    ) {
        Text(
            text = dependency.moduleName,
            modifier = Modifier.padding(horizontal = ThemeDimens.dp9, vertical = ThemeDimens.dp14)
        )
        divider()
    }
}

@Composable
private fun DependencyList(
    dependencies: Dependencies,
    navController: NavController,
) {
    // System bar insets are used as content padding so the first and last rows can scroll clear of
    // the status and navigation bars.
    val paddingValues = WindowInsets.systemBars.asPaddingValues()
    LazyColumn(contentPadding = paddingValues) {
        itemsIndexed(dependencies.dependencies) { index, dependency ->
            DependencyItem(
                dependency = dependency,
                dependencyIndex = index,
                navController = navController
            )
        }
    }
}

@Composable
private fun LicenseItem(
    license: ModuleLicense,
    handleUrlClick: (String) -> Unit
) {
    Column(modifier = Modifier.padding(ThemeDimens.dp9)) {
        // When moduleLicense is null only the name is omitted; the spacer and the link row are
        // still shown.
        license.moduleLicense?.let {
            Text(text = it)
        }
        Spacer(modifier = Modifier.height(ThemeDimens.dp6))
        // A null URL shows as empty link text, and a tap still calls handleUrlClick with an empty
        // string, so the handler must accept "".
        Text(
            text = AnnotatedString(license.moduleLicenseUrl ?: ""),
            style = AppTypography.linkTextStyle,
            modifier = Modifier.clickable { license.moduleLicenseUrl.orEmpty().let(handleUrlClick) }
        )
    }
}

@Composable
private fun LicenseList(
    dependency: Dependency,
    handleUrlClick: (String) -> Unit
) {
    // Nothing is shown when the dependency has no licenses
    val moduleLicenses = dependency.moduleLicenses ?: return
    val paddingValues = WindowInsets.systemBars.asPaddingValues()
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = paddingValues) {
        items(moduleLicenses) { license ->
            LicenseItem(
                license = license,
                handleUrlClick = handleUrlClick
            )
        }
    }
}
