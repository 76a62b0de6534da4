/*
 * Exposes the internal SpecialConditionsService through a public class built from a Retrofit
 * instance.
 */
package com.dordevan.profile.remote

import retrofit2.Retrofit
import retrofit2.create

class SpecialConditionsApi(retrofit: Retrofit) {

    private val specialConditionsService = retrofit.create<SpecialConditionsService>()

    suspend fun getSpecialConditions() = specialConditionsService.getSpecialConditions()
}
