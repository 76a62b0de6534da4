/*
 * Loads, holds and saves health plan enrollment data through OviaRestService, translating between
 * numbered server properties and local models. Read paths request one or more properties by key,
 * parse the JSON body with Gson, and then do one of three things: return a model, throw
 * HttpException, or write into a single shared HealthPlanData and hand that same object back.
 * Setter methods change that shared object as the user picks a state, insurance, employer or
 * employment type. updateInsuranceInfo or submitInsuranceUpdate later send those choices to the
 * server. Because all setters and the fetches that return HealthPlanData mutate one instance,
 * callers see each other's changes, and a failed fetch leaves earlier data in place next to a new
 * restError.
 */
package com.dordevan.healthplan.data.repository

import androidx.collection.SparseArrayCompat
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dordevan.healthplan.data.model.ComplianceData
import com.dordevan.healthplan.data.model.Employer
import com.dordevan.healthplan.data.model.Insurance
import com.dordevan.healthplan.data.model.InsurerForm
import com.dordevan.healthplan.data.model.MemberVerificationData
import com.dordevan.healthplan.data.model.PartnerAssociationData
import com.dordevan.healthplan.data.model.PartnerInfo
import com.dordevan.healthplan.data.model.PartnerVerifiedEligible
import com.dordevan.healthplan.data.model.PersonalDetails
import com.dordevan.healthplan.data.model.UserInfo
import com.dordevan.healthplan.data.model.ui.ComplianceDataUi
import com.dordevan.healthplan.data.model.ui.MemberVerificationDataUi
import com.dordevan.healthplan.data.model.ui.UserInfoUiModel
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.model.InsuranceInfo
import com.britezo.ovia.model.benefit.InfoCard
import com.britezo.ovia.model.enums.EmploymentType
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.MeasurementLabels
import text.parseDateWithFormat
import healthplan.HealthPlanData
import healthplan.InsuranceUpdate
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import java.time.format.DateTimeFormatter
import kotlin.coroutines.cancellation.CancellationException

@Suppress("TooManyFunctions")
class BaseHealthPlanRepository(private val restService: OviaRestService) {

    /**
     * The one state object for this repository's lifetime. Fetches return this same reference
     * rather than a copy, so every holder of a returned HealthPlanData sees later changes.
     */
    private val healthPlanState = HealthPlanData()
    /**
     * One Gson instance is reused by every parse helper below.
     */
    private val gson = Gson()

    /**
     * Each parse helper deserializes the element already picked out of the response root. A
     * mismatched shape surfaces as a Gson exception to the caller.
     */
    private fun parseMemberVerificationData(jsonElement: JsonElement): MemberVerificationData {
        val type = object : TypeToken<MemberVerificationData>() {}.type
        return gson.fromJson(jsonElement, type)
    }

    private fun parsePartnerAssociationData(jsonElement: JsonElement): PartnerAssociationData {
        val type = object : TypeToken<PartnerAssociationData>() {}.type
        return gson.fromJson(jsonElement, type)
    }

    private fun parsePartnerInfo(jsonElement: JsonElement): PartnerInfo {
        val type = object : TypeToken<PartnerInfo>() {}.type
        return gson.fromJson(jsonElement, type)
    }

    private fun parsePartnerVerifiedEligible(jsonElement: JsonElement): PartnerVerifiedEligible {
        val type = object : TypeToken<PartnerVerifiedEligible>() {}.type
        return gson.fromJson(jsonElement, type)
    }

    private fun parsePersonalDetails(jsonElement: JsonElement): PersonalDetails {
        val type = object : TypeToken<PersonalDetails>() {}.type
        return gson.fromJson(jsonElement, type)
    }

    private fun parseUserInfo(jsonElement: JsonElement): UserInfo {
        val type = object : TypeToken<UserInfo>() {}.type
        return gson.fromJson(jsonElement, type)
    }

    /**
     * Keeps formFieldKeys and formFieldValues as parallel lists: the value at index i belongs to
     * the key at index i, so both must always be appended together.
     */
    private fun addEntry(key: String, value: String) {
        healthPlanState.formFieldKeys.add(key)
        healthPlanState.formFieldValues.add(value)
    }

    private fun parseComplianceData(jsonElement: JsonElement): ComplianceData {
        val type = object : TypeToken<ComplianceData>() {}.type
        return gson.fromJson(jsonElement, type)
    }

