/*
 * Settings screen for the baby-size image, the baby-size colour and the app theme. It seeds the
 * base class with the current configuration values, keyed by property id, and the adapter passes
 * the user's choices to applySelection. The choices are stored in pendingValues, which it shares
 * with the base class. buildUpdatable collects the choices that differ from the configuration.
 * After the response arrives, onPropertiesUpdated writes the accepted ones back and logs
 * analytics. navigateUp builds a back stack toward either the timeline or More and Settings,
 * chosen by the fragment arguments.
 */
package com.dordevan.pregnancy.ui.fragment.themes

import app.analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.util.SparseIntArray
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineFragment
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.settings.common.HeaderItem
import com.britezo.ovia.ui.fragment.settings.common.SettingsItem
import com.britezo.ovia.ui.fragment.settings.themes.ThemeAdapter
import com.britezo.ovia.ui.fragment.settings.themes.ThemeItem
import config.PregnancyConfiguration
import navigation.FragmentIntentFactory
import resources.ColorIds
import resources.StringIds

class AppThemeFragment : BaseThemeFragment() {

    /**
     * Must be assigned before navigateUp runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getFragmentIntent: FragmentIntentFactory

    /**
     * Fetched once at construction from the base getter and cached; the cast throws if it is not a
     * PregnancyConfiguration. The override below returns this cached instance.
     */
    private val configuration: PregnancyConfiguration =
        super.getPregnancyConfiguration() as PregnancyConfiguration
    /**
     * A capacity of 3 matches the three edited properties. The values are read when the fragment
     * is constructed, so later configuration changes do not show here.
     */
    private val properties = SparseIntArray(3).apply {
        put(PROP_APP_THEME, configuration.appTheme())
        put(PROP_BABY_SIZE_THEME, configuration.babySizeTheme())
        put(PROP_BABY_SIZE_COLOR, configuration.babySizeColor())
    }

    override fun getPregnancyConfiguration() = configuration

    override fun getPropertiesToEdit() = properties

    /**
     * Acts only on properties the response contains, then calls super last, after the
     * configuration has been updated.
     */
    override fun onPropertiesUpdated(response: PropertiesStatus) {
        if (response.contains(PROP_BABY_SIZE_THEME)) {
            Analytics.logEvent("BabySizeThemeSaved")
            // Copies the user's choice from pendingValues into the configuration and flags it with
            // pendingSave.
            configuration.setBabySizeTheme(pendingValues.valueFor(PROP_BABY_SIZE_THEME))
            configuration.pendingSave = true
            // Both refresh calls run only while attached, because requireActivity throws when
            // activity is null.
            if (activity != null) {
                LocalNotificationRefreshService.scheduleRefresh(requireActivity().applicationContext)
                LocalNotificationRefreshService.rescheduleRefresh(requireActivity().applicationContext)
            }
        }
        if (response.contains(PROP_BABY_SIZE_COLOR)) {
            Analytics.logEvent("BabySizeColorSaved")
            configuration.setBabySizeColor(pendingValues.valueFor(PROP_BABY_SIZE_COLOR))
            configuration.pendingSave = true
        }
        // For the app theme, this override only logs an event.
        if (response.contains(PROP_APP_THEME)) {
            Analytics.logEvent("AppThemeSaved")
        }

        super.onPropertiesUpdated(response)
    }

