package com.britezo.ovia.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Names, creates, copies and deletes the app's local files (photos taken or picked, crops, shared
 * files). Files are made in the cache folder, which the app's FileProvider shares under
 * [getFileProviderAuthority].
 */
object FileStorageUtils {

    /** Type code of a photo taken with the camera: a JPEG file. */
    private const val TYPE_CAMERA_PHOTO = 2048

    enum class MediaType {
        IMAGE,
        OTHER
    }

    @JvmStatic
    fun getFileProviderAuthority(context: Context): String = context.packageName + ".fileprovider"

    /**
     * IMAGE when the path ends in an image extension, OTHER otherwise (also for null).
     */
    @JvmStatic
    fun getMediaType(path: String?): MediaType {
        val extension = getFileExtension(path.orEmpty()).removePrefix(".").lowercase()
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: if (extension in listOf("jpg", "jpeg", "png", "gif", "webp", "heic", "bmp")) "image/$extension" else null
        return if (mimeType?.startsWith("image/") == true) MediaType.IMAGE else MediaType.OTHER
    }

    /**
     * The extension of the last path segment with its dot (".jpg"), or "" when it has none.
     */
    @JvmStatic
    fun getFileExtension(path: String): String {
        val name = path.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot > 0) name.substring(dot) else ""
    }

    @JvmStatic
    fun stripExtension(fileName: String): String =
        fileName.substring(0, fileName.length - getFileExtension(fileName).length)

    /**
     * "photo.jpg" with suffix "_s_10_20" gives "photo_s_10_20.jpg".
     */
    @JvmStatic
    fun insertSuffixBeforeExtension(fileName: String, suffix: String): String =
        stripExtension(fileName) + suffix + getFileExtension(fileName)

    /**
     * True for a path of a file on this device (not a URL or content URI).
     */
    @JvmStatic
    fun isLocalPath(path: String?): Boolean =
        !path.isNullOrEmpty() && (path.startsWith("/") || path.startsWith("file:"))

    /**
     * The file system path behind a file or media-store URI, or null when the URI has none.
     */
    @JvmStatic
    fun getFilePath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        return when (uri.scheme) {
            null, "file" -> uri.path
            "content" -> try {
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                    ?.use { cursor ->
                        val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                        if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
                    }
            } catch (e: Exception) {
                null
            }
            else -> null
        }
    }

    /**
     * A new empty file in the cache folder named [name]; a camera photo (type 2048) gets ".jpg",
     * other types ".png".
     */
    @JvmStatic
    fun createFileWithName(context: Context, type: Int, name: String): File {
        val extension = if (type == TYPE_CAMERA_PHOTO) ".jpg" else ".png"
        val file = File(context.cacheDir, name + extension)
        file.parentFile?.mkdirs()
        file.createNewFile()
        return file
    }

    /**
     * A new file of [type] named after the current time, or null when it can't be created.
     */
    @JvmStatic
    fun createDefaultFile(context: Context, type: Int): File? = try {
        createFileWithName(context, type, "IMG_" + System.currentTimeMillis())
    } catch (e: IOException) {
        null
    }

    /**
     * Copies what [uri] points to into a new cache file that keeps the source's extension.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createFileFromUri(context: Context, uri: Uri?): File {
        requireNotNull(uri) { "No file to copy" }
        val extension = context.contentResolver.getType(uri)
            ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?.let { ".$it" }
            ?: getFileExtension(uri.lastPathSegment.orEmpty())
        val file = File(context.cacheDir, "shared_" + System.currentTimeMillis() + extension)
        val input = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
        input.use { source -> FileOutputStream(file).use { target -> source.copyTo(target) } }
        return file
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copyUriToTempFile(context: Context, uri: Uri): File = createFileFromUri(context, uri)

    /**
     * Deletes the cache files whose names contain [part].
     */
    @JvmStatic
    fun deleteCacheFilesContaining(context: Context, part: String) {
        context.cacheDir.listFiles()?.filter { it.name.contains(part) }?.forEach { it.delete() }
    }

    /**
     * Deletes [file], or a folder with all it holds, except the entries named in [exclude].
     */
    @JvmStatic
    fun deleteRecursivelyExcept(file: File, exclude: List<String>) {
        if (file.name in exclude) return
        if (file.isDirectory) {
            file.listFiles()?.forEach { deleteRecursivelyExcept(it, exclude) }
        }
        file.delete()
    }
}
