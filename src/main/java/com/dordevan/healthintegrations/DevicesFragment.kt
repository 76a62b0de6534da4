/*
 * Lists the user's devices from the REST service in a RecyclerView, reloading each time the
 * fragment resumes. A progress, content and error controller covers the list while data loads.
 * fetchDevices runs through runNetworkRequest from NetworkingDelegate, may append a Health Connect
 * tile, filters out some entries and hands the rest to DevicesAdapter. onViewCreated sets up
 * devicesAdapter and fullStateToggle, and the fragment lifecycle calls it before onResume starts
 * loadDevices. Failures reported to onNetworkError switch the controller to a generic error
 * message.
 */
package com.dordevan.healthintegrations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.health.connect.client.HealthConnectClient
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevan.healthintegrations.healthconnect.HealthConnectIntegration
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.data.model.Device
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.ui.utils.ProgressContentController
import androidx.core.content.ContextCompat
import com.britezo.ovia.utils.ListDividerDecoration
import country.CountryCheck
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class DevicesFragment : BaseDevicesFragment(), NetworkingDelegate {
    @Inject
    lateinit var restService: OviaRestService

    @Inject
    lateinit var config: AppConfig

    /**
     * Exposed as a plain Java field. The tile is added only when this is true and the Health
     * Connect SDK is not unavailable.
     */
    @JvmField
    var showHealthConnectTile: Boolean = false

    private lateinit var devicesAdapter: DevicesAdapter

    private lateinit var recyclerView: RecyclerView

    private lateinit var fullStateToggle: ProgressContentController

    /**
     * Ties NetworkingDelegate coroutines to lifecycleScope, so requests are cancelled when the
     * fragment's lifecycle is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    private fun loadDevices() {
        // Progress is shown first; fetchDevices switches to CONTENT only after a successful reply
        // that has a body.
        fullStateToggle.setState(ProgressShowToggle.State.PROGRESS)
        runNetworkRequest { fetchDevices() }
    }

    private suspend fun fetchDevices() {
        val response = restService.getDevices()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            val devices = body.data
            // The status is read on every load. Any value other than SDK_UNAVAILABLE, including
            // one that asks for a provider update, lets the tile appear.
            val healthConnectStatus = HealthConnectClient.getSdkStatus(requireActivity())
            if (showHealthConnectTile && healthConnectStatus != HealthConnectClient.SDK_UNAVAILABLE) {
                //add Health Connect tile
                val healthConnectDevice = Device().apply {
                    title = getString(R.string.health_connect_title)
                    text = ""
                    url = getString(R.string.health_connect_url)
                    description = getString(R.string.health_connect_description)
                    // Type 1 marks this local tile, which DeviceInfoFragment never sends as a
                    // network update.
                    type = 1
                    // Health Connect is asked about the connection only once consent is recorded;
                    // without consent the tile shows as not connected.
                    isConnected = if (config.isGoogleHealthConnectConsented()) {
                        HealthConnectIntegration.isConnected(requireActivity())
                    } else {
                        false
                    }
                }
                devices.add(healthConnectDevice)
            }

            // remove devices they don't need to see
            devices.removeIf(::isPregnancyOrFertilityDevice)
            // Outside the supported country, entries whose title contains the brand name are dropped as
            // well. The match ignores case.
            if (!CountryCheck.isSupportedCountry(config.getUserCountryCode())) devices.removeIf(::isFitbitDevice)

            // Replaces the adapter's list, redraws it in full and then shows the list in place of
            // the progress view.
            devicesAdapter.setDevices(devices)
            devicesAdapter.notifyDataSetChanged()
            fullStateToggle.setState(ProgressShowToggle.State.CONTENT)
        }
    }

    override fun onNetworkError(e: Exception) {
        // The exception itself is not shown; the user sees the general message from NetworkUtils.
        fullStateToggle.setErrorMessage(
            NetworkUtils.getGeneralizedErrorMessage(requireActivity())
        )
        fullStateToggle.setState(ProgressShowToggle.State.ERROR)
    }

    override fun getScreenName(): String {
        return "DevicesFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_devices, container, false)
    }

    /**
     * Reloading here refreshes the list each time the screen comes back to the foreground, so
     * changes made on other screens appear.
     */
    override fun onResume() {
        super.onResume()
        loadDevices()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        devicesAdapter = DevicesAdapter()
        with(view.findViewById<RecyclerView>(R.id.devices_list)) {
            layoutManager = LinearLayoutManager(activity)
            adapter = devicesAdapter
            setBackgroundColor(
                ContextCompat.getColor(
                    view.context, R.color.devices_background
                )
            )
            addItemDecoration(
                ListDividerDecoration(
                    view.context, ContextCompat.getColor(view.context, R.color.devices_divider)
                )
            )
            recyclerView = this
        }
        requireActivity().setTitle(R.string.devices_title)
        // Created after the list is configured; it switches the views around devices_list between
        // progress, content and error.
        fullStateToggle = ProgressContentController(activity, view, R.id.devices_list)
    }

    override fun setLoading(enabled: Boolean) {
        fullStateToggle.setState(
            if (enabled) ProgressShowToggle.State.CONTENT else ProgressShowToggle.State.PROGRESS
        )
    }

    /**
     * Pregnancy-app links are always removed. Fertility-app links are removed only when config
     * hides fertility content, so a url containing "fert-app" stays while isHideFertilityContent()
     * is false. A null url never matches.
     */
    private fun isPregnancyOrFertilityDevice(device: Device): Boolean {
        return device.url?.contains("preg-app") == true ||
            (
                config.isHideFertilityContent() && device.url?.contains("fert-app") == true
                )
    }

    private fun isFitbitDevice(device: Device): Boolean {
        // Substring match on the title that ignores case; a null title never matches.
        return device.title?.contains("Fitbit", true) == true
    }
}
