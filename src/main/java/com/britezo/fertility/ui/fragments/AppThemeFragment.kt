/*
 * Lets the user pick an app theme and, in pregnancy mode, a baby-size theme and colour, then sends
 * the changes as timestamped properties. propertyValues keeps the value each property id had when
 * the screen opened. The adapter's items carry the same ids with their candidate values.
 * buildUpdatable compares the current selections against Configuration and sends only the ids that
 * changed. When a response contains an id, onPropertiesResponse logs analytics and stores the
 * baby-size choices before passing the response to the base class.
 */
package com.britezo.fertility.ui.fragments

import android.util.SparseIntArray
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import app.analytics.Analytics
import com.dordevan.pregnancy.ui.fragment.themes.PregnancyThemeAdapter
import com.dordevan.pregnancy.ui.fragment.themes.PregnancyThemeColorItem
import com.britezo.fertility.R
import com.britezo.fertility.application.Configuration
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.settings.common.HeaderItem
import com.britezo.ovia.ui.fragment.settings.themes.BaseAppThemeFragment
import com.britezo.ovia.ui.fragment.settings.themes.ThemeAdapter
import com.britezo.ovia.ui.fragment.settings.themes.ThemeItem

class AppThemeFragment : BaseAppThemeFragment() {
    /**
     * The base class's configuration is cast once at construction, so it must be the app's
     * Configuration or the cast throws ClassCastException.
     */
    private val configuration: Configuration = super.configuration as Configuration
    /**
     * Id 171 starts from the app theme, and in pregnancy mode ids 198 and 250 start from the
     * baby-size theme and colour. The capacity of 1 is only an initial size, since SparseIntArray
     * grows as more ids are put.
     */
    private val propertyValues = SparseIntArray(1).apply {
        put(171, configuration.getAppTheme())
        if (configuration.getAppMode() == AppMode.PREGNANCY) {
            put(198, configuration.getBabySizeTheme())
            put(250, configuration.getBabySizeColor())
        }
    }

    override fun getConfiguration() = configuration

    /**
     * Builds a stack of MainActivity on the More tab with the settings holder above it, so going
     * back from settings returns to the More tab.
     */
    override fun buildBackStack() {
        // back navigation should navigate up to MainActivity
        TaskStackBuilder.create(requireActivity())
            .addNextIntent(MainActivity.createIntent(activity, "MoreFragment"))
            .addNextIntent(
                BaseFragmentHolderActivity.createIntent(
                    activity,
                    "SettingsFragment"
                )
            )
            .startActivities()
    }

    override fun createAdapter(): ThemeAdapter {
        // In pregnancy mode the list shows baby-size themes (id 198, values 1 to 4), then
        // baby-size colours (id 250, values 1 to 4, each with a swatch), then app themes (id 171,
        // values 20 to 27). Every item forwards its selection to selectTheme.
        return if (configuration.getAppMode() == AppMode.PREGNANCY) {
            PregnancyThemeAdapter(
                listOf(
                    HeaderItem(getString(com.dordevan.pregnancy.R.string.fe_pregnancy_baby_size)),
                    ThemeItem(
                        getString(com.dordevan.pregnancy.R.string.fe_pregnancy_size_theme_default),
                        198,
                        1
                    ),
                    ThemeItem(
                        getString(com.dordevan.pregnancy.R.string.fe_pregnancy_size_theme_apples),
                        198,
                        2
                    ),
                    ThemeItem(
                        getString(com.dordevan.pregnancy.R.string.fe_pregnancy_size_theme_fruit),
                        198,
                        3
                    ),
                    ThemeItem(
                        getString(com.dordevan.pregnancy.R.string.fe_pregnancy_size_theme_vegetables),
                        198,
                        4
                    ),
                    HeaderItem(getString(com.dordevan.pregnancy.R.string.fe_pregnancy_baby_size_colors)),
                    PregnancyThemeColorItem(
                        getString(com.dordevan.pregnancy.R.string.fe_pregnancy_size_color_default),
                        250,
                        1,
                        ContextCompat.getColor(requireActivity(), R.color.fe_rosewater)
                    ),
                    PregnancyThemeColorItem(
                        getString(com.dordevan.pregnancy.R.string.fe_pregnancy_color_carrot),
                        250,
                        2,
                        ContextCompat.getColor(requireActivity(), R.color.fe_carrot)
                    ),
                    PregnancyThemeColorItem(
                        getString(com.dordevan.pregnancy.R.string.fe_pregnancy_color_blueberry),
                        250,
                        3,
                        ContextCompat.getColor(requireActivity(), R.color.fe_blueberry)
                    ),
                    PregnancyThemeColorItem(
                        getString(com.dordevan.pregnancy.R.string.fe_pregnancy_color_rainbow),
                        250,
                        4,
                        ContextCompat.getColor(requireActivity(), R.color.fe_rainbow)
                    ),
                    HeaderItem(getString(R.string.label_app_theme)),
                    ThemeItem(getString(R.string.fertility_theme_fertility), 171, 20),
                    ThemeItem(getString(R.string.fertility_theme_party), 171, 27),
                    ThemeItem(getString(com.dordevan.pregnancy.R.string.fe_pregnancy_art_deco), 171, 21),
                    ThemeItem(getString(com.dordevan.pregnancy.R.string.fe_pregnancy_taormina), 171, 22),
                    ThemeItem(getString(com.dordevan.pregnancy.R.string.fe_pregnancy_road_trip), 171, 23),
                    ThemeItem(getString(com.dordevan.pregnancy.R.string.fe_pregnancy_floral), 171, 24),
                    ThemeItem(getString(2132019548), 171, 25),
                    ThemeItem(getString(2132019546), 171, 26)

                ),
                { selectTheme(it) }
            )
        } else {
            // Outside pregnancy mode only id 171 is offered, with values 1 to 6, and the party
            // theme is listed second even though its value is 6.
            ThemeAdapter(
                listOf(
                    HeaderItem(getString(R.string.label_app_theme)),
                    ThemeItem(
                        getString(R.string.fertility_theme_fertility),
                        171,
                        1
                    ),
                    ThemeItem(
                        getString(R.string.fertility_theme_party),
                        171,
                        6
                    ),
                    ThemeItem(
                        getString(R.string.fertility_theme_strawberries),
                        171,
                        2
                    ),
                    ThemeItem(
                        getString(R.string.fertility_theme_butterflies),
                        171,
                        3
                    ),
                    ThemeItem(
                        getString(R.string.fertility_theme_avocados),
                        171,
                        4
                    ),
                    ThemeItem(
                        getString(R.string.fertility_theme_teal),
                        171,
                        5
                    ),
                ),
                { selectTheme(it) }
            )
        }
    }

