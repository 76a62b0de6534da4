/*
 * Turns a list of server settings records into ConfigModel entries and stores most of them in
 * FertilityPrefs with one applyConfigModels call, running as a Hilt-injected worker on top of
 * BaseSettingsWorker. buildQueryParams supplies the property ids to request, and processData
 * receives the results. Each record is routed by its property id: plain values are copied, some
 * ids fill insurance fields that are resolved after the loop, and a few cause side effects such as
 * starting the PIN screen or saving the lab test group. After the prefs are applied, a locally
 * held test group is pushed to the server when the response had no value for it.
 */
package com.britezo.fertility.services

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.WorkerParameters
import com.dordevan.biometrics.PinActivity
import com.dordevan.healthplan.data.repository.HealthPlanRepository
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.services.network.FertilityRestService
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.model.ConfigModel
import com.britezo.ovia.model.enums.EmploymentType
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.UnhandledPropertyLogger
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import timber.log.Timber

@HiltWorker
class FertilitySettingsService @AssistedInject constructor(@Assisted context: Context,
                                                           @Assisted params: WorkerParameters,
                                                           override val restService: FertilityRestService,
                                                           override val configuration: FertilityPrefs,
                                                           private val repository: OviaRepository,
                                                           private val healthPlanRepository: HealthPlanRepository) :
        BaseSettingsWorker(context, params, restService, configuration) {

    /**
     * The first four arrays decide how a record's first data entry is read in handleData: trimmed
     * string, int, boolean, or double narrowed to Float; the when takes the first array that
     * contains the id.
     */
    private val stringPropertyIds = intArrayOf(69, 70, 47, 38, 212, 50, 41, 87, 58,
            49, 179, 1185, 325)
    private val intPropertyIds = intArrayOf(39, 40, 84, 292, 36, 37, 13, 295, 110,
            208, 1113, 1161, 225, 293, 324, 323, 313)
    private val booleanPropertyIds = intArrayOf(1117, 3942, 572, 326)
    private val doublePropertyIds = intArrayOf(86)
    /**
     * Ids here have no generic conversion, so each needs its own branch in handleData; a listed id
     * without one reaches the else and is reported as unhandled.
     */
    private val extraPropertyIds = intArrayOf(1183, 162, 217, 226, 527,
            513, 187, 310, 227, 228, 584, 327, 318)

    /**
     * A non-empty argument replaces the default list instead of adding to it; an empty array
     * requests all 48 ids from the five arrays.
     */
    override fun buildQueryParams(extraProperties: IntArray): String {
        return if (extraProperties.isNotEmpty()) {
            AppUtils.joinInts(*extraProperties)
        } else {
            AppUtils.joinInts(*stringPropertyIds, *intPropertyIds, *booleanPropertyIds,
                    *doublePropertyIds, *extraPropertyIds)
        }
    }

    /**
     * Items that are not ResponseData are dropped before handling.
     */
    override suspend fun processData(data: List<*>) = handleData(data.filterIsInstance<ResponseData>())

    private suspend fun handleData(data: List<ResponseData>) {
        // Set only when id 327 comes back with no data, and it gates the push of the local test
        // group at the end.
        var labcorpTestGroupMissing = false
        // These three are only collected in the loop, because whether they are used depends on
        // hospitalId and insurance values that may arrive in any order.
        var insuranceId: String? = null
        var employerId: String? = null
        var insuranceName: String? = null
        // The stored insurance info is changed field by field, then saved whole under id 513 after
        // the loop.
        val insuranceModel = configuration.getInsuranceInfo()
        val configValues = ArrayList<ConfigModel<*>>()
        // Parse the JSON array and collect the config values
        data.forEach {
            val propertyId = it.property
            // 1183 is checked before the general branch so that missing data still yields false;
            // when true and no PIN is saved, the PIN screen is started.
            if (propertyId == 1183) {
                val value = if(it.data.isEmpty()) false else it.data[0].booleanValue
                configValues.add(ConfigModel(1183, value))
                if (value) {
                    // check for PIN
                    if (configuration.getPin().isEmpty()) {
                        PinActivity.start(OviaApplication.getInstance().applicationContext, 3)
                    }
                }
            }
            // Branches that return null have already stored their result elsewhere, so nothing is
            // added under the record's own id.
            if (!it.data.isNullOrEmpty()) {
                val value: Any? = when {
                    stringPropertyIds.contains(propertyId) -> it.data[0].stringValue.trim()
                    intPropertyIds.contains(propertyId) -> it.data[0].intValue
                    booleanPropertyIds.contains(propertyId) -> it.data[0].booleanValue
                    doublePropertyIds.contains(propertyId) -> it.data[0].doubleValue.toFloat()
                    propertyId == 162 -> it.data[0].intValue == 1
                    propertyId == 217 -> {
                        // Every entry of 217 is examined, not just the first: types 1 to 4 map to
                        // ids 100001 to 100004, only type 4 is trimmed, and other types are logged
                        // and skipped.
                        it.data.forEach { providerData ->
                            val providerProperty: ConfigModel<*>? = when (providerData.type) {
                                1 -> ConfigModel(100001,
                                        providerData.stringValue)
                                2 -> ConfigModel(100002,
                                        providerData.stringValue)
                                3 -> ConfigModel(100003,
                                        providerData.stringValue)
                                4 -> ConfigModel(100004,
                                        providerData.stringValue.trim())
                                else -> {
                                    Timber.w("Doctor provider info property ${providerData.type} not handled")
                                    null
                                }
                            }
                            providerProperty?.let { model ->
                                configValues.add(model)
                            }
                        }
                        null
                    }
                    propertyId == 226 -> { insuranceId = it.data[0].stringValue; null }
                    propertyId == 527 -> { insuranceModel.state = it.data[0].stringValue; null }
                    propertyId == 513 -> { insuranceModel.id = it.data[0].intValue
                        null
                    }
                    propertyId == 187 -> { insuranceName = it.data[0].stringValue; null }
                    propertyId == 310 -> { insuranceModel.employmentType = EmploymentType.parse(it.data[0].intValue);  null }
                    propertyId == 227 -> {
                        insuranceModel.employerId = it.data[0].id
                        // The name from this record is kept only for employer ids above 1; for id
                        // 1 it comes from 228 after the loop.
                        if (insuranceModel.employerId > 1) {insuranceModel.employerName = it.data[0].name};  null }
                    propertyId == 228 -> { employerId = it.data[0].stringValue;  null }
                    propertyId == 584 -> it.data[0].intValue == 1
                    propertyId == 327 -> {
                        configuration.saveLabcorpTestGroup(it.data[0].intValue)
                        null
                    }
                    propertyId == 318 -> {
                        // Stored under 3180004 as the intValue of the first entry of type 4, or -1
                        // when there is none.
                        val expertWoman = it.data?.firstOrNull { data -> data.type == 4}?.intValue ?: -1
                        configValues.add(ConfigModel(3180004, expertWoman))
                        null
                    }
                    else -> {
                        UnhandledPropertyLogger.logUnhandledProperty(propertyId)
                        null
                    }
                }
                value?.let { v ->
                    configValues.add(ConfigModel(propertyId, v))
                }
            } else {
                // With empty data, 1161 defaults to -1, the four flags to false, 1185 is stored as
                // null, and other ids add nothing.
                if (propertyId == 327) {
                    labcorpTestGroupMissing = true
                }
                val value: Any? = when (propertyId) {
                    1161 -> -1

                    572, 584, 1117, 3942 -> false

                    else -> null
                }
                if (value != null || it.property == 1185) {
                    configValues.add(ConfigModel(propertyId, value))
                }
            }
        }
        // The insurance id from 226 is stored only when hospitalId is 1; otherwise it is
        // discarded.
        if (configuration.hospitalId == 1) {
            configValues.add(ConfigModel(226, insuranceId))
        }
        if(insuranceModel.employerId == 1) { insuranceModel.employerName = employerId }
        // An insurance id of 1 uses the name from 187; any other id gets its name from the health
        // plan repository.
        insuranceModel.insuranceName = if(insuranceModel.id == 1) insuranceName else healthPlanRepository.getHealthPlanName(insuranceModel)
        configValues.add(ConfigModel(513, insuranceModel))

        // These values come from the repository rather than the response and join the same list so
        // they are applied together.
        val isBothAccountComplete = repository.getHasBothCompleteAccounts()
        configValues.add(
            ConfigModel(1204, isBothAccountComplete)
        )

        val featureEnabled = repository.getIsFeatureEnabled(26)

        configValues.add(ConfigModel(26, featureEnabled))

        configuration.applyConfigModels(configValues)

        configuration.setLabcorpFeatureEnabled(repository.getIsFeatureEnabled(63))

        // Push the locally stored test group when the server has none
        if (!labcorpTestGroupMissing) return

        // Nothing is sent without a local A/B test value; it goes under key "327", the id the
        // server left empty.
        configuration.labcorpOnDemandABTest?.let { abTest ->
            val updatedProperties = mapOf(Pair("327", abTest.value))
            repository.updateProperties(updatedProperties)
        }
    }
}
