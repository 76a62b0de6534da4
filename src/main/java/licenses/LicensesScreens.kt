package licenses

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.britezo.ovia.ui.activity.licenses.Dependencies
import com.britezo.ovia.ui.activity.licenses.Dependency
import com.britezo.ovia.ui.activity.licenses.LicenseList
import com.britezo.ovia.ui.fragment.settings.common.SettingsItem

/**
 * The two pages of the licenses screen: the list of dependencies, where a tap opens the route
 * "dependencies/{index}" of that dependency, and the licenses of one dependency.
 */
object LicensesScreens {

    @Composable
    fun showDependencyList(model: Dependencies, navController: NavHostController) {
        LazyColumn {
            itemsIndexed(model.dependencies) { index, dependency ->
                SettingsItem(
                    label = dependency.moduleName,
                    onClick = { navController.navigate("dependencies/$index") },
                )
            }
        }
    }

    @Composable
    fun showLicenseList(dependency: Dependency, openUrl: (String) -> Unit) {
        LicenseList(dependency.moduleLicenses.orEmpty(), openUrl)
    }
}
