/*
 * Runs a form screen: a RecyclerView backed by an injected FormAdapter, with the fragment acting
 * as the FormView that shows pickers, dialogs, progress and error states for the form.
 * Dependencies are injected in onAttach. The view binding lives only from onCreateView to
 * onDestroyView. onViewCreated builds the progress controller, attaches the adapter, starts its
 * first load and creates the media picker and delegate. Each dialog is shown through
 * childFragmentManager, and its result goes back through the listener the caller passed in. On
 * stop the adapter is released and each queued transfer observer is cancelled.
 */
package com.britezo.form.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.data.utils.StatusMessage
import com.britezo.ovia.domain.extensions.fromEpochMillis
import com.britezo.ovia.domain.extensions.toEpochMillis
import com.britezo.ovia.ui.dialogs.BrandedManualEntryDialog
import com.britezo.ovia.ui.dialogs.DatePickerBuilder
import com.britezo.ovia.ui.dialogs.DialogListener
import com.britezo.ovia.ui.dialogs.HeightPickerDialog
import com.britezo.ovia.ui.dialogs.InfoDialog
import com.britezo.ovia.ui.dialogs.IntegerPickerListener
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.ui.dialogs.TextInputListener
import com.britezo.ovia.ui.dialogs.UnitPreferencesDialog
import com.britezo.ovia.ui.dialogs.WeightPickerDialog
import com.britezo.ovia.ui.dialogs.WeightPickerMode
import com.britezo.ovia.ui.dialogs.builders.DataPrivacyBuilders
import com.britezo.ovia.ui.fragment.BaseFragment
import com.britezo.ovia.ui.fragment.FragmentMenu
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.ui.utils.ProgressStateController
import com.britezo.ovia.utils.FormListener
import com.britezo.ovia.utils.MediaContentPicker
import com.britezo.ovia.utils.PackageUtils
import databinding.FormBinding
import delegates.FormDelegate
import formatter.TextFormatter
import formatter.ValueFormatter
import dagger.android.support.AndroidSupportInjection
import org.threeten.bp.LocalDate
import progress.ProgressTarget
import remoteconfig.RemoteConfig
import snackbar.SnackbarHelper
import com.squareup.phrase.Phrase
import transfer.TransferUtils
import viewmodel.FormViewModel
import java.util.LinkedList
import javax.inject.Inject

/**
 * Subclasses that can reach removePicture or uploadPicture must also implement
 * ProfilePictureUploader, or those calls throw.
 */
abstract class BaseFormFragment : BaseFragment(), FormView, FormListener, MediaContentPicker.Listener {

    @Inject lateinit var adapter: FormAdapter
    /**
     * Set as the activity title in onViewCreated.
     */
    @Inject lateinit var screenTitle: String
    @Inject lateinit var fragmentMenu: FragmentMenu
    @Inject lateinit var remoteConfig: RemoteConfig
    /**
     * Supplies the user id for the export and privacy dialogs and the input to the package check.
     */
    @Inject lateinit var config: AppConfig

    /**
     * Non-null only between onCreateView and onDestroyView; the non-null assertions in
     * onViewCreated depend on that order.
     */
    private var binding: FormBinding? = null
    /**
     * Assigned in onViewCreated, so setLoading and showError must not run before the view exists.
     */
    lateinit var toggle: ProgressStateController
    lateinit var mediaContentPicker: MediaContentPicker

    /**
     * Drained in onStop, which cancels each observer it holds.
     */
    private val observerQueue = LinkedList<TransferObserver>()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before any later
        // lifecycle step reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the options menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only the items that fragmentMenu inflates.
        menu.clear()
        fragmentMenu.inflate(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The returned flag tells the framework whether the item was handled.
        return fragmentMenu.onItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FormBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding stops it holding the old view
        // tree.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // lifecycleActivity may be null, in which case the title is skipped.
        lifecycleActivity?.setTitle(screenTitle)

        // The controller switches the form_content area between progress, content and error; retry
        // simply reloads the adapter.
        toggle = ProgressStateController(lifecycleActivity, view, R.id.form_content).also {
            it.setTarget(ProgressTarget(requireActivity()))
            it.setRetryAction { adapter.reload() }
        }

        // Declares that the RecyclerView's own size does not change when the adapter's contents
        // change.
        binding!!.recyclerView.setHasFixedSize(true)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(lifecycleActivity)
        binding!!.recyclerView.adapter = adapter

        // Starts the first load only after the adapter is attached to the list.
        adapter.reload()
        mediaContentPicker = MediaContentPicker(this).also(MediaContentPicker::setup)
        // Created last, so delegate stays uninitialised until the view is created.
        delegate = FormDelegate(lifecycleActivity, this)
    }

    override fun onStop() {
        super.onStop()
        adapter.release()
        // Removing while draining means each observer is cancelled once and the queue ends empty.
        while (!observerQueue.isEmpty()) {
            TransferUtils.cancel(observerQueue.remove())
        }
    }

    lateinit var delegate: FormDelegate

    override fun onBack() {
        navigateBack()
    }

    override fun getViewModels(properties: MutableList<Int>): MutableList<FormViewModel> {
        return adapter.getViewModels(properties)
    }

    override fun setItems(viewModels: MutableList<FormViewModel>) {
        adapter.setItems(viewModels)
    }

    override fun setLoading(isLoading: Boolean) {
        toggle.setState(if (isLoading) ProgressShowToggle.State.PROGRESS else ProgressShowToggle.State.CONTENT)
    }

    override fun refreshItem(position: Int) {
        // Only rebinds the row; the item list itself is unchanged.
        adapter.notifyItemChanged(position)
    }

    override fun setChecked(position: Int, checked: Boolean) {
        adapter.setChecked(position, checked)
    }

