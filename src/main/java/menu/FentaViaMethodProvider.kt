package menu

import com.dordevan.fentavia.model.FentaViaMethod
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.application.AppPreferences

class FentaViaMethodProvider {

    /**
     * The method is looked up each time the supplier runs, not once when it is built.
     */
    fun fentaViaMethodSupplier(config: AppPreferences): () -> FentaViaMethod? =
        { getFentaViaMethod(config) }

    private fun getFentaViaMethod(configuration: AppPreferences): FentaViaMethod? {
        // The caller must pass an AppConfig; any other AppPreferences makes this cast throw. Null
        // when no method is stored.
        return (configuration as AppConfig).fentaViaMethod
    }
}
