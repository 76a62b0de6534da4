package menu

import com.dordevan.fentavia.model.BirthControlMethod
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.application.AppPreferences

class BirthControlMethodProvider {

    /**
     * The method is looked up each time the supplier runs, not once when it is built.
     */
    fun birthControlMethodSupplier(config: AppPreferences): () -> BirthControlMethod? =
        { getBirthControlMethod(config) }

    private fun getBirthControlMethod(configuration: AppPreferences): BirthControlMethod? {
        // The caller must pass an AppConfig; any other AppPreferences makes this cast throw. Null
        // when no method is stored.
        return (configuration as AppConfig).birthControlMethod
    }
}
