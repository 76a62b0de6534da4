/*
 * Runs image picking, camera capture and cropping through activity-result launchers, and hands the
 * chosen image to a callback as a local file path. Each entry point (pickImage, takePhoto,
 * pickMedia) stores its callback and starts a launcher. Every pick result goes through
 * processPickedUri, which either starts a UCrop session or rotates or copies the image into a
 * cache file and reports it. cropEnabled, cropSpec and cropOptions are set beforehand by
 * startSquareCrop, startPortraitCrop or setCropEnabled, and they decide which branch runs. Cache
 * files carry cacheTag in their names so that clearTempFiles can delete them.
 */
package com.britezo.ovia.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import app.resources.AppColors
import app.resources.StringRes2
import snackbar.SnackbarHelper
import timber.log.Timber

/**
 * Manages native Android interactions for picking and cropping images.
 *
 * Instantiate this class eagerly, as its ActivityResultLauncher instances are registered on construction.
 */
class PicturesHandler(
    private val caller: ActivityResultCaller,
) {
    /**
     * Crop limits read by startCrop and fitsTargetSize. The width and height serve both as UCrop's
     * maximum result size and as the size above which a picked image is cropped.
     */
    class CropSpec {
        /**
         * An aspect ratio is applied only when both aspectX and aspectY are above zero, so the
         * default of 0 leaves the ratio free.
         */
        var aspectX: Float = 0f
        var aspectY: Float = 0f
        var width: Int = 0
        var height: Int = 0
    }

    /**
     * Comes from the caller's class name, so every handler built for the same caller class shares
     * one tag. That tag starts every cache file name this class creates, which lets clearTempFiles
     * match them.
     */
    private val cacheTag = caller.javaClass.simpleName.hashCode().toString().also {
        Timber.d("PicturesHandler: Cache Tag {%s}", it)
    }

    private var outputFile: File? = null
    /**
     * The file the camera writes into. The TakePicture result reads it back to build the picked
     * Uri.
     */
    private var cameraFile: File? = null
    /**
     * Options saved by applyCropOptions. When this is null, startCrop builds a fresh themed set
     * for each crop.
     */
    private var cropOptions: UCrop.Options? = null
    private var cropSpec: CropSpec? = null
    private var imageView: ImageView? = null

    private var cropEnabled: Boolean = false
    /**
     * Receives the local file path of the final image. It stays set between a pick and its crop
     * result, and clearCallbacks drops it.
     */
    private var onMediaPicked: ((lPath: String) -> Unit)? = null
    private var onCancelled: (() -> Unit)? = null

    private lateinit var pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var pickDocumentLauncher: ActivityResultLauncher<Intent>
    private lateinit var takePhotoLauncher: ActivityResultLauncher<Uri>
    private lateinit var cropImageLauncher: ActivityResultLauncher<Intent>

    init {
        registerLaunchers()
    }

    /**
     * All four launchers are registered together, before any of them can be launched, because the
     * result callbacks are fixed at registration.
     */
    private fun registerLaunchers() {
        // A null Uri from a dismissed picker does nothing, and the stored callback stays set until
        // the next launch replaces it.
        pickImageLauncher =
            caller.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { lUri: Uri? ->
                lUri?.let(::processPickedUri)
            }

        takePhotoLauncher =
            caller.registerForActivityResult(ActivityResultContracts.TakePicture()) { lTaken: Boolean ->
                if (lTaken) {
                    // toUri on the File gives a file Uri, so getFilePath and the EXIF read can
                    // resolve it locally, unlike the FileProvider Uri given to the camera.
                    cameraFile?.let { lFile ->
                        val lUri = lFile.toUri()
                        // Announces the new photo to the media scanner before processing it.
                        scanMediaFile(lUri)
                        processPickedUri(lUri, isFromCamera = true)
                    }
                } else {
                    clearCallbacks()
                }
            }

        cropImageLauncher =
            caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { lResult ->
                val lData = lResult.data
                // A cancelled crop clears the callbacks without calling onCancelled.
                if (lResult.resultCode == Activity.RESULT_OK && lData != null) {
                    setResultImage(UCrop.getOutput(lData))
                }
                // Runs after setResultImage so that the callback fires before it is cleared.
                clearCallbacks()
            }

        pickDocumentLauncher =
            caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { lResult ->
                when (lResult.resultCode) {
                    Activity.RESULT_OK -> {
                        // When processPickedUri starts a crop, onMediaPicked stays set for the
                        // crop result, but the line after this block clears onCancelled in either
                        // case.
                        lResult.data?.data?.let { processPickedUri(it) }
                    }

                    else -> {
                        // The cancel callback is invoked before clearCallbacks, so it still fires.
                        onCancelled?.invoke()
                        clearCallbacks()
                    }
                }
                onCancelled = null
            }
    }

    /**
     * Keeps the options for later crops, adds the theme colours and gestures, and turns cropping
     * on. Nothing is launched here.
     */
    private fun applyCropOptions(options: UCrop.Options) {
        cropOptions = options
        configureCropOptions(options)
        cropEnabled = true
    }

    /**
     * Initiates a UCrop activity for the given [source].
     */
    fun startCrop(source: Uri, inPlace: Boolean = false): Boolean {
        // In place, UCrop writes over the source Uri itself. Otherwise the output goes to a new
        // cache file named after cacheTag and the source.
        val builder = if (inPlace) {
            outputFile = FileStorageUtils.getFilePath(appContext, source)?.let { File(it) }
            UCrop.of(source, source)
        } else {
            UCrop.of(source, FileStorageUtils.createFileWithName(
                appContext, 2052, cacheTag + createUniqueSuffix(source)
            ).also { outputFile = it }.toUri())
        }

        // Example: a portrait spec gives a maximum result size of 800×1200 and a ratio of 1:1.35.
        cropSpec?.let { spec ->
            builder.withMaxResultSize(spec.width, spec.height)
            if (spec.aspectX > 0 && spec.aspectY > 0) {
                builder.withAspectRatio(spec.aspectX, spec.aspectY)
            }
        }


        val options = cropOptions ?: UCrop.Options().also(::configureCropOptions)
        builder.withOptions(options)
        cropImageLauncher.launch(builder.getIntent(appContext))
        // Always returns true once the intent is launched.
        return true
    }

    /**
     * Captures a photo from the camera.
     */
    fun takePhoto(onMediaPicked: (lPath: String) -> Unit) {
        this.onMediaPicked = onMediaPicked
        try {
            // The file is created before the camera opens, because TakePicture needs a writable
            // target Uri.
            cameraFile = FileStorageUtils.createDefaultFile(appContext, 2048)
            cameraFile?.let { lFile ->
                val lUri = FileProvider.getUriForFile(
                    appContext,
                    FileStorageUtils.getFileProviderAuthority(appContext), lFile
                )
                // The camera app gets a FileProvider content Uri so that it may write into the
                // app's own file.
                takePhotoLauncher.launch(lUri)
            }
        } catch (e: IOException) {
            Timber.d(e)
            showToast(StringRes2.error_image_processing)
            clearCallbacks()
        } catch (e: ActivityNotFoundException) {
            // Unlike the IOException branch, this branch leaves the callbacks set.
            CrashReporter.report(e)
            SnackbarHelper.make(activity, StringRes2.error_no_camera, -1).show()
        }
    }

    /**
     * Picks a single image from the Photo Picker UI.
     */
    fun pickImage(onMediaPicked: (lPath: String) -> Unit) {
        this.onMediaPicked = onMediaPicked
        pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * Picks one file of any type through the system's document chooser. A dismissed chooser calls
     * onPickerCancelled instead.
     */
    fun pickMedia(onFilePicked: (lPath: String) -> Unit, onPickerCancelled: () -> Unit) {
        this.onMediaPicked = onFilePicked
        this.onCancelled = onPickerCancelled
        // Allows any openable MIME type, so non-image files also reach processPickedUri.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
        pickDocumentLauncher.launch(intent)
    }

    /**
     * Cleans up temporary files used by UCrop.
     */
    fun clearTempFiles() {
        // Deletes every cache file whose name contains this caller's tag: crop outputs, rotated
        // copies and anything else made with the tag.
        FileStorageUtils.deleteCacheFilesContaining(appContext, cacheTag)
    }

    /**
     * Fragments are resolved through requireActivity, which throws if the fragment is detached.
     * Any other caller type throws. appContext depends on this, so every file operation does too.
     */
    val activity: Activity
        get() = when (val lCaller = caller) {
            is Fragment -> lCaller.requireActivity()
            is Activity -> lCaller
            else -> throw Exception("Caller must be a Fragment or Activity")
        }

    fun processPickedUri(uri: Uri, isFromCamera: Boolean = false) {
        try {
            val lPickedPath = FileStorageUtils.getFilePath(appContext, uri)
            // EXIF rotation is read only for camera photos. Gallery and document picks are treated
            // as upright.
            val exifDegree: Int = if (isFromCamera) {
                getExifRotation(lPickedPath)
            } else {
                0
            }
            when {
                // Crop when cropping is enabled without a target size, or when the image exceeds the target size
                shouldSkipCrop(uri, exifDegree == 90 || exifDegree == 270) -> startCrop(uri)
                else -> {
                    // Even with no rotation, rotateImageUri copies the image into a temp file, so
                    // the callback always gets a path the app owns.
                    rotateImageUri(uri, exifDegree).also {
                        FileStorageUtils.getFilePath(appContext, it).also { lFilePath ->
                            if (!lFilePath.isNullOrEmpty()) {
                                outputFile = File(lFilePath)
                            }
                        }
                        setResultImage(it)
                    }
                }
            }
        } catch (e: IOException) {
            showToast(StringRes2.error_image_processing)
            CrashReporter.report(e)
            clearCallbacks()
        }
    }

    private fun setResultImage(uri: Uri?) {
        // The callback fires only when the Uri resolves to a file path, so a null or unresolvable
        // Uri reports nothing.
        val lFilePath = FileStorageUtils.getFilePath(appContext, uri)
        imageView?.setImageURI(uri)
        imageView?.setTag(lFilePath)
        lFilePath?.let { onMediaPicked?.invoke(it) }
        // The view reference is dropped after one result, so a later pick does not update it.
        imageView = null
    }

    private fun configureCropOptions(options: UCrop.Options) {
        options.setToolbarColor(activity.getThemeAttrData(AppColors.toolbar_color))
        options.setStatusBarColor(activity.getThemeAttrData(AppColors.status_bar_color))
        options.setActiveControlsWidgetColor(activity.getThemeAttrData(AppColors.active_controls_color))
        // Gestures are given per UCrop tab: scale, rotate and aspect ratio.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ALL, UCropActivity.SCALE)
    }

    /**
     * A true result starts the crop. Example: with a spec of 800×800 and a 1000×600 image, the
     * image does not fit, so it is cropped. With cropEnabled set and no spec, every image is
     * cropped.
     */
    private fun shouldSkipCrop(uri: Uri, isRotated: Boolean): Boolean =
        (cropEnabled && cropSpec == null) || !fitsTargetSize(uri, isRotated)

    private fun getExifRotation(imagePath: String?): Int {
        if (imagePath == null) return 0
        return try {
            val lExifOrientation: Int = ExifInterface(imagePath)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // Flipped and transposed orientations fall through to 0 and are not rotated.
            when (lExifOrientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (_: IOException) {
            0
        }
    }

    private fun rotateImageUri(lUri: Uri, lDegree: Int): Uri {
        // If it returned other than 0 degree, need to decode and rotate it, then save to another file.
        val lOutFile: File? = if (lDegree != 0 && FileStorageUtils.isLocalPath(
                FileStorageUtils.getFilePath(appContext, lUri)
            )
        ) {
            // The full bitmap is decoded into memory here, unlike fitsTargetSize, which reads only
            // the bounds.
            val lBitmap: Bitmap? = MediaStore.Images.Media.getBitmap(appContext.contentResolver, lUri)
            if (lBitmap != null) {
                val lNewBitmap = rotateBitmap(lBitmap, lDegree)
                FileStorageUtils.createFileWithName(
                    appContext, 2052, cacheTag + createUniqueSuffix(lUri)
                ).also { lOutFile ->
                    val lOutput = FileOutputStream(lOutFile)
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    lNewBitmap.compress(Bitmap.CompressFormat.PNG, 100, lOutput)
                    lOutput.close()
                }
            } else {
                throw IOException(appContext.getString(StringRes2.error_image_processing))
            }
        } else {
            null
        }
        // When no rotated file was written, because the degree is 0 or the path isn't local, the
        // original is copied to a temp file instead.
        return lOutFile?.toUri() ?: FileStorageUtils.copyUriToTempFile(appContext, lUri).toUri()
    }


    private fun rotateBitmap(source: Bitmap, degree: Int): Bitmap {
        if (degree == 0) return source
        val lMatrix = Matrix()
        lMatrix.postRotate(degree.toFloat())
        // The filter flag smooths the rotated pixels. For 90 or 270 degrees the width and height
        // of the result swap.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, lMatrix, true)
    }

    /**
     * Only the callbacks are cleared. cropSpec, cropOptions and cropEnabled stay in force for
     * later picks.
     */
    private fun clearCallbacks() {
        onMediaPicked = null
        onCancelled = null
    }

    /**
     * Creates a filename suffix that is unique to the specific Uri.
     */
    private fun createUniqueSuffix(uri: Uri?): String {
        // A Uri with a last path segment always gives the same suffix, so repeated work on one
        // source reuses one file name. Without a segment, the current time is used.
        val lSeed = uri?.lastPathSegment
            ?.takeIf { it.isNotEmpty() }
            ?: System.currentTimeMillis().toString()
        // The hash can be negative, giving for example "_id_-123".
        return "_id_${lSeed.hashCode()}"
    }

    /**
     * Broadcasts an intent to the media scanner to scan a single file.
     *
     * @param mediaUri The media file URI to be scanned.
     */
    private fun scanMediaFile(mediaUri: Uri?) {
        val lScanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = mediaUri
        }
        appContext.sendBroadcast(lScanFileIntent)
    }

    /**
     * Setting a spec turns cropping on. setCropEnabled(false) afterwards still leaves oversized
     * images cropped, because fitsTargetSize uses the spec.
     */
    private fun setCropSpec(spec: CropSpec) {
        cropSpec = spec
        cropEnabled = true
    }

    fun setCropEnabled(enabled: Boolean) {
        this.cropEnabled = enabled
    }

    /**
     * Configures a 1:1 crop with an 800×800 maximum and free-style resizing. It only sets state,
     * so the crop happens on the next pick.
     */
    fun startSquareCrop() {
        setCropSpec(
            createCropSpec(
                aspectX = 1f,
                aspectY = 1f,
                width = 800,
                height = 800
            )
        )

        val options = UCrop.Options().apply {
            setFreeStyleCropEnabled(true)
        }
        applyCropOptions(options)
    }

    /**
     * Configures a 1:1.35 crop with an 800×1200 maximum and default options. Like startSquareCrop,
     * it launches nothing.
     */
    fun startPortraitCrop() {
        setCropSpec(
            createCropSpec(
                aspectX = 1f,
                aspectY = 1.35f,
                width = 800,
                height = 1200
            )
        )
        val options = UCrop.Options()

        applyCropOptions(options)
    }

    // --- Utility Helper Methods ---

    private fun fitsTargetSize(uri: Uri?, isRotated: Boolean): Boolean {
        // Without a spec, every image counts as fitting.
        val lSpec = cropSpec ?: return true
        return uri == null || try {
            val lOptions = BitmapFactory.Options()
            // Reads only the image dimensions into outWidth and outHeight, without loading any
            // pixels.
            lOptions.inJustDecodeBounds = true
            appContext.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, lOptions) }

            if (isRotated) {
                // The frame height and width must be swapped in this case because the image is rotated.
                lOptions.outHeight <= lSpec.width && lOptions.outWidth <= lSpec.height
            } else {
                // Example: a 700×1100 image against 800×1200 fits and is not cropped. With a
                // 90-degree EXIF the same image is compared as 1100×700 against the 800 width and
                // fails.
                lOptions.outWidth <= lSpec.width && lOptions.outHeight <= lSpec.height
            }
        } catch (e: FileNotFoundException) {
            CrashReporter.report(e)
            Timber.d(e)
            // An unreadable Uri counts as not fitting, which sends the image to the crop step.
            false
        }
    }

    /**
     * Toast.show returns Unit, so run turns the expression into true.
     */
    private fun showToast(messageResId: Int) = Toast.makeText(appContext, messageResId, Toast.LENGTH_SHORT).show().run { true }

    /**
     * Read through activity on every access, so it throws under the same conditions.
     */
    private val appContext: Context
        get() = activity.applicationContext

    companion object {
        /**
         * Builds a CropSpec from the four values in one call. startSquareCrop and
         * startPortraitCrop use it.
         */
        fun createCropSpec(
            aspectX: Float,
            aspectY: Float,
            width: Int,
            height: Int,
        ): CropSpec {
            val spec = CropSpec()
            spec.aspectX = aspectX
            spec.aspectY = aspectY
            spec.width = width
            spec.height = height
            return spec
        }
    }
}
