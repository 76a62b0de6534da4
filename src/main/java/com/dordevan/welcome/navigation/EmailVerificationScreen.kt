/*
 * Describes the email verification destination as a serializable navigation route and supplies the
 * custom argument type needed to carry its ExitRoute field. Type-safe navigation has no built-in
 * type for ExitRoute, so typeMap must be passed both when the destination is registered and when
 * the route is rebuilt from saved state. The from function does the rebuilding for callers that
 * hold a SavedStateHandle.
 */
package com.dordevan.welcome.navigation

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import androidx.navigation.toRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.reflect.typeOf

/**
 * The explicit serial name fixes the route's identifier, which type-safe navigation derives from
 * the serializer name.
 */
@Serializable
@SerialName("com.dordevan.welcome.navigation.WelcomeRoute.EmailVerificationScreen")
data class EmailVerificationScreen(
    val email: String,
    val exitRouteOnSuccess: ExitRoute,
    val requestCode: Boolean
) {
    companion object {
        // Passes the exit route through navigation arguments as a JSON string
        val typeMap = mapOf(
            typeOf<ExitRoute>() to object : NavType<ExitRoute>(isNullableAllowed = false) {
                override fun get(bundle: Bundle, key: String): ExitRoute? {
                    // A missing key yields null instead of a decode attempt.
                    val string = bundle.getString(key) ?: return null
                    return Json.decodeFromString<ExitRoute>(string)
                }

                override fun parseValue(value: String): ExitRoute {
                    return Json.decodeFromString<ExitRoute>(value)
                }

                override fun put(bundle: Bundle, key: String, value: ExitRoute) {
                    bundle.putString(key, Json.encodeToString(value))
                }

                override fun serializeAsValue(value: ExitRoute): String {
                    // The JSON is URI-encoded so its quotes and braces survive being embedded in
                    // the route string.
                    return Uri.encode(Json.encodeToString(value))
                }
            }
        )

        fun from(savedStateHandle: SavedStateHandle): EmailVerificationScreen {
            return savedStateHandle.toRoute(typeMap)
        }
    }
}
