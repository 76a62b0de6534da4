/*
 * Wraps the REST service for health-plan enrollment. Read methods fetch stored values by
 * requirement id and parse the JSON bodies with one shared Moshi instance. Each read either
 * returns a form or domain model or writes into the single HealthPlanState that getHealthPlanState
 * exposes. The single-value reads throw IOException or HttpException, while the state-filling
 * reads log parse failures, record HTTP failures with setError and always return the shared state.
 * Modifier methods edit state.insuranceInfo, and the save and update methods build an
 * UpdatableBuilder payload and send it with updateDataCoroutine.
 */
package com.dordevan.healthplan.data.repository

import androidx.collection.SparseArrayCompat
import app.enrollment.EligibilityFormState
import app.enrollment.PersonalInfoFormState
import app.healthplan.HealthPlanState
import com.dordevan.healthplan.data.model.ComplianceData
import com.dordevan.healthplan.data.model.EligibilityResponse
import com.dordevan.healthplan.data.model.Insurance
import com.dordevan.healthplan.data.model.InsurerForm
import com.dordevan.healthplan.data.model.MemberVerificationData
import com.dordevan.healthplan.data.model.PartnerAssociationData
import com.dordevan.healthplan.data.model.PartnerInfo
import com.dordevan.healthplan.data.model.PartnerVerifiedEligible
import com.dordevan.healthplan.data.model.PersonalDetails
import com.dordevan.healthplan.data.model.StatesAndPartnerInfo
import com.britezo.ovia.data.network.AnyAdapter
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.model.InsuranceInfo
import com.britezo.ovia.model.enums.EmploymentType
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.AppUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import enrollment.PartnerFormState
import enrollment.VerificationData
import java.io.IOException
import java.time.format.DateTimeFormatter
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException
import text.parseDateWithFormat
import text.stripApostrophes
import timber.log.Timber
import com.dordevan.branding.theme.extensions.formatDate

class HealthPlanRepository(private val restService: OviaRestService) {

    companion object {
        // Requirement ids of the stored insurance data
        private const val REQUIREMENT_EXTENDED_INFO_KEY = "1116"
        /**
         * The int ids below are used on both sides: fetchStatesAndPartnerInfo joins them into one
         * read request, and saveInsuranceInfo uses them as property keys, so changing one changes
         * both the read and the write.
         */
        private const val REQUIREMENT_STATE_NAME_KEY = 527
        private const val REQUIREMENT_INSURANCE_KEY = 513
        private const val REQUIREMENT_INSURANCE_NAME_KEY = 187
        private const val REQUIREMENT_EMPLOYMENT_TYPE_KEY = 310
        private const val REQUIREMENT_EMPLOYER_KEY = 227
        /**
         * Only written, by saveInsuranceInfo when employerId is 1; it is not among the ids that
         * fetchStatesAndPartnerInfo requests.
         */
        private const val REQUIREMENT_EMPLOYER_NAME_KEY = 228
    }

    /**
     * One instance for the repository's lifetime: the state-filling fetches mutate and return this
     * same object, so a caller holding it sees every later change.
     */
    private val state = HealthPlanState()

