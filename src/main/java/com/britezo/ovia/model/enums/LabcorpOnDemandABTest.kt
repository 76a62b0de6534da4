package com.britezo.ovia.model.enums

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.britezo.ovia.R
import java.util.Locale

/**
 * The query string with the referral parameters is fixed in this constant.
 */
private const val LINK_BASE =
    "https://www.ondemand.labcorp.com/womens-health-test?category_id=38&utm_source=ovia&utm_medium=referral"

/**
 * Groups of the on-demand lab test experiment. A device is assigned a group once (see [generate])
 * and keeps it; CONTROL sees no on-demand tab, the test group gets the tab with its own title and
 * icon. [value] is the group number stored on the device and sent as property 327.
 */
enum class LabcorpOnDemandABTest(
    val value: Int,
    @StringRes val tabTitleResId: Int,
    @DrawableRes val iconResId: Int,
    val ctaAnalyticParam: String,
    val iconAnalyticParam: String,
) {
    CONTROL(1, R.string.labcorp_ondemand, -1, "none", "none"),
    LAB_TESTS_TAB(2, R.string.labcorp_ondemand, R.drawable.labcorp_ondemand_tab_icon, "lab_tests", "flask");

    /**
     * How the group is reported as an Apptentive person property.
     */
    val customPersonDataValue: String
        get() = name.lowercase(Locale.US)

    /**
     * The on-demand page for this group. The user's country, state and goal are added only when
     * the user has given the personalization consent (status 1).
     */
    fun getLink(
        countryCode: String?,
        usState: String?,
        personalizationConsentStatus: Int,
        fertilityGoal: FertilityGoal,
    ): String {
        val link = StringBuilder(LINK_BASE).append("&utm_content=").append(ctaAnalyticParam)
        if (personalizationConsentStatus == 1) {
            if (!countryCode.isNullOrEmpty()) link.append("&country=").append(Uri.encode(countryCode))
            if (!usState.isNullOrEmpty()) link.append("&state=").append(Uri.encode(usState))
            link.append("&goal=").append(fertilityGoal.value)
        }
        return link.toString()
    }

    companion object {
        /**
         * A random group number for a device that has none yet.
         */
        @JvmStatic
        fun generate(): Int = entries.random().value

        /**
         * The group with [value], or null for 0 (not in the test), -1 (unassigned) and unknown
         * numbers.
         */
        @JvmStatic
        fun parse(value: Int): LabcorpOnDemandABTest? = entries.firstOrNull { it.value == value }

        @JvmStatic
        fun isInTestGroup(test: LabcorpOnDemandABTest?): Boolean = test != null && test != CONTROL
    }
}
