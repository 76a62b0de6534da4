/*
 * Runs as a Hilt-built background worker that asks for a fixed set of settings property ids and
 * turns the returned responses into saved configuration. buildQueryParams sets which ids are
 * requested. processData keeps only ResponseData items and walks them once, mapping each property
 * id to a typed value, to extra records under synthetic ids, or to fields on the shared
 * insuranceInfo object. After the loop, hospital, employer, insurance and account values are
 * resolved and everything is written in one saveConfigModels call. A bottom bar refresh is
 * broadcast only when the value for 208 changed.
 */
package com.dordevan.pregnancy.services

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.WorkerParameters
import com.dordevan.biometrics.PinActivity
import com.dordevan.healthplan.data.repository.HealthPlanRepository
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.model.ConfigModel
import com.britezo.ovia.model.WeightGoals
import com.britezo.ovia.model.enums.EmploymentType
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.ui.activity.BottomBarActivity
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.UnhandledPropertyLogger
import app.context.PregnancyConfigStore
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import timber.log.Timber

/**
 * Built through assisted injection: context and params are passed in at creation, the other
 * dependencies come from the Hilt graph.
 */
@HiltWorker
class PregnancySettingsService @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    override val restService: OviaRestService,
    override val configuration: PregnancyConfigStore,
    private val repository: OviaRepository,
    private val healthPlanRepository: HealthPlanRepository
) : BaseSettingsWorker(context, params, restService, configuration) {

    /**
     * These id groups serve two jobs: together they form the default request, and in
     * handleSettingsValues an id found in one of the first four groups is read from data[0] as
     * that group's type.
     */
    private val stringPropertyIds = intArrayOf(
        69, 70, 47, 38, 50, 212, 1060, 87, 41, 88, 1040, 58, 49, 179, 1173
    )
    private val intPropertyIds = intArrayOf(
        90, 89, 39, 40, 84, 292, 198, 250, 1113, 1161, 225, 293, 313
    )
    private val booleanPropertyIds = intArrayOf(
        1117, 3942, 296, 572, 326
    )
    private val doublePropertyIds = intArrayOf(
        85
    )
    /**
     * Ids here are not read generically; 1183 is handled before the empty-data check and most
     * others get their own branch in handleSettingsValues.
     */
    private val listPropertyIds = intArrayOf(
        1183, 86, 1047, 148, 1063, 527, 513, 187, 310, 227, 228, 208, 217, 226, 294, 584, 318
    )

    override fun buildQueryParams(extraProperties: IntArray): String {
        // A non-empty extraProperties replaces the default ids rather than adding to them, so
        // passing [85] requests only 85.
        return if (extraProperties.isNotEmpty()) {
            AppUtils.joinInts(*extraProperties)!!
        } else {
            AppUtils.joinInts(
                *stringPropertyIds,
                *intPropertyIds,
                *booleanPropertyIds,
                *doublePropertyIds,
                *listPropertyIds
            )!!
        }
    }

    /**
     * Items of any other type in data are dropped before handling.
     */
    override suspend fun processData(data: List<*>) = handleSettingsValues(data.filterIsInstance<ResponseData>())

    private suspend fun handleSettingsValues(data: List<ResponseData>) {
        // insuranceInfo is changed in place by several properties and saved once, under 513, after
        // the loop.
        val insuranceInfo = configuration.insuranceInfo
        val configItems = mutableListOf<ConfigModel<*>>()
        var shouldReloadChat = false
        var benefitSponsorName: String? = null
        var insuranceName: String? = null
        var hospitalName: String? = null
        for (response in data) {
            val property = response.property
            // This runs before the empty-data check, so passcode off (false) is still saved when
            // no data comes back; when it is on and no PIN is stored, PinActivity is started with
            // argument 3.
            if (property == 1183) {
                var passcodeIsOn = false
                if (response.data.isNotEmpty()) {
                    passcodeIsOn = response.data[0].booleanValue
                }
                configItems.add(ConfigModel(1183, passcodeIsOn))
                if (passcodeIsOn) {
                    val pin = configuration.pin
                    if (pin.isEmpty()) {
                        PinActivity.start(OviaApplication.getInstance().applicationContext, 3)
                    }
                }
            }
            // Properties with no data skip the type chain; only the ids below get a fallback, any
            // other id saves nothing for this response.
            if (response.data.isNullOrEmpty()) {
                // Fallback values for properties that come back without data
                val defaultValue: Any? = when (property) {
                    572 -> false
                    584 -> false
                    1117 -> false
                    1161 -> -1
                    3942 -> false
                    else -> null
                }
                if (defaultValue != null) {
                    configItems.add(ConfigModel(property, defaultValue))
                }
                continue
            }
            // value stays null in branches that store their result elsewhere, so only branches
            // that set it add a ConfigModel under the property's own id.
            var value: Any? = null
            // The first matching group wins, so an id is read by exactly one branch.
            if (stringPropertyIds.contains(property)) {
                value = response.data[0].stringValue.trim()
            } else if (intPropertyIds.contains(property)) {
                value = response.data[0].intValue
            } else if (booleanPropertyIds.contains(property)) {
                value = response.data[0].booleanValue
            } else if (doublePropertyIds.contains(property)) {
                // The double is narrowed to Float before saving.
                value = response.data[0].doubleValue.toFloat()
            } else if (property == 86) {
                value = response.data[0].intValue.toFloat()
            } else if (property == 1047) {
                value = WeightGoals.createInstance(response.data)
            } else if (property == 148) {
                // Saved straight to configuration rather than added to the batch.
                configuration.saveSpecialConditions(response.data.map { it.intValue })
            } else if (property == 1063) {
                for (item in response.data) {
                    // Each item's subtype picks a synthetic id; items with other subtypes are
                    // ignored.
                    when (item.subtype) {
                        161 -> configItems.add(
                            ConfigModel(
                                100006, true
                            )
                        )
                        1030 -> configItems.add(
                            ConfigModel(
                                100005, item.intValue
                            )
                        )
                    }
                }
            } else if (property == 527) {
                insuranceInfo.state = response.data[0].stringValue
            } else if (property == 513) {
                insuranceInfo.id = response.data[0].intValue
            } else if (property == 187) {
                insuranceName = response.data[0].stringValue
            } else if (property == 310) {
                insuranceInfo.employmentType = EmploymentType.parse(response.data[0].intValue)
            } else if (property == 227) {
                insuranceInfo.employerId = response.data[0].id
                // The name is only taken when the id is above 1; for id 1 the name is filled from
                // the 228 value after the loop.
                if (insuranceInfo.employerId > 1) {
                    insuranceInfo.employerName = response.data[0].name
                }
            } else if (property == 228) {
                benefitSponsorName = response.data[0].stringValue
            } else if (property == 208) {
                val newLifeSpan = response.data[0].intValue
                // A value is saved and a chat reload flagged only on change, e.g. stored 3 and
                // received 3 saves nothing and sends no broadcast.
                if (configuration.communityEligibility != newLifeSpan) {
                    value = newLifeSpan
                    shouldReloadChat = true
                }
            } else if (property == 217) {
                for (dataItem in response.data) {
                    val dateString = dataItem.stringValue
                    // Types 1 to 4 map to synthetic ids 100001 to 100004, only type 4 is trimmed,
                    // and other types are logged and skipped.
                    when (dataItem.type) {
                        1 -> configItems.add(
                            ConfigModel(100001, dateString)
                        )
                        2 -> configItems.add(
                            ConfigModel(100002, dateString)
                        )
                        3 -> configItems.add(
                            ConfigModel(100003, dateString)
                        )
                        4 -> configItems.add(
                            ConfigModel(100004, dateString.trim())
                        )
                        else -> Timber.w("Doctor provider info property ${dataItem.type} not handled")
                    }
                }
            } else if (property == 226) {
                hospitalName = response.data[0].stringValue
            } else if (property == 294) {
                val arDate = response.data[0]
                configItems.add(
                    ConfigModel(100007, arDate.type)
                )
                configItems.add(ConfigModel(100008, arDate.stringValue))
            } else if (property == 584) {
                value = response.data[0].intValue == 1
            } else if (property == 318) {
                // Uses the first item of type 4; without one, -1 is saved under 3180004.
                val noteData = response.data?.firstOrNull { it.type == 4 }
                val text = noteData?.intValue ?: -1
                configItems.add(ConfigModel(3180004, text))
            } else {
                UnhandledPropertyLogger.logUnhandledProperty(property)
            }
            if (value != null) {
                configItems.add(ConfigModel(property, value))
            }
        }
        // The hospital name from 226 is saved only when the stored hospitalId is 1; it may be null
        // if no 226 response arrived.
        if (configuration.hospitalId == 1) {
            configItems.add(ConfigModel(226, hospitalName))
        }
        if (insuranceInfo.employerId == 1) {
            // Applies the 228 value for id 1, and may set the name to null when 228 was absent.
            insuranceInfo.employerName = benefitSponsorName
        }
        // For any id other than 1, the name from 187 is replaced by the health plan lookup; for id
        // 1 the 187 value stays, null if absent.
        if (insuranceInfo.id != 1) {
            insuranceName = healthPlanRepository.getHealthPlanName(insuranceInfo)
        }
        insuranceInfo.insuranceName = insuranceName
        configItems.add(ConfigModel(513, insuranceInfo))
        // These repository values are added on every run, whatever the response held.
        configItems.add(
            ConfigModel(1204, repository.getHasBothCompleteAccounts())
        )
        configItems.add(
            ConfigModel(
                26,
                repository.getIsFeatureEnabled(26)
            )
        )
        // Everything is saved before the bottom bar update, so the rebuilt bar reads the new values.
        configuration.saveConfigModels(configItems)
        // Only a changed 208 value sets this flag.
        if (shouldReloadChat) {
            BottomBarActivity.broadcastBottomBarUpdate(applicationContext)
        }
    }
}
