/*
 * Drives the screen that creates, edits or deletes one pregnancy entry (a note or a milestone)
 * made of text, an optional photo and a date, and sends the change to the REST service. onCreate
 * reads the arguments built by the companion factories and sets the edit and photo flags;
 * onCreateView builds the form for the entry kind. Taps on save, the menu and the photo area lead
 * to validateThenSave, the media action callbacks or the delete dialog. Those launch coroutines
 * that call updateData, removeImage or deleteEntry, which end in returnToCalendar or
 * showSaveError. The awaitingSave flag ties two parallel requests together so that only the second
 * success closes the screen.
 */
package com.dordevan.pregnancy.ui.fragment.entries

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.dordevan.awssdkwrapper.AwsPhotoUpload
import com.dordevan.calendar.pregnancy.ui.PregnancyCalendarFragment
import com.dordevan.doctorappointment.data.model.TrackData
import com.dordevan.pregnancy.model.AddEntryData
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.activity.OviaImageViewActivity
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.ui.utils.ProgressShowToggle.State
import com.britezo.ovia.utils.FileStorageUtils
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.PicturesHandler
import com.britezo.ovia.utils.DismissListener
import com.britezo.ovia.ui.activity.EntryChangeActivity
import app.weightchart.resources.DimenRes
import app.weightchart.resources.DrawableIds
import app.weightchart.resources.IdRes
import app.weightchart.resources.MenuIds
import app.weightchart.resources.StringIds
import app.weightchart.resources.StyleIds
import app.context.PregnancyConfigStore
import navigation.FragmentIntentProvider
import app.files.ImageFileNamer
import com.squareup.phrase.Phrase
import app.ui.MediaActionDialog
import snackbar.SnackbarHelper
import app.tracking.SignalBus
import app.tracking.TrackingEvent
import app.accessibility.focusWhenTalkBackEnabled
import app.accessibility.setMargins
import ui.dialog.DatePickerConfig
import ui.dialog.DefaultDialogCallback
import text.epochMillisToUtcDate
import text.toEpochMillis
import coil.Coil
import coil.request.ImageRequest
import java.io.File
import java.io.IOException
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import databinding.EntryBinding

/**
 * Also receives the media action dialog's callbacks through DismissListener: onClose, onConfirm,
 * onRetry and onCancelled.
 */
class AddEntryFragment : EntryHiltFragmentBase(), DismissListener {

    /**
     * Holds a value only between onCreateView and onDestroy; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: EntryBinding? = null
    private val binding: EntryBinding get() = _binding!!

    /**
     * Keeps the time of day when parsed from existing data, but becomes midnight once the user
     * picks a date in onDateSelected.
     */
    private var entryDate = LocalDateTime.now()
    private var entryType: Int = 0
    private var tagId: Int = 0
    private var trackData: TrackData? = null
    /**
     * Despite the name, this is true only when the existing entry already has a non-empty image
     * URL, and it then decides whether the image property must be removed.
     */
    private var isEdit = false
    private var requiresText = false
    private var hasText = false
    private var hasPhoto = false
    /**
     * Local file path of a newly picked or taken photo; when it is set, a save uploads the photo.
     */
    private var imagePath: String? = null
    /**
     * The entry text as it was when the screen opened, compared on save to skip sending unchanged
     * required text.
     */
    private var originalText: String = ""

    private lateinit var progressToggle: ProgressShowToggle
    private lateinit var contentPicker: PicturesHandler
    private lateinit var mediaActionsPicker: MediaActionDialog
    private lateinit var title: String

    @Inject lateinit var photoUpload: AwsPhotoUpload
    @Inject lateinit var restService: OviaRestService
    @Inject lateinit var config: PregnancyConfigStore
    @Inject lateinit var fragmentIntent: FragmentIntentProvider

    /**
     * Set when two requests run at once; the first one to succeed clears it, and the second one to
     * succeed closes the screen.
     */
    private var awaitingSave = false

    override fun getScreenName(): String = "AddEntryFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        contentPicker = PicturesHandler(this).apply { setCropEnabled(true) }
        mediaActionsPicker = MediaActionDialog(requireContext(), this)

