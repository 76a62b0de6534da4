package menu

import com.dordevan.fentavia.model.FentaViaMethod
import com.britezo.fertility.application.Configuration
import com.britezo.ovia.application.AppPreferences

class FentaViaMethodProvider {

    /**
     * The method is looked up each time the supplier runs, not once when it is built.
     */
    fun fentaViaMethodSupplier(config: AppPreferences): () -> FentaViaMethod =
        { getFentaViaMethod(config) }

    private fun getFentaViaMethod(configuration: AppPreferences): FentaViaMethod {
        // The caller must pass a Configuration; any other AppPreferences makes this cast throw.
        return (configuration as Configuration).component.getFentaViaMethod()
    }
}
