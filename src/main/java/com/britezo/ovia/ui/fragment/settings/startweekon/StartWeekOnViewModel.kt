/*
 * Loads the stored start-week-on preference into a one-item model and shows it. On save it sends
 * the enum's value and, after the request succeeds, writes that value back to preferences.
 */
package com.britezo.ovia.ui.fragment.settings.startweekon

import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.model.enums.StartWeekOn
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel

class StartWeekOnViewModel(
    repository: OviaRepository,
    private val config: AppPreferences
) : SettingsInputViewModel(repository) {
    /**
     * loadModel must run before showModel, because model is lateinit and showModel reads it.
     */
    init {
        loadModel()
        showModel()
    }

    /**
     * Expects the item's value to be a StartWeekOn and sends its value field rather than the
     * enum's toString text.
     */
    override fun valueFor(key: String, value: Any?): Any? = (value as StartWeekOn).value

    override lateinit var model: StartWeekOnModel

    fun loadModel() {
        model = StartWeekOnModel(StartWeekOn.fromInt(config.startWeekOn))
        // Without this list, save() would find no changed items and would report success without
        // sending anything.
        model.wrappers = listOf(model.item)
    }

    override fun onSaved() {
        config.startWeekOn = model.item.keyValue.value
    }
}
