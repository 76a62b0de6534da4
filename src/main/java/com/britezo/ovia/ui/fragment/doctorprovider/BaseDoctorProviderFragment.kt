/*
 * Runs a form screen for a doctor or provider's name, state, email, phone and hospital, and saves
 * the changes to the server. The chosen state code and hospital id live in the view tags (a String
 * on stateField, an Int on hospitalField), and every load and save step reads them from there. On
 * view creation the form is filled from preferences or from a later settings broadcast, then a
 * server state map is loaded, which in turn fills in a state or resolves the hospital name. A
 * successful save sets a flag, and the next onResultReceived call uses it to close the screen
 * once.
 */
package com.britezo.ovia.ui.fragment.doctorprovider

import com.britezo.ovia.R
import snackbar.SnackbarHelper
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import app.analytics.Analytics
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.ui.fragment.SearchHospitalFragment
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.ui.utils.ProgressShowToggle
import databinding.FragmentDoctorProviderBinding
import app.validation.EmailValidator
import app.validation.PhoneNumberValidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

abstract class BaseDoctorProviderFragment : InjectingDoctorProviderFragment(), NetworkingDelegate {
    protected lateinit var config: AppPreferences
    protected lateinit var restService: OviaRestService
    private var _binding: FragmentDoctorProviderBinding? = null
    protected lateinit var toggle: ProgressShowToggle
    /**
     * Set only after a successful save and cleared by the first onResultReceived call, so the
     * screen closes once per save.
     */
    private var backPressPending = false

