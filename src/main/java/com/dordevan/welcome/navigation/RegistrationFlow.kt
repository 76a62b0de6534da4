/*
 * Defines a serializable navigation route whose only argument is an optional NewUserData, along
 * with the NavType the navigation library needs to move that argument through Bundles and route
 * strings as JSON. The from helper rebuilds the route from a SavedStateHandle with the same type
 * map, so data written by put or serializeAsValue is read back by get or parseValue.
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
import app.onboarding.form.NewUserData
import kotlin.reflect.KType
import kotlin.reflect.typeOf

@Serializable
@SerialName("com.dordevan.welcome.navigation.WelcomeRoute.RegistrationFlow")
data class RegistrationFlow(val newUserData: NewUserData? = null) {

    companion object {

        // Lets the navigation library carry NewUserData as a JSON string argument
        val typeMap: Map<KType, NavType<*>> = mapOf(
            typeOf<NewUserData?>() to object : NavType<NewUserData?>(isNullableAllowed = true) {
                // A missing key yields null without decoding. A stored "null" JSON string decodes
                // back to null.
                override fun get(bundle: Bundle, key: String): NewUserData? =
                    bundle.getString(key)?.let { Json.decodeFromString<NewUserData?>(it) }

                override fun parseValue(value: String): NewUserData? =
                    Json.decodeFromString<NewUserData?>(value)

                override fun put(bundle: Bundle, key: String, value: NewUserData?) {
                    // A null value is still written, as the JSON literal null, so get can restore
                    // it.
                    bundle.putString(key, Json.encodeToString<NewUserData?>(value))
                }

                // Uri.encode escapes the JSON's braces, quotes and spaces so the value can sit
                // inside a route string.
                override fun serializeAsValue(value: NewUserData?): String =
                    Uri.encode(Json.encodeToString<NewUserData?>(value))
            }
        )

        /**
         * The type map must be passed here too, or toRoute cannot decode the NewUserData argument.
         */
        fun from(savedStateHandle: SavedStateHandle): RegistrationFlow =
            savedStateHandle.toRoute<RegistrationFlow>(typeMap)
    }
}
