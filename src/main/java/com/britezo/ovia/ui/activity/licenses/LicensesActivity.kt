/*
 * Reads a bundled JSON list of dependencies with the injected Moshi instance, puts a fixed Apache
 * License entry in front of it, and shows the result in a Compose navigation host with two routes.
 * onCreate loads the model before setContent, so the composables that read `model` run only after
 * it is set. The "dependencies" route shows the whole list. The "dependencies/{index}" route picks
 * one entry by its position in that same list and shows its licenses, opening links in Custom
 * Tabs. Screen transitions are turned off.
 */
package com.britezo.ovia.ui.activity.licenses

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.browser.CustomTabsHelper
import okio.Buffer
import com.dordevan.branding.theme.views.OviaScaffold
import com.squareup.moshi.Moshi
import licenses.LicensesScreens
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.compose.ui.res.stringResource
import resources.R
import com.britezo.ovia.theme.AppTheme
import app.ui.configureSystemBars
import java.io.IOException
import javax.inject.Inject

class LicensesActivity : LicensesActivityBase() {

    /**
     * Must be set before onCreate calls loadDependencies, because reading an unset lateinit
     * property throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var moshi: Moshi

    /**
     * Assigned once in onCreate and shared by both screens. The detail route's index is a position
     * in this list, and that count includes the prepended entry at 0.
     */
    private lateinit var model: Dependencies

    private fun openUrl(url: String) {
        CustomTabsHelper.openUrl(this, url)
    }

    /**
     * Any failure here falls back to an empty Dependencies: a missing raw resource, malformed JSON
     * or a null parse result. In every case the Apache entry is then inserted, so the list always
     * holds at least one element.
     */
    private fun loadDependencies(): Dependencies = try {
        val adapter = moshi.adapter(Dependencies::class.java)
        resources.openRawResource(R.raw.licenses).use {
            // fromJson returns null for a JSON null literal. Throwing here routes that case into
            // the same fallback as a parse error.
            adapter.fromJson(Buffer().readFrom(it)) ?: throw IOException("Unable to parse dependencies")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Dependencies()
    }.also {
        // Inserting at position 0 shifts every parsed entry up by one. For example, the first
        // entry in the JSON ends up at index 1.
        it.dependencies.add(
            0,
            Dependency(
                "Apache license",
                listOf(
                    ModuleLicense(
                        "Various software components are licensed under the Apache License, Version 2.0",
                        "http://www.apache.org/licenses/LICENSE-2.0"
                    )
                )
            )
        )
    }

    @Composable
    private fun composeContent() {
        AppTheme {
            composeScaffold()
        }
    }

    @Composable
    private fun composeScaffold() {
        OviaScaffold(
            title = stringResource(R.string.licenses_title),
            onBackClick = { onBackClicked() }
        ) {
            composeNavHost()
        }
    }

    private fun onBackClicked() {
        onBackPressedDispatcher.onBackPressed()
    }

    @Composable
    private fun composeNavHost() {
        ScreenNavHost()
    }

    @Composable
    private fun ScreenNavHost() {
        val navController = rememberNavController()
        // startDestination must match the "dependencies" route string registered in buildNavGraph.
        NavHost(
            navController = navController,
            startDestination = "dependencies",
            enterTransition = { enterTransition() },
            exitTransition = { exitTransition() },
        ) {
            buildNavGraph(navController, this)
        }
    }

    /**
     * Returning None for both enter and exit means route changes swap content with no animation.
     */
    private fun AnimatedContentTransitionScope<*>.enterTransition(): EnterTransition {
        return EnterTransition.None
    }

    private fun AnimatedContentTransitionScope<*>.exitTransition(): ExitTransition {
        return ExitTransition.None
    }

    private fun buildNavGraph(navController: NavHostController, builder: NavGraphBuilder) {
        builder.composable("dependencies") { dependenciesScreen(navController, this, it) }

        // The {index} placeholder is delivered as a string argument, which dependencyDetailScreen
        // reads back under the name "index".
        builder.composable("dependencies/{index}") { dependencyDetailScreen(this, it) }
    }

    @Composable
    private fun dependenciesScreen(
        navController: NavHostController,
        owner: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER")
        backStackEntry: NavBackStackEntry
    ) {
        LicensesScreens.showDependencyList(model, navController)
    }

    /**
     * Shows the licenses of the dependency whose position is given by the "index" route argument.
     */
    @Composable
    private fun dependencyDetailScreen(
        owner: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A missing argument throws at `!!` and a non-numeric one throws NumberFormatException.
        // For example, "dependencies/3" yields 3.
        val index = backStackEntry.arguments
            ?.getString("index")!!
            .toInt()
        // An index outside the list throws IndexOutOfBoundsException. Index 0 is always the Apache
        // entry.
        val dependency = model.dependencies[index]

        LicensesScreens.showLicenseList(dependency, ::openUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContent, because both screens read `model` during composition.
        model = loadDependencies()
        configureSystemBars(
            setPaddingBottom = false
        )
        setContent { composeContent() }
    }
}
