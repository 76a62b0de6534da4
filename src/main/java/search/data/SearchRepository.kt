package search.data

import com.britezo.layoutapi.data.DynamicElementAdapter
import com.britezo.layoutapi.domain.model.DynamicData
import com.britezo.layoutapi.domain.model.DynamicDataJsonAdapter
import com.britezo.layoutapi.domain.model.Element
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.network.OviaRestService
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Provider-directory requests on the main server. Results come back on the main thread; close()
 * drops the requests still running, so their callbacks never fire.
 */
class SearchRepository(private val restService: OviaRestService) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    // Cells (type 4) are read as CellElements with their children.
    private val dynamicDataAdapter = DynamicDataJsonAdapter(
        Moshi.Builder()
            .add(Types.newParameterizedType(List::class.java, Element::class.java), DynamicElementAdapter())
            .add(KotlinJsonAdapterFactory())
            .build(),
    )

    /**
     * Providers matching the query near the zip code, as a layout of result cells.
     */
    fun searchProviders(zipCode: String, query: String, callback: SearchCallback<DynamicData>) {
        loadLayout(PROVIDER_SEARCH, mapOf("zip_code" to zipCode, "keyword" to query), callback)
    }

    /**
     * The wider results for a keyword, opened from a search's "expand" cell.
     */
    fun searchExpanded(zipCode: String?, keyword: String?, callback: SearchCallback<DynamicData>) {
        val options = HashMap<String, String>()
        zipCode?.let { options["zip_code"] = it }
        keyword?.let { options["keyword"] = it }
        loadLayout(PROVIDER_EXPANDED_SEARCH, options, callback)
    }

    /**
     * The locations of the provider with this NPI.
     */
    fun getProviderLocations(npi: String, callback: SearchCallback<DynamicData>) {
        loadLayout(PROVIDER_LOCATIONS, mapOf("npi" to npi), callback)
    }

    /**
     * The providers the user has saved.
     */
    fun getUserProviders(callback: SearchCallback<DynamicData>) {
        loadLayout(USER_PROVIDERS, emptyMap(), callback)
    }

    /**
     * Posts the request to the actor's action (for example "update").
     */
    fun saveProvider(action: String, request: SearchRequest, callback: SearchCallback<PropertiesStatus>) {
        scope.launch {
            try {
                callback.onSuccess(restService.changeDataCoroutine(action, request))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback.onError(e.message.orEmpty())
            }
        }
    }

    fun close() {
        scope.coroutineContext.cancelChildren()
    }

    private fun loadLayout(property: String, options: Map<String, String>, callback: SearchCallback<DynamicData>) {
        scope.launch {
            try {
                val response = restService.getLatestValueJsonCoroutine(property, options)
                // The server answers {"<property>": <layout>}.
                val data = response.body()?.string()
                    ?.let { JSONObject(it).optJSONObject(property) }
                    ?.let { dynamicDataAdapter.fromJson(it.toString()) }
                if (response.isSuccessful && data != null) {
                    callback.onSuccess(data)
                } else {
                    callback.onError(response.message())
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback.onError(e.message.orEmpty())
            }
        }
    }

    companion object {
        // Layout properties of the provider directory on the main server (stubs/backend serves them).
        const val PROVIDER_SEARCH = "1181"
        const val PROVIDER_EXPANDED_SEARCH = "1182"
        const val PROVIDER_LOCATIONS = "1184"
        const val USER_PROVIDERS = "1187"
    }
}
