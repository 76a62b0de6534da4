/*
 * Lists the serializable destinations a flow can leave to, some carrying new-user data or an
 * integer entry point.
 */
package com.dordevan.welcome.navigation

import kotlinx.serialization.Serializable
import app.onboarding.form.NewUserData

/**
 * Each subtype is annotated too, so the sealed hierarchy serializes and deserializes
 * polymorphically.
 */
@Serializable
sealed interface ExitRoute {
    @Serializable
    data object RegistrationOviaPlusScreen : ExitRoute

    @Serializable
    data object OviaPlusForm : ExitRoute

    @Serializable
    data class NewUserLogin(
        val newUserData: NewUserData,
    ) : ExitRoute

    @Serializable
    data class GlomInterstitial(
        val newUserData: NewUserData,
    ) : ExitRoute

    @Serializable
    data class DeepLink(
        val entryPoint: Int,
    ) : ExitRoute

    @Serializable
    data class Timeline(
        val entryPoint: Int,
    ) : ExitRoute

    /**
     * Wraps the route to follow once verification succeeds, so routes can nest; requestCode is
     * false unless set.
     */
    @Serializable
    data class EmailVerification(
        val email: String,
        val exitRouteOnSuccess: ExitRoute,
        val requestCode: Boolean = false,
    ) : ExitRoute
}