        // Argument keys must match the ones written in newInstance and newInstanceWithDate.
        requireArguments().run {
            entryType = getInt("entry_type")
            tagId = getInt("entry_tag_id")
            trackData = getSerializable("data") as TrackData?
            if (trackData == null) {
                isEdit = false
                hasText = false
                if (getSerializable("entry_date") != null) {
                    entryDate = getSerializable("entry_date") as LocalDateTime
                }
                getParcelable<Uri>("entry_image_uri")?.let {
                    try {
                        contentPicker.processPickedUri(it, true)
                    } catch (e: IOException) {
                        Toast.makeText(activity, StringIds.error, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // Existing entry: the flags, the text and the date are all derived from the stored
                // TrackData.
                isEdit = trackData!!.imageUrl.isNullOrEmpty().not()
                originalText = trackData!!.stringValue
                hasText = originalText.isNotEmpty()
                // A null or empty datetime falls back to the current time; any other value must
                // match the pattern exactly, or parse throws DateTimeParseException.
                entryDate = trackData!!.datetime?.takeIf {
                    it.isNotEmpty()
                }?.let {
                    LocalDateTime.parse(trackData?.datetime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                } ?: LocalDateTime.now()
            }
        }
        // An existing image counts as the current photo until the user removes or replaces it.
        hasPhoto = isEdit
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(MenuIds.menu_fragment_entry_add, menu)

        // Delete is offered only for existing entries, because a new entry has nothing on the
        // server yet.
        if (trackData == null) {
            menu.findItem(IdRes.menu_delete).isVisible = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EntryBinding.inflate(layoutInflater)

        // Type 501 is a note; every other type is a milestone
        if (entryType == 501) {
            title = AddEntryData.getNote(tagId).getText(resources)
            requiresText = true
            binding.textLabel.text = getString(StringIds.mom_note_btn)
        } else {
            val mom = AddEntryData.getMilestone(tagId)
            title = mom.getText(resources)
            // Milestone id 1 needs text, like a note; every other milestone hides the text label
            // and makes the photo the main input.
            when {
                mom.id == 1 -> {
                    requiresText = true
                    binding.textLabel.text = getString(StringIds.mom_next_milestone_btn)
                }
                else -> {
                    binding.textLabel.visibility = View.GONE
                    binding.entryTxtInputLayout.hint = getString(StringIds.add_entry_description)
                    binding.addPhotoLayout.contentDescription = getString(StringIds.mom_add_photo_btn)
                    binding.imageLabel.visibility = View.VISIBLE
                }
            }
        }

        // title is also reused in lowercase inside the delete confirmation message.
        requireActivity().title = title

        trackData?.run {
            binding.entryText.setText(stringValue)
            binding.entryText.text?.let {
                binding.entryText.setSelection(it.length)
            }
        }

        // The date can only be chosen for a new entry; an existing entry keeps its stored date.
        if (trackData != null) {
            binding.entryDateLayout.visibility = View.GONE
            binding.entryDateLabel.visibility = View.GONE

        } else {
            binding.entryDateLayout.visibility = View.VISIBLE
            binding.btnEntryDate.setText(DateTimeFormatter.ofPattern("MMM d, yyyy").format(entryDate))
            binding.btnEntryDate.contentDescription = "${binding.btnEntryDate.text}, ${getString(StringIds.edittext_tap_to_edit_button)}"

            binding.btnEntryDate.setOnClickListener {
                onDateClick(binding.btnEntryDate, it)
            }
        }

        binding.addPhotoLayout.setOnClickListener {
            onAddPhotoClick(it)
        }

        binding.addEntryButton.setOnClickListener {
            onSaveClick(it)
        }

        // The apply block runs while the request is built, not when loading succeeds, so the
        // add-photo area is hidden at once; the error listener brings it back if the URL fails to
        // load.
        if (trackData?.imageUrl?.isNotEmpty() == true) {
            (binding.image).let { imageView ->
                val url = trackData!!.imageUrl
                Coil.imageLoader(imageView.context).enqueue(ImageRequest.Builder(imageView.context)
                    .data(url)
                    .target(imageView)
                    .apply {
                        attachImageLayoutListener()
                        binding.addPhotoContainer.visibility = View.GONE
                        binding.image.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES

                        listener(
                            onError = { _, _ ->
                                showAddPhotoPlaceholder()
                            }
                        )
                    }.build())
            }
        }

        return binding.root
    }

    /**
     * Each call adds a fresh one-shot listener, which removes itself after the first layout that
     * has a width.
     */
    private fun attachImageLayoutListener() {
        binding.image.addOnLayoutChangeListener(ImageLayoutListener(binding.image, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressToggle = ProgressShowToggle(context, binding.progressBg.root, binding.scrollView)
    }

    /**
     * Temporary files from the picker are removed when the fragment is destroyed, not when its
     * view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        contentPicker.clearTempFiles()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home first pops every child fragment, such as a shown dialog, in one go; only with an
        // empty child stack does the default handling run.
        return if (item.itemId == IdRes.home) {
            if (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                true
            } else super.onOptionsItemSelected(item)
        } else if (item.itemId == IdRes.menu_check) {
            validateThenSave()
            true
        } else if (item.itemId == IdRes.menu_delete) {
            OviaAlertDialog.Builder()
                .setMessage(
                    Phrase.from(resources, StringIds.remove_entry_message)
                        .put("entry", title.lowercase(Locale.getDefault()))
                        .format()
                        .toString()
                )
                .setPositiveLabel(getString(StringIds.remove_entry_confirm_button))
                .setNegativeLabel(getString(StringIds.cancel))
                .setListener(object : DefaultDialogCallback() {
                    // When the entry has an image, the image property is removed along with the
                    // entry. awaitingSave makes only the second successful call leave the screen.
                    // The positive button reports onHide.
                    override fun onHide() {
                        // An entry that has an image needs two deletes, the image property and the
                        // entry itself; without an image only deleteEntry runs and awaitingSave
                        // stays false.
                        progressToggle.setState(State.PROGRESS)
                        if (isEdit) {
                            awaitingSave = true
                            lifecycleScope.launch {
                                removeImage()
                            }
                        }
                        lifecycleScope.launch {
                            deleteEntry()
                        }
                    }

                    // The negative button reports onShow: cancelling keeps the entry.
                    override fun onShow() = Unit
                })
                .build()
                .show(childFragmentManager)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onClose() {
        contentPicker.pickImage(this::onGalleryImageSelected)
    }

    override fun onConfirm() {
        photoUpload.cancelPendingUploads()
        contentPicker.takePhoto(this::onPickerImageSelected)
    }

    /**
     * Clears both the new local photo and, through hasPhoto, the existing one, so a later save
     * with isEdit set removes the stored image property.
     */
    override fun onRetry() {
        imagePath = null
        hasPhoto = false
        showAddPhotoPlaceholder()
    }

    /**
     * Prefers the newly picked local file; otherwise it opens the stored image URL, and with
     * neither it does nothing.
     */
    override fun onCancelled() {
        val imageUrl = imagePath?.takeIf { it.isNotEmpty() } ?: trackData?.imageUrl
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            OviaImageViewActivity.start(requireActivity(), Uri.parse(imageUrl))
        }
    }

    /**
     * Adjusts the image view's vertical margins once its real size is known after the image is
     * laid out.
     */
    private class ImageLayoutListener(
        private val view: ImageView,
        private val fragment: AddEntryFragment
    ) : View.OnLayoutChangeListener {

        private fun invalidateAndLayout(imageView: ImageView) {
            imageView.invalidate()
            imageView.requestLayout()
        }

        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Before the first real layout the width is zero, so the listener stays attached and
            // waits for the next change.
            if (view.width <= 0) {
                return
            }

            // Landscape images get vertical margins; the side margins are left as they are
            if (view.width > view.height) {
                view.setMargins(
                    top = fragment.resources.getDimension(DimenRes.image_margin).toInt(),
                    bottom = fragment.resources.getDimension(DimenRes.image_margin).toInt()
                )
            } else {
                view.setMargins(top = 0, bottom = 0)
            }

            // Posting defers the redraw until after the current layout pass, so the new margins
            // take effect.
            view.post {
                invalidateAndLayout(view)
            }
            // Removing itself makes this a single adjustment per attached listener.
            view.removeOnLayoutChangeListener(this)
        }
    }

    /**
     * dateMs is the entry's day at midnight and is also passed on so the selection can be compared
     * with the starting day.
     */
    private fun onDateClick(dateView: TextInputEditText, view: View?) {
        // The picker opens at UTC midnight of the entry day. Its result is read back as a UTC
        // date in onDateSelected.
        val dateMs = entryDate.toLocalDate().atStartOfDay()
        DatePickerConfig(
            titleResId = StringIds.date_entered_title,
            selection = dateMs.atZone(ZoneOffset.UTC).toInstant().toEpochMilli(),
            onPositiveListener = {
                onDateSelected(dateMs, dateView, it)
            }
        )
            .createPicker().show(childFragmentManager, "BrandedDatePickerDialog")
    }

    /**
     * The picker returns epoch millis for UTC midnight, which epochMillisToUtcDate turns back into
     * the same calendar day without shifting by the device time zone.
     */
    private fun onDateSelected(dateMs: LocalDateTime, dateView: TextInputEditText, selection: Long) {
        val selectedDate = epochMillisToUtcDate(selection).atStartOfDay()
        // Confirming the day that was already shown changes nothing, so the stored time of day is
        // kept.
        if (selectedDate.isEqual(dateMs)) return
        entryDate = selectedDate
        dateView.setText(DateTimeFormatter.ofPattern("MMM d, yyyy").format(entryDate))

        dateView.contentDescription = "${dateView.text}, ${getString(StringIds.edittext_tap_to_edit_button)}"
    }

    private fun onAddPhotoClick(view: View?) {
        // Option flags for the media actions picker; 4 and 8 only apply to a shown image
        var actions = 3
        // The extra options are added only when the image view shows something, and one of them
        // also needs hasPhoto.
        if ((binding.image.drawable != null)) {
            actions = actions or 8
            if (hasPhoto) {
                actions = actions or 4
            }
        }
        mediaActionsPicker.showOptions(actions)
    }

    private fun onSaveClick(view: View?) {
        validateThenSave()
    }

    private fun onGalleryImageSelected(imgPath: String) {
        showImage(imgPath)
    }

    private fun onPickerImageSelected(imgPath: String) {
        showImage(imgPath)
    }

    /**
     * Deletes the image property for this entry's type at entryDate; on success it closes the
     * screen unless a second request is still pending, and on failure it shows the error and
     * restores the form.
     */
    private suspend fun removeImage() {
        val updatable = UpdatableBuilder.Builder(entryDate)
            .addTimestampKeyValueProperty(
                "1067",
                "$entryType",
                1,
                true
            )
            .build()
        val result = restService.deleteDataCoroutine(updatable)
        if (result.isSuccess()) {
            if (awaitingSave) {
                awaitingSave = false
            } else {
                returnToCalendar()
            }
        } else {
            showSaveError()
        }
    }

    private fun showAddPhotoPlaceholder() {
        binding.image.setImageDrawable(null)
        binding.image.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.addPhotoContainer.visibility = View.VISIBLE
        binding.addPhotoLayout.focusWhenTalkBackEnabled { isTalkBackEnabled(context) }
    }

    /**
     * After saving or deleting, closes this screen and signals the change; the calendar is started
     * only when this activity is the task root, since otherwise a screen is already below it.
     */
    private fun returnToCalendar() {
        val dateLong = entryDate.toEpochMillis()
        if (requireActivity().isTaskRoot) {
            startActivity(
                fragmentIntent.invoke(
                    requireActivity(),
                    "PregnancyCalendarFragment",
                    PregnancyCalendarFragment.createArguments(dateLong)
                )
            )
        }
        // The tracking event and the broadcast both mark the change as synced when the activity is
        // not the task root, and finish runs only after both have been sent.
        lifecycleScope.launch {
            SignalBus.emitEvent(
                TrackingEvent(
                    timestamp = dateLong,
                    isSynced = requireActivity().isTaskRoot.not()
                )
            )
            EntryChangeActivity.broadcastEntryChanged(
                requireActivity(), entryDate, tagId, requireActivity().isTaskRoot.not()
            )
            requireActivity().finish()
        }
    }

    /**
     * Writing the path to the tag and reading it back only stores it in imagePath; the tag is
     * cleared afterwards.
     */
    private fun showImage(imgPath: String) {
        binding.image.setImageURI(Uri.fromFile(File(imgPath)))
        binding.image.tag = imgPath
        hasPhoto = true
        imagePath = binding.image.tag as String
        binding.image.tag = null
        binding.image.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        attachImageLayoutListener()
        binding.addPhotoContainer.visibility = View.GONE

    }

    private fun showSaveError() {
        progressToggle.setState(State.CONTENT)
        SnackbarHelper.make(view, NetworkUtils.getGeneralizedErrorMessage(requireContext()), -1).show()
    }

    /**
     * Always writes the current text under the entry type and tag id; with updateImage set the
     * text is sent only after the photo upload succeeds, together with the image URL.
     */
    private suspend fun updateData(updateImage: Boolean) {
        val updatableBuilder: UpdatableBuilder.Builder = UpdatableBuilder.Builder(entryDate)
            .addTimestampKeyValueProperty(
                "$entryType",
                "$tagId",
                binding.entryText.text.toString(),
                true
            )
        if (updateImage) {
            val file = File(imagePath!!)
            val userId = config.getUserCode()
            // A size suffix is added only when the file is recognised as an image, and the
            // resulting path is both the upload key and the tail of the stored URL.
            val fileName = ImageFileNamer(file, userId, true)
                .setAddSizeSuffix(FileStorageUtils.getMediaType(imagePath) == FileStorageUtils.MediaType.IMAGE)
                .getFilePath()

            // Runs as the upload's success callback, outside this coroutine, so the REST call
            // needs a coroutine of its own.
            fun onImageUploaded(path: String) {
                val imageUrl = "https://s3.amazonaws.com/example-bucket/user_images/$path"
                updatableBuilder.addTimestampKeyValueProperty(
                    "1142",
                    "$entryType",
                    imageUrl,
                    true
                )
                lifecycleScope.launch {
                    val result = restService.updateDataCoroutine(updatableBuilder.build())
                    if (result.isSuccess()) {
                        returnToCalendar()
                    } else {
                        showSaveError()
                    }
                }
            }

            fun onImageUploadFailed(exception: Any?) {
                showSaveError()
            }

            // The success lambda passes the locally built fileName instead of any value reported
            // by the uploader.
            photoUpload.uploadFile(fileName,
                file,
                { onImageUploaded(fileName) },
                { exception -> onImageUploadFailed(exception)})
        } else {
            // Only this branch can run in parallel with removeImage, so only it checks
            // awaitingSave.
            val result = restService.updateDataCoroutine(updatableBuilder.build())
            if (result.isSuccess()) {
                if (awaitingSave) {
                    awaitingSave = false
                } else {
                    returnToCalendar()
                }
            } else {
                showSaveError()
            }
        }
    }

    /**
     * Decides which requests a save needs from the photo and text state; if none of them applies,
     * nothing is sent and the screen stays open.
     */
    private fun validateThenSave() {
        AppUtils.hideKeyboard(activity)
        // A note or milestone 1 needs either text or a photo; an empty text with no photo marks
        // the form invalid and stops here.
        if (requiresText && binding.entryText.text.isNullOrEmpty() && !hasPhoto) {
            onNeitherTextNorImage()
            return
        }
        // A new local photo is present, so it must be uploaded along with the text.
        var clearImage = hasPhoto && !imagePath.isNullOrEmpty()
        // An entry that had an image now has none (see onRetry), so the stored image property must
        // be deleted.
        var clearText = isEdit && !hasPhoto
        // Unchanged text is skipped only when text is required; optional text is always sent. For
        // example, opening a note and tapping save without edits sends nothing.
        val saveText =
            originalText != binding.entryText.text.toString() ||
                !requiresText
        // clearText and clearImage exclude each other through hasPhoto. For example, removing the
        // photo of an edited entry and changing its text sets awaitingSave and runs removeImage
        // and updateData(false) side by side, and the second success closes the screen.
        if (clearText) {
            progressToggle.setState(State.PROGRESS)
            if (saveText) awaitingSave = true
            lifecycleScope.launch {
                removeImage()
            }
        }
        if (saveText || clearImage) {
            progressToggle.setState(State.PROGRESS)
            lifecycleScope.launch {
                updateData(clearImage)
            }
        }
    }

    /**
     * Shows the required error on both the text field and the photo area and moves TalkBack focus
     * to the photo area.
     */
    private fun onNeitherTextNorImage() {
        binding.requiredLabel.visibility = View.VISIBLE
        binding.imageLabel.visibility = View.GONE
        binding.entryTxtInputLayout.errorIconDrawable = null
        binding.entryTxtInputLayout.error =
            binding.entryTxtInputLayout.resources.getString(StringIds.mom_required_error)
        binding.entryTxtInputLayout.setErrorTextAppearance(StyleIds.ErrorTextBody1)
        for (i in 0 until binding.entryTxtInputLayout.childCount) {
            val it = binding.entryTxtInputLayout.getChildAt(i)
            it.setPadding(0, 0, 0, 0)
        }
        binding.addPhotoLayout.background =
            ContextCompat.getDrawable(requireContext(), DrawableIds.selector_error_shadow)
        val contentDescription = binding.addPhotoLayout.contentDescription
        // The contains check stops the error prefix from being added again on each failed save.
        if (contentDescription.contains(getString(StringIds.mom_required_error)).not()) {
            binding.addPhotoLayout.contentDescription =
                getString(StringIds.mom_required_error) + ". " + binding.addPhotoLayout.contentDescription
        }
        val addPhotoLayout = binding.addPhotoLayout
        addPhotoLayout.focusWhenTalkBackEnabled { isTalkBackEnabled(addPhotoLayout.context) }
    }

    /**
     * The date is written in the same pattern that onCreate parses, so it matches the stored
     * datetime, including its time of day.
     */
    private suspend fun deleteEntry() {
        val updatable = UpdatableBuilder.Builder().addBasicProperty(
            entryType.toString(),
            entryDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
            1
        ).build()
        val result = restService.deleteDataCoroutine(updatable)
        if (result.isSuccess()) {
            if (awaitingSave) {
                awaitingSave = false
            } else {
                returnToCalendar()
            }
        } else {
            showSaveError()
        }
    }

    /**
     * Any upload still running is cancelled when the screen stops, so a save in progress when the
     * user leaves never reaches the REST update.
     */
    override fun onStop() {
        super.onStop()
        photoUpload.cancelPendingUploads()
    }

    companion object {
        /**
         * For an existing entry, pass its TrackData; with null the screen opens as a new entry
         * dated now.
         */
        fun newInstance(type: Int, tagId: Int, data: TrackData?): AddEntryFragment {
            val fragment = AddEntryFragment()
            fragment.arguments = Bundle().apply {
                putInt("entry_type", type)
                putInt("entry_tag_id", tagId)
                putSerializable("data", data)
            }
            return fragment
        }

        /**
         * For a new entry only: the date and the image URI are both optional, and a URI is cropped
         * and shown as soon as onCreate runs.
         */
        fun newInstanceWithDate(
            type: Int, tagId: Int, date: LocalDateTime?, imageUri: Uri?
            ): AddEntryFragment {
            val fragment = AddEntryFragment()
            fragment.arguments = Bundle().apply {
                putInt("entry_type", type)
                putInt("entry_tag_id", tagId)
                putSerializable("entry_date", date)
                putParcelable("entry_image_uri", imageUri)
            }
            return fragment
        }
    }
}
