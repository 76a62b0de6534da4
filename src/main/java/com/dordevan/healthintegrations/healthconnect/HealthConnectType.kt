/*
 * Lists each synced health-store record type with its record class, its property id, an optional
 * app mode and whether values are read from or written to the store. The enum's callers use the
 * flags to choose what to sync, and use fromPid to turn a received property id back into an entry.
 * readData is never overridden, so all twelve entries are readable.
 */
package com.dordevan.healthintegrations.healthconnect

import androidx.health.connect.client.records.BasalBodyTemperatureRecord
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.CervicalMucusRecord
import androidx.health.connect.client.records.IntermenstrualBleedingRecord
import androidx.health.connect.client.records.MenstruationFlowRecord
import androidx.health.connect.client.records.MenstruationPeriodRecord
import androidx.health.connect.client.records.OvulationTestRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SexualActivityRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord
import com.britezo.ovia.model.enums.AppMode
import kotlin.reflect.KClass

/**
 * The health-store record types the app syncs, each with the property id its values are sent
 * under. A type with a mode syncs only while the app is in that mode; steps and sleep are read
 * only.
 */
enum class HealthConnectType(
    val recordType: KClass<out Record>,
    val pid: String,
    val mode: AppMode? = null,
    val readData: Boolean = true,
    val writeData: Boolean = true,
    val analyticName: String? = null,
) {
    /**
     * With no mode given, STEPS, WEIGHT, BLOOD_PRESSURE and SLEEP are not limited to any mode.
     */
    STEPS(StepsRecord::class, "16", writeData = false, analyticName = "steps"),
    WEIGHT(WeightRecord::class, "19", analyticName = "weight"),
    BLOOD_PRESSURE(BloodPressureRecord::class, "583", analyticName = "blood_pressure"),
    /**
     * The mode is passed by position as the third argument. BODY_TEMPERATURE is the only PREGNANCY
     * entry; the other mode-bound entries are OVIA.
     */
    BODY_TEMPERATURE(BodyTemperatureRecord::class, "279", AppMode.PREGNANCY, analyticName = "body_temperature"),
    CERVICAL_FLUID(CervicalMucusRecord::class, "11", AppMode.OVIA, analyticName = "cervical_mucus"),
    OVULATION_TEST(OvulationTestRecord::class, "29", AppMode.OVIA, analyticName = "ovulation_test"),
    INTERCOURSE(SexualActivityRecord::class, "282", AppMode.OVIA, analyticName = "sexual_activity"),
    SLEEP(SleepSessionRecord::class, "105", writeData = false, analyticName = "sleep"),
    PERIOD(MenstruationPeriodRecord::class, "10", AppMode.OVIA, analyticName = "menstruation_period"),
    FLOW(MenstruationFlowRecord::class, "94", AppMode.OVIA, analyticName = "menstruation_flow"),
    SPOTTING(IntermenstrualBleedingRecord::class, "97", AppMode.OVIA, analyticName = "intermenstrual_bleeding"),
    BBT(BasalBodyTemperatureRecord::class, "15", AppMode.OVIA, analyticName = "basal_body_temperature");

    companion object {
        /**
         * Scans the entries in declaration order and compares exact strings. For example, "105"
         * gives SLEEP, while "016" and "1" give null. No two entries share a pid, so at most one
         * can match.
         */
        fun fromPid(pid: String): HealthConnectType? = entries.firstOrNull { it.pid == pid }
    }
}
