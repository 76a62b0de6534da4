/*
 * Keeps a period entry as three slots, primary, secondary and tertiary, each held in Compose state
 * and seeded from the metadata passed in. applyMetaData sets a slot by pid and clears the slots
 * that cannot sit beside it. matches reads the slots to show button selection. entriesState,
 * addedData and removedData compare the slots with their initial metadata to list what to show,
 * write and delete.
 */
package app.form.section

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.britezo.ovia.data.model.MetaData

class PeriodSection(
    id: Int,
    sectionDetails: SectionDetails,
    components: List<LogItem>,
    private val sourceMetaData: MetaData?,
    private val secondaryMetaData: MetaData?,
    private val tertiaryMetaData: MetaData?
) : SectionItem(id, sectionDetails, components) {

    /**
     * A source whose sourceType is 3 does not show as selected, so primary starts null; addedData
     * still checks that source through hasPredictedSource.
     */
    private val primaryState = mutableStateOf(sourceMetaData?.takeUnless { it.sourceType == 3 })

    private val secondaryState = mutableStateOf(secondaryMetaData)

    private val tertiaryState = mutableStateOf(tertiaryMetaData)

    override fun matches(button: ButtonModel): Boolean {
        return when (button.metadata.pid) {
            10 -> {
                // Button value 1 needs only a primary value of 1, but value 0 also needs the
                // tertiary slot to be empty.
                val heavyMatches = button.metadata.value == 1 && primaryState.value?.value == 1
                val spottingMatches = button.metadata.value == 0 && primaryState.value?.value == 0 && tertiaryState.value == null
                heavyMatches || spottingMatches
            }
            94 -> {
                secondaryState.value?.value == button.metadata.value
            }
            97 -> {
                // Value 3 matches any tertiary entry that is set, whatever its value.
                if (button.metadata.value == 3 && tertiaryState.value != null) {
                    true
                } else {
                    tertiaryState.value?.value == button.metadata.value
                }
            }
            else -> false
        }
    }

    override fun applyMetaData(metaData: MetaData) {
        when (metaData.pid) {
            10 -> {
                primaryState.value = metaData
                // Choosing a primary value empties tertiary, and a value of 0 also empties
                // secondary.
                tertiaryState.value = null
                if (metaData.value == 0) {
                    secondaryState.value = null
                }
            }
            94 -> {
                secondaryState.value = metaData
            }
            97 -> {
                // Tertiary empties both other slots. Pids other than 10, 94 and 97 change nothing.
                tertiaryState.value = metaData
                primaryState.value = null
                secondaryState.value = null
            }
        }
    }

    override fun clearEntries() {
    }

    override val removedData: List<MetaData> get() {
        val entries = mutableListOf<MetaData>()
        // Only the secondary and tertiary initial entries are deleted here; a primary that was
        // cleared is instead written as a value-0 copy in addedData.
        if (secondaryMetaData != null && secondaryState.value == null) {
            entries.add(secondaryMetaData.toDelete())
        }
        if (tertiaryMetaData != null && tertiaryState.value == null) {
            entries.add(tertiaryMetaData.toDelete())
        }
        return entries
    }

    override val entriesState: SnapshotStateList<MetaData> get() {
        // A new list is built on each read, in the order primary, tertiary, secondary.
        val entries = mutableStateListOf<MetaData>()
        if (primaryState.value != null) {
            entries.add(primaryState.value!!)
        }
        if (tertiaryState.value != null) {
            entries.add(tertiaryState.value!!)
        }
        if (secondaryState.value != null) {
            entries.add(secondaryState.value!!)
        }
        return entries
    }

    override val addedData: List<MetaData> get() {
        val options = mutableListOf<MetaData>()
        val hasPredictedSource = sourceMetaData?.sourceType == 3
        when {
            // Example: a source with sourceType 3 and nothing chosen adds nothing, but choosing a
            // tertiary value then adds the source with value 0. Any other source whose primary was
            // cleared gets the value-0 copy.
            sourceMetaData != null && primaryState.value == null &&
                (!hasPredictedSource || hasPredictedSource && tertiaryState.value != null) ->
                options.add(
                    MetaData.create(
                        sourceMetaData.pid,
                        sourceMetaData.subPid,
                        0,
                        timestamp = sourceMetaData.timestamp,
                        sectionId = sourceMetaData.sectionId
                    )
                )
            // With a source of sourceType 3, primary is added whenever it is set, even if it
            // equals the source.
            primaryState.value != null && (sourceMetaData != primaryState.value || hasPredictedSource) ->
                options.add(primaryState.value!!)
        }
        // A slot is added when it is set and differs, by !=, from its initial metadata.
        if (secondaryMetaData != secondaryState.value && secondaryState.value != null) {
            options.add(secondaryState.value!!)
        }
        if (tertiaryMetaData != tertiaryState.value && tertiaryState.value != null) {
            options.add(tertiaryState.value!!)
        }
        return options
    }

    override fun saveMetaData(metaData: MetaData) {
    }
}