    override fun showDatePicker(
        title: String,
        initDate: LocalDate,
        listener: FormView.DateListener
    ) {
        // The date goes to the picker as epoch millis at the start of that day, and the picked
        // millis are converted back to a LocalDate for the listener.
        DatePickerBuilder(
            title = title,
            selectedDate = initDate.atStartOfDay().toEpochMillis(),
            listener = { date ->
                listener.onDateSelected(date.fromEpochMillis())
            }
        ).build().show(childFragmentManager, "BrandedDatePickerDialog")
    }

    override fun showHeightPicker(value: String, listener: HeightPickerDialog.Listener) {
        // A value string that is not a number makes toFloat throw NumberFormatException before the
        // dialog opens.
        HeightPickerDialog.newInstance(value.toFloat()).also {
            it.setListener(listener)
            it.show(childFragmentManager, "height_picker")
        }
    }

    override fun showWeightPicker(value: String, listener: WeightPickerDialog.Listener?) {
        WeightPickerDialog.newInstance(WeightPickerMode.ADULT, value.toFloat()).also {
            it.setListener(listener)
            it.show(childFragmentManager, "weight_picker")
        }
    }

    override fun showTextInput(
        title: String,
        value: String,
        formatter: TextFormatter<String>?,
        inputType: Int,
        listener: TextInputListener
    ) {
        // The title doubles as the input hint.
        BrandedManualEntryDialog.Builder(title, hint = title, inputType = inputType, value = value).build().also {
            it.setFormatter(formatter)
            it.setOnResult { text -> listener.onTextEntered(text) }
            it.show(childFragmentManager, "BrandedManualEntryDialog")
        }
    }

    override fun validate(): Boolean {
        return adapter.isValid
    }

    override fun showInvalidProperties(
        invalidPropertyTitles: String,
        listener: DialogListener
    ) {
        // The invalid titles are substituted into the invalid_titles placeholder of the message
        // resource before it is shown.
        OviaAlertDialog.DialogBuilder()
            .title(getString(R.string.invalid_properties_title))
            .message(
                Phrase.from(resources, R.string.invalid_properties_message)
                .put("invalid_titles", invalidPropertyTitles).format().toString()
            )
            .positive(getString(R.string.invalid_properties_positive))
            .negative(getString(R.string.invalid_properties_negative))
            .listener(listener)
            .build().show(childFragmentManager, "OviaAlertDialog")
    }

    override fun getItemViewType(position: Int): Int {
        return adapter.getPropertyViewType(position)
    }

    override fun showDataDisclosure() {
        DataPrivacyBuilders.defaultBuilder().build()
            .show(childFragmentManager, "DataDisclosureDialog")
    }

    override fun showExportData(listener: InfoDialog.Listener) {
        // Needs an attached context because of requireContext, and passes the configured user id.
        DataPrivacyBuilders.exportBuilder(listener, config.userId(), requireContext()).build()
            .show(childFragmentManager, "ExportDataDialog")
    }

    override fun showDataPrivacy(listener: InfoDialog.Listener) {
        // Shares its fragment tag with showDataDisclosure.
        DataPrivacyBuilders.disclosureBuilder(listener, remoteConfig, config.userId(), requireContext()).build()
            .show(childFragmentManager, "DataDisclosureDialog")
    }

    override fun showUnitPreferences(listener: UnitPreferencesDialog.Listener?) {
        UnitPreferencesDialog().also {
            it.setListener(listener)
            it.show(childFragmentManager, "UnitPreferencesDialog")
        }
    }

    override fun openGallery() {
        mediaContentPicker.openGallery()
    }

    override fun openCamera() {
        mediaContentPicker.openCamera()
    }

    /**
     * The safe cast yields null when the subclass does not implement ProfilePictureUploader, and a
     * generic Exception is thrown at call time.
     */
    override fun removePicture() {
        (this as? ProfilePictureUploader ?: throw Exception(
            "Fragment must implement ProfilePictureUploader methods"
        )).onRemovePicture()
    }

    /**
     * Same cast and failure rule as removePicture, but it forwards the file path to be uploaded.
     */
    override fun uploadPicture(path: String) {
        (this as? ProfilePictureUploader ?: throw Exception(
            "Fragment must implement ProfilePictureUploader methods"
        )).onUploadPicture(path)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every activity result is handed to the media picker together with this fragment.
        mediaContentPicker.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun showSnackbar(status: StatusMessage?) {
        // Uses the current view, which is null once the view has been destroyed.
        SnackbarHelper.make(view, status, -1).show()
    }

    override fun showError(errorMessage: String) {
        // The message is set before the state change, so the error view shows the new text.
        toggle.setErrorMessage(errorMessage)
        toggle.setState(ProgressShowToggle.State.ERROR)
    }

    override fun isPackageEnabled(): Boolean {
        return PackageUtils.isEnabled(config)
    }

    override fun finish() {
        // After the activity is detached this does nothing.
        if (lifecycleActivity != null) {
            lifecycleActivity!!.onBackPressed()
        }
    }

    /**
     * titleResId is passed straight through as the dialog title text, while hintResId is resolved
     * to a string.
     */
    override fun showValuePicker(titleResId: String, value: Int, min: Int, max: Int, hintResId: Int, listener: IntegerPickerListener) {
        // The formatter is built with max before min.
        val formatter = ValueFormatter(resources, max, min)
        val hint = getString(hintResId)
        BrandedManualEntryDialog.Builder(titleResId,
            hint = hint, inputType = 2, value = value.toString()).build().also {
            it.setFormatter(formatter)
            // toInt throws NumberFormatException if the entered text is not an integer.
            it.setOnResult { text -> listener.onValueSelected(text.toInt()) }
            it.show(childFragmentManager, "BrandedManualEntryDialog")
        }
    }
}