    /**
     * Splits the list under key "1146" into two lookups. Forms with employerId above 1 are keyed
     * by employer, and all others by insurer. For example, employerId 5 lands in employersForms
     * under 5, while employerId 1 or 0 lands in forms under its insurerId. A repeated key keeps
     * the last form put. Both arrays are replaced wholesale on result.
     */
    private fun populateInsurerForms(result: HealthPlanData, insuranceInfo: JsonObject) {
        val forms = SparseArrayCompat<InsurerForm>()
        val employersForms = SparseArrayCompat<InsurerForm>()
        val insurerFormsJson = insuranceInfo.get("1146")
        val insurerForms = parseInsurerForms(insurerFormsJson)
        for (insurerForm in insurerForms) {
            if (insurerForm.employerId > 1) {
                employersForms.put(insurerForm.employerId, insurerForm)
            } else {
                forms.put(insurerForm.insurerId, insurerForm)
            }
        }
        result.insurerFormData.employerForms = employersForms
        result.insurerFormData.insurerForms = forms
    }

    /**
     * Takes only the first entry of the property array. An empty array yields Employer(-1, ""),
     * and updateInsuranceInfo treats an id of -1 as "no employer" because it sends ids above 0
     * only.
     */
    private fun parseEmployer(jsonElement: JsonElement): Employer {
        val type = object : TypeToken<Employer>() {}.type
        val employers = jsonElement.asJsonArray
        return if (employers.size() > 0) {
            gson.fromJson(employers.get(0), type)
        } else {
            Employer(-1, "")
        }
    }

    /**
     * Reads the integer "value" field of the first array entry and maps it with
     * EmploymentType.parse. An empty array gives null, which leaves employmentType unset.
     */
    private fun parseEmploymentType(jsonElement: JsonElement): EmploymentType? {
        val employmentTypes = jsonElement.asJsonArray
        return if (employmentTypes.size() > 0) {
            val employmentType =
                employmentTypes.get(0)
                    .asJsonObject
                    .get("value")
                    .asInt
            EmploymentType.parse(employmentType)
        } else {
            null
        }
    }

    private fun parseInsurerForms(jsonElement: JsonElement): List<InsurerForm> {
        val type = object : TypeToken<List<InsurerForm>>() {}.type
        return gson.fromJson(jsonElement, type)
    }

    fun parseInsurances(jsonElement: JsonElement): List<Insurance> {
        val type = object : TypeToken<List<Insurance>>() {}.type
        return gson.fromJson(jsonElement, type)
    }

    /**
     * A LinkedHashMap keeps the JSON field order, so the form fields are appended in the order the
     * server sent them. Each call appends; nothing here clears the lists first, so calling it
     * twice adds the pairs twice.
     */
    fun storeFormFields(jsonElement: JsonElement) {
        val type = object : TypeToken<LinkedHashMap<String, String>>() {}.type
        val fields = gson.fromJson<LinkedHashMap<String, String>>(jsonElement, type)

        fields.forEach {
            addEntry(it.key, it.value)
        }
    }

    /**
     * The token is always sent. Each flag is added only when non-null, so passing null leaves that
     * server field out of the request instead of sending a null.
     */
    suspend fun updateTermsAndConditions(token: String, accepted: Boolean?, optedIn: Boolean?) = run {
        val body =
            mutableMapOf<String, Any?>(
                Pair("token", token),
            )

        if (accepted != null) {
            body["accepted_terms_and_conditions"] = accepted
        }
        if (optedIn != null) {
            body["hipaa_opt_in"] = optedIn
        }

        restService.updateDataCoroutine(
            UpdatableBuilder.Builder()
                .addBasicMappedProperty("1163", body)
                .build(),
        )
    }

    /**
     * terms is always sent. enterprise_data_sharing_type is omitted when it is null or -1, and
     * hipaa_opt_in is omitted when null. For example, sharing -1 with opt-in true sends only terms
     * and hipaa_opt_in.
     */
    suspend fun updateComplianceData(complianceData: ComplianceDataUi) = run {
        val body =
            mutableMapOf<String, Any?>(
                Pair("terms", complianceData.terms.value),
            )

        complianceData.enterpriseDataSharing.value.let {
            val type = it ?: return@let
            if (type != -1) {
                body["enterprise_data_sharing_type"] = type
            }
        }

        complianceData.hipaaOptIn.value.let {
            val type = it ?: return@let
            body["hipaa_opt_in"] = type
        }

        restService.updateDataCoroutine(
            UpdatableBuilder.Builder()
                .addBasicMappedProperty("1198", body)
                .build(),
        )
    }

