/*
 * Tells Google sign-in which fitness access to request. The only access it asks for is read access
 * to blood pressure. Both objects are built once and shared by every caller.
 */
package com.dordevan.healthintegrations.googlefit

import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension
import com.google.android.gms.common.api.Scope
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * What the fitness-platform sync asks the signed-in account for: read access to blood pressure,
 * the one data type [GoogleFitIntegration] reads.
 */
object GoogleFitConfig {
    private const val BLOOD_PRESSURE_READ_SCOPE =
        "https://www.googleapis.com/auth/fitness.blood_pressure.read"

    private val fitnessOptions = object : GoogleSignInOptionsExtension {
        override fun getExtensionType(): Int = GoogleSignInOptionsExtension.FITNESS

        override fun toBundle(): Bundle = Bundle()

        // Asking for this extension makes sign-in request the blood-pressure read scope above; the
        // extension carries an empty bundle.
        override fun getImpliedScopes(): List<Scope> = listOf(Scope(BLOOD_PRESSURE_READ_SCOPE))
    }

    /**
     * The map's values are typed Any, so Moshi decodes JSON numbers in them as Double.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any>> = Moshi.Builder().build().adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    fun fitnessOptions(): GoogleSignInOptionsExtension = fitnessOptions

    fun mapAdapter(): JsonAdapter<Map<String, Any>> = mapAdapter
}
