/*
 * Declares static composition locals for the hosting ComponentActivity and the NavController.
 * Neither has a usable default, so reading either outside a matching CompositionLocalProvider
 * fails at once.
 */
package com.dordevan.branding.theme

import androidx.activity.ComponentActivity
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavController

val LocalActivity: ProvidableCompositionLocal<ComponentActivity> =
    staticCompositionLocalOf {
        // This factory runs only when no ancestor provides a value, so the error surfaces at the
        // first read.
        throw IllegalStateException("LocalActivity is not present. Be sure you have properly set the CompositionLocalProvider")
    }

val LocalNavController: ProvidableCompositionLocal<NavController> =
    staticCompositionLocalOf<NavController> {
        // Same fail-fast default as LocalActivity.
        throw IllegalStateException("No NavController found. Be sure you have properly set the CompositionLocalProvider")
    }
