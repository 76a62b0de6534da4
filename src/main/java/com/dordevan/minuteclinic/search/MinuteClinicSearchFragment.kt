/*
 * A clinic search screen: the user either types a zip code or taps a link to use the device's last
 * known location, and the screen then shows a list of matching clinics or a no-results message.
 * Both paths end in requestClinics, which runs a suspend call on dataSource and then reads
 * dataSource.results to choose which views to show. The location path may first go through
 * checkLocationPermission and onRequestPermissionsResult, which can call each other and can open
 * settings dialogs. dataSource is taken from the hosting MinuteClinicActivity, so its results and
 * zip code outlast this view and are shown again when the view is recreated.
 */
package com.dordevan.minuteclinic.search

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.validation.PostalCodeValidator
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dordevan.minuteclinic.MinuteClinicActivity
import com.dordevan.minuteclinic.R.color as ColorRes
import com.dordevan.minuteclinic.R.id as Id
import com.dordevan.minuteclinic.R.layout as Layout
import com.dordevan.minuteclinic.R.plurals as PluralsResources
import com.dordevan.minuteclinic.R.string as StringRes
import com.dordevan.minuteclinic.datasource.MinuteClinicDataSource
import com.dordevan.minuteclinic.models.ClinicData
import com.dordevan.minuteclinic.models.ClinicHour
import com.britezo.ovia.ui.dialogs.InfoDialog
import com.britezo.ovia.ui.fragment.BaseFragment
import com.britezo.ovia.utils.SimpleTextWatcher
import com.britezo.ovia.utils.UriUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import java.util.Locale

class MinuteClinicSearchFragment : BaseFragment() {

    private lateinit var searchBarLayout: TextInputLayout
    private lateinit var zipCodeEditText: TextInputEditText
    private lateinit var zipCodeValidator: PostalCodeValidator
    private lateinit var useCurrentLocationIcon: TextView
    private lateinit var useCurrentLocationView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var totalClinicsFound: TextView
    private lateinit var searchResultsViews: Group
    private lateinit var noResultsViews: Group
    private lateinit var progress: View
    /**
     * Not private and assigned in onViewCreated from the host activity; holds the search results
     * and the last submitted zip code that the restore step reads back.
     */
    lateinit var dataSource: MinuteClinicDataSource
    /**
     * The search coroutine that is running; it is cancelled before a new one starts so that only
     * the latest search updates the views.
     */
    private var searchJob: Job? = null
    /**
     * Set after a denial where no rationale should be shown; once true, checkLocationPermission
     * shows the app-settings dialog instead of asking the system again.
     */
    private var locationPermissionAsked = false

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Given to the adapter so that a result row can open the hours dialog in this fragment's child
     * fragment manager.
     */
    private val showDialog = { clinicName: String?, cityStateZip: String, hours: List<ClinicHour>, oviaClinicHours: String? ->
        ClinicHoursDialog(clinicName, cityStateZip, hours, oviaClinicHours).show(childFragmentManager, "ClinicHoursDialog")
    }