    /**
     * Builds the InsuranceUpdate request from the given objects as they are passed in; it does not
     * read the shared healthPlanState.
     */
    suspend fun submitInsuranceUpdate(
        insuranceInfo: InsuranceInfo,
        userInfo: UserInfo,
    ) = run {
        val builder =
            InsuranceUpdate(
                insuranceInfo,
                userInfo,
            )
        restService.updateDataCoroutine(builder)
    }

    /**
     * Sends only the fields that carry a value. For example, id 1 with name "Acme" and state "TX"
     * sends 527, 187 and 513. With id 7, the name is skipped and only 513=7 goes out. An
     * employerId of 1 sends both 228 (the name, or "" when null) and 227=1, while an employerId of
     * 0 or -1 sends neither.
     */
    suspend fun updateInsuranceInfo(insuranceInfo: InsuranceInfo) = run {
        val builder = UpdatableBuilder.Builder()

        if (insuranceInfo.state?.isNotEmpty() == true) {
            builder.addBasicTimestampProperty(527, insuranceInfo.state)
        }
        if (insuranceInfo.id == 1 && insuranceInfo.insuranceName?.isNotEmpty() == true) {
            builder.addBasicTimestampProperty(187, insuranceInfo.insuranceName)
        }
        if (insuranceInfo.id > 0) {
            builder.addBasicTimestampProperty(513, insuranceInfo.id)
        }
        if (insuranceInfo.employerId == 1) {
            builder.addBasicTimestampProperty(228, insuranceInfo.employerName ?: "")
        }
        if (insuranceInfo.employerId > 0) {
            builder.addBasicTimestampProperty(227, insuranceInfo.employerId)
        }
        if (insuranceInfo.employmentType != null) {
            builder.addBasicTimestampProperty(310, insuranceInfo.employmentType?.value)
        }

        restService.updateDataCoroutine(builder.build())
    }

    /**
     * Sends name, converted birth date and zip code together under key "1197". The enrollment code
     * is added only when non-null.
     */
    suspend fun updatePersonalDetails(userInfoUiModel: UserInfoUiModel) = run {
        // The UI holds dates as MM/dd/yyyy and the body uses yyyy-MM-dd, so 03/15/1990 is sent as
        // 1990-03-15. The UI value must match the input pattern for the parse to succeed.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val body =
            mutableMapOf(
                Pair("first_name", userInfoUiModel.firstName.value),
                Pair("last_name", userInfoUiModel.lastName.value),
                Pair(
                    "date_of_birth",
                    userInfoUiModel.dateOfBirth.value.parseDateWithFormat("MM/dd/yyyy")
                        .format(formatter),
                ),
                Pair("zip_code", userInfoUiModel.zipCode.value),
            )
        userInfoUiModel.enrollmentCode.value.let {
            if (it == null) return@let
            body["enrollment_code"] = it
        }

        restService.updateDataCoroutine(
            UpdatableBuilder.Builder()
                .addBasicMappedProperty("1197", body)
                .build(),
        )
    }

    /**
     * Throws HttpException on a non-success status. Otherwise it streams the body, reads the
     * object under the same key that was requested, and converts it to the UI model.
     */
    internal suspend fun verifyMember(): MemberVerificationDataUi {
        val response = restService.getLatestValueJsonCoroutine("1196")
        if (!response.isSuccessful) throw HttpException(response)
        val memberVerificationDataJson =
            JsonParser.parseReader(response.body()?.charStream())
                .asJsonObject
                .get("1196")
        val memberVerificationData = parseMemberVerificationData(memberVerificationDataJson)
        return memberVerificationData.toUiModel()
    }

    /**
     * Treats an empty body as a failure too, throwing HttpException even when the status was
     * successful. Only the "245" member of the root object is parsed.
     */
    internal suspend fun verifyPartnerEligibility(): PartnerVerifiedEligible {
        val response = restService.getPartnerVerifiedEligibleCoroutine()
        val jsonString = response.body()?.string() ?: ""
        if (!response.isSuccessful || jsonString.isEmpty()) throw HttpException(response)
        val eligibleJson =
            JsonParser
                .parseString(jsonString)
                .asJsonObject
                .get("245")

        return parsePartnerVerifiedEligible(eligibleJson)
    }

