/*
 * Keeps a photo section as a local file path and an image URL, each mirrored in a ViewItem, with
 * the photo metadata entries managed through applyMetaData and saveMetaData. createMetaData turns
 * a changed URL into a pid-21 entry, or clears the old entry when the URL was emptied. removedData
 * deletes initial entries that are no longer present.
 */
package app.form.section

import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.viewmodel.ViewItem
import java.time.LocalDate
import java.time.LocalTime

class PhotoSection(
    id: Int,
    sectionDetails: SectionDetails,
    components: List<LogItem>,
    private val initialUrl: String?,
    filePath: String?,
    initialValues: List<MetaData>
) : MetaDataSection(
    id, sectionDetails, components, initialValues
) {

    var filePath: String? = null
        private set

    val currentFilePath: String?
        get() = filePath

    val filePathState = ViewItem(filePath)

    val urlState = ViewItem(initialUrl)

    /**
     * Empties the URL and passes the current pid-21 entry, if there is one, to saveMetaData.
     */
    private fun clearPhotoEntry() {
        urlState.keyValue = null
        entries.find { it.pid == 21 }?.let(::saveMetaData)
    }

    fun setFilePath(filePath: String) {
        filePathState.keyValue = filePath
        this.filePath = filePath
    }

    /**
     * A URL replaces the local file path: the path field is cleared, while the path state shows
     * the URL.
     */
    fun setImageUrl(imageUrl: String) {
        filePathState.keyValue = imageUrl
        this.filePath = null
        applyMetaData(
            MetaData.create(
                pid = "1142".toInt(),
                subPid = 21,
                value = imageUrl,
                sectionId = index
            )
        )
    }

    fun clearFilePath() {
        filePathState.keyValue = null
        this.filePath = null
        // Passes the current entry with this pid to saveMetaData, if one exists.
        entries.find { it.pid == "1142".toInt() }
            ?.let(::saveMetaData)
    }

    override fun createMetaData(key: String?, date: LocalDate): MetaData? {
        val imageUrl = urlState.keyValue
        // An unchanged URL, including one that was null from the start, produces no entry.
        return if (imageUrl != initialUrl) {
            if (imageUrl.isNullOrBlank()) {
                clearPhotoEntry()
                null
            } else {
                MetaData.create(pid = 21, value = imageUrl, sectionId = index)
                    .also { applyMetaData(it) }
            }
        } else {
            null
        }
    }

    override val isEditable: Boolean
        get() = urlState.keyValue != initialUrl

    // Deletes the initial entries that are no longer among the current ones.
    override val removedData: List<MetaData> get() {
        // Pid 21 entries are compared in their delete form on both sides, so one counts as kept
        // only if its delete form equals one built from entries.
        return (initialValues.filter { it.pid == "1142".toInt() } - entries).map { it.toDelete() } +
                (initialValues.filter { it.pid == 21 }.map { it.toDelete() } -
                        entries.map { it.toDelete() }.toSet())
    }

    /**
     * Always returns true; no field is checked here.
     */
    override fun validateUnsavedEntry(date: LocalDate, currentTime: LocalTime) = true
}