    /**
     * Moshi consults adapters in the order they are added, so AnyAdapter is tried before the
     * reflective Kotlin factory for any type it handles.
     */
    private val moshi: Moshi = Moshi
        .Builder()
        .add(AnyAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Builds both maps from scratch and replaces the ones in state.forms, so forms from an earlier
     * call do not survive. SparseArrayCompat.put overwrites, so two forms with the same key leave
     * only the last one. Example: employerId 5 lands in employerForms under 5, while employerId 1
     * or 0 with insurerId 12 lands in insurerForms under 12.
     */
    private fun distributeForms(state: HealthPlanState, forms: List<InsurerForm>) {
        val employerForms = SparseArrayCompat<InsurerForm>()
        val insurerForms = SparseArrayCompat<InsurerForm>()

        // Forms with an employer id above 1 are keyed by employer, all others by insurer
        forms.forEach { insurerForm ->
            if (insurerForm.employerId > 1) {
                employerForms.put(insurerForm.employerId, insurerForm)
            } else {
                insurerForms.put(insurerForm.insurerId, insurerForm)
            }
        }

        // Both maps are assigned together, so they always come from the same response.
        state.forms.run {
            employerForm = employerForms
            insurerForm = insurerForms
        }
    }

    // --- Network Calls with State Updates ---

    internal suspend fun lookUpPartnerInfo(): PartnerFormState {
        // Throws instead of falling back: HttpException for an unsuccessful response, and
        // IOException for a missing body or a null parse result, so callers must catch.
        val response = restService.getLatestValueJsonCoroutine("1195")

        if (response.isSuccessful) {
            val body = response.body() ?: throw IOException("Empty response body")
            return body.source().use { source ->
                // Parse the map of PartnerInfo, then convert its single value
                // into the UI-facing PartnerInfoState.
                val type = Types.newParameterizedType(
                    Map::class.java, String::class.java, PartnerInfo::class.java
                )
                val adapter = moshi.adapter<Map<String, PartnerInfo>>(type)
                val response = adapter.fromJson(source) ?: throw IOException("Unable to parse JSON")
                // single() throws when the map has zero entries or more than one, so the body must
                // hold exactly one key.
                response.values.single().toDisplayModel()
            }
        } else {
            throw HttpException(response)
        }
    }

    /**
     * Same contract as lookUpPartnerInfo, but it uses its own endpoint and returns the parsed
     * model without converting it.
     */
    internal suspend fun verifyPartnerEligibility() : PartnerVerifiedEligible {
        val response = restService.getPartnerVerifiedEligibleCoroutine()
        if (response.isSuccessful) {
            
            val body = response.body() ?: throw IOException("Empty response body")
            return body.source().use { source ->
                val type = Types.newParameterizedType(
                    Map::class.java, String::class.java, PartnerVerifiedEligible::class.java
                )
                val adapter = moshi.adapter<Map<String, PartnerVerifiedEligible>>(type)
                val response = adapter.fromJson(source) ?: throw IOException("Unable to parse JSON")
                response.values.single()
            }
        } else {
            throw HttpException(response)
        }
    }

    internal suspend fun fetchComplianceData(): EligibilityFormState {
        // Reads the same id, "1198", that updatePrivacySettings writes, so the field mapping here
        // and there must stay in step.
        val response = restService.getLatestValueJsonCoroutine("1198")
        if (response.isSuccessful) {
            val body = response.body() ?: throw IOException("Empty response body")
            return body.source().use { source ->
                val type = Types.newParameterizedType(
                    Map::class.java, String::class.java, ComplianceData::class.java
                )
                val adapter = moshi.adapter<Map<String, ComplianceData>>(type)
                // A null or false terms value both become enrolled = false, while a null
                // hipaaOptIn or sharingType stays null in the form.
                val response = adapter.fromJson(source) ?: throw IOException("Unable to parse JSON")
                // Parse into ComplianceData (data-layer model), then
                // translate into the UI form model for view-model
                // consumption.
                val data = response.values.single()
                // The saved answers: terms into enrolledState, the HIPAA opt-in into flagState
                // and the data-sharing type into integerState (as updatePrivacySettings sends them).
                EligibilityFormState(
                    enrolled = data.terms == true,
                    flag = data.hipaaOptIn,
                    integer = data.sharingType,
                )
            }
        } else {
            throw HttpException(response)
        }
    }

    internal suspend fun fetchPersonalDetails(): PersonalInfoFormState {
        // Reads id "1197", the same id updatePersonalDetails writes; a missing body, a null parse
        // result or a map without exactly one entry ends in an exception.
        val response = restService.getLatestValueJsonCoroutine("1197")

        // Check if the network request was successful.
        if (response.isSuccessful) {
            // The response.body() is the raw ResponseBody.
            val body = response.body() ?: throw IOException("Empty response body")

            // Use the ResponseBody's own source, closing it once parsing is complete.
            return body.source().use { source ->
                // Define the dynamic type for Moshi:
                // Map<String, PersonalDetails>.
                val type = Types.newParameterizedType(
                    Map::class.java, String::class.java, PersonalDetails::class.java
                )
                val adapter = moshi.adapter<Map<String, PersonalDetails>>(type)
                val response = adapter.fromJson(source) ?: throw IOException("Unable to parse JSON")

                // Translate the parsed data-layer model into the UI form
                // model the view-model actually consumes.
                response.values.single().toDisplayModel()
            }
        } else {
            // Handle non-successful responses (e.g., 401, 404, 500)
            throw HttpException(response)
        }
    }


    /**
     * Unlike the fetches above, this never throws on an HTTP failure; it stores the error on the
     * shared state. Parse failures are only logged, and the state is returned in every case.
     */
    internal suspend fun verifyTokenEligibility(token: String): HealthPlanState {
        val response = restService.getHealthPlanEligibilityForm(token)
        // The body is read before the success check, so a successful response with no body also
        // takes the setError branch.
        val body = response.body()
        if (response.isSuccessful && body != null) {
            body.source().use { source ->
                try {
                    val adapter = moshi.adapter(EligibilityResponse::class.java)
                    // A null parse result or a null form list leaves state.forms as it was.
                    val eligibilityResponse = adapter.fromJson(source)

                    // Sort the returned forms into employer and insurer forms
                    eligibilityResponse?.eligibilityForms?.let { forms ->
                        distributeForms(state, forms)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Error parsing eligibility data")
                }
            }
        } else {
            state.setError(RestError.fromUnsuccessfulResponse(response))
        }
        return state
    }

    internal suspend fun fetchCalculatedUsState(): String {
        // An unsuccessful response, a null or empty list, missing data or a null stringValue all
        // yield the same empty string.
        val response = restService.getLatestValueCoroutine("1080")

        if (response.isSuccessful) {
            val data = response.body()
            if (!data.isNullOrEmpty()) {
                // Only the first data value of the first entry is used; any further entries are
                // ignored.
                return data[0].data?.getOrNull(0)?.stringValue ?: ""
            }
        }
        return ""
    }

    /**
     * No status check happens here; the cards come straight from the object the service call
     * returns.
     */
    internal suspend fun fetchWelcomeCards() = restService.getNativeHealthWelcomeCardsCoroutine().cards

    internal suspend fun fetchStatesAndPartnerInfo(): HealthPlanState {
         // Joins six ids into one request. REQUIREMENT_EXTENDED_INFO_KEY is held as a String, so
         // it is converted with toInt before joining.
         val statesAndPartnerRequirements = AppUtils.joinInts(
             REQUIREMENT_EXTENDED_INFO_KEY.toInt(),
             REQUIREMENT_STATE_NAME_KEY,
             REQUIREMENT_INSURANCE_KEY,
             REQUIREMENT_INSURANCE_NAME_KEY,
             REQUIREMENT_EMPLOYMENT_TYPE_KEY,
             REQUIREMENT_EMPLOYER_KEY
         )

        val response = restService.getLatestValueJsonCoroutine(statesAndPartnerRequirements)
        val body = response.body()
        if (response.isSuccessful && body != null) {
            body.source().use { source ->
                try {
                    val adapter = moshi.adapter(StatesAndPartnerInfo::class.java)
                    // A null parse result skips the whole run block, so no part of the state
                    // changes.
                    val statesAndPR = adapter.fromJson(source)

                    statesAndPR?.run {
                        // Keys and values are appended in step, so index i of stateKeys matches
                        // index i of stateValues. Both lists are cleared first.
                        state.stateKeys.clear()
                        state.stateValues.clear()
                        // Pairs are appended in the map's iteration order. A null states map
                        // leaves both lists empty, because they were just cleared.
                        states?.forEach { (key, value) ->
                            state.stateKeys.add(key)
                            state.stateValues.add(value)
                        }

                        // Only the first element of each list is read. A missing value becomes ""
                        // for strings and -1 for the insurance id, and -1 fails both the id != -1
                        // check in getHealthPlanName and the id > 0 check in saveInsuranceInfo.
                        state.insuranceInfo.state =
                            insuranceState?.getOrNull(0)?.value ?: ""

                        state.insuranceInfo.id =
                            insurance?.getOrNull(0)?.value ?: -1

                        state.insuranceInfo.insuranceName =
                            insuranceName?.getOrNull(0)?.value ?: ""

                        state.insuranceInfo.employmentType =
                            EmploymentType.parse(employmentType?.getOrNull(0)?.value ?: -1)

                        // The employer fields change only when an employer entry exists, so
                        // without one the previous id and name stay on the state.
                        employer?.getOrNull(0)?.let { emp ->
                            state.insuranceInfo.employerId = emp.id
                            state.insuranceInfo.employerName = emp.name
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    Timber.e(e, "Error parsing states and partner info")
                }
            }
        } else {
            // handle failure
            state.setError(RestError.fromUnsuccessfulResponse(response))
        }
        return state
    }

    internal suspend fun isCoachingEnabled(): Boolean {
        // The service's flag is returned directly, with no success check in this method.
        val response = restService.getIsFeatureEnabledCoroutine(26)

        return response.isEnabled
    }

    /**
     * Returns the live shared object, not a copy, so edits made through it affect the repository.
     */
    fun getHealthPlanState(): HealthPlanState = state

    // --- Data Modifiers ---

    fun selectInsurance(insurance: Insurance) {
        Timber.tag("HealthPlanFragment").d("SELECTED INSURANCE = $insurance")
        // The id is set first. Choosing id 1 blanks the name, so a typed name has to arrive later
        // through updateInsuranceName.
        state.insuranceInfo.id = insurance.id

        // id 1 stands for "other", whose name is entered by the user
        if (insurance.id == 1) {
            state.insuranceInfo.insuranceName = ""
        } else {
            state.insuranceInfo.insuranceName = insurance.title
        }
    }

    fun selectState(selectedState: String) {
        // An unchanged selection is ignored, so reselecting the same state neither logs nor
        // assigns.
        if (selectedState != state.insuranceInfo.state) {
            Timber.tag("HealthPlanFragment").d("SELECTED STATE = %s", selectedState)
            state.insuranceInfo.state = selectedState
        }
    }

    fun updateInsuranceName(insuranceName: String) {
        state.insuranceInfo.insuranceName = insuranceName
    }

    /**
     * Returns the custom insurance name (if set) or the display text of the
     * insurance in the state's insurance list whose id matches [InsuranceInfo.id].
     */
    suspend fun getHealthPlanName(insuranceState: InsuranceInfo): String = try {
        // Trace: a name of "Acme" is returned with no network call. An empty name with id 4 and
        // state "TX" loads the TX list and returns the title of id 4, or "" if no entry matches.
        // An id of -1 or an empty state reaches the last branch, where the name is null or empty,
        // so the result is "".
        insuranceState.insuranceName.takeUnless { it.isNullOrEmpty() }
            ?: if (insuranceState.id != -1 && !insuranceState.state.isNullOrEmpty()) {
                // As a side effect, this replaces state.insurances with the list for that state.
                fetchListOfInsurances(insuranceState.state).insurances
                    .firstOrNull { insurance -> insurance.id == insuranceState.id }?.title ?: ""
            } else {
                insuranceState.insuranceName ?: ""
            }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of being turned into an empty
        // name by the catch below.
        throw e
    } catch (e: Exception) {
        Timber.e(e, "Error looking up health plan name")
        ""
    }

    /**
     * Loads the insurances offered in the given state into the shared state.
     */
    internal suspend fun fetchListOfInsurances(stateAbbrev: String?): HealthPlanState {
        // A null abbreviation is sent as an empty string.
        val response = restService.getInsuranceListCoroutine(stateAbbrev.orEmpty())
        val body = response.body()
        if (response.isSuccessful && body != null) {
            body.source().use { source ->
                try {
                    val insuranceType = Types.newParameterizedType(
                        List::class.java, Insurance::class.java
                    )
                    val mapType = Types.newParameterizedType(
                        Map::class.java, String::class.java, insuranceType
                    )

                    val adapter = moshi.adapter<Map<String, List<Insurance>>>(mapType)
                    // If fromJson throws, that happens before clear, so a malformed body keeps the
                    // previous list. A null result or a missing key leaves the list empty.
                    val insuranceList = adapter.fromJson(source)

                    state.insurances.clear()
                    if (insuranceList != null) {
                        // Only the list under "1079" is used; any other keys in the map are
                        // ignored.
                        val items = insuranceList["1079"]
                        if (items != null) {
                            state.insurances.addAll(items)
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Error parsing insurance list")
                }
            }
        } else {
            state.setError(RestError.fromUnsuccessfulResponse(response))
        }
        return state
    }

    suspend fun saveInsuranceInfo(insuranceInfo: InsuranceInfo): PropertiesStatus {
        // Each property is added only when its guard passes. Example: id 1 with name "Other Plan"
        // adds both the name and id 1, id 5 adds only the id, and id -1 or 0 adds neither.
        val builder = UpdatableBuilder.Builder()

        if (!insuranceInfo.state.isNullOrEmpty()) {
            builder.addBasicTimestampProperty(REQUIREMENT_STATE_NAME_KEY, insuranceInfo.state)
        }

        // only set a custom insurance name (aka they selected other)
        if (insuranceInfo.id == 1 && !insuranceInfo.insuranceName.isNullOrEmpty()) {
            builder.addBasicTimestampProperty(REQUIREMENT_INSURANCE_NAME_KEY, insuranceInfo.insuranceName)
        }

        // only set an insurance ID if they selected an insurance provider
        if (insuranceInfo.id > 0) {
            builder.addBasicTimestampProperty(REQUIREMENT_INSURANCE_KEY, insuranceInfo.id)
        }
        // With employerId 1 the name is sent, as an empty string when null, and because 1 > 0 the
        // check below sends the id as well.
        if (insuranceInfo.employerId == 1) {
            builder.addBasicTimestampProperty(REQUIREMENT_EMPLOYER_NAME_KEY, insuranceInfo.employerName ?: "")
        }

        // only set an employer ID if they selected an employer
        if (insuranceInfo.employerId > 0) {
            builder.addBasicTimestampProperty(REQUIREMENT_EMPLOYER_KEY, insuranceInfo.employerId)
        }

        // The guard only ensures the type is present; its value is what gets stored under
        // REQUIREMENT_EMPLOYMENT_TYPE_KEY.
        if (insuranceInfo.employmentType != null) {
            builder.addBasicTimestampProperty(
                REQUIREMENT_EMPLOYMENT_TYPE_KEY,
                insuranceInfo.employmentType?.value
            )
        }

        return restService.updateDataCoroutine(builder.build())
    }

    fun selectEmploymentType(employmentType: EmploymentType) {
        Timber.tag("HealthPlanFragment").d("SELECTED EMPLOYMENT TYPE = $employmentType")
        // Only the shared state changes here; nothing is sent until saveInsuranceInfo runs.
        state.insuranceInfo.employmentType = employmentType
    }

    /**
     * No validation happens here; an employerId of 1 makes saveInsuranceInfo also send
     * employerName.
     */
    fun setEmployer(employerName: String, employerId: Int) {
        state.insuranceInfo.employerName = employerName
        state.insuranceInfo.employerId = employerId
    }

    internal suspend fun verifyMember(): VerificationData {

        // Same contract as the other single-value reads: it throws on an unsuccessful response, an
        // empty body, a null parse result or a map without exactly one entry.
        val response = restService.getLatestValueJsonCoroutine("1196")

        if (response.isSuccessful) {
            val body = response.body() ?: throw IOException("Empty response body")

            return body.source().use { source ->
                // Moshi deserialization straight from the source stream.
                // Define the dynamic type for: Map<String, MemberVerificationData>
                val type = Types.newParameterizedType(
                    Map::class.java, String::class.java, MemberVerificationData::class.java
                )

                val adapter = moshi.adapter<Map<String, MemberVerificationData>>(type)

                // Pass the source stream to fromJson for efficient parsing
                val response = adapter.fromJson(source) ?: throw IOException("Unable to parse JSON")

                // Translate the parsed data-layer model into the UI form
                // model the view-model actually consumes.
                response.values.single().toDomainModel()
            }
        } else {
            throw HttpException(response)
        }
    }

    suspend fun updatePrivacySettings(eligibilityFormState: EligibilityFormState): PropertiesStatus {
        val builder = UpdatableBuilder.Builder()
        // terms is always included, even when enrolledState holds null.
        val value: MutableMap<String, Any?> = mutableMapOf("terms" to eligibilityFormState.enrolledState.value)
        val intState = eligibilityFormState.integerState.value
        // A sharing type of -1 is treated as no choice and left out of the map, like null.
        if (intState != null && intState != -1) {
            value["enterprise_data_sharing_type"] = intState
        }
        val boolState = eligibilityFormState.flagState.value
        if (boolState != null) {
            value["hipaa_opt_in"] = boolState
        }

        // The whole map is written under "1198", the id that fetchComplianceData reads back.
        builder.addBasicMappedProperty(
            "1198",
            value
        )
        return restService.updateDataCoroutine(builder.build())
    }
    suspend fun updatePersonalDetails(personalInfo: PersonalInfoFormState): PropertiesStatus {
        val builder = UpdatableBuilder.Builder()
        // Both names pass through stripApostrophes before sending, so the stored names differ from
        // the typed ones when they contain apostrophes.
        val personalDetails: MutableMap<String, Any?> = mutableMapOf()
        personalDetails["first_name"] =
            personalInfo.firstNameState.value.stripApostrophes()
        personalDetails["last_name"] =
            personalInfo.lastNameState.value.stripApostrophes()
        // The field's digits, read as the field shows them (MM/dd/yyyy), are re-emitted as
        // yyyy-MM-dd, so the month/day/year order becomes year-month-day.
        personalDetails["date_of_birth"] = formatDate(personalInfo.dateOfBirthState.value)
            .parseDateWithFormat("MM/dd/yyyy").format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        // The postal code is sent as entered, without reformatting.
        personalDetails["zip_code"] =
            personalInfo.postalCodeState.value
        // enrollment_code is included only when the extra id is non-null.
        personalInfo.extraIdState.value?.let {
            personalDetails["enrollment_code"] = it
        }

        // Written under "1197", the id that fetchPersonalDetails reads.
        builder.addBasicMappedProperty(
            "1197",
            personalDetails
        )
        return restService.updateDataCoroutine(builder.build())
    }

    suspend fun updateTermsAndConditions(
        token: String,
        acceptedTerms: Boolean?,
        hipaaOptIn: Boolean?,
    ): PropertiesStatus {
        // The token is always included; a null boolean is left out of the map rather than sent as
        // null.
        val tcObject: MutableMap<String, Any?> = mutableMapOf()
        tcObject["token"] = token
        acceptedTerms?.let { tcObject["accepted_terms_and_conditions"] = it }
        hipaaOptIn?.let {
            tcObject["hipaa_opt_in"] = it
        }

        // addBasicMappedProperty returns the builder, so the call chains straight into build
        // below.
        val builder = UpdatableBuilder.Builder().addBasicMappedProperty("1163", tcObject)
        return restService.updateDataCoroutine(builder.build())
    }

    internal suspend fun fetchPartnerAssociationData(): PartnerAssociationData {
        // Same throwing contract as the other single-value reads, for id "1191".
        val response = restService.getLatestValueJsonCoroutine("1191")

        // Check if the network request was successful.
        if (response.isSuccessful) {
            // The response.body() is the raw ResponseBody.
            val body = response.body() ?: throw IOException("Empty response body")

            // Use the ResponseBody's own source, closing it once parsing is complete.
            return body.source().use { source ->
                // Define the dynamic type for Moshi:
                // Map<String, PartnerAssociationData>.
                val type = Types.newParameterizedType(
                    Map::class.java, String::class.java, PartnerAssociationData::class.java
                )
                val adapter = moshi.adapter<Map<String, PartnerAssociationData>>(type)
                // As in the other single-value reads, the parsed map must hold exactly one entry,
                // or single() throws.
                val response = adapter.fromJson(source) ?: throw IOException("Unable to parse JSON")

                // Extract the single value from the map.
                response.values.single()
            }
        } else {
            // Handle non-successful responses (e.g., 401, 404, 500)
            throw HttpException(response)
        }
    }
}