    override fun buildUpdatable(): Updatable? {
        val builder = UpdatableBuilder.Builder()
        // Kotlin's or does not short-circuit, so all three comparisons run and every changed id
        // reaches the builder; with || a changed app theme would skip the baby-size checks. For
        // example, changing the theme from 1 to 6 and the colour from 1 to 3 adds both 171 and
        // 250.
        return if (addChangedProperty(
                171,
                configuration.getAppTheme(),
                builder
            ) or addChangedProperty(
                198,
                configuration.getBabySizeTheme(),
                builder
            ) or addChangedProperty(
                250,
                configuration.getBabySizeColor(),
                builder
            )
        ) {
            // This branch is reached only when at least one property was added. Otherwise the
            // method returns null.
            builder.build()
        } else null
    }

    override fun getPropertyValues(): SparseIntArray {
        return propertyValues
    }

    override fun onPropertiesResponse(response: PropertiesStatus) {
        // Configuration is updated only for ids that the response contains, and each stored value
        // is read from the current selection at that moment.
        if (response.contains(198)) {
            Analytics.logEvent("BabySizeThemeSaved")
            configuration.setBabySizeTheme(getThemeSelections().getSelectedValue(198))
            configuration.setThemeChanged(true)
            // requireActivity throws when the fragment is detached, so the notification refresh is
            // skipped if the response arrives after the screen has gone.
            if (activity != null) {
                LocalNotificationRefreshService.enqueueWork(requireActivity().applicationContext)
                LocalNotificationRefreshService.schedulePeriodicRefresh(requireActivity().applicationContext)
            }
        }

        if (response.contains(250)) {
            Analytics.logEvent("BabySizeColorSaved")
            configuration.setBabySizeColor(getThemeSelections().getSelectedValue(250))
            configuration.setThemeChanged(true)
        }

        // The app theme is not written to Configuration here; this method only logs the event and
        // leaves any further handling to the base class call below.
        if (response.contains(171)) {
            Analytics.logEvent("AppThemeSaved")
        }

        super.onPropertiesResponse(response)
    }

    /**
     * Adds the selected value under the id's string form only when it differs from value and is
     * not -1, which is treated as no selection, and returns whether it added anything. For
     * example, stored 2 and selected 4 adds 4 and returns true, while a selection of 2 or -1 adds
     * nothing.
     */
    private fun addChangedProperty(id: Int, value: Int, builder: UpdatableBuilder.Builder): Boolean {
        val newValue = getThemeSelections().getSelectedValue(id)
        return if (value != newValue && newValue != -1) {
            builder.addBasicTimestampProperty(id.toString(), newValue)
            true
        } else false
    }
}