    /**
     * On failure it records restError and returns the shared state unchanged apart from that
     * error. On success only the insurer and employer form lookups are replaced.
     */
    internal suspend fun verityTokenEligibility(token: String): HealthPlanData {
        val response = restService.getHealthPlanEligibilityForm(token)
        val jsonString = response.body()?.string() ?: ""

        if (!response.isSuccessful || jsonString.isEmpty()) {
            healthPlanState.restError =
                RestError.fromUnsuccessfulResponse(response)

            return healthPlanState
        }

        val rootObject = JsonParser.parseString(jsonString).asJsonObject

        return healthPlanState.apply {
            populateInsurerForms(this, rootObject)
        }
    }

    /**
     * Never throws for a bad status; it returns "" instead. The value is the stringValue of the
     * first data entry of the first response item, and an empty list or null at any level also
     * gives "".
     */
    internal suspend fun fetchCalculatedUsState(): String {
        val response: Response<List<ResponseData>> =
            restService.getLatestValueCoroutine(
                "1080",
            )
        return if (response.isSuccessful) {
            val responseData =
                response.body()
                    ?.takeIf { it.isNotEmpty() }
                    ?.get(0)
            responseData?.data?.takeIf { it.isNotEmpty() }?.let { it[0]?.stringValue }
                ?: ""
        } else {
            ""
        }
    }

    /**
     * Only hipaaOptIn and sharingType come from the response; the first argument is always the
     * constant false, whatever the server returned.
     */
    internal suspend fun fetchComplianceData(): ComplianceDataUi {
        val response =
            restService.getLatestValueJsonCoroutine(
                "1198",
            )
        if (!response.isSuccessful) throw HttpException(response)
        val complianceDataJson =
            JsonParser.parseReader(response.body()?.charStream())
                .asJsonObject
                .get("1198")
        val complianceData = parseComplianceData(complianceDataJson)
        return ComplianceDataUi(
            false,
            complianceData.hipaaOptIn,
            complianceData.sharingType,
        )
    }

    /**
     * Requests properties 227 and 1146 in a single call, so the employer and the insurer form
     * lookups are updated together from one response.
     */
    internal suspend fun fetchEmployerAndEligibility(): HealthPlanData {
        val response =
            restService.getLatestValueJsonCoroutine(
                MeasurementLabels.getFormattedProperties(227, 1146),
            )
        val jsonString = response.body()?.string() ?: ""

        if (!response.isSuccessful || jsonString.isEmpty()) {
            healthPlanState.restError =
                RestError.fromUnsuccessfulResponse(response)
            return healthPlanState
        }

        val rootObject = JsonParser.parseString(jsonString).asJsonObject

        val employerJson = rootObject.get("227")

        val employer = parseEmployer(employerJson)
        healthPlanState.insuranceInfo.employerId = employer.id
        healthPlanState.insuranceInfo.employerName = employer.name

        return healthPlanState.apply {
            populateInsurerForms(this, rootObject)
        }
    }

    /**
     * The insurance list is cleared and refilled only after a successful, non-empty response. On
     * failure the previous list stays as it was and restError is set.
     */
    internal suspend fun fetchListOfInsurances(state: String): HealthPlanData {
        val response = restService.getInsuranceListCoroutine(state)
        val jsonString = response.body()?.string() ?: ""

        if (!response.isSuccessful || jsonString.isEmpty()) {
            healthPlanState.restError =
                RestError.fromUnsuccessfulResponse(response)
            return healthPlanState
        }

        val rootObject = JsonParser.parseString(jsonString).asJsonObject

        healthPlanState.insurances.clear()
        healthPlanState.insurances.addAll(
            parseInsurances(
                rootObject.get("1079"),
            ),
        )

        return healthPlanState
    }

    /**
     * Same throw-on-failure pattern as verifyMember, returning the parsed model directly without a
     * UI conversion.
     */
    internal suspend fun fetchPartnerAssociationData(): PartnerAssociationData {
        val response =
            restService.getLatestValueJsonCoroutine(
                "1191",
            )
        if (!response.isSuccessful) throw HttpException(response)
        val partnerAssociationDataJson =
            JsonParser.parseReader(response.body()?.charStream())
                .asJsonObject
                .get("1191")
        return parsePartnerAssociationData(partnerAssociationDataJson)
    }

