/*
 * Builds a file name from a formatted date, an optional index and the extension of the given
 * file's path.
 */
package app.files

import com.britezo.ovia.utils.FileStorageUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimestampedFileName(private val file: File, private val date: Date, private val index: Int?) {
    /**
     * Index 2 adds "_2" and a null index adds nothing; Locale.US fixes how the date pattern is
     * written.
     */
    fun buildName() = "${
        with(SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US)) {
            format(date)
        }
    }${index?.let { "_$it" }.orEmpty()}${FileStorageUtils.getFileExtension(file.absolutePath)}"
}