    /**
     * List order is display order. Each item pairs a label with a property id and the value it
     * selects. The app theme values do not follow display order, so "colorful" is 27 but second in
     * the list.
     */
    override fun getBaseAdapter(): ThemeAdapter {
        return PregnancyThemeAdapter(
            listOf<SettingsItem>(
                HeaderItem(getString(StringIds.pregnancy_settings_item_header_baby_image)),
                ThemeItem(getString(StringIds.pregnancy_settings_item_baby_watercolor), PROP_BABY_SIZE_THEME, 1),
                ThemeItem(getString(StringIds.pregnancy_settings_item_baby_3d), PROP_BABY_SIZE_THEME, 2),
                ThemeItem(getString(StringIds.pregnancy_settings_item_baby_3d_small), PROP_BABY_SIZE_THEME, 3),
                ThemeItem(getString(StringIds.pregnancy_settings_item_symbol), PROP_BABY_SIZE_THEME, 4),

                HeaderItem(getString(StringIds.pregnancy_settings_header_item_accessibility)),
                PregnancyThemeColorItem(getString(StringIds.pregnancy_settings_item_baby_color_default), PROP_BABY_SIZE_COLOR, 1, ContextCompat.getColor(requireActivity(), ColorIds.baby_size_color_default)),
                PregnancyThemeColorItem(getString(StringIds.pregnancy_settings_item_blue), PROP_BABY_SIZE_COLOR, 2, ContextCompat.getColor(requireActivity(), ColorIds.baby_size_color_blue)),
                PregnancyThemeColorItem(getString(StringIds.pregnancy_settings_item_green), PROP_BABY_SIZE_COLOR, 3, ContextCompat.getColor(requireActivity(), ColorIds.baby_size_color_green)),
                PregnancyThemeColorItem(getString(StringIds.pregnancy_settings_item_baby_color_red), PROP_BABY_SIZE_COLOR, 4, ContextCompat.getColor(requireActivity(), ColorIds.baby_size_color_red)),

                HeaderItem(getString(StringIds.pregnancy_settings_header_item_colors)),
                ThemeItem(getString(StringIds.pregnancy_settings_item_default), PROP_APP_THEME, 20),
                ThemeItem(getString(StringIds.pregnancy_settings_item_colorful), PROP_APP_THEME, 27),
                ThemeItem(getString(StringIds.pregnancy_settings_item_orange), PROP_APP_THEME, 21),
                ThemeItem(getString(StringIds.pregnancy_settings_item_orange_dark), PROP_APP_THEME, 22),
                ThemeItem(getString(StringIds.pregnancy_settings_item_red), PROP_APP_THEME, 23),
                ThemeItem(getString(StringIds.pregnancy_settings_item_red_dark), PROP_APP_THEME, 24),
                ThemeItem(getString(StringIds.pregnancy_settings_item_teal_dark), PROP_APP_THEME, 25),
                ThemeItem(getString(StringIds.pregnancy_settings_item_teal_light), PROP_APP_THEME, 26)
            )
        ) { applySelection(it) }
    }

    /**
     * Each check is made in its own statement, so every changed property is added. Writing them
     * inline with || would skip later additions after the first true. Returns null when nothing
     * changed.
     */
    override fun buildUpdatable(): Updatable? {
        val builder = UpdatableBuilder.Builder()
        val appThemeChanged = addPropertyIfChanged(PROP_APP_THEME, configuration.appTheme(), builder)
        val babySizeThemeChanged = addPropertyIfChanged(PROP_BABY_SIZE_THEME, configuration.babySizeTheme(), builder)
        val babySizeColorChanged = addPropertyIfChanged(PROP_BABY_SIZE_COLOR, configuration.babySizeColor(), builder)
        return if (appThemeChanged || babySizeThemeChanged || babySizeColorChanged) builder.build() else null
    }

    /**
     * Adds the pending value of [property] to [builder] when one is set and it differs from [existingValue].
     */
    private fun addPropertyIfChanged(
        property: Int,
        existingValue: Int,
        builder: UpdatableBuilder.Builder
    ): Boolean {
        // -1 means no pending choice. For example, pending 2 against existing 1 adds key "198"
        // with value 2 and returns true; pending 1 against 1 returns false.
        val value = pendingValues.valueFor(property)
        if (value != -1 && value != existingValue) {
            builder.addBasicTimestampProperty(property.toString(), value)
            return true
        }
        return false
    }

    /**
     * A non-empty timeline size argument builds a stack ending at the timeline with that type and
     * returns. Missing arguments, null or "" fall through to the More then Settings stack.
     */
    override fun navigateUp() {
        if (arguments != null) {
            val timelineSizeType = requireArguments().getString(ARGUMENT_TIMELINE_SIZE_TYPE, null)
            if (!timelineSizeType.isNullOrEmpty()) {
                TaskStackBuilder.create(requireActivity())
                    .b(
                        getFragmentIntent.invoke(
                            activity,
                            "TimelineFragment",
                            PregnancyTimelineFragment.Args.createArguments(timelineSizeType)
                        ) as Intent
                    )
                    .k()
                return
            }
        }
        TaskStackBuilder.create(requireActivity())
            .a(getFragmentIntent(activity, "MoreFragment", null) as Intent)
            .a(
                BaseFragmentHolderActivity.createIntent(
                    activity,
                    "SettingsFragment"
                )
            )
            .k()
    }

    /**
     * PROP_* are the property ids used both as SparseIntArray keys and, as strings, as update
     * keys.
     */
    companion object Args {
        private const val PROP_APP_THEME = 171
        private const val PROP_BABY_SIZE_THEME = 198
        private const val PROP_BABY_SIZE_COLOR = 250

        /**
         * Timeline size dialog.
         */
        private const val ARGUMENT_TIMELINE_SIZE_TYPE = "timeline_size_dialog_type"

        /**
         * A null argument is stored as null, which sends navigateUp down the More and Settings
         * path.
         */
        fun createArguments(timelineSizeDialog: String?): Bundle =
            Bundle().apply {
                putString(ARGUMENT_TIMELINE_SIZE_TYPE, timelineSizeDialog)
            }
    }
}