    internal suspend fun fetchPersonalDetails(): UserInfoUiModel {
        val response =
            restService.getLatestValueJsonCoroutine(
                "1197",
            )
        if (!response.isSuccessful) throw HttpException(response)
        val partnerMemberDetailsJson =
            JsonParser.parseReader(response.body()?.charStream())
                .asJsonObject
                .get("1197")
        val partnerMemberDetails = parsePersonalDetails(partnerMemberDetailsJson)
        return partnerMemberDetails.toUiModel()
    }

    /**
     * Reads six properties in one call and updates the form fields, state, insurance id and name,
     * employment type and employer. On failure none of these are touched.
     */
    internal suspend fun fetchStatesAndPartnerInfo(): HealthPlanData {
        val response =
            restService.getLatestValueJsonCoroutine(
                MeasurementLabels.getFormattedProperties("1116".toInt(), 527, 513, 187, 310, 227),
            )

        val jsonString = response.body()?.string() ?: ""

        if (!response.isSuccessful || jsonString.isEmpty()) {
            healthPlanState.restError =
                RestError.fromUnsuccessfulResponse(response)

            return healthPlanState
        }

        val rootObject = JsonParser.parseString(jsonString).asJsonObject

        storeFormFields(rootObject.get("1116"))
        healthPlanState.insuranceInfo.state = parseString(rootObject.get("527"))
        val insuranceId = parseString(rootObject.get("513"))
        // An empty id becomes -1, so "42" gives 42 and "" gives -1. Non-numeric text would throw
        // NumberFormatException from toInt.
        healthPlanState.insuranceInfo.id = if (insuranceId.isEmpty()) -1 else insuranceId.toInt()
        healthPlanState.insuranceInfo.insuranceName =
            parseString(
                rootObject.get("187"),
            )
        healthPlanState.insuranceInfo.employmentType =
            parseEmploymentType(
                rootObject.get("310"),
            )
        val employer = parseEmployer(rootObject.get("227"))
        healthPlanState.insuranceInfo.employerId = employer.id
        healthPlanState.insuranceInfo.employerName = employer.name

        return healthPlanState
    }

    /**
     * Returns the cached userInfo unless refetch is true. Otherwise it tries the combined property
     * 1162 first and falls back to four separate properties only when that result is empty.
     */
    internal suspend fun fetchUserInfo(refetch: Boolean = false): HealthPlanData {
        if (healthPlanState.userInfo != null && !refetch) {
            return healthPlanState
        }

        val mappedPropertyResponse =
            restService.getLatestValueJsonCoroutine(
                MeasurementLabels.getFormattedProperties(1162),
            )
        val mappedPropertyJsonString = mappedPropertyResponse.body()?.string() ?: ""
        if (!mappedPropertyResponse.isSuccessful || mappedPropertyJsonString.isEmpty()) {
            healthPlanState.restError =
                RestError.fromUnsuccessfulResponse(mappedPropertyResponse)
            return healthPlanState
        }
        val mappedPropertyRootObject =
            JsonParser.parseString(
                mappedPropertyJsonString,
            ).asJsonObject
        val userInfoJson = mappedPropertyRootObject.get("1162")
        val userInfo = parseUserInfo(userInfoJson)
        if (!userInfo.isEmpty()) {
            healthPlanState.userInfo = userInfo
            return healthPlanState
        }

        // The mapped property is empty, so read the separate properties instead
        val response =
            restService.getLatestValueJsonCoroutine(
                MeasurementLabels.getFormattedProperties(69, 70, 38, 50),
            )
        val jsonString = response.body()?.string() ?: ""

        // On this second failure restError is set but userInfo is left as it was, so it can stay
        // null and a later call will fetch again.
        if (!response.isSuccessful || jsonString.isEmpty()) {
            healthPlanState.restError =
                RestError.fromUnsuccessfulResponse(response)
        } else {
            val rootObject = JsonParser.parseString(jsonString).asJsonObject

            val dob = parseString(rootObject.get("69"))
            val zipcode = parseString(rootObject.get("70"))
            val firstName = parseString(rootObject.get("38"))
            val lastName = parseString(rootObject.get("50"))

            // The arguments are positional: date of birth, zip code, first name, last name,
            // matching properties 69, 70, 38 and 50.
            healthPlanState.userInfo =
                UserInfo(
                    dob,
                    zipcode,
                    firstName,
                    lastName,
                )
        }

        return healthPlanState
    }

