/*
 * Lets a pregnancy-mode user choose a baby size theme and a hand and foot color, each stored as a
 * numbered property. createSelection seeds the adapter with the stored values. createUpdatable
 * builds an update holding only the choices that differ from FertilityPrefs. onUpdateSuccess
 * copies each confirmed choice back into FertilityPrefs and, after a theme change, refreshes local
 * notifications.
 */
package com.britezo.fertility.ui.fragments

import android.util.SparseIntArray
import androidx.core.content.ContextCompat
import app.analytics.Analytics
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.fragment.settings.themes.BaseAppThemeFragment
import com.britezo.ovia.ui.fragment.settings.themes.ThemeItem
import com.britezo.ovia.ui.fragment.settings.themes.ThemeOptionAdapter
import app.settings.views.RowModel
import app.ui.themes.ColorThemeItem
import app.ui.themes.ThemeListAdapter

class BabySizeThemeFragment : BaseAppThemeFragment() {

    /**
     * The cast runs when the fragment is constructed, so configuration must already be a
     * FertilityPrefs at that point or this throws ClassCastException.
     */
    protected val config: FertilityPrefs = configuration as FertilityPrefs

    // Property 198 holds the baby size theme, property 250 the baby hand and foot color
    private val propertyValues = SparseIntArray(1).apply {
        // Read once at construction; outside pregnancy mode nothing is added and createSelection
        // returns an empty array.
        if (config.appMode == AppMode.PREGNANCY) {
            put(198, config.babySizeTheme)
            put(250, config.babyHandFootColor)
        }
    }

    /**
     * Adds a property to the builder only when the adapter holds a real choice that differs from
     * the stored value. For example, with babySizeTheme stored as 2, picking option 3 adds "198" =
     * 3 and returns true, while keeping 2 or having no selection (-1) adds nothing and returns
     * false.
     */
    private fun addChangedProperty(
        property: Int,
        existingValue: Int,
        builder: UpdatableBuilder.Builder,
    ): Boolean {
        val selected = appThemeAdapter.getSelectedOption(property)
        if (selected == -1 || selected == existingValue) {
            return false
        }
        builder.addBasicTimestampProperty(property.toString(), selected)
        return true
    }

    /**
     * Each row's second argument ties it to property 198 or 250, the same keys used in
     * createUpdatable and onUpdateSuccess. Color swatches call requireActivity(), so this must run
     * while the fragment is attached.
     */
    override fun createAdapter(): ThemeOptionAdapter =
        listOf(
            RowModel(getString(R.string.baby_size_themes)),
            ThemeItem(
                getString(R.string.fruits_vegetables),
                198,
                1
            ),
            ThemeItem(
                getString(R.string.parisian_bakery),
                198,
                2
            ),
            ThemeItem(
                getString(R.string.fun_games),
                198,
                3
            ),
            ThemeItem(
                getString(R.string.weird_but_cute_animals),
                198,
                4
            ),
            RowModel(getString(R.string.baby_hand_foot_color)),
            ColorThemeItem(
                getString(R.string.peach),
                250,
                1,
                ContextCompat.getColor(requireActivity(), R.color.peach_80)
            ),
            ColorThemeItem(
                getString(R.string.green),
                250,
                2,
                ContextCompat.getColor(requireActivity(), R.color.green_75)
            ),
            ColorThemeItem(
                getString(R.string.blue),
                250,
                3,
                ContextCompat.getColor(requireActivity(), R.color.blue_100)
            ),
            ColorThemeItem(
                getString(R.string.teal),
                250,
                4,
                ContextCompat.getColor(requireActivity(), R.color.teal_80)
            )
        ).run { ThemeListAdapter(this) }

    override fun createUpdatable(): Updatable? {
        val builder = UpdatableBuilder.Builder()

        // Each check is kept in its own val so both run and add their property; writing them as
        // one || expression would skip the color check whenever the theme changed.
        val sizeChanged = addChangedProperty(
            198,
            config.babySizeTheme,
            builder
        )
        val colorChanged = addChangedProperty(
            250,
            config.babyHandFootColor,
            builder
        )
        // Null means nothing changed, so no update is sent.
        return if (sizeChanged || colorChanged) builder.build() else null
    }

    override fun createSelection() = propertyValues

    override fun onUpdateSuccess(response: PropertiesStatus) {
        // Only properties the response confirms are saved, and the value is read again from the
        // adapter rather than from the response.
        if (response.contains(198)) {
            Analytics.logEvent("BabySizeThemeSaved")
            config.babySizeTheme = appThemeAdapter.getSelectedOption(198)
            config.isAccountReset = true
            // Any pending refresh is cancelled and a new one is enqueued; both steps are skipped
            // when the fragment has no activity.
            activity?.run {
                LocalNotificationRefreshService.cancelRefresh(requireActivity().applicationContext)
                LocalNotificationRefreshService.enqueueWork(
                    requireActivity().applicationContext
                )
            }
        }

        if (response.contains(250)) {
            Analytics.logEvent("BabySizeColorSaved")
            config.babyHandFootColor =
                appThemeAdapter.getSelectedOption(250)
            config.isAccountReset = true
        }

        // The base handler runs last, after FertilityPrefs already holds the new values.
        super.onUpdateSuccess(response)
    }
}
