package com.britezo.ovia.ui.fragment.more.debug

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.dordevan.branding.theme.CompositionLocals

internal class HealthEventsFragment internal constructor() : BaseHealthEventsFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs again each time the view is recreated.
        requireActivity().setTitle("Health events")
    }

    override val screenName: String
        get() = "HealthEventsFragment"

    @Composable
    override fun ComposableContent() {
        // Throws if the fragment is detached or its host is not a ComponentActivity.
        val activity = activity as ComponentActivity
        // Makes the host activity available to the screen content through LocalActivity.
        CompositionLocalProvider(
            CompositionLocals.LocalActivity provides activity,
            content = HealthEventsComposables.screenContentLambda
        )
    }

    companion object
}
