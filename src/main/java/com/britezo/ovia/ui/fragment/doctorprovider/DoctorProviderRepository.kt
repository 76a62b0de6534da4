/*
 * Loads and saves the doctor and hospital details of a profile form through the REST service.
 * formState is seeded from AppPreferences and is the one object shared by every method. getData
 * fills it in order: the state list first, then a calculated state if none is set, then a hospital
 * name. It returns formState early as soon as a failed response sets error. saveData sends only
 * the changed fields and, on success, copies them into preferences and formState, so the next
 * comparison starts from the saved values.
 */
package com.britezo.ovia.ui.fragment.doctorprovider

import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

internal class DoctorProviderRepository(
    private val config: AppPreferences,
    private val restService: OviaRestService,
) {
    /**
     * getData returns this same instance each time, so callers hold a reference that later calls
     * keep changing.
     */
    private val formState = DoctorProviderInfo().apply {
        this.hospitalId = config.hospitalId
        this.hospitalName = config.hospitalName
        name = config.doctorName
        email = config.doctorEmail
        phone = config.doctorPhone
        state = config.doctorState
    }

    /**
     * Adds a state code and its name to the state lists of the form.
     */
    private fun addPair(code: String, name: String) {
        formState.stateCodes.add(code)
        formState.stateNames.add(name)
    }

    /**
     * Builds updatable (dynamic map) with regards to changes of the input data.
     * Compares old values with the currently read from profile
     */
    private fun buildUpdatable(info: DoctorProviderInfo): Updatable {
        // The state under key "2" is always sent; name, email and phone are added only when they
        // differ from formState, and null on both sides counts as unchanged.
        val updatable = mutableMapOf<String, String?>(
            "2" to info.state
        )

        if (!formState.name.equals(info.name)) {
            updatable["1"] = info.name?.trim()
        }
        if (!formState.email.equals(info.email)) {
            updatable["3"] = info.email?.trim()
        }
        if (!formState.phone.equals(info.phone)) {
            // Strips every non-digit, so "(555) 123-4567" is sent as "5551234567".
            updatable["4"] =
                info.phone?.replace("\\D".toRegex(), "")
        }

        // The field map goes under property "217" and the hospital id under "225".
        val updatableBuilder = UpdatableBuilder.Builder()
            .addTimestampMappedProperty(
                "217",
                updatable,
                false
            )
            .addBasicTimestampProperty("225", info.hospitalId, false)

        // Hospital id 1 carries a free-text hospital name
        if (info.hospitalId == 1 && !info.hospitalName.isNullOrEmpty()) {
            updatableBuilder.addBasicTimestampProperty(
                "226",
                info.hospitalName,
                false
            )
        }

        return updatableBuilder.build(true)
    }


    /**
     * Converts the untyped map into a string-to-string map and appends each entry, so each code
     * and its name sit at the same index in the two lists; a null conversion adds nothing.
     */
    private fun addAllFromMap(map: Map<*, *>) {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val type = Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        )
        val adapter = moshi.adapter<Map<String, String>>(type)

        val stateMap: Map<String, String>? = adapter.fromJsonValue(map)

        stateMap?.forEach {
            addPair(it.key, it.value)
        }
    }

    private suspend fun requestCalculatedState() {
        // Takes only the first data entry of the first item for "1080"; an empty body or list, or
        // a blank value, leaves the state as it was.
        val response = restService.getLatestValueCoroutine("1080")
        if (response.isSuccessful) {
            val item = response.body()?.getOrNull(0)
            item?.data?.let { list ->
                if (list.isNotEmpty()) {
                    list.getOrNull(0)?.stringValue?.let {
                        if (it.isNotBlank()) {
                            formState.state = it
                        }
                    }
                }
            }
        }
        else {
            formState.error = RestError.fromUnsuccessfulResponse(response)
        }
    }

    /**
     * The hospital list is fetched per state; each entry whose id matches overwrites hospitalName,
     * and with no match the name stays unchanged.
     */
    private suspend fun requestHospitalName(state: String, hospitalId: Int) {
        val response = restService.getHospitalListCoroutine(state)
        val body = response.body()
        val list = body?.hospitalList
        if (response.isSuccessful) {
            list?.forEach {
                if (it.id == hospitalId) {
                    formState.hospitalName = it.name
                }
            }
        }
        else {
            formState.error = RestError.fromUnsuccessfulResponse(response)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun requestStateMap() {
        // Parses the raw JSON body into a map and reads its "1116" entry; the lists are cleared
        // first, so repeated loads replace the entries instead of appending duplicates.
        val response = restService.getLatestValueJsonCoroutine("1116")
        if (response.isSuccessful) {
            val body = response.body()
            val source = body!!.source()
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val data = JsonReader.of(source).use { reader ->
                moshi.adapter(Map::class.java).fromJson(reader)
            }
            val map = data?.get("1116")
            formState.stateCodes.clear()
            formState.stateNames.clear()
            addAllFromMap(map as Map<*, *>)
        }
        else {
            formState.error = RestError.fromUnsuccessfulResponse(response)
        }
    }

    /**
     * Returns whole data class placeholder if it has in error field or actual doctorProviderData
     */
    suspend fun getData(): DoctorProviderInfo {
        // Clears an error left over from an earlier call, so that it does not end this load early.
        formState.error = null
        requestStateMap()
        if (formState.hasError()) return formState
        if (formState.state.isNullOrBlank()) {
            //Reading calculated state from profile
            requestCalculatedState()
        }
        if (formState.hasError()) return formState
        // Only ids above 1 are looked up, and only when a state is known, because the hospital
        // list is requested per state.
        if (formState.hospitalName.isNullOrBlank() && formState.hospitalId > 1) {
            if (!formState.state.isNullOrBlank()) {
                requestHospitalName(formState.state!!, formState.hospitalId)
            }
        }
        return formState
    }

    /**
     * On failure the error is put on the passed info rather than on formState, with code 200 and
     * the message from the result, and neither preferences nor formState change.
     */
    suspend fun saveData(info: DoctorProviderInfo) {
        val updatable = buildUpdatable(info)
        val result = restService.updateDataCoroutine(updatable)

        if (result.isSuccess()) {
            config.hospitalId = info.hospitalId
            config.hospitalName = info.hospitalName
            config.doctorName = info.name
            config.doctorEmail = info.email
            config.doctorState = info.state
            config.doctorPhone = info.phone
            formState.name = info.name
            formState.email = info.email
            formState.phone = info.phone
        } else {
            info.error = RestError(200, result.getErrorMessage())
        }
    }
}
