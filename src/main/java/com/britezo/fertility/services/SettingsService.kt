/*
 * A WorkManager background worker that picks which numeric setting properties to request and then
 * writes the returned values into the fertility configuration. getPropertyKeys builds the request
 * key string, using a fixed default set when no extra keys are passed. handleSettingsValues walks
 * the response entries and sends each one, by its property number, to a configuration setter or to
 * a local variable. Provider affiliation, employer name and insurance name are held until the loop
 * ends, because they depend on other properties that can arrive in any order. The insurance info
 * object is read once, changed during the loop and saved back at the end.
 */
package com.britezo.fertility.services

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.WorkerParameters
import com.dordevan.biometrics.PinActivity
import com.dordevan.healthplan.data.repository.BaseHealthPlanRepository
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.application.FertilityConfiguration
import com.britezo.fertility.services.network.RestService
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.model.enums.EmploymentType
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.ui.activity.MainBottomNavActivity
import com.britezo.ovia.utils.PropertyKeyFormatter
import com.britezo.ovia.utils.PropertyLogger
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import timber.log.Timber

/**
 * WorkManager supplies the context and params through the assisted factory, and Hilt supplies the
 * other three. restService and configuration override the base worker's properties so that this
 * class sees the fertility-specific types.
 */
@HiltWorker
class SettingsService @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    override val restService: RestService,
    override val configuration: FertilityConfiguration,
    private val healthPlanRepository: BaseHealthPlanRepository,
) : BaseSettingsWorker(context, params, restService, configuration) {

    /**
     * The !! throws if PropertyKeyFormatter.format returns null for the given keys.
     */
    override fun getPropertyKeys(extraProperties: IntArray): String {
        return if (extraProperties.isNotEmpty()) {
            // The spread operator passes the IntArray as the formatter's varargs.
            PropertyKeyFormatter.format(*extraProperties)!!
        } else {
            // Properties requested when no extra ones are given
            PropertyKeyFormatter.format(
                39, 40, 84, 292, 69, 70, 86, 47, 38, 212, 50, 41, 87, 295, 36, 37, 13, 110, 162, 58, 49, 1072,
                208, 1113, 1117, 1161, 217, 225, 226, 3942, 274, 1183, 1185, 281, 293, 572, 527, 513, 187, 310,
                227, 228, 584, 313, 1192, 316, 317, 318,
            )!!
        }
    }

    /**
     * Reads the first entry of each response item, except for properties 217 and 318, which read
     * every entry. Later items overwrite earlier ones with the same property.
     */
    @Suppress("ComplexMethod")
    override suspend fun handleSettingsValues(list: List<ResponseData>) {
        // These stay null unless their property is present, and they are applied only after the
        // loop.
        var providerAffiliation: String? = null
        var employerName: String? = null
        var insuranceName: String? = null
        val insuranceInfo = configuration.insuranceInfo
        for (data in list) {
            when (data.property) {
                // Runs before the empty check, so an empty 1183 list turns PIN protection off
                // rather than being skipped.
                1183 -> {
                    // The !! throws if the first entry has no boolean value.
                    configuration.setPinEnabled(if (data.data.isEmpty()) false else data.data[0].booleanValue!!)
                    // A PIN has to be created when protection is on but none is stored yet
                    if (configuration.isPinEnabled() && configuration.pin
                            .isEmpty()
                    ) {
                        PinActivity.start(BaseApplication.getInstance().applicationContext, 3)
                    }
                }
            }
            // An empty or null list resets only properties 274, 572, 1185 and 3942. Other
            // properties with empty data are ignored, because this when has no else branch.
            if (data.data.isNullOrEmpty()) {
                when (data.property) {
                    274 -> FertilityApplication.getInstance().applySettings()
                    572 -> configuration.setProperty572(false)
                    1185 -> configuration.getProperty1185Holder().set(null)
                    3942 -> configuration.disableProperty3942()
                }
            } else {
                val d = data.data[0]
                when (data.property) {
                    49 -> configuration.setProperty49(d.stringValue)
                    // The predicate trims spaces and control characters from both ends, so "
                    // abc\n" becomes "abc".
                    50 -> configuration.setProperty50(d.stringValue.trim { it <= ' ' })
                    69 -> configuration.setProperty69(d.stringValue)
                    70 -> configuration.setProperty70(d.stringValue)
                    86 -> configuration.setProperty86(d.doubleValue.toFloat())
                    87 -> configuration.setProperty87(d.stringValue)
                    292 -> configuration.setProperty292(d.integerValue)
                    293 -> configuration.setProperty293(d.integerValue)
                    13 -> configuration.setProperty13(d.integerValue)
                    47 -> configuration.setProperty47(d.stringValue)
                    58 -> configuration.setProperty58(d.stringValue)
                    84 -> configuration.setProperty84(d.integerValue)
                    110 -> configuration.setProperty110(d.integerValue)
                    // Only the integer 1 gives true. Any other value, including null, gives false.
                    162 -> configuration.setProperty162(d.integerValue == 1)
                    187 -> insuranceName = d.stringValue
                    // Relaunching the main screen only when the value changes means repeated syncs
                    // with the same value do not restart the UI.
                    208 -> {
                        if (configuration.getProperty208() != d.integerValue) {
                            configuration.setProperty208(d.integerValue)
                            MainBottomNavActivity.relaunch(applicationContext)
                        }
                    }

                    212 -> configuration.setProperty212(d.stringValue)
                    217 -> {
                        // Each entry's type selects one of four provider slots. Any other type is
                        // logged as a warning and skipped.
                        for (providerInfo in data.data) {
                            val stringValue = providerInfo.stringValue
                            when (providerInfo.type) {
                                1 -> configuration.setDoctorProviderInfoType1(stringValue)
                                2 -> configuration.setDoctorProviderInfoType2(stringValue)
                                3 -> configuration.setDoctorProviderInfoType3(stringValue)
                                // Only type 4 is trimmed, and its !! throws if the string is null.
                                4 -> configuration.setDoctorProviderInfoType4(stringValue!!.trim { it <= ' ' })
                                else -> Timber.w("Doctor provider info property ${providerInfo.type} not handled")
                            }
                        }
                    }

                    // onSettingChanged fires only when the stored value differs. applySettings
                    // runs on every sync that carries 274, including the empty-data branch above.
                    274 -> {
                        if (d.booleanValue != configuration.isProperty274()) {
                            configuration.setProperty274(d.booleanValue)
                            FertilityApplication.getInstance().onSettingChanged()
                        }
                        FertilityApplication.getInstance().applySettings()
                    }

                    // A change to true stores the value and applies the settings. A change to
                    // false only stores it.
                    281 -> {
                        val booleanValue = d.booleanValue
                        if (configuration.isProperty281() != booleanValue) {
                            configuration.setProperty281(booleanValue!!)
                            if (booleanValue) {
                                FertilityApplication.getInstance().applySettings()
                            }
                        }
                    }

                    295 -> configuration.setProperty295(d.integerValue)
                    310 -> insuranceInfo.employmentType = EmploymentType.parse(d.integerValue)
                    // The stored value is inverted: null or false from the server stores true, and
                    // true stores false.
                    313 -> configuration.setProperty313(d.booleanValue != true)
                    513 -> insuranceInfo.id = d.integerValue
                    527 -> insuranceInfo.state = d.stringValue
                    572 -> configuration.setProperty572(d.booleanValue)
                    584 -> configuration.setProperty584(d.integerValue == 1)
                    1113 -> configuration.setProperty1113(d.integerValue)
                    1117 -> configuration.setProperty1117(
                        (if (data.data.isEmpty()) false else data.data[0].booleanValue)!!,
                    )

                    1161 -> configuration.setProperty1161(
                        if (data.data.isEmpty()) -1 else data.data[0].integerValue!!,
                    )

                    // The value is saved through the holder. An empty list clears it with
                    // set(null) in the branch above.
                    1185 -> configuration.getProperty1185Holder().save(d.stringValue)
                    1192 -> configuration.setProperty1192(d.booleanValue == true)
                    3942 -> if (d.booleanValue) {
                        configuration.enableProperty3942()
                    } else {
                        configuration.disableProperty3942()
                    }

                    36 -> configuration.setProperty36(d.integerValue)
                    37 -> configuration.setProperty37(d.integerValue)
                    38 -> configuration.setProperty38(d.stringValue)
                    39 -> configuration.setProperty39(d.integerValue)
                    40 -> configuration.setProperty40(d.integerValue)
                    41 -> configuration.setProperty41(d.stringValue)
                    225 -> configuration.setProperty225(d.integerValue)
                    226 -> providerAffiliation = d.stringValue
                    227 -> {
                        // Employer id and name come from the entry's own id and name fields. An id
                        // above 1 takes d.name, an id of exactly 1 takes the 228 string after the
                        // loop, and any lower id leaves the name unchanged.
                        insuranceInfo.employerId = d.id
                        if (insuranceInfo.employerId > 1) {
                            insuranceInfo.employerName = d.name
                        }
                    }

                    228 -> employerName = d.stringValue
                    316 -> configuration.setProperty316(d.stringValue)
                    317 -> configuration.setProperty317(d.stringValue)
                    318 -> {
                        // Types 1, 2 and 3 each set one flag, which is true only when booleanValue
                        // is exactly true. Other types are ignored.
                        for (notification in data.data) {
                            val type = notification.type
                            when {
                                type == "3".toInt() -> configuration.setProperty318Type3(
                                    notification.booleanValue == true,
                                )

                                type == "1".toInt() -> configuration.setProperty318Type1(
                                    notification.booleanValue == true,
                                )

                                type == "2".toInt() -> configuration.setProperty318Type2(
                                    notification.booleanValue == true,
                                )
                            }
                        }
                    }

                    else -> {
                        // Properties with data that have no branch here are reported to
                        // PropertyLogger instead of being stored.
                        PropertyLogger.logUnhandled(data.property)
                    }
                }
            }
        }
        // This reads property 225 from configuration after the loop. A 225 in this batch therefore
        // counts even if it came after 226, and without one the stored value decides.
        if (configuration.getProperty225() == 1) {
            configuration.setProperty226(providerAffiliation)
        }
        if (insuranceInfo.employerId == 1) {
            insuranceInfo.employerName = employerName
        }
        // For any id other than 1, the repository lookup replaces the name from property 187. With
        // id 1, the 187 value, or null, is kept.
        if (insuranceInfo.id != 1) {
            insuranceName = healthPlanRepository.getInsuranceName(insuranceInfo!!)
        }
        insuranceInfo.insuranceName = insuranceName
        // The changed insurance info is stored in one call, after all the fields from this batch
        // are set.
        configuration.setInsuranceInfo(insuranceInfo)
    }
}