    /**
     * Given to the adapter; the cast assumes the host is MinuteClinicActivity and throws
     * otherwise.
     */
    private val scheduleAppointment = { date: LocalDate, clinicData: ClinicData ->
        (activity as MinuteClinicActivity).presenter.selectAppointment(date, clinicData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.title = getString(StringRes.find_minute_clinic_cvs)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(Layout.fragment_minute_clinic_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        (activity?.findViewById<Toolbar>(Id.toolbar))?.visibility = View.VISIBLE

        searchBarLayout = view.findViewById(Id.search_bar_layout)
        zipCodeEditText = view.findViewById(Id.zip_code_search)

        zipCodeValidator = PostalCodeValidator(resources.getString(StringRes.zip_code_error_message))

        useCurrentLocationIcon = view.findViewById(Id.use_current_location_icon)
        useCurrentLocationView = view.findViewById(Id.use_current_location_link)

        recyclerView = view.findViewById(Id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = MinuteClinicSearchAdapter(showDialog, scheduleAppointment)

        totalClinicsFound = view.findViewById(Id.total_clinics_found)
        searchResultsViews = view.findViewById(Id.search_results_views)
        noResultsViews = view.findViewById(Id.no_results_views)
        progress = view.findViewById(Id.progress)

        // Reacts to the Done action or an Enter key; it returns false, so the event is not marked
        // as consumed.
        zipCodeEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || (event?.keyCode == KeyEvent.KEYCODE_ENTER)) {
                val zipCode = zipCodeEditText.text.toString()
                val isValid = zipCodeValidator.isValidPostalCode(zipCode)
                // Passing !isValid also clears an earlier error when the new input is valid.
                setZipCodeError(!isValid)
                if (isValid) {
                    requestClinics {
                        dataSource.getClinicsWithZipCode(zipCode)
                    }
                    // Saved so that the restore step in a later onViewCreated can refill the
                    // field.
                    dataSource.zipCode = zipCode
                }
            }

            false
        }

        // Clears the error only when the field becomes empty; an invalid code that is edited keeps
        // its error until the next submit.
        zipCodeEditText.addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable?) {
                val text = zipCodeEditText.text
                if (text == null || text.isEmpty()) {
                    setZipCodeError(false)
                }
            }
        })

        // Must be assigned before the restore check below, which reads dataSource.results.
        dataSource = (activity as MinuteClinicActivity).dataSource

        // Both links get an underline and open a URL taken from string resources.
        view.findViewById<TextView>(Id.no_results_message_link).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                UriUtils.openUrl(
                    context,
                    getString(StringRes.no_clinic_results_message_link_full)
                )
            }
        }

        view.findViewById<TextView>(Id.get_tested_link).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                UriUtils.openUrl(
                    context,
                    getString(StringRes.get_tested_link)
                )
            }
        }

        useCurrentLocationView.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                checkLocationPermission()
            }
        }

        // Restore earlier results instead of searching again
        if (dataSource.results.clinics.isNotEmpty()) {
            // This text change fires the watcher above, but because the text is not empty the
            // error state is left alone.
            zipCodeEditText.setText(dataSource.zipCode)
            showSearchResultsViews()
        }

        // Logged on each view creation, restored results included.
        Analytics.logEvent("CVSClinicLocatorScreen")
    }

    /**
     * If permission is granted, it fetches the location. If not and the GPS provider is off, it
     * offers the location-settings screen. If GPS is on, it asks the system under request code 6
     * unless the permission was already refused without rationale, in which case it offers this
     * app's settings page. Any exception thrown inside is caught and ignored.
     */
    private fun checkLocationPermission() {
        try {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
            ) {
                getLocation()
            } else {
                val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // Example: on the first tap the flag is false, so the system prompt is shown;
                    // after a denial that set the flag and with no rationale to show, the else
                    // branch opens the dialog.
                    if (!locationPermissionAsked || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 6)
                    } else {
                        val builder = InfoDialog.Builder(
                            titleRes = StringRes.location_services_disabled_for_ovia_title,
                            messageRes = StringRes.location_services_disabled_for_ovia_text
                        )
                        builder.setPositiveButtonText(StringRes.go_to_my_settings)
                        builder.setPositiveAction {
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            )
                            // A package URI makes the details screen open for this app.
                            val uri = Uri.fromParts("package", requireContext().packageName, null)
                            intent.data = uri
                            startActivityForResult(intent, 6)
                        }
                        builder.build().show(childFragmentManager, "OviaPermisionsDialog")
                    }
                } else {
                    val builder = InfoDialog.Builder(
                        titleRes = StringRes.location_services_disabled_title,
                        messageRes = StringRes.location_services_disabled_text
                    )
                    builder.setPositiveButtonText(StringRes.go_to_my_settings)
                    builder.setPositiveAction {
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                    builder.build().show(childFragmentManager, "OviaPermisionsDialog")
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Request code 6 matches the request in checkLocationPermission. An empty grantResults array
     * leads to no action. A denial where a rationale should still be shown also does nothing; any
     * other denial sets the flag and calls checkLocationPermission again, which then shows one of
     * the two settings dialogs.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            6 -> {
                for (permission in grantResults) {
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        getLocation()
                    } else if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        locationPermissionAsked = true
                        checkLocationPermission()
                    }
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The link is made unclickable while a location search is under way; every path below either
     * makes it clickable again or hands over to requestClinics, which does so when it finishes.
     */
    private fun getLocation() {
        useCurrentLocationView.isClickable = false

        try {
            val locationResult = fusedLocationClient.lastLocation
            locationResult.addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful) {
                    val lastKnownLocation = task.result
                    if (lastKnownLocation != null) {
                        // Locale.US keeps a dot as the decimal separator, and four decimals round
                        // the value, e.g. 40.712776 becomes "40.7128".
                        val lat = String.format(Locale.US, "%.4f", lastKnownLocation.latitude)
                        val long = String.format(Locale.US, "%.4f", lastKnownLocation.longitude)
                        requestClinics {
                            dataSource.getClinicsWithLatLong(lat, long)
                        }
                        // Skips the reset below because requestClinics makes the link clickable
                        // again at its end.
                        return@addOnCompleteListener
                    }
                }
                // No location to search with, so the link can be used again
                useCurrentLocationView.isClickable = true
            }
        } catch (e: SecurityException) {
            useCurrentLocationView.isClickable = true
        }
    }

    /**
     * Reads the results from dataSource, not from an argument, and hands them to the adapter. The
     * count picks the plural form, e.g. 1 clinic gives the singular string.
     */
    private fun showSearchResultsViews() {
        searchResultsViews.visibility = View.VISIBLE
        noResultsViews.visibility = View.GONE
        val adapter = recyclerView.adapter as MinuteClinicSearchAdapter
        adapter.submitResults(dataSource.results.clinics)
        val clinicsCount = dataSource.results.clinics.size
        totalClinicsFound.text = resources.getQuantityString(PluralsResources.clinics_found, clinicsCount, dataSource.results.clinics.size)
    }

    /**
     * While the request runs, the progress view is shown and both inputs are disabled. If this job
     * is cancelled at a suspension point inside clinicsRequest, the lines after it do not run, and
     * the newer job restores the views when it finishes. An exception from clinicsRequest also
     * ends the coroutine before those lines.
     */
    private fun requestClinics(clinicsRequest: suspend () -> Unit) {
        searchJob?.cancel()

        searchJob = lifecycleScope.launch {
            progress.visibility = View.VISIBLE
            searchResultsViews.visibility = View.GONE
            noResultsViews.visibility = View.GONE
            zipCodeEditText.isEnabled = false
            useCurrentLocationView.isEnabled = false

            clinicsRequest()

            progress.visibility = View.GONE
            zipCodeEditText.isEnabled = true
            useCurrentLocationView.isEnabled = true

            // Results are not returned by the lambda; the outcome is judged only by what
            // dataSource.results holds afterwards.
            if (dataSource.results.clinics.isNotEmpty()) {
                showSearchResultsViews()
            } else {
                searchResultsViews.visibility = View.GONE
                noResultsViews.visibility = View.VISIBLE
            }

            useCurrentLocationView.isClickable = true
        }
    }

    /**
     * An error hides the results group, but clearing the error does not show it again; only the
     * next finished search does.
     */
    private fun setZipCodeError(showError: Boolean) {
        if (showError) {
            zipCodeEditText.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.negative_10))
            searchBarLayout.isErrorEnabled = true
            searchBarLayout.error = zipCodeValidator.errorMessage
            searchBarLayout.isStartIconVisible = false
            searchResultsViews.visibility = View.GONE
        } else {
            zipCodeEditText.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.white_100))
            searchBarLayout.isErrorEnabled = false
            searchBarLayout.isStartIconVisible = true
        }
    }

    /**
     * The name this screen reports to BaseFragment.
     */
    override fun getScreenName(): String = "MinuteClinicSearchFragment"
}
