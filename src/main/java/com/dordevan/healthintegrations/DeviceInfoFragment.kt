/*
 * Shows one device's image, text and title, and lets the user connect or disconnect it or open a
 * linked page. createArguments packs a Device into a Bundle under fixed keys, and onViewCreated
 * reads the same keys back into deviceInfo, so the two must stay in step. Taps go through onClick.
 * The connect button sends the stored request body to the REST service and then opens the returned
 * redirect or finishes the host activity. The learn-more button opens the device URL. A link whose
 * host names one of three sibling apps launches that app; any other link opens a web view through
 * resultLauncher, and a RESULT_OK from it also finishes the activity with RESULT_OK.
 */
package com.dordevan.healthintegrations

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.data.model.Device
import com.britezo.ovia.data.network.update.DeviceUpdate
import com.britezo.ovia.network.OviaRestService
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.browser.WebViewFragment
import com.britezo.ovia.utils.AppUtils

class DeviceInfoFragment : BaseDeviceInfoFragment(), View.OnClickListener {
    @Inject
    lateinit var restService: OviaRestService

    @Inject
    lateinit var config: AppConfig

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts; the
     * Activity Result API requires registration before the fragment reaches STARTED.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { result: ActivityResult ->
                this@DeviceInfoFragment.handleSetupResult(
                    result
                )
            })

    private lateinit var imageView: ImageView
    private lateinit var deviceTextView: TextView
    private lateinit var setupButton: MaterialButton
    private lateinit var connectButton: MaterialButton
    private lateinit var learnMoreButton: MaterialButton

    /**
     * Filled in onViewCreated from the arguments, so onClick can rely on it because listeners are
     * attached only after it is set.
     */
    private lateinit var deviceInfo: Device

    /**
     * Passes a successful result from the launched screen up to the host activity and closes it;
     * any other result code leaves this screen open.
     */
    private fun handleSetupResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            activity?.setResult(RESULT_OK)
            activity?.finish()
        }
    }

    /**
     * The target is chosen by the URI host alone. For example, a URL whose host is "fert-app"
     * opens the matching installed app through AppUtils, while a normal web host goes to the web
     * view; path and query play no part in the app cases.
     */
    private fun openUrl(url: String) {
        val parsedUrl = Uri.parse(url)
        when (parsedUrl.host) {
            "preg-app" -> {
                AppUtils.openApp(activity, "com.britezo.pregnancy")
            }

            "fert-app" -> {
                AppUtils.openApp(activity, "com.britezo.fertility")
            }

            "parenting-app" -> {
                AppUtils.openApp(activity, "com.britezo.parenting")
            }

            else -> {
                // Started through resultLauncher so the web view's result reaches
                // handleSetupResult.
                resultLauncher.launch(
                    WebViewFragment.createIntent(
                        activity,
                        url, null,
                        false
                    )
                )
            }
        }
    }

    override fun getScreenName(): String {
        return "DeviceInfoFragment"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.connect_button -> {
                // The network update runs only for devices of type 0; the tile that
                // DevicesFragment adds uses type 1, so tapping connect on it sends nothing.
                if (deviceInfo.type == 0) {
                    // Runs in lifecycleScope so the pending request is cancelled if the fragment's
                    // lifecycle is destroyed before the reply arrives.
                    lifecycleScope.launch {
                        val response = try {
                            restService.updateDevice(
                                DeviceUpdate(deviceInfo.requestBody)
                            )
                        } catch (e: IOException) {
                            // A transport failure ends the coroutine quietly and the screen stays
                            // as it was.
                            return@launch
                        }
                        val body = response.body()
                        val url = body?.redirect
                        // A successful reply with a non-empty redirect is routed through openUrl.
                        // body is non-null at this point because url was read from it.
                        if (response.isSuccessful && !url.isNullOrEmpty()) {
                            openUrl(body!!.redirect)
                        } else {
                            // Otherwise only a body that reports a disconnected device closes the
                            // screen with RESULT_OK; a failed reply with no body changes nothing.
                            if (body != null && body.disconnectedDevice()) {
                                activity?.setResult(RESULT_OK)
                                activity?.finish()
                            }
                        }
                    }
                }
            }

            R.id.learn_more_button -> {
                val url = deviceInfo.url
                // A null or empty url makes the button do nothing.
                if (!url.isNullOrEmpty()) {
                    openUrl(url)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_device_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageView = view.findViewById(R.id.device_image)
        deviceTextView = view.findViewById(R.id.device_text)
        setupButton = view.findViewById(R.id.setup_button)
        connectButton = view.findViewById(R.id.connect_button)
        learnMoreButton = view.findViewById(R.id.learn_more_button)
        // requireArguments throws if the fragment was created without a Bundle. The keys must
        // match those written by createArguments.
        val args = requireArguments()
        deviceInfo = Device().apply {
            image = args.getString("argImageUrl")
            text = args.getString("argText")
            title = args.getString("argTitle")
            // Missing boolean and int keys read as false and 0, so arguments without argType make
            // the device type 0.
            isConnected = args.getBoolean("argConnected")
            requestBody = args.getString("argRequestBody")
            url = args.getString("argUrl")
            type = args.getInt("argType")
        }
        activity?.title = deviceInfo.title
        // Coil loads the image asynchronously into imageView from whatever string was passed as
        // argImageUrl.
        Coil.imageLoader(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context).data(
                deviceInfo.image
            ).target(imageView).build()
        )
        deviceTextView.text = deviceInfo.text
        // Without a request body there is nothing to send, so the connect button is hidden and
        // never gets a listener. Otherwise its label shows the action to take, so a device with
        // isConnected true shows the disconnect string.
        if (deviceInfo.requestBody.isNullOrEmpty()) {
            connectButton.visibility = View.GONE
        } else {
            val buttonText = if (deviceInfo.isConnected) {
                R.string.disconnect
            } else {
                R.string.connect
            }
            connectButton.setText(buttonText)
            connectButton.setOnClickListener(this)
        }
        setupButton.setOnClickListener(this)
        learnMoreButton.setOnClickListener(this)
    }

    companion object {
        /**
         * Builds the Bundle that onViewCreated expects; a new Device field must be written here
         * and read there under the same key.
         */
        fun createArguments(device: Device): Bundle {
            return Bundle().apply {
                putString("argImageUrl", device.image)
                putString("argTitle", device.title)
                putString("argText", device.text)
                putBoolean("argConnected", device.isConnected)
                putString("argRequestBody", device.requestBody)
                putString("argUrl", device.url)
                putInt("argType", device.type)
            }
        }
    }
}
