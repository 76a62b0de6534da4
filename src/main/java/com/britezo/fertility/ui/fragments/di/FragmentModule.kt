/*
 * Builds fragments for the current app mode. A nested map ties each AppMode to named factory
 * lambdas, and the public methods look up a fixed key and invoke its lambda, so every call returns
 * a new instance.
 */
package com.britezo.fertility.ui.fragments.di

import androidx.fragment.app.Fragment
import com.dordevan.profile.fertility.FertilityProfileFragment
import com.dordevan.profile.pregnancy.PregnancyProfileFragment
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.model.enums.AppMode
import ovialogpage.OviaLogPageFragment
import pregnancylogpage.PregnancyLogPageFragment

object FragmentModule {
    private val fragmentMap: Map<AppMode, Map<String, () -> Fragment>> = mapOf(
        AppMode.OVIA to mapOf(
            "oldLogPageFragment" to { OviaLogPageFragment() },
            "profileFragment" to { FertilityProfileFragment() }
        ),
        AppMode.PREGNANCY to mapOf(
            "oldLogPageFragment" to { PregnancyLogPageFragment() },
            "profileFragment" to { PregnancyProfileFragment() }
        )
    )

    /**
     * A mode missing from the map or an unknown key throws IllegalArgumentException rather than
     * returning null.
     */
    private fun createFragment(mode: AppMode, key: String): Fragment =
        fragmentMap[mode]?.get(key)?.invoke()
            ?: throw IllegalArgumentException("Invalid app mode or fragment key")

    fun createOldLogPageFragment(config: AppConfig): Fragment =
        createFragment(config.appMode, "oldLogPageFragment")

    fun createProfileFragment(config: AppConfig): Fragment =
        createFragment(config.appMode, "profileFragment")
}