    internal suspend fun fetchWelcomeCards(): MutableList<InfoCard> =
        restService.getNativeHealthWelcomeCardsCoroutine().cards

    /**
     * Looks up the name only when none is stored, an id is set and the state is non-empty. For
     * example, name null, id 12 and state "CA" loads the CA list and returns the title of
     * insurance 12, or "" if it is absent. That lookup also replaces the shared insurances list as
     * a side effect.
     */
    suspend fun getHealthPlanName(insuranceInfo: InsuranceInfo): String {
        try {
            if (insuranceInfo.insuranceName.isNullOrEmpty() && insuranceInfo.id != -1 &&
                insuranceInfo.state?.isNotEmpty() == true
            ) {
                val stateToUse = requireNotNull(insuranceInfo.state)
                fetchListOfInsurances(stateToUse)
                return healthPlanState.insurances
                    .firstOrNull {
                        it.id == insuranceInfo.id
                    }?.title
                    .orEmpty()
            } else if (!insuranceInfo.insuranceName.isNullOrEmpty()) {
                return insuranceInfo.insuranceName.orEmpty()
            } else {
                return ""
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so coroutine cancellation still propagates, while any other
            // failure is logged and turned into "".
            if (e is CancellationException) throw e
            Timber.tag("HealthPlanFragment").e(e, "Could not resolve health plan name")
            return ""
        }
    }

    /**
     * Returns the live shared object, not a snapshot.
     */
    fun getHealthPlanState() = healthPlanState

    internal suspend fun isCoachingEnabled(): Boolean {
        return restService.getIsFeatureEnabledCoroutine(26).isEnabled
    }

    /**
     * Same throw-on-failure pattern as verifyMember, reading key "1195".
     */
    internal suspend fun lookUpPartnerInfo(): UserInfoUiModel {
        val response =
            restService.getLatestValueJsonCoroutine(
                "1195",
            )
        if (!response.isSuccessful) throw HttpException(response)
        val partnerInfoJson =
            JsonParser.parseReader(response.body()?.charStream())
                .asJsonObject
                .get("1195")
        val partnerInfo = parsePartnerInfo(partnerInfoJson)
        return partnerInfo.toUiModel()
    }

    fun setInsuranceName(name: String?) {
        healthPlanState.insuranceInfo.insuranceName = name
    }

    fun setEmploymentType(employmentType: EmploymentType) {
        Timber.tag("HealthPlanFragment").d("SELECTED EMPLOYMENT TYPE = $employmentType")
        healthPlanState.insuranceInfo.employmentType = employmentType
    }

    /**
     * For id 1 the name is set to "" instead of the list title, leaving it for setInsuranceName to
     * fill. updateInsuranceInfo sends the name only when the id is 1.
     */
    fun selectInsurance(insurance: Insurance) {
        Timber.tag("HealthPlanFragment").d("SELECTED INSURANCE = $insurance")
        healthPlanState.insuranceInfo.id = insurance.id
        if (insurance.id == 1) {
            healthPlanState.insuranceInfo.insuranceName = ""
        } else {
            healthPlanState.insuranceInfo.insuranceName = insurance.title
        }
    }

    fun setEmployer(
        employerName: String,
        employerId: Int,
    ) {
        healthPlanState.insuranceInfo.employerName = employerName
        healthPlanState.insuranceInfo.employerId = employerId
    }

    /**
     * A repeat of the current state returns early without logging or writing.
     */
    fun setState(selectedState: String) {
        if (selectedState == healthPlanState.insuranceInfo.state) {
            return
        }

        Timber.tag("HealthPlanFragment").d("SELECTED STATE = %s", selectedState)
        healthPlanState.insuranceInfo.state = selectedState
    }

    /**
     * Expects an array whose first element is an object with a "value" field, and returns that
     * value as a string. An empty array gives "", while a non-array element or a missing "value"
     * field throws from Gson.
     */
    fun parseString(jsonElement: JsonElement): String {
        val jsonArray = jsonElement.asJsonArray
        if (jsonArray.isEmpty) {
            return ""
        } else {
            val value =
                jsonArray
                    .get(0)
                    .asJsonObject
                    .get("value")
                    .asString

            return value.ifEmpty { "" }
        }
    }

    companion object
}