    override fun getScreenName(): String = "DoctorProviderFragment"

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the activity result API requires. A missing id extra falls back to 1, which buildUpdatable
     * treats specially.
     */
    private val hospitalPicker: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                binding.hospitalField.setText(result.data!!.getStringExtra("keyHospitalName"))
                binding.hospitalField.tag = result.data!!.getIntExtra("keyHospitalId", 1)
            }
        }

    /**
     * A supervisor job keeps one failed request from cancelling its siblings; onDestroyView
     * cancels only the children, so the job stays usable for a recreated view.
     */
    private val job = SupervisorJob()
    override val coroutineContext = Dispatchers.Main + job

    /**
     * Parallel lists where label i belongs to code i. The dropdown adapter is built from the same
     * labels, so an item click position indexes stateValues directly.
     */
    private val stateLabels = mutableListOf<String>()
    private val stateValues = mutableListOf<String>()

    /**
     * Returns null for an unknown or empty code, which setText shows as an empty field.
     */
    private fun getStateLabel(stateValue: String): String? {
        val index = indexOfState(stateValue)
        return if (index == -1) null else stateLabels[index]
    }

    /**
     * Linear scan for the code's position; with values [A, B], "B" gives 1 and "C" gives -1. Empty
     * input returns -1 at once.
     */
    private fun indexOfState(stateValue: String): Int {
        if (stateValue.isEmpty()) return -1
        return stateValues.indices.find { stateValues[it] == stateValue } ?: -1
    }

    /**
     * Empty arrays are ignored, so the previous options and adapter stay in place.
     */
    private fun setStateOptions(labels: Array<String>, values: Array<String>) {
        if (labels.isNotEmpty() && values.isNotEmpty()) {
            stateLabels.clear()
            stateLabels.addAll(labels)
            stateValues.clear()
            stateValues.addAll(values)

            val adapter =
                ArrayAdapter(
                    requireContext(),
                    R.layout.dropdown_item,
                    labels.toList(),
                )
            binding.stateField.setAdapter(adapter)

            // A current selection is kept when its code is still among the new values. Otherwise
            // the first option replaces it; with no selection yet, none is made.
            if (binding.stateField.tag != null && values.none { it == binding.stateField.tag }) {
                binding.stateField.setText(labels.first())
                binding.stateField.tag = values.first()
            }
        }
    }

    /**
     * Map keys are state codes and values are labels. The LinkedHashMap keeps the JSON order, so
     * {"X": "Xland"} becomes the label Xland with the code X, in server order.
     */
    private fun setStateMap(stateMap: Map<String, String>?) {
        if (stateMap.isNullOrEmpty()) return
        setStateOptions(stateMap.values.toTypedArray(), stateMap.keys.toTypedArray())
    }

    /**
     * The hospital search screen gets the state as an argument, and its result comes back through
     * hospitalPicker.
     */
    private fun openHospitalSearch(state: String) {
        val args = SearchHospitalFragment.newArguments(state)
        val intent =
            BaseFragmentHolderActivity.createIntentWithArguments(
                activity,
                "SearchHospitalFragment",
                args,
            )
        hospitalPicker.launch(intent)
    }

    /**
     * Takes the first data entry of the first body item for key "1080" as the state code. Any
     * failed or empty step returns before the hospital list is requested; a blank value keeps the
     * current selection but still goes on to the hospital lookup.
     */
    private suspend fun requestCalculatedState() {
        val response = restService.getLatestValueCoroutine("1080")
        if (!response.isSuccessful) return

        val body = response.body()
        if (body.isNullOrEmpty()) return

        val data = body[0]?.data ?: return
        if (data.isEmpty()) return

        val state = data[0]?.stringValue.orEmpty()
        if (state.isNotBlank()) {
            binding.stateField.tag = state
            binding.stateField.setText(getStateLabel(state))
        }

        requestHospitalList()
    }

    /**
     * Does not offer the list to the user; it only looks up the display name of the hospital id
     * already in the tag. It stops at the first match, and it changes and stores nothing when no
     * id is set or none matches.
     */
    private suspend fun requestHospitalList() {
        val state = binding.stateField.tag as? String
        if (state.isNullOrEmpty()) return

        val response = restService.getHospitalListCoroutine(state)
        if (!response.isSuccessful) return

        val list = response.body()?.hospitalList
        if (list.isNullOrEmpty()) return

        val hospitalList = response.body()?.hospitalList ?: return
        for (hospital in hospitalList) {
            val selectedHospitalId = binding.hospitalField.tag as? Int
            if (selectedHospitalId != null && hospital.id == selectedHospitalId) {
                binding.hospitalField.setText(hospital.name)
                saveHospitalName()
                break
            }
        }
    }

    /**
     * Parses the raw body and reads member "1116" as an ordered code-to-label map. If the form
     * already holds a state (for example restored from preferences), the calculated state is
     * skipped and only the hospital name is resolved.
     */
    private suspend fun requestStateMap() {
        val response = restService.getLatestValueJsonCoroutine("1116")

        if (!response.isSuccessful) return

        val body = response.body()
        val stateMapJsonStr =
            JsonParser
                .parseReader(body?.charStream())
                .asJsonObject["1116"]
        val type = object : TypeToken<LinkedHashMap<String, String>>() {}.type
        val stateMap: LinkedHashMap<String, String> = Gson().fromJson(stateMapJsonStr, type)
        setStateMap(stateMap)

        if (binding.stateField.tag == null) {
            requestCalculatedState()
        } else {
            requestHospitalList()
        }
    }

    /**
     * The state check comes first. Both validators then show their errors before either result is
     * checked, so email and phone messages appear together. The cast to String holds because the
     * tag was checked non-null and only codes are stored in it.
     */
    private fun saveChanges() {
        if (binding.stateField.tag == null) {
            binding.stateLayout.error = getString(R.string.please_select_state)
            return
        }

        binding.emailLayout.showValidationError()
        binding.phoneLayout.showValidationError()
        if (!(binding.emailLayout.isValid() && binding.phoneLayout.isValid())) {
            return
        }

        val name = binding.nameField.text.toString()
        val state = binding.stateField.tag as String
        val email = binding.emailField.text.toString()
        val phone = binding.phoneField.text.toString()
        val hospitalId = binding.hospitalField.tag as? Int
        val updatable =
            buildUpdatable(
                name,
                state,
                email,
                phone,
                hospitalId,
                binding.hospitalField.text.toString(),
            )
        // On success the hospital name is stored and the close flag set before the prompt and the
        // subclass hook run.
        runNetworkRequest {
            val status = restService.updateDataCoroutine(updatable)
            if (status.isSuccess()) {
                saveHospitalName()
                backPressPending = true
                showPostSavePrompt()
                onFormSaved()
            }
        }
    }

    /**
     * Stores whatever text the hospital field shows, paired in preferences with the id the server
     * keeps.
     */
    private fun saveHospitalName() {
        config.setHospitalName(binding.hospitalField.text.toString())
    }

    /**
     * Registered only when settings were not yet updated at view creation; a broadcast fills the
     * form from the fresh preferences.
     */
    private inner class SettingsReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            restoreForm()
            setLoading(true)
        }
    }

    /**
     * A blank state leaves the state field alone, and a hospital id of -1 means none, leaving the
     * hospital field alone. Labels come from whichever state options are loaded at the time.
     */
    private fun restoreForm() {
        binding.nameField.setText(config.doctorName)
        val state = config.doctorState
        if (state.isNotBlank()) {
            binding.stateField.tag = state
            binding.stateField.setText(getStateLabel(state))
        }
        binding.emailField.setText(config.doctorEmail)
        binding.phoneField.setText(config.doctorPhone)

        val hospitalId = config.hospitalId
        if (hospitalId != -1) {
            binding.hospitalField.tag = hospitalId
            binding.hospitalField.setText(config.hospitalName)
        }
    }

    /**
     * The request code and data are ignored; only a pending save closes the screen.
     */
    override fun onResultReceived(
        requestCode: Int,
        data: Intent,
    ) {
        if (backPressPending) {
            backPressPending = false
            requireActivity().onBackPressed()
        }
    }

    override fun setLoading(inProgress: Boolean) {
        if (inProgress) {
            if (config.isSettingsUpdated()) {
                toggle.setState(ProgressShowToggle.State.CONTENT)
            }
        } else {
            toggle.setState(ProgressShowToggle.State.PROGRESS)
        }
    }

    /**
     * The state is always sent, while name, email and phone are sent only when they differ from
     * the stored values. The phone keeps digits only: "(555) 123-4567" becomes "5551234567". A
     * null or non-positive hospital id becomes -1, and the typed hospital name goes under "226"
     * only when the id is exactly 1.
     */
    protected open fun buildUpdatable(
        name: String,
        state: String,
        email: String,
        phone: String,
        hospitalId: Int?,
        hospitalName: String,
    ): Updatable {
        val keyValues =
            mutableMapOf(
                "2" to state, // state
            )
        if (config.doctorName != name) keyValues["1"] = name.trim() // name
        if (config.doctorEmail != email) keyValues["3"] = email.trim() // email
        if (config.doctorPhone != phone) keyValues["4"] = phone.replace("\\D".toRegex(), "") // phone

        val hosId = if (hospitalId != null && hospitalId > 0) hospitalId else -1

        val builder =
            UpdatableBuilder
                .Builder()
                .addTimestampMappedProperty("217", keyValues, false)
                .addBasicTimestampProperty("225", hosId, false)

        if (hosId == 1 && hospitalName.isNotEmpty()) {
            builder.addBasicTimestampProperty("226", hospitalName, false)
        }

        return builder.build(true)
    }

    protected open fun onFormSaved() {
        Analytics.logEvent("DoctorFormSaved")
    }

    /**
     * Confirms the save; a toast, because the screen closes once the saved settings come back.
     */
    protected open fun showPostSavePrompt() {
        Toast.makeText(requireActivity(), R.string.data_saved, Toast.LENGTH_SHORT).show()
    }

    fun showError(errorMessage: String) {
        SnackbarHelper.make(view, errorMessage, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * setHasOptionsMenu makes the menu callbacks run. The preferences and service are fetched
     * here, so they are set before onViewCreated uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        config = BaseApplication.getInstance().settings
        restService = BaseApplication.getInstance().restService
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        // Clearing first drops any items already in the menu, so only this screen's actions show.
        menu.clear()
        inflater.inflate(R.menu.doctor_provider, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        requireActivity().setTitle(R.string.doctor_provider_title)
        _binding = FragmentDoctorProviderBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The isInitialized check avoids creating a receiver just to unregister it. Coroutines are
     * cancelled before the binding is released, so no running request reaches a null binding.
     */
    override fun onDestroyView() {
        if (settingsReceiverLazy.isInitialized()) {
            LocalBroadcastManager
                .getInstance(requireActivity())
                .unregisterReceiver(settingsReceiver)
        }
        job.cancelChildren()
        super.onDestroyView()
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.action_save) {
            saveChanges()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.emailLayout.setValidator(
            EmailValidator(getString(R.string.please_provide_valid_email)),
        )
        binding.phoneLayout.setValidator(
            PhoneNumberValidator(getString(R.string.please_provide_valid_phone), allowEmpty = true),
        )

        // A hospital can only be picked within a state, so with no state set the click shows the
        // state error instead.
        binding.hospitalField.setOnClickListener {
            val state = binding.stateField.tag as? String
            if (state.isNullOrEmpty()) {
                binding.stateLayout.error = getString(R.string.please_select_state)
            } else {
                openHospitalSearch(state)
            }
        }

        // The resource arrays give the first options until the server map arrives; they must match
        // in length and order.
        val labels = resources.getStringArray(R.array.state_names)
        val values = resources.getStringArray(R.array.state_abbreviations)
        setStateOptions(labels, values)

        // remove error on state selection
        binding.stateField.apply {
            // A new state drops the old hospital choice because hospitals belong to a state.
            // Inside apply, tag is stateField's tag, set to the chosen code.
            setOnItemClickListener { _, _, position, _ ->
                binding.stateLayout.error = null
                binding.stateLayout.isErrorEnabled = false

                // once a state is selected, enable the hospital selection layout and reset
                // the field to selection text
                binding.hospitalLayout.isEnabled = true
                binding.hospitalField.setText(getString(R.string.select_hospital))
                binding.hospitalField.tag = null

                tag = stateValues[position]
            }
        }

        // With settings already present the form fills now; otherwise it waits for the settings
        // broadcast.
        if (config.isSettingsUpdated()) {
            restoreForm()
        } else {
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
                settingsReceiver,
                IntentFilter("com.britezo.ovia.settings_updated"),
            )
        }

        // The toggle starts in PROGRESS, so the progress view shows until setLoading changes it.
        toggle =
            ProgressShowToggle(
                activity,
                binding.progressView,
                binding.contentView,
                ProgressShowToggle.State.PROGRESS,
            )

        runNetworkRequest {
            // make sure state map is loaded before continuing anything else
            requestStateMap()
        }
    }

    override fun onNetworkError(e: Exception) {
        // The generic online or offline message, as a snackbar.
        ErrorUtils.createErrorContent(requireContext()).message?.let(::showError)
    }

    /**
     * The Lazy is kept separately from the delegated property so onDestroyView can ask whether the
     * receiver was ever created.
     */
    private val settingsReceiverLazy = lazy { SettingsReceiver() }
    private val settingsReceiver: BroadcastReceiver by settingsReceiverLazy

    /**
     * Valid only between onCreateView and onDestroyView; any other access throws.
     */
    protected val binding: FragmentDoctorProviderBinding get() = _binding!!
}
