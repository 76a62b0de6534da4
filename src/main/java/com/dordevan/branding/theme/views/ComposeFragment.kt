/*
 * Hosts the given Fragment class inside Compose through AndroidFragment, stretched to fill all the
 * space it is given.
 */
package com.dordevan.branding.theme.views

import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import androidx.fragment.compose.AndroidFragment
import kotlin.reflect.KClass

@Composable
fun ComposeFragment(
    fragmentClass: KClass<out Fragment>,
    modifier: Modifier = Modifier,
    bundle: Bundle? = null
) {
    // A null bundle becomes Bundle.EMPTY, so AndroidFragment is always passed a non-null arguments
    // Bundle.
    AndroidFragment(
        clazz = fragmentClass.java,
        modifier = modifier.fillMaxSize(),
        arguments = bundle ?: Bundle.EMPTY
    )
}
